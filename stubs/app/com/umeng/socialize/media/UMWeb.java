/**
 * 替身：代替友盟分享 SDK 的 UMWeb（注册表中取不到）。
 * 网页链接卡片：链接、标题、描述；缩略图本替身不用。
 */
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Ignores the thumbnail, unlike Umeng's UMWeb, which keeps it.
     */
    public void setThumb(UMImage thumb) {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/**
 * 替身：代替友盟分享 SDK 的 SHARE_MEDIA（注册表中取不到）。
 * 分享平台，各带设备上对应客户端的包名。
 */
package com.umeng.socialize.bean;

/**
 * Only five of Umeng's platforms exist here.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    /** 该平台客户端的包名 */
    public String getPackageName() {
        return packageName;
    }
}

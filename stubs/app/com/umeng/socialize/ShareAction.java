/**
 * 替身：代替友盟分享 SDK 的 ShareAction（注册表中取不到）。
 * share() 把链接、标题和描述以 ACTION_SEND 文本交给设备上所选平台的客户端；
 * 客户端接下即 onResult，未安装则 onError。
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        String text = web.getTitle() + "\n" + web.getDescription() + "\n" + web.getUrl();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.getPackageName());
        intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(platform, new ActivityNotFoundException("未安装 " + platform.getPackageName()));
            return;
        }
        activity.startActivity(intent);
        // Reported as success once the client is launched, so onCancel never fires; Umeng reports
        // the outcome after the user finishes in that client.
        listener.onResult(platform);
    }
}

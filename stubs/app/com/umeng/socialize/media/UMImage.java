/**
 * 替身：代替友盟分享 SDK 的 UMImage（注册表中取不到）。
 * 分享卡片的缩略图；本替身分享时只发文本，图片只保存不发送。
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

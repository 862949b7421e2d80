/**
 * 替身：代替友盟分享 SDK 的 UMImage（注册表中取不到）。
 * 分享卡片的缩略图；本替身分享时只发文本，不用图片。
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }
}

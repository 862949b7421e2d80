/**
 * 替身：代替旧版微信 SDK 的 WXAPIFactory（注册表中取不到）。
 * 返回的 IWXAPI 按设备实际情况回答：装有 com.tencent.mm 即视为已安装且支持。
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    private static final String WX_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context.getApplicationContext());
    }

    private static class WXApi implements IWXAPI {

        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        /**
         * Does nothing here; the WeChat SDK registers the app id with the WeChat client.
         */
        @Override
        public void registerApp(String appId) {
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }
    }
}

/**
 * 替身：代替旧版微信 SDK 的 IWXAPI（注册表中取不到）。
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    void registerApp(String appId);

    /** 设备上是否装有微信客户端 */
    boolean isWXAppInstalled();

    /** 已安装的微信是否支持本 API */
    boolean isWXAppSupportAPI();
}

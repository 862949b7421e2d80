/**
 * 替身：代替包装支付宝 SDK 的 AlipayHandler（支付宝 SDK 不在任何注册表中）。
 * 现有代码不通过它付款，支付结果监听器也就不会被调用。
 */
package com.obveren.suyihua.pay.alipay;

import android.app.Activity;

public class AlipayHandler {

    public static AlipayHandler getAlipayHandler(Activity activity) {
        return new AlipayHandler();
    }

    public void setOnPayCompleteListener(OnPayCompleteListener listener) {
    }
}

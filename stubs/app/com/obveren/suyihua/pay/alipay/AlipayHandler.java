/**
 * 替身：代替包装支付宝 SDK 的 AlipayHandler（支付宝 SDK 不在任何注册表中）。
 * 现有代码不通过它付款，只保存支付结果监听器。
 */
package com.obveren.suyihua.pay.alipay;

import android.app.Activity;

public class AlipayHandler {

    private OnPayCompleteListener listener;

    public static AlipayHandler getAlipayHandler(Activity activity) {
        return new AlipayHandler();
    }

    public void setOnPayCompleteListener(OnPayCompleteListener listener) {
        this.listener = listener;
    }
}

/**
 * 替身：支付宝 SDK 支付结果的回调接口（支付宝 SDK 不在任何注册表中）。
 */
package com.obveren.suyihua.pay.alipay;

public interface OnPayCompleteListener {

    void payComplete();

    void payError();
}

/*
 * Receives the outcome of a payment from LianPayHandler.
 */
package com.obveren.suyihua.pay.llpay;

public interface LianPayListener {
    public void success();
    public void fail(String msg);
}

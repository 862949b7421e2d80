/*
 * Describes an Alipay payment with pay, price, money and type strings plus _t. Its fields match
 * PayWXParams one for one, so both payment paths fill the same shape.
 */
package com.obveren.suyihua.domain.params;

/**
 * 支付宝支付参数
 */
public class PayZFBParams {

    private String _t;
    private String pay;
    private String price;
    private String money;
    private String type;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setType(String type) {
        this.type = type;
    }

}

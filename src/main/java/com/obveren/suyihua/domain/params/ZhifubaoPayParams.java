/*
 * Has the same seven string fields as YuePayParams, so switching between balance and channel
 * payment means filling the same values into a different class. Amounts are passed as strings,
 * with no numeric checks.
 */
package com.obveren.suyihua.domain.params;

/**
 * 借款下单参数 (连连 / 支付宝共用)
 */
public class ZhifubaoPayParams {

    private String _t;
    private String applymoney;
    private String applymouth;
    private String pay;
    private String title;
    private String money;
    private String icode;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setApplymoney(String applymoney) {
        this.applymoney = applymoney;
    }

    public void setApplymouth(String applymouth) {
        this.applymouth = applymouth;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setIcode(String icode) {
        this.icode = icode;
    }

}

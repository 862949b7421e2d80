/*
 * Holds the withdrawal amount as a string, plus _t; nothing here checks the amount.
 */
package com.obveren.suyihua.domain.params;

/**
 * 佣金提现参数
 */
public class YjTxParams {

    private String _t;
    private String money;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}

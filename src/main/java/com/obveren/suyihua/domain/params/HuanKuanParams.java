/*
 * Names the record to repay by id and the amount as a string, plus _t. Nothing here checks the
 * amount.
 */
package com.obveren.suyihua.domain.params;

/**
 * 还款参数
 */
public class HuanKuanParams {

    private String _t;
    private String id;
    private String money;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}

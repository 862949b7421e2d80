/*
 * Confirms a borrow by borrowid, the chosen day and a code. borrowid and day have the same names
 * and types as in GetFQMoneyParams, so the values picked during review fit here directly.
 */
package com.obveren.suyihua.domain.params;

/**
 * 确认订单 (签合同) 参数, code 为提现短信验证码
 */
public class singPactParams {

    private String _t;
    private String borrowid;
    private String day;
    private String code;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setBorrowid(String borrowid) {
        this.borrowid = borrowid;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setCode(String code) {
        this.code = code;
    }

}

/*
 * Names a borrow record by borrowid together with a chosen day value, both as strings, for the
 * approved-amount request.
 */
package com.obveren.suyihua.domain.params;

/**
 * 审核选择额度参数
 */
public class GetFQMoneyParams {

    private String _t;
    private String borrowid;
    private String day;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setBorrowid(String borrowid) {
        this.borrowid = borrowid;
    }

    public void setDay(String day) {
        this.day = day;
    }

}

/*
 * Names the borrow record by borrowid for the withdrawal SMS request, plus _t.
 */
package com.obveren.suyihua.domain.params;

/**
 * 提现短信参数
 */
public class WithDrawalParams {

    private String _t;
    private String borrowid;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setBorrowid(String borrowid) {
        this.borrowid = borrowid;
    }

}

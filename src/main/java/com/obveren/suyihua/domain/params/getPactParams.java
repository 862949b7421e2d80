/*
 * Names the borrow record by borrowid for fetching its contract, plus _t.
 */
package com.obveren.suyihua.domain.params;

/**
 * 获取借款合同参数
 */
public class getPactParams {

    private String _t;
    private String borrowid;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setBorrowid(String borrowid) {
        this.borrowid = borrowid;
    }

}

/*
 * Collects the card number, ID number and holder name for a bind-card request. The fields have
 * setters only, so a reflective serialiser reads them, and any unset field stays null.
 */
package com.obveren.suyihua.domain.params;

/**
 * 绑定银行卡参数
 */
public class BindCardParams {

    private String _t;
    private String bankno;
    private String idno;
    private String username;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}

/*
 * Changes the password using old_pass, pass and pass1. This class only stores them and does not
 * check that pass and pass1 match.
 */
package com.obveren.suyihua.domain.params.login;

/**
 * 修改密码参数
 */
public class UpdatePasswordParams {

    private String _t;
    private String old_pass;
    private String pass;
    private String pass1;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setOld_pass(String old_pass) {
        this.old_pass = old_pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPass1(String pass1) {
        this.pass1 = pass1;
    }

}

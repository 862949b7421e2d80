/*
 * Resets a password from tel, an SMS code and the new password. Unlike LoginParams and
 * RegisterParams, it also carries _t.
 */
package com.obveren.suyihua.domain.params.login;

/**
 * 忘记密码参数
 */
public class ForgetPasswordParams {

    private String _t;
    private String tel;
    private String code;
    private String password;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}

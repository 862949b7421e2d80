/*
 * Holds tel and password only; unlike most requests here, it has no _t field.
 */
package com.obveren.suyihua.domain.params.login;

/**
 * 登录参数
 */
public class LoginParams {

    private String tel;
    private String password;

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}

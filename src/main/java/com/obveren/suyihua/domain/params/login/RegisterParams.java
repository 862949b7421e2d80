/*
 * Holds tel, code and password for sign-up. Like LoginParams, it has no _t field, and the password
 * is stored as given.
 */
package com.obveren.suyihua.domain.params.login;

/**
 * 注册参数
 */
public class RegisterParams {

    private String tel;
    private String code;
    private String password;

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

/*
 * Holds only the phone number to send a code to; it has no _t field.
 */
package com.obveren.suyihua.domain.params.login;

/**
 * 发送短信验证码参数
 */
public class SendPhoneCodeParams {

    private String tel;

    public void setTel(String tel) {
        this.tel = tel;
    }

}

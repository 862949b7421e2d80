/*
 * Holds a reply's flag and msg as strings; the class has getters only and never sets them.
 */
package com.obveren.suyihua.domain.result.login;

/**
 * 发送短信验证码结果
 */
public class SendPhoneCodeResult {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

}

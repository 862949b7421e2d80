/*
 * Holds the flag and msg strings of a reply; nothing in the class assigns them.
 */
package com.obveren.suyihua.domain.result.login;

/**
 * 忘记密码结果
 */
public class ForgetPasswordResult {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

}

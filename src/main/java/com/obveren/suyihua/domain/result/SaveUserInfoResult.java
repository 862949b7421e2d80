/*
 * Holds the flag and msg strings of a reply; nothing in the class assigns them.
 */
package com.obveren.suyihua.domain.result;

/**
 * 保存个人信息结果
 */
public class SaveUserInfoResult {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

}

/*
 * Holds the flag and msg strings of a reply; nothing in the class assigns them.
 */
package com.obveren.suyihua.domain.result;

/**
 * 修改工作信息结果
 */
public class UpDataWorkInfoResult {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

}

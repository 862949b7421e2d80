/*
 * Holds a reply's flag and msg strings; the class never assigns them.
 */
package com.obveren.suyihua.domain.result;

/**
 * 消息已读结果
 */
public class WDResult {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

}

/*
 * Holds a reply's flag and msg as strings; the class never assigns them.
 */
package com.obveren.suyihua.domain.result;

/**
 * 确认订单结果
 */
public class singPactResult {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

}

/*
 * Holds the flag and msg strings of a reply; nothing in the class assigns them.
 */
package com.obveren.suyihua.domain.result;

/**
 * 佣金提现结果
 */
public class YjTxResult {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

}

/*
 * Holds a reply's flag and msg as strings; the class has getters only and never sets them.
 */
package com.obveren.suyihua.domain.result;

/**
 * 余额支付结果
 */
public class YuePayResult {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

}

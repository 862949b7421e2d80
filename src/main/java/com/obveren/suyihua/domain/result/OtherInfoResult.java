/*
 * Holds the flag and msg strings of a reply; the class itself never assigns them.
 */
package com.obveren.suyihua.domain.result;

/**
 * 添加更多信息结果
 */
public class OtherInfoResult {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

}

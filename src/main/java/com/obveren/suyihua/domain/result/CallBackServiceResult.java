/*
 * Carries only flag and msg with no data block, so success can only be read from flag.
 */
package com.obveren.suyihua.domain.result;

/**
 * 连连签约结果回传结果
 */
public class CallBackServiceResult {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

}

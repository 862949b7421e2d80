/*
 * Holds a reply's flag and msg as strings; the class has getters only and never sets them.
 */
package com.obveren.suyihua.domain.result;

/**
 * 添加工作信息结果
 */
public class WorkInfoResult {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

}

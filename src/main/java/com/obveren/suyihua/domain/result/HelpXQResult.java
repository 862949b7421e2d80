/*
 * Maps one help item's detail as a single body string under data; if data is absent, getData()
 * returns null before body can be read.
 */
package com.obveren.suyihua.domain.result;

/**
 * 帮助详情
 */
public class HelpXQResult {

    private String flag;
    private String msg;
    private DataBean data;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String body;

        public String getBody() {
            return body;
        }
    }

}

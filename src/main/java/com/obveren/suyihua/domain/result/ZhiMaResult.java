/*
 * Models a reply whose data section holds one url string; getData() returns null when the reply
 * has no data section.
 */
package com.obveren.suyihua.domain.result;

/**
 * 芝麻信用 url
 */
public class ZhiMaResult {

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
        private String url;

        public String getUrl() {
            return url;
        }
    }

}

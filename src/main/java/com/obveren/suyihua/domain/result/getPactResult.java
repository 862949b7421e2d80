/*
 * Models a reply with a flag and a data section that holds two strings, url and url1; unlike the
 * other replies, it has no msg field.
 */
package com.obveren.suyihua.domain.result;

/**
 * 借款合同
 */
public class getPactResult {

    private String flag;
    private DataBean data;

    public String getFlag() {
        return flag;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String url1;

        public String getUrl() {
            return url;
        }

        public String getUrl1() {
            return url1;
        }
    }

}

/*
 * Models a reply whose data section holds one image string; getData() is null when the reply
 * carries no data section.
 */
package com.obveren.suyihua.domain.result;

/**
 * 上传图片结果
 */
public class UpLoadImageeResult {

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
        private String image;

        public String getImage() {
            return image;
        }
    }

}

package com.obveren.suyihua.domain.event;

/**
 * EventBus 事件: 身份证拍照结果.
 * type 为 card_type 的十进制字符串 ("272" 正面, "273" 反面), image 为图片数据.
 */
public class IdCardMsg {

    private String type;
    private byte[] image;

    public IdCardMsg(String type, byte[] image) {
        this.type = type;
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public byte[] getImage() {
        return image;
    }

}

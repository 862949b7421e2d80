package com.obveren.suyihua.domain.event;

/**
 * EventBus 事件: 微信支付回调, code 为微信的 errCode (0 成功, -2 取消).
 */
public class RefreshWXPaySuccess {

    private int code;

    public int getCode() {
        return code;
    }

}

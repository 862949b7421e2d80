package com.obveren.suyihua.domain.event;

/**
 * EventBus 事件: 活体检测结果, rlname 为检测返回的 JSON 字符串.
 */
public class RenLianMsg {

    private String rlname;

    public RenLianMsg(String rlname) {
        this.rlname = rlname;
    }

    public String getRlname() {
        return rlname;
    }

}

package com.obveren.suyihua.domain.event;

/**
 * EventBus 事件: 回到首页
 */
public class RePayKBMsg {
}

package com.obveren.suyihua.domain.event;

/**
 * EventBus 事件: 有新消息, 刷新消息红点
 */
public class RedMsg {
}

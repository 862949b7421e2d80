package com.obveren.suyihua.domain.event;

/**
 * EventBus 事件: 还款完成, 刷新还款列表
 */
public class RePayMsg {
}

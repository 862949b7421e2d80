package com.obveren.suyihua.domain.event;

/**
 * EventBus 事件: 借款 / 还款状态变化, 刷新首页和还款页
 */
public class alipayMsg {
}

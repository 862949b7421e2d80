package com.obveren.suyihua.domain.event;

/**
 * EventBus 事件: 佣金提现成功, 刷新推广页
 */
public class TixianMsg {
}

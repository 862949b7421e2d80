package com.obveren.suyihua.domain.event;

/**
 * EventBus 事件: 认证资料有变化, 刷新认证状态
 */
public class RenZhengMsg {
}

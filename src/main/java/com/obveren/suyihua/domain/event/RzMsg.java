package com.obveren.suyihua.domain.event;

/**
 * EventBus 事件: 个人信息已保存, 刷新我的页面
 */
public class RzMsg {
}

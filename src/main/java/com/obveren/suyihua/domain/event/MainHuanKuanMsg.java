package com.obveren.suyihua.domain.event;

/**
 * EventBus 事件: 进入还款页面
 */
public class MainHuanKuanMsg {
}

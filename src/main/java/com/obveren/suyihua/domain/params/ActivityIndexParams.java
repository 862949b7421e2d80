/*
 * Holds only the _t value, which stays null unless set_t is called.
 */
package com.obveren.suyihua.domain.params;

/**
 * 首页额度 / 活动列表请求参数
 */
public class ActivityIndexParams {

    private String _t;

    public void set_t(String _t) {
        this._t = _t;
    }

}

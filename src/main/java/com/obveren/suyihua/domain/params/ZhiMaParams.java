/*
 * Request body with only _t, which stays null if never set.
 */
package com.obveren.suyihua.domain.params;

/**
 * 获取芝麻信用 url 参数
 */
public class ZhiMaParams {

    private String _t;

    public void set_t(String _t) {
        this._t = _t;
    }

}

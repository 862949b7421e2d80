/*
 * Request body with only _t, which stays null if never set.
 */
package com.obveren.suyihua.domain.params;

/**
 * 用户信息请求参数
 */
public class GetInfoParams {

    private String _t;

    public void set_t(String _t) {
        this._t = _t;
    }

}

/*
 * Asks for a verification page URL by a type string, along with _t.
 */
package com.obveren.suyihua.domain.params;

/**
 * 获取认证页面 url 参数
 */
public class RZurlParams {

    private String _t;
    private String type;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setType(String type) {
        this.type = type;
    }

}

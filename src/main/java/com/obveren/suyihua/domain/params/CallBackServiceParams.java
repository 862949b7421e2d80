/*
 * Sends _t plus a single data string. There are setters only, so unset fields stay null.
 */
package com.obveren.suyihua.domain.params;

/**
 * 连连签约结果回传参数
 */
public class CallBackServiceParams {

    private String _t;
    private String data;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setData(String data) {
        this.data = data;
    }

}

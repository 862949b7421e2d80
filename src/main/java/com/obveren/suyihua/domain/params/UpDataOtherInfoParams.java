/*
 * Edits an existing extra-info record. It has the same email, qq, taobao and wechat fields as
 * OtherInfoParams.
 */
package com.obveren.suyihua.domain.params;

/**
 * 修改更多信息参数
 */
public class UpDataOtherInfoParams {

    private String _t;
    /**
     * The only field OtherInfoParams lacks; it picks which stored record the new values replace.
     */
    private String id;
    private String email;
    private String qq;
    private String taobao;
    private String wechat;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setTaobao(String taobao) {
        this.taobao = taobao;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

}

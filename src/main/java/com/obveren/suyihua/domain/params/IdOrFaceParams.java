/*
 * Holds three picture fields as strings (facepic, idpic, idpicb) plus _t. Any of the three may be
 * left null when only some pictures are sent.
 */
package com.obveren.suyihua.domain.params;

/**
 * 身份证 / 人脸识别参数
 */
public class IdOrFaceParams {

    private String _t;
    private String facepic;
    private String idpic;
    private String idpicb;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setFacepic(String facepic) {
        this.facepic = facepic;
    }

    public void setIdpic(String idpic) {
        this.idpic = idpic;
    }

    public void setIdpicb(String idpicb) {
        this.idpicb = idpicb;
    }

}

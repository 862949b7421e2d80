/*
 * Gathers the whole personal profile in one request: the same three picture fields as
 * IdOrFaceParams, ID details such as realname, idcard, nation and idaddress, and the user-entered
 * address, city and education. Fields are set one at a time and have no getters, so a reflective
 * serialiser reads them and any field left unset goes out as null.
 */
package com.obveren.suyihua.domain.params;

/**
 * 保存个人信息参数
 */
public class SaveUserInfoParams {

    private String _t;
    private String facepic;
    private String idpic;
    private String idpicb;
    private String address;
    private String city;
    private String education;
    private String idcard;
    private String realname;
    private String nation;
    private String idaddress;
    /**
     * Uses the same key name as IdOrFaceResult's IdpicbBean.valid_date_end, so a recognised expiry
     * string can be passed to this setter unchanged.
     */
    private String valid_date_end;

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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setIdaddress(String idaddress) {
        this.idaddress = idaddress;
    }

    public void setValid_date_end(String valid_date_end) {
        this.valid_date_end = valid_date_end;
    }

}

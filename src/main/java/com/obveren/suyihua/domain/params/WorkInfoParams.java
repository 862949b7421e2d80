/*
 * Adds a work record with name, phone, city, address, hourtype and a list of image URLs, plus _t.
 * UpDataWorkInfoParams has the same fields and an id for editing.
 */
package com.obveren.suyihua.domain.params;

import java.util.List;

/**
 * 添加工作信息参数
 */
public class WorkInfoParams {

    private String _t;
    private String name;
    private String phone;
    private String city;
    private String address;
    private String hourtype;
    /**
     * The list is stored by reference, so later changes to the caller's list before serialisation
     * show up in the request.
     */
    private List<String> imgurl;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHourtype(String hourtype) {
        this.hourtype = hourtype;
    }

    public void setImgurl(List<String> imgurl) {
        this.imgurl = imgurl;
    }

}

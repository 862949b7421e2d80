/*
 * A mutable holder with a getter and setter for each of its four string fields, so a form can fill
 * it before the list is serialised and a parser can fill it after reading.
 */
package com.obveren.suyihua.domain.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 紧急联系人.
 * 上传时整个列表用 Gson 转成 JSON, 认证信息里读回来时按 name / tel / type 解析,
 * 所以这三个字段用同样的 key, 关系名称 gusnxi 由 type 推出来.
 */
public class EmergencyContactBean {

    @SerializedName("name")
    private String contact_name;
    @SerializedName("tel")
    private String contact_phone;
    @SerializedName("type")
    private String guanxitype;
    private String gusnxi;

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getGuanxitype() {
        return guanxitype;
    }

    public void setGuanxitype(String guanxitype) {
        this.guanxitype = guanxitype;
    }

    public String getGusnxi() {
        return gusnxi;
    }

    public void setGusnxi(String gusnxi) {
        this.gusnxi = gusnxi;
    }

}

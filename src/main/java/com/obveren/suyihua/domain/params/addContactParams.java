/*
 * Takes the contact list already flattened into one string, so the list itself never reaches this
 * class; EmergencyContactBean gives the element shape.
 */
package com.obveren.suyihua.domain.params;

/**
 * 紧急联系人提交参数, contact 为联系人列表的 JSON 字符串
 */
public class addContactParams {

    private String _t;
    private String contact;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

}

/*
 * Collects payment order parameters as private String fields that have setters but no getters.
 * BaseHelper.toJSONString reads them by reflection, so each field name becomes a JSON key, and any
 * field left null or empty is left out of the output. Setters can be called in any order, and a
 * field set twice keeps its last value.
 */
package com.obveren.suyihua.pay.llpay;

/**
 * 连连支付订单 / 签约参数, 字段名即连连的 JSON 键名, 由 BaseHelper.toJSONString 转成 JSON
 */
public class PayOrder {

    /**
     * Renaming a field renames its JSON key. A field added with a non-String type, or as a static
     * field, is left out of the JSON entirely.
     */
    private String busi_partner; //商户业务类型
    private String dt_order; //商户订单时间
    private String money_order; //交易金额
    private String name_goods; //商品名称
    private String no_order; //商户订单号
    private String notify_url; //异步通知地址
    private String oid_partner; //商户号
    private String risk_item; //风险控制参数
    private String sign_type; //签名方式
    private String sign; //签名
    private String user_id; //商户用户唯一编号
    private String id_type; //证件类型
    private String id_no; //证件号码
    private String acct_name; //持卡人姓名
    private String card_no; //银行卡号

    public void setBusi_partner(String busi_partner) {
        this.busi_partner = busi_partner;
    }

    public void setDt_order(String dt_order) {
        this.dt_order = dt_order;
    }

    public void setMoney_order(String money_order) {
        this.money_order = money_order;
    }

    public void setName_goods(String name_goods) {
        this.name_goods = name_goods;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
    }

    public void setRisk_item(String risk_item) {
        this.risk_item = risk_item;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public void setAcct_name(String acct_name) {
        this.acct_name = acct_name;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }
}

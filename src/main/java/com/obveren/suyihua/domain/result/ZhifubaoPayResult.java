/*
 * Models a reply that nests one payment string as data.pay.alipay. The string is passed on as it
 * is, and data or pay may be null if the reply omits it.
 */
package com.obveren.suyihua.domain.result;

/**
 * 支付宝下单结果
 */
public class ZhifubaoPayResult {

    private String flag;
    private String msg;
    private DataBean data;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PayBean pay;

        public PayBean getPay() {
            return pay;
        }

        public static class PayBean {
            private String alipay;

            public String getAlipay() {
                return alipay;
            }
        }
    }

}

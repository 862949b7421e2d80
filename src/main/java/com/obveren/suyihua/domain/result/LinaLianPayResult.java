/*
 * Models a reply that carries the parameters for a payment order, nested as data, then pay, then
 * lian. Every value is a String and the class has getters only, so nothing here fills or checks
 * the fields; each stays null unless set from outside, for example by reflection-based JSON
 * mapping. A caller walks getData().getPay().getLian() and must test each level for null, since a
 * reply without a section leaves that getter returning null.
 */
package com.obveren.suyihua.domain.result;

/**
 * 连连支付下单结果 (借款 / 还款)
 */
public class LinaLianPayResult {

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
            private LianBean lian;

            public LianBean getLian() {
                return lian;
            }

            /**
             * Declares the same fourteen field names as PayOrder, in the same order, but without
             * card_no. Amounts such as money_order stay text, so parsing them, and failing on bad
             * text, is the caller's job.
             */
            public static class LianBean {
                private String busi_partner;
                private String dt_order;
                private String money_order;
                private String name_goods;
                private String no_order;
                private String notify_url;
                private String oid_partner;
                private String risk_item;
                private String sign_type;
                /**
                 * The signature arrives already computed alongside the other values; nothing here
                 * recomputes or verifies it.
                 */
                private String sign;
                private String user_id;
                private String id_type;
                private String id_no;
                private String acct_name;

                public String getBusi_partner() {
                    return busi_partner;
                }

                public String getDt_order() {
                    return dt_order;
                }

                public String getMoney_order() {
                    return money_order;
                }

                public String getName_goods() {
                    return name_goods;
                }

                public String getNo_order() {
                    return no_order;
                }

                public String getNotify_url() {
                    return notify_url;
                }

                public String getOid_partner() {
                    return oid_partner;
                }

                public String getRisk_item() {
                    return risk_item;
                }

                public String getSign_type() {
                    return sign_type;
                }

                public String getSign() {
                    return sign;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getId_type() {
                    return id_type;
                }

                public String getId_no() {
                    return id_no;
                }

                public String getAcct_name() {
                    return acct_name;
                }
            }
        }
    }

}

/*
 * Maps the bind-card response: flag and msg, then data.list, which is a single object rather than
 * an array despite its name. It holds user_id, id_no, acct_name, card_no, oid_partner, sign_type
 * and sign.
 */
package com.obveren.suyihua.domain.result;

/**
 * 绑卡结果, data.list 为连连签约参数
 */
public class BindCardResult {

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
        /**
         * A single ListBean, not a List; JSON that sends an array here fails to map onto this
         * field.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        /**
         * Each getter returns the raw response string. Nothing here recomputes or checks sign, so
         * the values must be passed on exactly as received for the signature to match.
         */
        public static class ListBean {
            private String user_id;
            private String id_no;
            private String acct_name;
            private String card_no;
            private String oid_partner;
            private String sign_type;
            private String sign;

            public String getUser_id() {
                return user_id;
            }

            public String getId_no() {
                return id_no;
            }

            public String getAcct_name() {
                return acct_name;
            }

            public String getCard_no() {
                return card_no;
            }

            public String getOid_partner() {
                return oid_partner;
            }

            public String getSign_type() {
                return sign_type;
            }

            public String getSign() {
                return sign;
            }
        }
    }

}

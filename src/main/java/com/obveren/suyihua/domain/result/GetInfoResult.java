/*
 * Maps the user-profile response. It holds identity and contact strings, balance and order_cost as
 * strings, the bound card number at data.bank.info.bankno, and two record lists, add and plus.
 * Entries in both lists share type, money and create_time, and add entries also carry a tel.
 */
package com.obveren.suyihua.domain.result;

import java.util.List;

/**
 * 用户信息
 */
public class GetInfoResult {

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
        private String realname;
        private String tel;
        private String facepic;
        private String icode;
        /**
         * A string, so it must be parsed before comparing with order_cost: as strings "9" sorts
         * above "12", but as numbers 9 is less than 12.
         */
        private String balance;
        private String order_cost;
        /**
         * Reaching the card number takes getBank().getInfo().getBankno(); if the JSON omits bank
         * or info, the earlier step returns null and the next call throws.
         */
        private BankBean bank;
        /**
         * Null when the key is absent, while a JSON empty array gives an empty list, so size() and
         * iteration need a null check.
         */
        private List<AddBean> add;
        private List<PlusBean> plus;

        public String getRealname() {
            return realname;
        }

        public String getTel() {
            return tel;
        }

        public String getFacepic() {
            return facepic;
        }

        public String getIcode() {
            return icode;
        }

        public String getBalance() {
            return balance;
        }

        public String getOrder_cost() {
            return order_cost;
        }

        public BankBean getBank() {
            return bank;
        }

        public List<AddBean> getAdd() {
            return add;
        }

        public List<PlusBean> getPlus() {
            return plus;
        }

        public static class BankBean {
            private InfoBean info;

            public InfoBean getInfo() {
                return info;
            }

            public static class InfoBean {
                private String bankno;

                public String getBankno() {
                    return bankno;
                }
            }
        }

        /**
         * Same as PlusBean with an added tel. The two are separate classes, so code written for
         * one list element type cannot take the other.
         */
        public static class AddBean {
            private String type;
            private String tel;
            private String money;
            private String create_time;

            public String getType() {
                return type;
            }

            public String getTel() {
                return tel;
            }

            public String getMoney() {
                return money;
            }

            /**
             * Kept as the raw server string; nothing here parses it into a date or checks its
             * format.
             */
            public String getCreate_time() {
                return create_time;
            }
        }

        public static class PlusBean {
            private String type;
            private String money;
            private String create_time;

            public String getType() {
                return type;
            }

            public String getMoney() {
                return money;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }

}

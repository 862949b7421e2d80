/*
 * Maps the approved-amount response: data.borrow gives approvemoney, and data.fee gives four
 * strings li, guan, dao and fengxian. Each nested level may be null if its key is missing.
 */
package com.obveren.suyihua.domain.result;

/**
 * 审核额度结果
 */
public class GetFQMoneyResult {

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
        private BorrowBean borrow;
        private FeeBean fee;

        public BorrowBean getBorrow() {
            return borrow;
        }

        public FeeBean getFee() {
            return fee;
        }

        public static class BorrowBean {
            /**
             * A string, so arithmetic needs parsing first; a missing key leaves it null, not zero.
             */
            private String approvemoney;

            public String getApprovemoney() {
                return approvemoney;
            }
        }

        /**
         * All four values are strings. To total them a caller parses each: li "10" and guan "5"
         * give 15 after conversion, while string concatenation would give "105". Any of them left
         * null by a missing key must be handled before parsing.
         */
        public static class FeeBean {
            private String li;
            private String guan;
            private String dao;
            private String fengxian;

            public String getLi() {
                return li;
            }

            public String getGuan() {
                return guan;
            }

            public String getDao() {
                return dao;
            }

            public String getFengxian() {
                return fengxian;
            }
        }
    }

}

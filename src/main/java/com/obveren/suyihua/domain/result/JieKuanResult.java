/*
 * Maps the loan-record response: data.borrow is a list of entries, each with status, approvemoney,
 * submit_time, a fee object and a plan list of rows. Each plan row carries its own status,
 * shoudtime, shoudmoney and lixi.
 */
package com.obveren.suyihua.domain.result;

import java.util.List;

/**
 * 借款记录, flag 为数字
 */
public class JieKuanResult {

    /**
     * An int, unlike the string flag on the other results: a missing key reads as 0, and a flag
     * such as "1" in quotes still maps to 1, but a non-numeric value fails to parse.
     */
    private int flag;
    private String msg;
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BorrowBean> borrow;

        public List<BorrowBean> getBorrow() {
            return borrow;
        }

        public static class BorrowBean {
            /**
             * The entry's status is separate from each plan row's status, so a loan-level check
             * must read this one, not a row's.
             */
            private String status;
            private String approvemoney;
            private String submit_time;
            private FeeBean fee;
            /**
             * Null when the key is absent and empty for a JSON empty array; iterating it needs a
             * null check.
             */
            private List<PlanBean> plan;

            public String getStatus() {
                return status;
            }

            public String getApprovemoney() {
                return approvemoney;
            }

            public String getSubmit_time() {
                return submit_time;
            }

            public FeeBean getFee() {
                return fee;
            }

            public List<PlanBean> getPlan() {
                return plan;
            }

            /**
             * Holds only li and dao. It is a distinct class from GetFQMoneyResult's FeeBean, which
             * also has guan and fengxian, so the two cannot be used in place of each other.
             */
            public static class FeeBean {
                private String li;
                private String dao;

                public String getLi() {
                    return li;
                }

                public String getDao() {
                    return dao;
                }
            }

            public static class PlanBean {
                private String status;
                private String shoudtime;
                /**
                 * A string per row; to total a plan, a caller parses each row, so "100.00" and
                 * "100.00" sum to 200.00, while joining the strings would give "100.00100.00".
                 */
                private String shoudmoney;
                private String lixi;

                public String getStatus() {
                    return status;
                }

                public String getShoudtime() {
                    return shoudtime;
                }

                public String getShoudmoney() {
                    return shoudmoney;
                }

                public String getLixi() {
                    return lixi;
                }
            }
        }
    }

}

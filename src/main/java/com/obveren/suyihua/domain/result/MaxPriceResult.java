/*
 * Models a reply with a flag, a msg and a data section that holds one borrow record, three lists
 * and two totals. All values are Strings, so totals such as avabackmoney and totalbackmoney reach
 * the caller as text. Only ListBean has setters; the other beans are read-only here and stay null
 * unless filled from outside the class.
 */
package com.obveren.suyihua.domain.result;

import java.util.List;

/**
 * 首页额度与借款状态
 */
public class MaxPriceResult {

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

    /**
     * Any of the three lists may be null when the reply omits it, so check before iterating; a
     * null list and an empty list are separate cases here.
     */
    public static class DataBean {
        private BorrowBean borrow;
        private List<ListBean> list;
        private List<RuleBean> rule;
        private List<PlanBean> plan;
        private String avabackmoney;
        private String totalbackmoney;

        public BorrowBean getBorrow() {
            return borrow;
        }

        public List<ListBean> getList() {
            return list;
        }

        public List<RuleBean> getRule() {
            return rule;
        }

        public List<PlanBean> getPlan() {
            return plan;
        }

        public String getAvabackmoney() {
            return avabackmoney;
        }

        public String getTotalbackmoney() {
            return totalbackmoney;
        }

        /**
         * A single object rather than a list; id, status and type are raw strings, so any check on
         * them is a string comparison.
         */
        public static class BorrowBean {
            private String id;
            private String status;
            private String type;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }
        }

        /**
         * The one bean with setters, so code can create or adjust an entry after parsing; least
         * and maximum are strings and must be parsed before comparing them as numbers.
         */
        public static class ListBean {
            private String id;
            private String least;
            private String maximum;

            public void setId(String id) {
                this.id = id;
            }

            public String getLeast() {
                return least;
            }

            public void setLeast(String least) {
                this.least = least;
            }

            public String getMaximum() {
                return maximum;
            }

            public void setMaximum(String maximum) {
                this.maximum = maximum;
            }
        }

        public static class RuleBean {
            private String airport_scale;

            public String getAirport_scale() {
                return airport_scale;
            }
        }

        /**
         * One object per entry in plan; shoudtime and shoudmoney stay unparsed text.
         */
        public static class PlanBean {
            private String id;
            private String status;
            private String shoudtime;
            private String shoudmoney;
            private String lixi;

            public String getId() {
                return id;
            }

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

/*
 * Maps a response with a string flag, a msg and a data block holding a picture string, version
 * data nested as v.and with an int code and a url, and a list of entries each with name, url and
 * content. Every level may be null when its key is missing, so each step of a chain such as
 * getData().getV().getAnd() needs a check.
 */
package com.obveren.suyihua.domain.result;

import java.util.List;

/**
 * 活动列表 / 启动页 / 版本信息
 */
public class ActivityIndexReSult {

    /**
     * A string here, unlike the int flag in JieKuanResult, so it must be compared with equals, not
     * ==.
     */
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
        private String pic;
        /**
         * If the JSON has data but no v key, getV() returns null, and calling getAnd() on it
         * throws NullPointerException.
         */
        private VBean v;
        private List<ListBean> list;

        public String getPic() {
            return pic;
        }

        public VBean getV() {
            return v;
        }

        /**
         * Null when the key is absent; a JSON empty array gives an empty list instead, so
         * iteration needs a null check first.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class VBean {
            private AndBean and;

            public AndBean getAnd() {
                return and;
            }

            public static class AndBean {
                /**
                 * An int, so a missing code key reads as 0, not null; a comparison such as code >
                 * current then treats "absent" as the lowest value.
                 */
                private int code;
                private String url;

                public int getCode() {
                    return code;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class ListBean {
            private String name;
            private String url;
            private String content;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getContent() {
                return content;
            }
        }
    }

}

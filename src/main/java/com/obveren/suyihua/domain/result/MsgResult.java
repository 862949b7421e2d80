/*
 * Models a reply that lists messages under data.list; each entry holds title, content, status,
 * type and create_time as strings.
 */
package com.obveren.suyihua.domain.result;

import java.util.List;

/**
 * 消息列表
 */
public class MsgResult {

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
         * Null when the reply omits the list, so callers should treat null and empty alike before
         * building rows.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String content;
            private String status;
            private String type;
            /**
             * Kept as text; any date formatting or sorting is up to the caller.
             */
            private String create_time;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getStatus() {
                return status;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }

}

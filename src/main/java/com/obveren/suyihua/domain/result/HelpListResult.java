/*
 * Maps the help-center list: data.tel.body holds one text string, and data.list holds entries of
 * id and name. An entry's id string is the same kind of value HelpXQParams.setId takes.
 */
package com.obveren.suyihua.domain.result;

import java.util.List;

/**
 * 帮助中心列表
 */
public class HelpListResult {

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
         * tel is an object with a body field, not a plain string, so a response that sends a
         * string for tel fails to map.
         */
        private TelBean tel;
        private List<ListBean> list;

        public TelBean getTel() {
            return tel;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class TelBean {
            private String body;

            public String getBody() {
                return body;
            }
        }

        public static class ListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

}

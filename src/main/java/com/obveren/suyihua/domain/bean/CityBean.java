/*
 * Holds a two-level region list, with each entry a name plus its sub list of names. There are no
 * setters or initialisers, so the fields stay null until a reflective JSON mapper fills them.
 */
package com.obveren.suyihua.domain.bean;

import java.util.List;

/**
 * 省市列表 (R.string.cityname)
 */
public class CityBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<SubBean> sub;

        public String getName() {
            return name;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        public static class SubBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }

}

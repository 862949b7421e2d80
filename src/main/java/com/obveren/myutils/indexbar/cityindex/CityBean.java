/*
 * Mutable row for the index list: two display strings set by the caller, plus tag and pinyin
 * fields that stay null until IndexBar.setmSourceDatas fills them for its sort and for
 * SuspensionDecoration.
 */
package com.obveren.myutils.indexbar.cityindex;

/**
 * 索引列表的一行。通讯录里 city 存姓名，citycode 存电话号码。
 * baseIndexTag / baseIndexPinyin 由 IndexBar 根据 city 计算（首字母、全拼），
 * SuspensionDecoration 用 baseIndexTag 画分组标题。
 */
public class CityBean {
    private String city;
    private String citycode;
    // 拼音首字母 A-Z，其它为 #
    private String baseIndexTag;
    // 大写全拼，用于组内排序
    private String baseIndexPinyin;

    /**
     * No-argument constructor; all four fields start null and are filled through the setters.
     */
    public CityBean() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }
}

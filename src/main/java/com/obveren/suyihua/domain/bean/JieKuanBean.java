/*
 * Pairs a loan amount and a term, both kept as strings so they round-trip through JSON with no
 * number parsing.
 */
package com.obveren.suyihua.domain.bean;

/**
 * 立即借款的金额和期限, 以 JSON 缓存在 Remember 里
 */
public class JieKuanBean {

    private String price;
    private String mouth;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMouth() {
        return mouth;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

}

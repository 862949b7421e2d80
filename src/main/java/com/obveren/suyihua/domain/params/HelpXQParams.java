/*
 * Carries only the id of the help item to fetch; unlike most requests here, it has no _t field.
 */
package com.obveren.suyihua.domain.params;

/**
 * 帮助详情参数
 */
public class HelpXQParams {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

}

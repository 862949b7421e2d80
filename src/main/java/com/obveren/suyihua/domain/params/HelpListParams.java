package com.obveren.suyihua.domain.params;

/**
 * 帮助中心列表参数
 */
public class HelpListParams {
}

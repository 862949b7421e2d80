/*
 * Converts between beans and JSON. toJSONString walks a bean's own fields by reflection, and
 * string2JSON parses text without ever throwing.
 */
package com.obveren.suyihua.pay.llpay;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 连连支付参数与 JSON 的转换
 */
public class BaseHelper {

    /**
     * bean 的 String 字段转成 JSON 字符串, 键为字段名; null 和空串不放入
     */
    public static String toJSONString(Object bean) {
        JSONObject json = new JSONObject();
        // getDeclaredFields sees only the fields declared on the bean's own class, not inherited
        // ones. For example, a PayOrder with only money_order "10.00" set and an empty sign gives
        // {"money_order":"10.00"}.
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                continue;
            }
            try {
                field.setAccessible(true);
                String value = (String) field.get(bean);
                if (value != null && value.length() > 0) {
                    json.put(field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                // A failure on one field is printed and skipped, so the output can lack that key
                // without any error reaching the caller.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * 字符串转 JSONObject, 不是 JSON 时返回空的 JSONObject
     */
    public static JSONObject string2JSON(String str) {
        try {
            // Any exception, including one from null or malformed input, yields an empty object,
            // so callers cannot tell "{}" from bad input.
            return new JSONObject(str);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

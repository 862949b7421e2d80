/**
 * 替身：代替连连支付 securepay SDK 的 MobileSecurePayer（SDK 不在任何注册表中）。
 * 不真正扣款。默认（未支付）回答 ret_code 不为 "0000" 的失败结果；
 * 只有测试能通过反射把 paid 置为 true，此时回答成功结果，
 * 订单带 notify_url 时先把同一 JSON POST 到 notify_url，与支付机构的异步通知一样。
 * 结果在给定 Handler 上以 Message(what, obj = JSON 字符串) 送回。
 */
package com.obveren.suyihua.pay.llpay;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MobileSecurePayer {

    // 只由测试通过反射修改
    private static boolean paid = false;

    public MobileSecurePayer() {
    }

    /** 签约（分期付款绑卡） */
    public void payRepaySign(String jsonOrder, Handler callback, int what, Activity activity, boolean isTest) {
        // The activity and isTest arguments go unused, so no payment screen appears and nothing is
        // charged, whereas the SDK opens its own payment pages in the given activity for the user
        // to confirm.
        answer(jsonOrder, callback, what, true);
    }

    /** 认证支付 */
    public void payAuth(String jsonOrder, Handler callback, int what, Activity activity, boolean isTest) {
        answer(jsonOrder, callback, what, false);
    }

    /** 快捷支付 */
    public void pay(String jsonOrder, Handler callback, int what, Activity activity, boolean isTest) {
        answer(jsonOrder, callback, what, false);
    }

    /** 分期还款 */
    public void payRepayment(String jsonOrder, Handler callback, int what, Activity activity, boolean isTest) {
        answer(jsonOrder, callback, what, false);
    }

    private void answer(final String jsonOrder, final Handler callback, final int what, final boolean sign) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                if (!paid) {
                    result = error("1006", "支付服务不可用，请稍后再试");
                } else {
                    try {
                        JSONObject order = new JSONObject(jsonOrder);
                        JSONObject ret = new JSONObject();
                        ret.put("ret_code", "0000");
                        ret.put("ret_msg", "交易成功");
                        copy(order, ret, "oid_partner");
                        copy(order, ret, "user_id");
                        if (sign) {
                            // 签约协议号
                            ret.put("no_agree", String.valueOf(System.currentTimeMillis()));
                        } else {
                            copy(order, ret, "no_order");
                            copy(order, ret, "money_order");
                            ret.put("result_pay", "SUCCESS");
                        }
                        result = ret.toString();
                        String notifyUrl = order.optString("notify_url");
                        if (notifyUrl.length() > 0) {
                            postNotify(notifyUrl, result);
                        }
                    } catch (JSONException e) {
                        result = error("1001", "订单信息格式错误");
                    }
                }
                callback.obtainMessage(what, result).sendToTarget();
            }
        }).start();
    }

    private static void copy(JSONObject from, JSONObject to, String key) throws JSONException {
        if (from.has(key)) {
            to.put(key, from.getString(key));
        }
    }

    private static String error(String code, String msg) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("ret_code", code);
            ret.put("ret_msg", msg);
        } catch (JSONException e) {
            // 键非空，不会发生
        }
        return ret.toString();
    }

    /**
     * 异步通知：把结果 JSON POST 到商户的 notify_url，通知失败不影响支付结果。
     */
    private static void postNotify(String notifyUrl, String json) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            conn.getResponseCode();
        } catch (IOException e) {
            // 商户服务器没有收到通知
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

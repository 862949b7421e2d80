/*
 * Wraps the YunBa push client to subscribe to and unsubscribe from a single topic. Both calls are
 * asynchronous and return at once, and each outcome is only written to the log.
 */
package com.obveren.suyihua.utils;

import android.content.Context;
import android.util.Log;

import io.yunba.android.manager.YunBaManager;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * 云巴推送: 登录后订阅用户主题, 退出登录或改密码后取消订阅
 */
public class YunBaUtils {

    private static final String TAG = "YunBaUtils";

    /**
     * 订阅主题 (user_用户id)
     */
    public static void subscribeUserIdTopic(Context context, final String topic) {
        // The application context is passed so the pending callback does not keep an Activity
        // alive; the topic is wrapped in a one-element array.
        YunBaManager.subscribe(context.getApplicationContext(), new String[]{topic}, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Log.d(TAG, "subscribe succeed : " + topic);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                // A failed subscribe is only logged, not retried, so the device stays unsubscribed
                // until this method is called again.
                Log.d(TAG, "subscribe failed : " + topic, exception);
            }
        });
    }

    /**
     * 取消订阅主题
     */
    public static void unSubscribeAllTopic(Context context, final String topic) {
        // Removes only the one topic passed in; other subscriptions stay.
        YunBaManager.unsubscribe(context.getApplicationContext(), topic, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Log.d(TAG, "unsubscribe succeed : " + topic);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                Log.d(TAG, "unsubscribe failed : " + topic, exception);
            }
        });
    }
}

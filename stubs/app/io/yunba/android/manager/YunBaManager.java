/**
 * 替身：代替云巴推送 SDK 的 YunBaManager（注册表中取不到，推送服务不在本项目中重建）。
 * 用户订阅的主题记在 SharedPreferences 文件 "yunba" 的 "topics" 里。
 * 消息由广播 io.yunba.android.MESSAGE_RECEIVED_ACTION 送达应用的 YunBaReceiver。
 */
package io.yunba.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class YunBaManager {

    private static final String PREFS = "yunba";
    private static final String KEY_TOPICS = "topics";

    /**
     * 没有推送服务可连接，这里无事可做。
     */
    public static void start(Context context) {
    }

    public static void subscribe(Context context, String[] topics, IMqttActionListener listener) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> set = new HashSet<>(sp.getStringSet(KEY_TOPICS, new HashSet<String>()));
        Collections.addAll(set, topics);
        sp.edit().putStringSet(KEY_TOPICS, set).apply();
        // The listener is called before subscribe returns and gets a null token, where Paho-style
        // listeners normally receive the action's IMqttToken.
        listener.onSuccess(null);
    }

    public static void unsubscribe(Context context, String topic, IMqttActionListener listener) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> set = new HashSet<>(sp.getStringSet(KEY_TOPICS, new HashSet<String>()));
        set.remove(topic);
        sp.edit().putStringSet(KEY_TOPICS, set).apply();
        listener.onSuccess(null);
    }
}

/*
 * Turns each incoming push message into two app events and a system notification whose tap opens
 * the main screen. On the message action, it first posts a red-dot event and a second event on the
 * default EventBus for every message, whether or not the payload parses. It then reads the payload
 * as JSON with "title" and "body" fields and passes them to showNitification2. When the payload is
 * not valid JSON, the raw text is shown under a fixed title instead.
 */
package com.obveren.suyihua.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.RedMsg;
import com.obveren.suyihua.domain.event.alipayMsg;
import com.obveren.suyihua.views.activitys.MainActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class YunBaReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts this receiver gets are ignored, because only this action carries the
        // "topic" and "message" extras read below.
        if ("io.yunba.android.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            String topic = intent.getStringExtra("topic");
            String msg = intent.getStringExtra("message");

                //发送红点事件
                EventBus.getDefault().post(new RedMsg());
                // Both events are posted before parsing, so subscribers such as badge indicators
                // update even when the notification falls back to raw text.
                EventBus.getDefault().post(new alipayMsg());

            try {
                Class activity = MainActivity.class;
                    // optString returns an empty string for a missing key, so {"title":"Hi"} shows
                    // title "Hi" with empty body text rather than throwing.
                    JSONObject object = new JSONObject(msg);
                    String title = object.optString("title");
                    String body = object.optString("body");
                        showNitification2(context, activity, title, body);


            } catch (JSONException e) {
                // Fallback path: a payload such as plain text "hello" fails JSON parsing and is
                // shown as the body under the fixed title.
                showNitification2(context, MainActivity.class, "系统消息", msg);
            }
        }
    }

    /**
     * Builds an auto-cancelling notification with default sound whose tap starts clazz on top of
     * MainActivity's declared parent stack.
     */
    public void showNitification2(Context context, Class clazz, String title, String body)  {//点击通知栏事件
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(context, clazz);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // addParentStack reads MainActivity's parent declarations from the manifest, so Back from
        // the opened screen walks up that chain rather than exiting.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // and refresh its extras, not create a new one.
        PendingIntent resultpendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification normalNoti = new NotificationCompat.Builder(context)
                .setTicker("速易花")
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(body)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(resultpendingIntent).build();
        // The millisecond clock is truncated to int, so each notification gets its own id unless
        // two arrive in the same millisecond, when the later one replaces the earlier one.
        int notufyId = (int) (System.currentTimeMillis());//产生一个唯一的int值
        manager.notify(notufyId, normalNoti);
    }

}

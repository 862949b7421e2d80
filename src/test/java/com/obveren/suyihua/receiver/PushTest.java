/*
 * Robolectric test of the push receiver. It logs in a new user, opens MainActivity, then sends
 * push broadcasts and checks the notification each one raises, the unread dot and the home panel's
 * amount. The server the app talks to is started once per class, and each test ends through
 * TestServer.endTest.
 */
package com.obveren.suyihua.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.homepage.LoanSteps;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A push message: notification, unread dot and home refresh, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.endTest();
    }

    /** Sends the push broadcast; checks that it shows a notification with this title and body. */
    private static void push(String message, String title, String body) {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver is reached through this broadcast action, with the text in the message
        // extra.
        app.sendBroadcast(new Intent("io.yunba.android.MESSAGE_RECEIVED_ACTION").putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is found by title. A match must also carry this body, the app name as
        // ticker, and a tap that opens MainActivity.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            if (title.equals(shadowOf(n).getContentTitle().toString())) {
                assertEquals(body, shadowOf(n).getContentText().toString());
                assertEquals("速易花", n.tickerText.toString());
                assertEquals(MainActivity.class.getName(),
                        shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
                return;
            }
        }
        fail("no notification " + title);
    }

    @Test
    public void pushShowsNotificationAndRefreshesDotAndHome() {
        LoanSteps.token = TestServer.loginNewUser("13900010006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = main.findViewById(R.id.red_dian);
        // Waits for the dot that the server's answer turns on.
        TestServer.await(() -> dot.getVisibility() == View.VISIBLE);
        View home = main.getSupportFragmentManager().findFragmentById(R.id.content_main).getView();
        TestServer.await(() -> home.findViewById(R.id.mediacontroller_progress) != null);
        TextView price = home.findViewById(R.id.tv_price);
        // Once loaded, the home panel starts at 20000.
        TestServer.await(() -> "20000".equals(price.getText().toString()));
        ((SeekBar) home.findViewById(R.id.mediacontroller_progress)).setProgress(1234);
        // Moving the seek bar to 1234 changes the shown amount to 1200.
        assertEquals("1200", price.getText().toString());

        // read on another device: the next push clears the dot and resets the home panel
        LoanSteps.put("notice/read", "");
        // A plain-text message becomes a notification titled 系统消息, with the text as its body.
        push("您有一条新消息", "系统消息", "您有一条新消息");
        TestServer.await(() -> dot.getVisibility() == View.GONE);
        TestServer.await(() -> "20000".equals(price.getText().toString()));

        LoanSteps.step(3);  // the card is bound
        // A JSON message gives its title and body fields to the notification.
        push("{\"title\":\"银行卡绑定成功\",\"body\":\"您已成功绑定尾号0001的银行卡。\"}", "银行卡绑定成功",
                "您已成功绑定尾号0001的银行卡。");
        // With a step finished on the server, the next push turns the dot back on.
        TestServer.await(() -> dot.getVisibility() == View.VISIBLE);
    }
}

package com.obveren.suyihua.views.activitys.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.pay.llpay.MobileSecurePayer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loan states the tests start from, made through the stand-in server's API, and screen helpers. */
public class LoanSteps {
    public static String token;
    public static String tel;

    /** A logged-in user with the four required steps done (personal info, contacts, phone, card). */
    public static String ready(String tel) {
        LoanSteps.tel = tel;
        token = TestServer.loginNewUser(tel);
        for (int i = 0; i < 4; i++) step(i);
        return token;
    }

    public static void step(int i) {
        if (i == 0) {
            put("passport/editinfo", "\"facepic\":\"f\",\"idpic\":\"i\",\"idpicb\":\"b\",\"realname\":\"张三\","
                    + "\"idcard\":\"11010519491231002X\",\"education\":\"本科\",\"city\":\"北京市 东城区\",\"address\":\"示例路1号\"");
        } else if (i == 1) {
            put("approve/addcontact", "\"contact\":\"[{\\\"name\\\":\\\"甲\\\",\\\"tel\\\":\\\"13800000011\\\",\\\"type\\\":\\\"0\\\"},"
                    + "{\\\"name\\\":\\\"乙\\\",\\\"tel\\\":\\\"13800000012\\\",\\\"type\\\":\\\"1\\\"},"
                    + "{\\\"name\\\":\\\"丙\\\",\\\"tel\\\":\\\"13800000013\\\",\\\"type\\\":\\\"4\\\"}]\"");
        } else if (i == 2) {
            TestServer.get("h5/approve/done?type=1&_t=" + token);
        } else {
            put("approve/addbankinfo", "\"bankno\":\"6222020000000000001\",\"idno\":\"11010519491231002X\",\"username\":\"张三\"");
            put("approve/banknotify", "\"data\":\"{\\\"ret_code\\\":\\\"0000\\\"}\"");
        }
    }

    /** 3000 元 for 90 days, the review fee paid on the Alipay page: status 1 (审核中). */
    public static String applied(String tel) {
        ready(tel);
        alipay(put("borrow/create", "\"applymoney\":\"3000\",\"applymouth\":\"90\",\"pay\":\"1\",\"title\":\"普通信审\","
                + "\"money\":\"30\",\"icode\":\"\"").getAsJsonObject("data").getAsJsonObject("pay").get("alipay").getAsString());
        return token;
    }

    /** Reviewed: status 5. */
    public static String approved(String tel) {
        applied(tel);
        after("suyihua.review_seconds");
        return token;
    }

    /** Signed for 90 days: status 7 (提现到账中). */
    public static String signed(String tel) {
        approved(tel);
        sign();
        return token;
    }

    /** Signs the approved loan of the logged-in user for 90 days. */
    public static void sign() {
        String id = borrowId();
        put("borrow/withdrawal", "\"borrowid\":\"" + id + "\"");
        put("borrow/signpact", "\"borrowid\":\"" + id + "\",\"day\":\"90\",\"code\":\"" + TestServer.smsCode(tel) + "\"");
    }

    /** Repays instalment k through LianLian's notification, as a paid order does. */
    public static void repay(int k) throws Exception {
        JsonObject p = index().getAsJsonArray("plan").get(k).getAsJsonObject();
        JsonObject lian = put("borrow/backmoney", "\"id\":\"" + p.get("id").getAsString() + "\",\"money\":\""
                + p.get("shoudmoney").getAsLong() / 100.0 + "\"").getAsJsonObject("data").getAsJsonObject("pay").getAsJsonObject("lian");
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url("notify/lian")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"ret_code\":\"0000\",\"no_order\":\"" + lian.get("no_order").getAsString()
                + "\",\"money_order\":\"" + lian.get("money_order").getAsString() + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    /** Paid out: status 8 with three instalments of 1045 元. */
    public static String repaying(String tel) {
        signed(tel);
        after("suyihua.payout_seconds");
        return token;
    }

    /** Paid out with every instalment due at once, waited until they are overdue: status 13. */
    public static String overdue(String tel) {
        signed(tel);
        after("suyihua.payout_seconds", "suyihua.period_seconds");
        TestServer.await(() -> index().getAsJsonObject("borrow").get("status").getAsString().equals("13"));
        return token;
    }

    /** Lets the server's timed decisions happen now. */
    public static void after(String... properties) {
        String[] old = new String[properties.length];
        for (int i = 0; i < properties.length; i++) old[i] = System.setProperty(properties[i], "0");
        try {
            index();
        } finally {
            for (int i = 0; i < properties.length; i++) {
                if (old[i] == null) System.clearProperty(properties[i]);
                else System.setProperty(properties[i], old[i]);
            }
        }
    }

    /** Pays the order of the server's Alipay form on its cashier page. */
    public static void alipay(String form) {
        Matcher m = Pattern.compile("no_order=(\\w+)").matcher(form);
        assertTrue(m.find());
        TestServer.get("h5/alipay/pay?no_order=" + m.group(1));
    }

    public static JsonObject index() {
        return put("index/index", "").getAsJsonObject("data");
    }

    public static String borrowId() {
        return index().getAsJsonObject("borrow").get("id").getAsString();
    }

    public static JsonObject put(String path, String fields) {
        return TestServer.put(path, "{\"_t\":\"" + token + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}");
    }

    /** The LianLian stand-in answers paid or unpaid. */
    public static void paid(boolean paid) {
        try {
            Field f = MobileSecurePayer.class.getDeclaredField("paid");
            f.setAccessible(true);
            f.set(null, paid);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------- screens

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the condition, letting the screens lay out and run their posted work. */
    public static void until(Callable<Boolean> condition) {
        TestServer.await(() -> {
            idle();
            return condition.call();
        });
    }

    /** Waits until no Retrofit call is running and their answers have been handled. */
    public static void settle() {
        Dispatcher d = ((OkHttpClient) RetrofitManger.initRetrofit().callFactory()).dispatcher();
        until(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        idle();
    }

    public static void click(View v) {
        v.performClick();
        idle();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of the view, "" while it is not there. */
    public static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? "" : text(v);
    }

    /** Views with this id under v, in layout order (list rows included). */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> views(View v, int id) {
        List<T> out = new ArrayList<>();
        if (v.getId() == id) out.add((T) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    /** Waits for the activity the app starts next and builds it from its intent. */
    public static <T extends Activity> T open(Class<T> cls) {
        Intent i = started();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    public static Intent started() {
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Does the action and waits for the toast it leads to. */
    public static String toast(Runnable action) {
        int n = ShadowToast.shownToastCount();
        action.run();
        TestServer.await(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row the list shows at this adapter position (headers included). */
    public static View row(RecyclerView list, int position) {
        idle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position, h != null);
        return h.itemView;
    }

    /** The text of a view in a row, "" while the row is not laid out. */
    public static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        View v = h == null ? null : h.itemView.findViewById(id);
        return v == null ? "" : text(v);
    }

    /** Pulls the list down past the refresh header and lets go. */
    public static void pull(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1000, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}

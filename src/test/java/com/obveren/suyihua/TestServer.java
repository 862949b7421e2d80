package com.obveren.suyihua;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tumblr.remember.Remember;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server, started once for the JVM, and waiting for its answers. */
public class TestServer {
    private static StubServer server;
    private static final StringBuffer console = new StringBuffer();

    /** Starts the server once and points the app's base URL setting at it. */
    public static synchronized void start() {
        if (server != null) return;
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                console.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                console.append(new String(b, off, len, StandardCharsets.UTF_8));
            }
        }, true));
        server = StubServer.start(0);
        System.setProperty("suyihua.base_url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    /** Until the test ends, the server answers these paths with an HTTP error and no body. */
    public static void httpError(String... paths) {
        System.setProperty("suyihua.http_error", String.join(",", paths));
    }

    public static String url(String path) {
        return System.getProperty("suyihua.base_url") + path;
    }

    /** The last SMS code the server printed for this number. */
    public static String smsCode(String tel) {
        Matcher m = Pattern.compile("短信验证码 " + tel + ": (\\d+)").matcher(console);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PUT to the server as the app makes it; returns the answer. */
    public static JsonObject put(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            return new JsonParser().parse(read(c.getInputStream())).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String get(String path) {
        try {
            return read(new URL(url(path)).openStream());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toString("UTF-8");
    }

    /**
     * Ends a test as the end of the app's process would. Every window still open is closed: an
     * answer or a countdown tick that comes later would otherwise lay out a screen of this test
     * while Robolectric sets up the next one, before it has an application. A new EventBus, so
     * that no screen of this test gets events; ButterKnife takes clicks again if its re-enabling
     * post was dropped with the looper.
     */
    public static void endTest() {
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("suyihua.http_error");
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View window : new ArrayList<>(windows.getWindowViews())) windows.removeView(window, true);
        try {
            java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
            f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.set(null, true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user through the server and stores the login as LoginActivity does. */
    public static String loginNewUser(String tel) {
        put("phone/code", "{\"tel\":\"" + tel + "\"}");
        JsonObject r = put("passport/register", "{\"tel\":\"" + tel + "\",\"password\":\"123456\",\"code\":\""
                + smsCode(tel) + "\"}");
        String token = r.getAsJsonObject("data").get("token").getAsString();
        Remember.putBoolean("login_status", true);
        Remember.putString("token_value", token);
        Remember.putString("userid", r.getAsJsonObject("data").getAsJsonObject("pass").get("id").getAsString());
        return token;
    }
}

/*
 * Robolectric tests cover registering, logging in and resetting a forgotten password, and they
 * supply static helpers that the other test classes import. type() fills a field, click() idles
 * the main looper and clears toasts before clicking, and expect() clicks and then compares the
 * next toast. subscribed() reads the push-topic set, and logIn() completes the login form and
 * checks the stored session. Each test sets the server up through TestServer, makes endpoints fail
 * with httpError(paths) and clears them with httpError(), then walks a screen's validation
 * messages in order.
 */
package com.obveren.suyihua.views.activitys.user;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.WebActivity;
import com.tumblr.remember.Remember;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in and reset a forgotten password against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.endTest();
    }

    /**
     * The view must be an EditText, or the cast throws. Only the text is replaced, and nothing is
     * clicked.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks after idling the main looper (ButterKnife ignores clicks until then) and clearing toasts. */
    public static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing toasts first means expect() waits for a toast from this click, not an earlier
        // one.
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    /** Clicks and waits for the toast, from the screen or from the server's answer. */
    public static void expect(Activity a, int id, String toast) {
        click(a, id);
        // Any toast ends the wait, so if another toast appears first the assertion below fails on
        // its text.
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Topics are kept as a string set under "topics" in the "yunba" preferences. With no set
     * stored, the empty default makes the answer false.
     */
    public static boolean subscribed(String topic) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("yunba", Context.MODE_PRIVATE)
                .getStringSet("topics", Collections.<String>emptySet()).contains(topic);
    }

    /** Logs in on the login screen; checks the stored session and the push topic; returns the home screen. */
    public static MainActivity logIn(LoginActivity login, String tel, String password) {
        type(login, R.id.phonenumber, tel);
        type(login, R.id.password, password);
        expect(login, R.id.login, "登录成功");
        assertTrue(Remember.getBoolean("login_status", false));
        assertFalse(Remember.getString("token_value", "").isEmpty());
        String id = Remember.getString("userid", "");
        // login_info must be the JSON {"id":...} carrying the same id as the stored userid.
        assertEquals("{\"id\":\"" + id + "\"}", Remember.getString("login_info", ""));
        assertTrue(subscribed("user_" + id));
        // A successful login starts MainActivity; open() returns it.
        return open(MainActivity.class);
    }

    @Test
    public void registerSendsCodeAndLogsIn() {
        String tel = "13900010001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        RegisterActivity reg = open(RegisterActivity.class);
        click(reg, R.id.tv_disclaime_rstatement);
        WebActivity web = open(WebActivity.class);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("http://app.example/h5/xieyi", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        click(reg, R.id.ll_agreement);
        DisclaimerStatementActivity statement = open(DisclaimerStatementActivity.class);
        // The statement text sits in the ScrollView at index 1 of the back button's grandparent.
        // Its TextView must keep a blank line between paragraphs, shown by "。\n\n2. ".
        ScrollView scroll = (ScrollView) ((ViewGroup) statement.findViewById(R.id.back).getParent().getParent()).getChildAt(1);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("。\n\n2. "));

        // The clickable flag only tracks the form state; performClick still runs the listener, so
        // the validation toasts below still appear.
        assertFalse(reg.findViewById(R.id.btn_register).isClickable());
        // Register checks run in this order: phone present, code present, password present, phone
        // well formed. The send-code button checks only the phone.
        expect(reg, R.id.btn_register, "请输入手机号");
        expect(reg, R.id.send_Verificationcode, "请输入手机号码");
        type(reg, R.id.phonenumber, "1390001");
        expect(reg, R.id.send_Verificationcode, "请输入正确的手机号码");
        expect(reg, R.id.btn_register, "请输入验证码");
        type(reg, R.id.input_Verificationcode, "000000");
        expect(reg, R.id.btn_register, "请输入密码");
        type(reg, R.id.password, "123456");
        // A seven-digit phone fails the format check only once the other fields are filled.
        expect(reg, R.id.btn_register, "请输入正确的手机号码");
        type(reg, R.id.phonenumber, tel);
        assertTrue(reg.findViewById(R.id.btn_register).isClickable());
        // A well-formed code that the server did not send is rejected by the server.
        expect(reg, R.id.btn_register, "验证码错误");
        TestServer.httpError("phone/code", "passport/register");
        expect(reg, R.id.btn_register, "系统错误");
        expect(reg, R.id.send_Verificationcode, "系统错误");
        TestServer.httpError();

        expect(reg, R.id.send_Verificationcode, "发送验证码成功");
        TextView send = reg.findViewById(R.id.send_Verificationcode);
        // After a successful send the button counts down, so its text shows a number from 50 to 59
        // before "秒后重新发送".
        TestServer.await(() -> send.getText().toString().matches("5\\d秒后重新发送"));
        // TestServer returns the code it sent to this phone.
        type(reg, R.id.input_Verificationcode, TestServer.smsCode(tel));
        expect(reg, R.id.btn_register, "注册成功");
        assertTrue(Remember.getBoolean("login_status", false));
        assertFalse(Remember.getString("token_value", "").isEmpty());
        assertTrue(subscribed("user_" + Remember.getString("userid", "")));
        assertTrue(reg.isFinishing());
        open(MainActivity.class);
    }

    @Test
    public void lockedTabsAndBellOpenLoginThenLogIn() {
        String tel = "13900010002";
        TestServer.loginNewUser(tel);
        // The session stays stored but is marked logged out, so the locked parts of the app send
        // the user to the login screen.
        Remember.putBoolean("login_status", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.toolbar_menu_right);
        open(LoginActivity.class);
        CommonTabLayout tabs = main.findViewById(R.id.tabs);
        // Tapping the locked me tab leaves the home tab selected and opens the login screen
        // instead.
        tabs.getChildAt(MainActivity.TAB_ME).performClick();
        assertTrue(tabs.getChildAt(MainActivity.TAB_MAININDEX).isSelected());
        LoginActivity login = open(LoginActivity.class);

        // Login checks run in this order: phone present, phone well formed, password present;
        // after that the server checks the password.
        expect(login, R.id.login, "请输入手机号码");
        type(login, R.id.phonenumber, "1390001");
        expect(login, R.id.login, "请输入正确的手机号码");
        type(login, R.id.phonenumber, tel);
        expect(login, R.id.login, "请输入密码");
        type(login, R.id.password, "654321");
        expect(login, R.id.login, "密码错误");
        TestServer.httpError("passport/login");
        expect(login, R.id.login, "系统错误");
        TestServer.httpError();
        // "123456" is the password TestServer.loginNewUser gave this user.
        logIn(login, tel, "123456");
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        String tel = "13900010003";
        TestServer.loginNewUser(tel);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.Forget_password);
        FindPasswordActivity find = open(FindPasswordActivity.class);
        expect(find, R.id.send_Verificationcode, "手机号码不能为空");
        type(find, R.id.input_phonenumber, "1390001");
        expect(find, R.id.send_Verificationcode, "请输入正确的手机号码");
        type(find, R.id.input_phonenumber, tel);
        expect(find, R.id.Reset_password, "验证码不能为空");
        TestServer.httpError("phone/code");
        expect(find, R.id.send_Verificationcode, "系统错误");
        TestServer.httpError();
        expect(find, R.id.send_Verificationcode, "发送验证码成功");
        type(find, R.id.input_Verificationcode, TestServer.smsCode(tel));
        // A plain click is used because success moves on to SetPasswordActivity rather than
        // showing a toast to wait for.
        click(find, R.id.Reset_password);

        SetPasswordActivity set = open(SetPasswordActivity.class);
        expect(set, R.id.Reset_password, "请设置密码");
        // On this screen input_phonenumber holds the new password and input_Verificationcode its
        // confirmation.
        type(set, R.id.input_phonenumber, "65432");
        expect(set, R.id.Reset_password, "密码长度不能小于6位");
        type(set, R.id.input_phonenumber, "654321");
        expect(set, R.id.Reset_password, "请确认密码");
        type(set, R.id.input_Verificationcode, "654320");
        expect(set, R.id.Reset_password, "两次密码输入不一致");
        type(set, R.id.input_Verificationcode, "654321");
        TestServer.httpError("passport/forgetpassword");
        expect(set, R.id.Reset_password, "系统错误");
        TestServer.httpError();
        expect(set, R.id.Reset_password, "设置成功");
        LoginActivity again = open(LoginActivity.class);
        type(again, R.id.phonenumber, tel);
        type(again, R.id.password, "123456");
        // After the reset the old password "123456" is refused and only "654321" logs in.
        expect(again, R.id.login, "密码错误");
        logIn(again, tel, "654321");
    }
}

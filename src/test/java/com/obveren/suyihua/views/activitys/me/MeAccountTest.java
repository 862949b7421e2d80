/*
 * Robolectric tests drive the 我的 tab of MainActivity into the settings and about screens, using
 * TestServer to log a fresh user in and to make chosen endpoints fail. Each test starts from me(),
 * which logs in, subscribes the user's push topic, builds MainActivity, selects the me tab and
 * clicks one row. open() then returns the screen that click started. The password change and the
 * logout both finish in assertLoggedOut, which checks the stored session, the topic subscription
 * and that MainActivity is finishing.
 */
package com.obveren.suyihua.views.activitys.me;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.flyco.tablayout.CommonTabLayout;
import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.utils.YunBaUtils;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.user.LoginActivity;
import com.obveren.suyihua.views.activitys.user.UpdatePasswordActivity;
import com.tumblr.remember.Remember;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.open;
import static com.obveren.suyihua.views.activitys.user.AccountTest.click;
import static com.obveren.suyihua.views.activitys.user.AccountTest.expect;
import static com.obveren.suyihua.views.activitys.user.AccountTest.subscribed;
import static com.obveren.suyihua.views.activitys.user.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 我的 → 设置 (change password, log out) and 我的 → 关于我们, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MeAccountTest {
    @BeforeClass
    public static void server() {
        // Runs once for the whole class, which is why it is static; every test in the class talks
        // to this one server.
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.endTest();
    }

    /** A logged-in user (push topic subscribed as at login) on the 我的 tab; clicks the row with this id. */
    private static MainActivity me(String tel, int row) {
        TestServer.loginNewUser(tel);
        // The topic name is "user_" plus the stored userid. Subscribing here gives assertLoggedOut
        // a subscription it can see being removed.
        YunBaUtils.subscribeUserIdTopic(RuntimeEnvironment.getApplication(), "user_" + Remember.getString("userid", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CommonTabLayout) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        // The tab fills its rows after the click returns, so the test waits until the row view
        // exists before clicking it.
        TestServer.await(() -> main.findViewById(row) != null);
        click(main, row);
        return main;
    }

    private static void assertLoggedOut(MainActivity main, String topic) {
        // The default is true, so a missing key fails this check just as a stored true would.
        assertFalse(Remember.getBoolean("login_status", true));
        // Token storage must hold the empty string; the null default makes a missing key fail as
        // well, because "" never equals null.
        assertEquals("", Remember.getString("token_value", null));
        assertFalse(subscribed(topic));
        assertTrue(main.isFinishing());
    }

    @Test
    public void changePasswordLogsOut() {
        MainActivity main = me("13900010004", R.id.ll_setting);
        // The topic is captured while the user is still logged in, so the later check names the
        // same topic that was subscribed.
        String topic = "user_" + Remember.getString("userid", "");
        MySettingActivity setting = open(MySettingActivity.class);
        click(setting, R.id.ll_updatapassword);
        UpdatePasswordActivity update = open(UpdatePasswordActivity.class);
        // Clicking with every field empty must produce no toast at all; click() cleared toasts
        // first, so any toast here would come from this click.
        click(update, R.id.btn_register);
        assertNull(ShadowToast.getLatestToast());
        // The field ids are reused: phonenumber holds the original password,
        // input_Verificationcode the new one and password the confirmation. A single space counts
        // as no original password.
        type(update, R.id.phonenumber, " ");
        type(update, R.id.input_Verificationcode, "12345");
        type(update, R.id.password, "12345");
        expect(update, R.id.btn_register, "请输入原始密码");
        type(update, R.id.phonenumber, "111111");
        // Checks run in this order: original password present, new password at least 6 characters
        // ("12345" has 5), the two new entries equal, new differs from original. Only after these
        // does the server check the original.
        expect(update, R.id.btn_register, "新密码至少6位");
        type(update, R.id.input_Verificationcode, "654321");
        expect(update, R.id.btn_register, "新密码两次输入不一致");
        type(update, R.id.input_Verificationcode, "111111");
        type(update, R.id.password, "111111");
        expect(update, R.id.btn_register, "新旧密码不能相同");
        // Every local check passes here, so the server answers that "111111" is not the original;
        // the user was created with "123456".
        type(update, R.id.input_Verificationcode, "654321");
        type(update, R.id.password, "654321");
        expect(update, R.id.btn_register, "原始密码错误");
        type(update, R.id.phonenumber, "123456");
        TestServer.httpError("passport/editpassword");
        expect(update, R.id.btn_register, "系统错误");
        // With no paths the injected error is cleared, so the same click now reaches the server
        // and succeeds.
        TestServer.httpError();
        expect(update, R.id.btn_register, "密码修改成功,下次请使用新密码进行登录");
        assertLoggedOut(main, topic);
        // A successful change also starts the login screen.
        open(LoginActivity.class);
    }

    @Test
    public void logOutAfterConfirm() {
        MainActivity main = me("13900010005", R.id.ll_setting);
        String topic = "user_" + Remember.getString("userid", "");
        MySettingActivity setting = open(MySettingActivity.class);
        click(setting, R.id.ll_finshlogin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录", ((TextView) dialog.findViewById(R.id.tv_upgrade_text)).getText().toString());
        // The confirming action is on the view with id btn_cancel. Clicking it performs the logout
        // that assertLoggedOut checks.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertLoggedOut(main, topic);
        open(LoginActivity.class);
    }

    @Test
    public void aboutShowsRoundedIconAndVersion() {
        MainActivity main = me("13900010007", R.id.ll_me_guanyu);
        GuanYuActivity about = open(GuanYuActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.toolbar_title)).getText().toString());
        // The about screen shows the version name, which is "1.0" here.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.banben)).getText().toString());
        ImageView logo = about.findViewById(R.id.logo);
        // Glide sets the logo asynchronously, so the test waits until the ImageView holds a
        // GlideDrawable.
        TestServer.await(() -> logo.getDrawable() instanceof GlideDrawable);
    }
}

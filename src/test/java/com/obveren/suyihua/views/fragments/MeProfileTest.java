/*
 * Checks what the 我的 tab of MainActivity shows for a user created on TestServer: name, phone,
 * verified badge, portrait and the scrolling loan ticker, as well as how the tab copes with HTTP
 * errors and with a view made again. Each test logs in a new user and may store profile and bank
 * data through TestServer.put. It then opens the tab with meTab and waits with TestServer.await
 * until the server data reaches the views. The tests drive the main looper themselves through
 * shadowOf(getMainLooper()), both inside meTab and after each test.
 */
package com.obveren.suyihua.views.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.domain.event.RzMsg;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.homepage.LoanSteps;
import com.obveren.suyihua.views.widght.ScrollBanner;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab shows the profile from the server. */
@RunWith(RobolectricTestRunner.class)
public class MeProfileTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.endTest();
    }

    @After
    public void idle() {
        // Runs whatever is still queued on the main looper so it does not spill into the next
        // test; JUnit sets no order between this method and tearDown.
        shadowOf(getMainLooper()).idle();
    }

    /** MainActivity → 我的: the tab. */
    private static Fragment meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        // Lets the work the click posted to the main thread run before the fragment manager is
        // searched.
        shadowOf(getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return f;
        }
        throw new AssertionError("no 我的 tab");
    }

    @Test
    public void meTabShowsNamePortraitPhoneBadgeAndTicker() {
        String tel = "13900040001";
        // The returned token is sent as _t in each profile request below.
        String t = TestServer.loginNewUser(tel);
        String pic = TestServer.url("files/splash.png");
        // The same picture URL serves as the face photo and both ID photos; realname 李四 is what
        // tv_username must show.
        TestServer.put("passport/editinfo", "{\"_t\":\"" + t + "\",\"facepic\":\"" + pic + "\",\"idpic\":\"" + pic
                + "\",\"idpicb\":\"" + pic + "\",\"realname\":\"李四\",\"idcard\":\"110105199001011234\","
                + "\"education\":\"本科\",\"city\":\"北京\",\"address\":\"示例路2号\"}");
        TestServer.put("approve/addbankinfo", "{\"_t\":\"" + t + "\",\"username\":\"李四\","
                + "\"idno\":\"110105199001011234\",\"bankno\":\"6222000000000001\"}");
        // data is itself a JSON string, so its quotes are escaped twice, once for the JSON and
        // once for Java.
        TestServer.put("approve/banknotify", "{\"_t\":\"" + t + "\",\"data\":\"{\\\"ret_code\\\":\\\"0000\\\"}\"}");

        final View me = meTab().getView();
        final View badge = me.findViewById(R.id.renzheng);
        // Waiting for the badge makes the checks below run against the server's profile rather
        // than the layout's initial text.
        TestServer.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("李四", ((TextView) me.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(tel, ((TextView) me.findViewById(R.id.tv_personal_data)).getText().toString());
        final ImageView portrait = (ImageView) me.findViewById(R.id.iv_portrait);
        // The portrait comes through Glide from the stored picture URL, so it gets its own wait.
        TestServer.await(() -> portrait.getDrawable() instanceof GlideDrawable);

        ScrollBanner banner = (ScrollBanner) me.findViewById(R.id.scroll_banner);
        View first = banner.getCurrentView();
        // A ticker line is one character, 先生 or 女士, 成功借款, a number and 元.
        assertTrue(((TextView) first).getText().toString().matches(".(先生|女士)成功借款\\d+元"));
        // Moving the looper clock on by three seconds lets the ticker's scheduled switch run, so a
        // different view is current.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotSame(first, banner.getCurrentView());
        assertTrue(((TextView) banner.getCurrentView()).getText().toString().matches(".(先生|女士)成功借款\\d+元"));
    }

    @Test
    public void nameRowHiddenWithoutRealname() {
        TestServer.loginNewUser("13900040002");
        View me = meTab().getView();
        final TextView phone = (TextView) me.findViewById(R.id.tv_personal_data);
        TestServer.await(() -> phone.getText().toString().equals("13900040002"));
        // This is asserted after the phone wait, so GONE comes from a profile without realname and
        // not from the view before loading.
        assertEquals(View.GONE, me.findViewById(R.id.ll_name).getVisibility());
    }

    @Test
    public void httpErrorsAndAViewMadeAgain() {
        String tel = "13900019201";
        TestServer.loginNewUser(tel);
        // approve/info fails here, yet the phone must still appear, as checked after the System
        // Error！ toast.
        TestServer.httpError("approve/info");
        Fragment me = meTab();
        TestServer.await(() -> "System Error！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(tel, ((TextView) me.getView().findViewById(R.id.tv_personal_data)).getText().toString());
        TestServer.httpError("passport/info");
        // RzMsg is posted while passport/info fails; settle lets what it starts finish before
        // httpError() clears the failures.
        EventBus.getDefault().post(new RzMsg());
        LoanSteps.settle();
        TestServer.httpError();

        // the view made again while the fragment stays, as a pager or the back stack does
        me.getFragmentManager().beginTransaction().detach(me).commitNow();
        me.getFragmentManager().beginTransaction().attach(me).commitNow();
        // The phone is read from the rebuilt view, which must show the number again.
        final TextView phone = (TextView) me.getView().findViewById(R.id.tv_personal_data);
        TestServer.await(() -> phone.getText().toString().equals(tel));
    }
}

/*
 * Robolectric tests of the home page inside MainActivity, on a screen 2000dp tall. They cover the
 * limit panel a visitor sees, the activity rows and their links, and the panels that follow a loan
 * through review, payout and repayment. The loan moves forward through TestServer's system
 * properties review_seconds, payout_seconds and review_refused, and the page shows each change on
 * pull to refresh. LoanSteps supplies setup, waiting and row lookup.
 */
package com.obveren.suyihua.views.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.WebActivity;
import com.obveren.suyihua.views.activitys.homepage.AuthenticationActivity;
import com.obveren.suyihua.views.activitys.homepage.HomeWebActivity;
import com.obveren.suyihua.views.activitys.homepage.LoanSteps;
import com.obveren.suyihua.views.activitys.user.LoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.click;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.row;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.text;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home page, its limit panel, the panel of each loan status, activities, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LoanHomeTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void timing() {
        // System properties are process-wide, so they are cleared after every test; otherwise a
        // later test's loan would skip or fail review.
        System.clearProperty("suyihua.review_seconds");
        System.clearProperty("suyihua.payout_seconds");
        System.clearProperty("suyihua.review_refused");
        TestServer.endTest();
    }

    @Test
    public void visitorSeesTheLimitPanelAndActivities() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Until the limit arrives the price text differs, so the test waits for the visitor's full
        // limit of 20000.
        until(() -> text(main, R.id.tv_price).equals("20000"));
        SeekBar amount = main.findViewById(R.id.mediacontroller_progress);
        assertEquals(20000, amount.getMax());
        // The shown amount is the progress rounded down to a hundred, with a floor of 500: 350
        // shows "500" and 12345 shows "12300".
        amount.setProgress(350);
        assertEquals("500", text(main, R.id.tv_price));
        amount.setProgress(12345);
        assertEquals("12300", text(main, R.id.tv_price));
        // A visitor who taps borrow is sent to the login screen.
        click(main.findViewById(R.id.tv_jiekuan));
        assertEquals(LoginActivity.class.getName(), LoanSteps.started().getComponent().getClassName());

        RecyclerView list = main.findViewById(R.id.mPullToRefreshRecyclerView);
        until(() -> LoanSteps.rowText(list, 4, R.id.tv_content).equals("借款新手指南"));
        LoanSteps.settle();
        // Row 2 carries its own content and opens HomeWebActivity with title and content extras.
        // Row 4 is a link and opens WebActivity with a path built by TestServer.url.
        click(row(list, 2).findViewById(R.id.item_hilecenter_ll));
        Intent content = LoanSteps.started();
        assertEquals(HomeWebActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("新用户专享：极速审核", content.getStringExtra("title"));
        assertTrue(content.getStringExtra("content").contains("选择极速信审"));
        click(row(list, 4).findViewById(R.id.item_hilecenter_ll));
        Intent link = LoanSteps.started();
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("借款新手指南", link.getStringExtra("title"));
        assertEquals(TestServer.url("h5/help?id=1"), link.getStringExtra("path"));
    }

    @Test
    public void panelsFollowTheLoanOnPullToRefresh() {
        // LoanSteps.applied leaves this user with a loan under review.
        LoanSteps.applied("13900030020");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.mPullToRefreshRecyclerView);
        until(() -> text(main, R.id.shenhe_tv_time).equals("您的借款申请正在审核中，请耐心等待"));
        // onResume's list call and the status answer's race on first show (the last to arrive wins)
        LoanSteps.settle();

        // With zero review seconds the next status request finds the loan approved, showing the
        // 3-month term and a different row 2.
        System.setProperty("suyihua.review_seconds", "0");
        LoanSteps.pull(list);
        until(() -> text(main, R.id.tv_3geyue).equals("3个月")
                && LoanSteps.rowText(list, 2, R.id.tv_content).equals("邀请好友赚佣金"));
        assertEquals("提现", text(main, R.id.tv_tixian));

        // After signing, the payout is pending, so the withdraw and term buttons show a waiting
        // state and cannot be clicked.
        LoanSteps.sign();
        LoanSteps.pull(list);
        until(() -> text(main, R.id.tv_tixian).equals("提现到账中"));
        assertFalse(main.findViewById(R.id.tv_tixian).isClickable());
        assertFalse(main.findViewById(R.id.tv_2geyur).isClickable());

        // With zero payout seconds the loan is paid out and the panel switches to repayment, with
        // the amount due and one row per installment.
        System.setProperty("suyihua.payout_seconds", "0");
        LoanSteps.pull(list);
        until(() -> text(main, R.id.tv_price).equals("3135.0"));
        RecyclerView dates = main.findViewById(R.id.lv_huankuanriqi);
        until(() -> LoanSteps.rowText(dates, 2, R.id.tv_shiqi).equals("3期："));
        // The repay button changes the home toolbar title to 还款.
        click(main.findViewById(R.id.tv_huankuan));
        assertEquals("还款", text(main, R.id.toolbar_title));
    }

    @Test
    public void refusedReviewGoesBackToBorrowing() {
        LoanSteps.applied("13900030021");
        // The review is refused as soon as it is checked, so the first screen already shows the
        // refusal panel with its return button.
        System.setProperty("suyihua.review_refused", "true");
        System.setProperty("suyihua.review_seconds", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.findViewById(R.id.tv_fanhuishouye) != null);
        click(main.findViewById(R.id.tv_fanhuishouye));
        // Returning restores the limit panel and removes the refusal button.
        until(() -> text(main, R.id.tv_price).equals("20000"));
        assertNull(main.findViewById(R.id.tv_fanhuishouye));
        // A logged-in user who taps borrow now goes to AuthenticationActivity instead of the login
        // screen.
        click(main.findViewById(R.id.tv_jiekuan));
        assertEquals(AuthenticationActivity.class.getName(), LoanSteps.started().getComponent().getClassName());
    }
}

/*
 * Drives the repayment screens of MainActivity under Robolectric against TestServer, which is
 * started once for the class, and checks the 还款 list, its toasts and the pay popup. Each test
 * first brings a fresh account to a loan state through LoanSteps (ready, overdue or repaying). It
 * then builds MainActivity, opens the tab at TAB_TWO and finds its RepayMentFragment with
 * repayTab. LoanSteps.paid decides whether the payment step succeeds: tests turn it on before the
 * clicks that should succeed, and the @After hook turns it off again. The h2000dp qualifier gives
 * a tall screen, because RecyclerView creates views only for rows that fit.
 */
package com.obveren.suyihua.views.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.domain.event.RePayMsg;
import com.obveren.suyihua.domain.event.alipayMsg;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.homepage.LoanSteps;
import com.obveren.suyihua.views.activitys.homepage.TheLetterActivity;
import com.obveren.suyihua.views.popwindow.PayPopWindow;
import com.tumblr.remember.Remember;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.click;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.row;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.rowText;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.text;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.toast;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Repay an instalment on the 还款 tab; the repay-method popup when opened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LoanRepayTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void unpaid() {
        // Runs after every test, pass or fail, so a paid(true) left on by one test cannot make the
        // expected failures of the next one succeed.
        LoanSteps.paid(false);
        TestServer.endTest();
    }

    @Test
    public void repayAnInstalmentAfterPayingTheReviewFee() {
        LoanSteps.ready("13900030030");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.tabs);
        click(tabs.getChildAt(MainActivity.TAB_TWO));
        View repay = repayTab(main).getView();
        // The 还款 tab is first seen in its empty state and the loan is made further down, so this
        // same fragment has to pick up the new plan later.
        until(() -> repay.findViewById(R.id.ll_no_news).getVisibility() == View.VISIBLE);
        // btn_jiekuan on the empty state leads to the 首页 tab, which the toolbar title shows.
        click(repay.findViewById(R.id.btn_jiekuan));
        assertEquals("首页", text(main, R.id.toolbar_title));
        click(tabs.getChildAt(MainActivity.TAB_TWO));

        // the review fee paid by LianLian after the 还款 tab was made
        Remember.putString("Immediateborrowing", "{\"price\":\"3000\",\"mouth\":\"90\"}");
        TheLetterActivity letter = Robolectric.buildActivity(TheLetterActivity.class).setup().get();
        // Payment is allowed for this click only and switched off at once, because the second
        // repay click below expects the failing answer 支付服务不可用，请稍后再试.
        LoanSteps.paid(true);
        assertEquals("支付成功！", toast(() -> click(letter.findViewById(R.id.baocun_btn))));
        LoanSteps.paid(false);
        LoanSteps.settle();
        LoanSteps.after("suyihua.review_seconds");
        LoanSteps.sign();
        LoanSteps.after("suyihua.payout_seconds");
        EventBus.getDefault().post(new alipayMsg()); // as the push message of the payout does

        RecyclerView list = repay.findViewById(R.id.mPullToRefreshRecyclerView);
        // Rows are read by adapter position: row 1 holds the total and rows 2 to 4 hold the three
        // instalments, so 第3期 in row 4 shows that the whole plan has been bound.
        until(() -> rowText(list, 4, R.id.tv_qixian).equals("第3期"));
        // 3135.0 is the sum of the three instalments, 3 × 1045.00.
        assertEquals("3135.0", rowText(list, 1, R.id.tv_price));
        // shoudtime is in seconds, hence the × 1000 for Date; SimpleDateFormat formats it in the
        // JVM's default time zone.
        long due = LoanSteps.index().getAsJsonArray("plan").get(0).getAsJsonObject().get("shoudtime").getAsLong();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(due * 1000)) + " 自动代扣",
                rowText(list, 2, R.id.tv_time));
        assertEquals("还款金额1045.00元", rowText(list, 2, R.id.tv_huankuan_price));
        // A plan paid on time has no penalty, so the 违约金 line stays hidden; the overdue test
        // checks the opposite.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_lixi).getVisibility());

        TestServer.httpError("borrow/backmoney");
        assertEquals("系统错误", toast(() -> click(row(list, 2).findViewById(R.id.btn_huankuan))));
        // httpError() with no path ends the failure, so the next click gets past borrow/backmoney
        // and meets the payment answer for paid(false).
        TestServer.httpError();
        assertEquals("支付服务不可用，请稍后再试", toast(() -> click(row(list, 2).findViewById(R.id.btn_huankuan))));
        // After the failed payment the instalment must still be open, and it is read once pending
        // work has settled.
        LoanSteps.settle();
        assertEquals("主动还款", rowText(list, 2, R.id.btn_huankuan));
        LoanSteps.paid(true);
        assertEquals("还款成功!", toast(() -> click(row(list, 2).findViewById(R.id.btn_huankuan))));
        until(() -> rowText(list, 2, R.id.btn_huankuan).equals("已还款"));
        // Only the clicked instalment changes; the next one, in row 3, can still be repaid.
        assertEquals("主动还款", rowText(list, 3, R.id.btn_huankuan));
        LoanSteps.settle();
        // Clicking a settled instalment again is refused with the 您已还款 toast.
        assertEquals("您已还款", toast(() -> click(row(list, 2).findViewById(R.id.btn_huankuan))));
    }

    @Test
    public void overdueInstalmentIsRepaidWithItsPenalty() {
        LoanSteps.overdue("13900030032");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_TWO));
        RepayMentFragment repay = repayTab(main);
        // the view made again while the fragment stays, as a pager or the back stack does
        main.getSupportFragmentManager().beginTransaction().detach(repay).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(repay).commitNow();
        // The list is looked up after the attach, because detaching drops the old view and the
        // fragment builds a new one.
        RecyclerView list = repay.getView().findViewById(R.id.mPullToRefreshRecyclerView);
        // The test waits on the penalty text so that the overdue figures are bound before they are
        // checked.
        until(() -> rowText(list, 2, R.id.tv_lixi).equals("违约金:5.23元"));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tv_lixi).getVisibility());
        // 1050.23 is the 1045.00 instalment plus its 5.23 penalty.
        assertEquals("还款金额1050.23元", rowText(list, 2, R.id.tv_huankuan_price));
        // 3150.69 is 3 × 1050.23, so the total carries the penalty on every instalment.
        assertEquals("3150.69", rowText(list, 1, R.id.tv_price));
        LoanSteps.paid(true);
        assertEquals("还款成功!", toast(() -> click(row(list, 2).findViewById(R.id.btn_huankuan))));
        until(() -> rowText(list, 2, R.id.btn_huankuan).equals("已还款"));
        // With the index reload failing, the refresh that RePayMsg starts must leave the tab on
        // its empty state.
        TestServer.httpError("index/index");
        EventBus.getDefault().post(new RePayMsg());
        until(() -> repay.getView().findViewById(R.id.ll_no_news).getVisibility() == View.VISIBLE);
    }

    @Test
    public void payPopWindowWhenOpened() {
        LoanSteps.repaying("13900030031");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsonObject plan = LoanSteps.index().getAsJsonArray("plan").get(0).getAsJsonObject();
        // The popup is built straight from the first plan entry's amount and id and the LoanSteps
        // token, with the activity passed twice, instead of being opened from the list.
        PayPopWindow pop = new PayPopWindow(main, main, plan.get("shoudmoney").getAsString(),
                plan.get("id").getAsString(), LoanSteps.token);
        pop.showAtLocation(main.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View v = pop.getContentView();
        // shoudmoney 1045 is shown with one decimal, followed by 元.
        assertEquals("1045.0元", text(v.findViewById(R.id.tv_price)));
        // The WeChat and Alipay rows answer with a toast naming the method; the bank-card row is
        // the one exercised for an actual repay.
        assertEquals("微信支付", toast(() -> click(v.findViewById(R.id.ll_weixin))));
        assertEquals("支付宝支付", toast(() -> click(v.findViewById(R.id.ll_zhifubao))));
        TestServer.httpError("borrow/backmoney");
        assertEquals("系统错误", toast(() -> click(v.findViewById(R.id.ll_yinhangka))));
        TestServer.httpError();
        LoanSteps.paid(true);
        assertEquals("还款成功!", toast(() -> click(v.findViewById(R.id.ll_yinhangka))));
        // After the payment, the first instalment in the server's index has status 2.
        assertEquals("2", LoanSteps.index().getAsJsonArray("plan").get(0).getAsJsonObject().get("status").getAsString());
        click(v.findViewById(R.id.iv_close));
        assertFalse(pop.isShowing());
    }

    private static RepayMentFragment repayTab(MainActivity main) {
        // Finds the fragment by type among those the activity's manager holds; the AssertionError
        // fails the test plainly if the 还款 tab was never added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RepayMentFragment) return (RepayMentFragment) f;
        }
        throw new AssertionError("no 还款 tab");
    }
}

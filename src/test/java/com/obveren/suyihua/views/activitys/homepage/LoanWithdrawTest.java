/*
 * Drives the withdrawal of an approved loan against TestServer: MainActivity loads the fees for
 * the chosen term, its withdraw button opens HeTongActivity on the contract page, and an SMS code
 * entered in the contract's dialog signs the loan and opens WithdrawSuccessActivity. Each test
 * first puts the user's loan into a state through LoanSteps, then builds the screens and waits
 * with LoanSteps helpers for the network answers to land. The tests also show that HTTP failures,
 * a wrong code and a payout still under way leave the screens as they were. The h2000dp qualifier
 * gives a tall screen, so views far down the layout are laid out and can be read.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.click;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.open;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.text;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.toast;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw an approved loan from the home page through the contract screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LoanWithdrawTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Test one sets payout_seconds to 0, and this clears it so the next test again waits out the
     * server's payout delay; endTest then resets the server.
     */
    @After
    public void timing() {
        System.clearProperty("suyihua.payout_seconds");
        TestServer.endTest();
    }

    @Test
    public void withdrawAnApprovedLoanThroughTheContract() {
        // Approval leaves the loan at status 5, the state the home page needs to offer the
        // withdraw button.
        LoanSteps.approved("13900030010");
        // as the hub cached it while the user applied
        Remember.putString("UIRIKDANVBSH", LoanSteps.put("approve/info", "").toString());
        // With a zero payout delay, signing pays the loan out at once, so the success screen below
        // shows 提现成功 and the plan already holds its instalments.
        System.setProperty("suyihua.payout_seconds", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2910.0 is 3000 less the 60 and 30 fees asserted below; waiting on it means the fee
        // answer has been drawn.
        until(() -> text(main, R.id.tv_fengxianguanli).equals("到账金额:2910.0元"));
        assertEquals("1个月", text(main, R.id.tv_1geyur));
        assertEquals("3个月", text(main, R.id.tv_3geyue));
        assertEquals("3000.0", text(main, R.id.tv_price));
        assertEquals("借款利息 :45.0元", text(main, R.id.tv_guanlifei));
        assertEquals("账户管理费:60.0元", text(main, R.id.tv_daozhangjine));
        assertEquals("建立档案费:30.0元", text(main, R.id.tv_qitianlixi));
        click(main.findViewById(R.id.tv_2geyur));
        // Picking tv_2geyur reloads the fees, and the interest doubles from 45.0 to 90.0.
        until(() -> text(main, R.id.tv_guanlifei).equals("借款利息 :90.0元"));

        click(main.findViewById(R.id.tv_tixian));
        HeTongActivity contract = open(HeTongActivity.class);
        String url = contract.getIntent().getStringExtra("url");
        // The contract page is keyed by the loan id that index/index reports for this user.
        assertTrue(url.endsWith("/h5/pact?borrowid=" + LoanSteps.borrowId()));
        assertEquals(url, shadowOf((WebView) contract.findViewById(R.id.hetong_web)).getLastLoadedUrl());
        // The agreement link opens WebActivity rather than a second contract screen, with
        // "&doc=xieyi" added to the contract URL.
        click(contract.findViewById(R.id.tv_xieyi));
        Intent xieyi = LoanSteps.started();
        assertEquals(WebActivity.class.getName(), xieyi.getComponent().getClassName());
        assertEquals(url + "&doc=xieyi", xieyi.getStringExtra("path"));

        // The withdraw button first has a code sent, shown by this toast, and only then raises the
        // dialog that takes the code.
        assertEquals("验证码已发送", toast(() -> click(contract.findViewById(R.id.btn_tixian))));
        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) code.findViewById(R.id.ed)).setText(TestServer.smsCode(LoanSteps.tel));
        click(code.findViewById(R.id.btn_ok));
        // A right code signs the loan, opens the success screen and closes the contract behind it.
        WithdrawSuccessActivity done = open(WithdrawSuccessActivity.class);
        assertTrue(contract.isFinishing());
        until(() -> text(done, R.id.tv_info).equals("您的3000.0元借款已经成功打入银行"));
        assertEquals("提现成功", text(done, R.id.tv_withdraw));
        // The card number comes from the bankno bound in LoanSteps.step(3), "6222020000000000001",
        // shown as its first four and last four digits with the rest masked.
        assertEquals("卡（6222*****0001）。按时还款有", text(done, R.id.tv_info2));
        // Signing after picking tv_2geyur yields two instalments, where LoanSteps.sign with 90
        // days yields three.
        assertEquals(2, LoanSteps.index().getAsJsonArray("plan").size());

        // Closing the success screen leaves MainActivity on the 还款 tab.
        click(done.findViewById(R.id.baocun_btn));
        assertTrue(done.isFinishing());
        assertEquals("还款", text(main, R.id.toolbar_title));
    }

    @Test
    public void httpErrorsLeaveTheFeesAndTheContractUnopened() {
        LoanSteps.approved("13900019101");
        // With borrow/getmoney failing, the arrival amount keeps its placeholder "0元".
        TestServer.httpError("borrow/getmoney");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> text(main, R.id.tv_3geyue).equals("3个月"));
        // settle waits until no Retrofit call is left, so the placeholder is checked after the
        // failed answer has been handled.
        LoanSteps.settle();
        assertEquals("到账金额:0元", text(main, R.id.tv_fengxianguanli));
        // A failing contract call must keep the withdraw button from opening anything.
        TestServer.httpError("borrow/getpact");
        click(main.findViewById(R.id.tv_2geyur));
        until(() -> text(main, R.id.tv_guanlifei).equals("借款利息 :90.0元"));
        click(main.findViewById(R.id.tv_tixian));
        LoanSteps.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // With no argument httpError clears the failures, and the same button now opens the
        // contract.
        TestServer.httpError();
        click(main.findViewById(R.id.tv_tixian));
        open(HeTongActivity.class);
    }

    @Test
    public void wrongCodeKeepsTheContractAndPayoutInProgressGoesHome() {
        LoanSteps.approved("13900030011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> text(main, R.id.tv_fengxianguanli).equals("到账金额:2910.0元"));
        click(main.findViewById(R.id.tv_tixian));
        HeTongActivity contract = open(HeTongActivity.class);
        // The contract stays open while the main screen moves to another tab, and the flow below
        // still ends on the home tab.
        click(((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_TWO));
        assertEquals("还款", text(main, R.id.toolbar_title));

        // The withdrawal call comes before the code is sent, so when it fails the toast is the
        // server error and no dialog comes up.
        TestServer.httpError("borrow/withdrawal");
        assertEquals("System Error!", toast(() -> click(contract.findViewById(R.id.btn_tixian))));
        TestServer.httpError();
        toast(() -> click(contract.findViewById(R.id.btn_tixian)));
        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        String sms = TestServer.smsCode(LoanSteps.tel);
        ((EditText) code.findViewById(R.id.ed)).setText((sms.charAt(0) == '1' ? "2" : "1") + sms.substring(1));
        assertEquals("验证码错误", toast(() -> click(code.findViewById(R.id.btn_ok))));
        assertFalse(contract.isFinishing());
        // The rejected code signs nothing, and the loan stays at status 5.
        assertEquals("5", LoanSteps.index().getAsJsonObject("borrow").get("status").getAsString());

        toast(() -> click(contract.findViewById(R.id.btn_tixian)));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) again.findViewById(R.id.ed)).setText(TestServer.smsCode(LoanSteps.tel));
        // The code is right this time, but the signing call fails, so the contract must stay open
        // for another try.
        TestServer.httpError("borrow/signpact");
        assertEquals("System Error!", toast(() -> click(again.findViewById(R.id.btn_ok))));
        assertFalse(contract.isFinishing());
        TestServer.httpError();
        toast(() -> click(contract.findViewById(R.id.btn_tixian)));
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) third.findViewById(R.id.ed)).setText(TestServer.smsCode(LoanSteps.tel));
        click(third.findViewById(R.id.btn_ok));
        WithdrawSuccessActivity done = open(WithdrawSuccessActivity.class);
        // Without the zero payout delay the loan is still waiting for its money, and the screen
        // hides the paid-out text.
        until(() -> text(done, R.id.tv_withdraw).equals("提现到账中"));
        assertEquals(View.GONE, done.findViewById(R.id.tv_info).getVisibility());
        click(done.findViewById(R.id.baocun_btn));
        assertTrue(done.isFinishing());
        // While the payout is in progress, closing the success screen goes to 首页, not to 还款.
        assertEquals("首页", text(main, R.id.toolbar_title));
    }

    @Test
    public void paidOutWithNoCardCachedOrAServerError() {
        LoanSteps.repaying("13900032101");
        // The success screen is built straight from an intent that carries only the price, with no
        // card stored for it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WithdrawSuccessActivity.class).putExtra("price", "3000.0");
        WithdrawSuccessActivity done = Robolectric.buildActivity(WithdrawSuccessActivity.class, i).setup().get();
        until(() -> text(done, R.id.tv_withdraw).equals("提现成功"));
        // With no card cached the paid-out line stays empty, even though the loan has been paid
        // out.
        assertEquals("", text(done, R.id.tv_info));
        TestServer.httpError("index/index");
        // Building the screen again while index/index fails raises the server's error as a toast.
        assertEquals("System Error!", toast(() -> Robolectric.buildActivity(WithdrawSuccessActivity.class, i).setup()));
    }
}

/*
 * Robolectric tests that drive the loan flow against a test server started once for the class.
 * They cover the home screen's amount slider and term choice, the authentication hub's timed
 * machine review, the review-fee letter screen with its payment channels and invite code, the pay
 * web page and the payment center. Most tests log in a fresh phone number with LoanSteps.ready.
 * They then either build an activity directly or pick up the one just started with open or
 * started, and wait for asynchronous responses with until or TestServer.await.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.PayWebActivity;
import com.obveren.suyihua.views.activitys.PaymentActivity;
import com.tumblr.remember.Remember;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.click;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.open;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.text;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.toast;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Apply for a loan from the home page and pay the credit-review fee. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LoanApplyTest {
    /**
     * A stored loan request of 3000 over 90, put under the Immediateborrowing key so the letter
     * screen can be built without going through the home page first.
     */
    private static final String LOAN = "{\"price\":\"3000\",\"mouth\":\"90\"}";

    @BeforeClass
    public static void server() {
        // Runs once, because @BeforeClass is static, so every test in the class shares one server.
        TestServer.start();
    }

    @After
    public void unpaid() {
        // Sets the paid flag back to false after each test, so the true set in the first test does
        // not carry into the next, then ends the server's per-test state.
        LoanSteps.paid(false);
        TestServer.endTest();
    }

    @Test
    public void applyFromHomeAndPayTheReviewFeeByLianLian() {
        LoanSteps.ready("13900030001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home data to load, shown by the default price 20000, before touching the
        // slider.
        until(() -> main.findViewById(R.id.tv_jiekuan) != null && text(main, R.id.tv_price).equals("20000"));
        ((SeekBar) main.findViewById(R.id.mediacontroller_progress)).setProgress(3050);
        // The test expects slider progress 3050 to show as the price 3000.
        assertEquals("3000", text(main, R.id.tv_price));
        click(main.findViewById(R.id.tv_six));
        click(main.findViewById(R.id.tv_jiekuan));
        // Picking tv_six and then borrowing stores the request with mouth 180 under the same key
        // the letter tests fill by hand with LOAN.
        assertTrue(Remember.getString("Immediateborrowing", "").contains("\"mouth\":\"180\""));
        // started returns the intent that home launched; the hub is then built from it, type extra
        // "home" included.
        Intent i = LoanSteps.started();
        assertEquals("home", i.getStringExtra("type"));
        AuthenticationActivity hub = Robolectric.buildActivity(AuthenticationActivity.class, i).setup().get();
        // Submitting only makes sense once the bank item shows as complete.
        until(() -> text(hub, R.id.tv_bank).equals("已完善"));

        click(hub.findViewById(R.id.submin_tv));
        // The review countdown starts at 9 seconds in the loading text.
        assertEquals("机审中9S", text(hub, R.id.id_tv_loadingmsg));
        // the machine review is the hub's own java.util.Timer, one tick a real second
        TestServer.await(() -> hub.findViewById(R.id.pop).getVisibility() == View.GONE);
        // Once the review popup is gone, the latest alert dialog is the first-review result, and
        // cancelling it leads on to the letter screen.
        AlertDialog passed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("小主，您初审已通过！", text(passed.findViewById(R.id.tv_upgrade_text)));
        click(passed.findViewById(R.id.btn_cancel));

        TheLetterActivity letter = open(TheLetterActivity.class);
        assertEquals("3000", text(letter, R.id.tv_money_num));
        click(letter.findViewById(R.id.iv_normal_letter));
        // The paid flag is set before pressing pay, so the payment reports success with this
        // toast.
        LoanSteps.paid(true);
        assertEquals("支付成功！", toast(() -> click(letter.findViewById(R.id.baocun_btn))));
        assertTrue(letter.isFinishing());
        PaySuccessActivity success = open(PaySuccessActivity.class);
        // Reaching the success page also finishes the hub behind it.
        assertTrue(hub.isFinishing());
        RecyclerView list = success.findViewById(R.id.mEasyRecylerView);
        until(() -> LoanSteps.rowText(list, 1, R.id.tv_content).equals("邀请好友赚佣金"));

        until(() -> text(main, R.id.shenhe_tv_time).equals("您的借款申请正在审核中，请耐心等待"));
        assertEquals("1", LoanSteps.index().getAsJsonObject("borrow").get("status").getAsString());
        // The server keeps the approved amount at 300000 for the 3000 chosen on the slider, a
        // hundredfold.
        assertEquals("300000", LoanSteps.index().getAsJsonObject("borrow").get("approvemoney").getAsString());
        assertTrue(LoanSteps.put("notice/all", "").toString().contains("普通信审费用30.00元已支付"));
    }

    @Test
    public void backHidesTheReviewBeforeLeavingTheHub() {
        LoanSteps.ready("13900030002");
        ActivityController<AuthenticationActivity> c = Robolectric.buildActivity(AuthenticationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class).putExtra("type", "home"));
        AuthenticationActivity hub = c.setup().get();
        // The bank item must read as complete before submit will start the review.
        until(() -> text(hub, R.id.tv_bank).equals("已完善"));
        click(hub.findViewById(R.id.submin_tv));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.pop).getVisibility());
        // The first back only hides the review popup and leaves the hub open; the second back
        // finishes it.
        click(hub.findViewById(R.id.back));
        assertEquals(View.GONE, hub.findViewById(R.id.pop).getVisibility());
        assertFalse(hub.isFinishing());
        click(hub.findViewById(R.id.back));
        assertTrue(hub.isFinishing());
        // Destroying through the controller ends the hub's lifecycle.
        c.destroy();
    }

    @Test
    public void reviewFeeFailuresKeepTheLetterOpen() {
        LoanSteps.ready("13900030003");
        Remember.putString("Immediateborrowing", LOAN);
        TheLetterActivity letter = Robolectric.buildActivity(TheLetterActivity.class).setup().get();
        // The balance line shows the lookup finished with zero balance.
        until(() -> text(letter, R.id.tv_yueprice).equals("余额：0.0元"));
        View pay = letter.findViewById(R.id.baocun_btn);
        click(letter.findViewById(R.id.ll_weixin));
        // With 0 balance, paying through ll_weixin gives the not-enough-balance toast; the last
        // test pays from balance through this same choice.
        assertEquals("余额不足！您当前余额为0元", toast(() -> click(pay)));
        click(letter.findViewById(R.id.ll_union));
        // ll_union answers that the payment service is unavailable.
        assertEquals("支付服务不可用，请稍后再试", toast(() -> click(pay)));
        ((EditText) letter.findViewById(R.id.et_invite_code)).setText("000000");
        click(letter.findViewById(R.id.ll_zhifubao));
        // Six zeros are rejected as an invite code on the alipay path.
        assertEquals("邀请码无效", toast(() -> click(pay)));
        assertFalse(letter.isFinishing());

        // With these two endpoints failing, both the alipay and union choices end in a
        // server-error toast.
        TestServer.httpError("borrow/create", "passport/info");
        assertEquals("System Error!", toast(() -> click(pay)));
        click(letter.findViewById(R.id.ll_union));
        assertEquals("System Error!", toast(() -> click(pay)));
        // A second letter screen is built while passport/info still fails; its result is not kept.
        Robolectric.buildActivity(TheLetterActivity.class).setup();
        click(letter.findViewById(R.id.ll_weixin));
        click(pay);
        // settle waits out the pending request; the first letter must stay open afterwards.
        LoanSteps.settle();
        assertFalse(letter.isFinishing());
        // The no-argument call precedes normal answers again, so alipay with an empty invite code
        // opens the pay web page.
        TestServer.httpError();
        click(letter.findViewById(R.id.ll_zhifubao));
        ((EditText) letter.findViewById(R.id.et_invite_code)).setText("");
        click(pay);
        PayWebActivity web = open(PayWebActivity.class);
        click(web.findViewById(R.id.back));
        until(web::isFinishing);
        // Leaving the pay page without paying keeps the borrow status at 0.
        assertEquals("0", LoanSteps.index().getAsJsonObject("borrow").get("status").getAsString());
        // the server in trouble: back still leaves the pay page
        TestServer.httpError("index/index");
        // Rebuilt from the same intent, so back is tried on a fresh pay page while index/index
        // fails.
        PayWebActivity failing = Robolectric.buildActivity(PayWebActivity.class, web.getIntent()).setup().get();
        assertEquals("系统错误", toast(() -> failing.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertTrue(failing.isFinishing());
    }

    @Test
    public void alipayFeeWithInviteCodeEarnsTheCommissionPaidFromBalance() {
        // ready returns the logged-in token, kept here so the test can switch back to the inviter
        // later.
        String inviter = LoanSteps.ready("13900030004");
        String icode = LoanSteps.put("passport/info", "").getAsJsonObject("data").get("icode").getAsString();
        // The second login is the invitee who enters the inviter's code.
        LoanSteps.ready("13900030005");
        Remember.putString("Immediateborrowing", LOAN);
        TheLetterActivity letter = Robolectric.buildActivity(TheLetterActivity.class).setup().get();
        ((EditText) letter.findViewById(R.id.et_invite_code)).setText(icode);
        click(letter.findViewById(R.id.ll_zhifubao));
        click(letter.findViewById(R.id.baocun_btn));
        PayWebActivity web = open(PayWebActivity.class);
        String form = web.getIntent().getStringExtra("path");
        // The page's path extra is loaded into the web view as its data.
        assertEquals(form, shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data);
        // Completes the alipay payment on the server with the form the page loaded.
        LoanSteps.alipay(form);
        click(web.findViewById(R.id.back));
        // Back from the pay web page starts MainActivity.
        assertEquals(MainActivity.class.getName(), LoanSteps.started().getComponent().getClassName());

        Remember.putString("token_value", inviter);
        // Both the stored token and the one LoanSteps sends are switched to the inviter.
        LoanSteps.token = inviter;
        TheLetterActivity own = Robolectric.buildActivity(TheLetterActivity.class).setup().get();
        // The inviter's balance now shows the 50.0 commission.
        until(() -> text(own, R.id.tv_yueprice).equals("余额：50.0元"));
        click(own.findViewById(R.id.ll_weixin));
        TestServer.httpError("borrow/balancecreate");
        click(own.findViewById(R.id.baocun_btn));
        LoanSteps.settle(); // the balance lookup
        LoanSteps.settle(); // the payment
        TestServer.httpError();
        // After the failing endpoint is restored, the balance payment succeeds.
        assertEquals("支付成功", toast(() -> click(own.findViewById(R.id.baocun_btn))));
        open(PaySuccessActivity.class);
        // The balance drops from 50 to 0 after the fee is paid from it.
        assertEquals("0", LoanSteps.put("passport/info", "").getAsJsonObject("data").get("balance").getAsString());
        assertEquals("1", LoanSteps.index().getAsJsonObject("borrow").get("status").getAsString());
    }

    @Test
    public void paymentCenterWhenOpened() {
        // Built with no login or server setup first.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertEquals("支付中心", text(pay, R.id.toolbar_title));
        // Under Robolectric the WeChat option reports that WeChat is not installed.
        assertEquals("此设备没有安装微信！", toast(() -> click(pay.findViewById(R.id.ll_wexinpay))));
        click(pay.findViewById(R.id.ll_zhifubaopay));
        // Choosing alipay shows a dialog, and back then finishes the payment center.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(pay.findViewById(R.id.back));
        assertTrue(pay.isFinishing());
    }
}

/*
 * Robolectric tests cover the help center, the promotion and share screen, balance details and
 * withdrawal, all reached from the me tab of MainActivity. Setup goes straight to TestServer
 * through put(), which sends JSON carrying the session token under "_t". inviter() builds a
 * logged-in user whose balance grows by 50 for each invitee who pays the review fee with that
 * user's invite code. So one invitee gives 50.0, two give two income rows and three give 150.0.
 * fromMeTab() opens a row's screen, and dialog() clicks a button and returns the text of the new
 * alert dialog it shows.
 */
package com.obveren.suyihua.views.activitys.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.homepage.BankCardActivity;
import com.obveren.suyihua.views.activitys.homepage.LoanSteps;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.open;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.text;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.views;
import static com.obveren.suyihua.views.activitys.user.AccountTest.expect;
import static com.obveren.suyihua.views.activitys.user.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help center, my promotion and sharing, balance details, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class MeMenuTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Arguments after t alternate key and value: put(path, t, "money", "100") sends
     * {"_t":t,"money":"100"}. An odd count throws ArrayIndexOutOfBoundsException at kv[i + 1]. The
     * result is TestServer's parsed answer.
     */
    private static JsonObject put(String path, String t, String... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("_t", t);
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return TestServer.put(path, o.toString());
    }

    /**
     * Logs in a new user with a bound card whose balance comes from the server's rule: each invitee
     * completes authentication and pays the review fee naming the user's icode (50 元 each).
     */
    private static String inviter(String tel, String... invitees) {
        List<String> tokens = new ArrayList<>();
        // Invitees are prepared before the inviter logs in, so the inviter's login, done last, is
        // the session the screens then use.
        for (String tel2 : invitees) tokens.add(LoanSteps.ready(tel2));
        String me = TestServer.loginNewUser(tel);
        // The card number is "62220" followed by the phone number; the withdrawal test later
        // expects exactly this value on screen.
        put("approve/addbankinfo", me, "username", "王五", "idno", "110105199001011234", "bankno", "62220" + tel);
        put("approve/banknotify", me, "data", "{\"ret_code\":\"0000\"}");
        // The invite code is read from the data object of the account info answer. It is passed to
        // each invitee's loan so the commission goes to this user.
        String icode = put("passport/info", me).getAsJsonObject("data").get("icode").getAsString();
        for (String t : tokens) {
            // Each invitee creates a loan with pay "1" and this invite code. The payment payload
            // found at data.pay.alipay is handed to LoanSteps.alipay to complete the fee payment
            // that credits 50.
            LoanSteps.alipay(put("borrow/create", t, "pay", "1", "applymoney", "1000", "applymouth", "30", "money", "30",
                    "icode", icode).getAsJsonObject("data").getAsJsonObject("pay").get("alipay").getAsString());
        }
        return me;
    }

    @After
    public void tearDown() {
        TestServer.endTest();
    }

    /** MainActivity → 我的 → the row: the screen it starts. */
    private static <A extends Activity> A fromMeTab(int row, Class<A> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        // Idling lets the tab switch finish, so the row view can be found and clicked.
        shadowOf(getMainLooper()).idle();
        main.findViewById(row).performClick();
        return open(screen);
    }

    /** Clicks and returns the text of the dialog it opens. */
    private static String dialog(View button) {
        // Robolectric keeps the last dialog across clicks. Comparing identity with the one shown
        // before the click tells a new dialog from a stale one. A click that opens no dialog
        // leaves the await waiting.
        final Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return text(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_upgrade_text));
    }

    @Test
    public void helpCenterDialsAndShowsArticle() {
        TestServer.loginNewUser("13900040201");
        final HelpCenterActivity help = fromMeTab(R.id.ll_me_follow, HelpCenterActivity.class);
        final View list = help.findViewById(R.id.mEasyRecylerView);
        // The help list loads asynchronously; the test waits until exactly four article rows are
        // bound.
        TestServer.await(() -> views(list, R.id.tv_content).size() == 4);
        assertEquals("400-800-8000", text(views(list, R.id.tv_dianhua).get(0)));

        assertEquals("是否进行拨号", dialog(views(list, R.id.ll_item).get(0)));
        // btn_cancel is the confirming button of this dialog. It starts an ACTION_DIAL intent
        // whose URI is "tel:" plus the number shown in the row.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8000", dial.getDataString());

        assertEquals("如何申请借款？", text(views(list, R.id.tv_content).get(0)));
        // Clicking an article opens HelpWebActivity titled with the article name. The page then
        // loads the article's HTML through loadDataWithBaseURL, not through a URL.
        views(list, R.id.item_hilecenter_ll).get(0).performClick();
        HelpWebActivity web = open(HelpWebActivity.class);
        assertEquals("如何申请借款？", text(web.findViewById(R.id.toolbar_title)));
        final WebView page = (WebView) web.findViewById(R.id.webView);
        TestServer.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<h3>如何申请借款？</h3><p>1. 注册并登录账号；</p>"));

        // an HTTP error leaves both screens empty
        TestServer.httpError("help/list", "help/get");
        // Both screens are rebuilt while the list and article endpoints fail. The web screen
        // reuses the first screen's intent, so it asks for the same article.
        HelpCenterActivity failed = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        HelpWebActivity none = Robolectric.buildActivity(HelpWebActivity.class, web.getIntent()).setup().get();
        // settle() lets the failing requests complete before the empty results are checked.
        LoanSteps.settle();
        assertEquals(0, views(failed.findViewById(R.id.mEasyRecylerView), R.id.tv_content).size());
        assertNull(shadowOf((WebView) none.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void promotionShowsCodeBalanceAndSharesToEachPlatform() throws Exception {
        // One invitee gives this user a balance of 50.0.
        String t = inviter("13900040211", "13900040212");
        String icode = put("passport/info", t).getAsJsonObject("data").get("icode").getAsString();
        // an HTTP error closes the loading dialog
        TestServer.httpError("passport/info");
        // Building the screen while the account info request fails must still dismiss the dialog
        // that showed during loading.
        Robolectric.buildActivity(MyPromotionActivity.class).setup();
        LoanSteps.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestServer.httpError();
        final MyPromotionActivity p = fromMeTab(R.id.ll_me_tuiguang, MyPromotionActivity.class);
        // The balance arrives asynchronously and is shown as "50.0" from one invitee's 50.
        TestServer.await(() -> text(p.findViewById(R.id.tv_keyongprice)).equals("50.0"));
        assertEquals("我的邀请码" + icode, text(p.findViewById(R.id.tv_yaoqingma)));
        assertEquals("交信用审核，您可获得50.0元佣金", text(p.findViewById(R.id.tv_string)));
        // The title text uses a custom typeface loaded from the assets path given here.
        assertEquals("fonts/MFLiHei_Noncommercial-Regular.otf", shadowOf(((TextView) p.findViewById(R.id.tv_tizi))
                .getTypeface()).getFontDescription().getFamilyName());

        // WeChat and QQ installed, Weibo not
        ShadowPackageManager pm = shadowOf(p.getPackageManager());
        // Two packages get an activity that accepts ACTION_SEND with text/plain, so a share intent
        // aimed at either resolves. The fifth target's package is not registered.
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            ComponentName share = new ComponentName(pkg, pkg + ".ShareActivity");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            pm.addActivityIfNotPresent(share);
            pm.addIntentFilterForActivity(share, filter);
        }
        int[] ids = {R.id.ll_weixin, R.id.ll_pengyouquan, R.id.ll_qq, R.id.ll_qqzone, R.id.ll_sina};
        String[] pkgs = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.tencent.mobileqq", null};
        String[] results = {"WEIXIN 分享成功啦", "WEIXIN_CIRCLE 分享成功啦", "QQ 分享成功啦", "QZONE 分享成功啦", "SINA 分享失败啦"};
        // The three arrays line up by index: the share row clicked, the package the intent must
        // target (null when none may start) and the expected toast. Each pass reopens the popup
        // from btn_register, picks one row and checks the popup closed.
        for (int k = 0; k < ids.length; k++) {
            p.findViewById(R.id.btn_register).performClick();
            shadowOf(getMainLooper()).idle();
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(window.isShowing());
            window.getContentView().findViewById(ids[k]).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(window.isShowing());
            assertEquals(results[k], ShadowToast.getTextOfLatestToast());
            Intent sent = shadowOf(p).getNextStartedActivity();
            // For the target with no installed app, no activity starts and the toast reports
            // failure.
            if (pkgs[k] == null) {
                assertNull(sent);
                continue;
            }
            assertEquals(pkgs[k], sent.getPackage());
            // The shared text ends with a register link carrying this user's invite code.
            assertEquals("速易花\n\n最高2万额度极速申请，极速下款，比妈妈还贴心的信用钱包\n"
                    + "http://app.promo-site.example/h5/register?icode=" + icode, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void balanceDetailsShowIncomeAndSpending() {
        // Two invitees give two income rows.
        String t = inviter("13900040221", "13900040222", "13900040223");
        MyPromotionActivity p = fromMeTab(R.id.ll_me_tuiguang, MyPromotionActivity.class);
        p.findViewById(R.id.ll_mingxi).performClick();
        Intent intent = shadowOf(p).getNextStartedActivity();
        CommissionDetailsActivity d = Robolectric.buildActivity(CommissionDetailsActivity.class, intent).setup().get();
        assertEquals("余额明细", text(d.findViewById(R.id.toolbar_title)));
        // Fragment 0 is the income tab and fragment 1 the spending tab.
        List<Fragment> tabs = d.getSupportFragmentManager().getFragments();
        final View income = tabs.get(0).getView(), spending = tabs.get(1).getView();
        TestServer.await(() -> views(income, R.id.tv_name).size() == 2
                && spending.findViewById(R.id.ll_no_news).getVisibility() == View.VISIBLE);
        // Names are masked to the first three and last four digits: the invitee "13900040223"
        // becomes "139***0223". The invitee who paid last is listed first.
        assertEquals("139***0223提交订单", text(views(income, R.id.tv_name).get(0)));
        assertEquals("+50.0", text(views(income, R.id.tv_price).get(0)));
        ImageView empty = (ImageView) spending.findViewById(R.id.iv_img);
        // An empty spending tab shows the no-withdrawals image; comparing constant states checks
        // that it is the same drawable resource.
        assertEquals(d.getResources().getDrawable(R.mipmap.nowithdrawals2x).getConstantState(),
                empty.getDrawable().getConstantState());

        // A withdrawal of 100 is made directly on the server. The activity is then rebuilt from
        // the same intent so both tabs load fresh data.
        put("passport/promote", t, "money", "100");
        d = Robolectric.buildActivity(CommissionDetailsActivity.class, intent).setup().get();
        ((TabLayout) d.findViewById(R.id.mTablayout)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) d.findViewById(R.id.mViewPager)).getCurrentItem());
        final View spent = d.getSupportFragmentManager().getFragments().get(1).getView();
        TestServer.await(() -> views(spent, R.id.tv_name).size() == 1);
        assertEquals("提现", text(views(spent, R.id.tv_name).get(0)));
        assertEquals("-100.0", text(views(spent, R.id.tv_price).get(0)));

        // a pull that meets an HTTP error ends, with the empty view, on both tabs
        TestServer.httpError("passport/info");
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            RecyclerView list = f.getView().findViewById(R.id.mPullToRefreshRecyclerView);
            // Row 0 of each list is the pull header, and its first child is the state label
            // checked below.
            TextView state = (TextView) ((ViewGroup) LoanSteps.row(list, 0)).getChildAt(0);
            LoanSteps.pull(list);
            TestServer.await(() -> text(state).equals("下拉刷新")
                    && f.getView().findViewById(R.id.ll_no_news).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void withdrawalChecksAmountThenSucceeds() {
        // Three invitees give a balance of 150.0, which sets up every amount check below.
        String tel = "13900040231";
        inviter(tel, "13900040232", "13900040233", "13900040234");
        final MyPromotionActivity p = fromMeTab(R.id.ll_me_tuiguang, MyPromotionActivity.class);
        TestServer.await(() -> text(p.findViewById(R.id.tv_keyongprice)).equals("150.0"));
        p.findViewById(R.id.tv_tixian).performClick();
        final WithdrawalsActivity w = open(WithdrawalsActivity.class);
        // The card shown is the one inviter() bound: "62220" plus the phone number.
        TestServer.await(() -> text(w.findViewById(R.id.tv_yinhangnumber)).equals("62220" + tel));
        w.findViewById(R.id.tv_updatayinhangka).performClick();
        BankCardActivity card = open(BankCardActivity.class);
        // The id et_password holds the cardholder name on this screen; it starts empty.
        assertEquals("", text(card, R.id.et_password));
        type(card, R.id.et_password, "王五");
        type(card, R.id.et_idnumber, "110105199001011234");
        // The card number "6222" is rejected locally before anything is sent.
        type(card, R.id.et_phone, "6222");
        expect(card, R.id.baocun_btn, "请输入正确的银行卡号");
        card.finish();
        EditText amount = (EditText) w.findViewById(R.id.ed_tixian);
        View button = w.findViewById(R.id.btn_tixian);

        button.performClick();
        TestServer.await(() -> "请输入提现金额".equals(ShadowToast.getTextOfLatestToast()));
        // "1O0" has a letter O, so it does not parse as an amount and gets the same toast as an
        // empty field.
        amount.setText("1O0");
        assertEquals("请输入提现金额", LoanSteps.toast(button::performClick));
        // Amount checks run in this order: over the balance (200 > 150), under the minimum of 100
        // (50), not a multiple of 100 (150). 100 passes them all and reaches the confirm dialog.
        amount.setText("200");
        assertEquals("余额不足", dialog(button));
        amount.setText("50");
        assertEquals("每次提现的最低额度为100元人民币", dialog(button));
        amount.setText("150");
        assertEquals("每次提现必须是100元整倍数", dialog(button));
        amount.setText("100");
        assertTrue(dialog(button).startsWith("每次提现必须是100元整倍数，提现服务费（提现金额*30%"));
        // btn_cancel confirms the withdrawal. The screen closes with a success toast.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel).performClick();
        TestServer.await(w::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // The promotion screen refreshes to 150 − 100 = 50.0.
        TestServer.await(() -> text(p.findViewById(R.id.tv_keyongprice)).equals("50.0"));
    }
}

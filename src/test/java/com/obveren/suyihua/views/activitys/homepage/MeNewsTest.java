/*
 * Checks the message list that the toolbar bell and the 我的 tab both open, and the red dot that
 * marks unread messages. A new user starts with one unread message, and binding a card through
 * LoanSteps.step(3) adds a second. Rows are found by their title view across the whole list, and a
 * row's colour tells whether it was unread when the list was loaded. A failed notice/all call
 * leaves the dot as it was, and a failed pull to refresh shows a toast and can be pulled again.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.domain.event.RedMsg;
import com.obveren.suyihua.views.activitys.MainActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages from the bell and from 我的 → 消息中心; reading them clears the red dot. */
@RunWith(RobolectricTestRunner.class)
public class MeNewsTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.endTest();
    }

    /** The message rows' title views, in list order. */
    private static List<TextView> titles(MyNewsActivity news) {
        // Walks the list's view tree depth first, so only rows that are laid out are counted, in
        // their on-screen order.
        return LoanSteps.views(news.findViewById(R.id.mPullToRefreshRecyclerView), R.id.tv_jiekuan_status);
    }

    /** The MyNewsActivity the app starts next, once it lists this many messages. */
    private static MyNewsActivity open(final int rows) {
        // Waiting on the row count, not only on the activity, makes sure the list has been filled
        // from the server before rows are read.
        final MyNewsActivity news = LoanSteps.open(MyNewsActivity.class);
        TestServer.await(() -> titles(news).size() == rows);
        return news;
    }

    @Test
    public void messagesListedUnreadMarkedAndReadingClearsDot() {
        LoanSteps.token = TestServer.loginNewUser("13900040101");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View dot = main.findViewById(R.id.red_dian);
        // Registration leaves one unread message, so the dot shows once the home page has asked
        // the server.
        TestServer.await(() -> dot.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.toolbar_menu_right).performClick();
        MyNewsActivity news = open(1);
        TextView row = titles(news).get(0);
        assertEquals("注册成功", row.getText().toString());
        // The row is drawn in the unread colour, since it was loaded before opening the list
        // marked it read.
        assertEquals(0xff333333, row.getCurrentTextColor());
        TestServer.await(() -> dot.getVisibility() == View.GONE);
        news.finish();

        // a new message: the card is bound
        LoanSteps.step(3);
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        // Runs the tab switch on the main looper so that ll_me_news is shown before it is clicked.
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.ll_me_news).performClick();
        news = open(2);
        List<TextView> rows = titles(news);
        assertEquals("银行卡绑定成功", rows.get(0).getText().toString());
        assertEquals(0xff333333, rows.get(0).getCurrentTextColor());
        // The newest message comes first and is unread, while the registration message, read
        // earlier, is greyed.
        assertEquals(0xffb3b3b3, rows.get(1).getCurrentTextColor());
        // No "status":"0" left in the server's notice list means every message has been marked
        // read.
        TestServer.await(() -> !LoanSteps.put("notice/all", "").toString().contains("\"status\":\"0\""));
        assertEquals(View.GONE, dot.getVisibility());

        // the server in trouble: the dot stays as it is
        TestServer.httpError("notice/all");
        // A RedMsg makes the screen ask for the notices again; with that call failing, the hidden
        // dot must stay hidden.
        EventBus.getDefault().post(new RedMsg());
        LoanSteps.settle();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void failedRefreshSaysSoAndCanBePulledAgain() {
        LoanSteps.token = TestServer.loginNewUser("13900032102");
        MyNewsActivity news = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
        TestServer.await(() -> titles(news).size() == 1);
        RecyclerView list = news.findViewById(R.id.mPullToRefreshRecyclerView);
        TestServer.httpError("notice/all");
        // The first pull fails with a toast; after the error is cleared and a card message added,
        // a second pull on the same list brings in two rows.
        assertEquals("系统错误", LoanSteps.toast(() -> LoanSteps.pull(list)));
        TestServer.httpError();
        LoanSteps.step(3);
        LoanSteps.pull(list);
        TestServer.await(() -> titles(news).size() == 2);
    }
}

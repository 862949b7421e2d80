package com.obveren.suyihua.views.activitys.homepage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.views.activitys.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J22: messages from the bell and from 我的 → 消息中心; reading them clears the red dot. */
@RunWith(RobolectricTestRunner.class)
public class MeNewsTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void bus() {
        TestServer.resetEventBus();
    }

    @After
    public void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The message rows' title views, in list order. */
    private static List<TextView> titles(View v) {
        List<TextView> out = new ArrayList<>();
        if (v.getId() == R.id.tv_jiekuan_status) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(titles(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static MyNewsActivity open(Intent intent, final int rows) {
        assertEquals(MyNewsActivity.class.getName(), intent.getComponent().getClassName());
        final MyNewsActivity news = Robolectric.buildActivity(MyNewsActivity.class, intent).setup().get();
        TestServer.await(() -> titles(news.findViewById(R.id.mPullToRefreshRecyclerView)).size() == rows);
        return news;
    }

    @Test
    public void messagesListedUnreadMarkedAndReadingClearsDot() {
        String t = TestServer.loginNewUser("13900040101");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View dot = main.findViewById(R.id.red_dian);
        TestServer.await(() -> dot.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.toolbar_menu_right).performClick();
        MyNewsActivity news = open(shadowOf(main).getNextStartedActivity(), 1);
        TextView row = titles(news.findViewById(R.id.mPullToRefreshRecyclerView)).get(0);
        assertEquals("注册成功", row.getText().toString());
        assertEquals(0xff333333, row.getCurrentTextColor());
        TestServer.await(() -> dot.getVisibility() == View.GONE);
        news.finish();

        // a new message: the card is bound
        TestServer.put("approve/addbankinfo", "{\"_t\":\"" + t + "\",\"username\":\"赵六\","
                + "\"idno\":\"110105199001015678\",\"bankno\":\"6222000000000101\"}");
        TestServer.put("approve/banknotify", "{\"_t\":\"" + t + "\",\"data\":\"{\\\"ret_code\\\":\\\"0000\\\"}\"}");
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.ll_me_news).performClick();
        news = open(shadowOf(main).getNextStartedActivity(), 2);
        List<TextView> rows = titles(news.findViewById(R.id.mPullToRefreshRecyclerView));
        assertEquals("银行卡绑定成功", rows.get(0).getText().toString());
        assertEquals(0xff333333, rows.get(0).getCurrentTextColor());
        assertEquals(0xffb3b3b3, rows.get(1).getCurrentTextColor());
        final String all = "{\"_t\":\"" + t + "\"}";
        TestServer.await(() -> !TestServer.put("notice/all", all).toString().contains("\"status\":\"0\""));
        assertEquals(View.GONE, dot.getVisibility());
    }
}

/*
 * Checks 我的 → 借款记录 and the loan details it opens, using loans that LoanSteps leads through
 * applying, approval, signing for 90 days and payout. The record list and the plan list both put a
 * header at adapter position 0, so loan and instalment rows start at position 1. Figures on screen
 * are checked against the server's record and against the loan's numbers: 3000 borrowed, 135
 * interest, three instalments of 1045. An overdue loan, a failing record call and a user with no
 * loans cover the other ways the screens are drawn.
 */
package com.obveren.suyihua.views.activitys.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.obveren.suyihua.R;
import com.obveren.suyihua.TestServer;
import com.obveren.suyihua.views.activitys.MainActivity;
import com.obveren.suyihua.views.activitys.homepage.LoanSteps;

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
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.open;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.row;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.rowText;
import static com.obveren.suyihua.views.activitys.homepage.LoanSteps.until;
import static org.junit.Assert.assertEquals;

/** 我的 → 借款记录 and the details of one loan with its plan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LoanRecordTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.endTest();
    }

    @Test
    public void loanRecordsAndTheDetailsOfOneLoan() throws Exception {
        LoanSteps.repaying("13900030040");
        // Repaying instalment 0 marks the first plan row as repaid, while the loan stays 还款中.
        LoanSteps.repay(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_ME));
        click(main.findViewById(R.id.ll_service_price));
        LoanRecordActivity records = open(LoanRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.mPullToRefreshRecyclerView);
        until(() -> rowText(list, 1, R.id.tv_status).equals("还款中"));
        assertEquals("￥3000.0", rowText(list, 1, R.id.tv_price));
        JsonObject loan = LoanSteps.put("borrow/record", "").getAsJsonObject("data")
                .getAsJsonArray("borrow").get(0).getAsJsonObject();
        // submit_time is in seconds, so it is multiplied by 1000 for Date; the app and this
        // assertion both format it in the JVM's default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(loan.get("submit_time").getAsLong() * 1000)),
                rowText(list, 1, R.id.tv_time));

        click(row(list, 1).findViewById(R.id.ll));
        LoanDetailsActivity details = open(LoanDetailsActivity.class);
        // The row at adapter position 1 passes position 0, so the details index the server's list
        // without counting the header.
        assertEquals(0, details.getIntent().getIntExtra("position", -1));
        RecyclerView plan = details.findViewById(R.id.mEasyRecylerView);
        // The plan lists three instalments under its header, so waiting for 第3期 at position 3
        // means the whole plan is drawn.
        until(() -> rowText(plan, 3, R.id.tv_qixian).equals("第3期"));
        assertEquals("￥3000.00", rowText(plan, 0, R.id.tv_price));
        assertEquals("利息", rowText(plan, 0, R.id.tv_galamaxi));
        assertEquals("￥135.00", rowText(plan, 0, R.id.tv_lixi));
        // The header shows 3000 borrowed, 135 interest and 2910 received; the three instalments of
        // 1045 add up to 3135, which is 3000 plus 135.
        assertEquals("￥2910.00", rowText(plan, 0, R.id.tv_daozhangprice));
        assertEquals("已还款", rowText(plan, 1, R.id.tv_status));
        assertEquals("未还款", rowText(plan, 2, R.id.tv_status));
        assertEquals("￥1045.00", rowText(plan, 2, R.id.tv_huankuan_price));
        // An instalment that is not yet overdue shows no penalty, ￥0.00.
        assertEquals("￥0.00", rowText(plan, 2, R.id.tv_lixi));
    }

    @Test
    public void overdueLoanShowsItsPenalty() {
        // overdue brings every instalment due at once and waits until the loan reaches status 13.
        LoanSteps.overdue("13900030042");
        LoanRecordActivity records = Robolectric.buildActivity(LoanRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.mPullToRefreshRecyclerView);
        until(() -> rowText(list, 1, R.id.tv_status).equals("已逾期"));
        click(row(list, 1).findViewById(R.id.ll));
        LoanDetailsActivity details = open(LoanDetailsActivity.class);
        RecyclerView plan = details.findViewById(R.id.mEasyRecylerView);
        until(() -> rowText(plan, 1, R.id.tv_status).equals("已逾期"));
        // Once the loan is overdue, the header's 利息 label becomes 违约金 and each instalment shows
        // its penalty.
        assertEquals("违约金", rowText(plan, 0, R.id.tv_galamaxi));
        assertEquals("￥5.23", rowText(plan, 1, R.id.tv_lixi));
    }

    @Test
    public void noLoansShowTheEmptyRecord() {
        LoanSteps.token = TestServer.loginNewUser("13900030041");
        // an HTTP error: the empty record here, 系统错误 on the details
        TestServer.httpError("borrow/record");
        // A failed record call is drawn the same way as an empty record.
        LoanRecordActivity failed = Robolectric.buildActivity(LoanRecordActivity.class).setup().get();
        until(() -> failed.findViewById(R.id.ll_no_news).getVisibility() == View.VISIBLE);
        assertEquals("系统错误", LoanSteps.toast(() -> Robolectric.buildActivity(LoanDetailsActivity.class).setup()));
        TestServer.httpError();
        // With the error cleared, a user without loans still gets the empty view, and the list
        // itself is hidden.
        LoanRecordActivity records = Robolectric.buildActivity(LoanRecordActivity.class).setup().get();
        until(() -> records.findViewById(R.id.ll_no_news).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.mPullToRefreshRecyclerView).getVisibility());
    }
}

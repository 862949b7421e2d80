/*
 * Shows the user's message list with pull-to-refresh. initViews connects the RecyclerView to a
 * MyNewsAdapter and calls initData. initData fetches messages with the saved token, then either
 * replaces the adapter contents or shows an empty-state view. On each successful fetch it also
 * calls yidu to report the messages as read, and yidu posts a RedMsg on EventBus when the server
 * accepts. The load-more gesture only ends its spinner after one second.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.RedMsg;
import com.obveren.suyihua.domain.params.MsgParams;
import com.obveren.suyihua.domain.params.YDParams;
import com.obveren.suyihua.domain.result.MsgResult;
import com.obveren.suyihua.domain.result.WDResult;
import com.obveren.suyihua.reposition.MeReposition;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MyNewsActivity extends CustomBaseActivity {
    @BindView(R.id.mPullToRefreshRecyclerView)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private MyNewsAdapter adapter;
    @BindView(R.id.ll_no_news)
    LinearLayout noContentLL;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_mynews;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("我的消息");
        mPullToRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new MyNewsAdapter(getApplicationContext());
        mPullToRefreshRecyclerView.setAdapter(adapter);
        initData();
        mPullToRefreshRecyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting with zero delay runs initData on a later turn of the main looper rather
                // than inside the refresh callback itself.
                mPullToRefreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore() {
                //TODO 加载更多

                mPullToRefreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only closes the load-more spinner after 1000 ms. No further messages are
                        // fetched, so the list holds just the latest response.
                        mPullToRefreshRecyclerView.setLoadMoreComplete();
                    }
                }, 1000);

            }
        });

    }

    @Override
    public void loadData() {

    }


    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    private void initData() {

        MsgParams params = new MsgParams();
        params.set_t(getToken());
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        m.getMsg(params).enqueue(new Callback<MsgResult>() {
            @Override
            public void onResponse(Call<MsgResult> call, Response<MsgResult> response) {
                MsgResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")) {
                    List<MsgResult.DataBean.ListBean> list = body.getData().getList();

                    // yidu fires as soon as a successful response arrives, before the list is
                    // shown, and again on every refresh.
                    yidu();

                    // An empty list shows the no-content layout and hides the recycler. Any rows
                    // the adapter already held stay in it, hidden.
                    if (list.size() != 0) {
                        noContentLL.setVisibility(View.GONE);
                        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                        // Clearing before addData makes a refresh replace the rows instead of
                        // appending to them.
                        adapter.clear();
                        adapter.addData(list);
                    } else {
                        noContentLL.setVisibility(View.VISIBLE);
                        mPullToRefreshRecyclerView.setVisibility(View.GONE);
                    }
                    // The flag-"0" path ends the refresh state here, a failure in onFailure.
                    mPullToRefreshRecyclerView.setRefreshComplete();

                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<MsgResult> call, Throwable t) {
                // Null bodies from onResponse also arrive here, so both cases stop the refresh
                // spinner and show a toast.
                mPullToRefreshRecyclerView.setRefreshComplete();
                showToast("系统错误");
            }
        });
    }


    /**
     * 请求已读
     */
    private void yidu() {
        // Uses the getMsg overload that takes YDParams and returns a WDResult, carrying only the
        // token.
        YDParams params = new YDParams();
        params.set_t(getToken());
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        m.getMsg(params).enqueue(new Callback<WDResult>() {
            @Override
            public void onResponse(Call<WDResult> call, Response<WDResult> response) {
                WDResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(body.getFlag().equals("0")){
                    // RedMsg is posted only on flag 0; other flags show the server message
                    // instead.
                    EventBus.getDefault().post(new RedMsg());

                }else {
                    showToast(body.getMsg());
                }
            }

            // Network failures and null bodies end here with no feedback and no retry.
            @Override
            public void onFailure(Call<WDResult> call, Throwable t) {

            }
        });


    }
}

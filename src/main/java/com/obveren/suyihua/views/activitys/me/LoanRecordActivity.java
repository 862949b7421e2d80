/*
 * Shows the signed-in user's loan records in a pull-to-refresh list and opens a detail screen for
 * a tapped row. initViews binds the views, puts a LoanRecordAdapter into the list and calls
 * initData. initData fetches the records asynchronously with the user's token and replaces the
 * adapter contents. It shows the empty-state layout instead when there are no records or the
 * request fails. Pulling down runs initData again, while loading more fetches nothing and only
 * ends the footer animation.
 */
package com.obveren.suyihua.views.activitys.me;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.JieKuanParams;
import com.obveren.suyihua.domain.result.JieKuanResult;
import com.obveren.suyihua.reposition.MeReposition;
import com.obveren.suyihua.utils.OnClickListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Description :  借款记录
 */
public class LoanRecordActivity extends CustomBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mPullToRefreshRecyclerView)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.ll_no_news)
    LinearLayout noContentLL;
    /**
     * Created in initViews and refilled by each successful initData, so it holds only the latest
     * fetched list.
     */
    private LoanRecordAdapter adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_loanrecord;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Binding must come first, since every @BindView field stays null until it runs.
        ButterKnife.bind(this);
        toolbarTitle.setText("借款记录");
        mPullToRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new LoanRecordAdapter(this);
        mPullToRefreshRecyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent=new Intent(LoanRecordActivity.this,LoanDetailsActivity.class);
                // The extra is one less than the position the adapter reports for the tapped row;
                // a reported position of 3 sends 2.
                intent.putExtra("position",position-1);
                startActivity(intent);
            }
        });
        // Runs before the refresh listener is set, so the first load happens on opening the
        // screen, without a pull.
        initData();
        mPullToRefreshRecyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting with zero delay runs initData on a later pass of the main message queue,
                // after this refresh callback has returned.
                mPullToRefreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore() {
                mPullToRefreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No further page is requested; this only stops the load-more indicator.
                        mPullToRefreshRecyclerView.setLoadMoreComplete();
                    }
                }, 0);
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
        // The loading dialog is closed in both callback paths, including a null body, which is
        // routed through onFailure.
        DialogManager.showLoading(this);
        JieKuanParams params = new JieKuanParams();
        params.set_t(getToken());
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        Call<JieKuanResult> call = m.getInfo(params);
        call.enqueue(new retrofit2.Callback<JieKuanResult>() {
            @Override
            public void onResponse(Call<JieKuanResult> call, Response<JieKuanResult> response) {
                // body() is null for a non-2xx response or an empty body; that case goes to
                // onFailure so the dialog and empty-state handling stay in one place.
                JieKuanResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogManager.dimissDialog();
                // Flag 0 is the success branch. Any other flag shows the server message; either way
                // the refresh ends.
                if (body.getFlag() == 0) {
                    List<JieKuanResult.DataBean.BorrowBean> been = body.getData().getBorrow();
                    if (been.size() != 0) {
                        noContentLL.setVisibility(View.GONE);
                        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                        // Clearing before adding makes a refresh replace the rows instead of
                        // appending a second copy.
                        adapter.clear();
                        adapter.addData(been);
                    } else {
                        Log.e("==========", "meiy内容");
                        noContentLL.setVisibility(View.VISIBLE);
                        mPullToRefreshRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    showToast(body.getMsg());
                }
                mPullToRefreshRecyclerView.setRefreshComplete();
            }

            @Override
            public void onFailure(Call<JieKuanResult> call, Throwable t) {
                DialogManager.dimissDialog();
                mPullToRefreshRecyclerView.setRefreshComplete();
                // A failed request shows the empty-state layout and hides the list, the same as an
                // empty result.
                noContentLL.setVisibility(View.VISIBLE);
                mPullToRefreshRecyclerView.setVisibility(View.GONE);
            }
        });

    }
}

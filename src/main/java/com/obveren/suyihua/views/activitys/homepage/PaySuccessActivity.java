/*
 * Confirms a completed payment and shows a one-time list of activity entries. On creation, and
 * again on destroy, it posts an alipayMsg on EventBus and calls finishActivity for
 * TheLetterActivity and AuthenticationActivity. getadapterList fetches the activity index, drops
 * its first entry and fills an ActivityAdapter. It also installs a click listener that opens
 * either a web page for the entry's url or HomeWebActivity for its inline content.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.alipayMsg;
import com.obveren.suyihua.domain.params.ActivityIndexParams;
import com.obveren.suyihua.domain.result.ActivityIndexReSult;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.utils.OnClickListener;
import com.obveren.suyihua.views.activitys.WebActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaySuccessActivity extends CustomBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_info)
    TextView infoTv;
    private ActivityAdapter adapter;
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("支付成功");
        EventBus.getDefault().post(new alipayMsg());
        finishActivity(TheLetterActivity.class);
        finishActivity(AuthenticationActivity.class);
        adapter = new ActivityAdapter(this);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(this));
        mEasyRecylerView.setAdapter(adapter);
        // Refresh and load-more are both disabled, so the list comes only from the single request
        // in getadapterList.
        mEasyRecylerView.setPullRefreshEnabled(false);
        mEasyRecylerView.setLoadingMoreEnabled(false);
        getadapterList();

    }

    @Override
    public void loadData() {

    }
        @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the post is repeated here, subscribers receive alipayMsg a second time when this
        // screen closes, whether back or back_m was used.
        EventBus.getDefault().post(new alipayMsg());
        finishActivity(TheLetterActivity.class);
        finishActivity(AuthenticationActivity.class);
    }

    @OnClick(R.id.back_m)
    public void onClick() {
        finish();
    }

    private void getadapterList() {
        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        // ActivityIndexParams is sent empty, with no token set.
        h.getActivityIndex(new ActivityIndexParams()).enqueue(new Callback<ActivityIndexReSult>() {
            @Override
            public void onResponse(Call<ActivityIndexReSult> call, Response<ActivityIndexReSult> response) {
                final ActivityIndexReSult body = response.body();
                // A null body or null flag is ignored without a toast, and the list stays empty.
                if (body != null && body.getFlag() != null) {
                    if (body.getFlag().equals("0")) {
                        List<ActivityIndexReSult.DataBean.ListBean> list = body.getData().getList();
                        adapter.clear();
                        if (list.size() != 0) {
                            // The first entry of the response is dropped before display. An empty
                            // list is passed to addData unchanged.
                            list.remove(0);
                        }
                        adapter.addData(list);
                        adapter.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(int position) {

                                // The listener reads the response's list at position - 1, so a
                                // click reporting position 1 reads index 0. An empty content
                                // string marks a link entry, and any other content is passed to
                                // HomeWebActivity.
                                if (body.getData().getList().get(position - 1).getContent().equals("")) {
                                    String path;
                                    if (body.getData().getList().get(position - 1).getUrl().startsWith("http")) {
                                        path = body.getData().getList().get(position - 1).getUrl();
                                    } else {
                                        path = "http://" + body.getData().getList().get(position - 1).getUrl();
                                    }


                                    Intent i = new Intent(PaySuccessActivity.this, WebActivity.class);
                                    i.putExtra("title", body.getData().getList().get(position - 1).getName());
                                    i.putExtra("path", path);
                                    startActivity(i);
                                } else {
                                    Intent intent = new Intent(PaySuccessActivity.this, HomeWebActivity.class);
                                    intent.putExtra("content", body.getData().getList().get(position - 1).getContent());
                                    intent.putExtra("title", body.getData().getList().get(position - 1).getName());
                                    startActivity(intent);
                                }
                            }
                        });


                    } else {
                        // A non-0 flag shows the server message and leaves the adapter untouched.
                        showToast(body.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<ActivityIndexReSult> call, Throwable t) {
                // A failure only shows a toast; the list stays as it was.
                showToast("系统错误");
            }
        });
    }
}

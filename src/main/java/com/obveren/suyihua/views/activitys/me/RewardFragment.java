/*
 * Lists the user's reward income entries in a pull-to-refresh list, with an empty-state layout
 * when there are none. onCreateView inflates and binds the layout. onViewCreated installs a
 * RewardAdapter, loads once and sets the refresh listener. initData requests the same account info
 * as the promotion screen and takes its add list. Pulling down reloads it, while loading more
 * fetches nothing and only ends the footer animation.
 */
package com.obveren.suyihua.views.activitys.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.GetInfoParams;
import com.obveren.suyihua.domain.result.GetInfoResult;
import com.obveren.suyihua.reposition.MeReposition;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Description :   我的收入的        奖励的 fragment
 */
public class RewardFragment extends CustomBaseFragment {


    @BindView(R.id.mPullToRefreshRecyclerView)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.ll_no_news)
    LinearLayout noContentLL;
    private RewardAdapter adapter;

    /**
     * Passes an empty argument bundle; the fragment reads no arguments.
     */
    public static RewardFragment newInstance() {

        Bundle args = new Bundle();

        RewardFragment fragment = new RewardFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        View v = inflater.inflate(R.layout.fragment_reward, null);
        // Binding here sets the view fields before onViewCreated uses them.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullToRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RewardAdapter(getActivity());
        mPullToRefreshRecyclerView.setAdapter(adapter);
        // The first load runs as soon as the view exists, before any pull.
        initData();
        mPullToRefreshRecyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero-delay post moves initData to a later main-loop pass, after the refresh
                // callback returns.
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

    /**
     * Unlike the activity screens, no loading dialog is shown; the refresh indicator is the only
     * progress cue, and every callback path ends it.
     */
    private void initData() {
        GetInfoParams params = new GetInfoParams();
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        params.set_t(getToken());
        Call<GetInfoResult> call = m.getInfo(params);
        call.enqueue(new Callback<GetInfoResult>() {
            @Override
            public void onResponse(Call<GetInfoResult> call, Response<GetInfoResult> response) {
                GetInfoResult body = response.body();
                // A null body, from an error status or an empty response, is routed to onFailure,
                // which shows the empty state.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")) {
                    List<GetInfoResult.DataBean.AddBean> add = body.getData().getAdd();
                    if (add.size() != 0) {
                        noContentLL.setVisibility(View.GONE);
                        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                        // Clearing before adding makes each reload replace the rows rather than
                        // append duplicates.
                        adapter.clear();
                        adapter.addData(add);

                    } else {
                        noContentLL.setVisibility(View.VISIBLE);
                        mPullToRefreshRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // A flag other than "0" shows the server message and leaves the previous rows
                    // and visibility unchanged.
                    showToast(body.getMsg());
                }
                mPullToRefreshRecyclerView.setRefreshComplete();
            }


            @Override
            public void onFailure(Call<GetInfoResult> call, Throwable t) {
                // Any failure hides the list, even when earlier rows were showing, and shows the
                // empty-state layout.
                noContentLL.setVisibility(View.VISIBLE);
                mPullToRefreshRecyclerView.setVisibility(View.GONE);
                mPullToRefreshRecyclerView.setRefreshComplete();
            }
        });


    }
}

/*
 * Shows balance records in a pull-to-refresh list, with an empty-state panel when there are none.
 * After the view is bound, onViewCreated() sets up WithdrawalsAdapter, loads once and registers a
 * listener whose refresh reloads the same data. initData() fetches account info, then either
 * replaces the adapter contents with its plus list or switches to the empty panel, and it always
 * ends the refresh indicator. Load-more fetches nothing and just ends its indicator, since all
 * entries arrive in one response.
 */
package com.obveren.suyihua.views.activitys.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class WithdrawalsFragment extends CustomBaseFragment {


    private WithdrawalsAdapter adapter;
    @BindView(R.id.mPullToRefreshRecyclerView)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.ll_no_news)
    LinearLayout noContentLL;
    @BindView(R.id.iv_img)
    ImageView imgIv;

    /**
     * Passes an empty argument bundle; the fragment reads no arguments.
     */
    public static WithdrawalsFragment newInstance() {

        Bundle args = new Bundle();

        WithdrawalsFragment fragment = new WithdrawalsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied.
        // Binding must follow, because onViewCreated() uses the bound views.
        final View view = inflater.inflate(R.layout.fragment_reward, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgIv.setImageResource(R.mipmap.nowithdrawals2x);
        adapter = new WithdrawalsAdapter(getActivity());
        mPullToRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPullToRefreshRecyclerView.setAdapter(adapter);
        // The first load starts before the listener is registered, and the list stays empty until
        // the response arrives.
        initData();
        mPullToRefreshRecyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still posts the reload to the view's message queue, so it runs
                // after the current pull callback returns.
                mPullToRefreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新
                        initData();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore() {
                mPullToRefreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No paging request exists, so the load-more indicator is simply closed.
                        mPullToRefreshRecyclerView.setLoadMoreComplete();
                    }
                }, 0);
            }
        });

    }

    /**
     * Reloads account info and shows its plus list; runs on start and on each pull to refresh.
     */
    private void initData() {
        GetInfoParams params = new GetInfoParams();
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        params.set_t(getToken());
        m.getInfo(params).enqueue(new Callback<GetInfoResult>() {
            @Override
            public void onResponse(Call<GetInfoResult> call, Response<GetInfoResult> response) {
                GetInfoResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(body.getFlag().equals("0")){
                    List<GetInfoResult.DataBean.PlusBean> add = body.getData().getPlus();
                    if (add.size() != 0) {
                        noContentLL.setVisibility(View.GONE);
                        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                        //如果不等于0，就说明有数据
                        adapter.clear();
                        adapter.addData(add);
                    }else {
                        // An empty list hides the list view and shows the empty panel; the adapter
                        // keeps any earlier rows while hidden.
                        noContentLL.setVisibility(View.VISIBLE);
                        mPullToRefreshRecyclerView.setVisibility(View.GONE);
                    }
                }else{
                    showToast(body.getMsg());
                }
                // Reached for both flag outcomes, so the refresh indicator does not stay open
                // after a reply that has a body.
                mPullToRefreshRecyclerView.setRefreshComplete();
            }

            @Override
            public void onFailure(Call<GetInfoResult> call, Throwable t) {
                // Network errors and replies without a body both end here and show the empty
                // panel.
                noContentLL.setVisibility(View.VISIBLE);
                mPullToRefreshRecyclerView.setVisibility(View.GONE);
                mPullToRefreshRecyclerView.setRefreshComplete();
            }
        });



    }

}

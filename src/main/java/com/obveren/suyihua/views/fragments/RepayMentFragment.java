/*
 * Lists the user's repayment plan and starts a LianLian repayment for a tapped instalment.
 * initlist fetches the plan and its total. adapter.addData appends rows, so every reload clears
 * the adapter first. Tapping an unpaid row calls lianlianbaohuankuan, which gets a pay order from
 * the server and hands its JSON to LianPayHandler with this fragment as the LianPayListener.
 * success and fail then post RePayMsg, which this fragment also receives and uses to reload the
 * list. Pull-to-refresh and alipayMsg trigger the same clear-and-reload.
 */
package com.obveren.suyihua.views.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.RePayKBMsg;
import com.obveren.suyihua.domain.event.RePayMsg;
import com.obveren.suyihua.domain.event.alipayMsg;
import com.obveren.suyihua.domain.params.ActivityIndexParams;
import com.obveren.suyihua.domain.params.HuanKuanParams;
import com.obveren.suyihua.domain.result.LinaLianPayResult;
import com.obveren.suyihua.domain.result.MaxPriceResult;
import com.obveren.suyihua.pay.llpay.LianPayHandler;
import com.obveren.suyihua.pay.llpay.LianPayListener;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.reposition.PayReposition;
import com.obveren.suyihua.utils.OnClickListener;
import com.obveren.suyihua.views.activitys.repayment.RePayMentAdapter;
import com.obveren.suyihua.views.popwindow.PayPopWindow;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RepayMentFragment extends CustomBaseFragment implements LianPayListener {
    @BindView(R.id.mPullToRefreshRecyclerView)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.btn_jiekuan)
    TextView jiekuanBtn;

    public static RepayMentFragment newInstance() {
        RepayMentFragment fragment = new RepayMentFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_experience, null);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // The header is inflated against the container without being attached. onViewCreated adds
        // it to the list and reads mTVTotal from it, so it must exist before then.
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.repayment_head, container, false);
        return view;
    }

    /**
     * RePayMsg comes from this fragment's own success/fail callbacks as well as from other
     * senders. Each one clears the rows and refetches the plan.
     */
    @Subscribe
    public void onEvent(RePayMsg msg) {
        adapter.clear();
        initlist();
    }

    @Subscribe
    public void onRepay(alipayMsg msg){
        adapter.clear();
        initlist();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 头布局Vew
     */
    private View inflate;
    RePayMentAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        jiekuanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posts RePayKBMsg. This class has no subscriber for it, so another
                // registered component must act on it.
                EventBus.getDefault().post(new RePayKBMsg());
            }
        });
        /**
         * 展示还款计划的Adapter
         * @param adapter
         */
        adapter = new RePayMentAdapter(getActivity());
        mPullToRefreshRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header is added before the adapter is set, so it sits above the plan rows.
        mPullToRefreshRecyclerView.addHeaderView(inflate);
        mPullToRefreshRecyclerView.setAdapter(adapter);
        /**
         * 获取到头部的View
         * @param mTVTotal 总金额
         */
        mTVTotal = (TextView) inflate.findViewById(R.id.tv_price);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Status "2" marks an instalment already repaid. Only other statuses start a
                // payment.
                if(!adapter.getList().get(position).getStatus().equals("2")){
                    String lixi = adapter.getList().get(position).getLixi();
                    String shoudmoney = adapter.getList().get(position).getShoudmoney();
                    /**
                     * 调用Lianlian接口生产订单
                     * @param getId
                     * @param getPrice
                     */
                    String getId = adapter.getList().get(position).getId();
                    // Interest plus principal, divided by 100, is sent as text. For example, lixi
                    // "1500" and shoudmoney "50000" give 51500 / 100.00 = 515.0, so "515.0" is
                    // sent.
                    String price = "" + (Double.parseDouble(lixi) + Double.parseDouble(shoudmoney))/100.00;
                    lianlianbaohuankuan(getId,price);
                }else {
                    showToast("您已还款");
                }
            }
        });
        mPullToRefreshRecyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is started after 500 ms, and the refresh is marked complete as soon
                // as the request is queued, not when the data arrives.
                mPullToRefreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clear();
                        initlist();
                        mPullToRefreshRecyclerView.setRefreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                // The plan comes back in one response, so load-more only ends the spinner and adds
                // nothing.
                mPullToRefreshRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshRecyclerView.setLoadMoreComplete();
                    }
                }, 0);
            }
        });
        initlist();
    }

    /**
     * 总金额
     * @param mTVTotal
     */
    private TextView mTVTotal;
    @BindView(R.id.ll_no_news)
    LinearLayout noContentLL;

    /**
     * Fetches the repayment plan with the token. It then shows either the list with its total or
     * the empty-state layout.
     */
    private void initlist() {
        ActivityIndexParams params = new ActivityIndexParams();
        params.set_t(getToken());
        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        h.getmaxPrice(params).enqueue(new Callback<MaxPriceResult>() {
            @Override
            public void onResponse(Call<MaxPriceResult> call, Response<MaxPriceResult> response) {
                MaxPriceResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (body.getFlag().equals("0")) {
                    List<MaxPriceResult.DataBean.PlanBean> plan = body.getData().getPlan();
                    // An empty plan shows noContentLL and hides the list. A plan with rows does
                    // the reverse and appends them together with the borrow type.
                    if(plan.size() != 0){
                        noContentLL.setVisibility(View.GONE);
                        mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                        adapter.addData(plan,body.getData().getBorrow().getType());
                        // The total is also divided by 100. For example, "123450" is shown as
                        // "1234.5".
                        mTVTotal.setText("" + Double.parseDouble(body.getData().getTotalbackmoney()) / 100);
                    }else {
                        noContentLL.setVisibility(View.VISIBLE);
                        mPullToRefreshRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<MaxPriceResult> call, Throwable t) {
                // Network errors and missing bodies both fall back to the empty-state layout.
                noContentLL.setVisibility(View.VISIBLE);
                mPullToRefreshRecyclerView.setVisibility(View.GONE);
            }
        });

    }

    private PayPopWindow window;
    private View view;

    /**
     * Sends the instalment id and amount to PayReposition.HuanKuan. On flag "0" the whole response
     * goes to LianPayHandler to open the payment.
     */
    private void lianlianbaohuankuan(String id, String price) {
        HuanKuanParams params = new HuanKuanParams();
        params.set_t(getToken());
        params.setId(id);
        params.setMoney(price);
        PayReposition p = RetrofitManger.initRetrofit().create(PayReposition.class);
        p.HuanKuan(params).enqueue(new Callback<LinaLianPayResult>() {
            @Override
            public void onResponse(Call<LinaLianPayResult> call, Response<LinaLianPayResult> response) {
                LinaLianPayResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (body.getFlag().equals("0")) {
                    // serializeNulls keeps null fields as explicit JSON nulls, so the handler
                    // receives every key of the result.
                    String payJson = new GsonBuilder().serializeNulls().create().toJson(body);

                    Message message = new Message();
                    message.what = LianPayHandler.PAYMENT_BYSTAGES;
                    message.obj = payJson;
                    // The handler gets this fragment as its listener, so the payment result
                    // arrives in success or fail below.
                    LianPayHandler.newInstance(getActivity(), RepayMentFragment.this).sendMessage(message);
                } else {
                    showToath(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<LinaLianPayResult> call, Throwable t) {
                showToast("系统错误");
            }
        });
    }

    @Override
    public void success() {
        showToath("还款成功!");
        EventBus.getDefault().post(new RePayMsg());
    }

    @Override
    public void fail(String msg) {
        showToath(msg);
        EventBus.getDefault().post(new RePayMsg());
    }
    /**
     * Shows a short Toast with getContext(), separately from the base class's showToast.
     */
    private void showToath(String content){
        Toast.makeText(getContext(),content,Toast.LENGTH_SHORT).show();
    }
}

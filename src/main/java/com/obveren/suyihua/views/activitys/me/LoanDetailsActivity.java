/*
 * Shows the details of one loan, chosen by the "position" extra. initData requests the user's loan
 * info with the token, takes the borrow entry at that index and passes its plan count to
 * initHeadView. initHeadView fills a header with the approved amount, submit time, interest and
 * arrival amount, then attaches the header, a layout manager and an XqAdapter holding the
 * repayment plans. Because all of this happens inside the response callback, the list stays empty
 * until the request succeeds. XqAdapter shows each plan's period number, due time, interest,
 * amount and a status label.
 */
package com.obveren.suyihua.views.activitys.me;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.DateUtil;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.JieKuanParams;
import com.obveren.suyihua.domain.result.JieKuanResult;
import com.obveren.suyihua.reposition.MeReposition;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 借款详情界面。
 */
public class LoanDetailsActivity extends CustomBaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    private XqAdapter adapter;
    /**
     * Index into the borrow list returned by getInfo; defaults to 0 when the extra is missing.
     */
    private int position;
    /**
     * Set in the response callback just before initHeadView reads it.
     */
    private JieKuanResult.DataBean.BorrowBean data;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_loandetails;
    }

    @Override
    public void initVariables() {
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        initData();

        toolbarTitle.setText("借款详情");


    }

    /**
     * size is the plan count. When it is 0, the first-plan status check and the adapter fill are
     * both skipped, leaving only the header. The header, layout manager and adapter are all
     * created here, so this is expected to run once per screen.
     */
    private void initHeadView(int size) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.loandetails_heard, null);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_lixi = (TextView) view.findViewById(R.id.tv_lixi);
        TextView tv_daozhangprice = (TextView) view.findViewById(R.id.tv_daozhangprice);
        TextView tv_galamaxi = (TextView) view.findViewById(R.id.tv_galamaxi);
        // 金额以分为单位，换算成元
        DecimalFormat df = new DecimalFormat("#0.00");
        // Example: an approvemoney of "123456" becomes 1234.56 and formats as "1234.56". The
        // "#0.00" pattern keeps two decimals and at least one integer digit, so "5" becomes
        // "0.05".
        String s = df.format(Double.parseDouble(data.getApprovemoney()) / 100);
        tv_price.setText("￥" + s);
        // Appends "000" as text to turn a seconds value into milliseconds for DateUtil; for
        // example, "42" becomes 42000.
        tv_time.setText(DateUtil.getAuctionTimer(Long.parseLong(data.getSubmit_time() + "000")));
        tv_lixi.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(data.getFee().getLi()) / 100));

        if (size != 0) {
            // Only the first plan's status is checked. When it is "3", the tv_galamaxi label text
            // is replaced; otherwise the label keeps its layout text.
            if (data.getPlan().get(0).getStatus().equals("3")) {
                tv_galamaxi.setText("违约金");
            }
        }
        tv_daozhangprice.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(data.getFee().getDao()) / 100));
        mEasyRecylerView.addHeaderView(view);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new XqAdapter(this);
        mEasyRecylerView.setAdapter(adapter);
        if (size != 0) {
            List<JieKuanResult.DataBean.BorrowBean.PlanBean> plan = data.getPlan();
            adapter.addData(plan);
        }

    }

    @Override
    public void loadData() {

    }


    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    private void initData() {

        JieKuanParams params = new JieKuanParams();
        // The token comes from getToken on the base activity and is sent in the _t field.
        params.set_t(getToken());
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);

        m.getInfo(params).enqueue(new Callback<JieKuanResult>() {
            @Override
            public void onResponse(Call<JieKuanResult> call, Response<JieKuanResult> response) {
                JieKuanResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Here the flag is compared as a number, whereas the help screens compare it as
                // the string "0".
                if (body.getFlag() == 0) {
                    List<JieKuanResult.DataBean.BorrowBean> datas = body.getData().getBorrow();
                    // The position extra has to fall inside the returned list; an index past its
                    // end throws IndexOutOfBoundsException inside this callback.
                    data = datas.get(position);
                    initHeadView(data.getPlan().size());
                } else showToast(body.getMsg());
            }

            @Override
            public void onFailure(Call<JieKuanResult> call, Throwable t) {
                // Also reached for a null body through the HttpException above, so transport
                // errors and empty responses show the same toast.
                showToast("系统错误");
            }
        });

    }

    private class XqAdapter extends RecyclerView.Adapter<XqAdapter.XqHolder> {
        private Context context;
        private List<JieKuanResult.DataBean.BorrowBean.PlanBean> list;

        public XqAdapter(Context context) {
            this.context = context;
            list = new ArrayList<>();
        }

        public void addData(List<JieKuanResult.DataBean.BorrowBean.PlanBean> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public XqHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_xq, parent, false);
            XqHolder holder = new XqHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(XqHolder holder, int position) {
            // Periods are numbered from 1, so adapter position 0 shows period 1.
            holder.tv_qixian.setText("第" + (position + 1) + "期");
            holder.time.setText(DateUtil.getAuctionTimer(Long.parseLong(list.get(position).getShoudtime() + "000")));
            // Same conversion as the header: the value is divided by 100 and formatted with two
            // decimals.
            holder.lixi.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(list.get(position).getLixi()) / 100));
            holder.price.setText("￥" + new DecimalFormat("#0.00").format(Double.parseDouble(list.get(position).getShoudmoney()) / 100));
            // Statuses "0", "1", "4" and "5" share one label, "2" and "3" each get their own, and
            // any other value sets nothing. In that last case the view keeps whatever text it held
            // before.
            if (list.get(position).getStatus().equals("0") || list.get(position).getStatus().equals("1") || list.get(position).getStatus().equals("4") || list.get(position).getStatus().equals("5")) {
                holder.status.setText("未还款");
            } else if (list.get(position).getStatus().equals("2")) {
                holder.status.setText("已还款");
            } else if (list.get(position).getStatus().equals("3")) {
                holder.status.setText("已逾期");
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class XqHolder extends RecyclerView.ViewHolder {
            TextView time;
            TextView price;
            TextView lixi;
            TextView status;

            TextView tv_qixian;

            public XqHolder(View itemView) {
                super(itemView);
                time = (TextView) itemView.findViewById(R.id.tv_jiezhi_time);

                price = (TextView) itemView.findViewById(R.id.tv_huankuan_price);
                lixi = (TextView) itemView.findViewById(R.id.tv_lixi);
                status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_qixian = (TextView) itemView.findViewById(R.id.tv_qixian);
            }
        }
    }


}

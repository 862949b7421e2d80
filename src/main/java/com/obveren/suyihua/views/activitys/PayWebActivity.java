package com.obveren.suyihua.views.activitys;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.ActivityIndexParams;
import com.obveren.suyihua.domain.result.MaxPriceResult;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.views.widght.MyWebView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PayWebActivity extends CustomBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mWebView)
    MyWebView mWebView;
    private String path;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_payweb;
    }

    @Override
    public void initVariables() {
        //传入的是支付页面的HTML内容，用loadDataWithBaseURL加载
        path = getIntent().getStringExtra("path");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("支付宝支付");
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.loadDataWithBaseURL(null, path, "text/html", "utf-8", null);
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.back)
    public void onClick() {
        initlist();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            initlist();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initlist() {
        ActivityIndexParams activityIndexParams = new ActivityIndexParams();
        activityIndexParams.set_t(getToken());
        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        h.getmaxPrice(activityIndexParams).enqueue(new Callback<MaxPriceResult>() {
            @Override
            public void onResponse(Call<MaxPriceResult> call, Response<MaxPriceResult> response) {
                MaxPriceResult maxPriceResult = response.body();
                if (maxPriceResult == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (maxPriceResult.getFlag().equals("0")) {
                    MaxPriceResult.DataBean.BorrowBean borrow = maxPriceResult.getData().getBorrow();
                    if(borrow.getStatus().equals("1")){
                        //借款状态为1时跳转至首页，否则关闭当前页
                        startActivity(new Intent(PayWebActivity.this, MainActivity.class));
                    }else {
                        finish();
                    }
                } else {
                    showToast(maxPriceResult.getMsg());
                }
            }

            @Override
            public void onFailure(Call<MaxPriceResult> call, Throwable t) {
                showToast("系统错误");
                finish();
            }
        });
    }
}

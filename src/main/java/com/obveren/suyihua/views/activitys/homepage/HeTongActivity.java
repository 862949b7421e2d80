/*
 * Shows a loan contract page in a WebView and runs a two-request withdrawal. The first request
 * asks the server to send an SMS code for the borrow id; on flag "0" a dialog collects the code.
 * The second request sends that code with the borrow id and day count to sign the contract, and on
 * success opens WithdrawSuccessActivity with the amount and closes this screen. The intent extras
 * read in initVariables are the shared state, so initVariables has to run before initViews loads
 * url.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.DiaLogUtils;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.WithDrawalParams;
import com.obveren.suyihua.domain.params.singPactParams;
import com.obveren.suyihua.domain.result.WithDrawalResult;
import com.obveren.suyihua.domain.result.singPactResult;
import com.obveren.suyihua.reposition.HomePageReposition;
import com.obveren.suyihua.views.activitys.WebActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 借款合同: 显示合同页面, 确认提现时先发短信验证码, 输入验证码后签合同并放款
 */
public class HeTongActivity extends CustomBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.hetong_web)
    WebView hetongWeb;

    private String path; //借款协议地址
    private String url; //合同地址
    /**
     * Sent as borrowid in both the SMS request and the signing request.
     */
    private String id; //借款id
    /**
     * Sent to the server as the day parameter when signing.
     */
    private String time; //借款天数
    /**
     * Only forwarded to the success screen; no request here uses it.
     */
    private String price; //到账金额

    @Override
    protected int setLayoutId() {
        return R.layout.activity_hetong;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        url = intent.getStringExtra("url");
        id = intent.getStringExtra("id");
        time = intent.getStringExtra("time");
        price = intent.getStringExtra("price");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("借款合同");
        WebSettings webSettings = hetongWeb.getSettings();
        // JavaScript is on, and the wide viewport is fitted in overview mode, so the contract page
        // can run scripts and fits the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // A plain WebViewClient makes links on the contract page load in this WebView instead of
        // in another app.
        hetongWeb.setWebViewClient(new WebViewClient());
        hetongWeb.loadUrl(url);
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back, R.id.tv_xieyi, R.id.btn_tixian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_xieyi:
                // WebActivity reads the title and path extras; path is the agreement address this
                // screen was given.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "借款协议");
                intent.putExtra("path", path);
                startActivity(intent);
                break;
            case R.id.btn_tixian:
                withDrawal();
                break;
        }
    }

    /**
     * 提现短信: 服务器发送验证码, 成功后弹出输入框
     */
    private void withDrawal() {
        // Every outcome below dismisses this loading dialog before it shows anything else.
        DialogManager.showLoading(this);
        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        WithDrawalParams params = new WithDrawalParams();
        params.set_t(getToken());
        params.setBorrowid(id);
        h.WithDrawal(params).enqueue(new Callback<WithDrawalResult>() {
            @Override
            public void onResponse(Call<WithDrawalResult> call, Response<WithDrawalResult> response) {
                DialogManager.dimissDialog();
                WithDrawalResult body = response.body();
                // Retrofit gives a null body for a non-2xx status. Wrapping the response in
                // HttpException sends that case through onFailure, so both end with the same
                // toast.
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The server's message is shown whatever the flag, so a failed send explains
                // itself.
                showToast(body.getMsg());
                // Only flag "0" opens the code dialog. Any other flag leaves just the toast, and
                // the button can be pressed again.
                if (body.getFlag().equals("0")) {
                    DiaLogUtils.showDialog2(HeTongActivity.this, new DiaLogUtils.OnEdAfterListener() {
                        @Override
                        public void OnClick(String content) {
                            singPact(content);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<WithDrawalResult> call, Throwable t) {
                DialogManager.dimissDialog();
                showToast("System Error!");
            }
        });
    }

    /**
     * 确认订单: 校验验证码, 签合同, 进入提现结果页
     */
    private void singPact(String code) {
        DialogManager.showLoading(this);
        HomePageReposition h = RetrofitManger.initRetrofit().create(HomePageReposition.class);
        singPactParams params = new singPactParams();
        params.set_t(getToken());
        params.setBorrowid(id);
        params.setDay(time);
        params.setCode(code);
        h.singPact(params).enqueue(new Callback<singPactResult>() {
            @Override
            public void onResponse(Call<singPactResult> call, Response<singPactResult> response) {
                DialogManager.dimissDialog();
                singPactResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Unlike withDrawal, the message is toasted only on failure; success moves
                // straight on.
                if (body.getFlag().equals("0")) {
                    Intent intent = new Intent(HeTongActivity.this, WithdrawSuccessActivity.class);
                    intent.putExtra("price", price);
                    startActivity(intent);
                    // Finishing removes the contract screen, so back from the success screen does
                    // not return here.
                    finish();
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<singPactResult> call, Throwable t) {
                DialogManager.dimissDialog();
                showToast("System Error!");
            }
        });
    }
}

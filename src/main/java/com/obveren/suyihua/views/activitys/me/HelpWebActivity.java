/*
 * Shows one help article. initVariables reads the id and title extras. initViews binds the views,
 * sets the toolbar title, configures the WebView and calls initdata. initdata posts the id to
 * MeReposition.gethelpxq; when the flag is "0", it loads the returned HTML body into the WebView
 * after widening its images, and any other flag shows the server message.
 */
package com.obveren.suyihua.views.activitys.me;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.params.HelpXQParams;
import com.obveren.suyihua.domain.result.HelpXQResult;
import com.obveren.suyihua.reposition.MeReposition;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 帮助中心详情页
 */
public class HelpWebActivity extends CustomBaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;


    private String title;
    private String id;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        // The "id" extra is later sent as the id of the detail request.
        id = intent.getStringExtra("id");
        // Shown as the toolbar title in initViews; a missing extra gives null here.
        title = intent.getStringExtra("title");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);


        toolbarTitle.setText(title);
        WebSettings webSettings = mWebView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setSupportZoom(true);
        // Together with the settings around it: zoom with built-in controls is allowed, text uses
        // the largest preset, and the wide viewport with overview mode fits the page width to the
        // screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        initdata();

    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    private void initdata() {
        HelpXQParams params = new HelpXQParams();
        params.setId(id);
        MeReposition m = RetrofitManger.initRetrofit().create(MeReposition.class);
        m.gethelpxq(params).enqueue(new Callback<HelpXQResult>() {
            @Override
            public void onResponse(Call<HelpXQResult> call, Response<HelpXQResult> response) {
                HelpXQResult body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Flag is compared as the string "0"; any other value only shows body.getMsg() as
                // a toast.
                if (body.getFlag().equals("0")) {
                    String result = body.getData().getBody();
                    // 让图片宽度适配屏幕
                    String replace = result.replace("<img", "<img  width=\"100%\"");

                    // With a null base URL the content loads as about:blank, so relative src and
                    // href values in the body have no server to resolve against.
                    mWebView.loadDataWithBaseURL(null, replace, "text/html", "utf-8", null);
                    mWebView.setWebChromeClient(new WebChromeClient());

                } else showToast(body.getMsg());

            }

            @Override
            public void onFailure(Call<HelpXQResult> call, Throwable t) {

            }
        });
    }
}

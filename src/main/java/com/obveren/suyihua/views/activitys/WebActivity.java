/*
 * Shows one web page with JavaScript and DOM storage enabled, taking its toolbar title and its URL
 * from the launching Intent. initVariables reads the extras that initViews then needs, so it must
 * run first.
 */
package com.obveren.suyihua.views.activitys;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.suyihua.R;
import com.obveren.suyihua.domain.event.RenZhengMsg;

import de.greenrobot.event.EventBus;

/**
 * 网页界面: 在 "title" 标题下打开 "path" 网址 (认证页、用户协议、活动链接)
 * 关闭时发送 RenZhengMsg, 认证页据此重新读取各项认证状态
 */
public class WebActivity extends CustomBaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private String title;
    private String path;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initVariables() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        path = intent.getStringExtra("path");
    }

    @Override
    public void initViews() {
        // Binding has to come first; until it runs, toolbarTitle and mWebView are null.
        ButterKnife.bind(this);
        toolbarTitle.setText(title);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Wide viewport together with overview mode scales pages that are built for a wider screen
        // to fit the view's width.
        webSettings.setLoadWithOverviewMode(true);
        //页面内的跳转留在本界面
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        // A missing "path" extra leaves path null, so the Intent has to supply it.
        mWebView.loadUrl(path);
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is destroyed for a configuration change, so
        // rotating the screen posts no event; only leaving the page for good posts one.
        if (isFinishing()) {
            //认证结果以服务器为准, 通知认证页刷新
            EventBus.getDefault().post(new RenZhengMsg());
        }
        super.onDestroy();
    }
}

/*
 * Shows an HTML fragment passed in the Intent's "content" extra in a WebView, with the "title"
 * extra as the toolbar title or a default label when it is absent. Before loading, every "<img"
 * tag gets a width="100%" attribute, so "<img src=a>" becomes "<img  width="100%" src=a>" and
 * images fit the view width. The content is loaded with no base URL. Because initViews calls
 * replace on content, the "content" extra must be present.
 */
package com.obveren.suyihua.views.activitys.homepage;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.suyihua.R;

public class HomeWebActivity extends CustomBaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
   private String content;
    private  String title;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initVariables() {
        Intent intent=getIntent();
       content= intent.getStringExtra("content");
         title=intent.getStringExtra("title");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        if (title==null){
            toolbarTitle.setText("活动");
        }else {
            toolbarTitle.setText(title);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //加载图片问题
        String css = "<img  width=\"100%\"";
        String p_img_url = content.replace("<img", css);
        //直接加载html内容
        mWebView.loadDataWithBaseURL(null, p_img_url, "text/html", "utf-8", null);
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void loadData() {

    }
    @OnClick(R.id.back)
    public void onClick(){
        finish();
    }
}

/*
 * A WebView for inflation from layouts that keeps ordinary page navigation inside itself and hands
 * alipays: and intent: links to the system as ACTION_VIEW intents.
 */
package com.obveren.suyihua.views.widght;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付宝网页支付用的 WebView: 页面跳转留在本控件, alipays: / intent: 交给系统打开支付宝
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("alipays:") || url.startsWith("intent:")) {
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // 没有安装支付宝
                    }
                    // Returning true stops the WebView from loading the scheme itself, even when
                    // no app could handle it.
                    return true;
                }
                // Returning false lets the WebView load every other URL in place.
                return false;
            }
        });
    }
}

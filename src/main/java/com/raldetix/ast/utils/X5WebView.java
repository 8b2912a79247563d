/*
 * A WebView that sets itself up in every constructor, so inflated and code-created instances
 * behave alike: scripts and DOM storage on, pages fitted to the view width, and link navigation
 * kept inside.
 */
package com.raldetix.ast.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内的网页控件：开启 JavaScript 和本地存储，网页内的链接在本控件中打开。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays pages out at their declared viewport width and
        // zooms out so the whole width fits.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link, whatever its scheme,
                // in this view instead of handing it to the system.
                view.loadUrl(url);
                return true;
            }
        });
    }
}

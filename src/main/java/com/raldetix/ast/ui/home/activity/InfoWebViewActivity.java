/*
 * Shows the page named by the linkUrl extra in a WebView with JavaScript on, and the title bar
 * follows the page title that the WebChromeClient reports.
 */
package com.raldetix.ast.ui.home.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

/**
 * 打开 linkUrl 给出的网页（活动列表、活动介绍等），标题取网页的标题
 */
public class InfoWebViewActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wb_info)
    WebView wbInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_web_view);
        ButterKnife.bind(this);
        String linkUrl = getIntent().getStringExtra("linkUrl");
        wbInfo.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page opens load in this WebView rather than being
        // handed to another app.
        wbInfo.setWebViewClient(new WebViewClient());
        wbInfo.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called again for each new page title, so the bar shows the latest one.
                tvTitle.setText(title);
            }
        });
        wbInfo.loadUrl(linkUrl);
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (wbInfo != null) {
            wbInfo.destroy();
            wbInfo = null;
        }
        super.onDestroy();
    }
}

/*
 * Shows a courseware page in a WebView. It loads the URL from the linkUrl extra with JavaScript on
 * and scales the page to fit the screen width.
 */
package com.raldetix.ast.ui.my.activity.course;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

/**
 * 播放 PPT 课件：课件的网页地址（带 userId）由 linkUrl 给出
 */
public class PlayPptWebViewActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wb_ppt)
    WebView wbPpt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_ppt_web_view);
        ButterKnife.bind(this);
        tvTitle.setText("课件");
        String linkUrl = getIntent().getStringExtra("linkUrl");
        wbPpt.getSettings().setJavaScriptEnabled(true);
        wbPpt.getSettings().setUseWideViewPort(true);
        // Together with the wide viewport, this starts the page zoomed out so its full width fits
        // the view.
        wbPpt.getSettings().setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wbPpt.setWebViewClient(new WebViewClient());
        wbPpt.loadUrl(linkUrl);
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and the field is nulled, so its
        // resources are released when the page closes.
        if (wbPpt != null) {
            wbPpt.destroy();
            wbPpt = null;
        }
        super.onDestroy();
    }
}

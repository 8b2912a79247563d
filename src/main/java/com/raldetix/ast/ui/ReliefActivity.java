/*
 * Shows the disclaimer page bundled in the app's assets inside a WebView, under a fixed title, and
 * closes when the back area is tapped.
 */
package com.raldetix.ast.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

public class ReliefActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wb_relief)
    WebView wbAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relief);
        ButterKnife.bind(this);
        tvTitle.setText("免责声明");
        initview();
    }

    /**
     * ll_back has no bound field here; ButterKnife attaches this click handler by view id alone.
     */
    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    private void initview() {
        wbAgreement.loadUrl("file:///android_asset/relief.html");
        WebSettings settings = wbAgreement.getSettings();
        settings.setJavaScriptEnabled(true);
        // A single-column layout, a wide viewport and overview mode together fit the page to the
        // screen width, while built-in controls still allow zooming.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);//设定支持viewport
        settings.setBuiltInZoomControls(true);
    }
}

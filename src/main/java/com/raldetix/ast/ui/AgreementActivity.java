/*
 * Shows a local HTML page in a WebView under a fixed title, with a back button that finishes the
 * screen. The WebView is destroyed in onDestroy before the base class runs its own cleanup.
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

/**
 * 用户协议（只读，注册页面打开）
 */
public class AgreementActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wb_agreement)
    WebView wbAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
        tvTitle.setText("用户协议");
        initview();
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    //协议链接 先本地
    private void initview() {
        wbAgreement.loadUrl("file:///android_asset/agreement.html");
        WebSettings settings = wbAgreement.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport plus overview mode fits a page wider than the screen to its width, and
        // the zoom controls let the user enlarge it again.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
    }

    @Override
    protected void onDestroy() {
        if (wbAgreement != null) {
            wbAgreement.destroy();
            // Cleared so nothing uses the destroyed view afterwards.
            wbAgreement = null;
        }
        super.onDestroy();
    }
}

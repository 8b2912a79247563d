/*
 * Shows a 3D model page in a web view. onCreate enables JavaScript and loads the address passed in
 * the "jumpUrl" extra, and onDestroy destroys the view before the activity's own teardown runs.
 */
package com.raldetix.ast.ui.shop.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.utils.X5WebView;

/**
 * 查看设计成果的 3D 模型：模型地址由 jumpUrl 给出，在网页中打开
 */
public class See3dModelActivity extends BaseActivity {
    @BindView(R.id.wb_tribune)
    X5WebView webview;
    @BindView(R.id.ll_height)
    LinearLayout llHeight;
    @BindView(R.id.ll_wide)
    LinearLayout llWide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see3d_model);
        ButterKnife.bind(this);
        String jumpUrl = getIntent().getStringExtra("jumpUrl");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(jumpUrl);
    }

    @Override
    protected void onDestroy() {
        // webview stays null only when binding in onCreate did not complete, and the destroy step
        // is skipped in that case.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Loads the jumpUrl extra into an X5WebView with JavaScript on, and releases the web view when the
 * activity is destroyed.
 */
package com.raldetix.ast.ui.design.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.utils.X5WebView;

/**
 * 3D设计：打开任务给出的设计页面（jumpUrl）
 */
public class Design3dActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wb_design)
    X5WebView wbDesign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design3d);
        ButterKnife.bind(this);
        tvTitle.setText("3D设计");
        String jumpUrl = getIntent().getStringExtra("jumpUrl");
        // JavaScript is switched on before loadUrl, so the first page already runs with it.
        wbDesign.getSettings().setJavaScriptEnabled(true);
        wbDesign.loadUrl(jumpUrl);
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // destroy runs before super.onDestroy and the field is then cleared, so a repeated call
        // finds null and skips it.
        if (wbDesign != null) {
            wbDesign.destroy();
            wbDesign = null;
        }
        super.onDestroy();
    }
}

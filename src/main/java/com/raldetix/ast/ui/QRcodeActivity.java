/*
 * Takes typed text in place of a scanner and returns it as an activity result. Back finishes
 * without setting a result, so the caller sees RESULT_CANCELED. Confirm always returns RESULT_OK
 * and reports success or failure through result_type in the extras.
 */
package com.raldetix.ast.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

/**
 * 扫一扫：没有相机时输入二维码的内容，像扫描结果一样返回
 * result_type 为 1 表示识别成功（result_string 为内容），为 2 表示识别失败
 */
public class QRcodeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_qrcode)
    EditText etQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        tvTitle.setText("扫一扫");
    }

    @OnClick({R.id.ll_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Trimmed before the empty check, so input of only spaces counts as a failed scan.
                String result = etQrcode.getText().toString().trim();
                Bundle bundle = new Bundle();
                if ("".equals(result)) {
                    bundle.putInt("result_type", 2);
                    // result_string is still set, to "", so a caller reading it gets a non-null
                    // value in both cases.
                    bundle.putString("result_string", "");
                } else {
                    bundle.putInt("result_type", 1);
                    bundle.putString("result_string", result);
                }
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}

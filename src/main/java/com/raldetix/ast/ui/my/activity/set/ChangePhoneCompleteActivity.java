/*
 * Shows the completion page of the phone number change. The back row and the complete button both
 * go through finishDeal, which sets result 99 and finishes. This class does not override the back
 * key.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

public class ChangePhoneCompleteActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_complete)
    Button btnComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_compelete);
        ButterKnife.bind(this);
        tvTitle.setText("修改手机号码");

    }

    @OnClick({R.id.ll_back, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.ll_back:
                finishDeal();
                break;
            //完成
            case R.id.btn_complete:
                finishDeal();
                break;
        }
    }

    /**
     * The phone change screen waits for this 99 result under request code 11. When it arrives,
     * that screen returns the new number to its own caller.
     */
    private void finishDeal() {
        setResult(99);
        finish();
    }

}

/*
 * Shows the user's name and mobile and opens screens for changing the phone, login password and
 * trade password. The trade-password row's label comes from the "tagName" extra and is forwarded
 * unchanged to ChangeExchangePWDActivity. Each sub-screen is started for a result with its own
 * request code (11, 12, 13). Only the phone-change result is read back, and it updates the shown
 * number.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

/**
 * 文件功能：帐号与安全页面
 */

public class AccountAndSecurityActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.tv_editPhoneNum)
    TextView tvEditPhoneNum;
    @BindView(R.id.tv_editLoginPWD)
    TextView tvEditLoginPWD;
    @BindView(R.id.tv_editExchangePWD)
    TextView tvEditExchangePWD;
    @BindView(R.id.rl_userName)
    RelativeLayout rlUserName;
    @BindView(R.id.rl_editPhoneNum)
    RelativeLayout rlEditPhoneNum;
    @BindView(R.id.rl_editLoginPWD)
    RelativeLayout rlEditLoginPWD;
    @BindView(R.id.rl_editExchangePWD)
    RelativeLayout rlEditExchangePWD;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    private String userName = "";
    /**
     * Holds the last number returned by the phone-change screen; userName is never written in this
     * class.
     */
    private String tel = "";
    private String tagName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);
        tvTitle.setText("账户与安全");
        tvUserName.setText(getUserName());
        // The mobile is read from the value stored under the key "mobile", not from a server call.
        tvPhoneNum.setText(getValueByKey("mobile"));
        initData();
    }

    private void initData() {
        // A missing extra gives null, which then shows as an empty label and is forwarded as null.
        tagName = getIntent().getStringExtra("tagName");
        tvEditExchangePWD.setText(tagName);
    }

    /**
     * rl_userName is bound for clicks but has no case below, so tapping it does nothing.
     */
    @OnClick({R.id.ll_back, R.id.rl_userName, R.id.rl_editPhoneNum, R.id.rl_editLoginPWD, R.id.rl_editExchangePWD})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_editPhoneNum:
                Intent telIt = new Intent(context, ChangePhoneActivity.class);
                startActivityForResult(telIt, 11);
                break;
            case R.id.rl_editLoginPWD:
                Intent loginPwdIt = new Intent(context, ChangeLoginPWDActivity.class);
                startActivityForResult(loginPwdIt, 12);
                break;
            case R.id.rl_editExchangePWD:
                Intent exchangePwdIt = new Intent(context, ChangeExchangePWDActivity.class);
                exchangePwdIt.putExtra("tagName", tagName);
                startActivityForResult(exchangePwdIt, 13);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11 with result 99 and a "tel" extra updates the label; other codes, or a
        // null intent, leave it unchanged.
        if (requestCode == 11 && resultCode == 99) {
            if (data != null && data.hasExtra("tel")) {
                tel = data.getStringExtra("tel");
                tvPhoneNum.setText(tel);
            }
        }
    }
}

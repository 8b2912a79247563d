/*
 * Ends the login password change by signing the user out. Confirming or tapping the back row
 * clears stored values, sets isfirst to "1", exits the chat session, closes every activity tracked
 * by ActivityManager and opens LoginActivity. The hardware back key differs: it only sets result
 * 99 and finishes, skipping the sign-out.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sobot.chat.SobotApi;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.utils.ActivityManager;

public class ChangeLoginPWDCompleteActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_loginpwd_compelete);
        ButterKnife.bind(this);
        tvTitle.setText("修改登录密码");
    }

    @OnClick({R.id.ll_back, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finishDeal();
                break;
            case R.id.tv_complete:
                finishDeal();
                break;
        }
    }

    /**
     * Every click path runs this sequence. The tracked activities are told to finish before startA
     * opens LoginActivity, and this screen finishes last.
     */
    private void finishDeal() {
           setResult(99);
          clearValues();
        putValueByKey("isfirst","1");
        SobotApi.exitSobotChat(context);
        ActivityManager.getInstance().finishAllActivity();
        startA(LoginActivity.class);
        finish();
    }

    /**
     * Catches the back key and ends with result 99 without the sign-out steps in finishDeal. It
     * returns true so the key goes no further.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setResult(99);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}

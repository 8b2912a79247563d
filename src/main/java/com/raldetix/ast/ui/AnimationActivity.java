/*
 * Shows the intro screen and moves on to login after 3000 ms or on a tap, whichever comes first.
 * Both paths end in goLogin, which records that the intro was seen, starts LoginActivity and
 * finishes this screen.
 */
package com.raldetix.ast.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;

/**
 * 首次启动的引导页：停留片刻（或点击）后进入登录页，只显示一次
 */
public class AnimationActivity extends BaseActivity {
    private Handler handler = new Handler();
    private Runnable toLogin = new Runnable() {
        @Override
        public void run() {
            goLogin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation);
        ButterKnife.bind(this);
        handler.postDelayed(toLogin, 3000);
    }

    @OnClick(R.id.ll_animation)
    public void onViewClicked(View view) {
        // Removing the pending runnable keeps the timer from calling goLogin a second time after
        // the tap.
        handler.removeCallbacks(toLogin);
        goLogin();
    }

    private void goLogin() {
        // SplashActivity 读到 "2" 时直接进入登录页，不再显示引导页
        putValueByKey("isfirst", "2");
        startA(LoginActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelled here too, so a delayed run cannot open the login screen after the user has
        // left this one.
        handler.removeCallbacks(toLogin);
        super.onDestroy();
    }
}

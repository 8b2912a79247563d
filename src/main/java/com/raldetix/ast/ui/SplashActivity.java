/*
 * After an 800 ms delay, routes the user according to the stored "isfirst" flag. "1" means a
 * previous login, and RegisterActivity writes it on success. "2" sends the user to LoginActivity,
 * and any other value, including none, opens AnimationActivity. A logged-in user whose userType is
 * "5" triggers a server check of whether their personal info is complete. That check leads to
 * PerfectPersonelInfoActivity, MyBusinessMerchantActivity or login, while other types go to
 * MainActivity. Every path starts exactly one activity and finishes the splash.
 */
package com.raldetix.ast.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.merchant.MyBusinessMerchantActivity;
import com.raldetix.ast.ui.merchant.PerfectPersonelInfoActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean2;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // onCreate runs on the main thread, so this Handler posts the routing Runnable back to
        // that thread after 800 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The constant-first equals makes a missing (null) value fall into the
                // first-launch branch.
                String isfirst = getValueByKey("isfirst");
                if ("1".equals(isfirst)) {//登录过
                    String userId = getUserId_2();
                    // An empty stored user id counts as logged out and goes to LoginActivity, even
                    // when "isfirst" is "1".
                    if (!"".equals(userId)) {
                        String type = getValueByKey("userType");
                        if (!TextUtils.isEmpty(type) && "5".equalsIgnoreCase(type)) {
                            judgeInfo();
                        } else {
                            startA(MainActivity.class);
                            finish();
                        }
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if ("2".equals(isfirst)) {//跳转到登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {//首次登录
                    Intent intent = new Intent(SplashActivity.this, AnimationActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 800);
    }

    /**
     * 判断个人信息是否完善
     */
    private void judgeInfo() {
        // Capacity 1 because only userId is sent.
        Map<String, String> params = new HashMap<>(1);
        params.put("userId", getUserId_2());
        GetBuilder getBuilder = OkHttpUtils.get()
                .url("http://www.app.example/app_contractInfo/doEnContractInfoListJudge");
        getBuilder
                .params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The reply is parsed twice: as BaseBean to check the head, then as MyInfoBean2 to
                // read the body. The catch below covers only the second parse.
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    try {
                        MyInfoBean2 infoBean = gson.fromJson(response, MyInfoBean2.class);
                        if (infoBean.getHead().getRespCode().equals(respCode)) {
                            MyInfoBean2.BodyBean body = infoBean.getBody();
                            String judgeType = body.getJudgeType();
                            // A null judgeType is mapped to "" because switching on a null String
                            // throws NullPointerException; "" falls to default and goes to login.
                            switch (judgeType == null ? "" : judgeType) {
                                // Only these two exact server strings choose a destination; any
                                // other value sends the user to login.
                                case "未完善":
                                    startA(PerfectPersonelInfoActivity.class);
                                    finish();
                                    break;
                                case "已完善":
                                    startA(MyBusinessMerchantActivity.class);
                                    finish();
                                    break;
                                default:
                                    goLogin();
                                    break;
                            }

                        } else {
                            String respContent = infoBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                            goLogin();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "系统异常");
                        goLogin();
                    }
                } else {
                    // Every failure path shows a message where one is available and then calls
                    // goLogin, so the splash never stays on screen.
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                    goLogin();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // After BaseCallback's default error handling, a network failure still leaves the
                // splash and goes to login.
                goLogin();
            }
        });
    }

    /**
     * Shared exit for all failure paths: it opens LoginActivity and finishes the splash so Back
     * cannot return to it.
     */
    private void goLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}

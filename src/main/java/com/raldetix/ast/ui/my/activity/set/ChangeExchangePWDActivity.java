/*
 * Runs the screen that changes or resets the trade password with an SMS code. onCreate binds the
 * views, sets the title from the "tagName" extra and, when a user id exists, loads the profile so
 * the phone field gets the account mobile. Tapping the code view requests an SMS for that phone
 * and starts a 60-second lockout once the server reports success. Tapping next reads and checks
 * the four fields, then posts the user id, code and new password. On success it opens the
 * completion screen, and when that screen returns 99 this one returns 99 and closes too.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.RegisterBean;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 文件功能：支付修改【交易密码修改/重置密码】页面
 */
public class ChangeExchangePWDActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_verify_code)
    EditText verifyCode;//验证码
    @BindView(R.id.et_renew_pwd)
    EditText reNewsPwd;//新的密码
    @BindView(R.id.et_confrim_pwd)
    EditText confirmPwd;//确认新密码
    @BindView(R.id.tv_vercode)
    TextView verCode;//验证码

    /**
     * Filled by getViewVaule during couldNext; updatePwd sends vrCode and confirmPassword, so it
     * depends on couldNext having run and passed just before it.
     */
    private String phonenumber = "";
    private String vrCode = "";
    private String reNewPassword = "";//新密码
    private String confirmPassword = "";//第二次输入新密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_trade_pwd);
        ButterKnife.bind(this);
        initData();
        // Calling equals on the literal keeps a null id from throwing in the first test, so the
        // profile request is made only for a non-empty id.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            getOurInfo();
        }
    }

    /**
     * 提示语获取
     */
    private void initData() {
        String tagName = getIntent().getStringExtra("tagName");
        tvTitle.setText(tagName);
    }

    /**
     * 按钮的点击事件
     *
     * @param view
     */
    @OnClick({R.id.ll_back, R.id.btn_next, R.id.tv_vercode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_next:
                if (couldNext()) {
                    updatePwd();
                }
                break;
            case R.id.tv_vercode:
                getPhoneVerifyCode();//获取验证码
                break;
        }
    }

    /**
     * Trimming means a field holding only spaces counts as empty in the length checks that follow.
     */
    private void getViewVaule() {
        phonenumber = tvPhone.getText().toString().trim();
        vrCode = verifyCode.getText().toString().trim();
        reNewPassword = reNewsPwd.getText().toString().trim();
        confirmPassword = confirmPwd.getText().toString().trim();
    }

    /**
     * Checks run in a fixed order: phone, code, new password, confirmation, then equality. The
     * first failure shows its own toast and returns false. For example, new "1234" with
     * confirmation "1243" passes every length check, fails equals and shows the mismatch toast.
     */
    private boolean couldNext() {
        getViewVaule();
        boolean flag = false;
        if (phonenumber.length() < 1) {
            ToastUtil.showToast(context, "手机号码不能为空");
        } else if (vrCode.length() < 1) {
            ToastUtil.showToast(context, "验证不能为空");
        } else if (reNewPassword.length() > 0) {
            if (confirmPassword.length() < 1) {
                ToastUtil.showToast(context, "请再次输入新密码");
            } else if (reNewPassword.equals(confirmPassword)) {
                flag = true;
            } else {
                ToastUtil.showToast(context, "两次输入的密码不一致");
            }
        } else {
            ToastUtil.showToast(context, "新密码不能为空");
        }
        return flag;
    }

    @Override//修改成功页面的点击事件
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one updatePwd uses to open the completion screen; result 99 from
        // it is passed on so the caller can close as well.
        if (requestCode == 11 && resultCode == 99) {//返回到AccountAndSecurityActivity
            setResult(99);
            finish();
        }
    }

    private void getPhoneVerifyCode() {
        // The number comes from tvPhone, which getOurInfo fills. This request does not check it
        // for empty the way couldNext does.
        String telphone = tvPhone.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("phone", telphone);
        params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url("http://www.campus-app.example/smsSenderAction/doGetAppCode")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        RegisterBean baseBean = gson.fromJson(response, RegisterBean.class);
                        // respCode is an inherited field compared against the reply head; only a
                        // match counts as success and starts the countdown.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            String respContent = baseBean.getBody();
                            showtoast(respContent);
                            // The countdown starts only after a successful reply, so a rejected
                            // request leaves the code view enabled for another try.
                            startCountDown();
                        } else {
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Runs 60000 ms and ticks every 1000 ms. Each tick shows the whole seconds left by integer
        // division, so 59500 ms shows 59, and keeps the view disabled until onFinish re-enables it
        // and restores its label.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verCode.setText((millisUntilFinished / 1000) + "秒后重发");
                verCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                verCode.setEnabled(true);
                verCode.setText("获取验证码");
            }
        };
        timer.start();
    }

    /**
     * 交易密码修改
     */
    private void updatePwd() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("num", vrCode);
        // Sends the confirmation value, which equals the new password once couldNext has passed.
        params.put("newMoneyPassword", confirmPassword);
        OkHttpUtils.post()
                .url("https://www.campus-app.example/app_appUser/doUpdateAppUserMoneyPassword")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        RegisterBean baseBean = gson.fromJson(response, RegisterBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            String respContent = baseBean.getBody();
                            ToastUtil.showToast(context, respContent);
                            Intent intent = new Intent(context, ChangeExchangePWDCompleteActivity.class);
                            // The result of this screen comes back in onActivityResult under
                            // request code 11.
                            startActivityForResult(intent, 11);//跳转修改成功页
                        } else {
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    //查询个人资料接口
    private void getOurInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url("http://www.campus-app.example/app_appUser/doGetAppUserById")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The reply is parsed twice: first as BaseBean just to read the head, then
                        // as MyInfoBean for the body, and only when the head reports success.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            MyInfoBean myInfoBean = gson.fromJson(response, MyInfoBean.class);
                            MyInfoBean.BodyBean body = myInfoBean.getBody();
                            String mobile = body.getMobile();
                            // The mobile shown here is the number that both the SMS request and
                            // the empty-phone check in couldNext read back.
                            tvPhone.setText(mobile);
                        } else {
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }
}

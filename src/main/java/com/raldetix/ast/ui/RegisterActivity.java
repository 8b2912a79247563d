/*
 * Runs a registration screen. On creation it binds the views, reads optional pageSign and referId
 * extras from the launching Intent and draws a fresh image captcha. One ButterKnife click handler
 * routes taps to its actions. The SMS button sends the typed phone number in a GET request, and a
 * success reply starts a 60-second countdown on that button. The register button copies every
 * field into String fields, validates them in couldRegist, and posts them as a form. On success it
 * calls ActivityManager.finishAllActivity, then opens LoginActivity.
 */
package com.raldetix.ast.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.raldetix.ast.utils.ActivityManager;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.VerificationCode;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 注册的页面
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_agin)
    EditText etPwdAgin;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_tel_farmat)
    EditText etTelFarmat;
    @BindView(R.id.tv_get_farmat)
    TextView tvGetFarmat;
    @BindView(R.id.et_farmat)
    EditText etFarmat;
    @BindView(R.id.iv_farmat)
    ImageView ivFarmat;
    @BindView(R.id.tv_register)
    TextView tvRegister;//注册
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;//同意注册协议
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    /**
     * Snapshot of the form values. getViewValue is the only method that refreshes them, so they
     * hold stale or initial values until couldRegist runs.
     */
    private String userName;
    private String pwd;
    private String rePwd;
    private String tel;
    private String telVerifyCode;
    private String verifyCode;
    private boolean isAgree;
    /**
     * Lower-cased text of the captcha currently shown, replaced each time initVerificationCode
     * runs.
     */
    private String realCode;
    /**
     * Both default to "", so register always sends these two keys even when the Intent had no such
     * extras.
     */
    private String pageSign = "";
    private String referId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before initView and initVerificationCode, because both write to the
        // bound views.
        ButterKnife.bind(this);
        userName = "";
        pwd = "";
        rePwd = "";
        tel = "";
        telVerifyCode = "";
        // This default is overwritten from the checkbox in getViewValue before any validation
        // reads it.
        isAgree = true;
        pageSign = "";
        referId = "";
        initView();
        initVerificationCode();
    }

    private void initView() {
        tvTitle.setText("注册");
        if (getIntent() != null) {
            // Each extra is read only if present; otherwise the "" default stays.
            if (getIntent().hasExtra("typeforRegister")) {
                pageSign = getIntent().getStringExtra("typeforRegister");
            }
            if (getIntent().hasExtra("idforrecommend")) {
                referId = getIntent().getStringExtra("idforrecommend");
            }
        }
    }

    /**
     * Each case switches on the tapped view's id. An id that matches no case does nothing.
     */
    @OnClick({R.id.ll_back, R.id.tv_get_farmat, R.id.tv_register, R.id.tv_user_agreement,R.id.iv_farmat,2131690135})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_get_farmat:
                getPhoneVerifyCode();
                break;
            case R.id.iv_farmat:
                initVerificationCode();
                break;
            case R.id.tv_register:
                // The request is sent only after every local check passes; a failed check shows
                // its own toast instead.
                if (couldRegist()) {
                    register();
                }
                break;
            case R.id.tv_user_agreement:
                Intent intent = new Intent(context, AgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void startCountDown() {
        //获取验证码60 s 后重发
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45500 ms remaining shows as 45.
                tvGetFarmat.setText(millisUntilFinished / 1000 + "秒后重发");
                // Disabling on every tick keeps the button unusable for the whole minute; onFinish
                // restores its label and enabled state.
                tvGetFarmat.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvGetFarmat.setEnabled(true);
                tvGetFarmat.setText("获取验证码");
            }
        };
        timer.start();
    }

    /**
     * 初始化验证码
     */
    private void initVerificationCode() {
        ivFarmat.setImageBitmap(VerificationCode.getInstance().createBitmap());
        // Stored lower-cased, so it stays independent of the case in which the code was generated.
        realCode = VerificationCode.getInstance().getCode().toLowerCase();
    }

    /**
     * @return 判断是否可以注册
     */
    private boolean couldRegist() {
        // Checks run in a fixed order, and the first failure shows its toast and leaves the result
        // false. The order is: phone empty, phone format, SMS code empty, password empty, password
        // mismatch, agreement unchecked. Example: pwd "abc" with rePwd "" fails the mismatch test
        // and, because rePwd is empty, asks for the password again rather than reporting a
        // mismatch.
        boolean couldRegist = false;
        // Must run first, or the checks below would see the previous tap's values.
        getViewValue();//先从控件上获取值
        if (tel.length() < 1) {
            ToastUtil.showToast(context, "手机号码不能为空");
        } else if (!MathUtils.isMobileNum(tel)) {
            ToastUtil.showToast(context, "手机号码格式不正确");
        } else if (telVerifyCode.length() < 1) {
            ToastUtil.showToast(context, "手机验证码不能为空");
        } else if (pwd.length() > 0) {
            if (!pwd.equals(rePwd)) {
                if (rePwd.length() > 0) {
                    ToastUtil.showToast(context, "两次输入的密码不一致");
                } else {
                    ToastUtil.showToast(context, "请再次输入登录密码");
                }
            } else if (!isAgree) {
                ToastUtil.showToast(context, "请同意用户注册协议");
            } else {
                couldRegist = true;
            }
        } else {
            ToastUtil.showToast(context, "密码不能为空");
        }
        return couldRegist;
    }

    /**
     * 从控件上获取值
     */
    private void getViewValue() {
        userName = etUsername.getText().toString();
        pwd = etPwd.getText().toString();
        rePwd = etPwdAgin.getText().toString();
        tel = etTel.getText().toString();
        telVerifyCode = etTelFarmat.getText().toString();
        verifyCode = etFarmat.getText().toString();
        isAgree = cbAgreement.isChecked();
    }

    private void register() {
        Map<String, String> params = new HashMap<>();
        params.put("pageSign",pageSign);
        params.put("referId",referId);
        params.put("account", userName);
        params.put("password", pwd);
        params.put("rePassword", rePwd);
        params.put("mobile", tel);
        // The SMS code typed by the user is sent under the key "num".
        params.put("num", telVerifyCode);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://www.app.example/app_appUser/doRegisterUser");
        postFormBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                RegisterBean baseBean = gson.fromJson(response, RegisterBean.class);
                // The server's head code is compared with the callback's respCode. On a match, the
                // body text is shown as the success message.
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    String message = baseBean.getBody();
                    ToastUtil.showToast(context, message);
                    clearValues();
                    // After clearValues and setting "isfirst" to "1", this closes activities
                    // through ActivityManager, starts LoginActivity and finishes this screen.
                    putValueByKey("isfirst", "1");
                    ActivityManager.getInstance().finishAllActivity();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // On a non-matching code, the server's respContent is shown and the user stays
                    // on the form.
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network and parse errors fall through to BaseCallback's handling.
                super.onError(call, e, id);
            }
        });
    }

    private void getPhoneVerifyCode() {
        // The phone number is read straight from the field. Unlike register, there is no local
        // check here, so an empty or malformed number is still sent.
        String telphone = etTel.getText().toString();
        Map<String, String> params = new HashMap<>();
        // The type is sent as the string "1", and userId comes from getUserId_2.
        params.put("type", 1 + "");
        params.put("phone", telphone);
        params.put("userId", getUserId_2());
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.app.example/smsSenderAction/doGetAppCode");
        getBuilder.params(params).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                RegisterBean baseBean = gson.fromJson(response, RegisterBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    String respContent = baseBean.getBody();
                    ToastUtil.showToast(context, respContent);
                    // The countdown starts only on a success code, so a rejected request leaves
                    // the button usable at once.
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
}

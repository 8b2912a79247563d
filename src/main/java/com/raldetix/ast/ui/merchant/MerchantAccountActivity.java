/*
 * Handles the first step of merchant registration: a login name, a password entered twice and an
 * image captcha. These are checked locally in a fixed order, and on success
 * MerchantRegisterActivity is opened with the name, the password and two values carried over from
 * the launching Intent. The captcha image and its expected lowercase text both come from the
 * VerificationCode singleton; tapping the image or entering a wrong code regenerates them. The
 * register button path makes no network request.
 */
package com.raldetix.ast.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.VerificationCode;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 商家管理-客户账户信息-注册1
 */

public class MerchantAccountActivity extends BaseActivity {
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
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.iv_farmat)
    ImageView ivFarmat;
    @BindView(R.id.et_farmat)
    EditText etFarmat;

    private String userName = "";
    private String pwd = "";
    private String rePwd = "";
    /**
     * These default to "" so the extras forwarded by registDeal are not null when the launching
     * Intent lacks them.
     */
    private String pageSign = "";
    private String referId = "";
    private String verifyCode;
    /**
     * Stored lowercased so the captcha check ignores case; typed "aB3x" matches a generated
     * "Ab3X".
     */
    private String realCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_account);
        ButterKnife.bind(this);
        tvTitle.setText("商户注册");
        initView();
        initVerificationCode();
    }

    private void initView() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("typeforRegister")) {
                pageSign = getIntent().getStringExtra("typeforRegister");
            }
            if (getIntent().hasExtra("idforrecommend")) {
                referId = getIntent().getStringExtra("idforrecommend");
            }
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_register, R.id.iv_farmat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_register:
                if (couldRegist()) {
                    registDeal();
                }
                break;

            case R.id.iv_farmat://初始化验证码
                initVerificationCode();
                break;
        }
    }

    private void initVerificationCode() {
        ivFarmat.setImageBitmap(VerificationCode.getInstance().createBitmap());
        // Read right after createBitmap so realCode belongs to the image currently displayed.
        realCode = VerificationCode.getInstance().getCode().toLowerCase();
    }


    private void getViewValue() {
        userName = etUsername.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        rePwd = etPwdAgin.getText().toString().trim();
        verifyCode = etFarmat.getText().toString().trim();
    }

    /**
     * Checks in order: name not empty, name format, password not empty, confirmation not empty,
     * passwords equal, password format, captcha not empty, captcha correct. The first failure
     * shows its toast and returns false. Name and passwords are trimmed first, so a password of
     * only spaces counts as empty.
     */
    private boolean couldRegist() {

        boolean flag = false;
        getViewValue();
        if (userName.length() < 1) {
            ToastUtil.showToast(context, "登入名不能为空");
        } else if (!MathUtils.isAccount(userName)) {
            ToastUtil.showToast(context, "登录名格式错误，只包含4-15位的字母、数字和下划线");
        } else if (pwd.length() > 0) {
            if (rePwd.length() < 1) {
                ToastUtil.showToast(context, "请再次输入密码");
            } else if (pwd.equals(rePwd)) {
                if (!MathUtils.isPwd(pwd)) {
                    ToastUtil.showToast(context, "请输入6-20位由数字、字母或下划线组成的密码");
                } else {
                    // The raw field text is lowercased without trimming, so a code typed with
                    // surrounding spaces does not match.
                    String phoneCode = etFarmat.getText().toString().toLowerCase();
                    if ("".equals(phoneCode)) {
                        ToastUtil.showToast(context, "验证码不能为空");
                    } else if (!phoneCode.equals(realCode)) {
                        ToastUtil.showToast(context, "验证码错误");
                        // After a wrong code, the captcha is regenerated and the field is cleared,
                        // so the next attempt is against a new image.
                        initVerificationCode();
                        etFarmat.setText("");
                    } else {
                        flag = true;
                    }
                }
            } else {
                ToastUtil.showToast(context, "两次输入的密码不一致");
            }
        } else {
            ToastUtil.showToast(context, "密码不能为空");
        }
        return flag;
    }

    /**
     * rePwd is forwarded as the password; by this point couldRegist has confirmed it equals pwd.
     */
    private void registDeal() {
        Intent intent = new Intent(context, MerchantRegisterActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("rePwd", rePwd);
        intent.putExtra("pageSign", pageSign);
        intent.putExtra("referId", referId);
        startActivity(intent);
    }

    private void registWebDeal() {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("pwd", pwd);
        // Sends the name and password as query parameters of a GET request.
        OkHttpUtils.get().url("http://api.training.example/app_user/doAppUserRegister").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean userinfoBean = gson.fromJson(response, BaseBean.class);
                if (realCode.equals(userinfoBean.getHead().getRespCode())) {
                    registDeal();
                } else {
                    ToastUtil.showToast(MerchantAccountActivity.this.context, userinfoBean.getBody().toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are left entirely to BaseCallback's handling.
                super.onError(call, e, id);
            }
        });
    }
}

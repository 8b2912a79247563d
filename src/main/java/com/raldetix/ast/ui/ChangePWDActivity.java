/*
 * Lets a user recover a password either by phone number with an SMS code or by account name with
 * an email. Clicks go through onViewClicked, which sets findWay to pick the path and then calls
 * couldPhone. couldPhone reads every input into the string fields through getViewValue and checks
 * only the fields for that path before any request is sent. The code button asks the server for an
 * SMS code and, on success, starts a one-minute countdown. Submit posts the phone form and confirm
 * sends the email form; both parse the JSON reply with Gson and close the screen on success.
 */
package com.raldetix.ast.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.RegisterBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ContentWithSpaceEditText;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ChangePWDActivity extends BaseActivity {
    @BindView(R.id.iv_phone_way)
    ImageView ivPhoneWay;
    @BindView(R.id.ll_phone_way)
    LinearLayout llPhoneWay;
    @BindView(R.id.et_phone)
    ContentWithSpaceEditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_get_farmat)
    TextView tvGetFarmat;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_re_new_pwd)
    EditText etReNewPwd;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.et_userName)
    EditText etUserName;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.rl_phone_way)
    RelativeLayout rlPhoneWay;
    @BindView(R.id.rl_email_way)
    RelativeLayout rlEmailWay;

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_username)
    EditText etUsername;

    /**
     * These strings are filled by getViewValue each time couldPhone runs, so they hold the input
     * from the latest submit or confirm click, not live text.
     */
    private String tel = "";
    /**
     * changepwd sends this field rather than reading the view, so it depends on couldPhone having
     * just refreshed it.
     */
    private String code = "";
    private String pwd = "";
    private String rePwd = "";
    private String foxmail = "";
    /**
     * Trimmed account name sent as "account" on the email path; couldPhone never checks it, so it
     * may be empty.
     */
    private String accountName;

    // findWay值   false 代表手机找回, true 代表邮箱找回
    private boolean findWay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        tvTitle.setText("找回密码");
        // The phone tab starts selected, but setTabLayout is not called here, so the layout file
        // decides which panel is visible at first.
        ivPhoneWay.setSelected(true);
    }

    @OnClick({R.id.ll_back, R.id.btn_sure, R.id.tv_get_farmat, R.id.ll_phone_way, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_sure:
                // findWay must be set before couldPhone, because couldPhone picks the email checks
                // or the phone checks from it; a stale value would validate the wrong form.
                findWay = true;
                if (couldPhone()) {
                    findPwdByEmial();
                }
                break;
            case R.id.tv_get_farmat://验证码按钮
                getPhoneVerifyCode();
                break;
            case R.id.ll_phone_way://手机找回
                // The icon is selected first because setTabLayout acts only when the phone icon is
                // selected.
                ivPhoneWay.setSelected(true);
                setTabLayout();
                break;
            case R.id.btn_submit:
                findWay = false;
                if (couldPhone()) {
                    changepwd();
                }
                break;
        }
    }

    /**
     * Resets findWay to the phone path, shows the phone panel and hides the email panel; nothing
     * here switches to the email panel.
     */
    private void setTabLayout() {
        if (ivPhoneWay.isSelected()) {
            findWay = false;
            rlPhoneWay.setVisibility(View.VISIBLE);
            rlEmailWay.setVisibility(View.GONE);
        }

    }

    private void getViewValue() {
        // Spaces are removed so that, for example, "123 4567 8901" becomes "12345678901" before
        // the mobile-number check and the requests.
        tel = etPhone.getText().toString().replace(" ", "");
        pwd = etNewPwd.getText().toString();
        rePwd = etReNewPwd.getText().toString();
        code = etVerifyCode.getText().toString();
        foxmail = etEmail.getText().toString().trim();
        accountName = etUsername.getText().toString().trim();
    }

    /**
     * Returns true when the current path's inputs pass, otherwise shows a toast for the first
     * failed check and stops. The email path checks for empty input, then the format. The phone
     * path checks the number, its format, the code and the password, and then matches the two
     * passwords.
     */
    private boolean couldPhone() {
        getViewValue();
        if (findWay) {
            if (foxmail.length() < 1) {
                ToastUtil.showToast(context, "邮箱不能为空");
                return false;
            } else if (!MathUtils.isEmail(foxmail)) {
                ToastUtil.showToast(context, "邮箱格式不正确");
                return false;
            }
        } else {
            if (tel.length() < 1) {
                ToastUtil.showToast(context, "手机号码不能为空");
                return false;
            } else if (!MathUtils.isMobileNum(tel)) {
                ToastUtil.showToast(context, "手机号码格式不正确");
                return false;
            } else if (code.length() < 1) {
                ToastUtil.showToast(context, "手机验证码不能为空");
                return false;
            } else if (pwd.length() <= 0) {
                ToastUtil.showToast(context, "密码不能为空");
                return false;
            } else if (rePwd.length() < 0) {
                ToastUtil.showToast(context, "请再次输入密码");
                return false;
            }
            // An empty confirmation gets its own message: pwd "abc" with rePwd "" asks for the
            // password again, while rePwd "abd" reports a mismatch.
            if (!pwd.equals(rePwd)) {
                if (rePwd.length() > 0) {
                    ToastUtil.showToast(context, "两次输入的密码不一致");
                } else {
                    ToastUtil.showToast(context, "请再次输入登录密码");
                }
                return false;
            }
        }
        return true;
    }

    /*
       * 获取验证码
       * */
    private void getPhoneVerifyCode() {
        // Reads the phone straight from the view without going through couldPhone, so a code can
        // be requested before the other fields are filled.
        String telphone = etPhone.getText().toString().replace(" ", "");
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("phone", telphone);
        params.put("userId", getUserId_2());

        OkHttpUtils.get().url("http://www.appserver.example/smsSenderAction/doGetAppCode").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                Gson gson = new Gson();
                RegisterBean baseBean = gson.fromJson(response, RegisterBean.class);
                // The countdown starts only on the success code, so a failed request leaves the
                // button enabled for a retry.
                if (respCode.equals(baseBean.getHead().getRespCode())) {//成功的响应码
                    String respContent = baseBean.getBody();
                    ToastUtil.showToast(context, respContent);
                    startCountdown();
                } else {
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }
            }
        });
    }

    //验证码倒计时
    private void startCountdown() {
        // Runs 60000 ms with 1000 ms ticks. The label uses integer seconds, so 59500 ms left shows
        // "59". Each tick keeps the button disabled so taps during the minute do nothing, and
        // onFinish restores the label and enables the button again.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {//1分钟计时

            @Override
            public void onTick(long millisUntilFinished) {
                tvGetFarmat.setText(millisUntilFinished / 1000 + "秒后重发");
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
     * 修改登录密码
     */
    private void changepwd() {
        // The phone and both passwords are read again from the views, while the code comes from
        // the field. findMethod is "1" here and "2" in findPwdByEmial, which calls the same
        // endpoint.
        String telphone = etPhone.getText().toString().replace(" ", "");
        String password = etNewPwd.getText().toString();
        String newpassword = etReNewPwd.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("findMethod", "1");
        params.put("mobile", telphone);
        params.put("password", password); //密码  新密码
        params.put("rePassword", newpassword);//新密码
        params.put("num", code);

        OkHttpUtils.post().url("https://www.appserver.example/app_appUser/doModByEmailOrNum").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // On success the activity closes; otherwise the server's respContent is shown and
                // the user stays on the form.
                if (respCode.equals(baseBean.getHead().getRespCode())) {//成功的响应码
                    ToastUtil.showToast(context, "修改成功");
                    finish();
                } else {
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }
            }
        });
    }

    /*
    * 密码找回
    * */
    private void findPwdByEmial() {

        // account and email come from the fields that couldPhone's getViewValue call just filled.
        Map<String, String> params = new HashMap<String, String>();
        params.put("findMethod", "2");
        params.put("account", accountName);
        params.put("email", foxmail);

        OkHttpUtils.get().url("http://www.appserver.example/app_appUser/doModByEmailOrNum").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(String response, int i) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // This callback compares against a literal response code, unlike the other two
                // callbacks, which use respCode.
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    ToastUtil.showToast(context, "修改成功");
                    finish();
                } else {
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }
            }
        });
    }
}

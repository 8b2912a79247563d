/*
 * Lets a signed-in user change their login password after confirming it with an SMS code. onCreate
 * binds the views and, when a user id exists, loads the user's profile to fill the phone label.
 * Tapping the code link requests a code for that label's number and locks the link for a 60-second
 * countdown. Tapping next copies the three password fields into pwd, newPwd and reNewPwd through
 * couldNext, and only if every check passes does updatePwd post them with the code. On success the
 * completion screen opens with request code 11, and a 99 result from it is passed on to this
 * activity's caller.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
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

public class ChangeLoginPWDActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_renew_pwd)
    EditText etRenewPwd;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_err)
    TextView tvErr;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_get_farmat)
    TextView tvGetFarmat;
    /**
     * Snapshots of the password fields, refreshed by getViewVaule on each tap of next; updatePwd
     * reads these rather than the views, so couldNext must run before it.
     */
    private String pwd = "";
    private String newPwd = "";
    private String reNewPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_pwd);
        ButterKnife.bind(this);
        tvTitle.setText("修改登录密码");
        // The profile lookup runs only for a non-empty id; otherwise the phone label keeps its
        // layout text, and code requests send whatever it holds.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            getOurInfo();
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_next, R.id.tv_get_farmat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_next:
                // The update request is sent only when couldNext returns true; any refusal has
                // already been explained by its toast.
                if (couldNext()) {
                    updatePwd();
                }
                break;
            case R.id.tv_get_farmat:
                getPhoneVerifyCode();
                break;
        }
    }

    private void getViewVaule() {
        pwd = etOldPwd.getText().toString();
        newPwd = etNewPwd.getText().toString();
        reNewPwd = etRenewPwd.getText().toString();
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted: old password, new
     * password, confirmation, the match of the two new entries, then the code. Passwords are not
     * trimmed, so "abc " and "abc" do not match, while the code is trimmed, so a code of only
     * spaces counts as empty. No length or strength rule is applied.
     */
    private boolean couldNext() {
        boolean flag = false;
        getViewVaule();
        if (pwd.length() < 1) {
            showtoast("原密码不能为空");
        } else if (newPwd.length() > 0) {
            if (reNewPwd.length() < 1) {
                showtoast("请再次输入新密码");
            } else {
                if (newPwd.equals(reNewPwd)) {
                    String trim = etVerifyCode.getText().toString().trim();
                    if ("".equals(trim)) {
                        ToastUtil.showToast(context, "验证码不能为空");
                    } else {
                        flag = true;
                    }
                } else {
                    showtoast("两次输入的密码不一致");
                }
            }

        } else {
            showtoast("新密码不能为空");
        }


        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code used to open the completion screen, and 99 from it ends the flow,
        // so the same 99 is forwarded to whoever opened this screen before it closes.
        if (requestCode == 11 && resultCode == 99) {
            setResult(99);
            finish();
        }
    }

    private void updatePwd() {
        //修改登录密码
        String s = etVerifyCode.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("num", s);
        map.put("password", pwd);
        // The confirmation entry is sent as newPassword; couldNext has already proved it equal to
        // newPwd.
        map.put("newPassword", reNewPwd);
        OkHttpUtils.post().url("https://www.app.example/app_appUser/doUpdateAppUserPassword").params(map).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // Success is judged against this literal head code; any other code shows the
                // server's respContent instead.
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    ToastUtil.showToast(context, "修改成功");
                    // The completion screen is opened for a result so its 99 reaches
                    // onActivityResult.
                    startActivityForResult(new Intent(context, ChangeLoginPWDCompleteActivity.class), 11);
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Error handling is left entirely to BaseCallback.
                super.onError(call, e, id);
            }
        });

    }

    private void getOurInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://www.app.example/app_appUser/doGetAppUserById").params(map).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The response is parsed twice: first as BaseBean to read the head code, then as
                // MyInfoBean to reach the body's mobile number.
                if (respCode.equals(baseBean.getHead().getRespCode())) {

                    MyInfoBean myInfoBean = gson.fromJson(response, MyInfoBean.class);
                    MyInfoBean.BodyBean body = myInfoBean.getBody();
                    String mobile = body.getMobile();
                    tvPhoneNum.setText(mobile);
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
     * 获取手机验证码
     */
    private void getPhoneVerifyCode() {

        // The number comes from the label filled by getOurInfo, so if that request has not
        // returned or has failed, the label's current text is sent as is.
        String telphone = tvPhoneNum.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("phone", telphone);
        map.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://www.app.example/smsSenderAction/doGetAppCode").params(map).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                RegisterBean baseBean = gson.fromJson(response, RegisterBean.class);
                // The countdown starts only after the server accepts the request, and the body
                // string is shown as the toast.
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    String respContent = baseBean.getBody();
                    ToastUtil.showToast(context, respContent);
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

    private void startCountDown() {
        // The timer runs 60000 ms with 1000 ms ticks, and the label shows the remaining whole
        // seconds, e.g. 42500 ms gives 42. The timer is a local and is not kept in a field.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetFarmat.setText(millisUntilFinished / 1000 + "秒后重发");
                // The link stays disabled while ticks arrive, so it cannot be tapped again until
                // onFinish re-enables it and restores its text.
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


}

/*
 * Lets a user move the account to a new phone number, proving both the old and the new number with
 * SMS codes. onCreate loads the profile to show the current number. Each code link calls
 * getverifyCode, with type 3 for the old number and 1 for the new one, and locks only the tapped
 * link for 60 seconds. Next collects the four inputs through getData, validates them in couldNext,
 * then posts them in updatePhone. Success opens the completion screen with request code 11, and
 * when that screen returns 99, the new number goes back to the caller as the "tel" extra with
 * result 99.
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
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ContentWithSpaceEditText;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ChangePhoneActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_old_phone)
    TextView tvOldPhone;
    @BindView(R.id.tv_getCode)
    TextView tvGetOldCode;
    @BindView(R.id.et_old_code)
    EditText etOldCode;
    /**
     * Its text has every space removed before use, so "123 4567" is sent as "1234567".
     */
    @BindView(R.id.et_new_phone)
    ContentWithSpaceEditText etNewPhone;
    @BindView(R.id.tv_get_new_code)
    TextView tvGetNewCode;
    @BindView(R.id.et_new_code)
    EditText etNewCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Snapshots filled by getData and by the code-link taps; updatePhone and onActivityResult read
     * these instead of the views.
     */
    private String oldPhone = "";
    private String oldCode = "";
    private String newPhone = "";
    private String newCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        tvTitle.setText("修改手机号码");
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            getOurInfo();
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_next, R.id.tv_getCode, R.id.tv_get_new_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.ll_back:
                finish();
                break;
            //下一步
            case R.id.btn_next:
                if (couldNext()) {
                    updatePhone();
                }
                break;
            //获取老手机验证码
            case R.id.tv_getCode:
                // The old number is read straight from the label filled by getOurInfo and
                // requested without any check.
                oldPhone = tvOldPhone.getText().toString().trim();
                getverifyCode(3, oldPhone, tvGetOldCode);
                break;
            //获取新手机验证码
            case R.id.tv_get_new_code:
                // The new number must be non-empty and pass the inherited isPhone check before a
                // code is requested; each failure has its own toast.
                newPhone = etNewPhone.getText().toString().replace(" ", "");
                if (newPhone.length() < 1) {
                    ToastUtil.showToast(context, "请填写新手机号码");
                } else if (!isPhone(newPhone)) {
                    ToastUtil.showToast(context, "请正确填写新手机号码");
                } else {
                    getverifyCode(1, newPhone, tvGetNewCode);
                }
                break;
        }
    }

    private void getData() {
        oldPhone = tvOldPhone.getText().toString().trim();
        oldCode = etOldCode.getText().toString().trim();
        newPhone = etNewPhone.getText().toString().replace(" ", "");
        newCode = etNewCode.getText().toString().trim();
    }

    /**
     * Checks run in order: new phone present, new phone valid, old code, new code, and only the
     * first failure is toasted. oldPhone is not checked here; it is taken from the label as is.
     */
    private boolean couldNext() {
        boolean flag = false;
        getData();
        if (newPhone.length() < 1) {
            ToastUtil.showToast(context, "请填写新手机号码");
        } else if (!isPhone(newPhone)) {
            ToastUtil.showToast(context, "请正确填写新手机号码！");
        } else if (oldCode.length() < 1) {
            ToastUtil.showToast(context, "请输入旧手机号获取的验证码");
        } else if (newCode.length() < 1) {
            ToastUtil.showToast(context, "请输入新手机号获取的验证码");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == 99) {
            // newPhone still holds the number that updatePhone submitted, since no tap can run
            // while the completion screen is open.
            setResult(99, new Intent().putExtra("tel", newPhone));
            finish();
        }
    }

    /**
     * 更新手机号码
     */
    private void updatePhone() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("oldPhone", oldPhone);
        map.put("oldNum", oldCode);
        map.put("newPhone", newPhone);
        map.put("newNum", newCode);
        // Posts the user id together with both numbers and both codes gathered by getData.
        OkHttpUtils.post().url("https://www.app.example/app_appUser/changePhone").params(map).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    startActivityForResult(new Intent(context, ChangePhoneCompleteActivity.class), 11);
                } else {
                    // On failure this shows the body's toString rather than the head's
                    // respContent.
                    ToastUtil.showToast(context, baseBean.getBody().toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getverifyCode(int type, String newPhones2, final TextView textView) {
        Map<String, String> map = new HashMap<>();
        // The type is sent as decimal text, e.g. 3 becomes "3", and the account name from
        // getUserName goes along with the user id.
        map.put("type", type + "");
        map.put("phone", newPhones2);
        map.put("account", getUserName());
        map.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://www.app.example/smsSenderAction/doGetAppCode").params(map).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    // Only the link passed in is locked, so the old and new code links count down
                    // on their own.
                    startCountDown(textView);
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

    private void startCountDown(final TextView farmatTv) {
        // A 60000 ms run with 1000 ms ticks that shows the remaining whole seconds on the given
        // link and keeps it disabled until onFinish.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                farmatTv.setText(millisUntilFinished / 1000 + "秒后重发");
                farmatTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                farmatTv.setEnabled(true);
                farmatTv.setText("获取验证码");
            }
        };
        timer.start();
    }

    /**
     * 获取老手机号码
     */
    private void getOurInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://www.app.example/app_appUser/doGetAppUserById").params(map).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // Success is tested against the literal head code; the body's mobile then fills
                // the old-phone label that getData and the old-code request read.
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    MyInfoBean myInfoBean = gson.fromJson(response, MyInfoBean.class);
                    MyInfoBean.BodyBean body = myInfoBean.getBody();
                    String mobile = body.getMobile();
                    tvOldPhone.setText(mobile);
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

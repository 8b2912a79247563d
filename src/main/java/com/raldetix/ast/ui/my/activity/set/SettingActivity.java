/*
 * Shows the settings screen for the signed-in user. It fetches that user's profile over HTTP,
 * fills the header with account name, nickname and photo, and routes row taps to other screens. A
 * confirmation dialog handles logout. The profile request runs once from onCreate, and its
 * callback sets infobean and mobileVerify. The click handler later reads mobileVerify to choose
 * the account-and-security screen, so before the response arrives that row behaves as if
 * verification were not "1".
 */
package com.raldetix.ast.ui.my.activity.set;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sobot.chat.SobotApi;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.my.activity.address.MyDeliveryAddressActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ActivityManager;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.OvalCornerImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.oval_head)
    OvalCornerImageView ovalHead;
    @BindView(R.id.tv_user)
    TextView tvUser;
    private Boolean isParent;
    /**
     * Null until getOurInfo gets a success response; setData reads it without a null check, so it
     * must only run after this is assigned.
     */
    MyInfoBean.BodyBean infobean;
    /**
     * Stays null until the profile response arrives; a null or any value other than "1" sends the
     * security row to AccountAndSecurityActivity.
     */
    private String mobileVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        tvTitle.setText("设置");

        // "".equals(null) is false, so a null id passes the first test and is stopped by the
        // second; only a non-empty id triggers the request.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            getOurInfo();
        }
        isParent = getBooleanValueByKey("isParent");
    }

    /**
     * Copies the fetched profile into the header views, with the account shown as the user name
     * and the nick name shown as the nickname.
     */
    private void setData() {
        String realname = infobean.getNickName();
        String account = infobean.getAccount();
        tvName.setText("用户名：" + account);
        tvUser.setText("昵称：" + realname);
        String photo = infobean.getPhoto();
        // Skips the image load only for an exact empty string; any other value, including a URL
        // that fails to load, goes to Glide.
        if (!"".equals(photo)) {
            Glide.with(context).load(photo).into(ovalHead);
        }
    }

    @OnClick({2131689653, 2131689815, 2131690471, 2131690474, 2131690476, 2131689774, 2131690479, 2131690481})
    public void onViewClicked(View view) {
        // Ids not matched by a case below fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_myInfo:
                startA(PersonalCentreActivity.class);
                break;
            case R.id.rl_myAddr:
                startA(MyDeliveryAddressActivity.class);
                break;
            case R.id.rl_accountAndSecurity:
                // Example: mobileVerify "1" opens PerfectInfoActivity with activityType "3", the
                // stored userName and empty realname and mobile; "0" or null opens
                // AccountAndSecurityActivity titled for changing the trade password.
                if ("1".equals(mobileVerify)){
                    Intent intent = new Intent(context, PerfectInfoActivity.class);
                    intent.putExtra("username",getValueByKey("userName"));
                    intent.putExtra("realname","");
                    intent.putExtra("mobile","");
                    intent.putExtra("activityType","3");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context,AccountAndSecurityActivity.class);
                    intent.putExtra("tagName","修改交易密码");
                    startActivity(intent);
                }

                break;
            case R.id.rl_tongyong:   //通用
                startA(CurrencyActivity.class);
                break;
            case R.id.btn_logout:
                confirmExit("是否确认退出？");
                break;
        }
    }

    private void getOurInfo() {
        String ourUserInfoUrl = "http://www.app.example/app_appUser/doGetAppUserById";
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        // The cast gives access to the map-based params call on the GET builder.
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get()
                .url(ourUserInfoUrl);
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(response, BaseBean.class);
                // The response is parsed twice: first as BaseBean to read only the head code,
                // then, on success, as MyInfoBean for the typed body.
                if (respCode.equals(bean.getHead().getRespCode())) {
                    MyInfoBean mybean = gson.fromJson(response, MyInfoBean.class);
                    infobean = mybean.getBody();
                    // Cached here so later taps on the security row can branch without another
                    // request.
                    mobileVerify = infobean.getMobileVerify();
                    setData();
                } else {
                    // A non-success code shows the server's message text and leaves infobean and
                    // the header unchanged.
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are handled only by BaseCallback; the header and mobileVerify keep
                // their previous values.
                super.onError(call, e, id);
            }
        });
    }

    /**
     * Builds and shows a confirm/cancel dialog with the given text; all logout work happens only
     * when confirm is true.
     */
    private void confirmExit(String str) {
        new CommomDialog(context, R.style.dialog, str, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    clearValues();
                    // Written after clearValues so the flag survives the wipe of stored values.
                    putValueByKey("isfirst", "1");
                    // 清楚在线客服信息

                    SobotApi.exitSobotChat(context);
                    // Closes every tracked activity so that back navigation from the login screen
                    // cannot return to a signed-in page.
                    ActivityManager.getInstance().finishAllActivity();

                    // The login screen is started before this activity finishes so the task is not
                    // left without a visible screen.
                    startA(LoginActivity.class);
                    finish();
                    dialog.dismiss();
                }
            }

        }).setTitle("提示").setPositiveButton("确认")
                .setNegativeButton("取消").show();
    }

}

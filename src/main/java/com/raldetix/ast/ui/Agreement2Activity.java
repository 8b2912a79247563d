/*
 * Shows a bundled user agreement in a WebView. Once the user ticks the checkbox and taps agree, it
 * reports agreement to the server and routes the user onward. On a successful agree response,
 * loginDeal picks the next screen: userType 5 triggers a server check of contract info that opens
 * MyBusinessMerchantActivity or PerfectPersonelInfoActivity. Other users go to EasyPerfectActivity
 * or PerfectInfoActivity when infoStatus is 0, or to MainActivity when it is 1. The back control
 * in the title bar returns to login, while the hardware back key sends the device to its home
 * screen.
 */
package com.raldetix.ast.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.LoginBean;
import com.raldetix.ast.ui.merchant.MyBusinessMerchantActivity;
import com.raldetix.ast.ui.merchant.PerfectPersonelInfoActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean2;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ActivityManager;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Agreement2Activity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wb_agreement)
    WebView wbAgreement;
    @BindView(R.id.cb_agreement)
    CheckBox checkBox;
    private String type;
    /**
     * Value 0 means the profile still needs completing and 1 means it is complete. Any other value
     * makes loginDeal do nothing for non-merchant users.
     */
    private String infoStatus;//是否需要完善信息
    /**
     * Mirrors the checkbox through the listener set in initListener. The agree tap is refused with
     * a toast until this is true.
     */
    boolean isCheck = false;
    private LoginBean.BodyBean bean;

    /**
     * Filled from the contract-check response in judgeInfo.
     */
    private MyInfoBean2.BodyBean body;
    private String account;
    private String realname;
    private String mobile;
    private String idforProvince;
    private String provinceName;
    private String idforCity;
    private String cityName;
    private String idforDistrict;
    private String street;
    private String areaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement2);
        ButterKnife.bind(this);
        tvTitle.setText("用户协议");

        // userType and infoStatus come from stored key-value state, not from the launching intent.
        // The fields below come from intent extras and stay null if the caller did not supply
        // them.
        type = getValueByKey("userType");
        infoStatus = getValueByKey("infoStatus");

        // These account and address values are only forwarded unchanged as extras to the
        // perfect-info screens in loginDeal.
        account = getIntent().getStringExtra("username");
        realname = getIntent().getStringExtra("realname");
        mobile = getIntent().getStringExtra("mobile");
        idforProvince = getIntent().getStringExtra("idforProvince");
        provinceName = getIntent().getStringExtra("provinceName");
        idforCity = getIntent().getStringExtra("idforCity");
        cityName = getIntent().getStringExtra("cityName");
        idforDistrict = getIntent().getStringExtra("idforDistrict");
        street = getIntent().getStringExtra("street");
        areaName = getIntent().getStringExtra("areaName");


        // Both calls must run after ButterKnife.bind, because they use the bound WebView and
        // checkbox.
        initview();
        initListener();
    }

    private void initListener() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCheck = b;
            }
        });
    }

    /**
     * Bound to the agree text and the back layout through the generated view binding, so the ids
     * here must match those bindings.
     */
    @OnClick({R.id.tv_agreement, R.id.ll_back})
    public void onclickview(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                if (isCheck) {
                    agreement();
                } else {
                    ToastUtil.showToast(context, "请先勾选同意该协议");
                }
                break;
            case R.id.ll_back:
                clearValues();
                // Written after clearValues so this flag survives the wipe of stored values.
                putValueByKey("isfirst", "1");
                // Every tracked activity is finished before LoginActivity starts, so login becomes
                // the only screen left.
                ActivityManager.getInstance().finishAllActivity();
                startA(LoginActivity.class);
                finish();
                break;
        }
    }

    /**
     * usertype 为 5 时是商家
     */
    private void loginDeal() {
        /// 0表示未完善信息  1 已完善   根据  是否是商家 判断信息是否完善
        if (TextUtils.isEmpty(type) ? false : "5".equalsIgnoreCase(type)) {//商家信息是否认证
            judgeInfo();
        } else {

            switch (infoStatus) {
                case ("0"):
                    // This local re-reads userType from the same key and shadows the field. It is
                    // the value forwarded as the type extra.
                    final String type = getValueByKey("userType");
                    // userType 2 opens EasyPerfectActivity. Any other non-merchant type opens
                    // PerfectInfoActivity, and both receive the same set of extras.
                    if ("2".equals(type)) {
                        Intent intent1 = new Intent(context, EasyPerfectActivity.class);
                        intent1.putExtra("idforProvince", idforProvince);
                        intent1.putExtra("provinceName", provinceName);
                        intent1.putExtra("idforCity", idforCity);
                        intent1.putExtra("cityName", cityName);
                        intent1.putExtra("idforDistrict", idforDistrict);
                        intent1.putExtra("street", street);
                        intent1.putExtra("areaName", areaName);
                        intent1.putExtra("type", type);
                        intent1.putExtra("username", account);
                        intent1.putExtra("realname", realname);
                        intent1.putExtra("mobile", mobile);
                        startActivity(intent1);
                        // Finishing here removes the agreement screen, so back from the next
                        // screen does not return to it.
                        finish();
                    } else {
                        Intent intent2 = new Intent(context, PerfectInfoActivity.class);
                        intent2.putExtra("idforProvince", idforProvince);
                        intent2.putExtra("provinceName", provinceName);
                        intent2.putExtra("idforCity", idforCity);
                        intent2.putExtra("cityName", cityName);
                        intent2.putExtra("idforDistrict", idforDistrict);
                        intent2.putExtra("street", street);
                        intent2.putExtra("areaName", areaName);
                        intent2.putExtra("type", type);
                        intent2.putExtra("username", account);
                        intent2.putExtra("realname", realname);
                        intent2.putExtra("mobile", mobile);
                        startActivity(intent2);
                        finish();
                    }
                    break;
                case ("1"):
                    startA(MainActivity.class);
                    finish();
                    break;
            }
        }
    }

    /**
     * 判断商家的合同是否填写   或者合同是否不完善
     */
    private void judgeInfo() {
        // Sized for the single userId parameter.
        Map<String, String> params = new HashMap<>(1);
        params.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://www.app-server.example/app_contractInfo/doEnContractInfoListJudge").params(params).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // respCode is the success code taken from BaseCallback. The body is parsed first
                // as BaseBean to check the head, then parsed again as MyInfoBean2 to read the
                // body.
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    try {
                        MyInfoBean2 myInfoBean2 = gson.fromJson(response, MyInfoBean2.class);
                        if (myInfoBean2.getHead().getRespCode().equals(respCode)) {
                            body = myInfoBean2.getBody();
                            String judgeType = body.getJudgeType();
                            // A null judgeType becomes an empty string so the switch does not
                            // throw. Any value other than the two listed cases leaves the user on
                            // this screen.
                            switch (judgeType == null ? "" : judgeType) {
                                case "已完善":
                                    startA(MyBusinessMerchantActivity.class);
                                    finish();
                                    break;
                                case "未完善":
                                    startA(PerfectPersonelInfoActivity.class);
                                    finish();
                                    break;
                            }
                        } else {
                            String respContent = myInfoBean2.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // A body whose shape does not match MyInfoBean2 is logged and reported
                        // with a generic toast.
                        ToastUtil.showToast(context, "系统异常");
                    }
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


    //协议链接 先本地
    private void initview() {
        // Loads the agreement page bundled in the app's assets folder rather than fetching it from
        // the server.
        wbAgreement.loadUrl("file:///android_asset/agreement.html");
        //设置支持Javascript
        wbAgreement.getSettings().setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        wbAgreement.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //屏幕适配
        wbAgreement.getSettings().setLoadWithOverviewMode(true);
        //setSupportZoom 表示是否支持缩放，只支持设置一个属性；总的开关：
        // 设置支持缩放
        wbAgreement.getSettings().setSupportZoom(true);
        //扩大比例的缩放
        wbAgreement.getSettings().setUseWideViewPort(true);
        // 设置是否可用内置缩放
        wbAgreement.getSettings().setBuiltInZoomControls(true);

    }

    //同意协议
    private void agreement() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        // On a matching respCode, the routing in loginDeal runs, and any other code simply closes
        // this screen. A body that is not JSON or has no head.respCode is only logged, leaving the
        // user here.
        OkHttpUtils.get().url("http://www.app-server.example/app_appUser/doAgree").params(params).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    String code = json.getJSONObject("head").getString("respCode");
                    if (code.equals(respCode)) {
                        loginDeal();
                    } else {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Destroys the WebView to release its resources, then nulls the field so nothing later
        // touches the destroyed view.
        if (wbAgreement != null) {
            wbAgreement.destroy();
            wbAgreement = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PackageManager pm = getPackageManager();
        // Resolves whichever activity handles the MAIN/HOME intent, which is the device's home
        // screen.
        ResolveInfo resolveInfo = pm.resolveActivity(new
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        // Returning true consumes the back event, so the default handling never finishes this
        // activity.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(activityInfo.packageName,
                    activityInfo.name));
            startActivitySafely(intent);
            // Records isfirst as 2 whether or not the home screen actually started, because
            // startActivitySafely swallows failures.
            putValueByKey("isfirst", "2");
            return flag;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void startActivitySafely(Intent intent) {
        try {
            // The home activity is started in its own task, outside this app's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

        } catch (SecurityException e) {

        }
    }
}

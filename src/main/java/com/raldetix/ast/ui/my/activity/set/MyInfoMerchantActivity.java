/*
 * Shows the logged-in user's profile (name, phone, card number and address), fetched once when the
 * screen is created. The response is parsed twice: first as BaseBean just to check the head's
 * response code, then as MyInfoBean2 to read the user data. The button logs out by clearing stored
 * values, closing every activity and opening the login screen.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean2;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ActivityManager;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyInfoMerchantActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        tvTitle.setText("个人中心");
        getOurInfo();
    }

    @OnClick({R.id.ll_back, R.id.btn_next})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_next:
                // Stored values are cleared before the activities close, so the login screen
                // starts without the old user's data.
                clearValues();
                ActivityManager.getInstance().finishAllActivity();
                startA(LoginActivity.class);
                // This activity is also finished explicitly after login has been started.
                finish();
                break;
        }
    }

    private void getOurInfo() {
        Map<String, String> params;
        // The map is sized for the single "userId" parameter it holds.
        params = new HashMap<>(1);
        params.put("userId", getUserId_2());

        OkHttpUtils.get().url("https://www.api-server.example/app_contractInfo/doEnContractInfoListJudge").
                params(params).build().
                execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean bb;
                        try {
                            // This first parse only reads the head. If the JSON is malformed, a
                            // generic error toast is shown and the method returns before any view
                            // changes.
                            bb=gson.fromJson(response,BaseBean.class);
                        } catch (JsonSyntaxException je) {
                            je.printStackTrace();
                            ToastUtil.showToast(context, "系统异常");
                            return;
                        }
                        if(respCode.equals(bb.getHead().getRespCode())){
                            try {
                                MyInfoBean2 bean = gson.fromJson(response, MyInfoBean2.class);
                                // This local respCode shadows the inherited field, which is why
                                // the next line names the activity's field explicitly.
                                String respCode = bean.getHead().getRespCode();
                                if (respCode.equals(MyInfoMerchantActivity.this.respCode)) {
                                    //个人信息
                                    final MyInfoBean2.BodyBean.AppUserBean appUser = bean.getBody().getAppUser();
                                    final String name = appUser.getRealname();
                                    final String phone = appUser.getMobile();
                                    final String cardNo = appUser.getCardNo();
                                    final String provinceName = appUser.getProvinceName();
                                    final String cityName = appUser.getCityName();
                                    final String areaName = appUser.getAreaName();
                                    final String street = appUser.getStreet();

                                    tvName.setText(name);
                                    tvPhone.setText(phone);
                                    tvId.setText(cardNo);
                                    // The address parts are joined with no separators: province
                                    // "A", city "B", area "C" and street "D" display as "ABCD". A
                                    // null part appears as the text "null".
                                    tvAddr.setText(provinceName + cityName + areaName + street);
                                } else {
                                    String respContent = bean.getHead().getRespContent();
                                    ToastUtil.showToast(context, respContent);
                                }
                            } catch (JsonSyntaxException je) {
                                je.printStackTrace();
                                // A failure in the second parse shows the same generic toast as a
                                // failure in the first.
                                ToastUtil.showToast(context, "系统异常");
                            }
                        }else {
                            // A non-success code from the first parse shows the server's
                            // respContent, and the profile views stay unfilled.
                            ToastUtil.showToast(context,bb.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are passed to BaseCallback unchanged.
                        super.onError(call, e, id);
                    }
                });
    }
}

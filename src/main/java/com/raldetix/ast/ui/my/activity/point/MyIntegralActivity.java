/*
 * Shows the user's point balance and leads either to the record list or to the capacity purchase.
 * When a user id is present, getData fetches the user's profile, shows the point total and stores
 * mobileVerify and the two capacity amounts, which the click handler reads later. Tapping the
 * capacity row opens PerfectInfoActivity when mobileVerify is "1" and otherwise starts
 * BuyCapacityActivity for a result with request code 1. A result code of 99 coming back from it
 * loads the profile again so the new figures are shown.
 */
package com.raldetix.ast.ui.my.activity.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.design.activity.BuyCapacityActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyIntegralActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_integralNum)
    TextView tvIntegralNum;
    @BindView(R.id.tv_to_buy)
    TextView tvToBuy;
    @BindView(R.id.rl_buyCapacity)
    RelativeLayout rlBuyCapacity;
    @BindView(R.id.tv_buyCapacity)
    TextView tvBuyCapacity;
    /**
     * Filled by getData; stays null until a response succeeds, so an earlier tap goes to the
     * purchase branch.
     */
    private String mobileVerify;
    /**
     * Both amounts stay empty strings until the profile loads, and those empty values are what is
     * passed on if the row is tapped earlier.
     */
    String usedContainAmount = "";
    String cacheContainAmount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        ButterKnife.bind(this);
        // The profile is requested only when getUserId_2 returns a non-empty id.
        if (!"".equals(getUserId_2()) && getUserId_2()!=null) {
            getData();
        }
    }


    @OnClick({R.id.ll_back, R.id.tv_right, R.id.tv_to_buy,R.id.rl_buyCapacity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right: {
                Intent intent = new Intent(context, IntegralRecordActivity.class);
                // The title extra is what IntegralRecordActivity shows in its header.
                intent.putExtra("title","积分交易记录");
                startActivity(intent);
            }
            break;
            case R.id.rl_buyCapacity:{
                if ("1".equals(mobileVerify)){
                    Intent intent = new Intent(context, PerfectInfoActivity.class);
                    intent.putExtra("username",getValueByKey("userName"));
                    // Real name and mobile are sent empty, and only the user name is taken from
                    // stored values.
                    intent.putExtra("realname","");
                    intent.putExtra("mobile","");
                    intent.putExtra("activityType","3");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, BuyCapacityActivity.class);
                    intent.putExtra("usedContainAmount",usedContainAmount);
                    intent.putExtra("cacheContainAmount",cacheContainAmount);
                    startActivityForResult(intent,1);
                }
            }
            break;
        }
    }


    /**
     * 获取个人信息
     */
    private void getData() {
        String url = "https://www.points-service.example/app_appUser/doGetAppUserById";

        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is read first as BaseBean for its head and read again as
                        // MyInfoBean only when respCode matches.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            MyInfoBean myInfoBean = gson.fromJson(response, MyInfoBean.class);
                            MyInfoBean.BodyBean body = myInfoBean.getBody();
                            mobileVerify = body.getMobileVerify();
                            String integral = body.getIntegral();
                            usedContainAmount = body.getUsedContainAmount();
                            cacheContainAmount = body.getContainAmount();
                            // Only the point total is shown, and the other values are kept for the
                            // click handler.
                            tvIntegralNum.setText(integral);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from BuyCapacityActivity (request 1) with result code 99 reloads the
        // profile, and only when a user id is present.
        if (requestCode == 1 && resultCode == 99){
            if (!"".equals(getUserId_2()) && getUserId_2()!=null) {
                getData();
            }
        }
    }
}

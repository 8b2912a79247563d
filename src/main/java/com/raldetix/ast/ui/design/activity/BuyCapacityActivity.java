/*
 * Shows the used and total capacity passed in the intent, and sends the entered amount to the
 * server together with the user id. The server's message is toasted on every parsed reply. Only
 * when the reply's code equals the inherited respCode field does the activity set its result and
 * close.
 */
package com.raldetix.ast.ui.design.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买容量：显示已用和总容量，用积分购买；购买成功返回 99，我的积分页面据此刷新
 */
public class BuyCapacityActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_used_capacity)
    TextView tvUsedCapacity;
    @BindView(R.id.tv_all_capacity)
    TextView tvAllCapacity;
    @BindView(R.id.et_capacity)
    EditText etCapacity;

    /**
     * These stay empty strings when the activity has no intent; otherwise they take whatever
     * getStringExtra returns.
     */
    private String usedContainAmount = "";
    private String cacheContainAmount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_capacity);
        ButterKnife.bind(this);
        tvTitle.setText("购买容量");
        getIntentData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            usedContainAmount = getIntent().getStringExtra("usedContainAmount");
            cacheContainAmount = getIntent().getStringExtra("cacheContainAmount");
        }
        tvUsedCapacity.setText("已用容量：" + usedContainAmount);
        tvAllCapacity.setText("总容量：" + cacheContainAmount);
    }

    @OnClick({R.id.ll_back, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_buy:
                // The input is trimmed first, so "  " counts as empty and only shows the prompt.
                String amount = etCapacity.getText().toString().trim();
                if ("".equals(amount)) {
                    ToastUtil.showToast(context, "请输入购买的容量");
                } else {
                    buyCapacity(amount);
                }
                break;
        }
    }

    /**
     * 购买容量
     */
    private void buyCapacity(String amount) {
        // Sized for the two parameters sent.
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", getUserId_2());
        params.put("containAmount", amount);
        OkHttpUtils.get().url("https://www.points-service.example/app_appUser/doBuyContainAmount")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject head = object.getJSONObject("head");
                            // The message is toasted before the code check, so every parsed reply
                            // shows respContent whatever its code.
                            ToastUtil.showToast(context, head.getString("respContent"));
                            if (head.getString("respCode").equals(respCode)) {
                                // setResult must come before finish for the caller to receive 99.
                                setResult(99);
                                finish();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks head is only logged, and the
                            // screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Error handling is left entirely to BaseCallback.
                        super.onError(call, e, id);
                    }
                });
    }
}

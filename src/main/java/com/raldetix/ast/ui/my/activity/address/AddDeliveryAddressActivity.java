/*
 * Collects a delivery address from the form, checks it, and posts it as form parameters to the
 * shop backend. The province, city and area, with their ids, are picked in AddrSelectedActivity
 * and come back through onActivityResult. They are kept in fields until save, alongside the typed
 * values that getViewValue copies in. On a success code the screen returns result 99 to its caller
 * and closes; otherwise it stays open and shows the server's message.
 */
package com.raldetix.ast.ui.my.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeliveryAddressActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_recipient)
    TextView tvRecipient;
    @BindView(R.id.et_recipient)
    EditText etRecipient;
    @BindView(R.id.rl_recipient)
    RelativeLayout rlRecipient;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_area)
    TextView etArea;
    @BindView(R.id.tv_area_select)
    TextView tvAreaSelect;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.tv_youbian)
    TextView tvYoubian;
    @BindView(R.id.et_youbian)
    EditText etYoubian;
    @BindView(R.id.rl_youbian)
    RelativeLayout rlYoubian;
    @BindView(R.id.et_detailAddr)
    EditText etDetailAddr;
    @BindView(R.id.rl_soundAndNotice)
    RelativeLayout rlSoundAndNotice;
    @BindView(R.id.iv_check)
    ImageView ivCheck;

    /**
     * isChecked tracks the switch image, and defaultaddrss is the string actually sent. Both are
     * flipped together in onViewClicked, and defaultaddrss starts at "0", so an address is
     * non-default unless the switch is tapped an odd number of times.
     */
    private boolean isChecked;
    private String defaultaddrss = "0";
    private String code = "";
    /**
     * Region fields start empty and are only replaced in onActivityResult. checkContent rejects an
     * empty area text, and that text is set in the same place.
     */
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";
    private String province = "";
    private String city = "";
    private String area = "";
    /**
     * These are refilled from the views by getViewValue on every save attempt, then read by
     * addAddress.
     */
    private String name;
    private String tel;
    private String addr;
    private String detailAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);
        ButterKnife.bind(this);
        tvTitle.setText("添加收货地址");
    }

    @OnClick({R.id.ll_back, R.id.tv_save, R.id.rl_area, R.id.iv_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                if (checkContent()) {
                    addAddress();
                }
                break;
            case R.id.rl_area:
                // Request code 11 is the value onActivityResult matches to accept the picked
                // region.
                Intent it = new Intent(context, AddrSelectedActivity.class);
                startActivityForResult(it, 11);
                break;
            case R.id.iv_check:
                isChecked = !isChecked;
                if (isChecked) {
                    ivCheck.setImageResource(R.mipmap.slide_on);
                    defaultaddrss = "1";
                } else {
                    ivCheck.setImageResource(R.mipmap.slide_off);
                    defaultaddrss = "0";

                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11 combined with result code 100 is taken. Any other outcome, such as
        // leaving the picker another way, keeps the previous selection and text.
        if (requestCode == 11 && resultCode == 100) {
            if (data != null) {
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                area = data.getStringExtra("area");
                provinceId = data.getStringExtra("provinceId");
                cityId = data.getStringExtra("cityId");
                areaId = data.getStringExtra("areaId");
                // The label is the three names joined with no separator, so province A, city B and
                // area C show as "ABC".
                etArea.setText(province + city + area);
            }
        }
    }

    /**
     * 获取控件上文本
     */
    private void getViewValue() {
        name = etRecipient.getText().toString();
        tel = etPhone.getText().toString();
        code = etYoubian.getText().toString();
        // Only the area text is trimmed; the other fields are compared exactly as typed.
        addr = etArea.getText().toString().trim();
        detailAddr = etDetailAddr.getText().toString();
    }

    /**
     * 检查输入内容
     */
    private boolean checkContent() {
        getViewValue();
        // Checks run in order and stop at the first failure, showing one toast and returning
        // false. With an empty name and a malformed phone, only the recipient message appears.
        if ("".equals(name)) {
            ToastUtil.showToast(context, "收件人不能为空");
        } else if ("".equals(tel)) {
            ToastUtil.showToast(context, "手机号码不能为空");
        } else if (!MathUtils.isMobileNum(tel)) {
            ToastUtil.showToast(context, "手机号码格式不正确");
        } else if ("".equals(addr)) {
            ToastUtil.showToast(context, "省市区不能为空");
        } else if ("".equals(detailAddr)) {
            ToastUtil.showToast(context, "详细地址不能为空");
        } else if (detailAddr.length() > 100) {
            ToastUtil.showToast(context, "详细地址字数过长，最多100字");
        } else {
            return true;
        }
        return false;
    }

    private void saveDeal() {
        Intent it = new Intent();
        // The caller receives result code 99 with an empty Intent; nothing about the saved address
        // is passed back.
        setResult(99, it);
        finish();
    }

    /**
     * 添加收货地址
     */
    private void addAddress() {
        Map<String, String> params = new HashMap<>();
        // The user id comes from the BaseActivity helper, and type is always sent as "1".
        params.put("userid", getUserId_2());
        params.put("type", "1");
        params.put("receiver", name);
        params.put("provinceid", provinceId);
        params.put("provincename", province);
        params.put("cityid", cityId);
        params.put("cityname", city);
        params.put("areaid", areaId);
        params.put("areaname", area);
        params.put("street", detailAddr);
        params.put("postcode", code);
        params.put("cellphone", tel);
        params.put("defaultaddrss", defaultaddrss);

        // The request is asynchronous, so the screen stays open until onResponse or onError runs.
        OkHttpUtils.post()
                .url("https://www.shop.example/app_appUser/doSaveOrEditShoppingAddress")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jo;
                        try {
                            jo = new JSONObject(response);
                            JSONObject head = jo.getJSONObject("head");
                            // The reply must hold a "head" object. Its respCode is compared with
                            // the respCode held by BaseCallback, and any other code shows the
                            // server's respContent.
                            if (head.getString("respCode").equals(respCode)) {
                                saveDeal();
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network and HTTP failures are left entirely to BaseCallback's handling.
                        super.onError(call, e, id);

                    }
                });
    }

}

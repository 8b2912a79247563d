/*
 * Lets the user edit one saved delivery address and submit it to the server. The screen is filled
 * from the launching intent's extras, the region can be replaced through a picker activity, and
 * the default-address switch is toggled locally. On save, the text fields are copied into fields
 * and validated, then posted together with the stored region ids. Only a server response whose
 * head code matches the activity's expected code closes the screen with result 99.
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

/**
 * 1. 名称：编辑配送地址
 *
 */
public class EditDeliveryAddressActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_recipient)
    EditText etRecipient;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_youbian)
    EditText etYoubian;
    @BindView(R.id.tv_area_select)
    TextView tvAreaSelect;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_detailAddr)
    EditText etDetailAddr;
    @BindView(R.id.et_area)
    TextView etArea;
    @BindView(R.id.rl_recipient)
    RelativeLayout rlRecipient;
    @BindView(R.id.tv_recipient)
    TextView tvRecipient;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_youbian)
    RelativeLayout rlYoubian;
    @BindView(R.id.tv_youbian)
    TextView tvYoubian;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_default_address)
    RelativeLayout rlDefaultAddress;
    @BindView(R.id.rl_soundAndNotice)
    RelativeLayout rlSoundAndNotice;
    @BindView(R.id.iv_check)
    ImageView ivCheck;

    /**
     * Trimmed form values copied from the views by saveData; updateAddress reads these fields, so
     * they must be refreshed before each request.
     */
    private String recevier;
    private String phone;
    private String postCode;
    private String address;
    private String detaiAddress;
    private boolean isChecked = false;
    /**
     * Region names and ids come from the intent first and are overwritten together when the picker
     * returns, so names and ids stay from the same pick.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String province;
    private String city;
    private String area;
    private String addressId;
    /**
     * Holds "1" or "0" after a toggle; otherwise it keeps whatever the intent supplied, and this
     * value is posted as the default flag.
     */
    private String defaultaddrss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);
        // Binding must come after setContentView and before receiveData, because receiveData
        // writes into the bound views.
        ButterKnife.bind(this);

        tvTitle.setText("编辑地址");
        receiveData();
    }

    private void receiveData() {
        Intent it = getIntent();
        // With no intent or no extras, the fields stay empty and every id stays null.
        if (it != null&&it.getExtras()!=null){
            addressId = it.getStringExtra("addressId");
            defaultaddrss = it.getStringExtra("defaultaddrss");
            String receiver = it.getStringExtra("receiver");
            String cellphone = it.getStringExtra("cellphone");
            String postcode = it.getStringExtra("postcode");
            province = it.getStringExtra("province");
            city = it.getStringExtra("city");
            area = it.getStringExtra("area");
            String street = it.getStringExtra("street");
            provinceId = it.getStringExtra("provinceid");
            cityId = it.getStringExtra("cityid");
            areaId = it.getStringExtra("areaid");

            etRecipient.setText(receiver);
            etPhone.setText(cellphone);
            etYoubian.setText(postcode);
            // The region text is the three names joined with no separator, and that text is what
            // validation checks as the region.
            etArea.setText(province+city+area);
            etDetailAddr.setText(street);

            // An address that is already the default shows the switch on and hides the
            // default-address row; any other value, including a missing one, shows it off with the
            // row visible.
            if("1".equals(defaultaddrss)){
                ivCheck.setImageResource(R.mipmap.slide_on);
                isChecked = true;
                rlDefaultAddress.setVisibility(View.GONE);
            }else {
                ivCheck.setImageResource(R.mipmap.slide_off);
                isChecked = false;
                rlDefaultAddress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The sound-and-notice row is bound here but reaches the default branch, so tapping it does
     * nothing.
     */
    @OnClick({R.id.ll_back, R.id.tv_save, R.id.iv_check, R.id.rl_area, R.id.rl_soundAndNotice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                if (checkContent()) {
                    updateAddress();
                }
                break;
            case R.id.rl_area:
                Intent it = new Intent(context, AddrSelectedActivity.class);
                // Request code 11 is matched in onActivityResult, together with result code 100
                // from the picker.
                startActivityForResult(it,11);
                break;
            case R.id.iv_check:
                // Each tap flips the local flag and rewrites defaultaddrss, for example on → off
                // sets "0". Nothing is sent until save.
                isChecked = !isChecked;
                if (isChecked) {
                    ivCheck.setImageResource(R.mipmap.slide_on);
                    defaultaddrss = "1";

                } else {
                    ivCheck.setImageResource(R.mipmap.slide_off);
                    defaultaddrss = "0";
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, another result code or no data leave the current
        // region unchanged.
        if (requestCode==11&&resultCode==100&&data!=null){
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            areaId = data.getStringExtra("areaId");
            etArea.setText(province+city+area);
        }
    }

    /**
     * Result code 99 with an empty intent tells the caller the edit succeeded; it carries no
     * address data back.
     */
    private void saveDeal() {
        Intent it = new Intent();
        setResult(99,it);
        finish();
    }

    private void saveData() {
        recevier = etRecipient.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        postCode = etYoubian.getText().toString().trim();
        address = etArea.getText().toString().trim();
        detaiAddress = etDetailAddr.getText().toString().trim();
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown as a toast. For example, an
     * empty phone hides any address error. The method returns true only when every check passes.
     */
    private boolean checkContent() {
        saveData();
        boolean tag = false;
        if ("".equals(recevier)) {
            ToastUtil.showToast(context, "收件人不能为空");
        } else if ("".equals(phone)) {
            ToastUtil.showToast(context, "手机号码不能为空");
        } else if (!MathUtils.isMobileNum(phone)) {
            ToastUtil.showToast(context, "号码格式不正确");
        } else if ("".equals(address)) {
            ToastUtil.showToast(context, "省市区不能为空");
        } else if ("".equals(detaiAddress)) {
            ToastUtil.showToast(context, "详细地址不能为空");
        } else if (detaiAddress.length()>100){
            ToastUtil.showToast(context, "详细地址字数过长，最多100字");
        } else {
            tag = true;
        }
        return tag;
    }

    /**
     * Must only run after checkContent succeeds, since it sends the fields saveData filled and the
     * ids held since the last intent or pick.
     */
    private void updateAddress() {
        Map<String,String> params = new HashMap<>();
        params.put("userid",getUserId_2());
        // The id of the address being edited is sent so the server edits that record; the type
        // value is a fixed string.
        params.put("type","2");
        params.put("id",addressId);
        params.put("receiver",recevier);
        params.put("provinceid",provinceId);
        params.put("provincename",province);
        params.put("cityid",cityId);
        params.put("cityname",city);
        params.put("areaid",areaId);
        params.put("areaname",area);
        params.put("street",detaiAddress);
        params.put("postcode",postCode);
        params.put("cellphone",phone);
        params.put("defaultaddrss",defaultaddrss);

        // The request is asynchronous; the callbacks below report the outcome, and the screen
        // stays open until a success response arrives.
        OkHttpUtils.post()
                .url("https://www.shop-host.example/app_appUser/doSaveOrEditShoppingAddress")
                .params(params)
                .build()
                .execute(new BaseCallback(context){

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject headObj = obj.getJSONObject("head");
                            String respCode = headObj.getString("respCode");
                            // The server's head.respCode is compared with the activity's own
                            // respCode field, and only a match counts as a successful save.
                            if (respCode.equals(EditDeliveryAddressActivity.this.respCode)){
                                ToastUtil.showToast(EditDeliveryAddressActivity.this.context,"保存成功");

                                saveDeal();
                            }else {
                                // On any other code, the server-supplied head.respContent is shown
                                // as is.
                                String respContent = headObj.getString("respContent");
                                ToastUtil.showToast(EditDeliveryAddressActivity.this.context,respContent);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed, so the user gets no toast and
                            // the screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base callback's handling runs first, then a generic failure toast is
                        // shown.
                        super.onError(call, e, id);
                        ToastUtil.showToast(EditDeliveryAddressActivity.this.context,"请求失败");
                    }
                });
    }
}

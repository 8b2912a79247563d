/*
 * Collects a user's real name, province, city and district, street address, a trade password
 * entered twice, phone number and SMS code, then posts them to the backend and routes onward from
 * the response. Starting values come from Intent extras in getMessage, or, when both the mobile
 * and realname extras are empty, from a profile request in getOurInfo. The three address pickers
 * are chained. Each click fetches a list by parent id and shows it in a PopupWindow, and a
 * selection stores an id and name pair that saveMessage later reads and that resets the lower
 * levels. The weatherGoto value decides whether leaving returns to login, and whether saving posts
 * an event or starts MainActivity.
 */
package com.raldetix.ast.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sobot.chat.SobotApi;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.GiftBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.model.RefreshMobileVerify;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ActivityManager;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善用户信息界面
 */

public class PerfectInfoActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_real_name)
    EditText etRealName;

    @BindView(R.id.rl_province)
    RelativeLayout rlProvince;

    @BindView(R.id.rl_city)
    RelativeLayout rlCity;

    @BindView(R.id.rl_area)
    RelativeLayout rlArea;

    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;

    @BindView(R.id.et_six_pwd)
    EditText etSixPwd;

    @BindView(R.id.et_again_six_pwd)
    EditText etAgainSixPwd;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    @BindView(R.id.tv_province)
    TextView tvProvince;

    @BindView(R.id.tv_city)
    TextView tvCity;

    @BindView(R.id.tv_area)
    TextView tvArea;


    @BindView(R.id.tv_clear)
    TextView tvClear;

    @BindView(R.id.iv_province_arrow)
    ImageView ivProvinceArrow;

    @BindView(R.id.iv_city_arrow)
    ImageView ivCityArrow;

    @BindView(R.id.iv_area_arrow)
    ImageView ivAreaArrow;
    //后台获得的省级地址列表的集合
    private List<ProvinceBean.BodyBean> body;
    /**
     * Holds whichever picker popup was shown last; each show method replaces it, and the
     * item-click handlers dismiss through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Province name sent as provinceName on save; it is set from the extra, the province picker or
     * the fetched profile.
     */
    private String areaName2;
    /**
     * Selected province id; an empty string means none is chosen, which makes the city row show a
     * toast and makes saveMessage stop.
     */
    private String idforProvince = "";
    /**
     * City list from the latest city response; the city picker's item clicks index into it by
     * position, so it must be the list the adapter shows.
     */
    private List<CityBean.BodyBean> cityBeanBody;
    /**
     * District list from the latest district response, indexed by position in the same way as
     * cityBeanBody.
     */
    private List<DistrictBean.BodyBean> districtBeanBody;
    /**
     * City name sent as cityName on save, paired with idforCity.
     */
    private String areaName1;
    /**
     * Selected city id; empty blocks the district picker and saving, and choosing a new province
     * resets it.
     */
    private String idforCity = "";
    /**
     * Selected district id; empty blocks saving, and choosing a new province or city resets it.
     */
    private String idforDistrict = "";
    /**
     * District name sent as areaName on save, paired with idforDistrict.
     */
    private String areaName;
    private String realname;
    /**
     * Mobile extra; getCode reads it to decide whether the phone text is validated before sending.
     */
    private String mobile;
    /**
     * Copy of the activityType extra. "3" turns back navigation into a plain finish, sends
     * isMobileVerify=1 and makes a successful save post an event instead of opening MainActivity.
     */
    private String weatherGoto;
    /**
     * When "2", clicks on the three address rows do nothing, so the preloaded address cannot be
     * changed; getOurInfo may overwrite it with the server's value.
     */
    private String type;
    /**
     * Discount object from the save response, forwarded to MainActivity only when activityType is
     * "2".
     */
    private GiftBean.BodyBean.NewGiftDiscountsResultBean newGiftDiscountsResult;
    /**
     * Gift product list from the save response, forwarded as a Serializable extra only when
     * activityType is "2".
     */
    private List<GiftBean.BodyBean.NewGiftProductResultsBean> newGiftProductResults;
    /**
     * activityType from the save response body; it chooses which extras, if any, MainActivity is
     * started with.
     */
    private String activityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_info);
        // Views must be bound before getMessage runs, because it writes into the @BindView fields,
        // which are null until bind.
        ButterKnife.bind(this);
        tvTitle.setText("完善个人资料");
        getMessage();

    }


    /**
     * Reads every prefill value from the launching Intent into fields and views, and falls back to
     * the server profile only when both the name and mobile extras are empty.
     */
    private void getMessage() {
        realname = getIntent().getStringExtra("realname");
        mobile = getIntent().getStringExtra("mobile");
        weatherGoto = getIntent().getStringExtra("activityType");
        idforProvince = getIntent().getStringExtra("idforProvince");
        String provinceName = getIntent().getStringExtra("provinceName");
        idforCity = getIntent().getStringExtra("idforCity");
        String cityName = getIntent().getStringExtra("cityName");
        idforDistrict = getIntent().getStringExtra("idforDistrict");
        String street = getIntent().getStringExtra("street");
        String areaNameS = getIntent().getStringExtra("areaName");
        type = getIntent().getStringExtra("type");
        // Each address part is shown only when non-null and non-empty; otherwise the view keeps
        // its existing text. The names are also copied into the areaName fields, so a save sends
        // them even if the picker is never opened.
        if (!"" .equals(provinceName) && provinceName != null) {
            tvProvince.setText(provinceName);
            areaName2=provinceName;
        }
        if (!"" .equals(cityName) && cityName != null) {
            tvCity.setText(cityName);
            areaName1=cityName;
        }
        if (!"" .equals(areaNameS) && areaNameS != null) {
            tvArea.setText(areaNameS);
            areaName=areaNameS;
        }
        if (!"" .equals(street) && street != null) {
            etDetailAddress.setText(street);
        }

        // Only an 11-character mobile is written into etPhone and made editable with a visible
        // cursor; any other length leaves the phone field untouched here.
        if (mobile.length() == 11) {
            if (!"" .equals(mobile)) {
                String s = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                etPhone.setText(mobile);
                etPhone.setCursorVisible(true);//设置输入框中的光标可见
                etPhone.setFocusable(true);
                etPhone.setFocusableInTouchMode(true);//触摸时也得到焦点
            } else {
                etPhone.setFocusable(true);
                etPhone.setCursorVisible(true);//设置输入框中的光标可见
                etPhone.setFocusableInTouchMode(true);//触摸时也得到焦点
                etPhone.requestFocus();//输入框获取焦点
            }
        }
        etRealName.setText(realname);
        // Both extras must be exactly empty strings to trigger the profile fetch, whose response
        // then overwrites the ids, names, type, phone and name fields.
        if ("" .equals(mobile) && "" .equals(realname)) {
            getOurInfo();
        }

    }

    /**
     * Single click dispatcher for the back row, save, the three address rows, the clear button and
     * the code button.
     */
    @OnClick({R.id.ll_back, R.id.tv_save, R.id.rl_province, R.id.rl_city, R.id.rl_area, R.id.tv_clear, R.id.tv_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Any value other than "3" treats going back as leaving the whole flow. Stored
                // values are cleared, isfirst is set to "2", the chat session is exited, every
                // managed activity is finished and the login screen is started. onKeyDown repeats
                // these same steps for the hardware back key.
                if (!"3" .equals(weatherGoto)) {
                    clearValues();
                    putValueByKey("isfirst", "2");
                    SobotApi.exitSobotChat(context);
                    ActivityManager.getInstance().finishAllActivity();//清空所有当前栈内activity
                    startA(LoginActivity.class);
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.tv_save:
                saveMessage();

                break;

            case R.id.rl_province:
                // A type of "2" locks the address, so the picker request is never sent.
                if (!"2".equals(type)) {
                    getProvinceAddress();
                }

                break;
            case R.id.rl_city:
                if (!"2".equals(type)) {
                    // City lists are requested by the province id, so an empty province id shows a
                    // toast instead of sending a request without a parent.
                    if ("".equals(idforProvince)) {
                        ToastUtil.showToast(context, "请先选择省");
                    } else {
                        getCityAddress();
                    }
                }

                break;
            case R.id.rl_area:
                if (!"2".equals(type)) {
                    // The district list needs the city id as parent; an empty id stops here with a
                    // toast.
                    if ("".equals(idforCity)) {
                        ToastUtil.showToast(context, "请先选择市");
                    } else {
                        getDistrictAddress();
                    }
                }

                break;

            case R.id.tv_clear:
                clear();
                break;

            case R.id.tv_get_code:
                // Only an empty check on the raw text happens here; getCode adds trimming and
                // format checks, but only when the mobile extra was empty.
                String s = etPhone.getText().toString();
                if ("" .equals(s)) {
                    ToastUtil.showToast(context, "手机号不能为空");
                } else {
                    getCode();
                }

                break;

        }
    }

    /**
     * Restores placeholder texts and empties the three address ids, the street, both passwords and
     * the code, while the name and phone stay. The areaName fields keep old values, but
     * saveMessage stops at the empty ids before it reads them.
     */
    private void clear() {
        tvProvince.setText("请选择省");
        tvCity.setText("请选择市");
        tvArea.setText("请选择区");
        idforProvince = "";
        idforCity = "";
        idforDistrict = "";
        etDetailAddress.setText("");
        etSixPwd.setText("");
        etAgainSixPwd.setText("");
        etPhoneCode.setText("");
    }

    /**
     * Requests top-level areas with level=1. When the head's respCode is "0000000", it stores the
     * list in body and opens the province picker; otherwise it toasts the server's respContent.
     */
    private void getProvinceAddress() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("level","1");

        // All three area requests use the same endpoint; only the parameter, level or parentId,
        // selects which level comes back.
        OkHttpUtils.post().params(mp).url("http://www.app-backend.example/app_codeAreas/doReadAreasList")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {

                Gson gson=new Gson();
                ProvinceBean provinceBean = gson.fromJson(response,ProvinceBean.class);
                String respCode1 = provinceBean.getHead().getRespCode();
                if ("0000000".equals(respCode1)) {
                    body = provinceBean.getBody();

                    showPopuWindow();
                } else {
                    showtoast(provinceBean.getHead().getRespContent());
                }
            }

        });

    }

    /**
     * Requests the cities whose parent is idforProvince and, when the head's respCode is
     * "0000000", opens the city picker over the returned list.
     */
    private void getCityAddress() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId",idforProvince);
        OkHttpUtils.post().params(mp).url("http://www.app-backend.example/app_codeAreas/doReadAreasList")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {

                Gson gson=new Gson();
                CityBean   cityBean = gson.fromJson(response,CityBean.class);
                String respCode1 = cityBean.getHead().getRespCode();
                if ("0000000".equals(respCode1)) {
                    cityBeanBody = cityBean.getBody();
                    showPopupWindowforCity();
                } else {
                    showtoast(cityBean.getHead().getRespContent());
                }
            }

        });
    }

    /**
     * Requests the districts whose parent is idforCity and, when the head's respCode is "0000000",
     * opens the district picker over the returned list.
     */
    private void getDistrictAddress() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId",idforCity);

        OkHttpUtils.post().params(mp).url("http://www.app-backend.example/app_codeAreas/doReadAreasList")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {

                Gson gson=new Gson();
                DistrictBean districtBean = gson.fromJson(response,DistrictBean.class);
                String respCode1 = districtBean.getHead().getRespCode();
                if ("0000000".equals(respCode1)) {
                    districtBeanBody = districtBean.getBody();
                    showPopupWindowforDistrict();
                } else {
                    showtoast(districtBean.getHead().getRespContent());
                }
            }

        });

    }

    /**
     * Builds a focusable, centred list popup of the province names in body, dims the activity
     * window to alpha 0.5 while it is open and restores 1.0 on dismiss.
     */
    private void showPopuWindow() {

        //创建视图控件视图控件
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        //创建pop窗口对象。并且设置好大小
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , true);
        //设置弹窗content界面
        popupWindow.setContentView(mV);
        //找到控件
        ListView listview = ((ListView) mV.findViewById(R.id.popup_lv));
        //为控件设置适配器
        listview.setAdapter(new CommonAdapter<ProvinceBean.BodyBean>(this, body, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, ProvinceBean.BodyBean bodyBean) {
                TextView tv = holder.getView(R.id.tv_item);
                String areaName = bodyBean.getAreaName();
                tv.setText(areaName);
            }
        });
        //设置popupwindow弹窗是否可以被点击，可以被点击则为true
        popupWindow.setFocusable(true);
        //为listiview设置项点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取子项数据
                ProvinceBean.BodyBean bodyBean = body.get(position);
                areaName2 = bodyBean.getAreaName();
                // The id is what saveMessage checks and sends; the name in areaName2 only travels
                // alongside it.
                idforProvince = bodyBean.getId();
                //显示到文本框
                if (!"".equals(areaName2) && areaName2 != null) {
                    tvProvince.setText(areaName2);
                } else {
                    tvProvince.setText("请选择省");
                }
                //并记得dismiss
                popupWindow.dismiss();
                //选择省级后，应该清空市级和区级的值
                tvCity.setText("请选择市");
                tvArea.setText("请选择区");

                // Blanking the ids, not just the texts, is what forces a new city and district
                // pick, because saveMessage rejects empty ids.
                idforCity = "";
                idforDistrict = "";

            }
        });

        //listview外区域不可点击
        popupWindow.setOutsideTouchable(false);
        //透明背景
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        //实现listview之外部分背景变暗
        backgroundAlpha(this, 0.5F);


//显示PopupWindow
        //默认展开的屏幕是中间
        popupWindow.showAtLocation(tvProvince, Gravity.CENTER, 0, 0);
        // This listener is the only place the alpha returns to 1.0, so every way the popup closes,
        // an item click or a back press, undims the screen.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PerfectInfoActivity.this, 1.0F);
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole activity window through its layout params.
        // FLAG_DIM_BEHIND is added on every call and never cleared here, so only the alpha
        // switches between 0.5 and 1.0.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Same popup construction as the province picker, but it lists cityBeanBody and is anchored on
     * tvCity; a selection sets idforCity and areaName1 and resets only the district.
     */
    private void showPopupWindowforCity() {

        //创建视图控件视图控件
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        //创建pop窗口对象。并且设置好大小
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , true);
        //设置弹窗content界面
        popupWindow.setContentView(mV);
        //找到控件
        ListView listview = ((ListView) mV.findViewById(R.id.popup_lv));
        //为控件设置适配器
        listview.setAdapter(new CommonAdapter<CityBean.BodyBean>(this, cityBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, CityBean.BodyBean bodyBean) {
                TextView tv = holder.getView(R.id.tv_item);
                String areaName = bodyBean.getAreaName();
                tv.setText(areaName);
            }
        });
        //设置popupwindow弹窗是否可以被点击，可以被点击则为true
        popupWindow.setFocusable(true);
        //为listiview设置项点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取子项数据
                CityBean.BodyBean bodyBean = cityBeanBody.get(position);
                areaName1 = bodyBean.getAreaName();
                // The district id is then blanked as well, so a district under the newly chosen
                // city has to be picked before saving.
                idforCity = bodyBean.getId();
                //显示到文本框
                if (!"".equals(areaName1) && areaName1 != null) {
                    tvCity.setText(areaName1);
                } else {
                    tvCity.setText("请选择市");
                }
                //并记得dismiss
                popupWindow.dismiss();
                //选择市级后，应该清空区级的值
                idforDistrict = "";
                tvArea.setText("请选择区");
            }
        });

        //listview外区域不可点击
        popupWindow.setOutsideTouchable(false);
        //透明背景
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        //实现listview之外部分背景变暗
        backgroundAlpha(this, 0.5F);


//显示PopupWindow
        //默认展开的屏幕是中间
        popupWindow.showAtLocation(tvCity, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PerfectInfoActivity.this, 1.0F);
            }
        });
    }

    /**
     * Last picker level. It shows districtBeanBody anchored on rlArea, and a choice sets
     * idforDistrict and areaName without resetting anything else.
     */
    private void showPopupWindowforDistrict() {

        //创建视图控件视图控件
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        //创建pop窗口对象。并且设置好大小
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , true);
        //设置弹窗content界面
        popupWindow.setContentView(mV);
        //找到控件
        ListView listview = ((ListView) mV.findViewById(R.id.popup_lv));
        //为控件设置适配器
        listview.setAdapter(new CommonAdapter<DistrictBean.BodyBean>(this, districtBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, DistrictBean.BodyBean bodyBean) {
                TextView tv = holder.getView(R.id.tv_item);
                String areaName = bodyBean.getAreaName();
                tv.setText(areaName);
            }
        });
        //设置popupwindow弹窗是否可以被点击，可以被点击则为true
        popupWindow.setFocusable(true);
        //为listiview设置项点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取子项数据
                DistrictBean.BodyBean bodyBean = districtBeanBody.get(position);
                areaName = bodyBean.getAreaName();
                // The district id set here is the last of the three ids saveMessage requires.
                idforDistrict = bodyBean.getId();
                //显示到文本框
                if (!"".equals(areaName) && areaName != null) {
                    tvArea.setText(areaName);
                } else {
                    tvArea.setText("请选择区");
                }
                //并记得dismiss
                popupWindow.dismiss();
            }
        });

        //listview外区域不可点击
        popupWindow.setOutsideTouchable(false);
        //透明背景
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        //实现listview之外部分背景变暗
        backgroundAlpha(this, 0.5F);


//显示PopupWindow
        //默认展开的屏幕是中间
        popupWindow.showAtLocation(rlArea, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PerfectInfoActivity.this, 1.0F);
            }
        });
    }

    /**
     * Requests an SMS code with type=3, the phone, the account name and the user id. It starts the
     * resend countdown only when the head code equals respCode, a field not declared in this
     * class; otherwise it toasts the server message.
     */
    private void getCode() {

        Map<String,String> params=new HashMap<>();
        params.put("type","3");

        // When the mobile extra is not exactly empty, including null, the field text is sent
        // untrimmed and without a format check. Only with an empty extra is the text trimmed and
        // checked with MathUtils.isMobileNum, and a failure returns early with a toast.
        if (!"" .equals(mobile)) {
            String s = etPhone.getText().toString();
            params.put("phone",s);
        } else {
            String trim = etPhone.getText().toString().trim();
            if ("" .equals(trim)) {
                ToastUtil.showToast(context, "手机号不能为空");
                return;
            } else if (!MathUtils.isMobileNum(trim)) {
                ToastUtil.showToast(context, "手机号格式不正确");
                return;
            }
            params.put("phone",trim);

        }
        // Account and user id come from helpers outside this class and are sent with every code
        // request.
        params.put("account",getUserName());
        params.put("userId",getUserId_2());

        OkHttpUtils.get().url("http://www.app-backend.example/smsSenderAction/doGetAppCode")
                .params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {

                Gson gson=new Gson();
                BaseBean   baseBean = gson.fromJson(response,BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {

                    time();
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
     * Runs a 60-second countdown that ticks every second. Each tick disables the button and shows
     * the whole seconds left by integer division, e.g. 59 when 59,500 ms remain. onFinish
     * re-enables the button and restores its label.
     */
    private void time() {
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //此时按钮禁用，显示倒计时
                tvGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
                tvGetCode.setEnabled(false);

            }

            @Override
            public void onFinish() {
                //倒计时结束，显示发送状态
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        };
        timer.start();
    }

    /**
     * Validates the form in a fixed order, building the request map as it goes, and stops at the
     * first failure with a toast. Only a fully valid form is posted.
     */
    private void saveMessage() {

        HashMap<String, String> mp = new HashMap<>();
        String realName = etRealName.getText().toString().trim();
        String street = etDetailAddress.getText().toString().trim();
        String moneyPassword = etSixPwd.getText().toString().trim();
        String moneyPassword2 = etAgainSixPwd.getText().toString().trim();
        String num = etPhoneCode.getText().toString().trim();

        if ("" .equals(realName)) {
            ToastUtil.showToast(context, "真实姓名未输入");
            return;

        } else {
            mp.put("realname", realName);
        }
        // The user id is added unconditionally, before any address check.
        mp.put("id",getUserId_2());
        if ("" .equals(idforProvince)) {
            ToastUtil.showToast(context, "省份未选择");

            return;
        } else {
            mp.put("provinceId",idforProvince);
           // The name sent is whatever areaName2 last held, whether from the extra, the picker or
           // the profile, paired with the checked id.
           mp.put("provinceName",areaName2);
        }
        if ("" .equals(idforCity)) {
            ToastUtil.showToast(context, "市未选择");
            return;
        } else {
            mp.put("cityId",idforCity);
            mp.put("cityName",areaName1);
        }
        if ("" .equals(idforDistrict)) {
            ToastUtil.showToast(context, "区未选择");
            return;
        } else {
            mp.put("areaId",idforDistrict);
            mp.put("areaName",areaName);
        }
        if ("" .equals(street)) {
            ToastUtil.showToast(context, "详细地址未输入");

            return;
        } else {mp.put("Street",street);

        }
        // Only presence and exact equality of the two trimmed passwords are checked here, e.g.
        // "123456" and "123456 " both trim to the same value and pass.
        if ("" .equals(moneyPassword)) {
            ToastUtil.showToast(context, "六位交易密码未输入");
            return;
        }else if ("" .equals(moneyPassword2)) {
            ToastUtil.showToast(context, "确认交易密码未输入");
            return;
        } else if (!moneyPassword.equals(moneyPassword2)) {
            ToastUtil.showToast(context, "两次输入的密码不一致");

            return;
        } else {mp.put("moneyPassword",moneyPassword2);
        }
        if ("" .equals(num)) {
            ToastUtil.showToast(context, "验证码未输入");

            return;
        }else {
            mp.put("num",num);
        }

        // The phone is read from the field at save time, so whatever is in the field when saving
        // is what gets sent, even if it was edited after requesting the code.
        String trim = etPhone.getText().toString().trim();
        if ("" .equals(trim)) {
            ToastUtil.showToast(context, "手机号未输入");

            return;
        }else {
            mp.put("mobile",trim);
        }
        // isMobileVerify is derived only from weatherGoto, "1" for "3" and "0" for every other
        // value, including null.
        if ("3" .equals(weatherGoto)) {
            mp.put("isMobileVerify","1");
        } else {
            mp.put("isMobileVerify","0");
        }
        OkHttpUtils.post().params(mp).url("http://www.app-backend.example/app_appUser/doPerfectInfo")
                .build().execute(new BaseCallback(context) {
            // The response is parsed twice. org.json reads head.respCode first, and only when it
            // is "0000000" is the whole string mapped to GiftBean for the routing data.
            @Override
            public void onResponse(String response, int id) {
                //接下来应该是，跳转界面，跳转到mainactivity


                try {
                    JSONObject   jsonObject=new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    String respCode = head.getString("respCode");
                    if ("0000000" .equals(respCode)) {
                        ToastUtil.showToast(context, "保存成功");
                        Gson gson=new Gson();
                        GiftBean giftBean = gson.fromJson(response,GiftBean.class);
                        GiftBean.BodyBean body1 = giftBean.getBody();
                          newGiftDiscountsResult = body1.getNewGiftDiscountsResult();
                        newGiftProductResults = body1.getNewGiftProductResults();
                         activityType = body1.getactivityType();

                        // A stored userType of "2" becomes "6" after a successful save; other
                        // values are left as they are.
                        String userType = getValueByKey("userType");
                        if ("2".equals(userType)) {
                            putValueByKey("userType","6");
                        }

                        // Outside weatherGoto "3", activityType picks what MainActivity receives.
                        // "0" sends no extras, "1" sends activityType itself, and "2" sends the
                        // gift product list and the discount object. Any other value starts
                        // nothing and leaves this screen open.
                        if (!"3" .equals(weatherGoto)) {
                            switch (activityType) {
                                case "0":
                                    Intent intent = new Intent(context, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    break;

                                case "1":
                                    Intent intent1 = new Intent(context, MainActivity.class);
                                    intent1.putExtra("activityType",activityType);
                                    startActivity(intent1);
                                    finish();

                                    break;
                                case "2":
                                    Intent intent2 = new Intent(context, MainActivity.class);
                                    intent2.putExtra("newGiftProductResults", (Serializable) newGiftProductResults);
                                    intent2.putExtra("newGiftDiscountsResult",newGiftDiscountsResult);
                                    startActivity(intent2);
                                    finish();
                                    break;
                            }
                        } else {
                            // With weatherGoto "3", the screen posts a RefreshMobileVerify("4")
                            // event on the default EventBus and then finishes instead of starting
                            // MainActivity.
                            EventBus.getDefault().post(new RefreshMobileVerify("4"));
                            finish();
                        }
                    } else {
                        // A non-matching head code shows the server's respContent and leaves the
                        // form filled in for another try.
                        ToastUtil.showToast(context, head.getString("respContent"));
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed as JSON is only logged; the user sees no
                    // toast and the screen stays.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The back key runs the same steps as the ll_back click and is consumed by returning true;
     * every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!"3" .equals(weatherGoto)) {
                clearValues();
                putValueByKey("isfirst", "2");
                SobotApi.exitSobotChat(context);
                ActivityManager.getInstance().finishAllActivity();//清空所有当前栈内activity
                startA(LoginActivity.class);
                finish();
            } else {
                finish();
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Fetches the user's profile by id. When the head code is "0000000", it refills the name,
     * phone, type, address ids and names and the street, so a later save sends these unless the
     * user changes them.
     */
    private void getOurInfo() {
        Map<String,String> params=new HashMap<>();
        params.put("userId",getUserId_2());
        OkHttpUtils.get().url("http://www.app-backend.example/app_appUser/doGetAppUserById")
                .params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson  gson =new Gson();
                // BaseBean is parsed first only to read the head; the full MyInfoBean mapping
                // happens only in the branch that uses the body.
                BaseBean baseBean = gson.fromJson(response,BaseBean.class);
                if ("0000000" .equals(baseBean.getHead().getRespCode())) {
                    MyInfoBean myInfoBean = gson.fromJson(response,MyInfoBean.class);
                    MyInfoBean.BodyBean body = myInfoBean.getBody();
                    // These locals shadow the fields, so the mobile field keeps the empty extra
                    // and getCode still takes its validating branch.
                    String mobile = body.getMobile();
                    String realname = body.getRealname();
                    // type is overwritten here, so the server's value decides whether the address
                    // rows stay locked.
                    type = body.getType();
                    String provinceName = body.getProvinceName();
                    String cityName = body.getCityName();
                    String areaNameS = body.getAreaName();
                    String street = body.getStreet();
                    // The ids are assigned without the null or empty guard used for the display
                    // texts, so they always follow the server response.
                    idforProvince = body.getProvinceId();
                    areaName2=provinceName;
                    idforCity = body.getCityId();
                    areaName1=cityName;
                    idforDistrict = body.getAreaId();
                    areaName=areaNameS;
                    if (!"" .equals(provinceName) && provinceName != null) {
                        tvProvince.setText(provinceName);
                    }
                    if (!"" .equals(cityName) && cityName != null) {
                        tvCity.setText(cityName);
                    }
                    if (!"" .equals(areaNameS) && areaNameS != null) {
                        tvArea.setText(areaNameS);
                    }
                    if (!"" .equals(street) && street != null) {
                        etDetailAddress.setText(street);
                    }

                    // The phone and name are set without a length check, unlike the 11-character
                    // condition applied to the mobile extra in getMessage.
                    etPhone.setText(mobile);
                    etRealName.setText(realname);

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

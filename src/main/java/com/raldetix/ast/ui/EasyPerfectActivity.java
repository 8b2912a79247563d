/*
 * Runs a profile-completion form with four inputs: a real name, a province/city/district address
 * picked from server lists, a street address and a phone number. The launching Intent prefills all
 * of them. Each address level posts to the same area-list endpoint: the province request is keyed
 * by level and the city and district requests by the parent's id. The reply is shown as a list in
 * a dimmed, centred popup. Picking an entry stores its id and name and clears the levels below it,
 * so a city or district id never survives a change of its parent. Saving checks the fields in
 * order, sends them, and on success opens MainActivity with extras chosen by the reply's
 * activityType.
 */
package com.raldetix.ast.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.GiftBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EasyPerfectActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.rl_province)
    RelativeLayout rlProvince;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * Holds whichever list popup was created last; every show method replaces it, and the
     * item-click listeners dismiss through this field.
     */
    private PopupWindow popupWindow;
    //    存储list集合
    private List<ProvinceBean.BodyBean> body;
    /**
     * Set from the save reply; the switch in saveMessage uses it to choose which extras
     * MainActivity receives.
     */
    private String activityType;
    /**
     * Filled from the save reply and forwarded to MainActivity only when activityType is "2".
     */
    private GiftBean.BodyBean.NewGiftDiscountsResultBean newGiftDiscountsResult;
    private List<GiftBean.BodyBean.NewGiftProductResultsBean> newGiftProductResults;

    /**
     * An empty string, not null, marks a level as unchosen: onClick and saveMessage test these ids
     * with "".equals. getMessage overwrites all three with Intent extras.
     */
    private String idforProvince = "";
    private String idforCity = "";
    private String idforDistrict = "";
    /**
     * The numbering runs opposite to the levels: areaName holds the district name, areaName1 the
     * city name and areaName2 the province name. saveMessage sends them as areaName, cityName and
     * provinceName.
     */
    private String areaName;
    private String areaName1;
    /**
     * The last city and district lists fetched. Item clicks index into them by position, so they
     * must be the same lists the open popup's adapter shows.
     */
    private List<CityBean.BodyBean> cityBeanBody;
    private List<DistrictBean.BodyBean> districtBeanBody;
    private String realname;
    /**
     * The stored number from the Intent. saveMessage sends it in preference to the text in
     * etPhone.
     */
    private String mobile;
    /**
     * When this is "2", onClick ignores taps on the province, city and district rows, so the
     * prefilled address cannot be changed by picking.
     */
    private String type;
    private String areaName2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_perfect);
        // Binding must come after setContentView, which creates the views, and before getMessage,
        // which writes into them.
        ButterKnife.bind(this);
        tvTitle.setText("完善资料");
        getMessage();

    }

    /**
     * Copies the prefilled profile from the launching Intent into fields and views. The Intent
     * names map onto the oddly numbered fields: provinceName goes to areaName2, cityName to
     * areaName1 and areaName to this.areaName.
     */
    private void getMessage() {
        Intent intent = getIntent();
        realname = intent.getStringExtra("realname");
        mobile = intent.getStringExtra("mobile");
        idforProvince = intent.getStringExtra("idforProvince");
        String provinceName = intent.getStringExtra("provinceName");
        idforCity = intent.getStringExtra("idforCity");
        String cityName = intent.getStringExtra("cityName");
        idforDistrict = intent.getStringExtra("idforDistrict");
        // This local shadows the field of the same name; the assignment below copies it into the
        // field.
        String areaName = intent.getStringExtra("areaName");
        String street = intent.getStringExtra("street");
        type = intent.getStringExtra("type");
        areaName2=provinceName;
        areaName1=cityName;
        this.areaName=areaName;
        // Each label is only replaced when a non-empty name arrived, so otherwise the layout's own
        // placeholder text stays.
        if (!"".equals(provinceName)&&provinceName!=null){
            tvProvince.setText(provinceName);
        }
        if (!"".equals(cityName)&&cityName!=null){
            tvCity.setText(cityName);
        }
        if (!"".equals(areaName)&&areaName!=null){
            tvArea.setText(areaName);
        }

        if (!"".equals(street)&&street!=null){
            etDetailAddress.setText(street);
        }
        // An 11-character number is shown masked. For example "13812345678" becomes "138" + "****"
        // + "5678", because substring(7) keeps the last four characters. The field is then made
        // non-focusable so the masked text cannot be edited.
        if (mobile.length()==11){
            if (!"".equals(mobile)){
                String mobile2 = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                etPhone.setText(mobile2);
                etPhone.setCursorVisible(false);
                etPhone.setFocusable(false);
                etPhone.setFocusableInTouchMode(false);

            }else {
                etPhone.setFocusable(true);
                etPhone.setCursorVisible(true);
                etPhone.setFocusableInTouchMode(true);
                etPhone.requestFocus();
            }
        }

        // Unlike the address labels, the name is set without an empty check.
        etRealName.setText(realname);
    }

    /**
     * A single handler serves all six clickable views, switching on the clicked view's id.
     */
    @OnClick({R.id.ll_back, R.id.tv_save, R.id.rl_province, R.id.rl_city, R.id.rl_area, R.id.tv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                saveMessage();
                break;
            case R.id.rl_province:
                // Province selection needs no precondition; the request is sent on every tap, and
                // each reply builds a fresh popup.
                if (!"2".equals(type)){
                    getProvinceAddress();
                }

                break;
            case R.id.rl_city:
                if (!"2".equals(type)){
                    // A city list is keyed by its province id, so it cannot be fetched until a
                    // province is chosen. The return leaves exactly as the break would.
                    if ("".equals(idforProvince)) {
                        ToastUtil.showToast(context, "请先选择省");
                        return;
                    }
                    getCityAddress();
                }

                break;
            case R.id.rl_area:
                if (!"2".equals(type)){
                    // Likewise, districts are keyed by the city id.
                    if ("".equals(idforCity)) {
                        ToastUtil.showToast(context, "请先选择市");
                        return;
                    }
                    getDistrictAddress();
                }

                break;
            case R.id.tv_clear:
                clear();
                break;
        }
    }

    /**
     * Puts the labels back to their placeholders and empties the three ids. The stored names are
     * left as they are; since saveMessage refuses empty ids, they are only sent again after new
     * picks overwrite them.
     */
    private void clear() {
        tvProvince.setText("请选择省");
        tvCity.setText("请选择市");
        tvArea.setText("请选择区");
        idforProvince = "";
        idforCity = "";
        idforDistrict = "";
        etDetailAddress.setText("");

    }

    /**
     * Asks for the top-level list with level=1. On a "0000000" reply code the list is kept in body
     * and shown; any other code shows the server's respContent as a toast.
     */
    private void getProvinceAddress() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("level", "1");
        OkHttpUtils.post().params(mp).url("http://www.api-host.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                if ("0000000".equals(provinceBean.getHead().getRespCode())) {
                    body = provinceBean.getBody();
                    showPopuWindow();
                } else {
                    showtoast(provinceBean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * Same endpoint as the province request, but the list is filtered by parentId set to the
     * chosen province id.
     */
    private void getCityAddress() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId", idforProvince);
        OkHttpUtils.post().params(mp).url("http://www.api-host.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                CityBean cityBean = gson.fromJson(response, CityBean.class);
                if ("0000000".equals(cityBean.getHead().getRespCode())) {
                    cityBeanBody = cityBean.getBody();
                    showPopupWindowforCity();
                } else {
                    showtoast(cityBean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * Fetches the districts under the chosen city, with parentId set to idforCity.
     */
    private void getDistrictAddress() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId", idforCity);
        OkHttpUtils.post().params(mp).url("http://www.api-host.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                DistrictBean districtBean = gson.fromJson(response, DistrictBean.class);
                if ("0000000".equals(districtBean.getHead().getRespCode())) {
                    districtBeanBody = districtBean.getBody();
                    showPopupWindowforDistrict();
                } else {
                    showtoast(districtBean.getHead().getRespContent());
                }
            }
        });
    }



    /**
     * Builds the province picker: the layout's ListView shows each entry's areaName through
     * CommonAdapter. The final true in the PopupWindow constructor makes the window focusable.
     */
    private void showPopuWindow() {
//        解析popupwindow的布局文件
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
//        设置背景颜色
        mV.setBackgroundColor(Color.WHITE);
//        使用popupwindow展示布局文件
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);

        listview.setAdapter(new CommonAdapter<ProvinceBean.BodyBean>(this, body, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, ProvinceBean.BodyBean bodyBean) {
                TextView textView = holder.getView(R.id.tv_item);
                textView.setText(bodyBean.getAreaName());
            }
        });
        popupWindow.setFocusable(true);
//        监听获取popup 要显示的数据

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position lines up with body because the adapter was built from that same
                // list.
                ProvinceBean.BodyBean bodyBean = body.get(position);
                areaName2 = bodyBean.getAreaName();
                // Choosing a province records its id and name, then clears the city and district
                // ids and labels, since those belonged to the previous province.
                idforProvince = bodyBean.getId();
                if (!"".equals(areaName2)&&areaName2!=null){
                    tvProvince.setText(areaName2);
                }else {
                    tvProvince.setText("请选择省");
                }
                popupWindow.dismiss();
                tvCity.setText("请选择市");
                tvArea.setText("请选择区");
                idforCity = "";
                idforDistrict = "";

            }
        });
        popupWindow.setOutsideTouchable(false);
        // A fully transparent drawable gives the popup a background without covering the white
        // content view.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //背景颜色变暗
        backgroundAlpha(this, 0.5f);
        // With Gravity.CENTER and zero offsets, the popup is centred in the window; the anchor
        // view only supplies the window to attach to.
        popupWindow.showAtLocation(tvProvince, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(EasyPerfectActivity.this, 1f);
            }
        });

    }

    /**
     * Same construction as the province picker, but it reads cityBeanBody and writes the city's id
     * and name into idforCity and areaName1.
     */
    private void showPopupWindowforCity() {
//        解析popupwindow的布局文件
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
//        设置背景颜色
        mV.setBackgroundColor(Color.WHITE);
//        使用popupwindow展示布局文件
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);

        listview.setAdapter(new CommonAdapter<CityBean.BodyBean>(this, cityBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, CityBean.BodyBean bodyBean) {
                TextView textView = holder.getView(R.id.tv_item);
                textView.setText(bodyBean.getAreaName());
            }
        });
        popupWindow.setFocusable(true);
//        监听获取popup 要显示的数据

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean.BodyBean bodyBean = cityBeanBody.get(position);
                areaName1 = bodyBean.getAreaName();
                // A new city invalidates only the district below it; the province choice is kept.
                idforCity = bodyBean.getId();
                if (!"".equals(areaName1)&&areaName1!=null){
                    tvCity.setText(areaName1);
                }else {
                    tvCity.setText("请选择市");
                }

                popupWindow.dismiss();
                idforDistrict = "";
                tvArea.setText("请选择区");

            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //背景颜色变暗
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(tvCity, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(EasyPerfectActivity.this, 1f);
            }
        });

    }

    /**
     * Changes the alpha of the activity's own window to dim the screen behind a popup. Callers
     * pass 0.5f when showing a popup and 1f on dismiss to restore full opacity.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

    }

    /**
     * The district picker is the last level, so a pick sets idforDistrict and areaName and clears
     * nothing below it.
     */
    private void showPopupWindowforDistrict() {
//        解析popupwindow的布局文件
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
//        设置背景颜色
        mV.setBackgroundColor(Color.WHITE);
//        使用popupwindow展示布局文件
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);

        listview.setAdapter(new CommonAdapter<DistrictBean.BodyBean>(this, districtBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, DistrictBean.BodyBean bodyBean) {
                TextView textView = holder.getView(R.id.tv_item);
                textView.setText(bodyBean.getAreaName());
            }
        });
        popupWindow.setFocusable(true);
//        监听获取popup 要显示的数据

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DistrictBean.BodyBean bodyBean = districtBeanBody.get(position);
                areaName = bodyBean.getAreaName();
                idforDistrict = bodyBean.getId();
                if (!"".equals(areaName)&&areaName!=null){
                    tvArea.setText(areaName);
                }else {
                    tvArea.setText("请选择区");
                }

                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //背景颜色变暗
        backgroundAlpha(this, 0.5f);
        // This picker is anchored on the row layout rather than its label; the popup is still
        // centred because of the gravity.
        popupWindow.showAtLocation(rlArea, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(EasyPerfectActivity.this, 1f);
            }
        });

    }

    /**
     * Checks the inputs in a fixed order: name, province, city, district, then street. The first
     * empty one shows a toast and returns, so no request is sent until all five are present. The
     * map is filled as each check passes.
     */
    private void saveMessage() {
        HashMap<String, String> mp = new HashMap<>();
        String realName = etRealName.getText().toString().trim();
        String street = etDetailAddress.getText().toString().trim();
        if ("".equals(realName)) {
            ToastUtil.showToast(context, "真实姓名未输入");
            return;
        }
        mp.put("realname", realName);
        mp.put("id", getUserId_2());
        if ("".equals(idforProvince)) {
            ToastUtil.showToast(context, "省份未选择");
            return;
        }
        mp.put("provinceId", idforProvince);
        // areaName2 is the province name, taken from the Intent or from the latest province pick.
        mp.put("provinceName", areaName2);
        if ("".equals(idforCity)) {
            ToastUtil.showToast(context, "市未选择");
            return;
        }
        mp.put("cityId", idforCity);
        mp.put("cityName", areaName1);
        if ("".equals(idforDistrict)) {
            ToastUtil.showToast(context, "区未选择");
            return;
        }
        mp.put("areaId", idforDistrict);
        mp.put("areaName", areaName);

        if ("".equals(street)) {
            ToastUtil.showToast(context, "详细地址未输入");
            return;
        }
        mp.put("street", street);
        String trim = etPhone.getText().toString().trim();
        // If a stored mobile exists it is always sent, so the masked "138****5678" text never
        // reaches the server; the request carries "13812345678". Only when the stored mobile is
        // empty is the typed number sent, and even then only if something was typed.
        if ("".equals(mobile)){
            if (!"".equals(trim)){
                mp.put("mobile",trim);
            }
        }else {
            mp.put("mobile",mobile);
        }
        // Unlike the area lookups, which use POST, the profile itself is sent as a GET with the
        // map as query parameters.
        OkHttpUtils.get().params(mp).url("http://www.api-host.example/app_appUser/doPerfectInfoForStudent").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The head is read with JSONObject first, so a failure reply can show
                    // respContent without mapping the whole body into GiftBean.
                    JSONObject head = jsonObject.getJSONObject("head");
                    String respCode = head.getString("respCode");
                    if ("0000000".equals(respCode)) {
                        ToastUtil.showToast(context, "保存成功");
                        Gson gson = new Gson();
                        GiftBean giftBean = gson.fromJson(response, GiftBean.class);
                        GiftBean.BodyBean body = giftBean.getBody();
                        newGiftDiscountsResult = body.getNewGiftDiscountsResult();
                        newGiftProductResults = body.getNewGiftProductResults();
                        activityType = body.getactivityType();
                        // Each known type opens MainActivity and finishes this screen: "0" passes
                        // nothing, "1" passes the type and "2" passes the gift data. Any other
                        // value leaves this activity open after the success toast.
                        switch (activityType) {
                            case "0":
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            case "1":
                                Intent intent1 = new Intent(context, MainActivity.class);
                                intent1.putExtra("activityType", activityType);
                                startActivity(intent1);
                                finish();
                                break;
                            case "2":
                                Intent intent2 = new Intent(context, MainActivity.class);
                                // The cast is needed because putExtra only accepts a List
                                // statically as Serializable; Gson builds lists as ArrayList by
                                // default, which is serializable.
                                intent2.putExtra("newGiftProductResults", (Serializable) newGiftProductResults);
                                intent2.putExtra("newGiftDiscountsResult", newGiftDiscountsResult);
                                startActivity(intent2);
                                finish();
                                break;
                        }
                    } else {
                        ToastUtil.showToast(context, head.getString("respContent"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed to the log; the user sees no message and
                    // stays on the form.
                    e.printStackTrace();
                }


            }
        });

    }
}

/*
 * Shows the signed-in user's nickname, avatar, phone and address, and lets them edit the phone
 * number and a province, city, district and street address. On creation it queries the stored
 * record, fills the views and restores the area names and ids. Tapping an area row fetches that
 * level of the area list and shows it in a centred popup list; each pick clears the levels below
 * it. Save checks the phone, the three area ids and the street, in that order, before it posts,
 * then queries again on success. setinterface switches between a read-only layout and an edit
 * form.
 */
package com.raldetix.ast.ui.my.activity.appointment;

import android.app.Activity;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.bean.MydoPersonalInforListBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.OvalCornerImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;

public class MyInfoBookingActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    OvalCornerImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phoned)
    EditText tvPhoned;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_select_province)
    TextView tvSelectProvince;
    @BindView(R.id.ll_select_province)
    LinearLayout llSelectProvince;
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;
    @BindView(R.id.ll_select_city)
    LinearLayout llSelectCity;
    @BindView(R.id.tv_select_regions)
    TextView tvSelectRegions;
    @BindView(R.id.ll_select_regions)
    LinearLayout llSelectRegions;
    @BindView(R.id.et_addr)
    EditText etAddr;
    @BindView(R.id.iv_my_info)
    TextView ivMyInfo;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.lv_address)
    LinearLayout lvAddress;
    @BindView(R.id.lv_addresss)
    LinearLayout lvAddresss;
    /**
     * Flipped on each tap of the edit button and passed to setinterface, where true selects the
     * read-only layout.
     */
    private boolean addressed = true;
    /**
     * One field is shared by the three pickers: each show replaces it, and each item click
     * dismisses whichever window it holds at that moment.
     */
    private PopupWindow popupWindow;
    /**
     * Province list from the latest fetch; the item click indexes into it by position, so it must
     * be the same list the adapter was built over.
     */
    private List<ProvinceBean.BodyBean> body;
    /**
     * areaName holds the district, areaName1 the city and areaName2 the province; they are filled
     * by the query or by the pickers, and saveAddress sends them.
     */
    private String areaName;
    private String areaName1;
    private String areaName2;
    private List<CityBean.BodyBean> cityBeanBody;
    private List<DistrictBean.BodyBean> districtBeanBody;
    /**
     * An empty string means "not chosen": the click guards and the save checks test for "", and
     * picking a higher level resets the lower ids to "".
     */
    private String idforProvince="";
    private String idforCity="";
    private String idforDistrict="";
    /**
     * Read from the inputs when save is tapped, trimmed, and read again by saveAddress.
     */
    private String phon;
    private String street;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_booking);
        // Binding must happen before inquireAddress, because its callback writes into the bound
        // views.
        ButterKnife.bind(this);
        inquireAddress();
        tvTitle.setText("我的信息");
    }

    //  获取省份地址
    private void getProvinceAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // The province request sends level=1, while the city and district requests send parentId
        // instead.
        mp.put("level", "1");
        OkHttpUtils.post().params(mp).url("http://www.areas-service.example/app_codeAreas/doReadAreasList").
                build().execute(new BaseCallback(MyInfoBookingActivity.this.context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                // Only a respCode of "0000000" takes the success branch; any other code shows the
                // server's respContent as a toast.
                if ("0000000".equals(provinceBean.getHead().getRespCode())) {
                    body = provinceBean.getBody();
                    // The popup is built only after the list arrives, so each tap on the province
                    // row makes a new request and a new window.
                    showPopuWindow();
                } else {
                    showtoast(provinceBean.getHead().getRespContent());
                }

            }
        });

    }

    //    显示省份PopupWindow视图
    private void showPopuWindow() {
        //利用layoutInflater获得View
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);

        //设置popuwindow背景
        mV.setBackgroundColor(0xffffffff);

        // Passing true makes the window focusable from the start, so it takes touches and the back
        // key; the later setFocusable call repeats this.
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置popupwindow显示的View
        popupWindow.setContentView(mV);

        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        // The generic adapter inflates item_address for each row, and convert puts the area name
        // into tv_item.
        listview.setAdapter(new CommonAdapter<ProvinceBean.BodyBean>(this, body, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, ProvinceBean.BodyBean bodyBean) {
                TextView item = (TextView) holder.getView(R.id.tv_item);
                item.setText(bodyBean.getAreaName());
            }
        });
        //设置可获得焦点
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProvinceBean.BodyBean bodyBean = body.get(position);
                areaName2 = bodyBean.getAreaName();
                idforProvince=bodyBean.getId();
                // A null or empty name shows the placeholder text, so the row never goes blank.
                if (!"".equals(areaName2) && areaName2 != null) {
                    tvSelectProvince.setText(areaName2);
                } else {
                    tvSelectProvince.setText("请选择省");
                }
                popupWindow.dismiss();
                // A new province makes the earlier city and district invalid: the labels go back
                // to placeholders and the ids to "", so the guards require new picks.
                tvSelectCity.setText("请选择市");
                tvSelectRegions.setText("请选择区");
                idforCity="";
                idforDistrict="";
            }
        });
        popupWindow.setOutsideTouchable(false);
        // A fully transparent background, so only the white content view shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Dims the whole activity window to half opacity while the popup is open; the dismiss
        // listener below sets it back to 1.
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(tvSelectProvince, Gravity.CENTER, 0, 0);

        // Registered after showAtLocation, but it still runs, because dismissal only happens later
        // from an item click.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(MyInfoBookingActivity.this, 1f);
            }
        });

    }

    // 获取市地址
    private void getCityAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // The province id picked earlier is the parent; the guards in onViewClicked stop this call
        // while the id is "".
        mp.put("parentId", idforProvince);
        OkHttpUtils.post().params(mp).url("http://www.areas-service.example/app_codeAreas/doReadAreasList").
                build().execute(new BaseCallback(MyInfoBookingActivity.this.context) {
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
    //显示市 PopupWindow
    private void showPopupWindowforCity() {
        //利用layoutInflater获得View
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);

        //设置popuwindow背景
        mV.setBackgroundColor(0xffffffff);

        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置popupwindow显示的View
        popupWindow.setContentView(mV);

        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        // Built over cityBeanBody, the same list the item click below reads by position.
        listview.setAdapter(new CommonAdapter<CityBean.BodyBean>(this, cityBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, CityBean.BodyBean bodyBean) {
                TextView item = (TextView) holder.getView(R.id.tv_item);
                item.setText(bodyBean.getAreaName());
            }
        });
        //设置可获得焦点
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean.BodyBean bodyBean = cityBeanBody.get(position);
                areaName1 = bodyBean.getAreaName();
                idforCity=bodyBean.getId();
                if (!"".equals(areaName1) && areaName1 != null) {
                    tvSelectCity.setText(areaName1);
                } else {
                    tvSelectCity.setText("请选择市");
                }
                popupWindow.dismiss();
                // Picking a city clears only the district; the province choice stays.
                idforDistrict="";
                tvSelectRegions.setText("请选择区");
            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(tvSelectCity, Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(MyInfoBookingActivity.this, 1f);
            }
        });

    }

    // 获取区县地址
    private void getDistrictAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // Asks for the children of the chosen city, using the same endpoint as the other two
        // levels.
        mp.put("parentId",idforCity);
        OkHttpUtils.post().params(mp).url("http://www.areas-service.example/app_codeAreas/doReadAreasList").
                build().execute(new BaseCallback(MyInfoBookingActivity.this.context) {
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
    //显示区县 PopupWindow
    private void showPopupWindowforDistrict() {
        //利用layoutInflater获得View
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);

        //设置popuwindow背景
        mV.setBackgroundColor(0xffffffff);

        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置popupwindow显示的View
        popupWindow.setContentView(mV);

        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<DistrictBean.BodyBean>(this, districtBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, DistrictBean.BodyBean bodyBean) {
                TextView item = (TextView) holder.getView(R.id.tv_item);
                item.setText(bodyBean.getAreaName());
            }
        });
        //设置可获得焦点
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The district is the last level, so nothing below it needs resetting.
                DistrictBean.BodyBean bodyBean = districtBeanBody.get(position);
                areaName = bodyBean.getAreaName();
                idforDistrict=bodyBean.getId();
                if (!"".equals(areaName) && areaName != null) {
                    tvSelectRegions.setText(areaName);
                } else {
                    tvSelectRegions.setText("请选择区");
                }
                popupWindow.dismiss();

            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(tvSelectRegions, Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(MyInfoBookingActivity.this, 1f);
            }
        });

    }

    /**
     * Filled by inquireAddress; a null personageid means the server returned no record id for this
     * user.
     */
    private MydoPersonalInforListBean mydoPersonalInforListBean;
    private String mobile;
    private String personageid;

    //查询地址
    private void inquireAddress() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("userId", getUserId_2());
        OkHttpUtils.post().params(mp).url("http://www.areas-service.example/app_personalInfor/doPersonalInforList")
                .build().execute(new BaseCallback(MyInfoBookingActivity.this.context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                mydoPersonalInforListBean = gson.fromJson(response, MydoPersonalInforListBean.class);
                if ("0000000".equals(mydoPersonalInforListBean.getHead().getRespCode())) {

                    // Overwrites the area names from the server, so a later save sends these
                    // values unless the user picks again.
                    areaName2 = mydoPersonalInforListBean.getBody().getPersonalInfor().getProvinceName();
                    areaName1 = mydoPersonalInforListBean.getBody().getPersonalInfor().getCityName();
                    areaName = mydoPersonalInforListBean.getBody().getPersonalInfor().getAreaName();
                    String street = mydoPersonalInforListBean.getBody().getPersonalInfor().getStreet();
                    String nickName = mydoPersonalInforListBean.getBody().getPersonalInfor().getNickName();
                    mobile = mydoPersonalInforListBean.getBody().getPersonalInfor().getMobile();
                    tvNickname.setText(nickName);
                    // The phone goes into both the editable field and the read-only label, so
                    // either layout shows it.
                    if (mobile != null) {
                        tvPhoned.setText(mobile);
                        tvPhone.setText(mobile);
                    }
                    // The address views are filled only when the province name is not empty; for
                    // example, province "A", city "B", district "C" and street "D" give the
                    // combined label "ABCD".
                    if (!"".equals(areaName2)) {
                        tvSelectProvince.setText(areaName2);
                        tvSelectCity.setText(areaName1);
                        tvSelectRegions.setText(areaName);
                        etAddr.setText(street);
                        tvAddr.setText(areaName2 + areaName1 + areaName + street);
                    }
                    Glide.with(MyInfoBookingActivity.this.context).
                            load(mydoPersonalInforListBean.getBody().getPersonalInfor().getPhoto()).into(ivHead);
                    personageid = mydoPersonalInforListBean.getBody().getPersonalInfor().getId();
                    // With no record id the edit form opens at once and the edit button is hidden,
                    // so the user cannot switch back to the read-only layout.
                    if (personageid == null) {
                        ivMyInfo.setVisibility(View.GONE);
                        setinterface(false);
                    }
                    // Restoring the ids lets the city and district guards and the save checks pass
                    // without picking again.
                    idforProvince=mydoPersonalInforListBean.getBody().getPersonalInfor().getProvinceId();
                    idforCity=mydoPersonalInforListBean.getBody().getPersonalInfor().getCityId();
                    idforDistrict=mydoPersonalInforListBean.getBody().getPersonalInfor().getAreaId();
                } else {
                    showtoast(mydoPersonalInforListBean.getHead().getRespContent());
                }

            }
        });

    }

    //保存地址
    private void saveAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // The id is sent only when the query returned one; otherwise the request has no id at all.
        if (personageid != null) {
            mp.put("id", personageid);
        }
        // phon and street were set in the save branch of onViewClicked just before this call; the
        // names and ids come from the query or from the pickers.
        mp.put("mobile", phon);
        mp.put("provinceName", areaName2);
        mp.put("provinceId", idforProvince);
        mp.put("cityName", areaName1);
        mp.put("cityId", idforCity);
        mp.put("areaName", areaName);
        mp.put("areaId", idforDistrict);
        mp.put("street", street);
        mp.put("userId", getUserId_2());
        OkHttpUtils.post().params(mp).url("http://www.areas-service.example/app_personalInfor/doEditPersonalInfor")
                .build().execute(new BaseCallback(MyInfoBookingActivity.this.context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    // Switches back to read-only and queries again, so the labels show what the
                    // server now holds.
                    setinterface(true);
                    ToastUtil.showToast(context, "保存成功");
                    inquireAddress();
                } else{
                    showtoast(baseBean.getHead().getRespContent());
                }


            }
        });
    }

    /**
     * One handler for every clickable row; ButterKnife routes the listed ids here.
     */
    @OnClick({R.id.ll_back, R.id.ll_select_province, R.id.ll_select_city, R.id.ll_select_regions, R.id.iv_my_info,R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_select_province:
                getProvinceAddress();

                break;
            case R.id.ll_select_city:
                // The city list needs a province id as its parent, so without one only a toast is
                // shown.
                if ("".equals(idforProvince)) {
                    ToastUtil.showToast(context, "请先选择省份");
                }else{
                    getCityAddress();
                }

                break;
            case R.id.ll_select_regions:
                if ("".equals(idforCity)) {
                    ToastUtil.showToast(context, "请先选择市");
                }else{
                    getDistrictAddress();
                }

                break;
            case R.id.iv_my_info:
                // Each tap flips between read-only and edit; the flag keeps its own state apart
                // from the setinterface calls made by the query and the save.
                addressed = !addressed;
                setinterface(addressed);
                break;
            case R.id.tv_save:
                // Trimmed before checking, so input made only of spaces counts as an empty street.
                phon = tvPhoned.getText().toString().trim();
                street = etAddr.getText().toString().trim();
                // The checks run in order (phone, province, city, district, street), and only the
                // first failure is reported; a missing area level also opens that level's picker.
                if (!MathUtils.isMobileNum(phon)) {
                    ToastUtil.showToast(context, "手机号码格式不正确");
                } else if ("".equals(idforProvince)) {
                    ToastUtil.showToast(context, "请先选择省份");
                    getProvinceAddress();
                } else if ("".equals(idforCity)) {
                    ToastUtil.showToast(context, "请先选择市");
                    getCityAddress();
                } else if ("".equals(idforDistrict)) {
                    ToastUtil.showToast(context, "请先选择县");
                    getDistrictAddress();
                }else if ("".equals(street)) {
                    showtoast("详细地址不能为空");
                }else {
                    saveAddress();
                }

                break;


        }
    }

    /**
     * true shows the read-only phone label, the lvAddresss block and the "编辑" label; false shows
     * the editable phone, the lvAddress pickers, the save button and the "取消" label.
     */
    private void setinterface(boolean tag) {
        if (tag) {
            tvPhoned.setVisibility(View.GONE);
            tvPhone.setVisibility(View.VISIBLE);
            lvAddress.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
            lvAddresss.setVisibility(View.VISIBLE);
            ivMyInfo.setText("编辑");

        } else {
            tvPhoned.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.GONE);
            lvAddress.setVisibility(View.VISIBLE);
            lvAddresss.setVisibility(View.GONE);
            ivMyInfo.setText("取消");
            tvSave.setVisibility(View.VISIBLE);

        }

    }

    // 设置添加屏幕的背景透明度
    private void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole activity window, not of the popup; for example, 0.5f
        // while a picker is open and 1f once it is dismissed.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // FLAG_DIM_BEHIND is added on every call, including the restore to 1f, and nothing in this
        // code clears it.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}

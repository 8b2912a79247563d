/*
 * Lets the user add a new customer or edit an existing one, where the address is chosen as
 * province, then city, then district. Intent extras fill in the form and decide the mode: a
 * present "id" extra means edit mode, a missing one means add mode. Each address level is fetched
 * from the area-list endpoint and shown in a popup list. The popup's item click stores that
 * level's id in a field, and the next level's fetch sends that id as its parent. Saving checks
 * every field, then sends one request carrying all fields, the three ids and the user id, and on
 * success posts a refresh event and closes the screen.
 */
package com.raldetix.ast.ui.my.activity.business;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.eventbusbean.FreshEventBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Shares state between its network callbacks and popups only through instance fields, so the ids
 * on screen always come from the last item picked or from the launching intent.
 */
public class EditCustomerActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_select_province)
    LinearLayout ll_select_province;
    @BindView(R.id.tv_select_province)
    TextView tv_select_province;
    @BindView(R.id.ll_select_city)
    LinearLayout ll_select_city;
    @BindView(R.id.tv_select_city)
    TextView tv_select_city;
    @BindView(R.id.et_detail_address)
    EditText et_detail_address;
    @BindView(R.id.ll_select_regions)
    LinearLayout ll_select_regions;
    @BindView(R.id.tv_select_regions)
    TextView tv_select_regions;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    //接收的id判断是否是编辑态进来的
    String id = "";

    /**
     * Holds only the most recently built popup; each of the three show methods replaces it, and
     * every item-click handler dismisses whatever this field points to at that moment.
     */
    private PopupWindow popupWindow;
    /**
     * Province list from the last successful fetch; the province popup's adapter and click handler
     * both read it, so a click position maps straight to an entry here.
     */
    List<ProvinceBean.BodyBean> body;
    /**
     * City list under the chosen province, filled by getCityAddress before showPopupWindowforCity
     * reads it by click position.
     */
    List<CityBean.BodyBean> cityBeanBody;
    //省市区的id
    private String idforProvince = "";
    /**
     * The city and district ids below gate the next level's picker: ll_select_regions refuses to
     * open while idforCity is null or empty.
     */
    private String idforCity = "";
    private String idforDistrict = "";
    /**
     * District list for the chosen city, read by position in showPopupWindowforDistrict's click
     * handler.
     */
    List<DistrictBean.BodyBean> districtBeanBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer);
        // Binding must happen before getIntentData, because that method writes into the bound
        // views.
        ButterKnife.bind(this);
        getIntentData();
    }

    /**
     * Copies the launch extras into the form and the id fields. getStringExtra returns null for a
     * missing extra, so any id field can become null here even though it starts as "".
     */
    private void getIntentData() {
        if (getIntent() != null) {
            // This overwrites the field's "" default, so after this call id is either the passed
            // value or null, and null alone means add mode.
            id = getIntent().getStringExtra("id"); //判断是编辑还是添加的唯一id
            String name = getIntent().getStringExtra("name");
            String telephone = getIntent().getStringExtra("telephone");
            String provinceStr = getIntent().getStringExtra("provinceName");
            idforProvince = getIntent().getStringExtra("provinceId");
            String cityName = getIntent().getStringExtra("cityName");
            idforCity = getIntent().getStringExtra("cityId");
            String areaName = getIntent().getStringExtra("areaName");
            idforDistrict = getIntent().getStringExtra("areaId");
            String address = getIntent().getStringExtra("address");

            etName.setText(name);
            etPhone.setText(telephone);
            // A null or empty name shows the same placeholder text that the save check later
            // treats as "not chosen". For example, a missing cityName puts "请选择市" in the city
            // view, and saving then stops with that toast.
            if (!"".equals(provinceStr) && provinceStr != null) {
                tv_select_province.setText(provinceStr);
            } else {
                tv_select_province.setText("请选择省");
            }

            if (!"".equals(cityName) && cityName != null) {
                tv_select_city.setText(cityName);
            } else {
                tv_select_city.setText("请选择市");
            }

            if (!"".equals(areaName) && areaName != null) {
                tv_select_regions.setText(areaName);
            } else {
                tv_select_regions.setText("请选择区");
            }

            et_detail_address.setText(address);
        }

        // Only a null id gives the add title; an empty-string extra still counts as edit mode here
        // and in the save path.
        if (id != null) {
            tvTitle.setText("编辑客户");
        } else {
            tvTitle.setText("添加客户");
        }
    }

    /**
     * One handler for back, the three address pickers and save; the pickers must be used in order
     * because each later level needs the id set by the one before.
     */
    @OnClick({R.id.ll_back, R.id.ll_select_province, R.id.ll_select_city, R.id.ll_select_regions, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                // Reads the form fresh at click time, so text typed after any picker still counts.
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String province = tv_select_province.getText().toString().trim();
                String city = tv_select_city.getText().toString().trim();
                String regions = tv_select_regions.getText().toString().trim();
                String detailAddress = et_detail_address.getText().toString().trim();

                // Checks stop at the first failure, in this order: name, phone, province, city,
                // district, detailed address. Only one toast is shown per tap.
                if ("".equals(name)) {
                    ToastUtil.showToast(context, "姓名不能为空");
                } else if ("".equals(phone)) {
                    ToastUtil.showToast(context, "电话不能为空");
                } else if ("请选择省".equals(province) || "".equals(province)) {
                    ToastUtil.showToast(context, "请选择省");
                } else if ("请选择市".equals(city) || "".equals(city)) {
                    ToastUtil.showToast(context, "请选择市");
                } else if ("请选择区".equals(regions) || "".equals(regions)) {
                    ToastUtil.showToast(context, "请选择区");
                } else if ("".equals(detailAddress)) {
                    ToastUtil.showToast(context, "详细地址不能为空");
                } else {
                    // Uses the same null test as getIntentData, so the mode cannot change between
                    // loading the form and saving it.
                    if (id != null) {
                        tvTitle.setText("编辑客户");
                        updateCustomer(true);
                    } else {
                        updateCustomer(false);
                    }
                }
                break;
            case R.id.ll_select_province:
                getProvinceAddress();
                break;
            case R.id.ll_select_city:
                // The city list is requested by parent id, so without a province id there is
                // nothing to ask for.
                if (idforProvince != null && !"".equals(idforProvince)) {
                    getCityAddress();
                } else {
                    ToastUtil.showToast(context, "请先选择省份");
                }
                break;
            case R.id.ll_select_regions:
                if (idforCity != null && !"".equals(idforCity)) {
                    getDistrictAddress();
                } else {
                    ToastUtil.showToast(context, "请先选择市");
                }
                break;
        }
    }

    /**
     * Builds and sends the save request. isUpdate only decides whether "id" is sent and which
     * success toast is shown; both modes send the same endpoint and the same other keys.
     */
    private void updateCustomer(boolean isUpdate) {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String province = tv_select_province.getText().toString().trim();
        String city = tv_select_city.getText().toString().trim();
        String regions = tv_select_regions.getText().toString().trim();
        String detailAddress = et_detail_address.getText().toString().trim();

        // The names come from the visible text and the ids from the fields, so both sides must
        // describe the same pick; the pickers keep them in step by setting text and id together.
        Map<String, String> params = new HashMap<>();
        // In edit mode the customer's id goes with the request so the server can tell which record
        // to change.
        if (isUpdate) {
            params.put("id", id);

            if ("".equals(idforProvince)) {
                params.put("provinceId", idforProvince);
            } else {
                params.put("provinceId", idforProvince);
            }

            if ("".equals(idforCity)) {
                params.put("cityId", idforCity);
            } else {
                params.put("cityId", idforCity);
            }

            if ("".equals(idforDistrict)) {
                params.put("areaId", idforDistrict);
            } else {
                params.put("areaId", idforDistrict);
            }
        } else {
            // In add mode the ids come only from picks made on this screen, since no extras were
            // passed.
            params.put("provinceId", idforProvince);
            params.put("cityId", idforCity);
            params.put("areaId", idforDistrict);
        }
        params.put("name", name);
        params.put("telephone", phone);
        params.put("provinceName", province);
        params.put("cityName", city);
        params.put("areaName", regions);
        params.put("address", detailAddress);
        // getUserId_2 comes from BaseActivity and ties the customer to the signed-in user.
        params.put("userId", getUserId_2());
        // The request is a GET, so every field travels as a query parameter.
        OkHttpUtils.get().url(URLS.upateCustomer)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Only this response code counts as success; any other code shows the
                        // server's own message and keeps the screen open so the user can retry.
                        if ("0000000".equals(baseBean.getHead().getRespCode())) {
                            if (isUpdate) {
                                ToastUtil.showToast(EditCustomerActivity.this.context, "修改成功");
                            } else {
                                ToastUtil.showToast(EditCustomerActivity.this.context, "添加成功");
                            }
                            // The refresh event lets subscribers reload their customer lists
                            // before this screen finishes.
                            EventBus.getDefault().post(new FreshEventBean(true));
                            finish();
                        } else {
                            ToastUtil.showToast(EditCustomerActivity.this.context, baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });

    }

    /**
     * Fetches the top-level area list; posting level 1 with no parentId is what selects provinces.
     */
    private void getProvinceAddress() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("level", "1");
        OkHttpUtils.post()
                .params(mp)
                .url("http://www.region-service.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                        // Picking a new province makes the old city and district stale, so both
                        // are reset before the popup opens. The reset happens on a successful
                        // fetch, even if the user then picks the same province again.
                        if ("0000000".equals(provinceBean.getHead().getRespCode())) {
                            body = provinceBean.getBody();
                            tv_select_city.setText("请选择市");
                            tv_select_regions.setText("请选择区");
                            idforCity = "";
                            idforDistrict = "";
                            // The popup is built only after body is assigned, because its adapter
                            // reads body directly.
                            showPopuWindow();
                        } else {
                            ToastUtil.showToast(EditCustomerActivity.this.context, provinceBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Builds a list popup over the province data and shows it centred, with the activity dimmed
     * behind it.
     */
    private void showPopuWindow() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so back presses and touches go to it while
        // it is shown.
        popupWindow = new PopupWindow(mV, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);

        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        // 数据适配器
        listview.setAdapter(new CommonAdapter<ProvinceBean.BodyBean>(this, body, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, ProvinceBean.BodyBean bodyBean) {
                TextView tv_item = holder.getView(R.id.tv_item);
                tv_item.setText(bodyBean.getAreaName());
            }
        });

        popupWindow.setFocusable(true); // 获取焦点

        // 监听listview的点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position from the list matches an index in body, because the adapter was
                // given that same list.
                ProvinceBean.BodyBean bodyBean = body.get(position);
                String areaName = bodyBean.getAreaName();
                idforProvince = bodyBean.getId();
                tv_select_province.setText(areaName);

                popupWindow.dismiss(); //popupWindow消失
            }
        });
        // With outside touches off and focus on, a tap beside the list does not dismiss it; only
        // picking an item or pressing back does.
        popupWindow.setOutsideTouchable(false);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);

        // Dims the activity before showing; the dismiss listener below restores full opacity, so
        // every way of closing the popup undoes the dim.
        backgroundAlpha(this, 0.5f);
        // The anchor view only supplies the window token; Gravity.CENTER with zero offsets centres
        // the popup on the screen.
        popupWindow.showAtLocation(tv_select_province, Gravity.CENTER, 0, 0);

        // 添加PopUpWindow的dismiss事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(EditCustomerActivity.this, 1f);
            }
        });
    }

    /**
     * Asks for the children of the chosen province. Unlike the province fetch, this does not reset
     * the district text or idforDistrict.
     */
    private void getCityAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // idforProvince is known to be non-empty here because onClick checks it before calling.
        mp.put("parentId", idforProvince);

        OkHttpUtils.post()
                .params(mp)
                .url("http://www.region-service.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CityBean cityBean = gson.fromJson(response, CityBean.class);
                        // cityBeanBody must be set before the popup is built, since the adapter
                        // and click handler both read it.
                        if ("0000000".equals(cityBean.getHead().getRespCode())) {
                            cityBeanBody = cityBean.getBody();
                            showPopupWindowforCity();
                        } else {
                            ToastUtil.showToast(EditCustomerActivity.this.context, cityBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Has the same layout, dimming and dismiss handling as the province popup, but writes the city
     * id and name.
     */
    private void showPopupWindowforCity() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);

        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        // 数据适配器
        listview.setAdapter(new CommonAdapter<CityBean.BodyBean>(this, cityBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, CityBean.BodyBean bodyBean) {
                TextView tv_item = holder.getView(R.id.tv_item);
                tv_item.setText(bodyBean.getAreaName());
            }
        });

        popupWindow.setFocusable(true); // 获取焦点

        // 监听listview的点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Sets the id and the displayed name together, so that updateCustomer sends a
                // matching cityId and cityName.
                CityBean.BodyBean bodyBean = cityBeanBody.get(position);
                String areaName = bodyBean.getAreaName();
                idforCity = bodyBean.getId();
                tv_select_city.setText(areaName);

                popupWindow.dismiss(); //popupWindow消失
            }
        });
        popupWindow.setOutsideTouchable(false);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);

        backgroundAlpha(this, 0.5f);
        // Anchored on the city view for its window token; the popup still appears centred.
        popupWindow.showAtLocation(tv_select_city, Gravity.CENTER, 0, 0);

        // 添加PopUpWindow的dismiss事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(EditCustomerActivity.this, 1f);
            }
        });
    }

    /**
     * Asks for the children of the chosen city, using the same endpoint with idforCity as the
     * parent.
     */
    private void getDistrictAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // onClick only calls this when idforCity is non-null and non-empty.
        mp.put("parentId", idforCity);

        OkHttpUtils.post()
                .params(mp)
                .url("http://www.region-service.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DistrictBean districtBean = gson.fromJson(response, DistrictBean.class);
                        if ("0000000".equals(districtBean.getHead().getRespCode())) {
                            districtBeanBody = districtBean.getBody();
                            showPopupWindowforDistrict();
                        } else {
                            ToastUtil.showToast(EditCustomerActivity.this.context, districtBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Has the same layout and dismiss handling as the other two popups, and stores the picked
     * district in idforDistrict and tv_select_regions.
     */
    private void showPopupWindowforDistrict() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);

        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        // 数据适配器
        listview.setAdapter(new CommonAdapter<DistrictBean.BodyBean>(this, districtBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, DistrictBean.BodyBean bodyBean) {
                TextView tv_item = holder.getView(R.id.tv_item);
                tv_item.setText(bodyBean.getAreaName());
            }
        });

        popupWindow.setFocusable(true); // 获取焦点

        // 监听listview的点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a district finishes the address chain; the save checks then find all
                // three levels set.
                DistrictBean.BodyBean bodyBean = districtBeanBody.get(position);
                String areaName = bodyBean.getAreaName();
                idforDistrict = bodyBean.getId();
                tv_select_regions.setText(areaName);

                popupWindow.dismiss(); //popupWindow消失
            }
        });
        popupWindow.setOutsideTouchable(false);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);

        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(tv_select_regions, Gravity.CENTER, 0, 0);

        // 添加PopUpWindow的dismiss事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(EditCustomerActivity.this, 1f);
            }
        });
    }

    /**
     * 设置背景亮度
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha on the activity's own window attributes, not the popup's, so the whole
        // screen behind the popup fades.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The dim flag stays set after restoring to 1f; the alpha value alone decides how the
        // window looks.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}

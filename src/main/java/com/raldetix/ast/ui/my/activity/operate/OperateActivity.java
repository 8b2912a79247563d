/*
 * Shows a map with the user's position and lets the user pick a province, then a city, then a
 * district, plus one of two fixed institution types, each from a dimmed popup list. A location
 * client started in onCreate is stopped and destroyed after its first non-null callback. The map's
 * own location layer keeps following the MapView lifecycle calls. Each area pick posts to one area
 * service; the reply is parsed with Gson, its list is stored in a field, and a handler message
 * opens the matching popup. Chosen ids gate the next level, and picking a higher level clears the
 * lower ones.
 */
package com.raldetix.ast.ui.my.activity.operate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OperateActivity extends BaseActivity implements AMapLocationListener{

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.mv_operate)
    MapView mvOperate;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_mechanism)
    TextView tvMechanism;
    private PopupWindow popupWindow;
    /**
     * Request code sent with the coarse-location request; onRequestPermissionsResult does not
     * branch on it.
     */
    private final int WRITE_COARSE_LOCATION_REQUEST_CODE = 11;
    /**
     * Set in initView and reset to null by deactivate, so null here means the client has already
     * been stopped and destroyed.
     */
    public AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Latest area lists from the server, one per level. Each popup's adapter and item click read
     * the list by position, so it is filled before the handler message that opens that popup is
     * sent.
     */
    List<ProvinceBean.BodyBean> body;
    List<CityBean.BodyBean> cityBeanBody;
    List<DistrictBean.BodyBean> districtBeanBody;
    /**
     * Ids of the chosen province, city and district; null means that level is not chosen.
     * idforProvince gates the city request and idforCity gates the district request.
     */
    private String idforProvince,idforCity,idforDistrict;
    /**
     * Refilled by initData each time the institution popup opens.
     */
    private List<String> typelist = new ArrayList<>();


    /**
     * Built with no looper argument while the activity is constructed, so it binds to that
     * thread's looper and the popups are built there. what 0 opens the province list, 1 the city
     * list, 2 the district list; any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen was left shows no popup on its closed window.
            if (isFinishing()) {
                return;
            }
            if (msg.what == 0) {
                showPopuWindow();
            }else if(msg.what == 1){
                showPopupWindowforCity();
            }else if (msg.what == 2){
                showPopupWindowforDistrict();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate);
        // Views must be bound before anything touches them, and mvOperate.onCreate must run before
        // initView calls getMap on it.
        ButterKnife.bind(this);
        // The permission request is asynchronous, so initView starts location right after it
        // without waiting for the user's answer.
        checkPermission();
        mvOperate.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Sets up the location client in device-sensor mode with a 2000 ms interval and starts it.
     * Then it turns on the map's location layer. onLocationChanged stops the client after its
     * first non-null callback.
     */
    private void initView() {
        //初始化定位客户端
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Device_Sensors，仅设备定位模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

        tvTitle.setText("体验中心");

        // This layer is configured apart from mLocationClient; no location source is set on the
        // map, and its own 2000 ms style interval is used.
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        mvOperate.getMap().setMyLocationStyle(myLocationStyle);
        mvOperate.getMap().getUiSettings().setMyLocationButtonEnabled(true);
        mvOperate.getMap().setMyLocationEnabled(true);
    }

    /**
     * Province always fetches a fresh list. City and district fetch only when the level above has
     * an id. tv_search is bound here but matches no case.
     */
    @OnClick({R.id.ll_back, R.id.tv_province, R.id.tv_city, R.id.tv_area, R.id.tv_mechanism,R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_province:
                getProvinceAddress();
                break;
            case R.id.tv_city:
                // Example: with no province picked yet, tapping the city field shows a toast and
                // sends no request.
                if (idforProvince != null) {
                    getCityAddress();
                }else {
                    showtoast("请先选择省份！");
                }
                break;
            case R.id.tv_area:
                if (idforCity != null) {
                    getDistrictAddress();
                }else {
                    showtoast("请先选择市！");
                }
                break;
            case R.id.tv_mechanism://选择机构
                selectType();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Any non-null callback, success or error, ends in deactivate, so at most one result is
        // handled. Error code 0 means success; then the source, coordinates, accuracy and
        // formatted time are read.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间

            }
            deactivate();
        }
    }

    /**
     * Stops, then destroys, the client and nulls the field, which makes onDestroy skip a second
     * destroy. A repeat call only sets null again.
     */
    public void deactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvOperate.onDestroy();
        // Still non-null only when no non-null location ever arrived before the screen closed.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mvOperate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mvOperate.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mvOperate.onSaveInstanceState(outState);
    }

    /**
     * Checks only coarse location; if it is not granted, the system dialog is requested with code
     * 11.
     */
    private void checkPermission() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    WRITE_COARSE_LOCATION_REQUEST_CODE);
        }
    }

    /**
     * Only passes the result to the superclass, so granting or refusing neither restarts nor stops
     * location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 选择省
     */
    private void getProvinceAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // level 1 asks for the top level of areas; the city and district requests send a parentId
        // instead.
        mp.put("level", "1");
        OkHttpUtils
                .post()
                .params(mp)
                .url("http://www.area-service.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                        // Only respCode "0000000" counts as success; any other code shows
                        // respContent in a toast and opens no popup.
                        if (provinceBean.getHead().getRespCode().equals("0000000")) {
                            body = provinceBean.getBody();
                            // The list is stored before the message is sent, so the popup opened
                            // by what 0 reads the new data.
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        } else {
                            showtoast(provinceBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * 选择市
     */
    private void getCityAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // onViewClicked calls this only when idforProvince is non-null, so the parent id is always
        // set.
        mp.put("parentId", idforProvince);
        OkHttpUtils
                .post()
                .params(mp)
                .url("http://www.area-service.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CityBean cityBean = gson.fromJson(response, CityBean.class);
                        if (cityBean.getHead().getRespCode().equals("0000000")) {
                            // Replaces the previous city list; the popup for what 1 reads it by
                            // position.
                            cityBeanBody = cityBean.getBody();
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            showtoast(cityBean.getHead().getRespContent());
                        }
                    }
                });
    }
    /**
     * 选择县
     */
    private void getDistrictAddress(){

        HashMap<String, String> mp = new HashMap<>();
        // Reached only with a chosen city, so the district list is always for the current city.
        mp.put("parentId", idforCity);
        OkHttpUtils
                .post()
                .params(mp)
                .url("http://www.area-service.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DistrictBean districtBean = gson.fromJson(response, DistrictBean.class);
                        if (districtBean.getHead().getRespCode().equals("0000000")) {
                            districtBeanBody = districtBean.getBody();
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        } else {
                            showtoast(districtBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * 显示省份选择弹窗
     */
    private void showPopuWindow() {
        // Each call builds a new PopupWindow and overwrites the shared popupWindow field; the item
        // click and dismiss act on whichever popup the field holds.
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(0xFFFFFFFF);
        // Wraps its content in both directions; the true argument makes the popup focusable so it
        // takes key and touch input.
        popupWindow = new PopupWindow(mV, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<ProvinceBean.BodyBean>(this, body, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, ProvinceBean.BodyBean bodyBean) {
                TextView tv_item = holder.getView(R.id.tv_item);
                tv_item.setText(bodyBean.getAreaName());
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from the same body list, so the clicked position indexes
                // the matching entry.
                ProvinceBean.BodyBean bodyBean = body.get(position);
                String areaName = bodyBean.getAreaName();
                idforProvince = bodyBean.getId();
                tvProvince.setText(areaName);
                // A new province clears the city and district picked under the one before.
                idforCity = null;
                idforDistrict = null;
                tvCity.setText("");
                tvArea.setText("");
                // Dismissing runs the dismiss listener, which lifts the dim.
                popupWindow.dismiss();

            }
        });
        // The background ColorDrawable has a zero alpha byte, so it draws fully transparent behind
        // the white content view.
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(dw);
        // Dims the activity window to half opacity while the list is shown; the listener below
        // sets it back to 1.
        backgroundAlpha(this, 0.5f);
        // tvProvince only supplies the window token; Gravity.CENTER with zero offsets centres the
        // popup on screen.
        popupWindow.showAtLocation(tvProvince, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(OperateActivity.this, 1f);
            }
        });
    }
    /**
     * 显示城市选择弹窗
     */
    private void showPopupWindowforCity() {
        // Same layout and dimming as the province popup; only the list and the click handling
        // differ.
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(0xFFFFFFFF);
        popupWindow = new PopupWindow(mV, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<CityBean.BodyBean>(this, cityBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, CityBean.BodyBean bodyBean) {
                TextView tv_item = holder.getView(R.id.tv_item);
                tv_item.setText(bodyBean.getAreaName());
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean.BodyBean bodyBean = cityBeanBody.get(position);
                String areaName = bodyBean.getAreaName();
                idforCity = bodyBean.getId();
                tvCity.setText(areaName);
                // A new city keeps the province but clears the district picked under the old city.
                idforDistrict = null;
                tvArea.setText("");
                popupWindow.dismiss();

            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(tvProvince, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(OperateActivity.this, 1f);
            }
        });
    }

    /**
     * 显示区县选择弹窗
     */
    private void showPopupWindowforDistrict() {
        // Leaf level of the area picker: a click records the district and clears nothing below it.
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(0xFFFFFFFF);
        popupWindow = new PopupWindow(mV, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<DistrictBean.BodyBean>(this, districtBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, DistrictBean.BodyBean bodyBean) {
                TextView tv_item = holder.getView(R.id.tv_item);
                tv_item.setText(bodyBean.getAreaName());
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DistrictBean.BodyBean bodyBean = districtBeanBody.get(position);
                String areaName = bodyBean.getAreaName();
                idforDistrict = bodyBean.getId();
                tvArea.setText(areaName);
                popupWindow.dismiss();

            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);
        // Anchored to tvProvince like the other popups; the anchor does not affect the centred
        // position.
        popupWindow.showAtLocation(tvProvince, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(OperateActivity.this, 1f);
            }
        });
    }

    /**
     * 选择机构
     */
    private void selectType() {
        // Runs first so the list has exactly the two entries each time the popup opens.
        initData();
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(0xFFFFFFFF);
        popupWindow = new PopupWindow(mV, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        // Uses the platform one-line item layout, which shows each string as is, unlike the area
        // popups' custom item layout.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, typelist);
        listview.setAdapter(adapter);
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen type is shown in tvMechanism and not written to any field.
                String q = typelist.get(position);
                tvMechanism.setText(q);
                popupWindow.dismiss();

            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(tvProvince, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(OperateActivity.this, 1f);
            }
        });
    }

    private void initData() {
        // Without the clear, a second open would list four entries, with each type twice.
        typelist.clear();
        typelist.add("体验中心");
        typelist.add("实验室");
    }

    /**
     * 设置屏幕背景透明效果
     *
     * @param context 活动上下文
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        // Alpha applies to the whole activity window. Changing lp has no effect until
        // setAttributes pushes it back. Example: 0.5 while a popup is open, 1 after it closes.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Added on every call, for both the 0.5 and the 1 values.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}

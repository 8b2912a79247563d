/*
 * Lets the user narrow down a province, city and district through chained spinners, then pick an
 * organization whose position is pinned on an AMap map and described in a pop-up dialog. The three
 * area lists come from one POST endpoint. Choosing an entry stores its id in a field and requests
 * the next level, so requests run in the order province, city, district, organization. The chosen
 * organization's details are copied into activity fields, which the marker dialog, the dialer and
 * navigation read later. An asynchronous reverse geocode of its coordinates then moves the camera
 * and the latest marker to that point.
 */
package com.raldetix.ast.ui.my.activity.operate;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.ui.my.adapter.CommonAdapter;
import com.raldetix.ast.ui.my.adapter.ViewHolder;
import com.raldetix.ast.ui.my.bean.OperateBean;
import com.raldetix.ast.utils.AMapUtil;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the map's location and marker-click listener and as the geocoder's listener,
 * so marker taps and reverse-geocode results come back to the methods below.
 */
public class OperationCenterActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_select_province)
    LinearLayout llSelectProvince;
    @BindView(R.id.ll_select_city)
    LinearLayout llSelectCity;
    @BindView(R.id.ll_select_regions)
    LinearLayout llSelectRegions;
    @BindView(R.id.ll_select_organization)
    LinearLayout llSelectOrganization;
    @BindView(R.id.sp_select_province)
    Spinner spSelectProvince;
    @BindView(R.id.sp_select_city)
    Spinner spSelectCity;
    @BindView(R.id.sp_select_regions)
    Spinner spSelectRegions;
    @BindView(R.id.sp_select_organization)
    Spinner spSelectOrganization;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    /**
     * User id passed in the launching Intent under the key "id", sent as userId when organizations
     * are requested.
     */
    private String id;
    /**
     * Ids of the currently selected province, city and district. Each is overwritten by its
     * spinner's listener and used as parentId or as a filter in the next request.
     */
    private String idforProvince;
    private String idforCity;
    private String idforDistrict;
    /**
     * Details of the most recently selected organization, copied from its list item. The marker
     * dialog reads these fields, not data held by the tapped marker.
     */
    private String type;
    private String lon;
    private String lat;
    private String address;
    private String name;
    private String printWaitTime;
    private String printWaitTotal;
    private String orgCode;
    private String manager;
    private String managerTel;
    //---------------------------高德地图---------------------------
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private GeocodeSearch geocoderSearch;
    /**
     * Point last handed to reverse geocoding. onRegeocodeSearched reads this field rather than the
     * result, so it must be set before getAddress1 runs.
     */
    private LatLonPoint latLonPoint;
    private MarkerOptions markerOption;
    private com.amap.api.maps.MapView mapView;
    /**
     * Most recently added marker. Only this one is moved by the geocode callback and used as the
     * navigation target.
     */
    private Marker marker;
    /**
     * Lists backing the four spinners. Each is replaced whole when its response arrives, and then
     * its adapter is rebuilt from it.
     */
    List<ProvinceBean.BodyBean> body;
    List<CityBean.BodyBean> cityBeanBody;
    List<DistrictBean.BodyBean> districtBeanBody;
    List<OperateBean.BodyBean> operateBeanlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_center);
        ButterKnife.bind(this);
        tvTitle.setText("运营中心");
        // The map and geocoder must exist before the area chain starts, because selections further
        // down clear the map, add markers and start reverse geocoding.
        init2();

        // Starts the cascade. The remaining lists are loaded from selection listeners, not from
        // here.
        getProvinceAddress();
    }

    private void init2() {
        id = getIntent().getStringExtra("id");
        // Builds the map only once, taking it from the layout's SupportMapFragment.
        if (aMap == null) {
            aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            setUpMap();
        }
        // Registering this activity as listener routes the results of getAddress1 to
        // onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        aMap.setOnMyLocationChangeListener(this);
    }

    private void setUpMap() {
        myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        aMap.setMyLocationStyle(myLocationStyle); // 设置定位蓝点的Style
        // The style is applied again with location type 0, replacing whatever type the style had
        // when it was set just above.
        aMap.setMyLocationStyle(myLocationStyle.myLocationType(0));
        aMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Marker taps go to onMarkerClick, which opens the details dialog.
        aMap.setOnMarkerClickListener(this);
    }

    @Override        // 定位回调监听
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // Extras can be null, so the bundle is checked before the error code, message and
            // location type are read from it.
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                int errorCode = bundle.getInt("errorCode");
                String errorInfo = bundle.getString("errorInfo");                // 定位类型，可能为GPS WIFI等，具体可以参考官网的定位SDK介绍
                int locationType = bundle.getInt("locationType");
            }
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_search:
                break;
        }
    }

    private void getProvinceAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // Level 1 asks for the top level of areas. Lower levels are requested by parentId instead,
        // against the same URL.
        mp.put("level", "1");
        OkHttpUtils.post().params(mp).url("https://www.service.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(OperationCenterActivity.this) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                // Only the exact code "0000000" counts as success. Any other code shows the
                // server's respContent as a toast and leaves the previous list and spinner
                // unchanged.
                if ("0000000".equals(provinceBean.getHead().getRespCode())) {
                    body = provinceBean.getBody();
                    setProvinceSpinnerAdapter();
                } else {
                    showtoast(provinceBean.getHead().getRespContent());
                }
            }
        });
    }

    private void getCityAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // Uses the province id stored by the province spinner's listener, so this runs only after
        // a province has been selected.
        mp.put("parentId", idforProvince);
        OkHttpUtils.post().params(mp).url("https://www.service.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(OperationCenterActivity.this) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                CityBean cityBean = gson.fromJson(response, CityBean.class);
                if ("0000000".equals(cityBean.getHead().getRespCode())) {
                    cityBeanBody = cityBean.getBody();
                    setCitySpinnerAdapter();
                } else {
                    showtoast(cityBean.getHead().getRespContent());
                }
            }
        });
    }

    private void getDistrictAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // Asks for the children of the city stored by the city spinner's listener.
        mp.put("parentId", idforCity);
        OkHttpUtils.post().params(mp).url("https://www.service.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(OperationCenterActivity.this) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                DistrictBean districtBean = gson.fromJson(response, DistrictBean.class);
                if ("0000000".equals(districtBean.getHead().getRespCode())) {
                    districtBeanBody = districtBean.getBody();
                    setDistrictSpinnerAdapter();
                } else {
                    showtoast(districtBean.getHead().getRespContent());
                }
            }
        });
    }

    private void setProvinceSpinnerAdapter() {
        // One row layout serves all four spinners. Only the text differs: the area name here, the
        // organization name for organizations.
        CommonAdapter<ProvinceBean.BodyBean> adapter = new CommonAdapter<ProvinceBean.BodyBean>(OperationCenterActivity.this, body, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, ProvinceBean.BodyBean item) {
                TextView tvItem = holder.getView(R.id.tv_item);
                tvItem.setText(item.getAreaName());
            }
        };
        spSelectProvince.setAdapter(adapter);
        // A Spinner reports its initial selection once it has an adapter, so loading this list
        // normally triggers the city request for the first province without a tap.
        spSelectProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ProvinceBean.BodyBean bean = (ProvinceBean.BodyBean) parent.getItemAtPosition(position);
                idforProvince = bean.getId();
                // Changing province removes every marker. City and district changes do not, so
                // markers for several organizations can stay on the map until the province
                // changes.
                if (null != aMap) {
                    aMap.clear();
                }
                getCityAddress();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setCitySpinnerAdapter() {
        CommonAdapter<CityBean.BodyBean> adapter = new CommonAdapter<CityBean.BodyBean>(OperationCenterActivity.this, cityBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, CityBean.BodyBean item) {
                TextView tvItem = holder.getView(R.id.tv_item);
                tvItem.setText(item.getAreaName());
            }
        };
        spSelectCity.setAdapter(adapter);
        spSelectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityBean.BodyBean bean1 = (CityBean.BodyBean)parent.getItemAtPosition(position);
                idforCity = bean1.getId();
                // A new city refreshes the districts, whose first selection in turn refreshes the
                // organizations.
                getDistrictAddress();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setDistrictSpinnerAdapter() {
        CommonAdapter<DistrictBean.BodyBean> adapter = new CommonAdapter<DistrictBean.BodyBean>(OperationCenterActivity.this, districtBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, DistrictBean.BodyBean item) {
                TextView tvItem = holder.getView(R.id.tv_item);
                tvItem.setText(item.getAreaName());
            }
        };
        spSelectRegions.setAdapter(adapter);
        spSelectRegions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DistrictBean.BodyBean bean2 = (DistrictBean.BodyBean) parent.getItemAtPosition(position);
                idforDistrict = bean2.getId();
                // All three area ids are set at this point, so the organization lookup can be
                // sent.
                getOperateCenter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getOperateCenter() {
        HashMap<String, String> mp = new HashMap<>(4);
        // Sends the user id together with the three stored area ids. Because each listener ran in
        // order, these ids belong to one consistent province, city and district chain.
        mp.put("userId", id);
        mp.put("provinceId", idforProvince);
        mp.put("cityId", idforCity);
        mp.put("areaId", idforDistrict);
        OkHttpUtils.post().params(mp).url("https://www.service.example/app_appUser/doEnUserCenterMap").build().execute(new BaseCallback(OperationCenterActivity.this) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                OperateBean operateBean = gson.fromJson(response, OperateBean.class);
                if ("0000000".equals(operateBean.getHead().getRespCode())) {
                    operateBeanlist = operateBean.getBody();
                    setOperateAdapter();
                } else {
                    // Errors here go through ToastUtil instead of showtoast, with the same
                    // respContent message.
                    ToastUtil.showToast(OperationCenterActivity.this, operateBean.getHead().getRespContent());
                }

            }
        });
    }

    private void setOperateAdapter() {
        CommonAdapter<OperateBean.BodyBean> adapter = new CommonAdapter<OperateBean.BodyBean>(OperationCenterActivity.this, operateBeanlist, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, OperateBean.BodyBean item) {
                TextView tvItem = holder.getView(R.id.tv_item);
                tvItem.setText(item.getName());
            }
        };
        spSelectOrganization.setAdapter(adapter);
        spSelectOrganization.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                OperateBean.BodyBean itemAtPosition = (OperateBean.BodyBean) parent.getItemAtPosition(position);
                // Every detail is copied into fields first, because the dialog, dialer and
                // navigation read them after this callback has returned.
                type = itemAtPosition.getType();
                printWaitTime = itemAtPosition.getPrintWaitTime();
                printWaitTotal = itemAtPosition.getPrintWaitTotal();
                manager = itemAtPosition.getManager();
                orgCode = itemAtPosition.getOrgCode();
                managerTel = itemAtPosition.getManagerTel();
                name = itemAtPosition.getName();
                address = itemAtPosition.getAddress();
                lon = itemAtPosition.getLon();
                lat = itemAtPosition.getLat();
                double longitude = 0;
                double latitude = 0;
                // An empty coordinate string becomes 0. For example, lon "" and lat "39.9" give
                // the point latitude 39.9, longitude 0. Both LatLng and LatLonPoint take latitude
                // first.
                if (!"".equals(lon)) {
                    longitude = Double.parseDouble(lon);
                }
                if (!"".equals(lat)) {
                    latitude = Double.parseDouble(lat);
                }
                LatLng latlng = new LatLng(latitude, longitude);
                latLonPoint = new LatLonPoint(latitude, longitude);
                // Reverse geocoding runs asynchronously. Its callback later moves the camera and
                // the newly added marker to latLonPoint.
                getAddress1(latLonPoint);
                // Default pin with a hue of 210 degrees, titled with the name and with the address
                // as snippet. Draggable lets the user move it.
                markerOption = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.defaultMarker(210.0F))
                        .position(latlng)
                        .title(name)
                        .snippet(address)
                        .draggable(true);
                // Each selection adds a new marker and keeps only the newest one in the marker
                // field. Earlier markers stay on the map.
                marker = aMap.addMarker(markerOption);
                // Opens the info window at once, showing the title and snippet set above.
                marker.showInfoWindow();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the tap as handled, so the map's default marker behaviour does not
        // run. The dialog shows the last selected organization whichever marker was tapped.
        ShowDialog(type);
        return true;
    }

    private void ShowDialog(String type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_marker, null);//取得自定义View
        final Dialog dialog = new Dialog(this, R.style.dialogActivity);//创建dialog,参数为dialog的style
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvOne = (TextView) view.findViewById(R.id.tv_one);
        TextView tvTextOne = (TextView) view.findViewById(R.id.tv_text_one);
        TextView tvTwo = (TextView) view.findViewById(R.id.tv_two);
        TextView tvTextTwo = (TextView) view.findViewById(R.id.tv_text_two);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvName.setText(name);
        // Type "2" fills the two rows with the manager and the organization code. Type "3" fills
        // them with the print waiting time and queue count. Any other type leaves those labels as
        // inflated from the layout.
        switch (type) {
            case "2":
                tvOne.setText("运营中心负责人");
                tvTextOne.setText(manager);
                tvTwo.setText("组织机构代码");
                tvTextTwo.setText(orgCode);
                break;
            case "3":
                tvOne.setText("排队时间");
                tvTextOne.setText(printWaitTime);
                tvTwo.setText("排队数量");
                tvTextTwo.setText(printWaitTotal);
                break;
        }
        // Phone and address are filled in for every type.
        tvPhone.setText(managerTel);
        tvAddress.setText(address);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ImageView ivCall = (ImageView) view.findViewById(R.id.iv_call);
        ImageView ivMap = (ImageView) view.findViewById(R.id.iv_map);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the stored managerTel, then closes the dialog.
                dialPhoneNumber(managerTel);
                dialog.dismiss();
            }
        });
        ivMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates to the marker field, that is, the most recently added marker.
                startAMapNavi(marker);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER); //显示在中间
        dialog.show();
    }

    /**
     * The target is the marker's current position, which the geocode callback may already have
     * moved to latLonPoint.
     */
    public void startAMapNavi(Marker marker) {
        // 构造导航参数
        NaviPara naviPara = new NaviPara();
        // 设置终点位置
        naviPara.setTargetPoint(marker.getPosition());
        // 设置导航策略，这里是避免拥堵
        naviPara.setNaviStyle(NaviPara.DRIVING_AVOID_CONGESTION);

        // 调起高德地图导航
        try {
            AMapUtils.openAMapNavi(naviPara, getApplicationContext());
        } catch (AMapException e) {

            // 如果没安装会进入异常，调起下载页面
            AMapUtils.getLatestAMapApp(getApplicationContext());
        }
    }

    public void dialPhoneNumber(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // If no installed app handles the intent, nothing happens, instead of startActivity
        // throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the only code treated as success. Any other code is shown as its bare number in
        // a toast.
        if (rCode == 1000) {
            // The camera and marker move only when a formatted address came back.
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                // Zooms to level 15 around latLonPoint, the field set before the query, not around
                // a point taken from the result.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint), 15));
                // Moves only the latest marker. Earlier markers keep their positions.
                marker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
            }
        } else {
            ToastUtil.showToast(this, rCode + "");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Sends the point with a 200 metre search radius. The reply arrives on onRegeocodeSearched,
     * registered in init2, so init2 must have run first.
     */
    public void getAddress1(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

}

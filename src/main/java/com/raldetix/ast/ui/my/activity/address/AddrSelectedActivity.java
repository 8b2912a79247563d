/*
 * A three-step region picker. Provinces load on start; tapping a province loads its cities,
 * tapping a city loads its districts, and tapping a district returns the whole choice to the
 * caller. All three lists come from one endpoint, asked with level=1 for provinces and with the
 * chosen parent's id for cities and districts. Each response replaces its level's list and builds
 * a new adapter for it. A tap on a higher level first empties the lower lists, so stale entries
 * vanish before the new ones arrive.
 */
package com.raldetix.ast.ui.my.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;

public class AddrSelectedActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout mBack;
    @BindView(R.id.lv_province)
    ListView lvProvince;
    @BindView(R.id.lv_city)
    ListView lvCity;
    @BindView(R.id.lv_area)
    ListView lvArea;
    private MyBaseAdapter provinceAdapter;
    /**
     * Each list is null until its first response, then replaced wholesale by the parsed body; the
     * matching adapter reads it by position.
     */
    List<ProvinceBean.BodyBean> bodyprovince;
    private MyBaseAdapter cityAdapter;
    List<CityBean.BodyBean> cityBeanBody;
    private MyBaseAdapter areaAdapter;
    List<DistrictBean.BodyBean> districtBeanBody;
    /**
     * The ids of the chosen province and city are sent as parentId to fetch the next level down.
     * All three ids go back in the result.
     */
    private String idforProvince;
    private String idforCity;
    private String idforArea;
    /**
     * Position of the chosen row at each level, -1 when none. Choosing a higher level resets the
     * lower ones to -1.
     */
    private int provincePos = -1;
    private int cityPos = -1;
    private int areaPos = -1;
    private String province = "";
    private String city = "";
    private String area = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addr_selected);
        ButterKnife.bind(this);
        initView();
        getProvinceAddress();
    }

    private void initView() {
        tvTitle.setText("选择地址");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initProvinceList() {
        // Built only after the province response arrives, so bodyprovince is already set at this
        // point.
        provinceAdapter = new MyBaseAdapter<ViewHolder>(getListSize(bodyprovince)) {

            @Override
            public void onHolder(ViewHolder holder, final int position) {
                holder.tv_text.setText(bodyprovince.get(position).getAreaName());
                // The listener is set on every bind and captures this row's position, so a
                // recycled row always acts on the item it currently shows.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The city list is made visible from the first province tap onward and is
                        // never hidden again here.
                        lvCity.setVisibility(View.VISIBLE);
                        provincePos = position;
                        cityPos =-1;
                        areaPos =-1;
                        province=bodyprovince.get(position).getAreaName();
                        idforProvince=bodyprovince.get(position).getId();
                        // Lower levels from an earlier choice are emptied, and their adapters are
                        // told the count is now zero. This makes old cities and districts
                        // disappear while the new request is pending. The null checks cover the
                        // first tap, before any city or district list exists.
                        if (cityBeanBody!=null){
                            cityBeanBody.clear();
                            cityAdapter.notifyDataSetChanged(getListSize(cityBeanBody));
                        }
                        if (districtBeanBody!=null){
                            districtBeanBody.clear();
                            areaAdapter.notifyDataSetChanged(getListSize(districtBeanBody));
                        }
                        // Depends on idforProvince being set above, since it is sent as parentId.
                        getCityAddress();
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_text));
            }
        };
        lvProvince.setAdapter(provinceAdapter);
    }

    private void initCityList() {
        // A new adapter is built for each city response and replaces the previous one on lvCity.
        cityAdapter = new MyBaseAdapter<ViewHolder>(getListSize(cityBeanBody)) {
            @Override
            public void onHolder(ViewHolder holder, final int position) {
                holder.tv_text.setText(cityBeanBody.get(position).getAreaName());
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lvArea.setVisibility(View.VISIBLE);
                        cityPos=position;
                        areaPos=-1;
                        city=cityBeanBody.get(position).getAreaName();
                        idforCity=cityBeanBody.get(position).getId();
                        // Only the district level is reset here; the province choice stays as it
                        // was.
                        if (districtBeanBody!=null){
                            districtBeanBody.clear();
                            areaAdapter.notifyDataSetChanged(getListSize(districtBeanBody));
                        }
                        getDistrictAddress();
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_text));
            }
        };
        lvCity.setAdapter(cityAdapter);

    }

    private void initAreaList() {
        areaAdapter = new MyBaseAdapter<ViewHolder>(getListSize(districtBeanBody)) {
            @Override
            public void onHolder(ViewHolder holder, final int position) {
                holder.tv_text.setText(districtBeanBody.get(position).getAreaName());
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        areaPos=position;
                        area=districtBeanBody.get(position).getAreaName();
                        idforArea=districtBeanBody.get(position).getId();
                        // Result 100 is what AddDeliveryAddressActivity waits for with request 11.
                        // The names and ids saved from earlier taps go with the district picked
                        // now, and then the screen closes.
                        setResult(100,new Intent().putExtra("province",province)
                                .putExtra("city",city)
                                .putExtra("area",area)
                                .putExtra("provinceId",idforProvince)
                                .putExtra("cityId",idforCity)
                                .putExtra("areaId",idforArea));
                        finish();
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_text));
            }
        };
        lvArea.setAdapter(areaAdapter);
    }

    /**
     * 获取省级地址
     */
    private void getProvinceAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // Provinces are requested with level=1 and no parent id; the lower levels use parentId
        // instead.
        mp.put("level","1");
        OkHttpUtils.post()
                .params(mp)
                .url("http://www.shop.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                        // On a matching header the body becomes the province list and its adapter
                        // is built. Otherwise the server's message is shown and no list is set.
                        if (respCode.equals(provinceBean.getHead().getRespCode())) {
                            bodyprovince = provinceBean.getBody();
                            initProvinceList();

                        } else {
                            ToastUtil.showToast(context, provinceBean.getHead().getRespContent());
                        }
                    }
                });

    }

    /**
     * 获取市级地址
     */
    private void getCityAddress() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId",idforProvince);
        OkHttpUtils.post()
                .params(mp)
                .url("http://www.shop.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CityBean cityBean = gson.fromJson(response, CityBean.class);
                        // A failed city request leaves the city list empty or unset, so no cities
                        // show until another province is tapped.
                        if (respCode.equals(cityBean.getHead().getRespCode())) {
                            cityBeanBody = cityBean.getBody();
                            initCityList();

                        } else {
                            ToastUtil.showToast(context, cityBean.getHead().getRespContent());
                        }
                    }
                });

    }

    /**
     * 获取区级地址
     */
    private void getDistrictAddress() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId",idforCity);
        OkHttpUtils.post()
                .params(mp)
                .url("http://www.shop.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DistrictBean districtBean = gson.fromJson(response, DistrictBean.class);
                        if (respCode.equals(districtBean.getHead().getRespCode())) {
                            // Same pattern as the other levels: the body replaces districtBeanBody
                            // and a new adapter is built over it.
                            districtBeanBody = districtBean.getBody();
                            initAreaList();

                        } else {
                            ToastUtil.showToast(context, districtBean.getHead().getRespContent());
                        }
                    }
                });

    }


    /**
     * Holds the single text view of item_text and the row root, which onHolder uses for the tap
     * listener.
     */
    public static class ViewHolder extends BaseViewHolder {
        public TextView tv_text;

        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_text = (TextView) rootView.findViewById(R.id.tv_text);

        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}

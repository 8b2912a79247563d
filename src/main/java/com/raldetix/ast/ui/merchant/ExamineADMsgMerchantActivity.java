/*
 * Shows the details of one message-type advertising contract, including the areas it is sent to.
 * The contract number, dates, send type and cost come from the launching Intent. The id extra
 * drives a GET request whose response fills the title and content and supplies lists of provinces
 * and cities. Those two lists decide which of two three-column grids is shown and given an
 * adapter. The adapters read provincelist and citylist directly, and they are only created after
 * the response has filled those lists.
 */
package com.raldetix.ast.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.adapter2.CommonAdapter;
import com.raldetix.ast.ui.adapter2.ViewHolder;
import com.raldetix.ast.ui.my.bean.InfoAdvDetailBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 查看广告详情（投放方式与投放地区）
 */

public class ExamineADMsgMerchantActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_ad_title)
    TextView tvAdTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.tv_contractNum)
    TextView tvContractNum;
    @BindView(R.id.tv_ad_cost)
    TextView tvAdCost;
    @BindView(R.id.ll_provice)
    LinearLayout llProvince;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    private String id;
    private String contractNumber;
    private String startTime;
    private String endTime;
    private String sendType;
    private String cost;
    /**
     * Created lazily in initCityView, and only when the response has cities but no provinces.
     */
    private CommonAdapter<InfoAdvDetailBean.BodyBean.CityListBean> cityAdapter;
    private CommonAdapter<InfoAdvDetailBean.BodyBean.ProvinceListBean> provinceAdapter;
    /**
     * Backing lists for the two grids. The response appends to them, and the adapter built
     * afterwards reads them in place.
     */
    List<InfoAdvDetailBean.BodyBean.CityListBean> citylist = new ArrayList<>();
    List<InfoAdvDetailBean.BodyBean.ProvinceListBean> provincelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_ad_merchant);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since getIntentData writes to the bound views. Setting the
        // title after it makes no difference to what is shown.
        getIntentData();
        tvTitle.setText("广告详情");

    }

    private void getIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            id = intent.getStringExtra("id");
            contractNumber = intent.getStringExtra("contractNumber");
            tvContractNum.setText(contractNumber);
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            sendType = intent.getStringExtra("sendType");
            cost = intent.getStringExtra("cost");
            // Dates arrive as epoch milliseconds in text and are shown as year-month-day in the
            // device's default time zone. An empty string leaves that view untouched.
            SimpleDateFormat sft = new SimpleDateFormat("yyyy-MM-dd");
            if (!"".equals(startTime)) {
                long l = Long.parseLong(startTime);
                String d = sft.format(l);
                tvStart.setText(d);
            }
            if (!"".equals(endTime)) {
                long l = Long.parseLong(endTime);
                String d = sft.format(l);
                tvEnd.setText(d);
            }
            // getData only starts the request. The title, content and area grids are filled later,
            // when its callback runs.
            getData(id);
            // A sendType of "2" gives tvMsg the selected drawable, and "1" gives it to tvPush. Any
            // other value leaves both unchanged.
            switch (sendType) {
                case "1":
                    tvMsg.setCompoundDrawables(drawableNormal, null, null, null);
                    tvPush.setCompoundDrawables(drawableSelected, null, null, null);
                    break;
                case "2":
                    tvMsg.setCompoundDrawables(drawableSelected, null, null, null);
                    tvPush.setCompoundDrawables(drawableNormal, null, null, null);
                    break;
            }
            tvAdCost.setText(cost);
        }

    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private void initProvinceView() {

        // Three columns laid out vertically. For example, seven provinces fill three rows of 3, 3
        // and 1.
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        provinceAdapter = new CommonAdapter<InfoAdvDetailBean.BodyBean.ProvinceListBean>
                (context, R.layout.item_text_wrap, provincelist) {

            @Override
            protected void convert(ViewHolder viewHolder, InfoAdvDetailBean.BodyBean.ProvinceListBean item, int position) {
                viewHolder.setText(R.id.tv_text, item.getAreaName());
            }
        };
        rvProvince.setAdapter(provinceAdapter);
        // The adapter reads provincelist as it is when this runs, which is after the response has
        // appended its rows.
        rvProvince.setLayoutManager(manager);
    }

    private void initCityView() {
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        cityAdapter = new CommonAdapter<InfoAdvDetailBean.BodyBean.CityListBean>(context,
                R.layout.item_text_wrap, citylist) {
            @Override
            protected void convert(ViewHolder viewHolder, InfoAdvDetailBean.BodyBean.CityListBean item, int position) {
                viewHolder.setText(R.id.tv_text, item.getAreaName());
            }
        };
        rvCity.setAdapter(cityAdapter);
        rvCity.setLayoutManager(manager);
    }

    /**
     * Sends the contract info id as contractInfoId. The callback's own id parameter shadows this
     * one inside the callback.
     */
    private void getData(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("contractInfoId", id);
        OkHttpUtils.get().url("https://www.api-host.example/app_contractInfo/doGetAdvertisedByContractInfoId").params(params).build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        InfoAdvDetailBean infoAdvDetailBean = gson.fromJson(response, InfoAdvDetailBean.class);
                        // Only a response code equal to the inherited respCode counts as success;
                        // any other code shows respContent as a toast.
                        if (infoAdvDetailBean.getHead().getRespCode().equals(respCode)) {
                            InfoAdvDetailBean.BodyBean.AdvertisedBean advertised = infoAdvDetailBean.getBody().getAdvertised();
                            String title = advertised.getTitle();
                            tvAdTitle.setText(title);
                            String content = advertised.getContent();
                            tvContent.setText(content);
                            List<InfoAdvDetailBean.BodyBean.CityListBean> clist = infoAdvDetailBean.getBody().getCityList();
                            // Appended, not replaced, so the lists hold every area received since
                            // the activity was created.
                            citylist.addAll(clist);
                            List<InfoAdvDetailBean.BodyBean.ProvinceListBean> plist = infoAdvDetailBean.getBody().getProvinceList();
                            provincelist.addAll(plist);
                            // The choice depends on which lists are non-empty. For example, 5
                            // provinces and 0 cities shows the province grid, and 0 provinces and
                            // 4 cities shows the city grid. If both lists are non-empty or both
                            // are empty, neither branch runs: no visibility is changed and no
                            // adapter is created.
                            if (provincelist.size() != 0 && citylist.size() == 0) {
                                llProvince.setVisibility(View.VISIBLE);
                                initProvinceView();
                            } else if (provincelist.size() == 0 && citylist.size() != 0) {
                                llCity.setVisibility(View.VISIBLE);
                                initCityView();
                            }

                        } else {

                            ToastUtil.showToast(context, infoAdvDetailBean.getHead().getRespContent());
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

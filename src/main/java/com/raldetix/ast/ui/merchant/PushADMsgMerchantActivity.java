/*
 * Shows a form for publishing or editing an advertisement tied to a contract, using values passed
 * in the launching Intent. On creation it reads the Intent, fills the read-only contract fields,
 * and requests the province and city lists for that contract, then shows at most one of two
 * three-column grids. When the tag extra is 2 it also loads the stored advertisement, fills the
 * title and content inputs, and keeps its id in advId. The confirm button checks both inputs and,
 * depending on tag, submits either a new advertisement or an edit. A success reply sets RESULT_OK
 * and closes the screen.
 */
package com.raldetix.ast.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.raldetix.ast.ui.my.bean.ShowPlaceBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PushADMsgMerchantActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_contractNum)
    TextView tvContractNum;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_ad_cost)
    TextView tvAdCost;
    @BindView(R.id.et_href)
    EditText etHref;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.ll_provice)
    LinearLayout llProvince;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    /**
     * Contract info id from the Intent extra "id". It is sent as contractInfoId when loading
     * places or the stored ad, and as contractId when submitting.
     */
    private String id;
    private String startTime;
    private String endTime;
    private String contractNumber;
    private String sendType;
    private String cost;
    /**
     * Mode read from the Intent, defaulting to 0. A value of 1 submits a new ad and 2 edits an
     * existing one; with any other value the confirm button only validates and then does nothing.
     */
    private int tag;
    /**
     * These lists back the two adapters, so the grids built in initProvinceView and initCityView
     * show whatever gotoPublish(String) appended to them.
     */
    private List<ShowPlaceBean.BodyBean.ProvinceListBean> provinceList = new ArrayList<>();
    private List<ShowPlaceBean.BodyBean.CityListBean> cityList = new ArrayList<>();
    private CommonAdapter<ShowPlaceBean.BodyBean.ProvinceListBean> provinceAdapter;
    private CommonAdapter<ShowPlaceBean.BodyBean.CityListBean> cityAdapter;
    /**
     * Set only when getData gets a success reply. againPublishInfoAdv sends it as the id
     * parameter, so it is still null if an edit is confirmed before that reply arrives.
     */
    private String advId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_ad_msg);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout, and getIntentData writes to those views, so it must come after the binding.
        ButterKnife.bind(this);
        tvTitle.setText("发布广告");
        getIntentData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            id = intent.getStringExtra("id");
            tag = intent.getIntExtra("tag", 0);
            // In edit mode the stored ad is requested here. Its reply arrives asynchronously and
            // fills the inputs later, after the rest of this method has run.
            if (tag == 2) {
                getData();
            }
            contractNumber = intent.getStringExtra("contractNumber");
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            sendType = intent.getStringExtra("sendType");
            cost = intent.getStringExtra("cost");
            // sendType "1" gives tvPush the selected drawable and tvMsg the normal one, and "2"
            // does the reverse. Any other value leaves both unchanged. drawableNormal and
            // drawableSelected are inherited, not declared in this class.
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
            tvContractNum.setText(contractNumber);
            // Start and end arrive as millisecond strings, and an empty string skips that field.
            // For example, "86400000" parses to 86400000 and formats as 1970-01-02 when the
            // default time zone is UTC.
            SimpleDateFormat sft = new SimpleDateFormat("yyyy-MM-dd");
            if (!"".equals(startTime)) {
                Long lStart = Long.parseLong(startTime);
                String dStart = sft.format(lStart);
                tvStart.setText(dStart);
            }
            if (!"".equals(endTime)) {
                Long lEnd = Long.parseLong(endTime);
                String dEnd = sft.format(lEnd);
                tvEnd.setText(dEnd);
            }
            tvAdCost.setText(cost);
            // Loads the province and city choices for this contract through the one-argument
            // overload.
            gotoPublish(id);
        }
    }

    /**
     * Back and cancel both close the screen without setting a result. Confirm trims both inputs
     * and stops with a toast at the first empty one; otherwise tag chooses between the new-ad
     * request and the edit request.
     */
    @OnClick({R.id.ll_back, R.id.btn_cancel, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_sure:
                String etHreftext = etHref.getText().toString().trim();
                String etContentText = etContent.getText().toString().trim();
                if ("".equals(etHreftext)) {
                    ToastUtil.showToast(context, "标题不能为空");
                    break;
                } else if ("".equals(etContentText)) {
                    ToastUtil.showToast(context, "内容不能为空");
                    break;
                } else if (tag == 1) {
                    gotoPublish(etHreftext, etContentText);
                    break;
                } else if (tag == 2) {
                    againPublishInfoAdv();
                    break;
                }
                break;
        }
    }

    /**
     * Binds provinceList to a three-column vertical grid in which each cell shows the area name.
     * It is called only after gotoPublish(String) has filled the list, so the adapter starts with
     * data.
     */
    private void initProvinceView() {
        GridLayoutManager gm = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        provinceAdapter = new CommonAdapter<ShowPlaceBean.BodyBean.ProvinceListBean>(context, R.layout.item_text_wrap, provinceList) {
            @Override
            protected void convert(ViewHolder holder, ShowPlaceBean.BodyBean.ProvinceListBean provinceListBean, int position) {
                holder.setText(R.id.tv_text, provinceListBean.getAreaName());
            }
        };
        rvProvince.setAdapter(provinceAdapter);
        rvProvince.setLayoutManager(gm);
    }

    /**
     * Same as initProvinceView but for cityList and rvCity.
     */
    private void initCityView() {
        GridLayoutManager gm = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        cityAdapter = new CommonAdapter<ShowPlaceBean.BodyBean.CityListBean>(context, R.layout.item_text_wrap, cityList) {
            @Override
            protected void convert(ViewHolder holder, ShowPlaceBean.BodyBean.CityListBean cityListBean, int position) {
                holder.setText(R.id.tv_text, cityListBean.getAreaName());
            }
        };
        rvCity.setAdapter(cityAdapter);
        rvCity.setLayoutManager(gm);
    }

    /**
     * Requests the places available to this contract info and decides which grid to show. Success
     * means head.respCode equals respCode; otherwise the server's respContent is shown as a toast.
     */
    private void gotoPublish(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("contractInfoId", id);
        OkHttpUtils.get()
                .url("http://www.app-host.example/app_contractInfo/doEnAdvertisedAdd2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ShowPlaceBean showPlaceBean = gson.fromJson(response, ShowPlaceBean.class);
                        if (showPlaceBean.getHead().getRespCode().equals(respCode)) {
                            List<ShowPlaceBean.BodyBean.ProvinceListBean> plist = showPlaceBean.getBody().getProvinceList();
                            provinceList.addAll(plist);
                            List<ShowPlaceBean.BodyBean.CityListBean> clist = showPlaceBean.getBody().getCityList();
                            cityList.addAll(clist);
                            // At most one grid appears: provinces when the city list is empty, or
                            // cities when the province list is empty. If both lists have entries
                            // or both are empty, neither panel becomes visible and no adapter is
                            // created.
                            if (provinceList.size() != 0 && cityList.size() == 0) {
                                llProvince.setVisibility(View.VISIBLE);
                                initProvinceView();
                            } else if (provinceList.size() == 0 && cityList.size() != 0) {
                                llCity.setVisibility(View.VISIBLE);
                                initCityView();
                            }
                        } else {
                            ToastUtil.showToast(context, showPlaceBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Submits a new advertisement for the contract held in the id field, with auditStatus "0". The
     * reply is parsed as plain JSON and only its head object is read.
     */
    private void gotoPublish(String title, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("contractId", id);
        params.put("title", title);
        params.put("content", content);
        params.put("auditStatus", "0");
        OkHttpUtils.get()
                .url("http://www.app-host.example/app_contractInfo/doAddAdvertised")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            if (head.getString("respCode").equals(respCode)) {
                                ToastUtil.showToast(context, head.getString("respContent"));
                                // On success an empty Intent is returned with RESULT_OK so the
                                // caller can react, and the screen closes. On failure the screen
                                // stays open for another try.
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Fetches the advertisement already stored for this contract info and prefills both inputs. It
     * also records advId, which the edit request needs.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("contractInfoId", id);
        OkHttpUtils.get()
                .url("http://www.app-host.example/app_contractInfo/doGetAdvertisedByContractInfoId")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        InfoAdvDetailBean infoAdvDetailBean = gson.fromJson(response, InfoAdvDetailBean.class);
                        if (infoAdvDetailBean.getHead().getRespCode().equals(respCode)) {
                            InfoAdvDetailBean.BodyBean.AdvertisedBean advertised = infoAdvDetailBean.getBody().getAdvertised();
                            advId = advertised.getId();
                            String title = advertised.getTitle();
                            etHref.setText(title);
                            String content = advertised.getContent();
                            etContent.setText(content);
                        } else {
                            ToastUtil.showToast(context, infoAdvDetailBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Sends an edit with the same fields as a new submission plus advId as id, and auditStatus set
     * back to "0". Title and content are read again from the inputs, which onViewClicked has
     * already checked for emptiness.
     */
    private void againPublishInfoAdv() {
        String title = etHref.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("id", advId);
        params.put("contractId", id);
        params.put("title", title);
        params.put("content", content);
        params.put("auditStatus", "0");
        OkHttpUtils.get()
                .url("http://www.app-host.example/app_contractInfo/doEditAdvertised")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            if (head.getString("respCode").equals(respCode)) {
                                ToastUtil.showToast(context, head.getString("respContent"));
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }
}

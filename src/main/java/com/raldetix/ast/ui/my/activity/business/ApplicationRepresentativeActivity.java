/*
 * Collects a name, phone number, three-level address, street, ID number and front and back ID
 * photos, then submits them as an application. The address is chosen as a cascade: each level
 * comes from the same area-list endpoint and appears in a popup list, and the id picked at one
 * level gates and parameterises the request for the next. Photos are captured through CropActivity
 * into two files created in onCreate. On submit the front file is uploaded, then the back file,
 * then the form, and each step starts from the previous step's success callback. The shared
 * popupWindow field always holds the popup shown last, and that is the one the item and button
 * listeners dismiss.
 */
package com.raldetix.ast.ui.my.activity.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.raldetix.ast.view.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请业务员
 */
public class ApplicationRepresentativeActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_select_province)
    TextView tv_select_province;
    @BindView(R.id.ll_select_province)
    LinearLayout ll_select_province;
    @BindView(R.id.tv_select_city)
    TextView tv_select_city;
    @BindView(R.id.ll_select_city)
    LinearLayout ll_select_city;
    @BindView(R.id.tv_select_regions)
    TextView tv_select_regions;
    @BindView(R.id.ll_select_regions)
    LinearLayout ll_select_regions;
    @BindView(R.id.et_addr)
    EditText etAddr;
    @BindView(R.id.iv_id_1)
    ImageView ivId1;
    @BindView(R.id.iv_id_2)
    ImageView ivId2;
    @BindView(R.id.ll_rootView)
    LinearLayout llRootView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.btn_sure)
    Button btnSure;
    /**
     * These are copies of the form taken when submit is tapped. applySalesman sends them once both
     * uploads finish, so any edits made during the uploads are not included.
     */
    private String name;
    private String phone;
    private String province;
    private String city;
    private String regions;
    private String detailAddress;
    /**
     * Server ids of the chosen province, city and district, each empty until an item is picked in
     * its list. A non-empty province id unlocks the city list, and a non-empty city id unlocks the
     * district list.
     */
    private String idforProvince = "";
    private String idforCity = "";
    private String idforDistrict = "";
    /**
     * Shared by all four popups. Each show replaces it, so a listener that dismisses it always
     * closes the popup opened most recently.
     */
    private PopupWindow popupWindow;
    /**
     * Latest lists returned by the area endpoint. The item click handlers index these with the
     * clicked position, so each list must be the same one its adapter was built from.
     */
    List<ProvinceBean.BodyBean> body;
    List<CityBean.BodyBean> cityBeanBody;
    List<DistrictBean.BodyBean> districtBeanBody;
    @BindView(R.id.et_id)
    EditText etId;

    /**
     * Request code passed to PermissionsActivity.
     */
    private static final int REQUEST_CODE = 0;
    @BindView(R.id.riv_front_card)
    RoundImageView riv_front_card;
    @BindView(R.id.riv_opposite_card)
    RoundImageView riv_opposite_card;
    @BindView(R.id.ll_opposite_card)
    LinearLayout ll_opposite_card;
    @BindView(R.id.ll_front_card)
    LinearLayout ll_front_card;

    /**
     * Checked only before the camera option opens; the album option does not check these.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private PermissionsChecker mPermissionsChecker;
    /**
     * Request codes that the GalleryFinal callbacks below switch on.
     */
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    /**
     * Index in mList or mList2 that a crop result replaces; nothing in this class assigns it, so
     * it keeps its default of 0.
     */
    private int cropPos;
    /**
     * Target files for the front and back ID photos. Submit checks that they exist, and
     * uploadFile1 and uploadFile2 upload them.
     */
    File photoFile;
    File photoFile2;
    /**
     * Qiniu client used by both uploads, with the uptoken that getPictoken fetches.
     */
    private UploadManager uploadManager;
    private String uptoken = "";
    /**
     * Photo paths collected by galleryBack and galleryBack2; the preview methods only ever show
     * index 0.
     */
    private List<String> mList = new ArrayList<>();
    private List<String> mList2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_representative);
        ButterKnife.bind(this);
        mPermissionsChecker = new PermissionsChecker(this);
        uploadManager = new UploadManager();
        // Requested at startup so the token can arrive before the user submits; the response fills
        // uptoken asynchronously.
        getPictoken();
        tvTitle.setText("我的业务");
        // Each screen instance gets fresh random names under the app's external img directory, so
        // a file from an earlier visit never satisfies the existence checks on submit.
        photoFile = new File(getExternalFilesDir("img"), UUID.randomUUID().toString() + ".jpg");
        photoFile2 = new File(getExternalFilesDir("img"), UUID.randomUUID().toString() + ".jpg");
    }


    /**
     * One ButterKnife handler for back, submit, the three address rows and the two ID image views,
     * dispatched on view id.
     */
    @OnClick({R.id.ll_back, R.id.btn_sure, R.id.ll_select_province, R.id.ll_select_city, R.id.ll_select_regions,
            R.id.iv_id_1, R.id.iv_id_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_sure:
                // All fields are read and trimmed first, so validation and the later applySalesman
                // call both see the same values.
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                province = tv_select_province.getText().toString().trim();
                city = tv_select_city.getText().toString().trim();
                regions = tv_select_regions.getText().toString().trim();
                detailAddress = etAddr.getText().toString().trim();
                idCard = etId.getText().toString().trim();
                // Checks run in order and stop at the first failure with a single toast; only a
                // form that passes all of them reaches the upload chain. Address labels that still
                // show their select-province, select-city or select-district prompt count as
                // empty.
                if ("".equals(name)) {
                    ToastUtil.showToast(context, "姓名不能为空");
                } else if ("".equals(phone)) {
                    ToastUtil.showToast(context, "手机号不能为空");
                } else if (!MathUtils.isMobileNum(phone)) {
                    ToastUtil.showToast(context, "手机号码格式不正确");
                } else if ("".equals(province) || "请选择省".equals(province)) {
                    ToastUtil.showToast(context, "省份不能为空");
                } else if ("".equals(city) || "请选择市".equals(city)) {
                    ToastUtil.showToast(context, "市名不能为空");
                } else if ("".equals(regions) || "请选择区".equals(regions)) {
                    ToastUtil.showToast(context, "区县不能为空");
                } else if ("".equals(detailAddress)) {
                    ToastUtil.showToast(context, "详细地址不能为空");
                } else if ("".equals(idCard)) {
                    ToastUtil.showToast(context, "身份证号码不能为空");
                } else if (idCard.length() != 18) {
                    ToastUtil.showToast(context, "身份证号码位数不正确");
                } else if (!photoFile.exists()) {
                    ToastUtil.showToast(context, "请上传身份证正面照");
                } else if (!photoFile2.exists()) {
                    ToastUtil.showToast(context, "请上传身份证反面照");
                } else {
                    // Starts the sequential chain: front photo, then back photo, then the form
                    // request.
                    uploadFile1();
                }
                break;
            case R.id.ll_select_province:
                getProvinceAddress();
                break;
            case R.id.ll_select_city:
                // The city list needs a province id picked in the province popup; without one, a
                // prompt asks for the province first.
                if (idforProvince != null && !"".equals(idforProvince)) {
                    getCityAddress();
                } else {
                    ToastUtil.showToast(context, "请先选择省份");
                }
                break;
            case R.id.ll_select_regions:
                // The district list needs a city id picked in the city popup.
                if (idforCity != null && !"".equals(idforCity)) {
                    getDistrictAddress();
                } else {
                    ToastUtil.showToast(context, "请先选择市");
                }
                break;
            case R.id.iv_id_1:
                // Type 1 selects the front-card listeners and anchor; any other value selects the
                // back-card ones.
                showPopupWindow(1);
                break;
            case R.id.iv_id_2:
                showPopupWindow(2);
                break;
        }
    }

    /**
     * 调用接口获取省份列表
     */
    private void getProvinceAddress() {
        // level 1 asks for top-level areas; the city and district requests send parentId instead.
        Map<String, String> mp = new HashMap<>();
        mp.put("level", "1");

        // All three address levels use this same endpoint; only the parameters differ.
        OkHttpUtils.post()
                .params(mp)
                .url("http://www.appserver.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                             @Override
                             public void onResponse(String response, int id) {
                                 Gson gson = new Gson();
                                 ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                                 // This code string is the success value every response in this
                                 // class is compared against. Any other code shows the server's
                                 // message and no popup opens.
                                 if ("0000000".equals(provinceBean.getHead().getRespCode())) {
                                     // Kept in a field because the adapter and the item click
                                     // listener both read it.
                                     body = provinceBean.getBody();
                                     showPopuWindow();
                                 } else {
                                     showtoast(provinceBean.getHead().getRespContent());
                                 }
                             }
                         }
                );
    }

    /**
     * Builds the province list popup centred on the screen and dims the activity behind it.
     * Picking an item records its id and name.
     */
    private void showPopuWindow() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);//设置背景
        // A focusable popup sized to its content.
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        CommonAdapter adapterProvince = new CommonAdapter<ProvinceBean.BodyBean>(this, body, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, ProvinceBean.BodyBean bodyBean) {
                TextView tvItem = (TextView) holder.getView(R.id.tv_item);
                tvItem.setText(bodyBean.getAreaName());
            }
        };
        listview.setAdapter(adapterProvince);

        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes body directly, which is correct because the adapter was built
                // from this same list.
                ProvinceBean.BodyBean bodyBean = body.get(position);
                String areaName = bodyBean.getAreaName();
                idforProvince = bodyBean.getId();
                tv_select_province.setText(areaName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        // A fully transparent background; the visible white comes from the content view set above.
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        // Dims the activity to half opacity while the list is open; the dismiss listener sets it
        // back to 1.
        backgroundAlpha(this, 0.5f);//0.0-1.0
        popupWindow.showAtLocation(tv_select_province, Gravity.CENTER, 0, 0);
        // Runs on every dismiss, whether or not an item was picked. So opening the province list
        // always resets the city and district labels to their prompts, while the stored city and
        // district ids keep their values.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(ApplicationRepresentativeActivity.this, 1f);
                //当在省份选择了一个之后，再选择省份，应该将市和区的选择初始化
                tv_select_city.setText("请选择市");
                tv_select_regions.setText("请选择区");
            }
        });
    }

    /**
     * 调用接口获取市级的列表
     */
    private void getCityAddress() {
        Map<String, String> mp = new HashMap<>();
        // Requests the children of the chosen province.
        mp.put("parentId", idforProvince);

        OkHttpUtils.post()
                .params(mp)
                .url("http://www.appserver.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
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
                         }
                );
    }

    /**
     * Same popup as the province list but backed by cityBeanBody; picking an item sets idforCity
     * and the city label.
     */
    private void showPopupWindowforCity() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);//设置背景
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        CommonAdapter adapterProvince = new CommonAdapter<CityBean.BodyBean>(this, cityBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, CityBean.BodyBean bodyBean) {
                TextView tvItem = (TextView) holder.getView(R.id.tv_item);
                tvItem.setText(bodyBean.getAreaName());
            }
        };
        listview.setAdapter(adapterProvince);
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean.BodyBean bodyBean = cityBeanBody.get(position);
                String areaName = bodyBean.getAreaName();
                idforCity = bodyBean.getId();
                tv_select_city.setText(areaName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);//0.0-1.0
        popupWindow.showAtLocation(tv_select_city, Gravity.CENTER, 0, 0);
        // Only the district label is reset here, because a new city invalidates the district but
        // not the province.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(ApplicationRepresentativeActivity.this, 1f);
                //重新选择市之后，应该将区的选择初始化
                tv_select_regions.setText("请选择区");
            }
        });

    }

    /**
     * 调用接口获取区级的列表
     */
    private void getDistrictAddress() {
        Map<String, String> mp = new HashMap<>();
        // Requests the children of the chosen city.
        mp.put("parentId", idforCity);

        OkHttpUtils.post()
                .params(mp)
                .url("http://www.appserver.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                             @Override
                             public void onResponse(String response, int id) {
                                 Gson gson = new Gson();
                                 DistrictBean districtBean = gson.fromJson(response, DistrictBean.class);
                                 if ("0000000".equals(districtBean.getHead().getRespCode())) {
                                     districtBeanBody = districtBean.getBody();
                                     // Re-checks the city label when the response arrives.
                                     // Reopening the province list resets this label to its prompt
                                     // while idforCity keeps its old value, so this check keeps a
                                     // district list for the previous city from opening.
                                     String city = tv_select_city.getText().toString().trim();
                                     if (!"".equals(city) && !"请选择市".equals(city)) {
                                         showPopupWindowforDistrict();
                                     } else {
                                         ToastUtil.showToast(context, "请先选择市");

                                     }
                                 } else {
                                     ToastUtil.showToast(context, districtBean.getHead().getRespContent());
                                 }
                             }
                         }
                );
    }

    /**
     * District popup. Unlike the other two, its dismiss only restores the window alpha, because no
     * later selection depends on the district.
     */
    private void showPopupWindowforDistrict() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);//设置背景
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        CommonAdapter adapterProvince = new CommonAdapter<DistrictBean.BodyBean>(this, districtBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, DistrictBean.BodyBean bodyBean) {
                TextView tvItem = (TextView) holder.getView(R.id.tv_item);
                tvItem.setText(bodyBean.getAreaName());
            }
        };
        listview.setAdapter(adapterProvince);
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DistrictBean.BodyBean bodyBean = districtBeanBody.get(position);
                String areaName = bodyBean.getAreaName();
                idforDistrict = bodyBean.getId();
                tv_select_regions.setText(areaName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);//0.0-1.0
        popupWindow.showAtLocation(tv_select_regions, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(ApplicationRepresentativeActivity.this, 1f);
            }
        });

    }

    /**
     * Fetches the upload token once per screen. On the success code the body is cast to String and
     * stored in uptoken; otherwise uptoken keeps its previous value.
     */
    private void getPictoken() {

        OkHttpUtils.get()
                .url("http://www.appserver.example/app_QiNiuToken/doGetTokenForImage")
                .build()
                .execute(new BaseCallback(context) {
                             @Override
                             public void onResponse(String response, int id) {
                                 Gson gson = new Gson();
                                 BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                                 if ("0000000".equals(baseBean.getHead().getRespCode())) {
                                     uptoken = (String) baseBean.getBody();
                                 }

                             }
                         }
                );
    }

    /**
     * Bottom popup offering camera, album or cancel for one side of the ID card. type chooses both
     * the listener set (clickListener for the front, clickListener2 for the back) and the anchor
     * view.
     */
    private void showPopupWindow(final int type) {
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView takephoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);
        if (type == 1) {
            takephoto.setOnClickListener(clickListener);
            album.setOnClickListener(clickListener);
            llCancel.setOnClickListener(clickListener);
        } else {
            takephoto.setOnClickListener(clickListener2);
            album.setOnClickListener(clickListener2);
            llCancel.setOnClickListener(clickListener2);
        }
        // The width 200 and MATCH_PARENT height passed here are overridden by the setters below,
        // which leave full width and content height.
        popupWindow = new PopupWindow(pop, 200, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        if (type == 1) {
            popupWindow.showAtLocation((View) findViewById(R.id.ll_front_card), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            popupWindow.showAtLocation((View) findViewById(R.id.ll_opposite_card), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Dims the activity to 0.7 directly rather than through backgroundAlpha; the dismiss
        // listener restores full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Front-card actions. Camera and album both open CropActivity writing to photoFile with
     * request code 101, which onActivityResult maps back to the front preview.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_photograph:
                    // If a permission is missing, the permissions screen opens and this popup
                    // stays up, so the user has to tap camera again after granting.
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        startActivityForResult(CropActivity.getJumpIntent(context, false, photoFile), 101);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_album:
                    startActivityForResult(CropActivity.getJumpIntent(context, true, photoFile), 101);
                    popupWindow.dismiss();
                    break;
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
            }
        }
    };
    /**
     * GalleryFinal handler for the front side. A camera result adds one path, a gallery result
     * adds every returned path, and a crop result replaces the entry at cropPos; each case then
     * refreshes the preview from mList.
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    mList.add(resultList.get(0).getPhotoPath());
                    setShowCard();
                    break;
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo photoInfo : resultList)
                        mList.add(photoInfo.getPhotoPath());
                    setShowCard();
                    break;
                case REQUEST_CODE_CROP:

                    // Removing and then inserting at the same index keeps the other entries in
                    // place. For example, with paths [a, b] and cropPos 0, a crop result c gives
                    // [c, b].
                    mList.remove(cropPos);
                    mList.add(cropPos, resultList.get(0).getPhotoPath());
                    setShowCard();
                    break;
            }
        }

        // Failures are ignored, and the preview stays as it was.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };
    /**
     * Back-side twin of galleryBack: fills mList2 and refreshes with setShowCard2.
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack2 = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    mList2.add(resultList.get(0).getPhotoPath());
                    setShowCard2();
                    break;
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo photoInfo : resultList)
                        mList2.add(photoInfo.getPhotoPath());
                    setShowCard2();
                    break;
                case REQUEST_CODE_CROP:
                    mList2.remove(cropPos);
                    mList2.add(cropPos, resultList.get(0).getPhotoPath());
                    setShowCard2();
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };
    /**
     * Back-card actions, writing to photoFile2 with request code 100.
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_photograph:
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        startActivityForResult(CropActivity.getJumpIntent(context, false, photoFile2), 100);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_album:
                    startActivityForResult(CropActivity.getJumpIntent(context, true, photoFile2), 100);
                    popupWindow.dismiss();
                    break;
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * Opens the permissions screen for PERMISSIONS; its result comes back through onActivityResult
     * under REQUEST_CODE.
     */
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Only RESULT_OK results are handled. Request 101 refreshes the front preview and 100
     * refreshes the back, each only if its target file exists, by hiding the placeholder layout
     * and loading the file into the round image with Glide.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE && resultCode == 1) {
                finish();
            }
            if (requestCode == 101) {
                if (photoFile.exists()) {
                    BitmapFactory.decodeFile(photoFile.getPath());
                    ll_front_card.setVisibility(View.GONE);
                    riv_front_card.setVisibility(View.VISIBLE);
                    Glide.with(context).load(photoFile).into(riv_front_card);
                }
            }
            if (requestCode == 100) {
                if (photoFile2.exists()) {
                    BitmapFactory.decodeFile(photoFile.getPath());
                    ll_opposite_card.setVisibility(View.GONE);
                    riv_opposite_card.setVisibility(View.VISIBLE);
                    Glide.with(context).load(photoFile2).into(riv_opposite_card);
                }
            }
        }
    }

    private void setShowCard() {
        String path = mList.get(0);
        ll_front_card.setVisibility(View.GONE);
        riv_front_card.setVisibility(View.VISIBLE);
        Glide.with(context).load(mList.get(0).startsWith("http://") ? path : "file:" + path).into(riv_front_card);
    }

    /**
     * Back-side twin of setShowCard, reading mList2.
     */
    private void setShowCard2() {
        String path = mList2.get(0);
        ll_opposite_card.setVisibility(View.GONE);
        riv_opposite_card.setVisibility(View.VISIBLE);
        Glide.with(context).load(mList2.get(0).startsWith("http://") ? path : "file:" + path).into(riv_opposite_card);
    }

    /**
     * First link of the submit chain: uploads photoFile under a fresh key, then on success stores
     * the returned file name and type and starts uploadFile2. Any failure shows a toast and stops
     * the chain, so the form is not sent.
     */
    private void uploadFile1() {
        // A random UUID with its dashes stripped leaves 32 hex characters.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        // The extension is taken from the last dot in the path. A name ending .jpg gives .jpg and
        // a key of the form saleman/<32 hex>.jpg.
        String q = photoFile.toString().substring(photoFile.toString().lastIndexOf("."), photoFile.toString().length());
        String key = "saleman/" + uuid + q;
        // The final null argument means no extra upload options.
        uploadManager.put(photoFile.getPath(), key, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        fileName1 = response.getString("fileName");
                        fileType1 = response.getString("fileType");
                        uploadFile2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "上传失败");
                    }


                } else {
                    ToastUtil.showToast(context, "上传失败");
                }
            }
        }, null);
    }


    /**
     * The file names and types are filled by the upload callbacks and read by applySalesman;
     * idCard is set by the submit handler.
     */
    private String fileName1;
    private String fileName2;
    private String fileType1;
    private String fileType2;
    private String idCard;

    /**
     * Second link: works like uploadFile1 but uploads photoFile2, and on success calls
     * applySalesman.
     */
    private void uploadFile2() {
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        String q = photoFile2.toString().substring(photoFile2.toString().lastIndexOf("."), photoFile2.toString().length());
        String key = "saleman/" + uuid + q;
        uploadManager.put(photoFile2.getPath(), key, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        fileName2 = response.getString("fileName");
                        fileType2 = response.getString("fileType");
                        applySalesman();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "上传失败");
                    }


                } else {
                    ToastUtil.showToast(context, "上传失败");
                }
            }
        }, null);
    }

    /**
     * Final link: sends the form fields, the chosen address ids and names, and both uploaded file
     * names and types as GET parameters. If the head respCode equals the respCode value inherited
     * from BaseActivity, a success toast shows and the screen closes; otherwise the server's
     * message shows and the screen stays open.
     */
    private void applySalesman() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", getUserId_2());
        params.put("aname", name);
        params.put("aphone", phone);
        params.put("provinceId", idforProvince);
        params.put("provinceName", province);
        params.put("cityId", idforCity);
        params.put("cityName", city);
        params.put("areaId", idforDistrict);
        params.put("areaName", regions);
        params.put("street", detailAddress);
        // type is the value stored under the userType key, read through the inherited
        // getValueByKey.
        params.put("type", getValueByKey("userType"));
        params.put("imgAurl", fileName1);
        params.put("imgAtype", fileType1);
        params.put("imgBurl", fileName2);
        params.put("imgBtype", fileType2);
        params.put("idcard", idCard);

        OkHttpUtils.get()
                .url(URLS.applySalesman)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                             @Override
                             public void onResponse(String response, int id) {
                                 try {
                                     JSONObject json = new JSONObject(response);
                                     JSONObject head = json.getJSONObject("head");
                                     if (head.getString("respCode").equals(respCode)) {
                                         ToastUtil.showToast(context, "上传成功");
                                         finish();
                                     } else {
                                         String respContent = head.getString("respContent");
                                         ToastUtil.showToast(context, respContent);
                                     }
                                 } catch (JSONException e) {
                                     // A response that cannot be parsed is only logged, leaving
                                     // the screen open with no toast.
                                     e.printStackTrace();
                                 }
                             }

                             // Adds nothing beyond BaseCallback's own error handling.
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 super.onError(call, e, id);
                             }
                         }
                );
    }

    /**
     * Sets the alpha of the whole activity window, from 0 to 1, and adds FLAG_DIM_BEHIND. The
     * address popups pass 0.5 when they open and 1 when they close.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}

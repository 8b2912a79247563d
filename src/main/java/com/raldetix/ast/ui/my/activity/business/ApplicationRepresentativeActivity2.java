/*
 * Runs the form for applying, or reapplying, as a representative: it collects name, phone, a
 * three-level province/city/district address, street, ID number and photos of both sides of an ID
 * card, then submits them to the backend. On start it fetches an upload token and any earlier
 * application, which fills the form, the area ids, the record id and the stored image types. Each
 * address level is loaded from the same area endpoint using the id chosen at the level above, so
 * the pickers must be used in order. Submitting uploads any newly picked card photos one after
 * another through the Qiniu UploadManager, then posts the form with the returned image names. All
 * popups share one PopupWindow field, so only one can be open at a time.
 */
package com.raldetix.ast.ui.my.activity.business;

import android.Manifest;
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
import com.raldetix.ast.ui.my.bean.SalesmanDetailBean;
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

public class ApplicationRepresentativeActivity2 extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_front_card)
    LinearLayout ll_front_card;
    @BindView(R.id.riv_front_card)
    RoundImageView riv_front_card;
    @BindView(R.id.ll_opposite_card)
    LinearLayout ll_opposite_card;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.ll_rootView)
    LinearLayout llRootView;
    @BindView(R.id.riv_opposite_card)
    RoundImageView riv_opposite_card;

    /**
     * Request code passed to PermissionsActivity; onActivityResult compares against it when the
     * permission screen returns.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Checked only before taking a photo; picking from the album starts the crop screen without
     * this check.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Request codes matched in the GalleryFinal result callbacks below: one camera shot, any
     * number of gallery picks, and a crop that replaces one entry.
     */
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;

    /**
     * Shared by the three area pickers and the two photo sheets; each show method replaces it, so
     * dismiss calls always act on the most recently created popup.
     */
    private PopupWindow popupWindow;

    private PermissionsChecker mPermissionsChecker; // 权限检测器

    @BindView(R.id.et_addr)
    EditText etAddr;
    @BindView(R.id.tv_select_province)
    TextView tv_select_province;
    @BindView(R.id.ll_select_province)
    LinearLayout ll_select_province;
    @BindView(R.id.tv_select_city)
    TextView tv_select_city;
    @BindView(R.id.ll_select_city)
    LinearLayout ll_select_city;
    @BindView(R.id.ll_select_regions)
    LinearLayout ll_select_regions;
    @BindView(R.id.tv_select_regions)
    TextView tv_select_regions;
    @BindView(R.id.iv_id_1)
    ImageView ivId1;
    @BindView(R.id.iv_id_2)
    ImageView ivId2;
    /**
     * Filled from the inputs only when the submit button passes its checks; editSalesman reads
     * these fields, so a later upload callback posts the values captured at that click.
     */
    private String province, city, name, detailAddress, phone, idCard, regions;
    /**
     * Start empty so the city and district pickers refuse to open until a level above has been
     * picked; getDetail may overwrite them with the stored application's ids.
     */
    private String idforProvince = "", idforCity = "", idforDistrict = "";
    private UploadManager uploadManager;
    /**
     * Fixed target files for the front and back card images, created in onCreate; CropActivity
     * writes into them and the upload methods always read these files, not the paths kept in mList
     * or mList2.
     */
    File photoFile;//相册、拍照
    File photoFile2;
    /**
     * Filled asynchronously by getPictoken; until that response arrives, or if it fails, uploads
     * are sent with an empty token.
     */
    private String uptoken = "";
    /**
     * Non-empty means a new front (mList) or back (mList2) image was picked since the screen
     * opened; the submit path and uploadFile1 only check whether each list is empty.
     */
    private List<String> mList = new ArrayList<>();
    private List<String> mList2 = new ArrayList<>();
    private int cropPos;
    /**
     * Set from each upload response, except that getDetail presets the two type fields from the
     * stored application; editSalesman sends them according to its flag.
     */
    private String fileName1, fileName2, fileType1, fileType2;
    /**
     * Record id of an existing application, read by getDetail; it stays empty when there is none,
     * and is sent as the id on submit.
     */
    private String id1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_representative);
        // Views must be bound before getIntentData and getDetail, since both write to them; the
        // two requests run asynchronously and return after onCreate ends.
        ButterKnife.bind(this);
        initData();
        getIntentData();
        getPictoken();
        getDetail();
        // Each screen opening gets fresh random file names, so a crop result never overwrites an
        // image from an earlier visit.
        photoFile = new File(getExternalFilesDir("img"), UUID.randomUUID().toString() + ".jpg");
        photoFile2 = new File(getExternalFilesDir("img"), UUID.randomUUID().toString() + ".jpg");
    }

    /**
     * The "state" extra becomes the title; the state "审核中" locks every input and picker and hides
     * the submit button, while any other value keeps the form editable and relabels the button as
     * a resubmit.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            String state = getIntent().getStringExtra("state");
            tvTitle.setText(state);
            if ("审核中".equals(state)) {
                btnSure.setVisibility(View.GONE);
                etName.setEnabled(false);
                etPhone.setEnabled(false);
                ll_select_province.setEnabled(false);
                ll_select_city.setEnabled(false);
                ll_select_regions.setEnabled(false);
                etAddr.setEnabled(false);
                etId.setEnabled(false);
                ll_front_card.setEnabled(false);
                riv_front_card.setEnabled(false);
                ll_opposite_card.setEnabled(false);
                riv_opposite_card.setEnabled(false);
            } else {
                btnSure.setText("重新提交");
            }
        }
    }

    private void initData() {
        // The permission checker and the upload manager are created once and reused by every photo
        // pick and every upload.
        mPermissionsChecker = new PermissionsChecker(this);
        uploadManager = new UploadManager();

    }

    @OnClick({R.id.ll_back, R.id.btn_sure, R.id.ll_select_province, R.id.ll_select_city, R.id.ll_select_regions,
            R.id.iv_id_2, R.id.iv_id_1, R.id.riv_front_card, R.id.riv_opposite_card})
    public void onViewClicked(View view) {
        // One handler for all clickable views; the two card images share the photo sheet, and the
        // type passed to it (1 front, 2 back) chooses which file and request code are used.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_sure:
                // Inputs are read into fields here, before the checks, so editSalesman and the
                // asynchronous upload callbacks see exactly what passed them.
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                province = tv_select_province.getText().toString().trim();
                city = tv_select_city.getText().toString().trim();
                regions = tv_select_regions.getText().toString().trim();
                detailAddress = etAddr.getText().toString().trim();
                idCard = etId.getText().toString().trim();
                // Checks run in order and only the first failure is shown; for example, a valid
                // form with a 17-character ID number stops at the length check and nothing is
                // uploaded.
                if ("".equals(name)) {
                    ToastUtil.showToast(context, "姓名不能为空");
                } else if (!MathUtils.isMobileNum(phone)) {
                    ToastUtil.showToast(context, "手机号码格式不正确");
                } else if ("".equals(province)) {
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
                } else if ("".equals(fileName1) && "".equals(fileType1)) {
                    ToastUtil.showToast(context, "身份证证件不能为空");
                } else if ("".equals(fileName2) && "".equals(fileType2)) {
                    ToastUtil.showToast(context, "身份证证件不能为空");
                } else {
                    // With no newly picked image in either list the form is posted at once with
                    // flag 1, which adds no image fields; otherwise uploadFile1 starts the upload
                    // chain, which ends in editSalesman.
                    if (mList.size() == 0 && mList2.size() == 0) {
                        editSalesman(1);
                    } else {
                        uploadFile1();
                    }
                }
                break;
            case R.id.ll_select_province:
                getProvinceAddress();
                break;
            case R.id.ll_select_city:
                // The city list is looked up by the province id, so it cannot be requested before
                // a province is chosen or loaded by getDetail.
                if (idforProvince == null || "".equals(idforProvince)) {
                    ToastUtil.showToast(context, "请先选择省份");
                } else {
                    getCityAddress();
                }
                break;
            case R.id.ll_select_regions:
                // The district list is looked up by the city id, so a city must come first.
                if (idforCity == null || "".equals(idforCity)) {
                    ToastUtil.showToast(context, "请先选择市");
                } else {
                    getDistrictAddress();
                }

                break;
            // Both the placeholder layout and the image view open the same sheet, since the
            // placeholder is hidden once an image is shown.
            case R.id.iv_id_1:
            case R.id.riv_front_card:
                showPopupWindow(1);
                break;
            case R.id.iv_id_2:
            case R.id.riv_opposite_card:
                showPopupWindow(2);
                break;
            default:
                break;
        }
    }

    /**
     * 获得省份
     */
    List<ProvinceBean.BodyBean> body;

    private void getProvinceAddress() {
        // Level 1 asks the area endpoint for the top level; the city and district requests send a
        // parentId to the same endpoint instead.
        HashMap<String, String> mp = new HashMap<>();
        mp.put("level", "1");
        OkHttpUtils.post()
                .params(mp)
                .url("http://www.app-backend.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                        // Only this response code counts as success; any other shows the server's
                        // message and opens no picker.
                        if ("0000000".equals(provinceBean.getHead().getRespCode())) {
                            body = provinceBean.getBody();
                            showPopuWindow();
                        } else {
                            ToastUtil.showToast(context, provinceBean.getHead().getRespContent());
                        }

                    }
                });
    }

    /**
     * Builds a centred list of the provinces held in body; tapping one stores its id and name and
     * closes the popup.
     */
    private void showPopuWindow() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
                ProvinceBean.BodyBean bodyBean = body.get(position);
                String areaName = bodyBean.getAreaName();//获得地址名称
                idforProvince = bodyBean.getId();
                tv_select_province.setText(areaName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        // A transparent background drawable is set so the PopupWindow can be closed with the back
        // key as well as by a selection.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Dims the activity behind the popup; onDismiss restores full opacity.
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(tv_select_province, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on any dismissal, so picking a province, or simply closing the list, resets
                // the city and district labels to their placeholders and the submit checks then
                // reject them until both are picked again.
                backgroundAlpha(ApplicationRepresentativeActivity2.this, 1f);
                tv_select_city.setText("请选择市");
                tv_select_regions.setText("请选择区");
            }
        });
    }


    List<CityBean.BodyBean> cityBeanBody;

    private void getCityAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // Children of the selected province; idforProvince comes from the province picker or from
        // getDetail.
        mp.put("parentId", idforProvince);
        OkHttpUtils.post()
                .params(mp)
                .url("http://www.app-backend.example/app_codeAreas/doReadAreasList")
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
                            ToastUtil.showToast(context, cityBean.getHead().getRespContent());
                        }

                    }
                });
    }

    /**
     * Same layout and dimming as the province picker, listing cityBeanBody; a selection stores the
     * city id and name.
     */
    private void showPopupWindowforCity() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
                String areaName = bodyBean.getAreaName();//获得地址名称
                idforCity = bodyBean.getId();
                tv_select_city.setText(areaName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(tv_select_city, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Closing the city list resets only the district label, since a new city makes the
                // old district invalid.
                backgroundAlpha(ApplicationRepresentativeActivity2.this, 1f);
                tv_select_regions.setText("请选择区");
            }
        });
    }

    List<DistrictBean.BodyBean> districtBeanBody;

    private void getDistrictAddress() {
        HashMap<String, String> mp = new HashMap<>();
        // Children of the selected city; idforCity comes from the city picker or from getDetail.
        mp.put("parentId", idforCity);
        OkHttpUtils.post()
                .params(mp)
                .url("http://www.app-backend.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DistrictBean districtBean = gson.fromJson(response, DistrictBean.class);
                        if ("0000000".equals(districtBean.getHead().getRespCode())) {
                            districtBeanBody = districtBean.getBody();
                            // The city label is checked again here because the province popup may
                            // have reset it to the placeholder while idforCity still holds an
                            // older id.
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
                });
    }

    /**
     * Last level of the address pickers; a selection stores the district id that editSalesman
     * sends as areaId, and dismissal only restores the background.
     */
    private void showPopupWindowforDistrict() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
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
                tv_select_regions.setText(areaName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(tv_select_regions, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(ApplicationRepresentativeActivity2.this, 1f);
            }
        });
    }


    //获得图片的token
    private void getPictoken() {
        // Fetches the upload token with a GET request; on success the response body is cast
        // straight to a String and stored for both card uploads.
        OkHttpUtils.get()
                .url("http://www.app-backend.example/app_QiNiuToken/doGetTokenForImage")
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
                });
    }

    /**
     * Actions of the front-card sheet. Taking a photo first checks the permissions and, if any is
     * missing, opens the permission screen and leaves the sheet open; the album path skips that
     * check. Both start CropActivity writing into photoFile with request code 101, which
     * onActivityResult turns into the front preview.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
                case R.id.tv_photograph:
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
            }
        }
    };

    /**
     * Same as clickListener but for the back card: it writes into photoFile2 and uses request code
     * 100.
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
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
            }
        }
    };

    /**
     * 返回后的图片处理
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Camera adds one path and gallery adds every picked path; crop replaces the entry at
            // cropPos in place. setShowCard then shows entry 0, so with several paths only the
            // first is displayed.
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    mList.add(resultList.get(0).getPhotoPath());
                    setShowCard();
                    break;
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo info : resultList) {
                        mList.add(info.getPhotoPath());
                    }
                    setShowCard();
                    break;
                case REQUEST_CODE_CROP:
                    mList.remove(cropPos);
                    mList.add(cropPos, resultList.get(0).getPhotoPath());
                    setShowCard();
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };
    /**
     * 返回后的图片处理
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack2 = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Same handling for the back-card list mList2, shown through setShowCard2.
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    mList2.add(resultList.get(0).getPhotoPath());
                    setShowCard2();
                    break;
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo info : resultList) {
                        mList2.add(info.getPhotoPath());
                    }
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
     * Opens the bottom photo sheet. Type 1 wires the front listeners and anchors to the front
     * card; any other value wires the back listeners and the back card.
     */
    private void showPopupWindow(int type) {
        // 一个自定义的布局，作为显示的内容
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

        // The width and height passed here are replaced at once: the sheet ends up full screen
        // width and as tall as its content.
        popupWindow = new PopupWindow(pop, 200, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 窗口宽度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 窗口高度
        popupWindow.setFocusable(true); // 让窗口获取焦点
        popupWindow.setAnimationStyle(R.style.AnimationFade); // 设置动画
        if (type == 1)
            popupWindow.showAtLocation((View) findViewById(R.id.ll_front_card), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        else
            popupWindow.showAtLocation((View) findViewById(R.id.ll_opposite_card), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims this screen to 0.7 directly on the window attributes, without the dim flag used by
        // backgroundAlpha; the dismiss listener sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // 窗口消失时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    // 请求所需权限
    private void startPermissionsActivity() {
        // Opens the shared permission screen for both permissions; its outcome returns through
        // onActivityResult with REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling the crop screen leaves the
        // previous preview and lists untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE && resultCode == 1) { // 拒绝授权
                finish();
            }
            // The crop screen writes straight into photoFile, so the existence check confirms
            // there is an image. The path is appended on each success, so picking twice leaves two
            // entries in mList, though only the file itself is uploaded.
            if (requestCode == 101 && photoFile.exists()) {
                ll_front_card.setVisibility(View.GONE);
                riv_front_card.setVisibility(View.VISIBLE);
                Glide.with(context).load(photoFile).into(riv_front_card);
                mList.add(photoFile.toString());
            }
            if (requestCode == 100 && photoFile2.exists()) {
                ll_opposite_card.setVisibility(View.GONE);
                riv_opposite_card.setVisibility(View.VISIBLE);
                Glide.with(context).load(photoFile2).into(riv_opposite_card);
                mList2.add(photoFile2.toString());
            }
        }
    }

    /**
     * 显示裁剪后的图片
     */

    private void setShowCard() {
        String path = mList.get(0);
        ll_front_card.setVisibility(View.GONE);
        riv_front_card.setVisibility(View.VISIBLE);
        Glide.with(context).load(mList.get(0).startsWith("http://") ? path : "file:" + path).into(riv_front_card);
    }

    /**
     * 显示裁剪后的图片
     */

    private void setShowCard2() {
        // Same as setShowCard for the back card; requires mList2 to be non-empty.
        String path = mList2.get(0);
        ll_opposite_card.setVisibility(View.GONE);
        riv_opposite_card.setVisibility(View.VISIBLE);
        Glide.with(context).load(mList2.get(0).startsWith("http://") ? path : "file:" + path).into(riv_opposite_card);
    }

    /**
     * Starts the upload chain: front first, then back, then the form. Both lists filled gives
     * uploadFile2(1) and then flag 2; only front gives flag 3; only back gives uploadFile2(2) and
     * then flag 4; neither gives flag 1.
     */
    private void uploadFile1() {
        if (mList.size() != 0) {
            // Object key is "saleman/" plus a 32-character UUID without dashes plus the last four
            // characters of the path, which for the ".jpg" files made in onCreate gives a key
            // ending in ".jpg".
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            String q = photoFile.toString().substring(photoFile.toString().length() - 4);
            String key = "saleman/" + uuid + q;
            uploadManager.put(photoFile.getPath(), key, uptoken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Only a successful upload whose response has both fields moves on; on a
                    // failed upload or missing field the chain stops with no message and the form
                    // is not posted.
                    if (info.isOK()) {
                        try {
                            fileName1 = response.getString("fileName");
                            fileType1 = response.getString("fileType");
                            if (mList2.size() != 0) {
                                uploadFile2(1);
                            } else {
                                editSalesman(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, null);
        } else {
            if (mList2.size() != 0) {
                uploadFile2(2);
            } else {
                editSalesman(1);
            }
        }

    }

    /**
     * Uploads photoFile2 with a key built the same way as the front image. The type says whether
     * the front was uploaded just before (1, post with both images as flag 2) or skipped (2, post
     * only the back as flag 4).
     */
    private void uploadFile2(int type) {
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        String q = photoFile2.toString().substring(photoFile2.toString().length() - 4);
        String key = "saleman/" + uuid + q;
        uploadManager.put(photoFile2.getPath(), key, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        fileName2 = response.getString("fileName");
                        fileType2 = response.getString("fileType");
                        switch (type) {
                            case 1:
                                editSalesman(2);
                                break;
                            case 2:
                                editSalesman(4);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, null);
    }

    /**
     * 提交业务经理数据做一个上传
     */
    private void editSalesman(int flag) {
        // Every request carries the full form, the area ids and names, the record id from
        // getDetail (empty for a new application) and the user type read by key.
        Map<String, String> params = new HashMap<>();
        params.put("id", id1);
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
        params.put("type", getValueByKey("userType"));
        // The flag chooses the image fields: 2 sends both, 3 only the front, 4 only the back; flag
        // 1, and any other value, sends none.
        switch (flag) {
            case 2:
                params.put("imgAurl", fileName1);
                params.put("imgAtype", fileType1);
                params.put("imgBurl", fileName2);
                params.put("imgBtype", fileType2);
                break;
            case 3:
                params.put("imgAurl", fileName1);
                params.put("imgAtype", fileType1);
                break;
            case 4:
                params.put("imgBurl", fileName2);
                params.put("imgBtype", fileType2);
                break;
        }
        params.put("idcard", idCard);
        OkHttpUtils.post()
                .url(URLS.editSalesman)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // On success the screen closes; any other code keeps it open with the
                        // server's message so the user can submit again.
                        if ("0000000".equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "上传成功");
                            finish();
                        } else {
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Shown in addition to whatever the base callback does with the error.
                        ToastUtil.showToast(context, "申请失败！");
                    }
                });
    }

    //修改背景透明度
    private void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the whole window's alpha, e.g. 0.5f while an area picker is open and 1f on
        // dismissal; FLAG_DIM_BEHIND is added on every call and never cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

    }

    /**
     * 获取详情
     */
    private void getDetail() {
        // Loads the user's existing application by user id and, on success, fills the inputs, the
        // three area ids, the record id and both image types, so a resubmit can keep earlier data.
        Map<String,String> params = new HashMap<>();
        params.put("userId",getUserId_2());
        OkHttpUtils.get()
                .url("http://www.app-backend.example/app_salemanauditing/doEnSalesmanAuditingEdit")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response,BaseBean.class);
                        if ("0000000".equals(baseBean.getHead().getRespCode())){
                            // The response is parsed twice: first as BaseBean to read the code,
                            // then as SalesmanDetailBean for the body.
                            SalesmanDetailBean salesmanDetailBean = gson.fromJson(response, SalesmanDetailBean.class);
                            SalesmanDetailBean.BodyBean body = salesmanDetailBean.getBody();
                            String aname = body.getAname();
                            String imgAurl = body.getImgAurl();
                            String imgBurl = body.getImgBurl();
                            idforProvince = body.getProvinceId();
                            idforCity = body.getCityId();
                            idforDistrict = body.getAreaId();
                            String aphone = body.getAphone();
                            String provinceName = body.getProvinceName();
                            String cityName = body.getCityName();
                            String areaName = body.getAreaName();
                            String street = body.getStreet();
                            String idcard = body.getIdcard();
                            id1 = body.getId();
                            fileType1 = body.getImgAtype();
                            fileType2 = body.getImgBtype();
                            etName.setText(aname);
                            etPhone.setText(aphone);
                            tv_select_province.setText(provinceName);
                            tv_select_city.setText(cityName);
                            tv_select_regions.setText(areaName);
                            etAddr.setText(street);
                            etId.setText(idcard);
                            // Stored images are only displayed from their URLs; nothing is added
                            // to mList or mList2, so submitting without new picks never uploads
                            // them again.
                            if (!"".equals(imgAurl)){
                                ll_front_card.setVisibility(View.GONE);
                                riv_front_card.setVisibility(View.VISIBLE);
                                Glide.with(context).load(imgAurl).into(riv_front_card);
                            }
                            if (!"".equals(imgBurl)){
                                ll_opposite_card.setVisibility(View.GONE);
                                riv_opposite_card.setVisibility(View.VISIBLE);
                                Glide.with(context).load(imgBurl).into(riv_opposite_card);
                            }
                        }else {
                            ToastUtil.showToast(context,baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Shown in addition to the base callback's own error handling.
                        ToastUtil.showToast(context,"申请失败");
                    }
                });
    }
}

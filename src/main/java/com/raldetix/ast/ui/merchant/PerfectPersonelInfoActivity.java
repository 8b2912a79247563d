/*
 * Runs a merchant information form. The user picks a province, city and district from lists
 * supplied by the server, fills in a name, address, ID number and merchant name, attaches front
 * and back ID photos from the camera or gallery, and confirms a code sent to the account's phone.
 * onCreate loads the account's phone number and an image upload token. Submitting validates the
 * form, uploads the front photo, then the back photo, then posts every field together with both
 * returned file names, and each step is started only from the previous step's success callback.
 * The three address levels chain through idforProvince and idforCity, because each list request
 * uses the previous level's id as parentId. All popups share the single popupWindow field, so the
 * one shown last is the one that listeners dismiss.
 */
package com.raldetix.ast.ui.merchant;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.model.RegisterBean;
import com.raldetix.ast.ui.AgreementActivity;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.utils.ActivityManager;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class PerfectPersonelInfoActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.ll_select_province)
    LinearLayout ll_select_province;
    @BindView(R.id.ll_select_city)
    LinearLayout ll_select_city;
    @BindView(R.id.ll_select_regions)
    LinearLayout ll_select_regions;
    @BindView(R.id.tv_select_province)
    TextView tv_select_province;
    @BindView(R.id.tv_select_city)
    TextView tv_select_city;
    @BindView(R.id.tv_select_regions)
    TextView tv_select_regions;
    @BindView(R.id.iv_id_1)
    ImageView ivId1;
    @BindView(R.id.iv_id_2)
    ImageView ivId2;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_addr)
    EditText etAddr;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.pb1)
    ProgressBar pb1;
    @BindView(R.id.pb2)
    ProgressBar pb2;
    @BindView(R.id.ll_front_card)
    LinearLayout ll_front_card;
    @BindView(R.id.ll_opposite_card)
    LinearLayout ll_opposite_card;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.et_seller_name)
    EditText etSellerName;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.iv_front_card)
    ImageView iv_front_card;
    @BindView(R.id.iv_opposite_card)
    ImageView iv_opposite_card;


    /**
     * Area ids chosen in the popups. Each stays empty until the user taps an entry, and
     * onViewClicked opens the city or district picker only when the parent id is non-empty.
     */
    private String idforProvince = "";
    /**
     * The last list loaded for each area level. The adapter renders this list, and the item click
     * handler looks up the tapped position in the same list, so a list must not be replaced while
     * its popup is open.
     */
    List<ProvinceBean.BodyBean> body;
    List<CityBean.BodyBean> cityBeanBody;
    List<DistrictBean.BodyBean> districtBeanBody;
    /**
     * Shared by the three address popups and the photo-source popup. Each show overwrites the
     * field, so any dismiss call acts on whichever window was created most recently.
     */
    private PopupWindow popupWindow;
    private String idforCity = "";
    private String idforDistrict = "";
    /**
     * The index replaced in mList or mList2 when GalleryFinal returns a result under
     * REQUEST_CODE_CROP.
     */
    private int cropPos;
    private UploadManager uploadManager;
    /**
     * Filled by the response to getPictoken and passed to every UploadManager.put call. Submission
     * does not wait for that response.
     */
    private String uptoken = "";
    /**
     * Photo paths for the front card (mList) and the back card (mList2). Only index 0 is displayed
     * and uploaded, and isSubmit rejects the form while either list is empty.
     */
    private List<String> mList = new ArrayList<>();
    private List<String> mList2 = new ArrayList<>();
    /**
     * Set from the "fileName" and "fileType" keys of each upload response. The file names are
     * later sent by saveData as imgAurl and imgBurl.
     */
    private String fileName1;
    private String fileType1;
    private String fileName2;
    private String fileType2;
    /**
     * Snapshot of the form taken by isSubmit. saveData reads these fields, so they hold the text
     * as it was at the last submit tap that passed validation.
     */
    private String name;
    private String phone;
    private String province;
    private String city;
    private String regions;
    private String detailAddress;
    private String idCard;
    /**
     * Overwritten from the checkbox on every isSubmit call, so this initial value never reaches
     * validation.
     */
    private boolean isAgree = true;
    private String sellername;
    private String verificationCode;
    /**
     * The three distinct GalleryFinal request codes let galleryBack and galleryBack2 tell camera,
     * gallery and crop results apart. REQUEST_CODE is the code PermissionsActivity is started with
     * and the one onActivityResult checks.
     */
    private static final int REQUEST_CODE_CAMERA = 0x10;
    private static final int REQUEST_CODE_GALLERY = 0x11;
    private static final int REQUEST_CODE_CROP = 0x12;
    private static final int REQUEST_CODE = 0;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Checked only before the camera is opened. The album option opens without this check.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run after setContentView, because it looks the views up in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_personel_info);
        ButterKnife.bind(this);
        tvTitle.setText("完善信息");
        mPermissionsChecker = new PermissionsChecker(this);

        uploadManager = new UploadManager();
        // "".equals(null) is false, so this order of checks still lets a null id fall through to
        // the null test. The account lookup then runs only for a non-empty id.
        if (!("".equals(getUserId_2())) && getUserId_2() != null) {
            getOurInfo();
        }


        // Runs on every creation, even with no user id, so the token request can finish before the
        // user submits.
        getPictoken();
    }

    /**
     * Dispatches every bound click. The city and district pickers do not open until the parent
     * level's id is set, and submission starts the upload chain only after isSubmit passes.
     */
    @OnClick({R.id.ll_back, R.id.btn_sure, R.id.ll_select_province, R.id.ll_select_city, R.id.ll_select_regions, R.id.iv_id_1, R.id.iv_id_2, R.id.tv_user_agreement, R.id.tv_get_code})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Back does not simply return to the previous screen. It calls clearValues, stores
                // "1" under "isfirst", finishes every activity tracked by ActivityManager, and
                // opens LoginActivity.
                clearValues();
                putValueByKey("isfirst", "1");
                ActivityManager.getInstance().finishAllActivity();
                startA(LoginActivity.class);
                finish();
                break;
            case R.id.btn_sure:
                // Chain: uploadFile1, then uploadFile2, then saveData. Each step is called only
                // from the previous step's success callback, so a failed upload ends with a toast
                // and nothing is posted.
                if (isSubmit()) {
                    uploadFile1();
                }
                break;
            case R.id.ll_select_province:
                getProvinceAddress();
                break;
            case R.id.ll_select_city:
                if ((idforProvince != null) && !("".equals(idforProvince))) {
                    getCityAddress();
                } else {
                    ToastUtil.showToast(context, "请先选择省份");
                }
                break;
            case R.id.ll_select_regions:
                if ((idforCity != null) && !("".equals(idforCity))) {
                    getDistrictAddress();
                } else {
                    ToastUtil.showToast(context, "请先选择市");
                }
                break;
            case R.id.iv_id_1:
                // Type 1 wires the popup to clickListener (front card, mList), and type 2 to
                // clickListener2 (back card, mList2).
                showPopupWindow(1);
                break;
            case R.id.iv_id_2:
                showPopupWindow(2);
                break;
            case R.id.tv_user_agreement:
                Intent intent = new Intent(context, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_get_code:
                getPhoneVerifyCode();
                break;
        }
    }

    /**
     * Copies every input into the snapshot fields, then runs the checks in order and toasts only
     * the first one that fails. The order is: name, phone format, the three area names, detailed
     * address, ID presence, ID length, both photo lists, merchant name, code, and agreement.
     * Returns true only when every check passes.
     */
    private boolean isSubmit() {
        boolean yes = false;

        name = etName.getText().toString().trim();
        phone = tvPhone.getText().toString().trim();
        province = tv_select_province.getText().toString().trim();
        city = tv_select_city.getText().toString().trim();
        regions = tv_select_regions.getText().toString().trim();
        detailAddress = etAddr.getText().toString().trim();
        idCard = etId.getText().toString().trim();
        sellername = etSellerName.getText().toString().trim();
        verificationCode = etVerificationCode.getText().toString().trim();
        isAgree = cbAgreement.isChecked();
        if ("".equals(name)) {
            ToastUtil.showToast(context, "姓名不能为空");
        } else if (!(MathUtils.isMobileNum(phone))) {
            ToastUtil.showToast(context, "手机号码格式不正确");
        } else if ("".equals(province)) {
            ToastUtil.showToast(context, "省份不能为空");
        } else if ("".equals(city)) {
            ToastUtil.showToast(context, "市名不能为空");
        } else if ("".equals(regions)) {
            ToastUtil.showToast(context, "区县不能为空");
        } else if ("".equals(detailAddress)) {
            ToastUtil.showToast(context, "详细地址不能为空");
        } else if ("".equals(idCard)) {
            ToastUtil.showToast(context, "身份证号码不能为空");
        } else if (!(idCard.length() == 18)) {
            ToastUtil.showToast(context, "身份证号码位数不正确");
        } else if (mList.size() == 0) {
            ToastUtil.showToast(context, "身份证证件不能为空");
        } else if (mList2.size() == 0) {
            ToastUtil.showToast(context, "身份证证件不能为空");
        } else if ("".equals(sellername)) {
            ToastUtil.showToast(context, "商家名称不能为空");
        } else if ("".equals(verificationCode)) {
            ToastUtil.showToast(context, "手机验证码不能为空");
        } else if (!isAgree) {
            ToastUtil.showToast(context, "请同意用户注册协议");
        } else {
            yes = true;
        }
        return yes;
    }

    /**
     * Requests the level "1" area list. When the response code matches, the list goes into body
     * and the province popup opens; otherwise the server's respContent is toasted.
     */
    private void getProvinceAddress() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("level", "1");
        OkHttpUtils.post().params(mp).url("http://www.backend.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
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
     * Builds a new popup on each call around the popup_lv list. Tapping an entry stores its id in
     * idforProvince, shows its name, and dismisses the popup.
     */
    private void showPopuWindow() {

        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        // The fourth constructor argument makes the popup focusable, so it receives key events
        // such as back.
        popupWindow = new PopupWindow(mV, WRAP_CONTENT, WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<ProvinceBean.BodyBean>(this, body, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, ProvinceBean.BodyBean bodyBean) {
                ((TextView) holder.getView(R.id.tv_item)).setText(bodyBean.getAreaName());
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the same body list the adapter was built from, so entry and row
                // always line up.
                ProvinceBean.BodyBean bodyBean = body.get(position);
                String areaName = bodyBean.getAreaName();
                idforProvince = bodyBean.getId();
                tv_select_province.setText(areaName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        // A fully transparent background, so only the white content view is visible over the
        // dimmed window.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Dims the window to 0.5 before showing the popup. The dismiss listener below restores it
        // to 1, including when the popup closes through an item tap.
        backgroundAlpha(PerfectPersonelInfoActivity.this, (float) 0.5);
        // The anchor view only supplies the window token. Gravity.CENTER with zero offsets places
        // the popup in the middle of the screen.
        popupWindow.showAtLocation(tv_select_province, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PerfectPersonelInfoActivity.this, (float) 1);
            }
        });

    }

    /**
     * Requests the children of the chosen province by passing idforProvince as parentId. Success
     * is judged against the respCode inherited from BaseCallback.
     */
    private void getCityAddress() {

        HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId", idforProvince);
        OkHttpUtils.post().params(mp).url("http://www.backend.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                CityBean cityBean = gson.fromJson(response, CityBean.class);
                if (respCode.equals(cityBean.getHead().getRespCode())) {

                    cityBeanBody = cityBean.getBody();
                    showPopupWindowforCity();
                } else {
                    ToastUtil.showToast(context, cityBean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * Same construction as the province popup, but over cityBeanBody; a tap writes idforCity and
     * tv_select_city.
     */
    private void showPopupWindowforCity() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, WRAP_CONTENT, WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<CityBean.BodyBean>(this, cityBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, CityBean.BodyBean bodyBean) {
                ((TextView) holder.getView(R.id.tv_item)).setText(bodyBean.getAreaName());
            }
        });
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
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(PerfectPersonelInfoActivity.this, (float) 0.5);
        popupWindow.showAtLocation(tv_select_city, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PerfectPersonelInfoActivity.this, (float) 1);
            }
        });

    }

    /**
     * Requests the children of the chosen city by passing idforCity as parentId. The result feeds
     * the district popup.
     */
    private void getDistrictAddress() {

        HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId", idforCity);
        OkHttpUtils.post().params(mp).url("http://www.backend.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                DistrictBean districtBean = gson.fromJson(response, DistrictBean.class);
                if ("0000000".equals(districtBean.getHead().getRespCode())) {
                    districtBeanBody = districtBean.getBody();
                    showPopupWindowforDistrict();
                } else {
                    ToastUtil.showToast(context, districtBean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * Same construction as the province popup, but over districtBeanBody; a tap writes
     * idforDistrict and tv_select_regions.
     */
    private void showPopupWindowforDistrict() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, WRAP_CONTENT, WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<DistrictBean.BodyBean>(this, districtBeanBody, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, DistrictBean.BodyBean bodyBean) {

                ((TextView) holder.getView(R.id.tv_item)).setText(bodyBean.getAreaName());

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
        backgroundAlpha(PerfectPersonelInfoActivity.this, (float) 0.5);
        popupWindow.showAtLocation(tv_select_regions, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PerfectPersonelInfoActivity.this, (float) 1);
            }
        });

    }

    //获取图片上传token
    private void getPictoken() {
        // On a matching code the body is cast to String, so the server must send the token as a
        // JSON string. On a non-matching code, uptoken is left unchanged and no toast is shown.
        OkHttpUtils.get().url("http://www.backend.example/app_QiNiuToken/doGetTokenForImage").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    uptoken = (String) baseBean.getBody();
                }
            }
        });
    }

    /**
     * Bottom-anchored photo-source popup with three choices: camera, album and cancel. The width
     * of 200 passed to the constructor is replaced by MATCH_PARENT before the popup is shown.
     */
    private void showPopupWindow(final int type) {
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView takephoto = (TextView) (pop.findViewById(R.id.tv_photograph));
        TextView album = (TextView) (pop.findViewById(R.id.tv_album));
        LinearLayout llCancel = pop.findViewById(R.id.ll_cancle_layout);
        if (type == 1) {
            takephoto.setOnClickListener(clickListener);
            album.setOnClickListener(clickListener);
            llCancel.setOnClickListener(clickListener);
        } else {
            takephoto.setOnClickListener(clickListener2);
            album.setOnClickListener(clickListener2);
            llCancel.setOnClickListener(clickListener2);
        }
        popupWindow = new PopupWindow(pop, 200, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        if (type == 1) {
            // Each card's container is the anchor, but Gravity.BOTTOM with zero offsets places the
            // popup at the bottom of the screen either way.
            popupWindow.showAtLocation((View) findViewById(R.id.ll_front_card), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            popupWindow.showAtLocation((View) findViewById(R.id.ll_opposite_card), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window alpha directly, without the FLAG_DIM_BEHIND that backgroundAlpha adds.
        // The dismiss listener sets it back to 1.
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

    private void startPermissionsActivity() {
        // The result comes back through onActivityResult under REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1 for the permission request closes this screen. Any other result
        // leaves it open, with the photo popup still showing.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    //设置正面图
    private void setShowCard() {
        String path;
        path = mList.get(0);
        ll_front_card.setVisibility(View.GONE);
        iv_front_card.setVisibility(View.VISIBLE);
        Glide.with(context).load(mList.get(0).startsWith("http://") ? path : "file:" + path).into(iv_front_card);

    }

    //设置反面图
    private void setShowCard2() {
        String path;
        path = mList2.get(0);
        ll_opposite_card.setVisibility(View.GONE);
        iv_opposite_card.setVisibility(View.VISIBLE);
        Glide.with(context).load(mList2.get(0).startsWith("http://") ? path : "file:" + path).into(iv_opposite_card);
    }

    /**
     * Uploads mList[0] under a random key. On success it stores the returned file name and type,
     * then calls uploadFile2; on failure it toasts and stops.
     */
    private void uploadFile1() {

        // A UUID with its dashes removed leaves 32 hex characters, which makes each upload key
        // unique.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        String suffix = mList.get(0);
        // Takes the extension from the last dot: "/sdcard/a.b.jpg" gives ".jpg" and the key
        // "appUser/<32 hex>.jpg". A path with no dot makes lastIndexOf return -1, and substring
        // then throws.
        String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());
        String key = "appUser/" + uuid + q;
        uploadManager.put(mList.get(0), key, uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Both an upload that fails and a success response missing "fileName" or
                        // "fileType" end in the same failure toast, and uploadFile2 is never
                        // reached.
                        if (info.isOK()) {
                            try {
                                fileName1 = response.getString("fileName");
                                fileType1 = response.getString("fileType");
                                uploadFile2();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(context, "图片上传失败");
                            }
                        } else {
                            ToastUtil.showToast(context, "图片上传失败");
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                pb1.setVisibility(View.VISIBLE);
                                // Scales the fraction by 1000: a percent of 0.4567 gives 456. The
                                // bar hides only at exactly 1000, that is, a percent of 1.0.
                                int p = (int) (1000 * percent);
                                pb1.setProgress(p);
                                if (p == 1000) {
                                    pb1.setVisibility(View.GONE);
                                }
                            }
                        }, null)
        );

    }

    /**
     * Same as uploadFile1, but for mList2 and pb2. It calls saveData, so the form is posted only
     * after both photos have uploaded successfully.
     */
    private void uploadFile2() {
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        String suffix = mList2.get(0);
        String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());
        String key = "appUser/" + uuid + q;
        uploadManager.put(mList2.get(0), key, uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                fileName2 = response.getString("fileName");
                                fileType2 = response.getString("fileType");
                                saveData();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(context, "图片上传失败");
                            }

                        } else {
                            ToastUtil.showToast(context, "图片上传失败");
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                pb2.setVisibility(View.VISIBLE);
                                int p = (int) (1000 * percent);
                                pb2.setProgress(p);
                                if (p == 1000) {
                                    pb2.setVisibility(View.GONE);
                                }
                            }
                        }, null)
        );
    }

    /**
     * Front-card popup actions. Cancel only dismisses. Camera first checks permissions: when any
     * are missing, it starts PermissionsActivity and leaves the popup open. Album allows at most
     * one pick. Every result is routed to galleryBack.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
                case R.id.tv_photograph:
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_album:
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 1, galleryBack);
                    popupWindow.dismiss();
                    break;
            }
        }
    };
    /**
     * Same actions as clickListener, but results go to galleryBack2, so they land in mList2 and
     * the back-card view.
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
                case R.id.tv_photograph:
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack2);
                        popupWindow.dismiss();
                    }

                    break;
                case R.id.tv_album:
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 1, galleryBack2);
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    //单选图片回调方法
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case REQUEST_CODE_GALLERY:

                    for (PhotoInfo info : resultList) {
                        mList.add(info.getPhotoPath());
                    }
                    setShowCard();


                    break;
                case REQUEST_CODE_CAMERA:

                    mList.add(resultList.get(0).getPhotoPath());
                    setShowCard();


                    break;
                case REQUEST_CODE_CROP:

                    // Removing and then inserting at cropPos keeps the list length and the order
                    // of the other entries unchanged.
                    mList.remove(cropPos);
                    mList.add(cropPos, resultList.get(0).getPhotoPath());
                    setShowCard();
            }
        }

        // Failures are ignored: mList stays as it was and no toast is shown.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };
    //单选图片回调方法
    private GalleryFinal.OnHanlderResultCallback galleryBack2 = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case REQUEST_CODE_GALLERY:

                    for (PhotoInfo info : resultList) {
                        mList2.add(info.getPhotoPath());
                    }
                    setShowCard2();
                    break;
                case REQUEST_CODE_CAMERA:

                    mList2.add(resultList.get(0).getPhotoPath());
                    setShowCard2();
                    break;
                case REQUEST_CODE_CROP:

                    mList2.remove(cropPos);
                    mList2.add(cropPos, resultList.get(0).getPhotoPath());
                    setShowCard2();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * Sets the alpha on the given activity's window and adds FLAG_DIM_BEHIND. The address popups
     * call it with 0.5 when shown and 1 on dismiss, and the flag stays set after the alpha is
     * restored.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.
                LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Posts the isSubmit snapshot, the three area ids from the popups, and fileName1 and fileName2
     * from the uploads. The verification code is sent as "num", and imgAtype and imgBtype are the
     * fixed strings "1" and "2".
     */
    private void saveData() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("id", getUserId_2());
        mp.put("realname", name);
        mp.put("mobile", phone);
        mp.put("provinceId", idforProvince);
        mp.put("provinceName", province);
        mp.put("cityId", idforCity);
        mp.put("cityName", city);
        mp.put("areaId", idforDistrict);
        mp.put("areaName", regions);
        mp.put("street", detailAddress);
        mp.put("cardNo", idCard);
        mp.put("imgAurl", fileName1);
        mp.put("imgAtype", "1");
        mp.put("imgBurl", fileName2);
        mp.put("imgBtype", "2");
        mp.put("nickName", sellername);
        mp.put("num", verificationCode);
        OkHttpUtils.post().params(mp).url("https://www.backend.example/app_contractInfo/doEditAppUser").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {

                JSONObject object;
                try {
                    object = new JSONObject(response);
                    // Parsed by hand with JSONObject. A missing head or respCode throws
                    // JSONException, which is only printed, so the user sees nothing.
                    JSONObject head = object.getJSONObject("head");
                    if (head.getString("respCode").equals(respCode)) {
                        String respContent = head.getString("respContent");
                        ToastUtil.showToast(context, respContent);
                        // On success the server's message is toasted, MyBusinessMerchantActivity
                        // opens, and this form finishes.
                        startA(MyBusinessMerchantActivity.class);
                        finish();
                    } else {
                        String respContent = head.getString("respContent");
                        ToastUtil.showToast(context, respContent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    //获取验证码
    private void getPhoneVerifyCode() {
        String telphone = tvPhone.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("phone", telphone);
        params.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://www.backend.example/smsSenderAction/doGetAppCode").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                RegisterBean baseBean = gson.fromJson(response, RegisterBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    String respContent = baseBean.getBody();
                    ToastUtil.showToast(context, respContent);
                    startCountDown();
                } else {
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * Counts 60000 ms in 1000 ms steps. Each tick shows the whole seconds left using integer
     * division, so 45800 ms shows 45, and also disables the button. onFinish enables it again and
     * restores the label.
     */
    private void startCountDown() {
        CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
                tvGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        };
        timer.start();
    }

    /**
     * Parses the response twice: as BaseBean to check the head, then as MyInfoBean to get the
     * typed body. The mobile number goes into tvPhone, which both isSubmit and getPhoneVerifyCode
     * read.
     */
    private void getOurInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://www.backend.example/app_appUser/doGetAppUserById").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    MyInfoBean myInfoBean = gson.fromJson(response, MyInfoBean.class);
                    MyInfoBean.BodyBean body = myInfoBean.getBody();
                    String mobile = body.getMobile();
                    tvPhone.setText(mobile);
                } else {
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // Only delegates to BaseCallback, so error handling is whatever the base class
                // does.
                super.onError(call, e, id);
            }
        });
    }
}

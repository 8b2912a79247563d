/*
 * Lets a merchant publish a new advertisement for a contract, or edit an existing one, with a
 * single image. It reads contract details from the launching intent and shows them, lets the user
 * pick a photo by camera or gallery, uploads it to Qiniu storage, then sends the ad fields to the
 * server. The int extra tag selects the mode: 1 creates through gotoPublish, while 2 first loads
 * the stored ad through getData and later saves through againPublish. mList holds what the grid
 * shows and piclist mirrors it with a type flag (1 for a newly picked local file, 2 for an already
 * stored URL), which decides whether an upload is needed. An upload token is requested on create
 * and is needed by uploadFile; uploads finish asynchronously and publishing starts only when every
 * file has returned a name.
 */
package com.raldetix.ast.ui.merchant;

import android.Manifest;
import android.content.Intent;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.my.bean.InfoAdvDetailBean;
import com.raldetix.ast.ui.my.bean.PicTypeBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.ui.study.adapter.MyGlideAdapter;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息
 */
public class PushADMerchantActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Request code for PermissionsActivity; onActivityResult closes this screen only when that
     * activity answers this code with result code 1.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Request codes handed to GalleryFinal and passed back to galleryBack, which branches on them
     * to decide how the result list is merged into mList.
     */
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;

    @BindView(R.id.tv_contractNum)
    TextView tvContractNum;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.iv_pos)
    ImageView ivPos;
    @BindView(R.id.rl_position)
    RelativeLayout rlPosition;
    @BindView(R.id.tv_pic_size)
    TextView tvPicSize;
    @BindView(R.id.mgv_pic)
    MyGridView myGridView;
    @BindView(R.id.tv_has)
    TextView tvHas;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_ad_cost)
    TextView tvAdCost;
    @BindView(R.id.et_href)
    EditText etHref;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.et_adv_title)
    EditText etAdvTitle;

    /**
     * Grid adapter built over mList, so any change to mList must be followed by
     * notifyDataSetChanged to show up.
     */
    private MyGlideAdapter picadapter;
    /**
     * Images to show and upload: local file paths after a pick, or the stored image URL loaded in
     * edit mode; its size is the number of upload completions awaited.
     */
    private List<String> mList = new ArrayList<String>();
    private List<String> Suffixlist = new ArrayList<>();
    private PopupWindow popupWindow;
    private UploadManager uploadManager;
    /**
     * Qiniu upload token, set asynchronously by getPictoken and passed to every put call in
     * uploadFile.
     */
    private String uptoken;
    /**
     * File names returned by finished uploads; cleared at the start of each uploadFile, and
     * publishing starts when its size reaches mList.size().
     */
    List<String> uploadpicList = new ArrayList<String>();
    /**
     * Contract info id from the intent, sent as contractInfoId when loading and as contractId when
     * saving.
     */
    private String id;
    private String contractNumber;
    private String startTime;
    private String endTime;
    private String advertisedPlaceName;
    private String imgWh;
    private String jumpLink;
    private String cost;
    private String jumpLinkUrl;
    /**
     * Mode from the intent: 1 creates a new ad, 2 edits an existing one; with any other value the
     * sure button validates input and then does nothing.
     */
    private int tag;
    /**
     * Id of the existing ad returned by getData, sent as "id" when editing.
     */
    private String advId;
    /**
     * Stored image URL from getData, resent unchanged when the user keeps the existing image.
     */
    private String imgUrl;
    /**
     * Type of the first piclist entry, captured on submit and read by againPublish to choose where
     * the image URL comes from.
     */
    private int type;
    private List<PicTypeBean> piclist = new ArrayList<>();
    private int cropPos; // 点击的裁剪的位置

    /**
     * The order matters: views are bound before initView sets the title, and getData's response
     * calls picadapter.notifyDataSetChanged, so setAdapter has to have run by the time that
     * response arrives. The token request starts here so it can finish before the user submits.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_ad);
        ButterKnife.bind(this);
        initView();
        getIntentData();
        getPictoken();
        setAdapter();
    }

    /**
     * Creates the permission checker used by the camera option and the upload manager used by
     * uploadFile.
     */
    private void initView() {
        tvTitle.setText("发布广告");
        mPermissionsChecker = new PermissionsChecker(this);
        //创建七牛上传对象
        uploadManager = new UploadManager();
    }

    private void setAdapter() {
        picadapter = new MyGlideAdapter(PushADMerchantActivity.this, 9, mList);
        myGridView.setAdapter(picadapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the cell one past the last image opens the picker; taps on images already
                // shown are ignored.
                if (position == mList.size()) {
                    //弹出popw
                    showPopupWindow();
                }
            }
        });
    }

    /**
     * 从相册拍照
     */
    private void showPopupWindow() {
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView takePhoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);
        takePhoto.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);
        // The width of 200 given here is replaced by MATCH_PARENT just below, so the popup spans
        // the screen width, wraps its content height and is shown at the bottom.
        popupWindow = new PopupWindow(pop, 200, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation((View) findViewById(R.id.mgv_pic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity window to 0.7 while the popup is open; the dismiss listener puts it
        // back to 1, so every way of closing the popup restores it.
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
     * Shared by the three popup views, telling them apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
                //拍照
                case R.id.tv_photograph:
                    // 缺少权限时, 进入权限配置页面
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        // The popup stays open while the permission screen is shown, so the user
                        // can tap the camera option again after granting.
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                        popupWindow.dismiss();
                    }
                    break;
                //相册
                case R.id.tv_album:
                    // Opens the gallery with a limit argument of 1 and closes the popup; the
                    // picked result comes back through galleryBack.
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 1, galleryBack);
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // A new pick replaces earlier images instead of adding to them; in edit mode this also
            // drops the stored URL loaded by getData.
            if (mList != null) {
                mList.clear();
            }
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo info : resultList) {
                        mList.add(info.getPhotoPath());
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    mList.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_CROP:
                    mList.remove(cropPos);
                    mList.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
            }
            // piclist is rebuilt from mList with type 1 for every entry, marking all of them as
            // local files, so a later submit goes through uploadFile even in edit mode.
            if (piclist != null) {
                piclist.clear();
            }
            for (int i = 0; i < mList.size(); i++) {
                String s = mList.get(i);
                PicTypeBean picTypeBean = new PicTypeBean();
                picTypeBean.setUrl(s);
                picTypeBean.setType(1);
                piclist.add(picTypeBean);
            }
            picadapter.notifyDataSetChanged();
        }

        // On failure nothing is cleared, so mList and piclist keep their previous content.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The outcome is delivered to onActivityResult under REQUEST_CODE.
     */
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the permission screen closes this activity; any other result leaves
        // it open.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    private void getIntentData() {
        if (getIntent() != null) {
            tag = getIntent().getIntExtra("tag", 0);
            id = getIntent().getStringExtra("id");
            // In edit mode the fetch starts before the other extras are read; its response arrives
            // later and fills the title, link and image.
            if (tag == 2) {
                getData();
            }
            contractNumber = getIntent().getStringExtra("contractNumber");
            startTime = getIntent().getStringExtra("startTime");
            endTime = getIntent().getStringExtra("endTime");
            SimpleDateFormat sft = new SimpleDateFormat("yyyy-MM-dd");
            // Start and end times arrive as millisecond timestamps in strings and are shown as
            // yyyy-MM-dd; an empty string leaves the field blank, any other value has to parse as
            // a long.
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
            advertisedPlaceName = getIntent().getStringExtra("advertisedPlaceName");
            imgWh = getIntent().getStringExtra("imgWh");
            jumpLink = getIntent().getStringExtra("jumpLink");
            cost = getIntent().getStringExtra("cost");
            jumpLinkUrl = getIntent().getStringExtra("jumpLinkUrl");
            tvContractNum.setText(contractNumber);
            tvPosition.setText(advertisedPlaceName);
            tvPicSize.setText(imgWh);
            // jumpLink "1" marks the has-link option with drawableSelected and "0" marks the
            // no-link option; any other value leaves both drawables as they were. "1" also makes
            // the link required on submit.
            switch (jumpLink) {
                case "0":
                    tvHas.setCompoundDrawables(drawableNormal, null, null, null);
                    tvNone.setCompoundDrawables(drawableSelected, null, null, null);
                    break;
                case "1":
                    tvHas.setCompoundDrawables(drawableSelected, null, null, null);
                    tvNone.setCompoundDrawables(drawableNormal, null, null, null);
                    break;
            }
            tvAdCost.setText(cost);
            etHref.setText(jumpLinkUrl);
        }
    }

    /**
     * Loads the ad already attached to this contract so it can be edited.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("contractInfoId", id);
        OkHttpUtils.get().url("http://www.ad-service.example/app_contractInfo/doGetAdvertisedByContractInfoId")
                .params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                InfoAdvDetailBean infoAdvDetailBean = gson.fromJson(response, InfoAdvDetailBean.class);
                // Success is decided by comparing the response code with respCode; otherwise the
                // server's message is shown and nothing is filled.
                if (infoAdvDetailBean.getHead().getRespCode().equals(respCode)) {
                    InfoAdvDetailBean.BodyBean.AdvertisedBean advertised = infoAdvDetailBean.getBody().getAdvertised();
                    advId = advertised.getId();
                    String title = advertised.getTitle();
                    imgUrl = advertised.getImgUrl();
                    String jumpLinkUrl = advertised.getJumpLinkUrl();
                    etAdvTitle.setText(title);
                    etHref.setText(jumpLinkUrl);
                    if (piclist != null) {
                        piclist.clear();
                    }
                    // A non-empty stored URL becomes a type 2 entry, so submitting without picking
                    // a new image skips the upload and reuses imgUrl; an empty URL leaves the grid
                    // empty and the at-least-one-image check blocks submit.
                    if (!"".equals(imgUrl)) {
                        PicTypeBean picTypeBean = new PicTypeBean();
                        picTypeBean.setUrl(imgUrl);
                        picTypeBean.setType(2);
                        piclist.add(picTypeBean);
                        mList.add(imgUrl);
                        picadapter.notifyDataSetChanged();
                    }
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
                String trim = etHref.getText().toString().trim();
                // The link is required only when the contract's jumpLink is "1"; otherwise an
                // empty link is sent as it is.
                if ("1".equals(jumpLink) && "".equals(trim)) {
                    ToastUtil.showToast(context, "链接不能为空");
                    return;
                }
                if (mList.size() == 0) {
                    ToastUtil.showToast(context, "至少上传一张图片");
                    return;
                }
                String advtitle = etAdvTitle.getText().toString().trim();
                if ("".equals(advtitle)) {
                    ToastUtil.showToast(context, "标题不能为空");
                    return;
                }
                // Only the first entry's type is checked; piclist is always rebuilt together with
                // mList in the pick and load paths, so the non-empty check above means this entry
                // exists.
                PicTypeBean picTypeBean = piclist.get(0);
                type = picTypeBean.getType();
                // tag 1 always uploads first; tag 2 uploads only when the image was newly picked
                // (type 1) and otherwise saves at once with the stored URL, e.g. tag 2 with type 2
                // goes straight to againPublish.
                if (tag == 1) {
                    uploadFile();
                } else if (tag == 2) {
                    if (type == 1) {
                        uploadFile();
                    } else if (type == 2) {
                        againPublish();
                    }
                }
                break;
        }
    }

    private void getPictoken() {
        OkHttpUtils.get().url("http://www.ad-service.example/app_QiNiuToken/doGetTokenForImage").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The token is stored only when the response code equals this literal; otherwise
                // uptoken keeps its previous value.
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    uptoken = (String) baseBean.getBody();
                }
            }
        });
    }

    /**
     * Starts one upload per entry in mList; the completions decide when publishing begins.
     */
    private void uploadFile() {
        uploadpicList.clear();
        for (int i = 0; i < mList.size(); i++) {
            // The storage key is "advertised/" plus a dash-free random UUID plus the extension
            // from the last dot of the path, e.g. "/sdcard/p.jpg" gives "advertised/<uuid>.jpg".
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            String suffix = mList.get(i);
            String substring = suffix.substring(suffix.lastIndexOf("."), suffix.length());
            String key = "advertised/" + uuid + substring;
            Suffixlist.add(substring);
            // put runs asynchronously, so the completions of several uploads can arrive in any
            // order.
            uploadManager.put(mList.get(i), key, uptoken, new UpCompletionHandler() {
                @Override
                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                    if (responseInfo.isOK()) {
                        try {
                            // The name used by the publish calls is read from the upload response
                            // body, not the key built above.
                            String fileName = jsonObject.getString("fileName");
                            uploadpicList.add(fileName);
                            // Only the completion that brings the count up to mList.size()
                            // publishes; a failed upload shows a toast and is never counted, so
                            // nothing is published in that round.
                            if (uploadpicList.size() == mList.size()) {
                                if (tag == 1) {
                                    gotoPublish();
                                } else if (tag == 2) {
                                    againPublish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(context, "图片上传失败");
                    }
                }
            }, null);
        }
    }

    private void gotoPublish() {
        String jumpLinkUrl = etHref.getText().toString().trim();
        // All uploaded file names are joined into one string by MathUtils.ListToString2 and sent
        // as imgUrl.
        String imgUrl = MathUtils.ListToString2(uploadpicList);
        String advTitle = etAdvTitle.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        params.put("contractId", id);
        params.put("jumpLinkUrl", jumpLinkUrl);
        params.put("imgUrl", imgUrl);
        // New ads are always sent with auditStatus "0"; the edit call sends the same value.
        params.put("auditStatus", "0");
        params.put("title", advTitle);
        OkHttpUtils.get().url("http://www.ad-service.example/app_contractInfo/doAddAdvertised")
                .params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    if (head.getString("respCode").equals(respCode)) {
                        ToastUtil.showToast(context, head.getString("respContent"));
                        Intent intent = new Intent();
                        // On success the launching activity receives RESULT_OK and this screen
                        // closes; on failure the server's message is shown and the screen stays
                        // open.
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
     * Saves edits to the ad advId; it runs either straight from submit or after the new image
     * finishes uploading.
     */
    private void againPublish() {
        String advtitle = etAdvTitle.getText().toString().trim();
        String href = etHref.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("id", advId);
        params.put("contractId", id);
        params.put("title", advtitle);
        params.put("jumpLinkUrl", href);
        // type 1 means a new image was uploaded, so the first returned file name is sent; type 2
        // resends the stored URL from getData.
        if (type == 1) {
            params.put("imgUrl", uploadpicList.get(0));
        } else if (type == 2) {
            params.put("imgUrl", imgUrl);
        }
        params.put("auditStatus", "0");
        OkHttpUtils.get().url("http://www.ad-service.example/app_contractInfo/doEditAdvertised")
                .params(params).build().execute(new BaseCallback(context) {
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

/*
 * Lets the user file an after-sales refund or return for an order and attach up to nine photos.
 * onCreate starts two GET requests: one for an upload token and one for the list of return
 * reasons. It also reads the order id, type and orderProductId from the Intent and then POSTs for
 * the maximum refundable amount. Submitting checks the chosen reason, the amount against that
 * maximum and the explanation. If there are photos, they are uploaded first with the Qiniu
 * UploadManager using the fetched token, and once every upload has succeeded commitService POSTs
 * the request. Both popups share the popupWindow field, and the reason-name-to-code map built in
 * showPop is read back in commitService.
 */
package com.raldetix.ast.ui.my.activity.order;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.bean.ReturnResonBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.ui.study.adapter.MyGlideAdapter;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后服务
 */

public class SaleServiceActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.et_pay)
    EditText etPay;
    @BindView(R.id.tv_most)
    TextView tvMost;
    @BindView(R.id.rb_type)
    RadioButton rbType;
    @BindView(R.id.et_explain)
    EditText etExplain;
    @BindView(R.id.pb1)
    ProgressBar pb1;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.mgv_select_pic)
    MyGridView mgvSelectPic;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    /**
     * Return type from the Intent: 1 labels the radio button as a refund and any other value as a
     * return. It is sent unchanged as returnType.
     */
    private int type;
    /**
     * Holds whichever popup was shown last, either the photo-source sheet or the reason list, so
     * dismiss calls act on the most recent one.
     */
    private PopupWindow popupWindow;
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * 存放选择的照片路径数据
     */
    private List<String> mList = new ArrayList<>();
    /**
     * 七牛云图片的上传管理
     */
    private UploadManager uploadManager;
    private MyGlideAdapter picadapter;
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 上传图片裁剪的位置
     */
    private int cropPos;
    /**
     * 七牛云的上传Toker
     */
    private String uptoken;
    /**
     * Order id from the Intent. It is sent as orderId to the max-money request and as id in the
     * submit.
     */
    private String id;
    /**
     * Maps each reason name to its code. It is rebuilt on every pick in showPop and stays null
     * until the user picks a reason.
     */
    private Map<String, String> map;
    /**
     * Set only by getRefund's success response. While it is null or empty the submit check treats
     * the maximum as 0.
     */
    private String maxReturnMoney;
    private String orderProductId;
    /**
     * Server file names collected as uploads complete. It is cleared at the start of each
     * uploadFile run, and its size reaching mList.size() is what triggers the submit.
     */
    List<String> uploadpicList = new ArrayList<>();
    private List<String> suffixlist = new ArrayList<>();
    private static final int REQUEST_CODE = 0; // 请求码
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    /**
     * Reasons loaded by returnReson. The same list instance backs the adapter in showPop, so a
     * popup opened before the response arrives shows no entries.
     */
    List<ReturnResonBean.BodyBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_service);
        ButterKnife.bind(this);
        // initData must run first, because it creates the UploadManager and sets the title before
        // anything else uses them.
        initData();
        getPictoken();
        setAdapter();
        // getIntentData reads id and orderProductId before calling getRefund, which sends them.
        getIntentData();
        returnReson();
    }

    private void initData() {
        mPermissionsChecker = new PermissionsChecker(this);
        uploadManager = new UploadManager();
        tvTitle.setText("申请售后");
    }

    private void setAdapter() {
        // The adapter shares mList, so adding or removing paths followed by notifyDataSetChanged
        // is all it takes to refresh the grid.
        picadapter = new MyGlideAdapter(this, 9, mList);
        mgvSelectPic.setAdapter(picadapter);
        mgvSelectPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the item right after the chosen photos opens the source sheet, and
                // only while the grid's count is below 10. Taps on existing photos do nothing
                // here.
                int count = mgvSelectPic.getCount();
                if (position == mList.size()) {
                    if (count < 10) {
                        showPopupWindow();
                    } else {
                        ToastUtil.showToast(context, "图片最多不能超过九张");
                    }
                }
            }
        });
    }

    /**
     * The "mostDiscount" extra is read but not kept. orderProductId is optional, and getRefund and
     * commitService add it only when it is non-empty.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            type = getIntent().getIntExtra("type", 0);
            getIntent().getStringExtra("mostDiscount");
            orderProductId = getIntent().getStringExtra("orderProductId");
            getRefund();
            if (type == 1) {
                rbType.setText("申请退款");
            } else {
                rbType.setText("申请退货");
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_photograph://拍照
                    // If any of the camera or storage permissions is missing, PermissionsActivity
                    // opens and the sheet stays up. The camera or gallery opens only once all
                    // permissions are granted.
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_album://选择相册
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        // Caps the selection so the grid stays within limit. For example, a grid
                        // count of 4 allows 10 - 4 = 6 more picks.
                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 10 - mgvSelectPic.getCount(), galleryBack);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.ll_cancle_layout://关闭按钮
                    popupWindow.dismiss();
                    break;
            }
        }
    };
    /*
         * GalleryFinal的回调
         */
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {

        // Every result path is appended to mList, or replaces an existing entry, and the grid is
        // then refreshed once. An empty result list would throw on get(0) in the camera and crop
        // cases.
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    // The camera returns a single photo, so only the first result is taken.
                    mList.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo s : resultList) {
                        mList.add(s.getPhotoPath());
                    }
                    break;
                case REQUEST_CODE_CROP:
                    // Removing and then re-inserting at cropPos keeps the cropped image in the
                    // same grid slot as the original.
                    mList.remove(cropPos);//移除裁剪序号的位置图片
                    mList.add(cropPos, resultList.get(0).getPhotoPath());//替换裁剪的图片
                    break;
            }
            picadapter.notifyDataSetChanged();
        }

        // Failures from GalleryFinal are ignored, so mList and the grid stay as they were.
        @Override
        public void onHanlderFailure(int i, String s) {

        }
    };

    /**
     * 选择拍照或相册的底部弹窗
     */
    private void showPopupWindow() {
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView takephoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);
        takephoto.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);
        // The 200 passed here is overridden on the next lines. The sheet ends up full width with
        // height fitted to its content.
        popupWindow = new PopupWindow(pop, 200, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // The sheet is anchored to the bottom of the screen, and the window is dimmed to 0.7
        // alpha. The dismiss listener puts it back to 1.
        popupWindow.showAtLocation((View) findViewById(R.id.mgv_select_pic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_submit, R.id.ll_reason})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit:
                // If the reason text still equals the prompt, no reason was picked in showPop.
                // Checking this first also guarantees that map has been built before commitService
                // reads it.
                if ("请选择退款原因".equals(tvReason.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请选择退款原因");
                    return;
                }
                String pay = etPay.getText().toString().trim();
                if ("".equals(pay)) {
                    ToastUtil.showToast(context, "退款金额不能为空");
                } else {
                    double v;
                    try {
                        // A value that cannot be parsed, such as "12a", shows a format toast and
                        // stops the submit.
                        v = Double.parseDouble(pay);
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(context, "退款金额格式不正确");
                        return;
                    }
                    double v1;
                    // Example: a maximum of "50" with an input of 60 is rejected with "不能大于50元",
                    // and an input of 50 passes. If getRefund has not answered yet, the maximum is
                    // 0, so any positive amount is rejected.
                    if (maxReturnMoney != null && !"".equals(maxReturnMoney)) {
                        v1 = Double.parseDouble(maxReturnMoney);
                    } else {
                        v1 = 0;
                    }

                    if (v > v1) {
                        ToastUtil.showToast(context, "退款金额不能大于" + maxReturnMoney + "元");
                    } else {
                        String explain = etExplain.getText().toString().trim();
                        if ("".equals(explain)) {
                            ToastUtil.showToast(context, "请填写退款原因");
                            return;
                        }
                        // With no photos the request is submitted at once without file names.
                        // Otherwise uploadFile submits only after every upload has succeeded.
                        if (mList.size() == 0 || mList == null) {
                            commitService(false);
                        } else {
                            uploadFile();
                        }
                    }
                }
                break;
            case R.id.ll_reason:
                showPop();
                break;
        }
    }

    /**
     * 七牛云上传
     */
    private void uploadFile() {
        uploadpicList.clear();
        for (int i = 0; i < mList.size(); i++) {
            // Each upload key is "order/" followed by a dash-free UUID and the local file's
            // extension, so keys do not collide across photos.
            final String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            String suffix = mList.get(i);
            // The local path must contain a dot. For example, "/sdcard/a.jpg" yields ".jpg"; a
            // path without a dot makes lastIndexOf return -1 and substring throw.
            String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());
            //存储的路径 自定义
            final String key = "order/" + uuid + q;
            suffixlist.add(q);
            // Uploads run concurrently, and their callbacks can arrive in any order. uptoken must
            // already have been set by getPictoken.
            uploadManager.put(mList.get(i), key, uptoken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        try {
                            String fileName = response.getString("fileName");
                            uploadpicList.add(fileName);
                            // The submit fires only when the last successful upload brings the
                            // count up to mList.size(). A single failure shows a toast, and the
                            // request is never sent for that attempt.
                            if (uploadpicList.size() == mList.size()) {
                                commitService(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(context, "图片上传失败");
                    }
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    pb1.setVisibility(View.VISIBLE);
                    // Scales the progress fraction to thousandths, so 0.25 becomes 250. The bar
                    // hides once a callback reports exactly 1000.
                    int i = (int) (percent * 1000);
                    pb1.setProgress(i);
                    if (i == 1000) {
                        pb1.setVisibility(View.GONE);
                    }
                }
            }, null));
        }
    }

    private void getPictoken() {
        OkHttpUtils.get()
                .url("http://www.shop.example/app_QiNiuToken/doGetTokenForImage")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // respCode is the value inherited from BaseCallback. If the server returns
                        // any other head code, uptoken stays null.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            uptoken = (String) baseBean.getBody();
                        }
                    }
                });
    }

    private void returnReson() {
        OkHttpUtils.get().url("http://www.shop.example/app_order/doGetReturnReasons").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The response is parsed twice: first as BaseBean to check the head, then as
                // ReturnResonBean for the typed reason list. Successful reasons are appended to
                // list.
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    ReturnResonBean returnResonBean = gson.fromJson(response, ReturnResonBean.class);
                    List<ReturnResonBean.BodyBean> body = returnResonBean.getBody();
                    list.addAll(body);
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    showtoast(respContent);
                }
            }
        });
    }

    private void showPop() {
        View mV = LayoutInflater.from(context).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView popupLv = (ListView) mV.findViewById(R.id.popup_lv);
        // Reuses the item_address row layout, showing only each reason's name in tv_item.
        CommonAdapter<ReturnResonBean.BodyBean> adapter = new CommonAdapter<ReturnResonBean.BodyBean>(context, list, R.layout.item_address) {
            @Override
            public void convert(ViewHolder holder, ReturnResonBean.BodyBean bodyBean) {
                TextView tv_item = holder.getView(R.id.tv_item);
                tv_item.setText(bodyBean.getName());
            }
        };
        popupLv.setAdapter(adapter);
        popupWindow.setFocusable(true);
        popupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped reason's name becomes the reason text. The name-to-code map is
                // rebuilt from the whole list; if two reasons share a name, the later one's code
                // wins.
                String name = list.get(position).getName();
                map = new HashMap<>();
                for (int i = 0; i < list.size(); i++) {
                    String name1 = list.get(i).getName();
                    String code1 = list.get(i).getCode();
                    map.put(name1, code1);
                }
                tvReason.setText(name);
                popupWindow.dismiss();
            }
        });
        // The transparent background drawable and the 0.5 dim are set before the popup is shown,
        // and the dismiss listener restores full brightness.
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(llReason, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(SaleServiceActivity.this, 1f);
            }
        });
    }

    /**
     * Sets the window alpha and enables FLAG_DIM_BEHIND. A value of 1f restores the normal look,
     * but the flag stays set.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    private void commitService(boolean isUpload) {
        String reason = tvReason.getText().toString().trim();
        String pay = etPay.getText().toString().trim();
        String explain = etExplain.getText().toString().trim();
        // Built from uploadpicList by MathUtils.ListToString2. It is sent as returnFileName only
        // when isUpload is true.
        String picPath = MathUtils.ListToString2(uploadpicList);
        // Looks up the code for the reason's display name. This relies on map having been filled
        // when the reason was picked.
        String resonCode = map.get(reason);
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("id", id);
        params.put("returnType", type + "");
        params.put("returnReason", resonCode);
        params.put("returnFee", pay);
        params.put("returnDetail", explain);
        if (isUpload) {
            params.put("returnFileName", picPath);
        }
        if (orderProductId != null && !"".equals(orderProductId)) {
            params.put("orderProductId", orderProductId);
        }
        OkHttpUtils.post().url("http://www.shop.example/app_order/doMyOrderReturn2").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // A head code of "0000000" opens MyOrder2Activity with a success toast. Any other
                // code shows the server's message. Both paths close this page.
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    ToastUtil.showToast(context, "申请成功");
                    Intent intent = new Intent(context, MyOrder2Activity.class);
                    startActivity(intent);
                    finish();
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                    finish();
                }
            }
        });
    }

    /**
     * Depends on id and orderProductId already having been read in getIntentData, since both go
     * into the request.
     */
    private void getRefund() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", id);
        params.put("userId", getUserId_2());
        if (orderProductId != null && !"".equals(orderProductId)) {
            params.put("orderProductId", orderProductId);
        }
        OkHttpUtils.post().url("http://www.shop.example/app_order/doGetMaxReturnMoney").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    String respCode = head.getString("respCode");
                    // On success the maximum is stored for the submit check and displayed, for
                    // example "最多50". On failure the server's message is shown, and a malformed
                    // body is only logged.
                    if ("0000000".equals(respCode)) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        maxReturnMoney = body.getString("maxReturnMoney");
                        tvMost.setText(String.format("最多%s", maxReturnMoney));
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
}

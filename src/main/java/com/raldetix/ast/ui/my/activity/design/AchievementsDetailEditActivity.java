/*
 * Edits an existing design result: it loads the record by productId, shows up to five main images
 * in a list (the first one as the cover) and up to five detail images in a grid, and lets the user
 * change the name, intro and two-level category before saving. Images added on the device are
 * tagged (type 2 in list, file name "1" in detailImages) so that on save only those go to Qiniu.
 * Main images upload first, then detail images, and saveUpdate sends the edit request only after
 * every upload in both batches has succeeded. The upload token, the big-category rows and the
 * record itself are fetched asynchronously from onCreate. The chosen big and small category ids
 * are kept in parentId and smallId. Both image adapters hold the activity's own lists, so every
 * callback changes those lists and then calls notifyDataSetChanged.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.bean.AchievementImgsBean;
import com.raldetix.ast.ui.my.bean.BigCategoryBean;
import com.raldetix.ast.ui.my.bean.DesignDetailBean;
import com.raldetix.ast.ui.my.bean.PicUploadBean;
import com.raldetix.ast.ui.my.bean.SmallCategoryBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.raldetix.ast.view.ScrollListView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is shared across network callbacks, GalleryFinal callbacks and adapter click
 * listeners, all of which run against the same lists and fields below.
 */
public class AchievementsDetailEditActivity extends BaseActivity {

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;
    @BindView(R.id.iv_firest)
    ImageView ivFirest;
    @BindView(R.id.lv_achievements_pic)
    ScrollListView lvAchievementsPic;
    @BindView(R.id.gv_achievement)
    MyGridView gvAchievement;
    private static final int REQUEST_CODE = 0;
    /**
     * Adapter over list; it is created once in setAdapter2 and refreshed by every change to list.
     */
    private ScrollListAdapter scrollListAdapter;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_print)
    TextView tvPrint;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.et_achievements_name)
    EditText etAchievementsName;
    @BindView(R.id.et_introduction)
    EditText etIntroduction;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;
    @BindView(R.id.rl_specifications)
    RelativeLayout rlSpecifications;
    @BindView(R.id.pb2)
    ProgressBar pb2;

    /**
     * productId comes from the launching intent; mainId comes from the detail response and is sent
     * back as "id" when saving.
     */
    private String productId, mainId;
    /**
     * Main images in display order; type 1 marks a server image or one already uploaded, type 2
     * marks a local path not yet uploaded.
     */
    private List<DesignDetailBean.BodyBean.ProductImagesBean> list = new ArrayList<>();
    /**
     * Scratch list of local paths, reused both by galleryBack for freshly picked photos and by
     * uploadFile for the type-2 paths awaiting upload.
     */
    private List<String> piclist = new ArrayList<>();
    /**
     * Paths picked for the detail grid, rebuilt on each galleryBack2 result.
     */
    private List<String> piclist2 = new ArrayList<>();
    private List<BigCategoryBean.BodyBean.RowsBean> biglist = new ArrayList<>();
    private List<SmallCategoryBean.BodyBean.RowsBean> smalllist = new ArrayList<>();
    /**
     * Receives the extension of every file sent to Qiniu in either upload phase.
     */
    private List<String> suffixlist = new ArrayList<>();
    /**
     * Server file names returned by both upload phases; its size is compared with piclist to
     * detect that the main-image phase has finished.
     */
    List<String> uploadpicList = new ArrayList<>();
    /**
     * Type-1 main images turned into PicUploadBean by saveUpdate; entry 0 becomes the subject
     * picture and the rest are joined into the image parameters.
     */
    List<PicUploadBean> mlist = new ArrayList<>();
    /**
     * Beans appended to list by successful uploads, remembered so that the next uploadFile call
     * can take them out of list before uploading again.
     */
    private List<DesignDetailBean.BodyBean.ProductImagesBean> uploadedList = new ArrayList<>();
    /**
     * Detail grid entries; a file name of "0" means filePath is a server URL, and "1" means it is
     * a local path still to upload.
     */
    private List<AchievementImgsBean> detailImages = new ArrayList<>();
    /**
     * Local detail paths selected for upload by uploadFile2.
     */
    private List<String> detailImages2 = new ArrayList<>();
    /**
     * Server names of uploaded detail images, in the order the uploads completed; reaching the
     * size of detailImages2 triggers saveUpdate.
     */
    private List<String> detailImages1 = new ArrayList<>();
    /**
     * Payload rebuilt by saveUpdate and serialized as imagesStr.
     */
    private List<AchievementImgsBean> detailImages3 = new ArrayList<>();
    /**
     * Index that a REQUEST_CODE_CROP result replaces in piclist or piclist2.
     */
    private int cropPos;
    private MyGlideAdapter myGlideAdapter;
    /**
     * Selected big category id, set from the detail response or from popBigCategory; it is
     * required for the small-category query and for saving.
     */
    private String parentId;
    private String bigCategoryName;
    private String smallCategoryName;
    /**
     * Selected small category id; it is reset to "" whenever the big category changes, so
     * judgmentCon forces a new choice.
     */
    private String smallId;
    private String achievementsName;
    private String bigType;
    private String smallType;
    private String introduction;

    /**
     * Created in initData and shared by both upload phases.
     */
    private UploadManager uploadManager;
    /**
     * Filled asynchronously by getPictoken; each upload uses whatever value is present when save
     * is tapped.
     */
    private String uptoken;
    /**
     * One field is reused for the photo chooser and both category popups, so listeners always
     * dismiss the popup most recently shown.
     */
    private PopupWindow popupWindow;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Request codes handed to GalleryFinal and switched on in galleryBack and galleryBack2 to tell
     * a camera shot from an album pick or a crop.
     */
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    /**
     * Detail image count captured when the grid's add slot is tapped; the album may then pick at
     * most 5 - picnum more.
     */
    int picnum = 0;
    /**
     * Main image count captured when the list's add slot is tapped, used the same way by
     * clickListener.
     */
    int picnum2 = 0;
    /**
     * Camera and storage permissions checked before the camera is opened.
     */
    static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements_detail_edit);
        ButterKnife.bind(this);

        // initData must run first because the uploader and permission checker it creates are used
        // by later steps; the adapters are attached before getData so its response has adapters to
        // notify.
        initData();
        getPictoken();
        setAdapter2();
        setAdapter3();
        getIntentData();
        bigCategory();
    }

    /**
     * Creates the Qiniu uploader and the permission checker once per activity.
     */
    private void initData() {
        uploadManager = new UploadManager();
        mPermissionsChecker = new PermissionsChecker(this);
    }

    /**
     * 获取传入数据
     */
    private void getIntentData() {
        // The detail request is sent only when an intent is present; productId may still be null
        // if the extra is absent.
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");
            getData();
        }
    }

    /**
     * Click dispatch for back, save and the two category rows.
     */
    @OnClick({R.id.ll_back, R.id.tv_save, R.id.rl_type, R.id.rl_specifications})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_save:
                judgmentCon();
                break;
            case R.id.rl_type:
                popBigCategory();
                break;
            case R.id.rl_specifications:
                // Only an empty id blocks the small-category lookup; a null parentId, before the
                // detail response or a pick, goes on to smallCategory.
                if ("".equals(parentId)) {
                    ToastUtil.showToast(context, "请先选择大分类");
                } else {
                    smallCategory();
                }
                break;
        }
    }

    /**
     * 判断必填项
     */
    private void judgmentCon() {
        // The trimmed form values are stored in fields because saveUpdate reads them later, after
        // the asynchronous uploads finish.
        achievementsName = etAchievementsName.getText().toString().trim();
        bigType = tvType.getText().toString().trim();
        smallType = tvSpecifications.getText().toString().trim();
        introduction = etIntroduction.getText().toString().trim();
        // Checks run in a fixed order and only the first missing item is reported; the last check
        // requires at least one main image in list.
        if ("".equals(achievementsName)) {
            ToastUtil.showToast(context, "成果名称不能为空");
        } else if ("".equals(introduction)) {
            ToastUtil.showToast(context, "成果详情不能为空");
        } else if ("".equals(parentId)) {
            ToastUtil.showToast(context, "大分类不能为空");
        } else if ("".equals(smallId)) {
            ToastUtil.showToast(context, "小分类不能为空");
        } else if (list.size() == 0) {
            ToastUtil.showToast(context, "至少上传一张图片");
        } else {
            // All checks passed; the upload chain ends in saveUpdate.
            uploadFile();
        }
    }

    /**
     * 列表adapter
     */
    private void setAdapter2() {
        // Five is the slot limit; the adapter adds a trailing add slot until list holds five
        // images.
        scrollListAdapter = new ScrollListAdapter(context, 5, list);
        lvAchievementsPic.setAdapter(scrollListAdapter);
        lvAchievementsPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trailing add slot has no bean behind it, so a click on it is ignored here;
                // that slot's image view has its own listener.
                if (position >= list.size()) {
                    return;
                }
                DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = list.get(position);
                String productImagePath = productImagesBean.getProductImagePath();
                // Tapping a thumbnail previews it in the large cover view.
                Picasso.with(context).load(productImagePath).into(ivFirest);
            }
        });
    }

    /**
     * 网格adapter
     */
    private void setAdapter3() {
        // Same five-slot limit for the detail grid, which is backed by detailImages.
        myGlideAdapter = new MyGlideAdapter(context, 5, detailImages);
        gvAchievement.setAdapter(myGlideAdapter);
    }

    /**
     * 成果设计详情
     */
    private void getData() {
        // Query for one record by productId; isStore is always "0".
        Map<String, String> params = new HashMap<>(5);
        params.put("productId", productId);
        // userId is added only when it is both non-null and non-empty.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            params.put("userId", getUserId_2());
        }
        params.put("isStore", "0");
        OkHttpUtils.get().url("http://www.design-portal.example/app_designResult/designResultDetail").params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The body is parsed as DesignDetailBean only when the head code matches respCode
                // and isBean accepts the body; otherwise the server's respContent is shown.
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    DesignDetailBean designDetailBean = gson.fromJson(response, DesignDetailBean.class);
                    DesignDetailBean.BodyBean body = designDetailBean.getBody();

                    mainId = body.getId();// 因为修改成果时需要传主键id

                    List<DesignDetailBean.BodyBean.ProductImagesBean> productImages = body.getProductImages();
                    // Every server image is marked type 1, so uploadFile skips it and saveUpdate
                    // submits it as it is.
                    for (int i = 0; i < productImages.size(); i++) {
                        productImages.get(i).setType(1);
                    }
                    // Loaded images go first in list, ahead of anything the user adds afterwards.
                    list.addAll(productImages);

                    // The first server image, when it has a non-empty path, is shown as the cover.
                    if (productImages != null && productImages.size() > 0) {
                        DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = productImages.get(0);
                        String productImagePath = productImagesBean.getProductImagePath();
                        if (productImagePath != null && !"".equals(productImagePath)) {
                            Picasso.with(context).load(productImagePath).into(ivFirest);
                        }
                    }
                    scrollListAdapter.notifyDataSetChanged();

                    // Each detail URL is wrapped in a bean tagged as a server image, so
                    // uploadFile2 will not upload it again.
                    if (body.getDetailImages().size() != 0) {
                        for (int i = 0; i < body.getDetailImages().size(); i++) {
                            AchievementImgsBean achievementImgsBean = new AchievementImgsBean();
                            achievementImgsBean.setFilePath(body.getDetailImages().get(i));
                            // 0代表是网络图片，1代表用户添加的图片
                            achievementImgsBean.setFileName("0");
                            detailImages.add(achievementImgsBean);
                        }
                        myGlideAdapter.notifyDataSetChanged();
                    }
                    String name = body.getName();
                    etAchievementsName.setText(name);
                    String intro = body.getIntro();
                    // An empty intro leaves the field as it is; empty category names fall back to
                    // placeholder labels.
                    if (!"".equals(intro)) {
                        etIntroduction.setText(intro);
                    }
                    bigCategoryName = body.getBigCategoryName();
                    if (!"".equals(bigCategoryName)) {
                        tvType.setText(bigCategoryName);
                    } else {
                        tvType.setText("大分类");
                    }
                    // The ids, not the displayed names, are what judgmentCon checks and saveUpdate
                    // sends.
                    parentId = body.getBigCategory();
                    smallCategoryName = body.getSmallCategoryName();
                    if (!"".equals(smallCategoryName)) {
                        tvSpecifications.setText(smallCategoryName);
                    } else {
                        tvSpecifications.setText("小分类");
                    }
                    smallId = body.getSmallCategory();

                    // Price is display only and is not part of the save request; an empty price is
                    // shown as "0.0".
                    String price = body.getPrice();
                    tvPrice.setText(price);
                    if (!"".equals(price)) {
                        tvPrice.setText(price);
                    } else {
                        tvPrice.setText("0.0");
                    }
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }

    /**
     * 弹出框
     */
    private void showPopupWindow(int tag) {
        // Builds the camera/album chooser; tag 2 wires it to clickListener2 so the results go to
        // the detail grid, and any other tag goes to the main list.
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView takePhoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);
        if (tag == 2) {
            takePhoto.setOnClickListener(clickListener2);
            album.setOnClickListener(clickListener2);
            llCancel.setOnClickListener(clickListener2);
        } else {
            takePhoto.setOnClickListener(clickListener);
            album.setOnClickListener(clickListener);
            llCancel.setOnClickListener(clickListener);
        }
        // The width of 200 passed here is replaced at once by full width and wrap height.
        popupWindow = new PopupWindow(pop, 200, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // Anchored at the bottom centre of the window that contains the main-image list.
        popupWindow.showAtLocation((View) findViewById(R.id.lv_achievements_pic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The activity window is dimmed to 0.7 alpha while the chooser is open and restored to 1.0
        // when it is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Opens PermissionsActivity for the camera and storage permissions with request code 0.
     */
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, 0, PERMISSIONS);
    }

    /**
     * Chooser actions for the main-image list.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_photograph:
                    // With a permission missing, the chooser stays open and the permission screen
                    // opens instead of the camera.
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                        return;
                    }
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                    popupWindow.dismiss();
                    break;
                case R.id.tv_album:
                    // The album limit is whatever space is left, e.g. with 3 main images picnum2
                    // is 3, so at most 2 more can be picked.
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 5 - picnum2, galleryBack);
                    popupWindow.dismiss();
                    break;
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
            }
        }
    };
    /**
     * Chooser actions for the detail grid; it differs from clickListener only in its callback and
     * in using picnum.
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_photograph:
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                        return;
                    }
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack2);
                    popupWindow.dismiss();
                    break;
                case R.id.tv_album:
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 5 - picnum, galleryBack2);
                    popupWindow.dismiss();
                    break;
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
            }
        }
    };
    // 相机回调
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // piclist is cleared on every result, so only the newly returned paths are appended
            // below.
            if (!"".equals(piclist)) {
                piclist.clear();
            }
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    piclist.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo info : resultList) {
                        piclist.add(info.getPhotoPath());
                    }
                    break;
                case REQUEST_CODE_CROP:
                    // A crop result replaces the path at cropPos in place instead of appending.
                    piclist.remove(cropPos);
                    piclist.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
            }
            // Each new path is appended to list as a type-2 bean; e.g. 2 existing images plus 2
            // picked gives 4 entries, and the add slot moves to position 4.
            for (int i = 0; i < piclist.size(); i++) {
                String s = piclist.get(i);
                DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = new DesignDetailBean.BodyBean.ProductImagesBean();
                productImagesBean.setProductImagePath(s);
                // type参数 1代表网络数据，2代表本地添加的数据
                productImagesBean.setType(2);
                list.add(productImagesBean);
            }
            scrollListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };
    /**
     * Same flow for the detail grid: new paths become beans tagged "1" and are appended to
     * detailImages.
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack2 = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // The previous batch is cleared so that only this result is appended to detailImages.
            if (piclist2.size() != 0) {
                piclist2.clear();
            }
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    piclist2.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo info : resultList) {
                        piclist2.add(info.getPhotoPath());
                    }
                    break;
                case REQUEST_CODE_CROP:
                    piclist2.remove(cropPos);
                    piclist2.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
            }
            for (int i = 0; i < piclist2.size(); i++) {
                AchievementImgsBean achievementImgsBean = new AchievementImgsBean();
                achievementImgsBean.setFilePath(piclist2.get(i));
                // 0代表是网络图片，1代表用户添加的图片
                achievementImgsBean.setFileName("1");
                detailImages.add(achievementImgsBean);
            }
            myGlideAdapter.notifyDataSetChanged();
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * 列表上传图片
     */
    private class ScrollListAdapter extends BaseAdapter {
        private int num;
        private List<DesignDetailBean.BodyBean.ProductImagesBean> picPathList;
        private Context context;

        public ScrollListAdapter(Context context, int num, List<DesignDetailBean.BodyBean.ProductImagesBean> picPathList) {
            this.context = context;
            this.num = num;
            this.picPathList = picPathList;
        }

        @Override
        public int getCount() {
            // With num 5: 3 images give 4 rows (3 thumbnails and the add slot), and 5 images give
            // exactly 5 rows with no add slot.
            return picPathList.size() == num ? num : picPathList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == num - 1 ? null : picPathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pic, null);
            }
            ImageView pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            ImageView delete = (ImageView) convertView.findViewById(R.id.iv_del);
            // The row one past the last image is the add slot; its delete icon is hidden.
            if (position == picPathList.size()) {
                pic.setImageResource(R.drawable.add_pic_selector);
                delete.setVisibility(View.GONE);

                if (position == num) {
                    pic.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                }
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current count is recorded before the chooser opens so clickListener
                        // can cap the album pick; at 5 images a toast is shown instead.
                        picnum2 = picPathList.size();
                        if (picPathList.size() == 5) {
                            ToastUtil.showToast(context, "图片最多上传5张");
                        } else {
                            showPopupWindow(1);
                        }
                    }
                });
            } else {
                DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = picPathList.get(position);
                String path = productImagesBean.getProductImagePath();
                // Beans created by uploadFile carry only fileName and originName, so a null path
                // shows a blank image.
                if (path == null) {
                    pic.setImageDrawable(null);
                } else if (path.startsWith("http://")) {
                    Picasso.with(context).load(path).into(pic);
                } else {
                    Picasso.with(context).load("file:" + path).into(pic);
                }
            }
            // Deleting removes the bean itself from list, so a removed local image is never
            // uploaded and a removed server image is left out of the save.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(position) != null) {
                        DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = list.get(position);
                        list.remove(productImagesBean);
                        scrollListAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Grid counterpart of ScrollListAdapter over detailImages, loading with Glide instead of
     * Picasso.
     */
    public class MyGlideAdapter extends BaseAdapter {
        private int num;
        private List<AchievementImgsBean> picPathList;
        private Context context;

        public MyGlideAdapter(Context context, int num, List<AchievementImgsBean> picPathList) {
            this.context = context;
            this.num = num;
            this.picPathList = picPathList;
        }

        @Override
        public int getCount() {
            // Same count rule as the list: images plus one add slot, capped at num.
            return picPathList.size() == num ? num : picPathList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == num - 1 ? null : picPathList.get(position).getFilePath();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pic3, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_task_add);
            ImageView delete = (ImageView) convertView.findViewById(R.id.iv_del);
            // The add slot for the grid, handled like the one in the list.
            if (position == picPathList.size()) {
                iv.setImageResource(R.mipmap.add2);
                delete.setVisibility(View.GONE);

                if (position == num) {
                    iv.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the detail count for clickListener2's album limit; the chooser
                        // opens with tag 2.
                        picnum = picPathList.size();
                        if (picPathList.size() == 5) {
                            ToastUtil.showToast(context, "图片最多上传5张");
                        } else {
                            showPopupWindow(2);
                        }
                    }
                });
            } else {
                String path = picPathList.get(position).getFilePath();
                if (path.startsWith("http://")) {
                    Glide.with(context).load(path).into(iv);
                } else {
                    Glide.with(context).load("file:" + path).into(iv);
                }
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the tapped grid entry; a removed "1" entry is never uploaded by
                    // uploadFile2.
                    if (!"".equals(picPathList.get(position))) {
                        picPathList.remove(picPathList.get(position));
                        myGlideAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 大分类
     */
    private void bigCategory() {
        Map<String, String> params = new HashMap<>(2);
        params.put("level", "1");
        params.put("category", "1");
        OkHttpUtils.post().url("http://www.design-portal.example/app_productCategory/doReadProductCategoryList").params(params).build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // On success the rows replace the contents of biglist; on failure the
                        // server's message is shown and the old rows remain.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            BigCategoryBean bigCategoryBean = gson.fromJson(response, BigCategoryBean.class);
                            BigCategoryBean.BodyBean body = bigCategoryBean.getBody();
                            List<BigCategoryBean.BodyBean.RowsBean> rows = body.getRows();
                            if (biglist != null) {
                                biglist.clear();
                            }
                            assert biglist != null;
                            biglist.addAll(rows);
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    /**
     * 小分类
     */
    private void smallCategory() {
        Map<String, String> params = new HashMap<>(1);
        params.put("parentId", parentId);
        OkHttpUtils.post().url("http://www.design-portal.example/app_productCategory/doReadProductCategoryList").params(params).build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            SmallCategoryBean smallCategoryBean = gson.fromJson(response, SmallCategoryBean.class);
                            SmallCategoryBean.BodyBean body = smallCategoryBean.getBody();
                            List<SmallCategoryBean.BodyBean.RowsBean> rows = body.getRows();
                            if (smalllist != null) {
                                smalllist.clear();
                            }
                            assert smalllist != null;
                            // smalllist is filled before popSmallCategory runs because the popup's
                            // adapter is built from it.
                            smalllist.addAll(rows);
                            popSmallCategory();
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    /**
     * 大分类弹出框
     */
    private void popBigCategory() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);

        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<BigCategoryBean.BodyBean.RowsBean>(this, biglist, R.layout
                .item_address) {
            @Override
            public void convert(ViewHolder holder, BigCategoryBean.BodyBean.RowsBean rowsBean) {
                ((TextView) holder.getView(R.id.tv_item)).setText(rowsBean.getName());
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = biglist.get(position).getName();
                // The small category belongs to the old parent, so its label and id are reset and
                // judgmentCon will demand a new one.
                tvSpecifications.setText("请选择小分类");
                smallId = "";
                parentId = biglist.get(position).getId();
                tvType.setText(name);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        // A transparent background drawable is set on the popup; the window is dimmed to 0.5 while
        // it is shown and restored on dismiss.
        ColorDrawable dw = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(AchievementsDetailEditActivity.this, 0.5f);
        // Centred in the window that holds rlType.
        popupWindow.showAtLocation(rlType, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(AchievementsDetailEditActivity.this, 1f);
            }
        });
    }

    /**
     * 小分类弹出框
     */
    private void popSmallCategory() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);

        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<SmallCategoryBean.BodyBean.RowsBean>(this, smalllist, R.layout
                .item_address) {
            @Override
            public void convert(ViewHolder holder, SmallCategoryBean.BodyBean.RowsBean rowsBean) {
                ((TextView) holder.getView(R.id.tv_item)).setText(rowsBean.getName());
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = smalllist.get(position).getName();
                smallId = smalllist.get(position).getId();
                tvSpecifications.setText(name);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(AchievementsDetailEditActivity.this, 0.5f);
        popupWindow.showAtLocation(rlType, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(AchievementsDetailEditActivity.this, 1f);
            }
        });
    }

    /**
     * 设置窗口的透明度
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 上传图片
     */
    private void uploadFile() {
        // Save is disabled while uploads run; uploadFailed or the path into saveUpdate turns it
        // back on.
        showLoadingDialog();
        tvSave.setEnabled(false);
        // A previous attempt may have left uploaded copies in list; they are taken out because the
        // type-2 originals stay in list and are uploaded again below.
        list.removeAll(uploadedList);
        uploadedList.clear();
        uploadpicList.clear();
        piclist.clear();
        // Only type-2 beans, the local paths, are uploaded.
        for (DesignDetailBean.BodyBean.ProductImagesBean bean : list) {
            if (bean.getType() == 2) {
                piclist.add(bean.getProductImagePath());
            }
        }
        // With no local main images the flow goes straight to the detail phase.
        if (piclist.size() == 0) {
            uploadFile2();
        } else {
            for (int i = 0; i < piclist.size(); i++) {
                // The key is "designResult/" + a 32-hex UUID + the file extension, e.g.
                // ".../b.jpg" gives "designResult/<uuid>.jpg"; for a path with no dot, lastIndexOf
                // returns -1 and substring throws.
                String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                String suffix = piclist.get(i);// 拿到上传图片的路径
                String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());// 拿出文件后缀
                suffixlist.add(q);
                String key = "designResult/" + uuid + q;// 拼接后的服务器地址，名称每次要不同
                // Uploads start together and complete asynchronously in any order.
                uploadManager.put(piclist.get(i), key, uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                // The fileName and originName returned by the server are read from
                                // the response JSON; a missing key raises JSONException and goes
                                // to uploadFailed.
                                String fileName = response.getString("fileName");
                                String originName = response.getString("originName");
                                uploadpicList.add(fileName);

                                DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = new DesignDetailBean
                                        .BodyBean.ProductImagesBean();

                                productImagesBean.setFileName(fileName);
                                productImagesBean.setProductImageOriginName(originName);
                                // 保存时只提交type为1的图片
                                productImagesBean.setType(1);
                                // A new type-1 bean holding the server name is appended while the
                                // type-2 original remains, so saveUpdate submits only the uploaded
                                // copy.
                                list.add(productImagesBean);
                                uploadedList.add(productImagesBean);

                                // The detail phase starts only when every main upload has
                                // succeeded, e.g. with 3 local images on the third success; a
                                // failed file adds nothing, so the count never reaches
                                // piclist.size().
                                if (uploadpicList.size() == piclist.size()) {
                                    uploadFile2();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                uploadFailed();
                            }
                        } else {
                            uploadFailed();
                        }
                    }
                }, null);
            }
        }
    }

    /**
     * 上传多张成果图片
     */
    private void uploadFile2() {
        if (detailImages2.size() != 0) {
            detailImages2.clear();
        }
        // Only entries tagged "1", local picks, are uploaded.
        for (int i = 0; i < detailImages.size(); i++) {
            if ("1".equals(detailImages.get(i).getFileName())) {
                detailImages2.add(detailImages.get(i).getFilePath());
            }
        }
        // With nothing to upload, save is re-enabled and the request is sent at once.
        if (detailImages2.size() == 0) {
            tvSave.setEnabled(true);
            saveUpdate();
        } else {
            if (detailImages1.size() != 0) {
                detailImages1.clear();
            }
            // Keys are built the same way as in uploadFile.
            for (int i = 0; i < detailImages2.size(); i++) {
                String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                String suffix = detailImages2.get(i);// 拿到上传图片的路径
                String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());// 拿出文件后缀
                suffixlist.add(q);
                String key = "designResult/" + uuid + q;// 拼接后的服务器地址，名称每次要不同
                uploadManager.put(detailImages2.get(i), key, uptoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    try {
                                        String fileName = response.getString("fileName");
                                        uploadpicList.add(fileName);
                                        // Server names are collected in completion order, not in
                                        // grid order.
                                        detailImages1.add(fileName);
                                        // The last successful completion triggers saveUpdate.
                                        if (detailImages1.size() == detailImages2.size()) {
                                            tvSave.setEnabled(true);
                                            saveUpdate();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        uploadFailed();
                                    }
                                } else {
                                    uploadFailed();
                                }
                            }
                        }, new UploadOptions(null, null, false,
                                new UpProgressHandler() {
                                    @Override
                                    public void progress(String key, double percent) {
                                        pb2.setVisibility(View.VISIBLE);
                                        // The fraction 0..1 is scaled by 1000, e.g. 0.42 gives
                                        // 420; the bar is hidden once a file reports 1000.
                                        int i = (int) (percent * 1000);
                                        pb2.setProgress(i);
                                        if (i == 1000) {
                                            pb2.setVisibility(View.GONE);
                                        }
                                    }
                                }, null)
                );
            }
        }
    }

    /**
     * Resets the UI after any failed file; with several failures it runs once for each.
     */
    private void uploadFailed() {
        closeLoadingDialog();
        pb2.setVisibility(View.GONE);
        tvSave.setEnabled(true);
        ToastUtil.showToast(context, "图片上传失败");
    }

    /**
     * 获取上传七牛图片的token
     */
    private void getPictoken() {
        OkHttpUtils.get().url("http://www.design-portal.example/app_QiNiuToken/doGetTokenForImage").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    // The body is cast straight to String, so the token is expected as a plain
                    // string body.
                    uptoken = (String) baseBean.getBody();
                }
            }
        });
    }

    /**
     * 保存修改
     */
    private void saveUpdate() {
        mlist.clear();

        // Only type-1 beans are sent: server images carry a path, and newly uploaded ones carry
        // fileName and originName.
        for (int i = 0; i < list.size(); i++) {
            DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = list.get(i);
            int type = productImagesBean.getType();
            if (type == 1) {
                String fileName = productImagesBean.getFileName();
                String productImagePath = productImagesBean.getProductImagePath();
                String productImageOriginName = productImagesBean.getProductImageOriginName();

                PicUploadBean picUploadBean = new PicUploadBean();
                // Null fields are left unset so that each bean carries only the values it has.
                if (productImagePath != null) {
                    picUploadBean.setPicPath(productImagePath);
                }
                if (productImageOriginName != null) {
                    picUploadBean.setOriginName(productImageOriginName);
                }
                if (fileName != null) {
                    picUploadBean.setPicName(fileName);
                }
                mlist.add(picUploadBean);
            }
        }

        List<String> list1 = new ArrayList<>();
        // These loops start at 1 because entry 0 goes into the subjectPic parameters; e.g. with 3
        // entries, only entries 1 and 2 are joined.
        for (int i = 1; i < mlist.size(); i++) {
            PicUploadBean picUploadBean = mlist.get(i);
            String picName = picUploadBean.getPicName();
            if (picName != null) {
                list1.add(picName);
            }
        }
        String s = MathUtils.ListToString2(list1);

        List<String> list2 = new ArrayList<>();
        for (int i = 1; i < mlist.size(); i++) {
            PicUploadBean picUploadBean = mlist.get(i);
            String picPath = picUploadBean.getPicPath();
            if (picPath != null) {
                list2.add(picPath);
            }
        }
        String s1 = MathUtils.ListToString2(list2);


        List<String> list3 = new ArrayList<>();
        for (int i = 1; i < mlist.size(); i++) {
            PicUploadBean picUploadBean = mlist.get(i);
            String originName = picUploadBean.getOriginName();
            if (originName != null) {
                list3.add(originName);
            }
        }
        String s2 = MathUtils.ListToString2(list3);

        // 成果详情图片数据整合
        if (detailImages3.size() != 0) {
            detailImages3.clear();
        }
        for (int i = 0; i < detailImages1.size(); i++) {
            AchievementImgsBean achievementImgsBean = new AchievementImgsBean();
            String fileName = detailImages1.get(i);
            achievementImgsBean.setFileName(fileName);
            detailImages3.add(achievementImgsBean);
        }

        // Then it takes as many entries from the front of detailImages as there are non-uploaded
        // ones, by path, e.g. 4 grid items with 2 uploaded adds the paths of items 0 and 1.
        if (detailImages.size() != detailImages1.size()) {
            for (int i = 0; i < detailImages.size() - detailImages1.size(); i++) {
                AchievementImgsBean achievementImgsBean = new AchievementImgsBean();
                String filepath = detailImages.get(i).getFilePath();
                achievementImgsBean.setFilePath(filepath);
                detailImages3.add(achievementImgsBean);
            }
        }
        Gson gson = new Gson();
        String detailImagesjson = gson.toJson(detailImages3);

        // The loading dialog closes before the request is sent, so the wait for the edit response
        // is not covered by it.
        closeLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("id", mainId);
        params.put("userId", getUserId_2());
        params.put("name", achievementsName);
        params.put("intro", introduction);
        params.put("bigCategory", parentId);
        params.put("smallCategory", smallId);
        params.put("imagesStr", detailImagesjson);

        // Entry 0 of mlist, the first type-1 image in list order, becomes the subject picture.
        String picName = mlist.get(0).getPicName();
        if (picName != null) {
            params.put("subjectPicName", picName);
        }
        String picPath = mlist.get(0).getPicPath();
        if (picPath != null) {
            params.put("subjectPicPath", picPath);
        }
        String originName = mlist.get(0).getOriginName();
        if (originName != null) {
            params.put("subjectPicOriginName", originName);
        }

        params.put("imageName", s);
        params.put("imagePath", s1);
        params.put("imageOriginName", s2);
        // The whole edit is sent as a GET with all fields as query parameters.
        OkHttpUtils.get().url("http://www.design-portal.example/app_designResult/doMyResultEdit").params(params).build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean base = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(base.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "保存成功");
                            // On success, result code 4 is returned to the caller and the activity
                            // closes; on failure the server's message is shown and the screen
                            // stays open.
                            setResult(4);
                            finish();
                        } else {
                            ToastUtil.showToast(context, base.getHead().getRespContent());
                        }
                    }
                });
    }
}

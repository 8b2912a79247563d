/*
 * Lets the user edit a design result that already exists and put it on sale. The screen fills in
 * the result's main images, detail images, name, intro and categories from the server, and lets
 * the user change the images, the categories, free or paid, and point deduction. On submit, isPass
 * validates the form, and then three steps run in a chain through upload callbacks. uploadFile
 * uploads newly picked main images, uploadFile2 uploads detail images that are flagged as new, and
 * groundingDesign posts the form. The shared lists list, piclist, detailImages and the two
 * upload-count lists carry state between these steps, and uptoken must already be fetched before
 * submit.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.my.bean.AchievementImgsBean;
import com.raldetix.ast.ui.my.bean.BigCategoryBean;
import com.raldetix.ast.ui.my.bean.DesignDetailBean;
import com.raldetix.ast.ui.my.bean.PicUploadBean;
import com.raldetix.ast.ui.my.bean.SmallCategoryBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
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
 * 设计成果 ：上架界面
 */

public class AchievementsGroundingActivity extends BaseActivity {
    @BindView(R.id.gv_achievement1)
    MyGridView gvAchievement1;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_type_hint)
    TextView tvTypeHint;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;
    @BindView(R.id.tv_specifications)
    TextView tvSpecifications;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    @BindView(R.id.rg_whether_integral)
    RadioGroup rgWhetherIntegral;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.tv_achievements_detail)
    EditText tvAchievementsDetail;
    @BindView(R.id.lv_achievements_pic)
    ScrollListView lvAchievementsPic;
    @BindView(R.id.ll_grounding)
    LinearLayout llGrounding;
    @BindView(R.id.iv_firest)
    ImageView ivFirest;
    @BindView(R.id.ll_set_price)
    LinearLayout llSetPrice;
    @BindView(R.id.tv_achievements_name)
    TextView tvAchievementsName;
    @BindView(R.id.et_set_price)
    EditText etSetPrice;
    @BindView(R.id.tv_achievements_name_hint)
    TextView tvAchievementsNameHint;
    @BindView(R.id.rb_charge)
    RadioButton rbCharge;
    @BindView(R.id.rb_free)
    RadioButton rbFree;
    @BindView(R.id.rg_free_or_charge)
    RadioGroup rgFreeOrCharge;
    @BindView(R.id.ll_deductible_price)
    LinearLayout llDeductiblePrice;
    @BindView(R.id.pb3)
    ProgressBar pb3;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_deduction_price)
    EditText etDeductionPrice;
    /**
     * Created in initData before any upload can start; uploadFile and uploadFile2 send every image
     * through this one instance.
     */
    private UploadManager uploadManager;
    /**
     * Top-level categories filled by bigCategory and shown by popBigCategory; if the response has
     * not arrived yet, the popup opens empty.
     */
    private List<BigCategoryBean.BodyBean.RowsBean> biglist = new ArrayList<>();
    /**
     * Sub-categories of parentId, replaced on each smallCategory response just before
     * popSmallCategory shows them.
     */
    private List<SmallCategoryBean.BodyBean.RowsBean> smalllist = new ArrayList<>();
    /**
     * Holds whichever popup was opened last, photo source or category picker; click handlers and
     * item listeners dismiss through this field.
     */
    private PopupWindow popupWindow;
    private View.OnClickListener clickListener;
    private String achievementsName;
    /**
     * Intent extra, 0 when absent; after a successful submit, 1 finishes
     * AchievementsDetailActivity and 2 sets result code 2, and any other value only finishes this
     * screen.
     */
    private int type;
    private String productId;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Both permissions must be held before the camera opens; otherwise PermissionsActivity is
     * started with this array.
     */
    static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code passed to PermissionsActivity; no result handling for it is in this class.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * The three codes below are handed to GalleryFinal and come back as reqeustCode, where they
     * select the camera, gallery or crop branch of galleryBack and galleryBack2.
     */
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    private MyBaseAdapter adapter;
    private String bigCategoryName;
    private String smallCategoryName;
    /**
     * Index replaced by the crop branch of both gallery callbacks; it must be a valid index into
     * piclist or piclist2 when a crop result arrives.
     */
    private int cropPos;
    private View.OnClickListener clickListener2;
    /**
     * Local paths of detail images flagged "1", rebuilt by uploadFile2 on every submit; its size
     * is the target count for detail uploads.
     */
    private List<String> detailImages2 = new ArrayList<>();
    /**
     * Server file names returned for detail uploads; uploadFile2 starts groundingDesign when its
     * size matches detailImages2, and groundingDesign puts these names first in the payload.
     */
    private List<String> detailImages1 = new ArrayList<>();
    /**
     * Receives the extension of every uploaded file; nothing in this class reads it back.
     */
    private List<String> suffixlist = new ArrayList<>();
    /**
     * Detail images shown by myGlideAdapter; each entry's fileName is a flag, "0" for an image
     * already on the server and "1" for a local file still to upload.
     */
    private List<AchievementImgsBean> detailImages = new ArrayList<>();
    /**
     * Rebuilt in groundingDesign and serialized to the imagesStr parameter.
     */
    private List<AchievementImgsBean> detailImages3 = new ArrayList<>();
    private String detailImagesjson;
    /**
     * 0 means free and 1 means paid, set by the rgFreeOrCharge listener and sent as isFree.
     */
    private int isFree = 0;
    private String introduction;
    private String price;
    private String deductionPrice;
    /**
     * 1 means points may be deducted and 0 means they may not; choosing free forces it back to 0.
     */
    private int isDeduction = 0;
    /**
     * Selected top-level category id, set from getData or the big-category popup and sent as
     * bigCategory; smallCategory sends it as the parent.
     */
    private String parentId; // 分类id
    /**
     * Main images shown by scrollListAdapter; type 1 entries are server images or freshly uploaded
     * ones, and type 2 entries are local files picked in this session.
     */
    private List<DesignDetailBean.BodyBean.ProductImagesBean> list = new ArrayList<>();
    private ScrollListAdapter scrollListAdapter;
    /**
     * Local paths of main images picked in this session; each mirrors a type 2 entry in list and
     * is what uploadFile uploads.
     */
    private List<String> piclist = new ArrayList<>();
    /**
     * PicUploadBean entries built by groundingDesign from type 1 main images; index 0 becomes the
     * subject picture and the rest form the other image parameters.
     */
    List<PicUploadBean> mlist = new ArrayList<>();
    private String smallId;
    /**
     * Upload token stored by getPictoken's callback; uploadFile and uploadFile2 read it when each
     * put is issued.
     */
    private String uptoken;
    /**
     * Paths from the latest detail-image pick only, cleared at the start of every galleryBack2
     * success.
     */
    private List<String> piclist2 = new ArrayList<>();
    /**
     * Main-image count captured when the add tile is tapped; the gallery may then return at most 5
     * - numList photos, so with 3 images at most 2 can be picked.
     */
    int numList = 0;
    /**
     * Same as numList, but for the detail-image grid and galleryBack2.
     */
    int numList2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: initData creates uploadManager and the permission checker before
        // any click can use them, and initListView installs adapter before setAdapter2 replaces it
        // on the same list view. getIntentData then sends the detail request whose callback uses
        // scrollListAdapter and myGlideAdapter, which setAdapter2 and setAdapter3 create further
        // down.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements_grounding);
        ButterKnife.bind(this);
        initData();
        initListView();
        getIntentData();
        initView();
        setAdapter2();
        setAdapter3();
        getPictoken();
        bigCategory();

    }

    /**
     * Creates the objects the upload chain and the camera permission check depend on.
     */
    private void initData() {
        uploadManager = new UploadManager();
        mPermissionsChecker = new PermissionsChecker(this);
    }

    /**
     * Wires the two radio groups, which control the price row, the points row and the deduction
     * row together with the isFree and isDeduction flags.
     */
    private void initView() {
        //是否收费
        rgFreeOrCharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_free://免费
                        // Choosing free also clears isDeduction and hides both deduction rows, so
                        // groundingDesign sends no maxDeductionPrice for a free result;
                        // rgWhetherIntegral itself keeps its checked button.
                        isFree = 0;
                        llSetPrice.setVisibility(View.GONE);
                        isDeduction = 0;
                        llPoint.setVisibility(View.GONE);
                        llDeductiblePrice.setVisibility(View.GONE);
                        break;
                    case R.id.rb_charge://收费
                        // Choosing paid reveals the price and points rows; the deduction amount
                        // row stays as rgWhetherIntegral last set it.
                        isFree = 1;
                        llSetPrice.setVisibility(View.VISIBLE);
                        llPoint.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

            }
        });
        //是否使用积分抵扣
        rgWhetherIntegral.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_yes://使用
                        // Only this choice makes groundingDesign send maxDeductionPrice, and it
                        // makes isPass require a deduction amount.
                        isDeduction = 1;
                        llDeductiblePrice.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_no: //不使用
                        isDeduction = 0;
                        llDeductiblePrice.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            }
        });

    }


    /**
     * Reads the result id and the post-submit mode, then loads the result's current data through
     * getData.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");  //成果Id
            // Defaults to 0 when the extra is missing, so a successful submit only finishes this
            // screen.
            type = getIntent().getIntExtra("type", 0);
            getData();
        }


    }

    /**
     * Builds a MyBaseAdapter over list with read-only rows; tapping a row previews its image in
     * ivFirest. setAdapter2 later installs scrollListAdapter on the same list view, but getData
     * still notifies this adapter with the new list size.
     */
    private void initListView() {
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {

            @Override
            public void onHolder(ViewHolder holder, int position) {
                final String picPath = list.get(position).getProductImagePath();
                Picasso.with(context).load(picPath).into(holder.iv_pic);
                // Rows from this adapter cannot be deleted, so the delete icon is hidden while
                // keeping its space in the layout.
                holder.iv_del.setVisibility(View.INVISIBLE);
                holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Picasso.with(context).load(picPath).into(ivFirest);
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_achievements_details_pic));
            }

        };

        lvAchievementsPic.setAdapter(adapter);

    }


    @OnClick({R.id.rl_type, R.id.rl_specifications})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_type: //大分类
                popBigCategory();
                break;
            case R.id.rl_specifications: //小分类
                // Blocks the fetch only when parentId equals the empty string.
                if ("".equals(parentId)) {
                    ToastUtil.showToast(context, "请先选择大分类");
                    return;
                }
                smallCategory();
                break;
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_commit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_commit:
                if (isPass()) {
                    uploadFile();
                }


                break;
        }
    }

    /**
     * Checks run in order and only the first failing one shows a toast; for example, a paid result
     * with an empty price stops at the price check even if the category is also missing. As a side
     * effect, it stores the trimmed price and deduction texts in fields that groundingDesign later
     * sends.
     */
    private boolean isPass() {
        boolean isPass = false;
        price = etSetPrice.getText().toString().trim();
        deductionPrice = etDeductionPrice.getText().toString().trim();
        if (isFree == -1) {
            ToastUtil.showToast(context, "请选择收费或者是免费");
        } else if ("".equals(price) && isFree == 1) {
            ToastUtil.showToast(context, "请输入价格");
        } else if (list.size() == 0) {
            ToastUtil.showToast(context, "请至少上传一张主图");
        } else if (isDeduction == -1) {
            ToastUtil.showToast(context, "请选择是否使用积分抵扣");
        } else if ("".equals(deductionPrice) && isDeduction == 1) {
            ToastUtil.showToast(context, "请输入抵扣金额");
        } else if (detailImages.size() > 5) {
            ToastUtil.showToast(context, "成果详情图片数量不能大于5张");
        } else if ("".equals(achievementsName)) {
            ToastUtil.showToast(context, "设计成果，名称不能为空");
        } else if ("".equals(parentId)) {
            ToastUtil.showToast(context, "大分类不能为空");
        } else if ("".equals(smallId)) {
            ToastUtil.showToast(context, "小分类不能为空");
        } else {
            isPass = true;
        }
        return isPass;
    }


    /*********************popwindow**********************/

    private void showPopupWindow(int tag) {
        // Builds the photo-source popup; tag 2 routes its three buttons to clickListener2, which
        // serves detail images, and any other tag routes them to clickListener, which serves main
        // images.
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView takePhoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);

        // tag 2 为成果详情图片，其余为主图
        if (tag == 2) {
            takePhoto.setOnClickListener(clickListener2);
            album.setOnClickListener(clickListener2);
            llCancel.setOnClickListener(clickListener2);

        } else {
            takePhoto.setOnClickListener(clickListener);
            album.setOnClickListener(clickListener);
            llCancel.setOnClickListener(clickListener);

        }


        // The width of 200 given here is replaced at once by MATCH_PARENT, and the height by
        // WRAP_CONTENT, so the popup spans the screen bottom.
        popupWindow = new PopupWindow(pop, 200, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //设置tan窗口的动画效果
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation((View) findViewById(R.id.lv_achievements_pic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window while the sheet is up; the dismiss listener restores alpha to
        // 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        //设置弹出窗口消失的监听事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
    //点击事件
    {
        // Instance initializer that runs when the activity object is constructed, before onCreate,
        // so both listeners exist before any popup can be shown. They reach mPermissionsChecker
        // only on click, after initData has created it.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_photograph:
                        // 权限检测，如果无权限，就提示用户跳到权限设置界面打开对应的使用权限
                        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) { // 缺权限，进入权限设置页面
                            startPermissionsActivity();
                        } else {
                            GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                            popupWindow.dismiss();
                        }
                        break;
                    case R.id.tv_album:
                        // Multi-select is capped at 5 - numList, so the gallery cannot push main
                        // images past 5.
                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 5 - numList, galleryBack);
                        popupWindow.dismiss();
                        break;
                    case R.id.ll_cancle_layout:
                        popupWindow.dismiss();
                        break;
                }
            }
        };

        // Mirror of clickListener for detail images: results go to galleryBack2 and the cap uses
        // numList2.
        clickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_photograph:
                        // 权限检测，如果无权限，就提示用户跳到权限设置界面打开对应的使用权限
                        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) { // 缺权限，进入权限设置页面
                            startPermissionsActivity();
                        } else {
                            GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack2);
                            popupWindow.dismiss();
                        }
                        break;
                    case R.id.tv_album:
                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 5 - numList2, galleryBack2);
                        popupWindow.dismiss();
                        break;
                    case R.id.ll_cancle_layout:
                        popupWindow.dismiss();

                        break;

                }

            }
        };
    }

    /**
     * Shows biglist in a centered popup over rlType; picking an item sets parentId and clears any
     * sub-category choice.
     */
    private void popBigCategory() {//popupwindow 封装listview  自定义视图
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);

        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);

        listview.setAdapter(new CommonAdapter<BigCategoryBean.BodyBean.RowsBean>(this, biglist, R.layout.item_address) {

            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, BigCategoryBean.BodyBean.RowsBean rowsBean) {
                TextView tv = (TextView) holder.getView(R.id.tv_item);
                tv.setText(rowsBean.getName());
            }
        });

        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = biglist.get(position).getName();
                // A sub-category belongs to its parent, so changing the parent resets smallId to
                // "" and the label, which makes isPass demand a new sub-category.
                tvSpecifications.setText("请选择小分类");
                smallId = "";
                parentId = biglist.get(position).getId();
                tvType.setText(name);
                popupWindow.dismiss();
            }
        });

        // With outside touches ignored and a transparent background, the list is closed by picking
        // an item or by the back key.
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Dims the screen to half; the dismiss listener below restores it to full.
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(rlType, Gravity.CENTER, 0, 0);
        //设置背景色的变化
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(AchievementsGroundingActivity.this, 1f);
            }
        });
    }


    /**
     * Same popup as popBigCategory but over smalllist, and only opened from smallCategory's
     * callback after the list is refreshed.
     */
    private void popSmallCategory() {//popupwindow 封装listview  自定义视图
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);

        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);

        listview.setAdapter(new CommonAdapter<SmallCategoryBean.BodyBean.RowsBean>(this, smalllist, R.layout.item_address) {

            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, SmallCategoryBean.BodyBean.RowsBean rowsBean) {
                TextView tv = (TextView) holder.getView(R.id.tv_item);
                tv.setText(rowsBean.getName());
            }
        });

        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = smalllist.get(position).getName();
                // Only the id is kept for the request; the name goes to the label.
                smallId = smalllist.get(position).getId();
                tvSpecifications.setText(name);
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);
        popupWindow.showAtLocation(rlType, Gravity.CENTER, 0, 0);
        //设置背景色的变化
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(AchievementsGroundingActivity.this, 1f);
            }
        });
    }

    /**
     * Sets the window alpha and adds FLAG_DIM_BEHIND. The popups call it with 0.5 when shown and 1
     * when dismissed, and the flag stays set after dismissal.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /*************************NetWork  网络请求****************************/
    private void bigCategory() {
        // Requests level-one product categories and replaces biglist with the rows; a response
        // code other than respCode, which comes from BaseCallback, shows the server message
        // instead.
        Map<String, String> params = new HashMap<>(2);
        params.put("level", "1");  //一级
        params.put("category", "1");  //产品分类
        OkHttpUtils
                .post()
                .url("http://www.app-host.example/app_productCategory/doReadProductCategoryList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Parsed twice: first as BaseBean to read the head, then as
                        // BigCategoryBean only on success, so an error body never has to match the
                        // category shape.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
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


    //小分类
    private void smallCategory() {
        // Requests the children of parentId, replaces smalllist, and opens the picker only after
        // the data is in place.
        Map<String, String> params = new HashMap<>(1);
        params.put("parentId", parentId);  //大分类Id

        OkHttpUtils
                .post()
                .url("http://www.app-host.example/app_productCategory/doReadProductCategoryList")
                .params(params)
                .build()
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
                            smalllist.addAll(rows);
                            popSmallCategory();

                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });

    }

    /*************************gallery  图片上传****************************/

    private void startPermissionsActivity() {
        // Opens the permission screen; the camera is not opened afterwards, so the user has to tap
        // the camera button again.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Result handler for main images: appends picked paths to piclist and mirrors only the new
     * ones into list as local type 2 entries.
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // start marks where new paths begin. For example, with 2 paths already stored and 3
            // gallery picks, the loop below converts indexes 2 to 4 only. A crop replaces a path
            // in place without growing piclist, so it adds no entry.
            int start = piclist.size();
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA://调用相机拍照

                    piclist.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY://调用相册
                    for (PhotoInfo p : resultList) {
                        piclist.add(p.getPhotoPath());
                    }
                    break;


                case REQUEST_CODE_CROP://裁剪

                    piclist.remove(cropPos);
                    piclist.add(cropPos, resultList.get(0).getPhotoPath());


                    break;

            }


            for (int i = start; i < piclist.size(); i++) {
                String s = piclist.get(i);
                DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = new DesignDetailBean.BodyBean.ProductImagesBean();
                productImagesBean.setProductImagePath(s);
                // Type 2 tells the delete handler to also drop the path from piclist, and tells
                // groundingDesign to skip this entry.
                productImagesBean.setType(2);  //type 2为本地地址
                list.add(productImagesBean);


            }

            // Redraws the main-image list, which moves or hides the add tile according to the new
            // count.
            scrollListAdapter.notifyDataSetChanged();


        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * Result handler for detail images: piclist2 is emptied first, so only this pick's paths are
     * appended to detailImages, each flagged "1" for upload.
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack2 = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (piclist2.size() != 0) {
                piclist2.clear();
            }

            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA://调用相机拍照

                    piclist2.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY://调用相册
                    for (PhotoInfo p : resultList) {
                        piclist2.add(p.getPhotoPath());
                    }
                    break;


                case REQUEST_CODE_CROP://裁剪

                    piclist2.remove(cropPos);
                    piclist2.add(cropPos, resultList.get(0).getPhotoPath());


                    break;

            }

            for (int i = 0; i < piclist2.size(); i++) {
                AchievementImgsBean imgsBean = new AchievementImgsBean();
                String p = piclist2.get(i);
                imgsBean.setFilePath(p);
                // The "1" flag is what uploadFile2 filters on; entries loaded from the server
                // carry "0" and are not re-uploaded.
                imgsBean.setFileName("1");  //0不需要上传，1需要
                detailImages.add(imgsBean);

            }

            myGlideAdapter.notifyDataSetChanged();


        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };


    /**
     * Main-image list view with one trailing add tile until num images exist; it shares the list
     * object with the activity, so edits through either side show up in both.
     */
    private class ScrollListAdapter extends BaseAdapter {

        private Context context;
        private int num;
        private List<DesignDetailBean.BodyBean.ProductImagesBean> picPathList;

        public ScrollListAdapter(Context context, int num, List<DesignDetailBean.BodyBean.ProductImagesBean> picPathList) {
            this.context = context;
            this.num = num;
            this.picPathList = picPathList;
        }

        @Override
        public int getCount() {


            // For example, with num 5 and 3 images there are 4 rows, the last being the add tile;
            // with 5 images there are exactly 5 rows and no add tile.
            return (picPathList.size() == num) ? num : picPathList.size() + 1;
        }

        @Override
        public Object getItem(int position) {

            return (position == num - 1) ? null : picPathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pic, null);

            }

            ImageView pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            ImageView delete = (ImageView) convertView.findViewById(R.id.iv_del);

            // The row just past the last image is the add tile; its delete icon is hidden.
            if (position == picPathList.size()) {
                //如果当前选择图片自己点击完成，或选择图片最多到达 num 张，上传图片数量固定为num个,后面那张图片不变
                pic.setImageResource(R.drawable.add_pic_selector);
                delete.setVisibility(View.GONE);

                if (position == num) {
                    pic.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                }

                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the current count so the gallery cap in clickListener matches
                        // what is already shown.
                        numList = picPathList.size();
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
                Picasso picasso = Picasso.with(context);
                String prefix = "file:";
                String prefix2 = "http://";
                if (path != null && !path.startsWith(prefix2)) {
                    path = prefix + path;
                }
                picasso.load(path).into(pic);

            }

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes the entry from the activity's list, the same object as picPathList.
                    // For a type 2 entry it also removes the matching path from piclist, so
                    // uploadFile will not upload it.
                    if (list.get(position) != null) {
                        DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = list.get(position);
                        list.remove(productImagesBean);
                        if (productImagesBean.getType() == 2) {
                            piclist.remove(productImagesBean.getProductImagePath());
                        }
                        scrollListAdapter.notifyDataSetChanged();
                    }


                }
            });


            return convertView;
        }
    }


    /**
     * Row holder for MyBaseAdapter, wrapping an item_achievements_details_pic view with its
     * picture and delete icon.
     */
    public static class ViewHolder extends BaseViewHolder {
        View rootView;

        ImageView iv_pic;
        ImageView iv_del;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            this.iv_pic = (ImageView) rootView.findViewById(R.id.iv_pic);
            this.iv_del = (ImageView) rootView.findViewById(R.id.iv_del);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    /**
     * Installs the 5-image main list; tapping an image previews it in ivFirest, and a tap on the
     * add tile position is ignored here because the tile has its own click handler.
     */
    private void setAdapter2() {
        scrollListAdapter = new ScrollListAdapter(context, 5, list);
        lvAchievementsPic.setAdapter(scrollListAdapter);
        lvAchievementsPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= list.size()) {
                    return;
                }
                DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = list.get(position);
                String productImagePath = productImagesBean.getProductImagePath();
                Picasso.with(context).load(productImagePath).into(ivFirest);

            }
        });

    }

    private MyGlideAdapter myGlideAdapter;

    // 成果详情图片展示
    public class MyGlideAdapter extends BaseAdapter {

        /**
         * Detail-image grid, built like ScrollListAdapter but over AchievementImgsBean entries,
         * whose filePath holds either a URL or a local path.
         */
        private Context context;
        private int num;
        private List<AchievementImgsBean> picPathList;

        public MyGlideAdapter(Context context, int num, List<AchievementImgsBean> picPathList) {
            this.context = context;
            this.num = num;
            this.picPathList = picPathList;
        }

        @Override
        public int getCount() {

            // Same rule as ScrollListAdapter: one extra add tile until num images are present.
            return (picPathList.size() == num) ? num : picPathList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return (position == num - 1) ? null : picPathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pic3, null);

            }

            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_task_add);
            ImageView delete = (ImageView) convertView.findViewById(R.id.iv_del);

            if (position == picPathList.size()) {
                //如果当前选择图片自己点击完成，或选择图片最多到达 num 张，上传图片数量固定为num个,后面那张图片不变
                iv.setImageResource(R.mipmap.add2);
                delete.setVisibility(View.GONE);

                if (position == num) {
                    iv.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                }

                //添加图片
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Captured so clickListener2 can cap the gallery at 5 - numList2.
                        numList2 = picPathList.size();

                        if (picPathList.size() == 5) {
                            ToastUtil.showToast(context, "图片最多上传5张");
                        } else {
                            showPopupWindow(2);
                        }

                    }
                });


            } else {
                String path = picPathList.get(position).getFilePath();
                RequestManager manager = Glide.with(context);
                if (!path.startsWith("http://")) {
                    path = "file:" + path;
                }
                manager.load(path).into(iv);
            }

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Deleting a detail image removes it from detailImages, which is also the list
                    // uploadFile2 uploads from and groundingDesign reads.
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
     * Binds detailImages to the detail grid with a limit of 5; galleryBack2 and getData notify
     * this adapter.
     */
    private void setAdapter3() {
        myGlideAdapter = new MyGlideAdapter(context, 5, detailImages);
        gvAchievement1.setAdapter(myGlideAdapter);
    }


    /**
     * Loads the result by productId and fills the form. Main images go into list as type 1, detail
     * images into detailImages flagged "0", and the name, intro, category ids and category labels
     * are set.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>(2);

        params.put("productId", productId);
        // userId is sent only when getUserId_2 returns a non-empty value.
        if (!"".equals(getUserId_2())&&getUserId_2()!=null){
            params.put("userId", getUserId_2());
        }


        params.put("isStore", "0");  //是否从收藏进入

        OkHttpUtils
                .get()
                .url("http://www.app-host.example/app_designResult/designResultDetail")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Proceeds only when the head reports success and isBean accepts the body;
                        // otherwise the server message is shown.
                        if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {

                            DesignDetailBean designDetailBean = gson.fromJson(response, DesignDetailBean.class);
                            DesignDetailBean.BodyBean body = designDetailBean.getBody();

                            List<DesignDetailBean.BodyBean.ProductImagesBean> productImages = body.getProductImages();

                            // Marks every server image as type 1, so groundingDesign includes it
                            // and the delete handler leaves piclist untouched.
                            for (int i = 0; i < productImages.size(); i++) {
                                productImages.get(i).setType(1);  //type 1 为网络地址
                            }
                            // Appended, not replaced, so main images picked before the response
                            // arrives stay in the list.
                            list.addAll(productImages);
                            adapter.notifyDataSetChanged(getListSize(list));

                            if (productImages != null && productImages.size() > 0) {
                                // Shows the first server image as the large preview.
                                DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = productImages.get(0);

                                String productImagePath = productImagesBean.getProductImagePath();

                                Picasso.with(context).load(productImagePath).into(ivFirest);
                            }


                            scrollListAdapter.notifyDataSetChanged();


                            String name = body.getName();
                            tvAchievementsName.setText(name);

                            if (body.getDetailImages().size() != 0) {
                                for (int i = 0; i < body.getDetailImages().size(); i++) {
                                    AchievementImgsBean imgsBean = new AchievementImgsBean();
                                    String p = body.getDetailImages().get(i);
                                    imgsBean.setFilePath(p);
                                    // "0" keeps these server images out of uploadFile2;
                                    // groundingDesign later sends their URLs through filePath.
                                    imgsBean.setFileName("0");  //0不需要上传，1需要
                                    detailImages.add(imgsBean);

                                }
                                myGlideAdapter.notifyDataSetChanged();
                            }

                            String p = body.getIntro();
                            tvAchievementsDetail.setText(p);
                            parentId = body.getBigCategory();
                            smallId = body.getSmallCategory();
                            bigCategoryName = body.getBigCategoryName();
                            // An empty category name shows the generic label; parentId and smallId
                            // are still taken from the response.
                            if (!"".equals(bigCategoryName)) {
                                tvType.setText(bigCategoryName);

                            } else {
                                tvType.setText("大分类");
                            }
                            smallCategoryName = body.getSmallCategoryName();
                            if (!"".equals(smallCategoryName)) {
                                tvSpecifications.setText(smallCategoryName);

                            } else {
                                tvSpecifications.setText("小分类");
                            }


                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });


    }

    /*************************** 后台图片上传**********************************/

    private void uploadFile() {
        // Disabled to block repeat submits; it is enabled again on an upload failure or when
        // uploadFile2 hands over to groundingDesign.
        tvCommit.setEnabled(false);
        // Removes the beans a previous attempt appended to list and resets both trackers, so a
        // retry uploads all of piclist again without doubling entries. For example, if 2 of 3
        // uploads succeeded before a failure, those 2 beans are dropped here.
        list.removeAll(uploadedList);
        uploadedList.clear();
        uploadpicList.clear();
        // With no locally picked main images, step one has nothing to upload and the chain moves
        // straight to the detail images.
        if (piclist.size() == 0) {


            // 上传第二步详情
            uploadFile2();


        } else {
            for (int i = 0; i < piclist.size(); i++) {
                // Each file gets a random 32-character hex name under designResult/ and keeps its
                // own extension; for example "/sdcard/x.png" gives ".png" and the key
                // "designResult/<uuid>.png".
                String uuid = UUID.randomUUID().toString().replaceAll("-", "");

                //获取后缀
                String s1 = piclist.get(i);

                String q = s1.substring(s1.lastIndexOf("."), s1.length());
                suffixlist.add(q);

                String key = "designResult/" + uuid + q;
                // All puts are issued at once and complete in any order; success is counted
                // through uploadpicList, and only the completion that brings it up to
                // piclist.size() starts uploadFile2.
                uploadManager.put(piclist.get(i), key, uptoken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {

                                if (info.isOK()) {
                                    try {
                                        // The upload response is expected to carry fileName and
                                        // originName; a missing field raises JSONException and
                                        // ends the chain with a failure toast.
                                        String fileName = response.getString("fileName");
                                        String originName = response.getString("originName");
                                        //结果返回
                                        uploadpicList.add(fileName);

                                        DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = new DesignDetailBean.BodyBean.ProductImagesBean();
                                        productImagesBean.setFileName(fileName);
                                        productImagesBean.setProductImageOriginName(originName);
                                        // The uploaded copy is added as type 1, so groundingDesign
                                        // sends it; the local type 2 entry for the same picture
                                        // stays in list, and groundingDesign skips it.
                                        productImagesBean.setType(1);

                                        list.add(productImagesBean);
                                        // Remembered so that a later retry can remove exactly
                                        // these beans from list.
                                        uploadedList.add(productImagesBean);

                                        if (uploadpicList.size() == piclist.size()) {
                                            // 上传第二步详情
                                            uploadFile2();
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A single failed upload stops the chain; the other
                                        // completions keep counting, but the count can no longer
                                        // reach piclist.size().
                                        tvCommit.setEnabled(true);
                                        ToastUtil.showToast(context, "图片上传失败");
                                    }

                                } else {
                                    tvCommit.setEnabled(true);
                                    ToastUtil.showToast(context, "图片上传失败");
                                }

                            }
                        }, null);

            }
        }


    }

    /**
     * Server file names from successful main-image uploads, used only as the completion counter
     * for step one.
     */
    List<String> uploadpicList = new ArrayList<>();
    /**
     * Beans appended to list by the current upload attempt, removed again at the start of the next
     * one.
     */
    private List<DesignDetailBean.BodyBean.ProductImagesBean> uploadedList = new ArrayList<>();

    /**
     * Second step: uploads only the detail images flagged "1", then calls groundingDesign once
     * every one of them has returned a file name.
     */
    private void uploadFile2() {
        if (detailImages2.size() != 0) {
            detailImages2.clear();
        }

        for (int i = 0; i < detailImages.size(); i++) {
            if ("1".equals(detailImages.get(i).getFileName())) {
                detailImages2.add(detailImages.get(i).getFilePath());
            }

        }

        // When no detail image is new, the form is posted at once.
        if (detailImages2.size() == 0) {
            tvCommit.setEnabled(true);
            groundingDesign();
        } else {
            if (detailImages1.size() != 0) {
                detailImages1.clear();
            }
            for (int j = 0; j < detailImages2.size(); j++) {
                String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                //获取后缀
                String s1 = detailImages2.get(j);
                String q = s1.substring(s1.lastIndexOf("."), s1.length());
                suffixlist.add(q);
                String key = "designResult/" + uuid + q;
                uploadManager.put(detailImages2.get(j), key, uptoken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    try {
                                        String fileName = response.getString("fileName");
                                        detailImages1.add(fileName);
                                        // Like step one, only the completion that makes the counts
                                        // equal starts groundingDesign.
                                        if (detailImages2.size() == detailImages1.size()) {
                                            tvCommit.setEnabled(true);
                                            groundingDesign();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        tvCommit.setEnabled(true);
                                        ToastUtil.showToast(context, "图片上传失败");
                                    }
                                } else {
                                    tvCommit.setEnabled(true);
                                    ToastUtil.showToast(context, "图片上传失败");
                                }
                            }
                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        pb3.setVisibility(View.VISIBLE);
                        // percent runs from 0 to 1 and is scaled to 0 to 1000; for example 0.42
                        // gives 420. The bar is hidden when a report reaches exactly 1000.
                        // Concurrent uploads share pb3, so it shows whichever file reported last.
                        int p = (int) (percent * 1000);
                        pb3.setProgress(p);
                        if (p == 1000) {
                            pb3.setVisibility(View.GONE);
                        }
                    }

                }, null));

            }
        }
    }

    /**
     * Fetches the upload token once, from onCreate; uploads read uptoken when they are issued, so
     * the token must arrive before the first submit.
     */
    private void getPictoken() {
        OkHttpUtils.get()
                .url("http://www.app-host.example/app_QiNiuToken/doGetTokenForImage")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            // The body is cast straight to String; on a failure code uptoken keeps
                            // its previous value.
                            uptoken = (String) baseBean.getBody();
                        }


                    }
                });
    }

    /**
     * Final step: builds the main-image and detail-image parameters from the upload results and
     * posts the whole form.
     */
    private void groundingDesign() {
        //处理第一步上传图片，组合4个集合
        for (int i = 0; i < list.size(); i++) {
            DesignDetailBean.BodyBean.ProductImagesBean productImagesBean = list.get(i);
            int type = productImagesBean.getType();
            // Only type 1 entries are sent. Server images carry productImagePath, and fresh
            // uploads carry fileName and originName, so for each bean only the non-null fields are
            // copied. For example, list [server A, local L, uploaded U] gives mlist [A, U].
            if (type == 1) {
                String fileName = productImagesBean.getFileName();
                String productImagePath = productImagesBean.getProductImagePath();
                String productImageOriginName = productImagesBean.getProductImageOriginName();

                PicUploadBean picUploadBean = new PicUploadBean();
                if (null != productImagePath)
                    picUploadBean.setPicPath(productImagePath);
                if (null != productImageOriginName)
                    picUploadBean.setOriginName(productImageOriginName);
                if (null != fileName)
                    picUploadBean.setPicName(fileName);

                mlist.add(picUploadBean);


            }
        }


        List<String> list1 = new ArrayList<>();
        // Index 0 is left out here because it becomes the subject picture. Each of these three
        // lists keeps only non-null values, so with mlist [A, U], imageNames and imageOriginNames
        // come from U alone and imagePaths is empty.
        for (int i = 1; i < mlist.size(); i++) {
            PicUploadBean picUploadBean = mlist.get(i);
            String picName = picUploadBean.getPicName();
            if (null != picName)
                list1.add(picName);
        }
        String imageNames = MathUtils.ListToString2(list1);


        List<String> list2 = new ArrayList<>();
        for (int i = 1; i < mlist.size(); i++) {
            PicUploadBean picUploadBean = mlist.get(i);
            String picPath = picUploadBean.getPicPath();
            if (null != picPath)
                list2.add(picPath);
        }
        String imagePaths = MathUtils.ListToString2(list2);


        List<String> list3 = new ArrayList<>();
        for (int i = 1; i < mlist.size(); i++) {
            PicUploadBean picUploadBean = mlist.get(i);
            String originName = picUploadBean.getOriginName();
            if (null != originName)
                list3.add(originName);
        }
        String imageOriginNames = MathUtils.ListToString2(list3);


        if (detailImages3.size() != 0) {
            detailImages3.clear();
        }
        // Newly uploaded detail images go first, identified by their server file name.
        for (int i = 0; i < detailImages1.size(); i++) {
            AchievementImgsBean achievementImgsBean = new AchievementImgsBean();
            String fileName = detailImages1.get(i);
            achievementImgsBean.setFileName(fileName);
            detailImages3.add(achievementImgsBean);

        }

        // Then the first detailImages.size() - detailImages1.size() entries of detailImages are
        // added by filePath. For example, with [srv1 "0", srv2 "0", new "1"] and one upload, the
        // payload is [{fileName n1}, {filePath srv1}, {filePath srv2}].
        if (detailImages.size() != detailImages1.size()) {
            for (int i = 0; i < detailImages.size() - detailImages1.size(); i++) {
                AchievementImgsBean achievementImgsBean = new AchievementImgsBean();
                String filepath = detailImages.get(i).getFilePath();
                achievementImgsBean.setFilePath(filepath);
                detailImages3.add(achievementImgsBean);
            }
        }


        detailImagesjson = new Gson().toJson(detailImages3);

        Map<String, String> params = new HashMap<>();
        params.put("id", productId); //成果Id
        // The name and intro are read from the views at post time; price and deductionPrice were
        // stored earlier by isPass.
        achievementsName = tvAchievementsName.getText().toString().trim();
        introduction = tvAchievementsDetail.getText().toString().trim();

        params.put("name", achievementsName); //成果名称
        params.put("intro", introduction); //成果介绍
        params.put("bigCategory", parentId); //所属分类Id 大
        params.put("smallCategory", smallId); //所属分类Id 小
        params.put("isFree", isFree + ""); //是否免费 免费0 收费1
        params.put("price", price); //定价
        params.put("imagesStr", detailImagesjson);  //成果详情图片
        params.put("isDeduction", isDeduction + ""); //是否允许抵扣 是1 否0
        // The deduction cap is sent only when deduction is on.
        if (isDeduction != 0) {
            params.put("maxDeductionPrice", deductionPrice); //抵扣金额
        }
        //成果主图（第一张）
        String s1 = mlist.get(0).getPicName();
        // The subject picture comes from mlist's first entry, so this step requires at least one
        // type 1 main image; each of its fields is sent only when non-null.
        if (null != s1)
            params.put("subjectPicName", s1);
        String s2 = mlist.get(0).getPicPath();
        if (null != s2)
            params.put("subjectPicPath", s2);
        String s3 = mlist.get(0).getOriginName();
        if (null != s3)
            params.put("subjectPicOriginName", s3);

        //其余主图集合
        params.put("imageName", imageNames);
        params.put("imagePath", imagePaths);
        params.put("imageOriginName", imageOriginNames);

        OkHttpUtils
                .post()
                .url("http://www.app-host.example/app_designResult/doDesignResultPutOn")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    // On success, the server's message is shown. Here type refers to the intent
                    // field, not the loop variable of the same name, and it decides whether the
                    // detail screen is finished or result code 2 is set before this screen closes.
                    // On a failure code the screen also closes after the toast.
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            String body = baseBean.getBody();
                            ToastUtil.showToast(context, body);

                            switch (type) {
                                case 1:
                                    AchievementsDetailActivity.achievementsDetailActivity.finish();
                                    break;
                                case 2:
                                    Intent intent = new Intent();
                                    setResult(2, intent);
                                    break;
                            }

                            finish();

                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                            finish();
                        }


                    }
                });


    }
}

/*
 * Shows one courseware item: it reads the item id and category from the launching intent, fetches
 * the detail record over HTTP, and setBodyView copies that record into the banner, price, like and
 * collection icons, seller card, intro and detail text, and play button. One click handler sends
 * each button to its action, and most actions first require a logged-in user id from getUserId_2.
 * Like, collect, cart and buy requests post to the server, and like and collect then call getData
 * again so the flags and ids come from the server's new state. Adding to the cart also flies a
 * thumbnail toward the cart count. PDF courseware is downloaded to external storage and opened in
 * a viewer.
 */
package com.raldetix.ast.ui.study.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback2;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.my.activity.design.VideoActivity;
import com.raldetix.ast.ui.my.activity.order.PdfViewActivity;
import com.raldetix.ast.ui.my.activity.shopcart.ShopCartActivity;
import com.raldetix.ast.ui.shop.activity.ShopEvaluateActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
import com.raldetix.ast.ui.study.bean.CoursewareBuyBean;
import com.raldetix.ast.ui.study.bean.CoursewareDetailBean;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.DateFormatUtils;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.TextSizeUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.OvalCornerImageView;
import com.raldetix.ast.view.swichlayout.BaseEffects;
import com.raldetix.ast.view.swichlayout.SwitchLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCoursewareDetailActivity extends BaseActivity {
    /**
     * praiseFlag is written only by setBodyView from the server's likeStatus. setPraiseView reads
     * it to decide whether the next tap sends a like or a cancel request. collectionFlag follows
     * the same pattern for collections.
     */
    private boolean praiseFlag;//点赞;true：选中；false:未选中
    private boolean collectionFlag;//收藏;true：选中；false:未选中
    /**
     * Holds the most recent successful detail response. It stays null until the first getData call
     * returns the success code, and each refresh replaces it.
     */
    CoursewareDetailBean.BodyBean body;
    /**
     * Starts empty and is replaced by the "productId" extra when present. setBodyView then
     * overwrites it with the courseware id from the response, so every later request uses the
     * server's id.
     */
    private String productId ="";
    /**
     * Defaults to "5" unless the intent carries "category". It is sent with the collect, like,
     * cart, buy and evaluation requests, and it chooses the MyBuyActivity type in
     * showSeeDetailDialog.
     */
    private String category="5";
    /**
     * likeId and collectionId come from the detail response. likeId1 and collectionId1 come from
     * the body of a successful add response. The cancel requests send the server value and fall
     * back to the locally stored one when the server value is null.
     */
    private String likeId;
    private String collectionId;
    private String likeId1;
    private String collectionId1;
    /**
     * All login prompts share this one field. Each anonymous listener reads the field when it is
     * clicked, so cancel dismisses whichever dialog was created most recently.
     */
    private Dialog dialog;
    private Dialog dialog1;
    /**
     * fileType, filePath and filePath30 are filled from the courseware file in setBodyView.
     * filePath is the PDF download source. filePath30 is the URL handed to the video player.
     */
    private String fileType;
    private String filePath;
    private String name;
    private String detail;
    private String shareUrl;
    /**
     * After the banner loop this holds the last image path in the list. startAnim uses it as the
     * picture that flies to the cart.
     */
    private String productImagePath;
    private String filePath30;
    /**
     * ButterKnife fills these views in onCreate, after setContentView. Touching them before that
     * point finds them null.
     */
    @BindView(R.id.rb_Introduction)
    RadioButton rbIntroduction;
    @BindView(R.id.rb_Particulars)
    RadioButton rbParticulars;
    @BindView(R.id.tv_particulars_line)
    TextView tvParticularsLine;
    @BindView(R.id.tv_Introduction_line)
    TextView tvIntroductionLine;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_info_des)
    TextView tvInfoDes;
    @BindView(R.id.iv_info_business)
    OvalCornerImageView ivInfoBusiness;
    @BindView(R.id.tv_info_business_name)
    TextView tvInfoBusinessName;
    @BindView(R.id.ll_shopinfo)
    LinearLayout llShopinfo;
    @BindView(R.id.oval_evaluate_photo)
    OvalCornerImageView ovalEvaluatePhoto;
    @BindView(R.id.tv_evaluate_name)
    TextView tvEvaluateName;
    @BindView(R.id.tv_evaluate_time)
    TextView tvEvaluateTime;
    @BindView(R.id.tv_evaluate_content)
    TextView tvEvaluateContent;
    @BindView(R.id.li_evaluate)
    LinearLayout liEvaluate;
    @BindView(R.id.v_line)
    View v_line;
    @BindView(R.id.banner_normal)
    MZBannerView mMZBannerView;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.tv_info_title)
    TextView tvInfoTitle;
    @BindView(R.id.tv_info_price)
    TextView tvInfoPrice;
    @BindView(R.id.tv_info_order)
    TextView tvInfoOrder;
    @BindView(R.id.tv_info_praise)
    TextView tvInfoPraise;
    @BindView(R.id.tv_info_share)
    TextView tvInfoShare;
    @BindView(R.id.ll_info_collection)
    LinearLayout llInfoCollection;
    @BindView(R.id.ll_info_praise)
    LinearLayout llInfoPraise;
    @BindView(R.id.ll_info_cart)
    LinearLayout llInfoCart;
    @BindView(R.id.ll_info_buy)
    LinearLayout llInfoBuy;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rl_shop_cart)
    RelativeLayout rlShopCart;
    @BindView(R.id.ll_info_evaluate)
    LinearLayout llInfoEvaluate;
    @BindView(R.id.rl_shop_cart_num)
    RelativeLayout rlShopCartNum;
    @BindView(R.id.iv_info_collection)
    ImageView ivInfoCollection;
    @BindView(R.id.iv_info_mark)
    ImageView ivInfoMark;
    @BindView(R.id.iv_info_praise)
    ImageView ivInfoPraise;
    @BindView(R.id.tv_obtain)
    TextView tvObtain;
    @BindView(R.id.ll_see_course)
    LinearLayout llSeeCourse;
    @BindView(R.id.iv_seed_unit)
    ImageView ivSeedUnit;
    @BindView(R.id.tv_current)
    TextView tvCurrent;

    /**
     * The layout must be set before ButterKnife.bind so the bound ids exist. getIntentData only
     * starts an asynchronous request, so setCheck runs before any detail data has arrived.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_info);
        ButterKnife.bind(this);
        initAnima();
        initView();
        getIntentData();
        setCheck();
    }

    /**
     * Applies a slow slide-up-from-bottom entrance effect to this activity.
     */
    private void initAnima() {
        SwitchLayout.getSlideFromBottom(this, false, BaseEffects.getMoreSlowEffect());
    }

    /**
     * Created in initView. The share button uses it to check whether the storage permissions in
     * PERMISSIONS are granted.
     */
    private PermissionsChecker mPermissionsChecker;
    // 权限请求码
    private static final int REQUEST_CODE = 0;
    private void initView() {
        mPermissionsChecker = new PermissionsChecker(this);
    }

    /**
     * Sets both tab labels. It then highlights whichever tab is checked and shows either the intro
     * text (tvInfoDes) or the detail text (tvInfo). It runs at startup and again after either
     * radio button is clicked, by which time the RadioButton's checked state already reflects the
     * tap.
     */
    private void setCheck() {
        rbIntroduction.setText("课件简介");
        rbParticulars.setText("课件详情");
        if(rbIntroduction.isChecked()){
            rbIntroduction.setTextColor(getResources().getColor(R.color.txt_blue));
            rbParticulars.setTextColor(getResources().getColor(R.color.black));
            tvParticularsLine.setVisibility(View.INVISIBLE);
            tvIntroductionLine.setVisibility(View.VISIBLE);
            tvInfoDes.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.GONE);
        }else {
            rbIntroduction.setTextColor(getResources().getColor(R.color.black));
            rbParticulars.setTextColor(getResources().getColor(R.color.txt_blue));
            tvParticularsLine.setVisibility(View.VISIBLE);
            tvIntroductionLine.setVisibility(View.INVISIBLE);
            tvInfoDes.setVisibility(View.GONE);
            tvInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves every bound clickable id. The guarded actions treat a null or empty
     * getUserId_2 as logged out.
     */
    @OnClick({R.id.tv_obtain, R.id.rl_shop_cart, R.id.rl_hd_back, R.id.rl_play, R.id.tv_info_share, R.id.ll_info_evaluate, R.id.ll_info_collection, R.id.ll_info_praise, R.id.ll_info_cart, R.id.ll_info_buy, R.id.ll_see_course, R.id.rb_Introduction, R.id.rb_Particulars})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain:
                // The "".equals call comes first so it does not throw on null. In the prompt,
                // confirm opens LoginActivity and finishes this screen, so the user returns to a
                // fresh instance. Cancel only dismisses the prompt.
                if ("".equals(getUserId_2()) ||getUserId_2() == null){
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }else{
                    // Logged-in users request the free item directly. The result is shown by
                    // dialog, not by refreshing the page.
                    FreeAccess();
                }
                break;
            // Opening the cart needs a login, but the cart screen itself receives no extras.
            case R.id.rl_shop_cart:
                if ("".equals(getUserId_2())||getUserId_2() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }else {
                    startA(ShopCartActivity.class);
                }
                break;
            case R.id.rl_hd_back:
                finish();
                break;
            // rlPlay is made visible only when setBodyView saw fileType "mp3" or "mp4". Both cases
            // open VideoActivity with filePath30 and differ only in the title. Any other type does
            // nothing here.
            case R.id.rl_play:
                switch (fileType){
                    case "mp4":
                        Intent intent = new Intent(context, VideoActivity.class);
                        intent.putExtra("filePath", filePath30);
                        intent.putExtra("title", "Mp4在线播放");
                        startActivity(intent);
                        break;
                    case "mp3":
                        Intent intent1 = new Intent(context, VideoActivity.class);
                        intent1.putExtra("filePath", filePath30);
                        intent1.putExtra("title", "Mp3在线播放");
                        startActivity(intent1);
                        break;
                }
                break;
            // Sharing goes through PermissionsActivity when the storage permissions are missing.
            // share() is not called again after the permissions are granted, so the user has to
            // tap share a second time.
            case R.id.tv_info_share:
                // 缺少权限时, 进入权限配置页面
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    startPermissionsActivity();
                } else {
                    share();
                }
                break;
            case R.id.ll_info_evaluate:
                // Viewing evaluations needs no login. It passes the current productId, which after
                // the first load is the server's id, together with the category.
                Intent intent2 = new Intent(context, ShopEvaluateActivity.class);
                intent2.putExtra("productId",productId);
                intent2.putExtra("category",category);
                startActivity(intent2);
                break;
            case R.id.ll_info_collection:
                if ("".equals(getUserId_2())||getUserId_2() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }else {
                    setCollectionView();
                }
                break;
            case R.id.ll_info_praise:
                if ("".equals(getUserId_2())||getUserId_2() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }else {
                    // The like button is disabled before the request and re-enabled by the praise
                    // and cancelPraise response handlers, whether or not the response code
                    // matches. This stops repeated taps from sending overlapping requests.
                    llInfoPraise.setEnabled(false);
                    setPraiseView();
                }
                break;
            case R.id.ll_info_cart:
                if ("".equals(getUserId_2())||getUserId_2() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }else {
                    addCart();
                }
                break;
            case R.id.ll_info_buy:
                if ("".equals(getUserId_2())||getUserId_2() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }else {
                    Buy();
                }
                break;
            case R.id.ll_see_course:
                // The path only needs to contain "pdf" anywhere to start the download. The
                // download call is started from a new thread rather than from the click handler.
                if (filePath != null) {
                    if (filePath.contains("pdf")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                download(context, filePath);
                            }
                        }).start();
                    }else{
                        ToastUtil.showToast(context, "文件格式不对");
                    }
                } else {
                    ToastUtil.showToast(context, "文件不存在");
                }
                break;
            // Both radio buttons call the same method, which reads the checked state rather than
            // using the clicked id.
            case R.id.rb_Introduction:
                setCheck();
                break;
            case R.id.rb_Particulars:
                setCheck();
                break;
        }
    }

    /**
     * Launches the permission screen for a result with REQUEST_CODE. onActivityResult finishes
     * this activity if that screen returns result code 1.
     */
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * The icon set here is temporary. collect and cancelCollect call getData on success, and
     * setBodyView then sets the final icon and collectionFlag from the server's collectionStatus.
     */
    private void setCollectionView() {
        if(collectionFlag==false){
            ivInfoCollection.setImageResource(R.mipmap.collection_normal);
            collect();
        }else {
            collectionFlag = true;
            ivInfoCollection.setImageResource(R.mipmap.collection_select);
            cancelCollect();
        }
    }

    /**
     * Sends a GET with the courseware id and user id. When the head's respCode matches the success
     * code, a dialog points the user to their bought items. Otherwise the server's respContent is
     * shown in a one-button dialog stored in dialog1, which its own listener dismisses.
     */
    private void FreeAccess() {
        Map<String, String> params = new HashMap<>();
        params.put("coursewareId", productId);
        params.put("userId", getUserId_2());
        OkHttpUtils
                .get()
                .url("http://www.courseware-mall.example/app_courseware/doGetCourseware")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            SeeCourseware();
                        } else {
                            dialog1 = DialogUtils.easyDialog(context, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog1.dismiss();
                                }
                            },baseBean.getHead().getRespContent(), "确定", "提示");
                        }
                    }
                });
    }

    /**
     * Only the confirm branch is handled here: it opens MyBuyActivity with type 2 and dismisses
     * the dialog.
     */
    private void SeeCourseware() {
        new CommomDialog(context, R.style.dialog, "免费获取成功\n" + "请到个人中心-我的课件中查看领取课程", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(context, MyBuyActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("确认").setNegativeButton("取消").show();

    }

    /**
     * Mirrors setCollectionView. If the item is not liked it sends a like, otherwise it cancels,
     * and the icon settles once getData refreshes praiseFlag.
     */
    private void setPraiseView() {
        if(praiseFlag==false){
            ivInfoPraise.setImageResource(R.mipmap.praise_normal);
            praise();
        }else {
            ivInfoPraise.setImageResource(R.mipmap.praise_select);
            cancelPraise();
        }
    }

    /**
     * Extras replace the defaults only when present, so a missing category keeps "5". getData runs
     * in every case, even when productId is still empty.
     */
    private void getIntentData() {
        Intent it = getIntent();
        if (it != null) {
            if (it.hasExtra("productId")) {
                productId = it.getStringExtra("productId");
            }
            if (it.hasExtra("category")) {
                category = it.getStringExtra("category");
            }
        }
        getData();
    }

    /**
     * currentAppUserId is added only for a logged-in user. The head is parsed with JSONObject
     * before Gson sees the body, so a failure response only produces a toast of respContent. A
     * JSONException is just logged and leaves the screen as it was.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("coursewareId", productId);
        if (!"".equals(getUserId_2())&&getUserId_2() != null) {
            params.put("currentAppUserId", getUserId_2());
        }
        OkHttpUtils
                .get()
                .url("http://www.courseware-mall.example/app_courseware/doGetCoursewareDetailzxpx")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObjectHead = jsonObject.getJSONObject("head");
                            String respCode1 = jsonObjectHead.getString("respCode");
                            if (respCode.equals(respCode1)) {
                                Gson gson = new Gson();
                                CoursewareDetailBean coursewareDetailBean = gson.fromJson(response, CoursewareDetailBean.class);
                                body = coursewareDetailBean.getBody();
                                setBodyView();
                            } else {
                                String respContent = jsonObjectHead.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 收藏
     */
    private void collect() {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", productId);
        params.put("category", category);
        params.put("userId", getUserId_2());
        OkHttpUtils
                .post()
                .url("http://www.courseware-mall.example/app_collection/doCollectionAdd")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "已收藏");
                            getData();
                            collectionId1 = baseBean.getBody();
                        }
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        if(collectionId==null){
            params.put("collectionIds", collectionId1);
        }else {
            params.put("collectionIds", collectionId);
        }
        OkHttpUtils
                .post()
                .url("http://www.courseware-mall.example/app_collection/doDelCollection")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "已取消");
                            getData();
                        }
                    }
                });
    }

    /**
     * 点赞
     */
    private void praise() {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", productId);
        params.put("category", category);
        params.put("userId", getUserId_2());
        OkHttpUtils
                .post()
                .url("http://www.courseware-mall.example/app_like/doLikeAdd")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "已点赞");
                            llInfoPraise.setEnabled(true);
                            likeId1 = baseBean.getBody();
                            getData();
                        } else {
                            llInfoPraise.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void cancelPraise() {
        Map<String, String> params = new HashMap<>();
        if(likeId==null){
            params.put("id", likeId1);
        }else {
            params.put("id", likeId);
        }
        params.put("businessId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);
        OkHttpUtils
                .post()
                .url("http://www.courseware-mall.example/app_like/doDelLike")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            llInfoPraise.setEnabled(true);
                            ToastUtil.showToast(context, "已取消");
                            getData();
                        } else {
                            llInfoPraise.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Reads the ids first so a following cancel request sends the newest server values. The status
     * switches have no default, so a non-empty value other than "0" or "1" leaves the icon and
     * flag as they were. Null or empty is treated as not liked or not collected.
     */
    private void setBodyView() {
        likeId = body.getLikeId();
        String likeStatus = body.getLikeStatus();
        String collectionStatus = body.getCollectionStatus();
        collectionId = body.getCollectionId();

        // 评论
        if (body.getEvaluation() != null) {
            // Only the single evaluation included in the detail is shown. Its visibility is
            // decided further down from the evaluation count, not here.
            tvEvaluateName.setText(body.getEvaluation().getUserName());
            tvEvaluateTime.setText(DateFormatUtils.getDateFormatDate(body.getEvaluation().getCreateTime()));
            tvEvaluateContent.setText(body.getEvaluation().getContent());
            Glide.with(context).load(body.getEvaluation().getUserPhoto()).into(ovalEvaluatePhoto);
        }
        shareUrl = body.getShareUrl();
        if (!"".equals(likeStatus)&&likeStatus != null) {
            switch (likeStatus) {
                case "0":
                    ivInfoPraise.setImageResource(R.mipmap.praise_normal);
                    praiseFlag = false;
                    break;
                case "1":
                    ivInfoPraise.setImageResource(R.mipmap.praise_select);
                    praiseFlag = true;
                    break;
            }
        }else{
            ivInfoPraise.setImageResource(R.mipmap.praise_normal);
            praiseFlag = false;
        }
        if (!"".equals(collectionStatus)&&collectionStatus != null) {
            switch (collectionStatus) {
                case "0":
                    ivInfoCollection.setImageResource(R.mipmap.collection_normal);
                    collectionFlag = false;
                    break;
                case "1":
                    ivInfoCollection.setImageResource(R.mipmap.collection_select);
                    collectionFlag = true;
                    break;
            }
        }else {
            ivInfoCollection.setImageResource(R.mipmap.collection_normal);
            collectionFlag = false;
        }

        // 轮播
        ArrayList<String> picList = new ArrayList<>();
        List<CoursewareDetailBean.BodyBean.ListProductImageBean> productImages = body.getListProductImage();
        for (int i = 0; i < productImages.size(); i++) {
            CoursewareDetailBean.BodyBean.ListProductImageBean productImagesBean = productImages.get(i);
            productImagePath = productImagesBean.getProductImagePath();
            picList.add(productImagePath);
        }
        setBanner(picList);

        CoursewareDetailBean.BodyBean.CoursewareBean courseware = body.getCourseware();
        String shoppingCarNum = courseware.getShoppingCarNum();
        String evaluationNum = courseware.getEvaluationNum();
        // The cart count badge is visible only to logged-in users, but its text is set in every
        // case.
        if (!"".equals(getUserId_2())&&getUserId_2() != null) {
            rlShopCartNum.setVisibility(View.VISIBLE);
        } else {
            rlShopCartNum.setVisibility(View.GONE);
        }
        tvNum.setText(shoppingCarNum);
        // For evaluationNum "3" the label reads 商品评价(3) and the preview row and divider are shown.
        // For "0" the label reads 商品评价(0) and both are hidden. A null or empty count is shown as 0
        // and also hides them.
        if (!"".equals(evaluationNum)&&evaluationNum != null) {
            tvCurrent.setText("商品评价(" + evaluationNum + ")");
            if (!"0".equals(body.getCourseware().getEvaluationNum())) {
                liEvaluate.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.VISIBLE);
            } else {
                liEvaluate.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            }
        } else {
            tvCurrent.setText("商品评价(" + 0 + ")");
            liEvaluate.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }

        // Replacing productId here makes every later request use the server's id rather than the
        // intent extra.
        productId = courseware.getId();
        name = courseware.getName();
        tvInfoTitle.setText(name);
        String bigCategoryName = courseware.getBigCategoryName();
        // This category check runs before the price check, and the price branch sets the cart and
        // buy visibility again, so the price wins. For example, a "课程教案" item priced 12.50 shows
        // the view-course row and also the cart and buy buttons.
        if ("课程教案".equals(bigCategoryName)) {
            llSeeCourse.setVisibility(View.VISIBLE);
            llInfoCart.setVisibility(View.GONE);
            llInfoBuy.setVisibility(View.GONE);
        } else {
            llSeeCourse.setVisibility(View.GONE);
            llInfoCart.setVisibility(View.VISIBLE);
            llInfoBuy.setVisibility(View.VISIBLE);
        }
        String price = courseware.getPrice();
        // When the formatted price equals "0.00", the cart and buy buttons and the unit icon are
        // hidden, and the free-obtain button plus the text 免费 are shown instead. Any other price
        // is shown in its formatted form.
        if ("0.00".equals(MathUtils.toDoubleforString(price))) {
            llInfoCart.setVisibility(View.GONE);
            llInfoBuy.setVisibility(View.GONE);
            tvObtain.setVisibility(View.VISIBLE);
            tvInfoPrice.setText("免费");
            ivSeedUnit.setVisibility(View.GONE);
        } else {
            llInfoCart.setVisibility(View.VISIBLE);
            llInfoBuy.setVisibility(View.VISIBLE);
            tvObtain.setVisibility(View.GONE);
            ivSeedUnit.setVisibility(View.VISIBLE);
            tvInfoPrice.setText(MathUtils.toDoubleforString(price));
        }
        String salesVolume = courseware.getSalesVolume();
        tvInfoOrder.setText("销量：" + salesVolume);
        String likeNum = courseware.getLikeNum();
        // An empty like count is displayed as 0. Any other value is shown as given.
        if ("".equals(likeNum)){
            tvInfoPraise.setText("点赞：0");
        }else{
            tvInfoPraise.setText("点赞：" + likeNum);
        }

        // 商家信息
        CoursewareDetailBean.BodyBean.AppUserBean appUser = body.getAppUser();
        String photo = appUser.getPhoto();
        Glide.with(context).load(photo).into(ivInfoBusiness);
        String realname = appUser.getNickName();
        tvInfoBusinessName.setText(realname);

        detail = courseware.getDetail();
        String intro = courseware.getIntro();
        tvInfoDes.setText(intro);
        tvInfo.setText(detail);

        // fileType is switched on with a "" fallback so a null type hides the play button instead
        // of failing.
        CoursewareDetailBean.BodyBean.CoursewareFileBean coursewareFile = body.getCoursewareFile();
        filePath = coursewareFile.getFilePath();
        fileType = coursewareFile.getFileType();
        filePath30 = coursewareFile.getFilePath30();
        switch (fileType == null ? "" : fileType) {
            case "mp3":
                rlPlay.setVisibility(View.VISIBLE);
                break;
            case "mp4":
                rlPlay.setVisibility(View.VISIBLE);
                break;
            default:
                rlPlay.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 添加购物车
     */
    private void addCart() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("productId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);
        params.put("total", "1");
        OkHttpUtils.post()//
                .url("http://www.courseware-mall.example/app_shoppingCar/doAddShoppingCar2")
                .params(params)//
                .build()//
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObjectHead = jsonObject.getJSONObject("head");
                            if (jsonObjectHead.getString("respCode").equals(respCode)) {
                                String body = jsonObject.getString("body");
                                if (!"".equals(getUserId_2())&&getUserId_2() != null) {
                                    rlShopCartNum.setVisibility(View.VISIBLE);
                                } else {
                                    rlShopCartNum.setVisibility(View.GONE);
                                }
                                tvNum.setText(body);
                                startAnim(llInfoCart);
                            }else if("0001042".equals(jsonObjectHead.getString("respCode"))){
                                String respContent = jsonObjectHead.getString("respContent");
                                showSeeDetailDialog(respContent);
                            }else {
                                ToastUtil.showToast(context,jsonObjectHead.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 立即购买
     */
    private void Buy() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("category", category);
        params.put("productId", productId);
        params.put("total", "1");
        OkHttpUtils
                .get()
                .url("http://www.courseware-mall.example/app_shoppingCar/doBuyNowSettlement2")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            CoursewareBuyBean body = gson.fromJson(response, CoursewareBuyBean.class);

                            Intent intent = new Intent(context, ConfirmList3Activity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("body", body);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        }else if("0001042".equals(baseBean.getHead().getRespCode())){
                            String respContent = baseBean.getHead().getRespContent();
                            showSeeDetailDialog(respContent);
                        }else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    /**
     * On confirm, category "1" opens MyBuyActivity with type 1 and "5" opens it with type 2. Any
     * other category only closes the dialog.
     */
    private void showSeeDetailDialog(String text) {
        new CommomDialog(context, R.style.dialog, text, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if ("1".equals(category)) {
                        Intent intent1 = new Intent(context, MyBuyActivity.class);
                        intent1.putExtra("type", 1);
                        startActivity(intent1);
                    }else if ("5".equals(category)) {
                        Intent intent1 = new Intent(context, MyBuyActivity.class);
                        intent1.putExtra("type", 2);
                        startActivity(intent1);
                    }
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("去查看").setNegativeButton("取消").show();
    }

    /**
     * The storage read and write permissions that the share button checks before opening the share
     * panel.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};//权限参数
    /**
     * Opens the Umeng share panel for WeChat, WeChat Moments, QQ and QZone with a web link.
     * shareUrl, name and detail are filled only by setBodyView, so they are null until the detail
     * has loaded. Success and error show toasts, while start and cancel do nothing.
     */
    public void share() {
        UMImage thumb = new UMImage(this, R.mipmap.logo);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(name);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(detail);//描述
        new ShareAction(this).withText("").setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.showToast(context, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtil.showToast(context, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();
    }
    /**
     * The Umeng SDK needs the activity result forwarded to it for its share callbacks. The
     * permission screen's result code 1 closes this page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 权限被拒绝时关闭页面
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    /**
     * Holds a root view and its tv_text child. createView returns that same root view.
     */
    public class ViewHolder extends BaseViewHolder {
        TextView tvText;
        View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvText = (TextView) rootView.findViewById(R.id.tv_text);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    /**
     * 轮播
     *
     * @param movies
     */
    private void setBanner(final List<String> movies) {
        mMZBannerView.setDelayedTime(5000);
        mMZBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                String s = movies.get(position);
                Intent intent = new Intent(context, SeeBigPicActivity.class);
                intent.putExtra("picUrl", s);
                startActivity(intent);
            }
        });
        mMZBannerView.setPages(movies, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mMZBannerView.start();
    }

    /**
     * createView must run before onBind because it inflates the item layout and stores the
     * ImageView that onBind loads into with Picasso.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(com.raldetix.ast.R.layout.remote_banner_item, null);
            mImageView = (ImageView) view.findViewById(com.raldetix.ast.R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            Picasso.with(context).load(data).into(mImageView);
        }
    }

    /**
     * Pauses the banner's automatic paging once the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMZBannerView != null) {
            mMZBannerView.pause();
        }
    }

    /**
     * The local file name is the last segment of the URL split on "/". For example, a URL ending
     * in /docs/a.pdf is saved as a.pdf at the root of external storage, so two URLs with the same
     * last segment map to the same file.
     */
    public static void download(final Context context, final String path) {
        HttpUtils httpUtils = new HttpUtils();
        String[] name = path.split("/");
        //获取SD卡的目录
        String root = Environment.getExternalStorageDirectory().getPath();
        //获取一个文件对象
        final File targetFile = new File(root, name[name.length - 1]);
        final String s = targetFile.getAbsolutePath();
        //使用httpUtils将服务器的文件写到本地存储空间
        httpUtils.download(path, s, true, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                // Shown once when the download connection begins.
                ToastUtil.showToast(context, "正在连接");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Each progress callback toasts whole kilobytes using integer division. For
                // current 1536 and total 10240 the toast reads 1kb/10kb.
                ToastUtil.showToast(context, current / 1024 + "kb" + "/" + total / 1024 + "kb");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only this exact failure message is handled: the existing local file is deleted
                // and the user is told to tap again, which starts a fresh download. Every other
                // failure is silent.
                if("maybe the file has downloaded completely".equals(msg)){
                    ToastUtil.showToast(context,"请不要重复下载");
                    delFile(s,context);
                }
            }

            // 下载成功以后
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The viewer opens only if the URL contains ".pdf". A path that passed the click's
                // looser "pdf" test without ".pdf" is downloaded but not opened.
                String path2 = responseInfo.result.getPath();
                if (path.contains(".pdf")) {
                    Intent intent = new Intent(context, PdfViewActivity.class);
                    intent.putExtra("fileName", path2);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 删除uri文件
     */
    public static void delFile(String Uri, Context context) {
            String fileName = Uri;
            File file = new File(fileName);
            if (file.isFile()) {
                file.delete();
                ToastUtil.showToast(context,"清理重复下载文件完毕，请再次点击查看");
            }
            file.exists();
    }

    // 动画
    private OvalCornerImageView buyImg;
    private ViewGroup animMaskLayout;//动画

    /**
     * Uses the product image, cropped to 80 by 80, or a placeholder background when no image path
     * is known. The start point is the cart button's top-left corner in window coordinates.
     */
    private void startAnim(View view) {
        buyImg = new OvalCornerImageView(this);
        if (productImagePath != null) {
            Glide.with(context).load(productImagePath)
                    .override(80, 80)
                    .placeholder(R.mipmap.icon_goods_add_item)    //加载中或URL为空时显示的图片
                    .error(R.mipmap.icon_goods_add_item)    //加载错误时显示的图片
                    .centerCrop()
                    .into(buyImg);
        } else {
            buyImg.setBackgroundResource(R.mipmap.icon_goods_add_item);
        }
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int[] startLocation = new int[2];//一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        view.getLocationInWindow(startLocation);
        setAnim(buyImg, startLocation);
    }

    /**
     * A new overlay layer is created on each call, and the thumbnail is placed in it at the start
     * point using margins. The two translations share one 1000 ms set: X moves linearly and Y
     * accelerates, so the thumbnail follows a curved drop rather than a straight line. It is
     * hidden when the set ends.
     */
    public void setAnim(final View v, int[] startLocation) {
        animMaskLayout = null;
        animMaskLayout = createAnimLayout();
        animMaskLayout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(animMaskLayout, v, startLocation);
        int[] endLocation = new int[2];//存储动画结束位置的XY坐标
        // The end point is taken from tvNum, the cart count, and only its Y coordinate is used.
        tvNum.getLocationInWindow(endLocation);//购物车数量的位置
        // 计算位移
        WindowManager wm1 = this.getWindowManager();
        int width1 = wm1.getDefaultDisplay().getWidth();//得到屏幕的宽
        int height1 = TextSizeUtils.dip2px(context, 40);

        // X is measured from the thumbnail's own start. With screen width 1080, 40dp at 120px and
        // start X 700, endX is -700 + 960 = 260, so it stops 120px from the right edge.
        int endX = 0 - startLocation[0] + (width1 - height1);// 动画位移的X坐标
        // With tvNum at Y 1800, start Y 1750 and height1 120, endY is 1800 - 1750 + 120 = 170.
        int endY = endLocation[1] - startLocation[1] + height1;// 动画位移的y坐标

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationY.setFillAfter(true);
        AnimationSet set = new AnimationSet(false);
        // Fill-after is off for the set, so when it ends the thumbnail does not stay at the end
        // point. onAnimationEnd hides it.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(1000);//动画的执行时间
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE-1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @param vg        动画层
     * @param view      要移动的View
     * @param location  动画开始的位置，左上角XY坐标
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }
}

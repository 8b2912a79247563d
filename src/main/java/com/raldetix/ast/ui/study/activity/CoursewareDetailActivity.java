/*
 * Shows one courseware product's detail screen and carries out the actions a user can take on it.
 * onCreate reads productId and category from the Intent, then getData fetches the detail and
 * setBodyView copies it into the views and into the like, collection, share and file fields that
 * the click handlers read later. Like, collect, unlike and uncollect each post a request and, on
 * success, call getData again, so icons, flags and ids are refreshed from the server rather than
 * toggled locally. Cart, buy and free-access requests branch on the response code to animate, open
 * order confirmation or show a dialog. PDF files are downloaded to external storage and opened in
 * a viewer, and audio and video open a player.
 */
package com.raldetix.ast.ui.study.activity;

import android.Manifest;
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
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.TextSizeUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.OvalCornerImageView;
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

/**
 * Logged-in state is read through getUserId_2 each time it is needed; an empty or null id counts
 * as logged out and sends every account action to the login dialog.
 */
public class CoursewareDetailActivity extends BaseActivity {

    @BindView(R.id.banner_normal)
    MZBannerView mMZBannerView;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_info_title)
    TextView tvInfoTitle;
    @BindView(R.id.tv_info_order)
    TextView tvInfoOrder;
    @BindView(R.id.tv_info_price)
    TextView tvInfoPrice;
    @BindView(R.id.ll_info_cart)
    LinearLayout llInfoCart;
    @BindView(R.id.ll_info_buy)
    LinearLayout llInfoBuy;
    @BindView(R.id.iv_info_business)
    OvalCornerImageView ivInfoBusiness;
    @BindView(R.id.tv_info_business_name)
    TextView tvInfoBusinessName;
    @BindView(R.id.iv_info_business_msg)
    ImageView ivInfoBusinessMsg;
    @BindView(R.id.ll_shopinfo)
    LinearLayout llShopinfo;
    @BindView(R.id.tv_info_des)
    TextView tvInfoDes;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.tv_info_share)
    TextView tvInfoShare;
    @BindView(R.id.tv_info_praise)
    TextView tvInfoPraise;
    @BindView(R.id.ll_info_praise)
    LinearLayout llInfoPraise;
    @BindView(R.id.ll_info_collection)
    LinearLayout llInfoCollection;
    @BindView(R.id.ll_info_evaluate)
    LinearLayout llInfoEvaluate;
    @BindView(R.id.iv_info_mark)
    ImageView ivInfoMark;
    @BindView(R.id.iv_info_praise)
    ImageView ivInfoPraise;
    @BindView(R.id.iv_info_collection)
    ImageView ivInfoCollection;
    @BindView(R.id.rl_shop_cart)
    RelativeLayout rlShopCart;
    @BindView(R.id.tv_obtain)
    TextView tvObtain;
    @BindView(R.id.ll_see_course)
    LinearLayout llSeeCourse;
    @BindView(R.id.rl_shop_cart_num)
    RelativeLayout rlShopCartNum;

    /**
     * praiseFlag mirrors the server likeStatus and collectionFlag mirrors collectionStatus: each
     * is true only after a detail response with status 1, and the set methods use them to choose
     * between adding and cancelling.
     */
    private boolean praiseFlag;//点赞
    private boolean collectionFlag;//收藏
    private String name;
    private String detail;
    private ViewGroup animMaskLayout;
    private OvalCornerImageView buyImg;
    private String productImagePath;
    /**
     * Sent with like, collect, cart and buy requests and tested in showSeeDetailDialog; an Intent
     * extra replaces the default.
     */
    private String category = "5";//课件
    /**
     * Starts as the Intent extra and is overwritten with the courseware id from each detail
     * response.
     */
    private String productId = "";//商品id
    /**
     * collectionId comes from the detail response and collectionId1 from a successful add;
     * cancelCollect uses collectionId and falls back to collectionId1 only when collectionId is
     * null.
     */
    private String collectionId;//收藏id
    private String collectionId1;//收藏id
    /**
     * Same pairing as the collection ids: likeId from the detail response, likeId1 from a
     * successful praise, with cancelPraise falling back to likeId1 when likeId is null.
     */
    private String likeId;//点赞id
    private String likeId1;//点赞id
    private String likeStatus;
    private String collectionStatus;
    private String shareUrl;
    /**
     * filePath is what the see-course button downloads, filePath30 is what the player receives,
     * and fileType decides whether the play button shows.
     */
    private String filePath;
    private String filePath30;
    private String fileType;
    /**
     * Kept as a field so the anonymous login-dialog listener can dismiss the dialog it belongs to;
     * each login prompt overwrites it.
     */
    private Dialog dialog;
    private Dialog dialog1;
    /**
     * Last detail body accepted by getData; setBodyView reads everything from it.
     */
    CoursewareDetailBean.BodyBean body;
    /**
     * 所需的全部权限
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Passed to PermissionsActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);
        // Views must be bound before initView or any later step touches them.
        ButterKnife.bind(this);
        initView();
        // Intent data is read before getData because the detail request is keyed by productId.
        getIntentData();
        getData();
    }

    private void initView() {
        /**6.0以上打开权限*/
        mPermissionsChecker = new PermissionsChecker(this);
    }

    @OnClick({R.id.tv_obtain, R.id.rl_shop_cart, R.id.rl_hd_back, R.id.rl_play, R.id.tv_info_share, R.id.ll_info_praise,
            R.id.ll_info_collection, R.id.ll_info_evaluate, R.id.ll_info_cart, R.id.ll_info_buy, R.id.ll_see_course})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain://免费获取
                FreeAccess();
                break;
            case R.id.rl_shop_cart://进入购物车
                // Empty and null ids both count as logged out; "".equals tolerates null, so the
                // first test cannot throw.
                if ("".equals(getUserId_2()) || getUserId_2() == null) {
                    // The dialog is stored before it is shown so the listener, which runs later,
                    // can dismiss it; choosing login also finishes this screen.
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_abolish://取消
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure://确定登录
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    startA(ShopCartActivity.class);
                }
                break;
            case R.id.rl_hd_back://返回
                finish();
                break;
            case R.id.rl_play://播放视频、音频
                // rlPlay is visible only when setBodyView saw mp3 or mp4, so a tap reaches this
                // switch with one of those types; both open the same player with filePath30 and
                // differ only in the title.
                switch (fileType) {
                    case "mp3":
                        Intent intent1 = new Intent(context, VideoActivity.class);
                        intent1.putExtra("filePath", filePath30);
                        intent1.putExtra("title", "Mp3在线播放");
                        startActivity(intent1);
                        break;
                    case "mp4":
                        Intent intent2 = new Intent(context, VideoActivity.class);
                        intent2.putExtra("filePath", filePath30);
                        intent2.putExtra("title", "Mp4在线播放");
                        startActivity(intent2);
                        break;
                }
                break;
            case R.id.tv_info_share://分享
                // Sharing needs storage permission first; after PermissionsActivity returns, share
                // is not called on its own, so the user taps share again.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    startPermissionsActivity();
                } else {
                    share();
                }
                break;
            case R.id.ll_info_evaluate://评价
                // The evaluation list is keyed by the same productId and category as the rest of
                // the screen.
                Intent intent = new Intent(context, ShopEvaluateActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("category", category);
                startActivity(intent);
                break;
            case R.id.ll_info_collection://收藏
                if ("".equals(getUserId_2()) || getUserId_2() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_abolish://取消
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure://确定登录
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    setCollectionView();
                }
                break;
            case R.id.ll_info_praise://点赞
                if ("".equals(getUserId_2()) || getUserId_2() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_abolish://取消
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure://确定登录
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // The praise button stays disabled until praise or cancelPraise gets a
                    // response, which stops a second tap from sending a duplicate request.
                    llInfoPraise.setEnabled(false);
                    setPraiseView();
                }
                break;
            case R.id.ll_info_cart://加入购物车
                if ("".equals(getUserId_2()) || getUserId_2() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_abolish://取消
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure://确定登录
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    addCart();
                }
                break;
            case R.id.ll_info_buy://立即购买
                if ("".equals(getUserId_2()) || getUserId_2() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_abolish://取消
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure://确定登录
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    Buy();
                }
                break;
            case R.id.ll_see_course://立即查看
                // Only the substring pdf is checked here, so any path containing it starts a
                // download; download later opens the viewer only when the path contains .pdf.
                if (filePath != null) {
                    if (filePath.contains("pdf")) {
                        // The download call is made off the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                download(context, filePath);
                            }
                        }).start();
                    } else {
                        ToastUtil.showToast(context, "文件格式不对");
                    }
                } else {
                    ToastUtil.showToast(context, "文件不存在");
                }
                break;
        }
    }

    /*打开权限设置界面*/
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    private void setCollectionView() {
        // Chooses collect when the flag is false and cancelCollect when it is true; the icon set
        // here is provisional, because both requests call getData on success and setBodyView then
        // sets the icon from collectionStatus.
        if (!collectionFlag) {
            ivInfoCollection.setImageResource(R.mipmap.collection_normal);
            collect();

        } else {
            collectionFlag = true;
            ivInfoCollection.setImageResource(R.mipmap.collection_select);
            cancelCollect();

        }
    }

    private void FreeAccess() {
        // Unlike the cart and buy paths, the free-access button reaches here without a login
        // check, so userId is whatever getUserId_2 returns.
        Map<String, String> params = new HashMap<>();
        params.put("coursewareId", productId);
        params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url("http://www.course-portal.example/app_courseware/doGetCourseware")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        // Success leads to the confirmation dialog; any other code shows the
                        // server's respContent in a one-button dialog kept in dialog1 so its
                        // listener can dismiss it.
                        if (respCode.equals(bean.getHead().getRespCode())) {
                            SeeCourseware();
                        } else {
                            dialog1 = DialogUtils.easyDialog(context, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                }
                            }, bean.getHead().getRespContent(), "确定", "提示");
                        }
                    }
                });
    }

    private void SeeCourseware() {

        // Confirming opens MyBuyActivity with type 2, the same type showSeeDetailDialog uses for
        // category 5.
        new CommomDialog(context, R.style.dialog, "免费获取成功\n请到个人中心-我的课件中查看领取课程", new CommomDialog.OnCloseListener() {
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

    private void setPraiseView() {
        // Same pattern as setCollectionView: the request, not this icon, decides the final state,
        // since both praise paths end in getData on success.
        if (!praiseFlag) {
            ivInfoPraise.setImageResource(R.mipmap.praise_normal);
            praise();
        } else {
            ivInfoPraise.setImageResource(R.mipmap.praise_select);
            cancelPraise();
        }
    }

    private void getIntentData() {
        // Missing extras keep the field defaults, an empty productId and category 5.
        Intent it = getIntent();
        if (it != null) {
            if (it.hasExtra("productId")) {
                productId = it.getStringExtra("productId");
            }
            if (it.hasExtra("category")) {
                category = it.getStringExtra("category");
            }
        }
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("coursewareId", productId);
        // currentAppUserId is sent only for a logged-in user; whatever status comes back,
        // setBodyView treats an empty or null status as not liked and not collected.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            params.put("currentAppUserId", getUserId_2());
        }
        OkHttpUtils.get()
                .url("http://www.course-portal.example/app_courseware/doGetCoursewareDetailzxpx")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();

                        CoursewareDetailBean coursewareDetailBean = gson.fromJson(response, CoursewareDetailBean.class);
                        // The body is stored and rendered only when the head code matches and
                        // isBean accepts it; otherwise the screen keeps what it last showed.
                        if (respCode.equals(coursewareDetailBean.getHead().getRespCode()) && isBean(coursewareDetailBean.getBody())) {
                            body = coursewareDetailBean.getBody();
                            setBodyView();
                        }
                    }
                });
    }

    private void collect() {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", productId);
        params.put("category", category);
        params.put("userId", getUserId_2());
        OkHttpUtils.post()
                .url("http://www.course-portal.example/app_collection/doCollectionAdd")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();

                        // A successful add returns the new collection id as the body, kept in
                        // collectionId1 so cancelCollect has an id even if the refreshed detail
                        // carries none.
                        BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "已收藏");
                            getData();

                            collectionId1 = baseBean.getBody();
                        }
                    }
                });
    }

    private void cancelCollect() {
        Map<String, String> params = new HashMap<>();
        //收藏id
        params.put("userId", getUserId_2());
        // collectionId from the latest detail wins; collectionId1 is used only when the detail
        // gave no id.
        if (collectionId == null) {
            params.put("collectionIds", collectionId1);
        } else {

            params.put("collectionIds", collectionId);
        }
        OkHttpUtils.post()
                .url("http://www.course-portal.example/app_collection/doDelCollection")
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

    private void praise() {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", productId);
        params.put("category", category);
        params.put("userId", getUserId_2());
        OkHttpUtils.post()
                .url("http://www.course-portal.example/app_like/doLikeAdd")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();

                        BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                        // Both branches re-enable the button, so it unlocks whatever code the
                        // server returns.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {

                            ToastUtil.showToast(context, "已点赞");
                            llInfoPraise.setEnabled(true);
                            // The body of a successful add is the new like id, the fallback
                            // cancelPraise uses when likeId is null.
                            likeId1 = baseBean.getBody();
                            getData();

                        } else {

                            llInfoPraise.setEnabled(true);
                        }
                    }
                });
    }

    private void cancelPraise() {
        Map<String, String> params = new HashMap<>();
        // likeId from the latest detail wins; likeId1 is used only when the detail gave no id.
        if (likeId == null) {
            params.put("id", likeId1);
        } else {

            params.put("id", likeId);
        }
        // Unlike cancelCollect, the like delete also sends businessId and category with the id.
        params.put("businessId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);
        OkHttpUtils.post()
                .url("http://www.course-portal.example/app_like/doDelLike")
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

    private void setBodyView() {
        // These fields are overwritten on every refresh, which is how the like and collect toggles
        // pick up the server's new ids and states.
        likeId = body.getLikeId();
        likeStatus = body.getLikeStatus();
        collectionStatus = body.getCollectionStatus();
        collectionId = body.getCollectionId();
        shareUrl = body.getShareUrl();

        if (!"".equals(likeStatus) && likeStatus != null) {
            // Only "0" and "1" are handled; any other non-empty value leaves the icon and
            // praiseFlag as they were.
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
        } else {
            ivInfoPraise.setImageResource(R.mipmap.praise_normal);
            praiseFlag = false;
        }

        if (!"".equals(collectionStatus) && collectionStatus != null) {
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
        } else {
            ivInfoCollection.setImageResource(R.mipmap.collection_normal);
            collectionFlag = false;
        }

        // Every image path goes to the banner; productImagePath ends up holding the last one,
        // which startAnim later uses as the flying cart image.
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
        // The cart count badge is shown only to logged-in users.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            rlShopCartNum.setVisibility(View.VISIBLE);

        } else {

            rlShopCartNum.setVisibility(View.GONE);
        }
        tvNum.setText(shoppingCarNum);
        tvCurrent.setText("商品评价(" + evaluationNum + ")");
        // productId is replaced by the server's courseware id, which all later requests then send.
        productId = courseware.getId();
        name = courseware.getName();
        tvInfoTitle.setText(name);

        String bigCategoryName = courseware.getBigCategoryName();
        // Course-plan items show the see-course button instead of cart and buy.
        if ("课程教案".equals(bigCategoryName)) {
            llSeeCourse.setVisibility(View.VISIBLE);
            llInfoCart.setVisibility(View.GONE);
            llInfoBuy.setVisibility(View.GONE);
        } else {

            llSeeCourse.setVisibility(View.GONE);
            llInfoCart.setVisibility(View.VISIBLE);
            llInfoBuy.setVisibility(View.VISIBLE);
        }
        // The price check runs after the category check and sets cart and buy visibility again, so
        // it decides their final state; a price that formats to "0.00" hides cart and buy and
        // shows the free-obtain button, while any other formatted price shows cart and buy and
        // hides it.
        String price = courseware.getPrice();
        tvInfoPrice.setText(MathUtils.toDoubleforString(price));
        if ("0.00".equals(MathUtils.toDoubleforString(price))) {
            llInfoCart.setVisibility(View.GONE);
            llInfoBuy.setVisibility(View.GONE);
            tvObtain.setVisibility(View.VISIBLE);
        } else {

            llInfoCart.setVisibility(View.VISIBLE);
            llInfoBuy.setVisibility(View.VISIBLE);
            tvObtain.setVisibility(View.GONE);
        }
        String salesVolume = courseware.getSalesVolume();
        tvInfoOrder.setText("销量：" + salesVolume);
        String likeNum = courseware.getLikeNum();
        // An empty like count is shown as 0.
        if ("".equals(likeNum)) {
            tvInfoPraise.setText("点赞：0");

        } else {

            tvInfoPraise.setText("点赞：" + likeNum);
        }
        CoursewareDetailBean.BodyBean.AppUserBean appUser = body.getAppUser();
        String photo = appUser.getPhoto();
        Glide
                .with(context)
                .load(photo)
                .into(ivInfoBusiness);
        String realname = appUser.getNickName();
        tvInfoBusinessName.setText(realname);

        detail = courseware.getDetail();
        String intro = courseware.getIntro();
        tvInfoDes.setText(intro);
        tvInfo.setText(detail);

        // These three values drive the play and see-course buttons in onViewClicked.
        CoursewareDetailBean.BodyBean.CoursewareFileBean coursewareFile = body.getCoursewareFile();
        filePath = coursewareFile.getFilePath();
        fileType = coursewareFile.getFileType();
        filePath30 = coursewareFile.getFilePath30();

        // A null fileType is mapped to an empty string so the switch cannot throw and simply hides
        // the play button.
        switch (fileType == null ? "" : fileType) {
            case "mp4":
            case "mp3":
                rlPlay.setVisibility(View.VISIBLE);
                break;
            default:
                rlPlay.setVisibility(View.GONE);
                break;
        }

    }

    private void addCart() {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);
        params.put("total", "1");
        OkHttpUtils.post()
                .url("http://www.course-portal.example/app_shoppingCar/doAddShoppingCar2")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            // This response is read with JSONObject rather than Gson; on success
                            // the body is the new cart count as a string.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            if (head.getString("respCode").equals(respCode)) {
                                String body = jsonObject.getString("body");
                                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                                    rlShopCartNum.setVisibility(View.VISIBLE);

                                } else {

                                    rlShopCartNum.setVisibility(View.GONE);
                                }
                                // After the count is updated, the item image flies from the cart
                                // button toward the count badge.
                                tvNum.setText(body);
                                startAnim(llInfoCart);
                            } else if ("0001042".equals(head.getString("respCode"))) {
                                showSeeDetailDialog(head.getString("respContent"));
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }

                        } catch (JSONException e) {
                            // A malformed response only logs the stack trace and leaves the screen
                            // unchanged.
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void Buy() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("category", category);
        params.put("productId", productId);
        params.put("total", "1");
        OkHttpUtils.get()
                .url("http://www.course-portal.example/app_shoppingCar/doBuyNowSettlement2")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed twice: once as BaseBean to read the head, then in
                        // full as CoursewareBuyBean, which is passed to ConfirmList3Activity as a
                        // Serializable extra named body.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            // This local body shadows the field of the same name.
                            CoursewareBuyBean body = gson.fromJson(response, CoursewareBuyBean.class);

                            Intent intent = new Intent(context, ConfirmList3Activity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("body", body);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        } else if ("0001042".equals(baseBean.getHead().getRespCode())) {
                            String respContent = baseBean.getHead().getRespContent();
                            showSeeDetailDialog(respContent);
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    private void showSeeDetailDialog(String respContent) {
        new CommomDialog(context, R.style.dialog, respContent, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // Category 1 opens MyBuyActivity with type 1 and category 5 with type 2; any
                    // other category only dismisses the dialog.
                    if ("1".equals(category)) {
                        Intent intent = new Intent(context, MyBuyActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else if ("5".equals(category)) {
                        Intent intent = new Intent(context, MyBuyActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("去查看").setNegativeButton("取消").show();
    }

    public void share() {
        // The shared page uses shareUrl, name and detail from the last setBodyView, so these
        // fields are still unset if the detail has not loaded yet.
        UMImage thumb = new UMImage(this, R.mipmap.logo);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(name);
        web.setThumb(thumb);
        web.setDescription(detail);
        // Four share targets are offered; only success and error are reported to the user, while
        // start and cancel do nothing.
        new ShareAction(this).withText("")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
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
                })
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back through onActivityResult, so they are forwarded to UMShareAPI
        // before this screen checks its own request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // resultCode 1 for the permissions request closes this screen; any other result leaves it
        // open.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }

    }

    private void setBanner(List<String> movies) {
        // Pages advance on their own every 5000 ms once start is called.
        mMZBannerView.setDelayedTime(5000);
        mMZBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // position indexes the same list passed to setPages, so the tapped page's URL
                // opens full size in SeeBigPicActivity.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing stops the banner's autoplay together with the screen.
        if (mMZBannerView != null) {
            mMZBannerView.pause();
        }
    }

    /**
     * Each holder owns one ImageView: createView inflates the item and keeps its image view, and
     * onBind loads that page's URL into it with Picasso.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            Picasso picasso = Picasso.with(context);
            picasso.load(data)
                    .into(mImageView);
        }
    }

    /**
     * Saves the file named by the last path segment into the external storage root and opens it
     * when done; for example a path ending in /docs/a.pdf is saved there as a.pdf.
     */
    public static void download(final Context context, final String path) {
        HttpUtils httpUtils = new HttpUtils();

        // String.split drops trailing empty strings, so for a path ending in a slash the segment
        // before that slash becomes the file name.
        String[] name = path.split("/");
        String root = Environment.getExternalStorageDirectory().getPath();
        File targetFile = new File(root, name[name.length - 1]);
        final String s = targetFile.getAbsolutePath();
        httpUtils.download(path, s, true, true, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                ToastUtil.showToast(context, "正在连接");

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The viewer receives the saved file's local path, not the remote URL.
                String path1 = responseInfo.result.getPath();

                if (path.contains(".pdf")) {
                    Intent intent = new Intent(context, PdfViewActivity.class);
                    intent.putExtra("fileName", path1);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Integer division by 1024 shows whole kilobytes; for example 1536000 of 3072000
                // bytes reads 1500kb/3000kb.
                ToastUtil.showToast(context, current / 1024 + "kb/" + total / 1024 + "kb");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only this exact message is handled: the existing local copy is deleted so the
                // next tap downloads it afresh.
                if ("maybe the file has downloaded completely".equals(msg)) {
                    ToastUtil.showToast(context, "请不要重复下载");
                    delFile(s, context);
                }

            }
        });
    }

    /**
     * Deletes only when the path names a regular file, and only then tells the user to tap again.
     */
    public static void delFile(String delFileName, Context context) {
        File file = new File(delFileName);
        if (file.isFile()) {
            file.delete();
            ToastUtil.showToast(context, "清理重复下载文件完毕，请再次点击查看");

        }
        file.exists();
    }

    private void startAnim(View v) {
        // A new image view is made for each animation, showing the product image at 80 by 80 or
        // the fallback icon when no image path is known.
        buyImg = new OvalCornerImageView(this);
        if (productImagePath != null) {
            Glide
                    .with(context)
                    .load(productImagePath)
                    .override(80, 80)
                    .placeholder(R.mipmap.icon_goods_add_item)
                    .error(R.mipmap.icon_goods_add_item)
                    .centerCrop()
                    .into(buyImg);
        } else {

            buyImg.setBackgroundResource(R.mipmap.icon_goods_add_item);
        }

        // 开始执行动画
        int[] loc = new int[2];
        // 得到view在窗口的坐标
        v.getLocationInWindow(loc);//左下角坐标
        // 获取添加按钮的坐标
        int[] startLocation = new int[2];
        // The start point is the cart button's window position, so the image begins over the
        // button that was tapped.
        v.getLocationInWindow(startLocation);
        setAnim(buyImg, startLocation);// 开始执行动画

    }

    /**
     * Places the view on a fresh full-screen overlay at startLocation and moves it toward the cart
     * count over one second.
     */
    public void setAnim(final View v, int[] startLocation) {
        animMaskLayout = null;
        animMaskLayout = createAnimLayout();
        animMaskLayout.addView(v);  //把动画小球添加到动画层
        final View view = addViewToAnimLayout(animMaskLayout, v, startLocation);
        int[] endLocation = new int[2];
        // 获取购物车的坐标

        tvNum.getLocationInWindow(endLocation);
        WindowManager wm1 = getWindowManager();
        int width1 = wm1.getDefaultDisplay().getWidth();
        int dip2px = TextSizeUtils.dip2px(context, 40);

        // endX carries the image to 40 dp short of the display's right edge whatever the cart
        // count's x is, and endY ends 40 dp below the count's top; for example with a start x of
        // 300, a display 1080 px wide and 40 dp equal to 120 px, endX is -300 + 1080 - 120 = 660.
        int endX = 0 - startLocation[0] + width1 - dip2px;

        int endY = endLocation[1] - startLocation[1] + dip2px;

        // X moves at constant speed while Y accelerates, and AnimationSet(false) lets each keep
        // its own interpolator, so the path curves downward like a thrown object.
        TranslateAnimation translateAnimationX = new TranslateAnimation(
                0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(
                0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationY.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);

        // The set does not keep its end position; the listener hides the view when the animation
        // ends instead.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The 1000 ms set on the set applies to both translations.
        set.setDuration(1000);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    private ViewGroup createAnimLayout() {
        // The overlay is added straight to the window's decor view so the moving image can pass
        // over every other view, and it is transparent so only the image is seen.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Position comes from margins equal to the window coordinates, which lines the view up with
     * its start point because the overlay fills the decor view from its top-left corner.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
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

    /**
     * Wraps an existing root view and its tv_text child; createView hands back that same view.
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
}

/*
 * Shows a training course's detail screen: it reads a teacherReservationId from the launching
 * Intent, fetches the course detail over HTTP, and fills the banner, texts, images and the collect
 * and like icons from the response body. That response also sets state the click handlers read
 * later: collectionFlag and praiseFlag, id1, the server-side like and collection ids, shareUrl,
 * name, detail and the schedule list. Collect, like and sign-up taps need a non-empty user id;
 * without one, a login-choice dialog is shown instead. Collect and like send add or delete
 * requests, and only their success callbacks flip the flags. Sharing checks storage permissions
 * first, and the nested holder class loads each banner image URL into a page.
 */
package com.raldetix.ast.ui.study.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseCallback2;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.shop.activity.ShopEvaluateActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
import com.raldetix.ast.ui.study.bean.TrainDetailBean;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class TrainningDetailActivity extends BaseActivity {

    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null until that
     * call has run.
     */
    @BindView(R.id.iv_info_collection)
    ImageView ivInfoCollection;
    @BindView(R.id.iv_info_praise)
    ImageView ivInfoPraise;
    @BindView(R.id.iv_info_business)
    OvalCornerImageView ivInfoBusiness;
    @BindView(R.id.tv_info_business_name)
    TextView tvInfoBusinessName;
    @BindView(R.id.iv_info_img)
    ImageView ivInfoImg;
    @BindView(R.id.tv_info_des)
    TextView tvInfoDes;
    @BindView(R.id.iv_info_mark)
    ImageView ivInfoMark;
    @BindView(R.id.ll_course_menu)
    LinearLayout llCourseMenu;
    @BindView(R.id.tv_user_comment)
    TextView tvUserComment;
    @BindView(R.id.ll_info_evaluate)
    LinearLayout llInfoEvaluate;
    @BindView(R.id.ll_info_collection)
    LinearLayout llInfoCollection;
    @BindView(R.id.ll_info_praise)
    LinearLayout llInfoPraise;
    @BindView(R.id.ll_info_cart)
    LinearLayout llInfoCart;
    @BindView(R.id.tv_info_share)
    TextView tvInfoShare;
    @BindView(R.id.tv_info_price)
    TextView tvInfoPrice;
    @BindView(R.id.tv_info_order)
    TextView tvInfoOrder;
    @BindView(R.id.tv_info_praise)
    TextView tvInfoPraise;
    @BindView(R.id.tv_info_title)
    TextView tvInfoTitle;
    @BindView(R.id.banner_normal)
    MZBannerView mMZBannerView;

    /**
     * True means the course is not collected yet, so the next tap sends an add request; false
     * means it is collected, so the next tap sends a delete request.
     */
    private boolean collectionFlag;//收藏标志
    /**
     * Same meaning as collectionFlag, for likes: true means the next tap likes the course, and
     * false means it removes the like.
     */
    private boolean praiseFlag;//点赞标志

    /**
     * name, detail and shareUrl are filled by getData's callback and read by share, so they stay
     * null until the detail response has arrived.
     */
    private String name;
    private String detail;
    private String shareUrl;
    /**
     * Holds the most recently created login dialog so that the cancel button's listener can
     * dismiss it.
     */
    private Dialog dialog;

    /**
     * The share tap uses this checker; if either storage permission below is missing, it opens
     * PermissionsActivity instead of sharing.
     */
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    //需要申请的权限列表
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The same code is passed to PermissionsActivity and checked in onActivityResult to recognise
     * its result.
     */
    private static final int REQUEST_CODE = 0; // 请求码

    /**
     * Sent to the detail request and reused as businessId for the like and collection requests;
     * getData runs only when the Intent carries this extra.
     */
    private String teacherReservationId = "";//点赞需要的数据（从前一个页面传递）
    /**
     * Id returned by a like-add made in this session; while it stays empty, cancelOpr falls back
     * to likeId1 from the detail response.
     */
    private String likeId = "";
    /**
     * Id returned by a collection-add made in this session; while it stays empty, cancelCollect
     * falls back to collectionId1.
     */
    private String collectionId = "";//取消收藏需要的id
    private String collectionId1;//取消收藏需要的id

    /**
     * The course id from the detail body, used by the evaluate, sign-up and confirm screens; it
     * stays empty if the detail never loaded.
     */
    private String id1 = "";
    private String likeId1;//点赞删除数据需要的id

    /**
     * The order matters: the layout must be set before bind, and bind must run before
     * getIntentData, because the request callback writes into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainning_detail);
        ButterKnife.bind(this);
        mPermissionsChecker = new PermissionsChecker(this);
        initAnima();
        getIntentData();
    }

    private void initAnima() {
        // Plays a slow slide-from-bottom entry animation on this activity.
        SwitchLayout.getSlideFromBottom(this, false, BaseEffects.getMoreSlowEffect());
    }

    private void getIntentData() {
        // With no extra, no request is made and the screen keeps its layout defaults.
        Intent it = getIntent();
        if (it != null && it.hasExtra("teacherReservationId")) {
            teacherReservationId = it.getStringExtra("teacherReservationId");
            getData();
        }
    }

    /**
     * Captured from the detail body and handed to CourseCatalogActivity; it is null until the
     * response arrives.
     */
    List<TrainDetailBean.BodyBean.ListCurriculumScheduleBean> listCurriculumSchedule;

    /**
     * The userId is added only when it is non-null, so a logged-out user still gets the detail;
     * the collection and like status fields then decide the icons below.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("teacherReservationId", teacherReservationId);
        if (getUserId_2() != null) {
            params.put("userId", getUserId_2());
        }
        OkHttpUtils
                .get()
                .url("http://www.training-app.example/app_teacherReservation/doGetTrainDetail")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        // The head is parsed first with JSONObject, and only when respCode matches
                        // is the whole body parsed with Gson; otherwise respContent is shown as a
                        // toast. A JSONException is only printed, which leaves the screen
                        // unfilled.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            String respCode1 = head.getString("respCode");
                            if (respCode.equals(respCode1)) {
                                Gson gson = new Gson();
                                TrainDetailBean trainDetailBean = gson.fromJson(response, TrainDetailBean.class);
                                if (respCode.equals(trainDetailBean.getHead().getRespCode())) {
                                    if (isBean(trainDetailBean.getBody())) {
                                        TrainDetailBean.BodyBean body = trainDetailBean.getBody();
                                        String collectionStatus = body.getCollectionStatus();
                                        String evaluationNum = body.getEvaluationNum();
                                        tvUserComment.setText("用户评价(" + evaluationNum + ")");
                                        shareUrl = body.getShareUrl();
                                        id1 = body.getId();
                                        // Only "1" shows the selected icon and sets the flag to
                                        // false; "0", null or any other value shows the normal
                                        // icon with flag true. For example, a null status for a
                                        // logged-out user leaves the course uncollected.
                                        if ("0".equals(collectionStatus)) {
                                            ivInfoCollection.setImageResource(R.mipmap.collection_normal);
                                            collectionFlag = true;
                                        } else if ("1".equals(collectionStatus)) {
                                            ivInfoCollection.setImageResource(R.mipmap.collection_select);
                                            collectionFlag = false;
                                        } else {
                                            ivInfoCollection.setImageResource(R.mipmap.collection_normal);
                                            collectionFlag = true;
                                        }

                                        String likeStatus = body.getLikeStatus();
                                        // Applies the same three-way rule to the like status: only
                                        // "1" means already liked.
                                        if ("0".equals(likeStatus)) {
                                            ivInfoPraise.setImageResource(R.mipmap.praise_normal);
                                            praiseFlag = true;
                                        } else if ("1".equals(likeStatus)) {
                                            ivInfoPraise.setImageResource(R.mipmap.praise_select);
                                            praiseFlag = false;
                                        } else {
                                            ivInfoPraise.setImageResource(R.mipmap.praise_normal);
                                            praiseFlag = true;
                                        }

                                        listCurriculumSchedule = body.getListCurriculumSchedule();

                                        // The URLs are copied into a new list, and the banner's
                                        // click listener later indexes into that copy by page
                                        // position.
                                        List<String> productImageList = body.getProductImageList();
                                        ArrayList<String> listpic = new ArrayList<>();
                                        for (int i = 0; i < productImageList.size(); i++) {
                                            String picture = productImageList.get(i);
                                            listpic.add(picture);
                                        }
                                        setBanner(listpic);

                                        name = body.getName();
                                        tvInfoTitle.setText(name);

                                        String price = body.getPrice();
                                        tvInfoPrice.setText(MathUtils.toDoubleforString(price));

                                        String enrolledNum = body.getEnrolledNum();
                                        tvInfoOrder.setText("报名数：" + enrolledNum);

                                        String likeNum = body.getLikeNum();
                                        tvInfoPraise.setText("点赞数：" + likeNum);

                                        String publisherPhoto = body.getPublisherPhoto();
                                        Glide.with(context).load(publisherPhoto).into(ivInfoBusiness);

                                        String publisherName = body.getPublisherName();
                                        tvInfoBusinessName.setText(publisherName);

                                        detail = body.getDetail();
                                        tvInfoDes.setText(detail);

                                        String teacherDetailImg = body.getTeacherDetailImg();
                                        // Alongside the display fields, the ids stored after this
                                        // are used by cancelOpr and cancelCollect when nothing was
                                        // added in this session.
                                        Glide.with(context).load(teacherDetailImg).into(ivInfoImg);

                                        //点赞删除数据需要的id
                                        likeId1 = body.getLikeId();
                                        //取消收藏需要的id
                                        collectionId1 = body.getCollectionId();
                                    }
                                }
                            } else {
                                // Reached when the head's respCode differs; the server's message
                                // is shown as a toast.
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * One handler serves every clickable view; it dispatches on the view id.
     */
    @OnClick({R.id.rl_hd_back, R.id.tv_info_share, R.id.ll_info_evaluate, R.id.ll_info_collection, R.id.ll_info_praise, R.id.ll_info_cart, R.id.ll_course_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_hd_back:
                finish();
                break;
            case R.id.tv_info_share:
                // Sharing starts only once both storage permissions are granted; otherwise the
                // permission screen opens, and its result is handled in onActivityResult.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    startPermissionsActivity();
                } else {
                    share();
                }

                break;
            case R.id.ll_info_evaluate:
                // Passes the course id with category "7", the same category value that the like
                // and collection requests send.
                Intent intent = new Intent(context, ShopEvaluateActivity.class);
                intent.putExtra("productId", id1);
                intent.putExtra("category", "7");
                startActivity(intent);
                break;
            case R.id.ll_info_collection:
                // A null or empty user id counts as logged out; getUserId_2 is called twice, so
                // both checks read its current value.
                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                    setCollectionView();
                } else {
                    //显示提示框
                    dialog = DialogUtils.createLoginSelectDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_ensure:
                                    // Confirming login opens LoginActivity and finishes this
                                    // screen, so the detail is reloaded when the user comes back
                                    // through the Intent.
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.ll_info_praise:
                // Same login gate as collection: a logged-in user toggles the like, and anyone
                // else gets the login dialog.
                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                    setPraiseView();
                } else {
                    //显示提示框
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.ll_info_cart:
                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                    // Sends id1, which is empty if the detail response has not arrived.
                    sign(id1);
                } else {
                    //显示提示框
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.ll_course_menu:
                Intent intent2 = new Intent(context, CourseCatalogActivity.class);
                Bundle bundle = new Bundle();
                // Gson deserializes List fields as ArrayList, which is Serializable, so the cast
                // holds; if the detail has not loaded, the extra is null.
                bundle.putSerializable("listCurriculumSchedule", (Serializable) listCurriculumSchedule);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
        }
    }

    private void startPermissionsActivity() {
        // The result arrives in onActivityResult with REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    private void setPraiseView() {
        // The icon changes right away, but praiseFlag changes only in the request's success
        // callback, so a second tap before the response sends the same request again.
        if (praiseFlag) {
            ivInfoPraise.setImageResource(R.mipmap.praise_select);
            praiseOpr();
        } else {
            ivInfoPraise.setImageResource(R.mipmap.praise_normal);
            cancelOpr();
        }
    }

    //报名
    private void sign(String id) {
        // Inside the callback, the int parameter id shadows this method's String id, so the
        // confirm screen is given the field id1; the two are equal because sign is only called
        // with id1.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("id", id);
        OkHttpUtils
                .get()
                .url("http://www.training-app.example/app_teacherReservation/doTeacherReservation1")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            String respCode = head.getString("respCode");
                            String respContent = head.getString("respContent");
                            // Only this exact code opens ConfirmListActivity; any other code shows
                            // respContent as a toast.
                            if ("0000000".equals(respCode)) {
                                Intent intent = new Intent(context, ConfirmListActivity.class);
                                intent.putExtra("id", id1);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setCollectionView() {
        // Mirrors setPraiseView: the icon is swapped at once, and collectionFlag is flipped only
        // by a success callback.
        if (collectionFlag) {
            ivInfoCollection.setImageResource(R.mipmap.collection_select);
            collectionOpr();
        } else {
            ivInfoCollection.setImageResource(R.mipmap.collection_normal);
            cancelCollect();
        }

    }

    /**
     * POSTs the like with the course's teacherReservationId as businessId. On success it stores
     * the returned body as likeId, which cancelOpr uses later, and marks the course as liked; on
     * failure it shows nothing.
     */
    private void praiseOpr() {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", this.teacherReservationId);
        params.put("category", "7");
        params.put("userId", getUserId_2());
        OkHttpUtils
                .post()
                .url("http://www.training-app.example/app_like/doLikeAdd")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean2 baseBean2 = gson.fromJson(response, BaseBean2.class);
                        if (respCode.equals(baseBean2.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "已点赞");
                            likeId = baseBean2.getBody();
                            praiseFlag = false;
                        }
                    }
                });
    }

    /**
     * Chooses how to name the like being removed. If no like was added in this session, likeId1
     * from the detail is sent under key "likeId"; otherwise likeId is sent under key "id". For
     * example, for a course liked before the screen opened, likeId is "" and likeId1 is sent.
     */
    private void cancelOpr() {
        Map<String, String> params = new HashMap<>();
        if (likeId == null || likeId.equals("")) {
            params.put("likeId", likeId1);
        } else {
            params.put("id", likeId);
        }
        params.put("businessId", teacherReservationId);
        params.put("userId", getUserId_2());
        params.put("category", "7");
        OkHttpUtils
                .post()
                .url("http://www.training-app.example/app_like/doDelLike")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Only on the success code does praiseFlag return to true, so the next tap
                        // likes the course again; otherwise the server's message is shown.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            praiseFlag = true;
                            ToastUtil.showToast(context, "已取消");
                        } else {
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Sends the collection add as a GET. On success, the returned body becomes collectionId for a
     * later cancel, and collectionFlag turns false.
     */
    private void collectionOpr() {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", teacherReservationId);
        params.put("category", "7");
        params.put("userId", getUserId_2());
        OkHttpUtils
                .get()
                .url("http://www.training-app.example/app_collection/doCollectionAdd")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean2 baseBean2 = gson.fromJson(response, BaseBean2.class);
                        if (respCode.equals(baseBean2.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "已收藏");
                            collectionId = baseBean2.getBody();
                            collectionFlag = false;
                        } else {
                            ToastUtil.showToast(context, baseBean2.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Sends collectionId under collectionIds when one was created in this session; while it is
     * still "", it sends collectionId1 from the detail response instead.
     */
    private void cancelCollect() {
        Map<String, String> params = new HashMap<>();
        if (collectionId.equals("")) {
            params.put("collectionIds", collectionId1);
        } else {
            params.put("collectionIds", collectionId);
        }
        params.put("userId", getUserId_2());
        OkHttpUtils
                .get()
                .url("http://www.training-app.example/app_collection/doDelCollection")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Only the success code resets collectionFlag to true; any other code
                        // shows the server's respContent.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "已取消");
                            collectionFlag = true;
                        } else {
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }
                });
    }

    ///////////////////////////////分享功能函数//////////////////
    public void share() {
        // Builds a web share card from shareUrl, name and detail loaded earlier, using the app
        // logo as its thumbnail, and opens a picker limited to the four listed platforms.
        UMImage thumb = new UMImage(this, R.mipmap.logo);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(name);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(detail);//描述
        new ShareAction(this).withText("")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                        , SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only a finished share gives feedback; start, error and cancel are
                        // ignored.
                        ToastUtil.showToast(context, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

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
        // The result is forwarded to UMShareAPI so the share SDK receives the platform's response;
        // then, if PermissionsActivity returns with resultCode 1, this screen closes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    private void setBanner(final List<String> movies) {
        // Pages advance automatically every 5000 milliseconds.
        mMZBannerView.setDelayedTime(5000);

        mMZBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // position indexes the same list passed to setPages, so the tapped page's URL
                // opens in SeeBigPicActivity.
                String picUrl = movies.get(position);
                Intent intent = new Intent(context, SeeBigPicActivity.class);
                intent.putExtra("picUrl", picUrl);
                startActivity(intent);
            }
        });
        // The creator builds a new BannerViewHolder for each page, and each holder binds one URL
        // from movies.
        mMZBannerView.setPages(movies, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public com.raldetix.ast.ui.study.activity.TrainningDetailActivity.BannerViewHolder createViewHolder() {
                return new com.raldetix.ast.ui.study.activity.TrainningDetailActivity.BannerViewHolder();
            }
        });

        // start begins the automatic scrolling, and onDestroy pauses it.
        mMZBannerView.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMZBannerView != null) {
            // Guarded against null because the field is only set once ButterKnife.bind has run.
            mMZBannerView.pause();//暂停轮播
        }
    }

    /**
     * createView must run before onBind, because it is the step that assigns mImageView; onBind
     * then loads the page's URL into that view with Picasso.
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
            Picasso.with(context).load(data).into(mImageView);
        }
    }
}

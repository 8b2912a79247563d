/*
 * Displays one product's detail page and runs its purchase flow. On creation it reads productId
 * and category from the intent and fetches the product from one of two endpoints, then fills a
 * list whose header holds a banner, price, likes, the latest review and an introduction/details
 * tab pair. A bottom popup lets the user pick values from up to three specification groups. The
 * comma-joined picks are matched against the server's stock-and-price entries to fix price, stock
 * and productStockPriceId before adding to the cart or buying now. Like, collect, cart and obtain
 * actions share one login check, and a broadcast with a fixed action closes the screen.
 */
package com.raldetix.ast.ui.shop.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback2;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.home.activity.InfoWebViewActivity;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.my.activity.shopcart.ShopCartActivity;
import com.raldetix.ast.ui.shop.adapter.ShopInfoCommodityAdapter;
import com.raldetix.ast.ui.shop.adapter.TypeOneAdapter;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
import com.raldetix.ast.ui.shop.bean.ParticularsBean;
import com.raldetix.ast.ui.shop.bean.TypeBean;
import com.raldetix.ast.ui.study.activity.ConfirmList3Activity;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.ui.study.activity.SeeBigPicActivity;
import com.raldetix.ast.ui.study.bean.CoursewareBuyBean;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.DateFormatUtils;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.TextSizeUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.raldetix.ast.view.OvalCornerImageView;
import com.raldetix.ast.view.RoundImageView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared across asynchronous callbacks: the detail reply writes the flags, ids, stock and
 * lists that the tab, popup, quantity and toggle handlers read later, so those handlers depend on
 * a successful load having already filled them.
 */
public class ShopNewInfoCommodityActivity extends BaseActivity {

    /**
     * Hosts the whole page: a header with the product summary and tabs, adapter rows for
     * introduction text or detail images, then a footer. Because the header sits at position 0,
     * adapter row i appears at list position i + 1.
     */
    @BindView(R.id.lv_data)
    ListView lvData;
    /**
     * Quantity as text, read back from tvBuyTotalCount by the quantity buttons and by postData; it
     * is sent as the total parameter and is null until one of those reads happens.
     */
    private String countNum;
    /**
     * Both default to empty and are overwritten only when the launching intent carries the extra;
     * category picks the load endpoint and several later branches, and productId goes out with
     * every request as productId, businessId or designResultId.
     */
    private String category = "";
    private String productId = "";
    /**
     * Stays null until a grid tap matches a stock-and-price entry; while it is null and the
     * product has specification groups, both popup buttons stop with a toast.
     */
    private String productStockPriceId;
    /**
     * Stock as text: first the product-level value from the load, then replaced by the stock of
     * each matched combination; the quantity buttons parse it with Integer.valueOf on every tap.
     */
    private String stock;
    private RadioButton rbIntroduction;
    private RadioButton rbParticulars;
    private TextView tvIntroductionLine;
    private TextView tvParticularsLine;
    private TextView tvTypeOne;
    /**
     * One pair of flags per tab: tvDetailType and tvInfoType are true when the details or
     * introduction list is empty, while tvDetailTypes and tvInfoTypes record which tab setCheck
     * last activated. setLvData combines each pair to decide what the header shows.
     */
    private boolean tvDetailType;
    private boolean tvDetailTypes;
    private boolean tvInfoType;
    private boolean tvInfoTypes;
    /**
     * Name of the first specification group, captured once together with specificationValues and
     * used as the first grid's title.
     */
    private String specificationName;
    /**
     * Detail image URLs for the details tab; setCheck hands this same instance to the adapter and
     * the row click handler reads from it, so it is refilled in place rather than reassigned.
     */
    private List<String> detailList = new ArrayList<>();
    private Dialog dialog;
    private Dialog dialog1;
    private ShopInfoCommodityAdapter shopInfoAdapter;
    /**
     * collectionStatus and likeStatus hold the raw status strings from the load. The
     * commodity-prefixed ids also come from the load, while collectionId and likeId come from an
     * add request made on this screen and take precedence when cancelling.
     */
    private String collectionStatus;
    private String commoditycollectionId;
    private String commoditylikeId;
    private String likeStatus;
    private String collectionId;
    private String likeId;
    /**
     * collectionFlag and praiseFlag track the current state. praiseFlags keeps the liked state
     * reported at load, so the shown like count can be derived from likeNum by comparing the two.
     */
    private boolean collectionFlag;
    private boolean praiseFlag;
    private boolean praiseFlags;
    /**
     * Like count from the load; it is never changed locally, and setPraiseView derives the
     * displayed number from it plus the change since load.
     */
    private int likeNum;

    private String evaluationNum;
    private LinearLayout liEvaluate;
    /**
     * When this is "0", or when there are no specification groups, the popup's selection label is
     * hidden.
     */
    private String isCanSize;
    /**
     * Names picked in the three grids. A tap in a higher grid resets the lower names to empty, and
     * the popup buttons treat an empty name in a populated grid as an incomplete selection.
     */
    private String nameTypeOne;
    private String nameTypeTwo;

    /**
     * Banner page holder: createView inflates the item layout and keeps its image view, and onBind
     * then loads the page's URL into that view with Picasso, so each holder serves exactly one
     * page view.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {

        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // Relies on mImageView from createView, so the banner must call createView on this
            // holder before binding it.
            Picasso.with(context).load(data).into(mImageView);
        }
    }

    @BindView(R.id.iv_main_collect)
    ImageView ivMainCollect;
    @BindView(R.id.iv_main_praise)
    ImageView ivMainPraise;

    @BindView(R.id.tv_add_cart)
    TextView tvAddCart;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_obtain)
    TextView tvObtain;
    /**
     * Cart count badge container; it is shown only when a user id is present, both after a load
     * and after a successful add to the cart.
     */
    @BindView(R.id.rl_shop_cart_num)
    RelativeLayout rlShopCartNum;
    private TextView tvInfo;
    private TextView tvDetail;
    private TextView tvPopTotalPrice;
    private TextView tvSurplusCount;
    private TextView tvTypeTwo;
    private TextView tvTypeThree;
    /**
     * One adapter per specification grid, each wrapping its typeBeanList. The lists are changed in
     * place and the adapter is notified afterwards, so those list instances must stay the same.
     */
    private TypeOneAdapter typeAdapter1;
    private TypeOneAdapter typeAdapter2;
    private TypeOneAdapter typeAdapter3;
    private TextView tvTile;
    private TextView tvPrice;
    private TextView tvSale;
    private TextView evaluationNum1;
    private TextView tvPraise;
    private OvalCornerImageView oval_evaluate_photo;
    private TextView tv_evaluate_name;
    private TextView tv_evaluate_time;
    private TextView tv_evaluate_content;
    private TextView tvPublishName;
    private MZBannerView mMZBannerView;
    private ImageView ivPaymoney;

    //规格
    private TextView tvBuyTotalCount;
    /**
     * Selectable values of the first, second and third specification groups; setspecification
     * fills them once, and each entry carries the checked state its grid renders.
     */
    List<TypeBean> typeBeanList = new ArrayList<TypeBean>();
    List<TypeBean> typeBeanList2 = new ArrayList<TypeBean>();
    List<TypeBean> typeBeanList3 = new ArrayList<TypeBean>();

    /**
     * Bottom sheet for specification, quantity, add-to-cart and buy-now; initPop builds it once
     * and every opening reuses it along with its views and listeners.
     */
    private PopupWindow popopWindow;
    private String price;
    private RoundImageView ivPopImg;
    private TextView tvSelect;
    /**
     * The activity window's attributes, kept so the page can be dimmed to alpha 0.3 while the
     * popup is showing and set back to 1 when it closes.
     */
    private WindowManager.LayoutParams lp;
    private String nameTypeThree;
    /** * 需要进行检测的权限数组 */
    static final String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    private OvalCornerImageView ovalImg;
    /**
     * Overlay layer for the add-to-cart flying image; setAnim replaces it with a newly built layer
     * on each run.
     */
    private ViewGroup animMaskLayout;
    /**
     * First product image URL, used for the flying image; it stays null when the product has no
     * images, and startAnim then shows a placeholder resource instead.
     */
    private String shopCartPic;
    private OvalCornerImageView buyImg;
    /**
     * Any broadcast with this action finishes the screen, but only while it is resumed, because
     * the receiver is registered in onResume and unregistered in onPause.
     */
    private FinishActivityRecevier mRecevier;
    public static final String finshshopinfoactivity = "receiver_action_finish_a";
    private TextView tvLine;
    private String name;
    private String priceSection;
    private String shoppingCarNum;
    private String detail;
    /**
     * Set by the detail load; share() reads it together with name and detail.
     */
    private String shareUrl;
    private List<String> detailImages;
    /**
     * One entry per specification combination, keyed by the comma-joined value names of all groups
     * and carrying price, stock and productStockPriceId; the grid handlers scan it for an exact
     * string match.
     */
    private List<ParticularsBean.BodyBean.SpecificationStockAndPricesBean> specificationStockAndPrices;
    /**
     * Specification groups from the server; filled only while empty, so a later load keeps the
     * groups from the first one.
     */
    private List<ParticularsBean.BodyBean.SpecificationBean> specification = new ArrayList<>();
    /**
     * Values of the first specification group, copied once in setspecification and turned into the
     * first grid's entries.
     */
    private List<String> specificationValues = new ArrayList<>();
    /**
     * Introduction rows: holds the product's detail text as its only entry when that text is not
     * blank.
     */
    private List<String> textlist = new ArrayList<>();
    /**
     * Banner image URLs; each load clears them and refills them from productImages before passing
     * them to setBanner.
     */
    ArrayList<String> mpiclist = new ArrayList<>();
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.li_bottom)
    LinearLayout liBottom;
    @BindView(R.id.rl_curve)
    RelativeLayout mRlCurve;

    private class FinishActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only for the exact action string, so anything else delivered to this
            // receiver is ignored.
            if(finshshopinfoactivity.equals(intent.getAction())){
                finish();
            }
        }
    }

    /**
     * Order matters: initData starts the asynchronous detail request, and initPop and initView
     * then create the popup and header views its reply writes to, before that reply can arrive.
     * setCheck comes last because it needs the radio buttons and adapter created in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info_commodity);
        ButterKnife.bind(this);

        mPermissionsChecker = new PermissionsChecker(this); // 实例化

        initAnima();
        initData();


        initPop();
        initView();
        setCheck();
    }

    private void initAnima(){
        // Applies SwitchLayout's slide-from-bottom entry effect with its slower preset.
        SwitchLayout.getSlideFromBottom(this, false, BaseEffects.getMoreSlowEffect());
    }

    /**
     * Applies the tab state. The checked radio button decides the highlight colours, which
     * underline is visible, which list the adapter shows, and the tab flags that setLvData reads.
     * It runs on each tab click and again after every load, because the lists are filled only by
     * the reply.
     */
    private void setCheck() {
        if (rbIntroduction.isChecked()) {
            rbIntroduction.setTextColor(getResources().getColor(R.color.txt_blue));
            rbParticulars.setTextColor(getResources().getColor(R.color.black));
            tvParticularsLine.setVisibility(View.INVISIBLE);
            tvIntroductionLine.setVisibility(View.VISIBLE);
            shopInfoAdapter.setList("简介",textlist);
            tvDetailTypes = false;
            tvInfoTypes = true;
        } else {
            tvDetailTypes = true;
            tvInfoTypes = false;
            rbIntroduction.setTextColor(getResources().getColor(R.color.black));
            rbParticulars.setTextColor(getResources().getColor(R.color.txt_blue));
            tvParticularsLine.setVisibility(View.VISIBLE);
            tvIntroductionLine.setVisibility(View.INVISIBLE);
            shopInfoAdapter.setList("详情", detailList);
        }
        setLvData();
    }

    /**
     * tvInfo is shown only when the introduction tab is active and its list is empty, and tvDetail
     * likewise for the details tab. The row click listener is then installed again, replacing the
     * previous one on each call.
     */
    private void setLvData() {

        if (tvInfoTypes && tvInfoType) {
            tvInfo.setVisibility(View.VISIBLE);
        } else {
            tvInfo.setVisibility(View.GONE);
        }

        if (tvDetailTypes && tvDetailType) {
            tvDetail.setVisibility(View.VISIBLE);
        } else {
            tvDetail.setVisibility(View.GONE);
        }

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only image rows under the details tab react. Position 0 is the header and
                // detailList.size() + 1 the footer, so positions 1 to size map to index position -
                // 1. Example: with 3 images, tapping position 2 opens detailList.get(1) full
                // screen.
                if(tvDetailTypes && !tvDetailType && position >= 1 && position <= detailList.size()){
                    String s = detailList.get(position - 1);
                    Intent intent =new Intent(context,SeeBigPicActivity.class);
                    intent.putExtra("picUrl",s);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Missing extras leave productId and category empty, and that empty category falls through to
     * getData.
     */
    private void initData() {
        Intent it = getIntent();
        if (it != null) {
            if (it.hasExtra("productId")) {
                productId = it.getStringExtra("productId");
            }

            if (it.hasExtra("category")) {
                category = it.getStringExtra("category");
            }
        }

        // Category "16" uses the getGiftData endpoint; every other value, including empty, uses
        // getData.
        if ("16".equals(category)) {
            getGiftData();
        } else {
            getData();
        }
    }

    /**
     * Loads the product for category "16" and fills the page. It parses the head first; on a
     * matching respCode it maps the whole reply into ParticularsBean and updates header, tabs,
     * popup and toggle state, otherwise it toasts respContent. A reply that is not valid JSON only
     * prints the JSONException, leaving the page as initView built it.
     */
    private void getGiftData() {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        // userId is added only when getUserId_2 returns a non-empty value, so a guest still gets
        // the product; the same check gates the cart badge and every logged-in action below.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            params.put("userId", getUserId_2());
        }

        OkHttpUtils.get()
                .url("http://www.51-ck.com/app_product/couponDetail")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            String respCode1 = head.getString("respCode");
                            if (respCode.equals(respCode1)) {
                                Gson gson = new Gson();
                                ParticularsBean particularsBean = gson.fromJson(response, ParticularsBean.class);
                                ParticularsBean.BodyBean body = particularsBean.getBody();

                                List<String> productImages = body.getProductImages();

                                // popPicPath and shopCartPic both take the first product image and
                                // stay null when the image list is missing or empty.
                                String popPicPath = null;
                                if (productImages != null && productImages.size() > 0) {
                                    shopCartPic = productImages.get(0);
                                    popPicPath = productImages.get(0);
                                }

                                name = body.getName();
                                priceSection = body.getPriceSection();

                                // A price section of exactly "0.00" switches the page to the free
                                // mode: the cart and buy buttons and the pay icon are hidden, and
                                // the obtain button, which calls FreeAccess, is shown. Any other
                                // string, for example "0" or "0.0", is treated as paid.
                                if ("0.00".equals(priceSection)) {
                                    tvAddCart.setVisibility(View.GONE);
                                    tvBuy.setVisibility(View.GONE);
                                    tvPrice.setText("免费");
                                    tvObtain.setVisibility(View.VISIBLE);
                                    ivPaymoney.setVisibility(View.GONE);
                                } else {
                                    tvAddCart.setVisibility(View.VISIBLE);
                                    tvBuy.setVisibility(View.VISIBLE);
                                    tvObtain.setVisibility(View.GONE);
                                    ivPaymoney.setVisibility(View.VISIBLE);
                                    tvPrice.setText(priceSection);
                                }

                                String salesVolume = body.getSalesVolume();

                                // An empty like count becomes 0; any other text goes through
                                // Integer.parseInt.
                                if ("".equals(body.getLikeNum())) {
                                    likeNum = 0;
                                } else {
                                    likeNum = Integer.parseInt(body.getLikeNum());
                                }

                                evaluationNum = body.getEvaluationNum();
                                shoppingCarNum = body.getShoppingCarNum();

                                // Review count: null or empty shows "( 0 )" and hides the review
                                // block and divider; "0" shows the count but still hides both; any
                                // other value shows them.
                                if (!"".equals(evaluationNum) && evaluationNum != null) {
                                    evaluationNum1.setText("( " + evaluationNum + " )");

                                    if (!"0".equals(evaluationNum)) {
                                        liEvaluate.setVisibility(View.VISIBLE);
                                        tvLine.setVisibility(View.VISIBLE);
                                    } else {
                                        liEvaluate.setVisibility(View.GONE);
                                        tvLine.setVisibility(View.GONE);
                                    }
                                } else {
                                    evaluationNum1.setText("( 0 )");
                                    liEvaluate.setVisibility(View.GONE);
                                    tvLine.setVisibility(View.GONE);
                                }

                                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                                    rlShopCartNum.setVisibility(View.VISIBLE);
                                } else {
                                    rlShopCartNum.setVisibility(View.GONE);
                                }

                                tvNum.setText(shoppingCarNum);
                                detail = body.getDetail();

                                shareUrl = body.getShareUrl();
                                detailImages = body.getDetailImages();
                                String publisherNickName = body.getPublisherNickName();
                                String publisherPhoto = body.getPublisherPhoto();

                                stock = body.getStock();
                                body.getId();
                                commoditycollectionId = body.getCollectionId();
                                commoditylikeId = body.getLikeId();
                                // The latest-review views are filled only when the reply contains
                                // a review.
                                if (body.getEvaluation() != null) {
                                    tv_evaluate_name.setText(body.getEvaluation().getUserName());
                                    tv_evaluate_time.setText(DateFormatUtils.getDateFormatDate(body.getEvaluation().getCreateTime()));
                                    tv_evaluate_content.setText(body.getEvaluation().getContent());
                                    Glide.with(context).load(body.getEvaluation().getUserPhoto())
                                            .into(oval_evaluate_photo);
                                }

                                specificationStockAndPrices = body.getSpecificationStockAndPrices();
                                body.getAttr();
                                isCanSize = body.getIsCanSize();

                                // Groups are copied only while the list is empty, so a repeat load
                                // keeps the groups and grid values built from the first reply;
                                // setspecification below depends on this list being filled first.
                                if (specification.size() == 0) {
                                    specification.addAll(body.getSpecification());
                                }

                                // Either a "0" flag or an empty group list hides the selection
                                // label, since there is nothing to select.
                                if ("0".equals(isCanSize) || specification.size() == 0) {
                                    tvSelect.setVisibility(View.GONE);
                                }

                                setspecification();

                                if (mpiclist.size() != 0) {
                                    mpiclist.clear();
                                }

                                // The loop condition also checks productImages for null, so a
                                // missing list leaves the banner with no pages instead of failing.
                                for (int i = 0; productImages != null && i < productImages.size(); i++) {
                                    String productImagePath = productImages.get(i);
                                    mpiclist.add(productImagePath);
                                }

                                setBanner(mpiclist);

                                tvTile.setText(name);
                                tvPrice.setText(priceSection);

                                if ("".equals(salesVolume)) {
                                    tvSale.setText("销量:0");
                                } else {
                                    tvSale.setText("销量:" + salesVolume);
                                }

                                tvPraise.setText("点赞数:" + likeNum);
                                Glide.with(context).load(publisherPhoto)
                                        .into(ovalImg);
                                tvPublishName.setText(publisherNickName);

                                // The detail text becomes the single introduction entry only when
                                // it is not blank after trimming; the stored entry is the
                                // untrimmed text.
                                if (detail != null && !"".equals(detail.trim())) {
                                    if (textlist.size() != 0) {
                                        textlist.clear();
                                        textlist.add(detail);
                                    } else {
                                        textlist.add(detail);
                                    }
                                }

                                // Both emptiness flags are recomputed from the fresh lists just
                                // before setCheck, so the header views follow this reply.
                                if (textlist.size() != 0) {
                                    tvInfoType = false;
                                } else {
                                    tvInfoType = true;
                                }

                                // Cleared and refilled in place because setCheck gives the adapter
                                // this same instance and the row click handler reads it.
                                if (detailList.size() != 0) {
                                    detailList.clear();
                                    detailList.addAll(detailImages);
                                } else {
                                    detailList.addAll(detailImages);
                                }

                                if (detailList.size() != 0) {
                                    tvDetailType = false;
                                } else {
                                    tvDetailType = true;
                                }
                                setCheck();

                                // The popup starts with the product-level image, price, stock and
                                // an empty selection label; grid taps replace price and stock for
                                // each matched combination.
                                Picasso.with(context).load(popPicPath)
                                        .into(ivPopImg);
                                tvPopTotalPrice.setText(priceSection);
                                tvSurplusCount.setText("剩余：" + stock);
                                tvSelect.setText("已选:");

                                likeStatus = body.getLikeStatus();
                                collectionStatus = body.getCollectionStatus();

                                // Any likeStatus other than "1" counts as not liked, and
                                // praiseFlags records this starting state for the count arithmetic
                                // in setPraiseView.
                                if ("0".equals(likeStatus)) {
                                    praiseFlag = false;
                                    praiseFlags = false;
                                } else if ("1".equals(likeStatus)) {
                                    praiseFlag = true;
                                    praiseFlags = true;
                                } else {
                                    praiseFlag = false;
                                    praiseFlags = false;
                                }

                                // Same rule for collection: only "1" means collected.
                                if ("0".equals(collectionStatus)) {
                                    collectionFlag = false;
                                } else if ("1".equals(collectionStatus)) {
                                    collectionFlag = true;
                                } else {
                                    collectionFlag = false;
                                }

                                // The (true, true) mode only paints both icons from the loaded
                                // flags and sends no request.
                                setPraiseView(true, true);
                                setCollectionView(true, true);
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

    /**
     * A new receiver is created and registered on every resume and unregistered in onPause, so
     * each registration is matched by exactly one unregistration.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();
    }

    private void registerFinishReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(finshshopinfoactivity);
        registerReceiver(mRecevier, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto-play when the screen is destroyed; onPause does the same when it
        // leaves the foreground.
        if (mMZBannerView != null) {
            mMZBannerView.pause();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mMZBannerView != null) {
            mMZBannerView.pause();
        }
        // Unregisters the receiver registered in onResume; the null check covers a pause without a
        // previous registration.
        if (mRecevier != null) {
            unregisterReceiver(mRecevier);
        }
    }

    /**
     * Builds the list header and footer, binds every header view by id, and wires the tab, review
     * and share clicks. The header is added here as the first list row, which the row click
     * handler's position offset relies on.
     */
    private void initView() {
        shopInfoAdapter = new ShopInfoCommodityAdapter(this);

        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_shop_info_head_commodity, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.activity_shop_info_foot, null);

        oval_evaluate_photo = (OvalCornerImageView) headerView.findViewById(R.id.oval_evaluate_photo);
        tv_evaluate_name = (TextView) headerView.findViewById(R.id.tv_evaluate_name);
        tvLine = (TextView) headerView.findViewById(R.id.tv_line);
        tv_evaluate_time = (TextView) headerView.findViewById(R.id.tv_evaluate_time);
        tv_evaluate_content = (TextView) headerView.findViewById(R.id.tv_evaluate_content);
        liEvaluate = (LinearLayout) headerView.findViewById(R.id.li_evaluate);

        lvData.setAdapter(shopInfoAdapter);
        lvData.addHeaderView(headerView);
        lvData.addFooterView(footerView);

        tvDetail = (TextView) headerView.findViewById(R.id.tv_details);
        tvInfo = (TextView) headerView.findViewById(R.id.tv_intro);
        ivPaymoney = (ImageView) headerView.findViewById(R.id.iv_paymoney);

        mMZBannerView = (MZBannerView) headerView.findViewById(R.id.banner_normal);
        rbIntroduction = (RadioButton) headerView.findViewById(R.id.rb_Introduction);
        rbParticulars = (RadioButton) headerView.findViewById(R.id.rb_Particulars);

        tvParticularsLine = (TextView) headerView.findViewById(R.id.tv_particulars_line);
        tvIntroductionLine = (TextView) headerView.findViewById(R.id.tv_Introduction_line);

        tvTile = (TextView) headerView.findViewById(R.id.tv_title);
        tvPrice = (TextView) headerView.findViewById(R.id.tv_price);
        tvSale = (TextView) headerView.findViewById(R.id.tv_sale);
        evaluationNum1 = (TextView) headerView.findViewById(R.id.tv_evaluationNum);
        tvPraise = (TextView) headerView.findViewById(R.id.tv_praise);
        LinearLayout llCurrent = (LinearLayout) headerView.findViewById(R.id.ll_current);
        ovalImg = (OvalCornerImageView) headerView.findViewById(R.id.oval_img);
        tvPublishName = (TextView) headerView.findViewById(R.id.tv_publish_name);
        TextView tvShare = (TextView) headerView.findViewById(R.id.tv_share);
        ImageView ivHdInfoMark = (ImageView) headerView.findViewById(R.id.iv_hd_info_mark);

        // Both radio buttons call setCheck, which reads their checked state, so the tab switch
        // happens whichever one was tapped.
        rbIntroduction.setText("商品简介");
        rbParticulars.setText("商品详情");
        rbIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck();
            }
        });

        rbParticulars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck();
            }
        });

        // Every category except "1" shows the header mark image.
        if (!"1".equals(category)) {
            ivHdInfoMark.setVisibility(View.VISIBLE);
        }

        // The review row opens ShopEvaluateActivity with productId and category, so the review
        // list is loaded for the same product.
        llCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopEvaluateActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("category", category);
                startActivity(intent);
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the storage permissions. If any is missing, the permission screen
                // opens under REQUEST_CODE instead, and share() is not called again when it
                // returns.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    startPermissionsActivity();
                } else {
                    share();
                }
            }
        });
    }

    private void startPermissionsActivity() {
        // The answer comes back through onActivityResult under REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Creates the popup and its three grids once. The grids cascade: a pick in grid one clears
     * every check and names two and three, grid two clears two and three, and grid three clears
     * only itself. After each pick, the comma-joined names are matched against
     * specificationStockAndPrices to set price, productStockPriceId and stock.
     */
    private void initPop() {
        lp = getWindow().getAttributes();
        typeAdapter1 = new TypeOneAdapter(context, typeBeanList);
        typeAdapter2 = new TypeOneAdapter(context, typeBeanList2);
        typeAdapter3 = new TypeOneAdapter(context, typeBeanList3);

        View view = getViewByRes(R.layout.pop_shopinfo_format2);
        ivPopImg = (RoundImageView) view.findViewById(R.id.iv_pop_img1);
        ImageView ivPopClose = (ImageView) view.findViewById(R.id.iv_pop_close);
        tvPopTotalPrice = (TextView) view.findViewById(R.id.tv_pop_totalprice);
        tvSurplusCount = (TextView) view.findViewById(R.id.tv_surplus_count);
        tvSelect = (TextView) view.findViewById(R.id.tv_select);
        tvTypeOne = (TextView) view.findViewById(R.id.tv_type_one);
        tvTypeTwo = (TextView) view.findViewById(R.id.tv_type_two);
        tvTypeThree = (TextView) view.findViewById(R.id.tv_type_three);

        MyGridView mgvTypeOne = (MyGridView) view.findViewById(R.id.mgv_type_one);
        MyGridView mgvTypeTwo = (MyGridView) view.findViewById(R.id.mgv_type_two);
        MyGridView mgvTypeThree = (MyGridView) view.findViewById(R.id.mgv_type_three);

        ImageView ivBuyMiNus = (ImageView) view.findViewById(R.id.iv_buy_minus);
        tvBuyTotalCount = (TextView) view.findViewById(R.id.tv_buy_totalcount);
        ImageView ivBuyAdd = (ImageView) view.findViewById(R.id.iv_buy_add);
        TextView llInfoCart = (TextView) view.findViewById(R.id.tv_info_cart);
        TextView llInfoBuy = (TextView) view.findViewById(R.id.tv_info_buy);

        popopWindow = new PopupWindow(context);
        popopWindow.setContentView(view);
        popopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //使其聚集
        popopWindow.setFocusable(true);
        //设置动画
        popopWindow.setAnimationStyle(R.style.AnimationFade);
        // Fully transparent background, so only the dimmed activity window shows around the
        // sheet's own content.
        ColorDrawable dw = new ColorDrawable(0x00);
        // 设置弹出窗体的背景
        popopWindow.setBackgroundDrawable(dw);
        // Replaces the WRAP_CONTENT height set above: the sheet takes four fifths of the display
        // height, for example 1920 px gives 1920 * 4 / 5 = 1536 px.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        popopWindow.setHeight(height * 4 / 5);

        // With specification groups, adding needs a matched combination, a label containing ":"
        // and a non-empty name in every populated grid; each failure toasts and returns with the
        // popup still open. Without groups it posts at once. Only after postData has started is
        // the popup closed and the dim removed.
        llInfoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specification.size() > 0) {
                    if (productStockPriceId == null) {
                        ToastUtil.showToast(context, "请选择规格");
                        return;
                    }
                    if (!tvSelect.getText().toString().trim().contains(":")) {
                        ToastUtil.showToast(context, "请选择规格");
                        return;
                    }
                    // nameTypeOne is null before any grid-one tap and "".equals(null) is false, so
                    // these checks catch names reset to empty by a higher-grid tap. The
                    // never-picked case is already stopped by the productStockPriceId check.
                    if (typeBeanList.size() != 0 && "".equals(nameTypeOne)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }

                    // Example with two groups: picking "Red" then "XL" and then tapping "Blue"
                    // resets nameTypeTwo to empty while productStockPriceId still holds the
                    // "Red,XL" entry, so this check is what stops the add.
                    if (typeBeanList2.size() != 0 && "".equals(nameTypeTwo)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }

                    if (typeBeanList3.size() != 0 && "".equals(nameTypeThree)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }
                    postData();
                } else {
                    postData();
                }

                popopWindow.dismiss();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Runs the same completeness checks as the cart button, apart from the ":" check, before
        // buying now. Unlike the cart button it leaves the popup open and goes straight to the
        // settlement request.
        llInfoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specification.size() > 0) {
                    if (productStockPriceId == null) {
                        ToastUtil.showToast(context, "请选择规格");
                        return;
                    }

                    if (typeBeanList.size() != 0 && "".equals(nameTypeOne)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }

                    if (typeBeanList2.size() != 0 && "".equals(nameTypeTwo)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }

                    if (typeBeanList3.size() != 0 && "".equals(nameTypeThree)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }

                    String s5 = tvSelect.getText().toString().trim();
                    // Reset before parsing so a label without a colon sends no specifications.
                    // Otherwise the text after the first ":" is used, e.g. the label "已选:Red,XL"
                    // gives "Red,XL".
                    specifications = null;
                    if (s5.contains(":")) {
                        String[] split = s5.split(":");
                        specifications = split[1];
                    }
                }

                if (!"".equals(countNum) && !"0".equals(countNum)) {
                    countNum = tvBuyTotalCount.getText().toString().trim();
                    if ("".equals(countNum) || "0".equals(countNum)) {
                        ToastUtil.showToast(context, "请选择数量");
                        return;
                    }
                }

                // buyimmediatelyData2 reads countNum and the specifications field set here.
                buyimmediatelyData2();
            }
        });

        // Raises the quantity only while it is below stock: with stock "3" and count "2" the count
        // becomes 3, and a further tap toasts instead. Both values are parsed from text on every
        // tap, so stock must already hold a number from the load.
        ivBuyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int intStock = Integer.valueOf(stock);
                countNum = tvBuyTotalCount.getText().toString().trim();
                int intCoutNum = Integer.valueOf(countNum);
                if (intStock <= intCoutNum) {
                    ToastUtil.showToast(context, "库存不足");
                } else {
                    ++intCoutNum;
                    tvBuyTotalCount.setText(intCoutNum + "");
                }
            }
        });

        // Never lowers the count below 1 while stock is positive; when stock is 0 or less the
        // count is forced to "0".
        ivBuyMiNus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countNum = tvBuyTotalCount.getText().toString().trim();
                int intCoutNum = Integer.valueOf(countNum);
                int intStock = Integer.valueOf(stock);
                if (intStock > 0) {
                    if (intCoutNum > 1) {
                        --intCoutNum;
                        tvBuyTotalCount.setText(intCoutNum + "");
                    }
                } else {
                    tvBuyTotalCount.setText("0");
                }
            }
        });

        ivPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores full opacity and closes only if the popup is actually showing.
                if (popopWindow != null && popopWindow.isShowing()) {
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                    popopWindow.dismiss();
                }
            }
        });

        mgvTypeOne.setAdapter(typeAdapter1);
        // Clears the checks in all three lists first, then marks the tapped value, so grid one
        // always has exactly one checked entry after a tap.
        mgvTypeOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (TypeBean typeBean : typeBeanList) {
                    typeBean.setCheck(false);
                }
                for (TypeBean typeBean : typeBeanList2) {
                    typeBean.setCheck(false);
                }

                for (TypeBean typeBean : typeBeanList3) {
                    typeBean.setCheck(false);
                }

                // Grids two and three are refreshed here because their checks were cleared above
                // and will not be redrawn by grid one's notify.
                typeAdapter2.notifyDataSetChanged();
                typeAdapter3.notifyDataSetChanged();

                typeBeanList.get(position).setCheck(true);
                typeAdapter1.notifyDataSetChanged();
                nameTypeOne = typeBeanList.get(position).getName();
                tvSelect.setText("已选:" + nameTypeOne);
                nameTypeTwo = "";
                nameTypeThree = "";

                // With one group, the lone name matches its entry directly. With more groups, an
                // entry matches only if its group names equal that single name; otherwise price,
                // stock and productStockPriceId keep their previous values. The loop does not stop
                // early, so if several entries match, the last one wins.
                for (int i = 0; i < specificationStockAndPrices.size(); i++) {
                    ParticularsBean.BodyBean.SpecificationStockAndPricesBean specificationStockAndPricesBean = specificationStockAndPrices.get(i);
                    if (nameTypeOne.equals(specificationStockAndPricesBean.getSpecificationGroupNames())) {
                        price = specificationStockAndPricesBean.getPrice();
                        productStockPriceId = specificationStockAndPricesBean.getProductStockPriceId();
                        stock = specificationStockAndPricesBean.getStock();
                        tvPopTotalPrice.setText(MathUtils.toDoubleforString(price));
                        tvSurplusCount.setText("剩余:" + stock);
                    }
                }
            }
        });

        mgvTypeTwo.setAdapter(typeAdapter2);
        // Grid two joins nameTypeOne and the new pick with a comma, for example "Red" and "XL"
        // give "Red,XL", and looks that key up; grid three's checks and name are cleared, and grid
        // one is left as it is.
        mgvTypeTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (TypeBean typeBean : typeBeanList2) {
                    typeBean.setCheck(false);
                }

                for (TypeBean typeBean : typeBeanList3) {
                    typeBean.setCheck(false);
                }

                typeBeanList2.get(position).setCheck(true);
                typeAdapter2.notifyDataSetChanged();
                typeAdapter3.notifyDataSetChanged();
                nameTypeTwo = typeBeanList2.get(position).getName();
                tvSelect.setText("已选:" + nameTypeOne + "," + nameTypeTwo);
                nameTypeThree = "";

                String name = nameTypeOne + "," + nameTypeTwo;
                for (int i = 0; i < specificationStockAndPrices.size(); i++) {
                    ParticularsBean.BodyBean.SpecificationStockAndPricesBean specificationStockAndPricesBean = specificationStockAndPrices.get(i);
                    if (name.equals(specificationStockAndPricesBean.getSpecificationGroupNames())) {
                        price = specificationStockAndPricesBean.getPrice();
                        productStockPriceId = specificationStockAndPricesBean.getProductStockPriceId();
                        stock = specificationStockAndPricesBean.getStock();
                        tvPopTotalPrice.setText(MathUtils.toDoubleforString(price));
                        tvSurplusCount.setText("剩余:" + stock);
                    }
                }
            }
        });

        mgvTypeThree.setAdapter(typeAdapter3);
        // Grid three builds the three-part key such as "Red,XL,Cotton" and touches only its own
        // checks, keeping the picks in grids one and two.
        mgvTypeThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (TypeBean typeBean : typeBeanList3) {
                    typeBean.setCheck(false);
                }
                typeBeanList3.get(position).setCheck(true);
                typeAdapter3.notifyDataSetChanged();
                nameTypeThree = typeBeanList3.get(position).getName();
                tvSelect.setText("已选:" + nameTypeOne + "," + nameTypeTwo + "," + nameTypeThree);
                String name = nameTypeOne + "," + nameTypeTwo + "," + nameTypeThree;
                for (int i = 0; i < specificationStockAndPrices.size(); i++) {
                    ParticularsBean.BodyBean.SpecificationStockAndPricesBean specificationStockAndPricesBean = specificationStockAndPrices.get(i);
                    if (name.equals(specificationStockAndPricesBean.getSpecificationGroupNames())) {
                        price = specificationStockAndPricesBean.getPrice();
                        productStockPriceId = specificationStockAndPricesBean.getProductStockPriceId();
                        stock = specificationStockAndPricesBean.getStock();
                        tvPopTotalPrice.setText(MathUtils.toDoubleforString(price));
                        tvSurplusCount.setText("剩余：" + stock);
                    }
                }
            }
        });

        // Restores full opacity whenever the popup closes by any route, including outside touches
        // and the back key, not only the close icon.
        popopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Claims a free item by sending productId as designResultId with the user id. A matching
     * respCode leads to the SeeDesign dialog; any other code shows the server's respContent in a
     * one-button dialog. That dialog is stored in dialog1 so its own button can dismiss it.
     */
    private void FreeAccess() {
        Map<String, String> params = new HashMap<>();
        params.put("designResultId", productId);
        params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url("http://www.51-ck.com/app_designResult/doGetDesignResult")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(bean.getHead().getRespCode())) {
                            SeeDesign();
                        } else {
                            dialog1 = DialogUtils.easyDialog(context, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog1.dismiss();
                                }
                            }, bean.getHead().getRespContent(), "确定", "提示");
                        }
                    }
                });
    }

    private void SeeDesign() {

        // Only a confirm is acted on here: it opens MyBuyActivity with type 1 and then dismisses
        // the dialog.
        new CommomDialog(context, R.style.dialog, "免费获取成功\n请到个人中心-我的成果中查看设计成果", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(context, MyBuyActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("确认").setNegativeButton("取消").show();
    }

    /*************************************** 购买 ****************************************/

    private void buyimmediatelyData2() {
        // Requests a buy-now settlement with product, user, category, countNum as total and, when
        // non-empty, the specifications chosen in the popup's buy button.
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);

        params.put("total", countNum);

        if (specifications != null && !"".equals(specifications)) {
            params.put("specifications", specifications);
        }

        OkHttpUtils.get()
                .url("http://www.51-ck.com/app_shoppingCar/doBuyNowSettlement2")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        // Success needs both a matching respCode and a body accepted by isBean.
                        // Category "16" re-parses the whole reply as CoursewareBuyBean for
                        // ConfirmList3Activity, while every other category hands the request
                        // values to BuyActivity, which receives no reply data.
                        if (respCode.equals(bean.getHead().getRespCode()) && isBean(bean.getBody())) {
                            if ("16".equals(category)) {
                                Gson gson1 = new Gson();
                                CoursewareBuyBean body = gson1.fromJson(response, CoursewareBuyBean.class);

                                Intent intent = new Intent(context, ConfirmList3Activity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("body", body);
                                intent.putExtras(mBundle);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, BuyActivity.class);
                                intent.putExtra("category", category);
                                intent.putExtra("productId", productId);
                                intent.putExtra("userId", getUserId_2());
                                intent.putExtra("total", countNum);
                                intent.putExtra("specifications", specifications);
                                startActivity(intent);
                            }

                        } else {
                            // Respcode "0001047" leads to the joinActivity dialog; any other
                            // failure just toasts the server's respContent.
                            if ("0001047".equals(bean.getHead().getRespCode())) {
                                joinActivity();
                            } else {
                                ToastUtil.showToast(context, bean.getHead().getRespContent());
                            }
                        }
                    }
                });
    }

    /**
     * Routes the bound bottom-bar and header clicks. Buy and add-to-cart both open the same popup
     * through AddCart, where the user then chooses between cart and buy-now. Obtain, cart, collect
     * and praise first require a non-empty user id.
     */
    @OnClick({R.id.tv_buy, R.id.tv_obtain, R.id.rl_shop_cart, R.id.iv_main_collect, R.id.iv_main_praise, R.id.tv_add_cart, R.id.rl_hd_back})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_buy:
                AddCart();
                break;
            case R.id.tv_obtain:
                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                    FreeAccess();
                } else {
                    // dialog is a field so the listener created here can dismiss the same instance
                    // it belongs to. Confirm opens LoginActivity and finishes this screen, so it
                    // is reloaded when the user returns.
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_abolish:  //否认
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure: //确定
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                break;

            case R.id.rl_shop_cart:
                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                    // Logged-in users go straight to ShopCartActivity; this screen stays in place
                    // underneath.
                    Intent intent = new Intent(context, ShopCartActivity.class);
                    startActivity(intent);
                } else {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_abolish:  //否认
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure: //确定
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();

                }
                break;

            case R.id.iv_main_collect:
                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                    // The (true, false) mode sends the add or remove request according to
                    // collectionFlag, and the reply repaints the icon.
                    setCollectionView(true, false);
                } else {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_abolish:  //否认
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure: //确定
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                break;

            case R.id.iv_main_praise:
                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                    // The (true, false) mode sends like or unlike according to praiseFlag, and the
                    // reply repaints icon and count.
                    setPraiseView(true, false);
                } else {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_abolish:  //否认
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure: //确定
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tv_add_cart:
                AddCart();
                break;
            case R.id.rl_hd_back:
                finish();
                break;
        }
    }

    /**
     * 立即购买 加入购物车 二级弹框
     */
    private void AddCart() {
        // Logged-in users get the popup anchored at the bottom of the window with the page dimmed
        // to alpha 0.3; guests get the login choice dialog instead of the popup.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            lp.alpha = 0.3f;
            getWindow().setAttributes(lp);
            // Outside touches are allowed to close the popup, and the dismiss listener then
            // restores the window's opacity.
            popopWindow.setOutsideTouchable(true);
            popopWindow.showAtLocation(tvBuy, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        } else {
            dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_abolish:  //否认
                            dialog.dismiss();
                            break;
                        case R.id.tv_ensure: //确定
                            startA(LoginActivity.class);
                            finish();
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    private void joinActivity() {
        // Shown for respCode "0001047" from buy-now or add-to-cart. Confirm opens
        // InfoWebViewActivity on a page whose address carries the current user id as a query
        // parameter.
        new CommomDialog(context, R.style.dialog, "需要参加我是小创客活动报名后，才可以购买此商品", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(context, InfoWebViewActivity.class);
                    String s = "http://www.51-ck.com/app_courseActivity/showCompetitionIntro?userId=" + getUserId_2();
                    intent.putExtra("linkUrl", s);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("去报名").setNegativeButton("取消").show();
    }


    /**
     * Builds the flying cart image from shopCartPic: it is sized 80 by 80 and center-cropped, with
     * a placeholder shown while loading or on error, or only the placeholder background when there
     * is no image. The animation then starts from the given view's window position.
     */
    private void startAnim(View view) {
        buyImg = new OvalCornerImageView(this);
        if(shopCartPic != null){
            Glide.with(context).load(shopCartPic)
                    .override(80, 80)
                    .placeholder(R.mipmap.icon_goods_add_item)
                    .error(R.mipmap.icon_goods_add_item)
                    .centerCrop()
                    .into(buyImg);
        }else {
            buyImg.setBackgroundResource(R.mipmap.icon_goods_add_item);
        }
        int[] loc = new int[2];
        view.getLocationInWindow(loc);

        int startLocation[] = new int[2];
        view.getLocationInWindow(startLocation);

        setAnim(buyImg, startLocation);
    }

    /**
     * 动画效果设置
     *
     */
    public void setAnim(final View v, int[] startLocation) {
        // Moves the image from startLocation toward the cart badge. A new overlay is built and the
        // image added to it first, then its margins are set from startLocation so it starts
        // exactly over the source view.
        animMaskLayout = null;
        animMaskLayout = createAnimLayout();
        animMaskLayout.addView(v);
        final View view = addViewToAnimLayout(animMaskLayout, v, startLocation);
        int[] endLocation = new int[2];
        tvNum.getLocationInWindow(endLocation);

        WindowManager wm1 = this.getWindowManager();
        int width1 = wm1.getDefaultDisplay().getWidth();

        int frontChangeSize = TextSizeUtils.dip2px(context, 40);
        // Both offsets are relative to the start. The image's left edge ends 40 dp from the right
        // screen edge: with width 1080 px and 40 dp = 120 px, a start x of 200 gives endX = -200 +
        // 960 = 760, ending at x 960. endY lands 40 dp below the badge's top.
        int endX = 0 - startLocation[0] + (width1 - frontChangeSize);
        int endY = endLocation[1] - startLocation[1] + frontChangeSize;

        // The horizontal move is linear while the vertical one accelerates, so the combined path
        // curves downward instead of running in a straight line.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationY.setFillAfter(true);

        // Passing false keeps each child's own interpolator; the set's 1000 ms duration is applied
        // to both moves so they finish together.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(1000);
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The set does not fill after, so the image would jump back to its start when the
                // run ends; hiding it at that moment avoids the jump showing.
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds a full-screen transparent LinearLayout directly to the decor view, so the flying image
     * is drawn above all page content. The layer gets the fixed id Integer.MAX_VALUE - 1.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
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

    private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
        // Window coordinates become left and top margins; because the overlay fills the decor view
        // from its origin, those margins put the view at the same on-screen spot.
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
     * 收藏
     */
    private void setCollectionView(boolean initDate, boolean setDate) {
        // Modes: (true, false) toggles on the server according to collectionFlag, (true, true)
        // only paints the icon, and other combinations do nothing. The server callbacks repaint
        // the icon themselves.
        if (initDate && !setDate) {
            if (!collectionFlag) {
                collectionOpr();
            } else {
                cancelCollect();
            }
        } else if (initDate && setDate) {
            if (!collectionFlag) {
                ivMainCollect.setImageResource(R.mipmap.collection_normal);
            } else {
                ivMainCollect.setImageResource(R.mipmap.collection_select);
            }
        }
    }

    /**
     * 点赞
     */
    private void setPraiseView(boolean initDate, boolean setDate) {

        // (true, false) sends like or unlike according to praiseFlag; (false, true) runs after a
        // server reply and repaints icon and count; (true, true) paints only the icon after a
        // load.
        if (initDate && !setDate) {
            if (!praiseFlag) {
                praiseOpr();
            } else {
                cancelOpr();
            }
            //刷新视图
        } else if (!initDate && setDate) {
            if (!praiseFlag) {
                ivMainPraise.setImageResource(R.mipmap.praise_normal);
            } else {
                ivMainPraise.setImageResource(R.mipmap.praise_select);
            }

            // The count is likeNum shifted by the change since load: unliked at load and liked now
            // shows likeNum + 1, liked at load and unliked now shows likeNum - 1, and unchanged
            // shows likeNum. Example: likeNum 5 loaded unliked shows 6 after a like and 5 again
            // after unliking.
            if (!praiseFlags && praiseFlag) {
                tvPraise.setText("点赞数:" + (likeNum + 1));
            } else if (!praiseFlags && !praiseFlag) {
                tvPraise.setText("点赞数:" + likeNum);
            } else if (praiseFlags && praiseFlag) {
                tvPraise.setText("点赞数:" + likeNum);
            } else if (praiseFlags && !praiseFlag) {
                tvPraise.setText("点赞数:" + (likeNum - 1));
            }

        } else if (initDate && setDate) {
            if (!praiseFlag) {
                ivMainPraise.setImageResource(R.mipmap.praise_normal);
            } else {
                ivMainPraise.setImageResource(R.mipmap.praise_select);
            }
        }
    }

    /**
     * Loads every category except "16" and fills the page the same way getGiftData does, from the
     * head check through the toggle icons.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            params.put("userId", getUserId_2());
        }

        OkHttpUtils.get()
                .url("http://www.51-ck.com/app_product/doReadProductMailDetail")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            String respCode1 = head.getString("respCode");
                            if (respCode.equals(respCode1)) {
                                Gson gson = new Gson();
                                ParticularsBean particularsBean = gson.fromJson(response, ParticularsBean.class);
                                ParticularsBean.BodyBean body = particularsBean.getBody();

                                List<String> productImages = body.getProductImages();
                                String popPicPath = null;
                                if (productImages != null && productImages.size() > 0) {
                                    shopCartPic = productImages.get(0);
                                    popPicPath = productImages.get(0);
                                }

                                name = body.getName();
                                priceSection = body.getPriceSection();

                                // Same free-mode switch: only the exact string "0.00" hides the
                                // paid controls and shows the obtain button.
                                if ("0.00".equals(priceSection)) {
                                    tvAddCart.setVisibility(View.GONE);
                                    tvBuy.setVisibility(View.GONE);
                                    tvPrice.setText("免费");
                                    tvObtain.setVisibility(View.VISIBLE);
                                    ivPaymoney.setVisibility(View.GONE);
                                } else {
                                    tvAddCart.setVisibility(View.VISIBLE);
                                    tvBuy.setVisibility(View.VISIBLE);
                                    tvObtain.setVisibility(View.GONE);
                                    ivPaymoney.setVisibility(View.VISIBLE);
                                    tvPrice.setText(priceSection);
                                }
                                String salesVolume = body.getSalesVolume();

                                if ("".equals(body.getLikeNum())) {
                                    likeNum = 0;
                                } else {
                                    likeNum = Integer.parseInt(body.getLikeNum());
                                }

                                evaluationNum = body.getEvaluationNum();
                                shoppingCarNum = body.getShoppingCarNum();

                                // A null or empty count shows "( 0 )"; "0" shows the count but
                                // hides the review block and divider.
                                if (!"".equals(evaluationNum) && evaluationNum != null) {
                                    if (!"0".equals(evaluationNum)) {
                                        liEvaluate.setVisibility(View.VISIBLE);
                                        tvLine.setVisibility(View.VISIBLE);
                                    } else {
                                        liEvaluate.setVisibility(View.GONE);
                                        tvLine.setVisibility(View.GONE);
                                    }
                                    evaluationNum1.setText("( " + evaluationNum + " )");
                                } else {
                                    liEvaluate.setVisibility(View.GONE);
                                    tvLine.setVisibility(View.GONE);
                                    evaluationNum1.setText("( 0 )");
                                }

                                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                                    rlShopCartNum.setVisibility(View.VISIBLE);
                                } else {
                                    rlShopCartNum.setVisibility(View.GONE);
                                }

                                tvNum.setText(shoppingCarNum);
                                detail = body.getDetail();
                                shareUrl = body.getShareUrl();
                                detailImages = body.getDetailImages();
                                String publisherNickName = body.getPublisherNickName();
                                String publisherPhoto = body.getPublisherPhoto();

                                stock = body.getStock();
                                body.getId();
                                commoditycollectionId = body.getCollectionId();
                                commoditylikeId = body.getLikeId();

                                specificationStockAndPrices = body.getSpecificationStockAndPrices();
                                body.getAttr();
                                isCanSize = body.getIsCanSize();

                                if (body.getEvaluation() != null) {
                                    tv_evaluate_name.setText(body.getEvaluation().getUserName());
                                    tv_evaluate_time.setText(DateFormatUtils.getDateFormatDate(body.getEvaluation().getCreateTime()));
                                    tv_evaluate_content.setText(body.getEvaluation().getContent());
                                    Glide.with(context).load(body.getEvaluation().getUserPhoto())
                                            .into(oval_evaluate_photo);
                                }

                                // As in getGiftData, groups are copied only on the first load, so
                                // the grids keep their first values across reloads.
                                if (specification.size() == 0) {
                                    specification.addAll(body.getSpecification());
                                }

                                if ("0".equals(isCanSize) || specification.size() == 0) {
                                    tvSelect.setVisibility(View.GONE);
                                }

                                setspecification();

                                if (mpiclist.size() != 0) {
                                    mpiclist.clear();
                                }

                                for (int i = 0; productImages != null && i < productImages.size(); i++) {
                                    String productImagePath = productImages.get(i);
                                    mpiclist.add(productImagePath);
                                }

                                setBanner(mpiclist);

                                tvTile.setText(name);
                                tvPrice.setText(priceSection);

                                if ("".equals(salesVolume)) {
                                    tvSale.setText("销量:0");
                                } else {
                                    tvSale.setText("销量:" + salesVolume);
                                }

                                tvPraise.setText("点赞数:" + likeNum);
                                Glide.with(context).load(publisherPhoto)
                                        .into(ovalImg);
                                tvPublishName.setText(publisherNickName);
                                if (detail != null && !"".equals(detail.trim())) {
                                    if (textlist.size() != 0) {
                                        textlist.clear();
                                        textlist.add(detail);
                                    } else {
                                        textlist.add(detail);
                                    }
                                }

                                if (textlist != null && textlist.size() != 0) {
                                    tvInfoType = false;
                                } else {
                                    tvInfoType = true;
                                }

                                // Refilled in place because setCheck gives the adapter this same
                                // instance and the row click handler reads it.
                                if (detailList.size() != 0) {
                                    detailList.clear();
                                    detailList.addAll(detailImages);
                                } else {
                                    detailList.addAll(detailImages);
                                }

                                if (detailList.size() != 0) {
                                    tvDetailType = false;
                                } else {
                                    tvDetailType = true;
                                }
                                setCheck();

                                Picasso.with(context).load(popPicPath)
                                        .into(ivPopImg);
                                tvPopTotalPrice.setText(priceSection);
                                tvSurplusCount.setText("剩余：" + stock);
                                tvSelect.setText("已选:");

                                likeStatus = body.getLikeStatus();
                                collectionStatus = body.getCollectionStatus();

                                // Only the strings "1" mean liked or collected; praiseFlags copies
                                // the like state so later count changes are measured from this
                                // load.
                                if ("0".equals(likeStatus)) {
                                    praiseFlag = false;
                                    praiseFlags = false;
                                } else if ("1".equals(likeStatus)) {
                                    praiseFlag = true;
                                    praiseFlags = true;
                                } else {
                                    praiseFlag = false;
                                    praiseFlags = false;
                                }

                                if ("0".equals(collectionStatus)) {
                                    collectionFlag = false;
                                } else if ("1".equals(collectionStatus)) {
                                    collectionFlag = true;
                                } else {
                                    collectionFlag = false;
                                }

                                setPraiseView(true, true);
                                setCollectionView(true, true);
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


    /**
     * Builds grid contents from specification for one, two or three groups. specificationValues
     * and each typeBeanList are filled only while empty, so repeated loads never duplicate
     * choices. With no groups, all three grid titles are hidden.
     */
    private void setspecification() {
        if (specification.size() > 0) {
            tvTypeOne.setVisibility(View.VISIBLE);
            tvTypeTwo.setVisibility(View.VISIBLE);
            tvTypeThree.setVisibility(View.VISIBLE);
            ParticularsBean.BodyBean.SpecificationBean specificationBean = null;

            // The first group's values and name are captured once; every later call reuses them
            // even if specification were to change.
            if (specificationValues.size() == 0) {
                specificationBean = specification.get(0);
                List<String> specificationValues1 = specificationBean.getSpecificationValues();
                specificationValues.addAll(specificationValues1);
                specificationName = specificationBean.getSpecificationName();
            }

            // A single group fills only grid one and hides the other two titles; the typeBeanList
            // check keeps repeated calls from adding the values twice.
            if (specification.size() == 1 && typeBeanList.size() == 0) {
                for (int i = 0; i < specificationValues.size(); i++) {
                    TypeBean typeBean = new TypeBean();
                    typeBean.setName(specificationValues.get(i));
                    typeBean.setCheck(false);
                    typeBeanList.add(typeBean);
                }
                typeAdapter1.notifyDataSetChanged();

                tvTypeOne.setText(specificationName);
                tvTypeOne.setVisibility(View.VISIBLE);
                tvTypeTwo.setVisibility(View.GONE);
                tvTypeThree.setVisibility(View.GONE);
            }

            // Two groups fill grids one and two. The titles are set inside the grid-two block, so
            // they are written only on the call that fills that grid.
            if (specification.size() == 2) {
                ParticularsBean.BodyBean.SpecificationBean specificationBean2 = specification.get(1);
                List<String> specificationValues2 = specificationBean2.getSpecificationValues();
                String specificationName2 = specificationBean2.getSpecificationName();

                if (typeBeanList.size() == 0) {
                    for (int i = 0; i < specificationValues.size(); i++) {
                        TypeBean typeBean = new TypeBean();
                        typeBean.setName(specificationValues.get(i));
                        typeBean.setCheck(false);
                        typeBeanList.add(typeBean);
                    }
                    typeAdapter1.notifyDataSetChanged();
                }

                if (typeBeanList2.size() == 0) {
                    for (int i = 0; i < specificationValues2.size(); i++) {
                        TypeBean typeBean = new TypeBean();
                        typeBean.setName(specificationValues2.get(i));
                        typeBean.setCheck(false);
                        typeBeanList2.add(typeBean);
                    }
                    typeAdapter2.notifyDataSetChanged();

                    tvTypeOne.setVisibility(View.VISIBLE);
                    tvTypeTwo.setVisibility(View.VISIBLE);
                    tvTypeThree.setVisibility(View.GONE);
                    tvTypeOne.setText(specificationName);
                    tvTypeTwo.setText(specificationName2);

                }
            }

            // Three groups fill all three grids; the titles are written together with grid three's
            // values, on the first call only.
            if (specification.size() == 3) {
                ParticularsBean.BodyBean.SpecificationBean specificationBean2 = specification.get(1);
                List<String> specificationValues2 = specificationBean2.getSpecificationValues();
                String specificationName2 = specificationBean2.getSpecificationName();

                ParticularsBean.BodyBean.SpecificationBean specificationBean3 = specification.get(2);
                List<String> specificationValues3 = specificationBean3.getSpecificationValues();
                String specificationName3 = specificationBean3.getSpecificationName();

                if (typeBeanList.size() == 0) {
                    for (int i = 0; i < specificationValues.size(); i++) {
                        TypeBean typeBean = new TypeBean();
                        typeBean.setName(specificationValues.get(i));
                        typeBean.setCheck(false);
                        typeBeanList.add(typeBean);
                    }
                    typeAdapter1.notifyDataSetChanged();
                }

                if (typeBeanList2.size() == 0) {
                    for (int i = 0; i < specificationValues2.size(); i++) {
                        TypeBean typeBean = new TypeBean();
                        typeBean.setName(specificationValues2.get(i));
                        typeBean.setCheck(false);
                        typeBeanList2.add(typeBean);
                    }
                    typeAdapter2.notifyDataSetChanged();
                }

                if (typeBeanList3.size() == 0) {
                    for (int i = 0; i < specificationValues3.size(); i++) {
                        TypeBean typeBean = new TypeBean();
                        typeBean.setName(specificationValues3.get(i));
                        typeBean.setCheck(false);
                        typeBeanList3.add(typeBean);
                    }
                    typeAdapter3.notifyDataSetChanged();

                    tvTypeOne.setVisibility(View.VISIBLE);
                    tvTypeTwo.setVisibility(View.VISIBLE);
                    tvTypeThree.setVisibility(View.VISIBLE);
                    tvTypeOne.setText(specificationName);
                    tvTypeTwo.setText(specificationName2);
                    tvTypeThree.setText(specificationName3);
                }
            }
        } else {
            tvTypeOne.setVisibility(View.GONE);
            tvTypeTwo.setVisibility(View.GONE);
            tvTypeThree.setVisibility(View.GONE);
        }
    }

    /**
     * Specification names for buy-now, set by the popup's buy button; postData builds its own
     * local copy and never reads this field.
     */
    private String specifications;

    /**
     * 点赞操作
     */
    private void praiseOpr() {
        // Adds a like with productId as businessId. Success stores the returned id in likeId for a
        // later cancel; either way praiseFlag is set to the outcome and the icon and count are
        // repainted.
        Map<String, String> params = new HashMap<>();
        params.put("businessId", productId);
        params.put("category", category);
        params.put("userId", getUserId_2());

        OkHttpUtils.post()
                .url("http://www.51-ck.com/app_like/doLikeAdd")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);

                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "已点赞");
                            likeId = baseBean.getBody();
                            praiseFlag = true;
                            setPraiseView(false, true);
                        } else {
                            praiseFlag = false;
                            setPraiseView(false, true);
                        }

                    }
                });
    }

    /**
     * 取消点赞
     */
    private void cancelOpr() {
        // Prefers likeId from a like made on this screen, falling back to commoditylikeId from the
        // load. Success clears praiseFlag and failure sets it back to true, then both repaint.
        Map<String, String> params = new HashMap<>();
        if (likeId == null) {
            params.put("id", commoditylikeId);
        } else {
            params.put("id", likeId);
        }
        params.put("businessId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);

        OkHttpUtils.post()
                .url("http://www.51-ck.com/app_like/doDelLike")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);

                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "已取消");
                            praiseFlag = false;
                            setPraiseView(false, true);
                        } else {
                            praiseFlag = true;
                            setPraiseView(false, true);
                        }
                    }
                });
    }

    /**
     * 收藏
     */
    private void collectionOpr() {
        // Only success changes anything: the returned id is stored for cancelCollect, the selected
        // icon is shown and collectionFlag is set. A failure leaves icon and flag as they were.
        Map<String, String> params = new HashMap<>();
        params.put("businessId", productId);
        params.put("category", category);
        params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url("http://www.51-ck.com/app_collection/doCollectionAdd")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "已收藏");
                            collectionId = baseBean.getBody();
                            ivMainCollect.setImageResource(R.mipmap.collection_select);
                            collectionFlag = true;
                        }
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        // Uses the same id fallback as cancelOpr, preferring an id from this screen over the
        // loaded one, and sends it as collectionIds.
        Map<String, String> params = new HashMap<>();
        if (collectionId == null) {
            params.put("collectionIds", commoditycollectionId);
        } else {
            params.put("collectionIds", collectionId);
        }
        params.put("userId", getUserId_2());

        OkHttpUtils.get()
                .url("http://www.51-ck.com/app_collection/doDelCollection")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);

                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "已取消");
                            ivMainCollect.setImageResource(R.mipmap.collection_normal);
                            collectionFlag = false;
                        }
                    }
                });
    }

    private void postData() {
        // Adds the current selection to the cart. This local specifications hides the field: it is
        // the text after the first ":" of the label when the product has groups, and null
        // otherwise.
        String specifications = null;
        if (specification.size() != 0) {
            String s5 = tvSelect.getText().toString().trim();
            if (s5.contains(":")) {
                specifications = s5.split(":")[1];
            }
        }

        countNum = tvBuyTotalCount.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);

        // Category "1" sends neither total nor specifications, only product, user and category.
        if (!"1".equals(category)) {
            params.put("total", countNum);
            if (specifications != null) {
                params.put("specifications", specifications);
            }
        }

        OkHttpUtils.post()
                .url("http://www.51-ck.com/app_shoppingCar/doAddShoppingCar2")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            String content = head.getString("respContent");
                            // On success the body is the new cart count, shown in the badge, and
                            // the flying image starts from the add-to-cart button.
                            if (head.getString("respCode").equals(respCode)) {
                                String body = jsonObject.getString("body");
                                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                                    rlShopCartNum.setVisibility(View.VISIBLE);
                                } else {
                                    rlShopCartNum.setVisibility(View.GONE);
                                }
                                tvNum.setText(body);
                                startAnim(tvAddCart);
                            } else if ("0001042".equals(head.getString("respCode"))) {
                                if ("9".equals(category)) {
                                    ToastUtil.showToast(context, content);
                                } else {
                                    showSeeDetailDialog(content);
                                }
                            } else if ("0001047".equals(head.getString("respCode"))) {
                                joinActivity();
                            } else {
                                ToastUtil.showToast(context, content);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void showSeeDetailDialog(String text) {
        // Only category "5" navigates on confirm, to MyBuyActivity with type 2; every other
        // category just closes the dialog.
        new CommomDialog(context, R.style.dialog, text, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {

                    if ("5".equals(category)) {
                        Intent intent = new Intent(context, MyBuyActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("去查看").setNegativeButton("取消").show();
    }


    /***************************分享***********************************************/
    private static final int REQUEST_CODE = 0;

    /**
     * Shares a web card built from shareUrl, name and detail, with the app logo as thumbnail,
     * offering the four listed platforms. The listener only toasts on result or error.
     */
    public void share() {
        UMImage thumb = new UMImage(this, R.mipmap.logo);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(name);
        web.setThumb(thumb);
        web.setDescription(detail);
        new ShareAction(this)
                .withText("")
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
        // Every result is forwarded to UMShareAPI, which the Umeng share flow needs in order to
        // deliver its callbacks after returning from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // 权限被拒绝时关闭页面
        if (requestCode == REQUEST_CODE) {
            // Result code 1 from the permission screen under REQUEST_CODE closes this screen; any
            // other code keeps it open without sharing.
            if (resultCode == 1) {
                finish();
            }
        }
    }

    /*************************轮播图**************************************/

    private void setBanner(final List<String> movies) {
        // Pages auto-advance every 5000 ms. A tap opens the tapped image full screen by index into
        // movies, which is the mpiclist instance refilled on each load.
        mMZBannerView.setDelayedTime(5000);
        mMZBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                String s = movies.get(i);
                Intent intent =new Intent(context,SeeBigPicActivity.class);
                intent.putExtra("picUrl",s);
                startActivity(intent);
            }
        });

        // The creator returns a new BannerViewHolder each time, so every page view gets its own
        // holder and image view.
        mMZBannerView.setPages(movies, new MZHolderCreator<BannerViewHolder>() {

            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        mMZBannerView.start();
    }

}

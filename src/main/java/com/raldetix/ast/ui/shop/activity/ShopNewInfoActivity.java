/*
 * Shows the detail screen for one item, loading a design result when the "category" extra is "1"
 * and a store product otherwise, each from its own endpoint. onCreate starts the request and then
 * builds the popup, list header and image adapter, so they exist when the asynchronous response
 * fills them. On the store path the response's specification groups become up to three grids;
 * clicks there set shared fields (level names, price, stock, stock-price id) that the cart and buy
 * requests read. Like and collect keep the ids the server returns so a later cancel can name the
 * record.
 */
package com.raldetix.ast.ui.shop.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.sobot.chat.utils.ScreenUtils;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback2;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.my.activity.shopcart.ShopCartActivity;
import com.raldetix.ast.ui.shop.adapter.TypeOneAdapter;
import com.raldetix.ast.ui.shop.bean.AchievementBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
import com.raldetix.ast.ui.shop.bean.ParticularsBean;
import com.raldetix.ast.ui.shop.bean.TypeBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.ui.study.activity.SeeBigPicActivity;
import com.raldetix.ast.utils.CommomDialog;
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
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据产品ID查询产品详情
 */
public class ShopNewInfoActivity extends BaseActivity {

    /**
     * Holds the header (banner, title, price, intro) and the footer as list extras, while its
     * adapter rows are the detail images; the header shifts every row position up by one, which
     * the item click listeners undo.
     */
    @BindView(R.id.lv_data)
    ListView lvData;
    @BindView(R.id.li_bottom)
    LinearLayout liBottom;
    /**
     * Placeholder in the header that shows the no-detail text only when the response carries no
     * detail images, and is hidden whenever at least one image arrives.
     */
    private TextView tvDetail;
    /*轮播图*/
    private MZBannerView mMZBannerView;
    /*顶部*/
    private TextView tvTile;
    /**
     * Store products show the response's price range here as given; design results show their
     * single price after formatting by MathUtils.
     */
    private TextView tvPrice;
    private TextView tvSale;
    /**
     * Shows the evaluation count in the form "( n )", with an empty count shown as zero.
     */
    private TextView evaluationNum1;
    private TextView tvPraise;
    /*发布者*/
    private TextView tvPublishName;
    /**
     * Shown only with design results, where the response's print time is written with an "h"
     * suffix.
     */
    private TextView tvPrintTime;
    /*商品简介和详情*/
    private TextView tvIntroduction;
    /**
     * Section labels are written only by the store-product response.
     */
    private TextView tvHdInfoIntro;
    private TextView tvHdInfoDetails;
    /**
     * Publisher avatar, loaded by Glide from the photo address in either response.
     */
    private OvalCornerImageView ovalImg;
    /*底部栏*/
    @BindView(R.id.ll_add_cart)
    LinearLayout llAddCart;
    @BindView(R.id.ll_buy)
    LinearLayout llBuy;
    @BindView(R.id.ll_main_collect)
    LinearLayout llMainCollect;
    @BindView(R.id.ll_main_praise)
    LinearLayout llMainPraise;
    @BindView(R.id.iv_main_praise)
    ImageView ivMainPraise;
    @BindView(R.id.iv_main_collect)
    ImageView ivMainCollect;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_obtain)
    TextView tvObtain;
    /**
     * Cart count badge; each detail response and each successful add-to-cart shows it only when a
     * user id is present and hides it otherwise.
     */
    @BindView(R.id.rl_shop_cart_num)
    RelativeLayout rlShopCartNum;
    @BindView(R.id.rl_curve)
    RelativeLayout mRlCurve;
    /*弹窗布局*/
    private RoundImageView ivPopImg;
    /**
     * Popup price label; it starts with the price range and switches to the formatted price of the
     * combination matched by a grid click.
     */
    private TextView tvPopTotalPrice;
    /**
     * Popup stock label, rewritten from each matched combination's stock.
     */
    private TextView tvSurplusCount;
    /**
     * Selection label in the popup. It starts with the text set by getData and is rewritten by
     * every grid click; the cart, buy and postData paths take the part after the colon as the
     * specification string sent to the server.
     */
    private TextView tvSelect;
    /**
     * Level titles above the three grids, set from the specification group names in
     * setspecification.
     */
    private TextView tvTypeOne;
    private TextView tvTypeTwo;
    private TextView tvTypeThree;
    /*弹出窗的View*/
    private PopupWindow popopWindow;
    /**
     * One grid adapter per specification level, each built in initPop over the matching
     * typeBeanList. After that the code only appends to those lists or changes their check flags
     * and then calls notifyDataSetChanged, so the same list objects stay in use for the whole
     * screen.
     */
    private TypeOneAdapter typeAdapter1;
    private TypeOneAdapter typeAdapter2;
    private TypeOneAdapter typeAdapter3;
    /*图片商品加入购物车动画*/
    private OvalCornerImageView buyImg;
    /**
     * Overlay layer made by createAnimLayout for each fly-to-cart animation; setAnim assigns a new
     * one on every call.
     */
    private ViewGroup animMaskLayout;
    /*商品ID*/
    private String productId = "";
    /**
     * "1" selects the design-result path throughout this class; any other value, including the
     * empty default when the extra is missing, takes the store-product path. "5" and "9" only
     * change which message the cart and buy failures show.
     */
    private String category = "";
    /**
     * Store-path detail image URLs. getData clears and refills this same list, and the adapter and
     * item click read the field when they run, so they see the new rows.
     */
    private List<String> detailList = new ArrayList<>();
    /**
     * Options for the first specification level. setspecification fills it once and, because it
     * only fills while the list is empty, later reloads keep the same objects and their check
     * flags.
     */
    List<TypeBean> typeBeanList = new ArrayList<>();
    List<TypeBean> typeBeanList2 = new ArrayList<>();
    List<TypeBean> typeBeanList3 = new ArrayList<>();
    /**
     * Banner image URLs, cleared and refilled from each detail response and passed to setBanner;
     * the banner click looks up the tapped page in this list by position.
     */
    ArrayList<String> mpiclist = new ArrayList<>();

    /**
     * Login prompt shared by the buttons in onclick; kept in a field so the prompt's own click
     * listener, created before the assignment, can dismiss it when clicked.
     */
    private Dialog dialog;
    /**
     * Server-message dialog from FreeAccess, kept in a field for the same reason as dialog.
     */
    private Dialog dialog1;
    /**
     * Quantity counter in the popup; its text is the quantity sent by the cart and buy requests,
     * and the plus and minus buttons parse and rewrite it.
     */
    private TextView tvBuyTotalCount;
    //创建adapter
    private MyBaseAdapter picAdapter;

    /**
     * Product text from the store response, shown as the introduction and used as the share
     * description; never set on the design-result path.
     */
    private String detail;
    private List<String> detailImages;
    /**
     * Link shared by share(), taken from whichever detail response arrived last.
     */
    private String shareUrl;
    /**
     * "0" hides the selection label in the popup; an empty specification list hides it too.
     */
    private String isCanSize;
    /**
     * First product image, used as the flying picture in startAnim; while null the animation shows
     * the default add-item icon instead.
     */
    private String shopCartPic;

    /**
     * Like and collection record ids from the detail response, one pair per path. cancelOpr and
     * cancelCollect fall back on the pair for the current category when no id came back from an
     * add call in this session.
     */
    private String achievementcollectionId;
    private String achievementlikeId;
    private String commoditycollectionId;
    private String commoditylikeId;
    /**
     * Design-path detail image URLs; null until designData assigns the response's list, after
     * which the adapter and the item click read this field directly.
     */
    private List<String> list;
    /**
     * Title from the latest detail response, shown in the header and used as the share title.
     */
    private String name;
    private String intro;
    private String price;
    private String priceSection;
    /**
     * Stock of the matched combination, or of the whole product before any grid click; the plus
     * and minus buttons parse it as an integer, so it must hold digits by the time the popup is
     * used.
     */
    private String stock;
    private String salesVolume;
    private String evaluationNum;
    private String likeNum;

    /**
     * Whether the item is currently liked. Each detail response sets it from likeStatus, and
     * setPraiseView uses it to choose between adding and cancelling.
     */
    private boolean praiseFlag;
    /**
     * Same as praiseFlag but for collecting; collectionOpr and cancelCollect also set it after a
     * successful response.
     */
    private boolean collectionFlag;
    private String stlFile;//设计成果3d模型地址

    /**
     * Cart count from the detail response, written straight into the badge text.
     */
    private String shoppingCarNum;//商品购物车数量
    private String specificationName;
    /**
     * Values of the first specification group; filled only while empty, so repeated responses do
     * not duplicate them.
     */
    private List<String> specificationValues = new ArrayList<>();
    /**
     * Record ids returned by a successful add in this session; when non-null the cancel requests
     * send them instead of the ids from the detail response. They are not cleared after a cancel,
     * and the next add overwrites them.
     */
    private String collectionId;
    private String likeId;

    /**
     * The window's attribute object, shared by every place that dims the screen to 0.3 when the
     * popup opens and restores 1.0 when it closes.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Null until a grid click finds a combination whose group names equal the selection; on a
     * product with specifications the cart and buy buttons refuse to continue while it is null.
     */
    private String productStockPriceId;//获取规格的id
    //规格
    private List<ParticularsBean.BodyBean.SpecificationStockAndPricesBean> specificationStockAndPrices;
    /**
     * Specification groups of a store product, copied in only once; its size decides how many
     * grids setspecification builds and whether the cart and buy buttons run the selection checks.
     */
    private List<ParticularsBean.BodyBean.SpecificationBean> specification = new ArrayList<>();
    /**
     * Text after the colon in the selection label, for example "Red,XL" from "已选:Red,XL"; set by
     * the buy button and sent by buyimmediatelyData2 when non-empty.
     */
    private String specifications;
    /**
     * Chosen value per level. A click on a higher level resets the lower names to "", which the
     * cart and buy checks treat as not chosen; before any click they are null.
     */
    private String nameTypeOne;
    private String nameTypeTwo;
    private String nameTypeThree;
    /**
     * Raw like and collection status strings from the response; only "1" counts as set.
     */
    private String likeStatus;
    private String collectionStatus;
    /**
     * Purchase quantity as text, read from the popup counter before the cart and buy requests and
     * forwarded to BuyActivity.
     */
    private String countNum;
    /**
     * A new instance is made on each onResume and unregistered in onPause, so it only listens
     * while the screen is in the foreground.
     */
    private FinishActivityRecevier mRecevier;
    /**
     * Public so that a sender can build the broadcast that closes this screen.
     */
    public static final String finshshopinfoactivity = "receiver_action_finish_a";

    //权限参数
    private PermissionsChecker mPermissionsChecker;
    /**
     * Lets onActivityResult recognise the return from the permission screen.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info2);
        ButterKnife.bind(this);
        mPermissionsChecker = new PermissionsChecker(this);
        initAnima();
        // initData only starts the request. initPop, initView and picturedapter run next on the
        // same thread, so by the time the response is handled the popup views, header views and
        // picAdapter it writes to already exist.
        initData();
        initPop();
        // initView must run before picturedapter because the header and footer have to be on the
        // list before its adapter is set.
        initView();
        picturedapter();
    }

    /**
     * dialog动画 activity动画
     */
    private void initAnima() {
        SwitchLayout.getSlideFromBottom(ShopNewInfoActivity.this,false, BaseEffects.getMoreSlowEffect());
    }

    private void initData() {
        // Also called again after a like is added or cancelled; the extras are read again and the
        // whole detail is refetched so counts and icons match the server.
        Intent it = getIntent();
        if (it != null) {
            if (it.hasExtra("productId")) {
                productId = it.getStringExtra("productId");
            }
            if (it.hasExtra("category")) {
                category = it.getStringExtra("category");
            }
        }
        // Only the exact string "1" picks the design-result request; a missing or other category
        // picks the store request.
        if ("1".equals(category)) {
            designData();
        } else {
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the pair balanced across every pause
        // and resume.
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();
    }
    /**
     * 注册关闭页面的广播
     */
    private void registerFinishReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(finshshopinfoactivity);
        registerReceiver(mRecevier, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMZBannerView != null) {
            mMZBannerView.pause();//停止翻页
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMZBannerView != null) {
            mMZBannerView.pause();//停止翻页
        }
        if (mRecevier != null) {
            // Unregisters the receiver registered by the matching onResume; mRecevier is non-null
            // here because onResume always runs first.
            unregisterReceiver(mRecevier);
        }
    }

    private void initView() {
        // Header and footer are inflated without a parent and then added as list extras, so they
        // scroll together with the detail images.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_shop_info_head, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.activity_shop_info_foot, null);
        // Adding the extras before setAdapter matters on older Android versions, where a ListView
        // rejected header views added after its adapter; the header also makes position 0 in the
        // click listeners.
        lvData.addHeaderView(headerView);
        lvData.addFooterView(footerView);
        /*----头------*/
        //商品详情
        LinearLayout layout = headerView.findViewById(R.id.ll_detail);
        // The view references found below are kept in fields because the later detail response
        // writes into them.
        tvDetail = headerView.findViewById(R.id.tv_details);
        //轮播图
        mMZBannerView = headerView.findViewById(R.id.banner_normal);
        //标题
        tvTile = headerView.findViewById(R.id.tv_title);
        tvPrice = headerView.findViewById(R.id.tv_price);
        tvPrintTime = headerView.findViewById(R.id.tv_print_time);
        tvSale = headerView.findViewById(R.id.tv_sale);
        //评论数
        evaluationNum1 = headerView.findViewById(R.id.tv_evaluationNum);
        //点赞数
        tvPraise = headerView.findViewById(R.id.tv_praise);
        //查看评论
        LinearLayout llCurrent = headerView.findViewById(R.id.ll_current);
        //发布者详情
        ovalImg = headerView.findViewById(R.id.oval_img);
        tvPublishName = headerView.findViewById(R.id.tv_publish_name);
        //商品简介
        tvIntroduction = headerView.findViewById(R.id.tv_introduction);
        //商品详情分享
        TextView tvShare = headerView.findViewById(R.id.tv_share);
        TextView tvSeeModel = headerView.findViewById(R.id.tv_see_model);
        //下面“商品简介”和“商品详情”
        tvHdInfoIntro = headerView.findViewById(R.id.tv_hd_info_Intro);
        tvHdInfoDetails = headerView.findViewById(R.id.tv_hd_info_Details);
        ImageView ivHdInfoMark = headerView.findViewById(R.id.iv_hd_info_mark);
        // Design results show the view-model button and hide the mark; store products do the
        // reverse.
        if (!"1".equals(category)) {
            ivHdInfoMark.setVisibility(View.VISIBLE);
            tvSeeModel.setVisibility(View.GONE);
        } else {
            ivHdInfoMark.setVisibility(View.GONE);
            tvSeeModel.setVisibility(View.VISIBLE);
        }

        llCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopEvaluateActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("category", category);
                startActivity(intent);
            }
        });
        //分享出去
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs storage read and write permission; when either is missing the
                // permission screen opens instead and the share does not run on this click.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    startPermissionsActivity();
                } else {
                    share();
                }
            }
        });
        //查看3D模型
        tvSeeModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, See3dModelActivity.class);
                // stlFile is set only by the design-result response, so a click before it arrives
                // passes null as the address.
                intent.putExtra("jumpUrl", stlFile);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open,0);
            }
        });
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * 商品详情图片列表
     */
    private void picturedapter() {
        // Both branches build the same image adapter and click handler; they differ only in the
        // backing list, list for design results and detailList for store products.
        if ("1".equals(category)) {
            picAdapter = new MyBaseAdapter<ViewHolder2>(getListSize(list)) {
                @Override
                public void onHolder(final ViewHolder2 holder, int position) {
                    // Reads the field at bind time, so a list reassigned by designData is used on
                    // the next bind.
                    String url = list.get(position);
                    // Loads the bitmap at original size so its real width and height are known
                    // before the row is sized.
                    Glide.with(ShopNewInfoActivity.this).load(url).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            // Scales the row to the screen width while keeping the image's aspect
                            // ratio; multiplying before dividing keeps integer precision, e.g.
                            // screen width 1080 and an 800x1200 image give 1080*1200/800 = 1620 px
                            // of height.
                            int height = ScreenUtils.getScreenWidth(ShopNewInfoActivity.this) * imageHeight / imageWidth;
                            ViewGroup.LayoutParams para = holder.ivInfoPic.getLayoutParams();
                            para.height = height;
                            para.width = ScreenUtils.getScreenWidth(ShopNewInfoActivity.this);
                            holder.ivInfoPic.setImageBitmap(resource);
                        }
                    });
                }

                @Override
                public ViewHolder2 onCreateViewHolder() {
                    return new ViewHolder2(getViewByRes(R.layout.item_img));
                }
            };
            // Passes the item count the list has at this moment; the detail response later calls
            // notifyDataSetChanged again with the size it received.
            picAdapter.notifyDataSetChanged(getListSize(list));
            lvData.setAdapter(picAdapter);
            //点击监听
            lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the header and size+1 the footer, so only 1..size are images;
                    // with 3 images, position 2 opens list.get(1). The null check covers a click
                    // before designData has set list.
                    if (list == null || position < 1 || position > list.size()) {
                        return;
                    }
                    String s = list.get(position - 1);
                    Intent intent = new Intent(context, SeeBigPicActivity.class);
                    intent.putExtra("picUrl", s);
                    startActivity(intent);
                }
            });
        } else {
            picAdapter = new MyBaseAdapter<ViewHolder2>(getListSize(detailList)) {
                @Override
                public void onHolder(final ViewHolder2 holder, int position) {
                    String url = detailList.get(position);
                    Glide.with(ShopNewInfoActivity.this).load(url).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            int height = ScreenUtils.getScreenWidth(ShopNewInfoActivity.this) * imageHeight / imageWidth;
                            ViewGroup.LayoutParams para = holder.ivInfoPic.getLayoutParams();
                            para.height = height;
                            para.width = ScreenUtils.getScreenWidth(ShopNewInfoActivity.this);
                            holder.ivInfoPic.setImageBitmap(resource);
                        }
                    });
                }

                @Override
                public ViewHolder2 onCreateViewHolder() {
                    return new ViewHolder2(getViewByRes(R.layout.item_img));
                }
            };
            picAdapter.notifyDataSetChanged(getListSize(detailList));
            lvData.setAdapter(picAdapter);
            //点击监听
            lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same header offset as the design branch; positions outside 1..size belong to
                    // the header or footer and are ignored.
                    if (position < 1 || position > detailList.size()) {
                        return;
                    }
                    String s = detailList.get(position - 1);
                    Intent intent = new Intent(context, SeeBigPicActivity.class);
                    intent.putExtra("picUrl", s);
                    startActivity(intent);
                }
            });
        }

    }

    private void initPop() {
        // Kept so every dim and restore changes alpha on the same attribute object and applies it
        // back to the window.
        lp = getWindow().getAttributes();
        typeAdapter1 = new TypeOneAdapter(context, typeBeanList);
        typeAdapter2 = new TypeOneAdapter(context, typeBeanList2);
        typeAdapter3 = new TypeOneAdapter(context, typeBeanList3);

        View view = getViewByRes(R.layout.pop_shopinfo_format2);
        ivPopImg = view.findViewById(R.id.iv_pop_img1);
        ImageView ivPopClose = view.findViewById(R.id.iv_pop_close);
        tvPopTotalPrice = view.findViewById(R.id.tv_pop_totalprice);
        tvSurplusCount = view.findViewById(R.id.tv_surplus_count);
        tvSelect = view.findViewById(R.id.tv_select);
        tvTypeOne = view.findViewById(R.id.tv_type_one);
        tvTypeTwo = view.findViewById(R.id.tv_type_two);
        tvTypeThree = view.findViewById(R.id.tv_type_three);
        MyGridView mgvTypeOne = view.findViewById(R.id.mgv_type_one);
        MyGridView mgvTypeTwo = view.findViewById(R.id.mgv_type_two);
        MyGridView mgvTypeThree = view.findViewById(R.id.mgv_type_three);
        ImageView ivBuyMiNus = view.findViewById(R.id.iv_buy_minus);
        tvBuyTotalCount = view.findViewById(R.id.tv_buy_totalcount);
        ImageView ivBuyAdd = view.findViewById(R.id.iv_buy_add);
        TextView llInfoCart = view.findViewById(R.id.tv_info_cart);
        TextView llInfoBuy = view.findViewById(R.id.tv_info_buy);
        //创建弹出菜单
        popopWindow = new PopupWindow(context);
        popopWindow.setContentView(view);
        popopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popopWindow.setFocusable(true);
        popopWindow.setAnimationStyle(R.style.AnimationFade);
        // Gives the popup an explicit transparent background, which outside-touch dismissal of a
        // PopupWindow relies on.
        ColorDrawable dw = new ColorDrawable(0);
        popopWindow.setBackgroundDrawable(dw);
        // The WRAP_CONTENT height set above is replaced here by 70% of the display height, e.g.
        // 2000 px gives 1400 px.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        popopWindow.setHeight(height * 7 / 10);

        llInfoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With specifications, every check must pass before postData; a failed check
                // returns early with a toast and leaves the popup open. Without specifications
                // postData runs directly.
                if (specification.size() > 0) {
                    if (productStockPriceId == null) {
                        ToastUtil.showToast(context, "请选择规格");
                        return;
                    }
                    String trim = tvSelect.getText().toString().trim();
                    if (!trim.contains(":")) {
                        ToastUtil.showToast(context, "请选择规格");
                        return;
                    }
                    // A level that has options but whose name is "" was reset by a higher-level
                    // click; choosing level one after a full pick clears levels two and three, so
                    // adding stays blocked until they are chosen again.
                    if (typeBeanList.size()!=0 && "".equals(nameTypeOne)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }
                    if (typeBeanList2.size()!=0 && "".equals(nameTypeTwo)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }
                    if (typeBeanList3.size()!=0 && "".equals(nameTypeThree)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }
                    postData();
                } else {
                    postData();
                }
                // Reached only after postData has started; the popup closes and brightness returns
                // without waiting for the response.
                popopWindow.dismiss();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        llInfoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specification.size() > 0) {
                    if (productStockPriceId == null) {
                        ToastUtil.showToast(context, "请选择规格");
                        return;
                    }
                    if (typeBeanList.size() !=0 && "".equals(nameTypeOne)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }
                    if (typeBeanList2.size()!=0 && "".equals(nameTypeTwo)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }
                    if (typeBeanList3.size()!=0 && "".equals(nameTypeThree)) {
                        ToastUtil.showToast(context, "请完善规格");
                        return;
                    }
                    String trim = tvSelect.getText().toString().trim();
                    // Cleared before parsing so a value from an earlier click is not reused; with
                    // the label "已选:Red,XL", split(":")[1] gives "Red,XL".
                    specifications = null;
                    if (trim.contains(":")) {
                        String[] split = trim.split(":");
                        specifications = split[1];
                    }
                }
                // The counter is re-read and validated only when countNum is not already "" or
                // "0"; in those two cases the stored value is sent as is. A null countNum, as
                // before any counter click, passes the outer test and is re-read.
                if (!"".equals(countNum) && !"0".equals(countNum)) {
                    countNum = tvBuyTotalCount.getText().toString().trim();
                    if ("".equals(countNum) || "0".equals(countNum)) {
                        ToastUtil.showToast(context, "请选择数量");
                        return;
                    }
                }
                // Unlike the cart button, the popup is left open while the purchase request runs.
                buyimmediatelyData2();
            }
        });
        //购买数量加号
        ivBuyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stock and the counter text must both parse as integers. The count never goes
                // above stock: with stock 5 a count of 4 becomes 5, while a count of 5 only shows
                // the shortage toast.
                int intStock = Integer.valueOf(stock);
                countNum = tvBuyTotalCount.getText().toString().trim();
                int intCoutNum = Integer.valueOf(countNum);
                if (intStock <= intCoutNum) {
                    ToastUtil.showToast(context, "库存不足");
                } else {
                    intCoutNum += 1;
                    tvBuyTotalCount.setText(intCoutNum + "");
                }
            }
        });
        //购买数量减号
        ivBuyMiNus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the count at 1 or more while stock is positive; with stock 0 or less the
                // counter is set to 0 instead.
                countNum = tvBuyTotalCount.getText().toString().trim();
                int intCoutNum = Integer.valueOf(countNum);
                int intStock = Integer.valueOf(stock);
                if (intStock > 0) {
                    if (intCoutNum > 1) {
                        intCoutNum -= 1;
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
                if (popopWindow != null && popopWindow.isShowing()) {
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                    popopWindow.dismiss();
                }
            }
        });

        mgvTypeOne.setAdapter(typeAdapter1);
        // A first-level click restarts the whole selection: all three levels are unchecked, the
        // clicked value is checked, and the lower names are reset to "". The selection label then
        // shows only this value until lower levels are chosen.
        mgvTypeOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //清除之前的选中
                for (TypeBean typeBean : typeBeanList) {
                    typeBean.setCheck(false);
                }
                for (TypeBean typeBean : typeBeanList2) {
                    typeBean.setCheck(false);
                }
                for (TypeBean typeBean : typeBeanList3) {
                    typeBean.setCheck(false);
                }
                typeAdapter2.notifyDataSetChanged();
                typeAdapter3.notifyDataSetChanged();
                typeBeanList.get(position).setCheck(true);
                typeAdapter1.notifyDataSetChanged();
                nameTypeOne = typeBeanList.get(position).getName();
                tvSelect.setText("已选:" + nameTypeOne);
                nameTypeTwo = "";
                nameTypeThree = "";
                // Only a combination whose group-name string equals the single value, e.g. "Red",
                // updates price, stock and productStockPriceId; with no match the values from an
                // earlier match stay, and with several matches the last one wins.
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
        // Unchecks levels two and three but keeps level one, so the lookup below uses both chosen
        // names.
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
                // Joined with a comma to match the combination format, e.g. "Red" and "XL" give
                // "Red,XL".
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
        // The third level completes the selection; only its own grid is unchecked.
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
                // All three names joined by commas, e.g. "Red,XL,Cotton", must equal a
                // combination's group names to update price, stock and id.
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
        // Runs on every dismissal, including outside touches and the close button, so the window
        // always returns to full brightness.
        popopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Requests a free copy of a design result; a matching head code opens the confirmation dialog,
     * and any other code shows the server's message in a one-button dialog. No login check happens
     * before this call.
     */
    private void FreeAccess() {
        Map<String, String> params = new HashMap<>();
        params.put("designResultId", productId);//商品ID
        params.put("userId", getUserId_2());//用户ID
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.shop.example/app_designResult/doGetDesignResult");
        getBuilder.params(params).build().execute(new BaseCallback2(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(bean.getHead().getRespCode())) {
                    SeeDesign();
                } else {
                    // Stored in dialog1 so the button listener, created before the assignment, can
                    // close it at click time.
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
        // Confirm opens the bought-items screen with type 1 and then closes the dialog.
        CommomDialog commomDialog = new CommomDialog(context, R.style.dialog, "免费获取成功\n请到个人中心-我的成果中查看设计成果", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(context, MyBuyActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("确认").setNegativeButton("取消");
        commomDialog.show();
    }

    /**
     * Settles a store purchase with the quantity and specification captured by the buy button; the
     * same values go to BuyActivity only when the head code matches and isBean accepts the body,
     * otherwise the server message is shown.
     */
    private void buyimmediatelyData2() {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);
        params.put("total", countNum);
        // Omitted when null or empty, so products without specifications send no such parameter.
        if (specifications != null && !"".equals(specifications)) {
            params.put("specifications", specifications);
        }
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.shop.example/app_shoppingCar/doBuyNowSettlement2");
        getBuilder.params(params).build().execute(new BaseCallback2(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(bean.getHead().getRespCode()) && isBean(bean.getBody())) {
                    Intent intent = new Intent(context, BuyActivity.class);
                    intent.putExtra("category", category);
                    intent.putExtra("productId", productId);
                    intent.putExtra("userId", getUserId_2());
                    intent.putExtra("total", countNum);
                    intent.putExtra("specifications", specifications);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * One handler for the back button, cart icon, like, collect, obtain, add-to-cart and buy.
     * Every action except back and obtain first needs a user id and otherwise shows the shared
     * login prompt.
     */
    @OnClick({R.id.tv_obtain, R.id.rl_shop_cart, R.id.rl_hd_back, R.id.ll_main_collect, R.id.ll_main_praise, R.id.ll_add_cart, R.id.ll_buy})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.rl_hd_back://返回键
                finish();
                break;
            case R.id.rl_shop_cart://购物车图标
                // The empty-string test runs first, so a null id does not throw. Choosing to log
                // in opens the login screen and finishes this one; cancelling only closes the
                // prompt.
                if ("".equals(getUserId_2()) || getUserId_2() == null) {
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
                } else {
                    Intent intent = new Intent(context, ShopCartActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_main_collect://收藏
                if ("".equals(getUserId_2()) || getUserId_2() == null) {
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
                } else {
                    setCollectionView();
                }
                break;
            case R.id.ll_main_praise://点赞
                if ("".equals(getUserId_2()) || getUserId_2() == null) {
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
                } else {
                    setPraiseView();
                }
                break;
            case R.id.tv_obtain://立即获取
                FreeAccess();
                break;
            case R.id.ll_add_cart://加购物车
                if ("".equals(getUserId_2()) || getUserId_2() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(ShopNewInfoActivity.this, new View.OnClickListener() {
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
                } else {
                    // Design results go straight to postData, which sends no quantity or
                    // specification for them; store products open the specification popup over a
                    // dimmed window.
                    if ("1".equals(category)) {
                        postData();
                    } else {
                        lp.alpha = 0.3f;
                        getWindow().setAttributes(lp);
                        popopWindow.setOutsideTouchable(true);
                        popopWindow.showAtLocation(llAddCart, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    }
                }
                break;
            case R.id.ll_buy://立即购买
                if ("".equals(getUserId_2()) || getUserId_2() == null) {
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
                } else {
                    // Design results settle directly with a quantity of one; store products pick
                    // specification and quantity in the popup first.
                    if ("1".equals(category)) {
                        buyimmediatelyData();
                    } else {
                        lp.alpha = 0.3f;
                        getWindow().setAttributes(lp);
                        popopWindow.setOutsideTouchable(true);
                        popopWindow.showAtLocation(llBuy, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    }

                }
                break;

        }
    }

    /**
     * 购物车图片动效
     *
     * @param view
     */
    private void startAnim(View view) {
        // A new image view is made for each animation and filled with the first product image
        // scaled to 80x80, or with the default icon when no image is known.
        buyImg = new OvalCornerImageView(this);
        if (shopCartPic != null) {
            Glide.with(context).load(shopCartPic).override(80, 80)
                    .placeholder(R.mipmap.icon_goods_add_item)
                    .error(R.mipmap.icon_goods_add_item).centerCrop()
                    .into(buyImg);
        } else {
            buyImg.setBackgroundResource(R.mipmap.icon_goods_add_item);
        }
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int[] startLocation = new int[2];
        // Starts from the window position of the view passed in; postData passes the add-to-cart
        // bar.
        view.getLocationInWindow(startLocation);
        setAnim(buyImg, startLocation);
    }

    /**
     * @param startLocation 动画开始位置
     */
    public void setAnim(final View v, int[] startLocation) {
        // Each call builds a fresh overlay over the decor view, places the image at startLocation
        // through margins and animates it toward the cart badge.
        animMaskLayout = null;
        animMaskLayout = createAnimLayout();
        animMaskLayout.addView(v);
        final View view = addViewToAnimLayout(animMaskLayout, v, startLocation);
        int[] endLocation = new int[2];// 存储终点的X，Y坐标
        tvNum.getLocationInWindow(endLocation);
        WindowManager wm1 = this.getWindowManager();
        //获得屏幕宽度
        int width1 = wm1.getDefaultDisplay().getWidth();//屏幕宽度
        int i = TextSizeUtils.dip2px(context, 40);
        // Horizontal travel ends 40dp short of the right screen edge: with width 1080 and 40dp =
        // 120 px, a start x of 200 gives endX = -200 + 960 = 760, so the image lands at x 960.
        int endX = 0 - startLocation[0] + (width1 - i); //动画位移的X坐标
        // Vertical travel reaches the cart count's y position plus 40dp below it.
        int endY = endLocation[1] - startLocation[1] + i;
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationY.setFillAfter(true);
        // Linear motion on X with accelerating motion on Y makes the image fall along a curve over
        // 1000 ms; fillAfter false on the set lets the view return to its start, which is hidden
        // by onAnimationEnd.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(1000);// 动画的执行时间
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //动画开始监听
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Hiding the view here keeps it from reappearing at the start position once the set
            // ends.
            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束监听
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @return 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // The overlay is a full-size transparent LinearLayout added to the decor view, so the
        // image can move over any part of the screen, including the bottom bar.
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
     * @param parent   动画层 view
     * @param view     要移动的 View
     * @param location View 对应的坐标
     * @return 将要执行动画的 View 添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view,
                                     int[] location) {
        // Places the view through left and top margins equal to its window coordinates, so it
        // starts over the source view.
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
    private void setCollectionView() {
        // The icon is first set to the current state; collectionOpr or cancelCollect switches it
        // and the flag only after the server agrees, so a failed request leaves both as they were.
        if (!collectionFlag) {
            ivMainCollect.setImageResource(R.mipmap.collection_normal);
            collectionOpr();
        } else {
            ivMainCollect.setImageResource(R.mipmap.collection_select);
            cancelCollect();
        }
    }

    /**
     * 点赞
     */
    private void setPraiseView() {
        // Works like the collect toggle, but after success praiseOpr and cancelOpr refetch the
        // whole detail instead of setting the icon themselves, so the like count is refreshed too.
        if (!praiseFlag) {
            ivMainPraise.setImageResource(R.mipmap.praise_normal);
            praiseOpr();
        } else {
            ivMainPraise.setImageResource(R.mipmap.praise_select);
            cancelOpr();
        }
    }

    /**
     * 设计成果
     */
    private void designData() {
        // Fills the header, banner, detail images and bottom bar from the design-result response.
        // The head is read with JSONObject first, so a failure response is never mapped by Gson; a
        // malformed response is only printed.
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            params.put("userId", getUserId_2());
        }
        params.put("isStore", "1");
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.shop.example/app_designResult/designResultDetail");
        getBuilder.params(params).build().execute(new BaseCallback2(context) {
            @Override

            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    String respCode1 = head.getString("respCode");
                    if (respCode.equals(respCode1)) {
                        Gson gson = new Gson();
                        AchievementBean achbean = gson.fromJson(response, AchievementBean.class);
                        List<AchievementBean.BodyBean.ProductImagesBean> productImages = achbean.getBody().getProductImages();
                        // A price that formats as "0.00" marks the item as free: the cart and buy
                        // buttons give way to the obtain button, which calls FreeAccess.
                        if ("0.00".equals(MathUtils.toDoubleforDouble(achbean.getBody().getPrice()))) {
                            llAddCart.setVisibility(View.GONE);
                            llBuy.setVisibility(View.GONE);
                            tvObtain.setVisibility(View.VISIBLE);
                        } else {
                            llAddCart.setVisibility(View.VISIBLE);
                            llBuy.setVisibility(View.VISIBLE);
                            tvObtain.setVisibility(View.GONE);
                        }
                        // The response is expected to carry at least one product image; the first
                        // one becomes the cart-animation picture.
                        shopCartPic = productImages.get(0).getProductImagePath();
                        if (mpiclist.size() != 0) {
                            mpiclist.clear();
                        }
                        for (int i = 0; i < productImages.size(); i++) {
                            String productImagePath = productImages.get(i).getProductImagePath();
                            mpiclist.add(productImagePath);
                        }
                        setBanner(mpiclist);
                        shareUrl = achbean.getBody().getShareUrl();
                        stlFile = achbean.getBody().getStlFile();
                        name = achbean.getBody().getName();
                        intro = achbean.getBody().getIntro();
                        achievementcollectionId = achbean.getBody().getCollectionId();
                        achievementlikeId = achbean.getBody().getLikeId();
                        salesVolume = achbean.getBody().getSalesVolume();
                        evaluationNum = achbean.getBody().getEvaluationNum();
                        shoppingCarNum = achbean.getBody().getShoppingCarNum();

                        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                            rlShopCartNum.setVisibility(View.VISIBLE);
                        } else {
                            rlShopCartNum.setVisibility(View.GONE);
                        }

                        tvNum.setText(shoppingCarNum);

                        // Replacing the field is enough for the adapter and the item click, which
                        // read list when they run.
                        list = achbean.getBody().getDetailImages();
                        picAdapter.notifyDataSetChanged(list.size());
                        if (list.size() != 0) {
                            tvDetail.setVisibility(View.GONE);
                        } else {
                            tvDetail.setText("暂无详情");
                            tvDetail.setVisibility(View.VISIBLE);
                        }
                        // Empty evaluation, sales and like counts are shown as 0.
                        if ("".equals(evaluationNum)) {
                            evaluationNum1.setText("( 0 )");
                        } else {
                            evaluationNum1.setText("( " + evaluationNum + " )");
                        }
                        //销量显示
                        if ("".equals(salesVolume)) {
                            tvSale.setText("销量:" + 0);
                        } else {
                            tvSale.setText("销量:" + salesVolume);
                        }
                        if ("".equals(achbean.getBody().getLikeNum())) {
                            tvPraise.setText("点赞数:" + 0);
                        } else {
                            tvPraise.setText("点赞数:" + achbean.getBody().getLikeNum());
                        }
                        if ("".equals(intro)) {
                            tvIntroduction.setText("暂无简介");
                        } else {
                            tvIntroduction.setText(intro);
                        }
                        tvPublishName.setText(achbean.getBody().getPublisherNickName());
                        tvPrice.setText(MathUtils.toDoubleforDouble(Double.valueOf(achbean.getBody().getPrice())));
                        tvTile.setText(name);
                        Glide.with(context).load(achbean.getBody().getPublisherPhoto()).into(ovalImg);
                        likeStatus = achbean.getBody().getLikeStatus();
                        collectionStatus = achbean.getBody().getCollectionStatus();
                        // Only "1" means liked; "0" or any other value shows the unliked icon and
                        // clears the flag.
                        if ("0".equals(likeStatus)) {
                            ivMainPraise.setImageResource(R.mipmap.praise_normal);
                            praiseFlag = false;
                        } else if ("1".equals(likeStatus)) {
                            ivMainPraise.setImageResource(R.mipmap.praise_select);
                            praiseFlag = true;
                        } else {
                            ivMainPraise.setImageResource(R.mipmap.praise_normal);
                            praiseFlag = false;
                        }
                        //收藏状态
                        if ("0".equals(collectionStatus)) {
                            // Collection status follows the same rule: only "1" sets the flag and
                            // the selected icon.
                            ivMainCollect.setImageResource(R.mipmap.collection_normal);
                            collectionFlag = false;
                        } else if ("1".equals(collectionStatus)) {
                            ivMainCollect.setImageResource(R.mipmap.collection_select);
                            collectionFlag = true;
                        } else {
                            ivMainCollect.setImageResource(R.mipmap.collection_normal);
                            collectionFlag = false;
                        }
                        String printTime = achbean.getBody().getPrintTime();//预计打印时间
                        // The print time string is shown as received, followed by "h".
                        tvPrintTime.setText("预计打印时间：" + printTime + "h");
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
     * 电子商城
     */
    private void getData() {
        // Requests the store-product detail and fills the header, popup and grids from it. Unlike
        // designData it accepts a missing product image list.
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            params.put("userId", getUserId_2());
        }
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.shop.example/app_product/doReadProductMailDetail");
        getBuilder.params(params).build().execute(new BaseCallback2(context) {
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
                        // With no images, shopCartPic keeps its earlier value and the popup
                        // picture is given a null path.
                        if (productImages != null && productImages.size() > 0) {
                            shopCartPic = productImages.get(0);
                            popPicPath = productImages.get(0);
                        }
                        name = body.getName();
                        priceSection = body.getPriceSection();
                        // A local that shadows the field; the store path only displays the sales
                        // count and never stores it.
                        String salesVolume = body.getSalesVolume();
                        likeNum = body.getLikeNum();
                        evaluationNum = body.getEvaluationNum();
                        shoppingCarNum = body.getShoppingCarNum();
                        if ("".equals(evaluationNum)) {
                            evaluationNum1.setText("( 0 )");
                        } else {
                            evaluationNum1.setText("( " + evaluationNum + " )");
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
                        // Filled only once, so the refetch after a like or unlike does not append
                        // the groups again.
                        if (specification.size() == 0) {
                            specification.addAll(body.getSpecification());
                        }
                        // Hidden when sizes are disabled ("0") or there are no groups; the label
                        // text is still written below and still read by the cart and buy buttons.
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
                        //销量显示
                        if ("".equals(salesVolume)) {
                            tvSale.setText("销量:" + 0);
                        } else {
                            tvSale.setText("销量:" + salesVolume);
                        }
                        if ("".equals(likeNum)) {
                            tvPraise.setText("点赞数:" + 0);
                        } else {
                            tvPraise.setText("点赞数:" + likeNum);
                        }
                        Glide.with(context).load(publisherPhoto).into(ovalImg);
                        tvPublishName.setText(publisherNickName);
                        tvHdInfoIntro.setText("商品简介");
                        tvHdInfoDetails.setText("商品详情");
                        if ("".equals(detail)) {
                            tvIntroduction.setText("暂无简介");
                        } else {
                            tvIntroduction.setText(detail);
                        }
                        //商品详情页
                        detailList.clear();
                        // Cleared and refilled in place because the adapter and the item click
                        // read the detailList field itself.
                        detailList.addAll(detailImages);
                        picAdapter.notifyDataSetChanged(getListSize(detailList));
                        if (detailList.size() != 0) {
                            tvDetail.setVisibility(View.GONE);
                        } else {
                            tvDetail.setText("暂无详情");
                            tvDetail.setVisibility(View.VISIBLE);
                        }
                        // The popup picture is the first product image, loaded with Picasso.
                        Picasso.with(context).load(popPicPath).into(ivPopImg);
                        tvPopTotalPrice.setText(priceSection);
                        tvSurplusCount.setText("剩余：" + stock);
                        // Resets the selection label to its start text on every response; the grid
                        // clicks later overwrite it with the chosen values.
                        tvSelect.setText("已选:");
                        likeStatus = body.getLikeStatus();
                        collectionStatus = body.getCollectionStatus();
                        if ("0".equals(likeStatus)) {
                            ivMainPraise.setImageResource(R.mipmap.praise_normal);
                            praiseFlag = false;
                        } else if ("1".equals(likeStatus)) {
                            ivMainPraise.setImageResource(R.mipmap.praise_select);
                            praiseFlag = true;
                        } else {
                            ivMainPraise.setImageResource(R.mipmap.praise_normal);
                            praiseFlag = false;
                        }
                        //收藏状态
                        if ("0".equals(collectionStatus)) {
                            ivMainCollect.setImageResource(R.mipmap.collection_normal);
                            collectionFlag = false;
                        } else if ("1".equals(collectionStatus)) {
                            ivMainCollect.setImageResource(R.mipmap.collection_select);
                            collectionFlag = true;
                        } else {
                            ivMainCollect.setImageResource(R.mipmap.collection_normal);
                            collectionFlag = false;
                        }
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
     * Turns up to three specification groups into grid options. The first group's values go into
     * specificationValues, and each typeBeanList is filled only while empty, so repeated calls
     * change nothing. Only exact counts 1, 2 and 3 build grids; groups Color [Red, Blue] and Size
     * [M, L] give grid one Red/Blue and grid two M/L, labelled with the group names.
     */
    private void setspecification() {
        if (specification.size() > 0) {
            if (specificationValues.size() == 0) {
                ParticularsBean.BodyBean.SpecificationBean specificationBean = specification.get(0);
                specificationValues.addAll(specificationBean.getSpecificationValues());
                specificationName = specificationBean.getSpecificationName();
            }
            if (specification.size() == 1) {
                if (typeBeanList.size() == 0) {//仅添加一次
                    for (int i = 0; i < specificationValues.size(); i++) {
                        TypeBean typeBean = new TypeBean();
                        typeBean.setName(specificationValues.get(i));
                        typeBean.setCheck(false);
                        typeBeanList.add(typeBean);
                    }
                    typeAdapter1.notifyDataSetChanged();
                    tvTypeOne.setText(specificationName);
                }
            }
            // Level titles are set only while the second list is still empty, which is the first
            // call.
            if (specification.size() == 2) {
                ParticularsBean.BodyBean.SpecificationBean specificationBean = specification.get(1);
                List<String> specificationValues2 = specificationBean.getSpecificationValues();
                String specificationName2 = specificationBean.getSpecificationName();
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
                    tvTypeOne.setText(specificationName);
                    tvTypeTwo.setText(specificationName2);
                }
            }
            // The second group comes from index 1 and the third from index 2, matching grids two
            // and three.
            if (specification.size() == 3) {
                ParticularsBean.BodyBean.SpecificationBean specificationBean2 = specification.get(1);
                List<String> specificationValues1 = specificationBean2.getSpecificationValues();
                String specificationName1 = specificationBean2.getSpecificationName();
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
                    for (int i = 0; i < specificationValues1.size(); i++) {
                        TypeBean typeBean = new TypeBean();
                        typeBean.setName(specificationValues1.get(i));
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
                    tvTypeOne.setText(specificationName);
                    tvTypeTwo.setText(specificationName1);
                    tvTypeThree.setText(specificationName3);
                }
            }
        }
    }

    /**
     * 点赞操作
     */
    private void praiseOpr() {
        // Adds a like by POST; on success the body is kept as likeId for a later cancel and the
        // whole detail is refetched. A failed response changes nothing.
        Map<String, String> params = new HashMap<>();
        params.put("businessId", productId);
        params.put("category", category);
        params.put("userId", getUserId_2());
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://www.shop.example/app_like/doLikeAdd");
        postFormBuilder.params(params).build().execute(new BaseCallback2(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    ToastUtil.showToast(context, "已点赞");
                    //获取likeId
                    likeId = baseBean.getBody();
                    initData();
                }
            }
        });
    }

    /**
     * 取消点赞
     */
    private void cancelOpr() {
        // A like added in this session takes priority over the id from the detail response;
        // otherwise the id for the current category is sent.
        Map<String, String> params = new HashMap<>();
        //判断是否刚点击过
        if (likeId == null) {//表明没有点击过
            if ("1".equals(category)) {
                params.put("id", achievementlikeId);
            } else {
                params.put("id", commoditylikeId);
            }
        } else {
            params.put("id", likeId);
        }
        params.put("businessId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://www.shop.example/app_like/doDelLike");
        postFormBuilder.params(params).build().execute(new BaseCallback2(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    // The praise button is enabled again whatever the outcome; only a success
                    // refetches the detail.
                    llMainPraise.setEnabled(true);
                    ToastUtil.showToast(context, "已取消");
                    initData();
                } else {
                    llMainPraise.setEnabled(true);
                }
            }
        });

    }

    /**
     * 收藏操作
     */
    private void collectionOpr() {
        // Adds a collection with a GET; on success it stores the returned id and sets the selected
        // icon and flag without refetching.
        Map<String, String> params = new HashMap<>();
        params.put("businessId", productId);
        params.put("category", category);
        params.put("userId", getUserId_2());
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.shop.example/app_collection/doCollectionAdd");
        getBuilder.params(params).build().execute(new BaseCallback2(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    ToastUtil.showToast(context, "已收藏");
                    //拿到collectionId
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
        Map<String, String> params = new HashMap<>();
        // Same id choice as cancelOpr, sent as collectionIds; on success only the icon and flag
        // change.
        if (collectionId == null) {
            if ("1".equals(category)) {
                params.put("collectionIds", achievementcollectionId);
            } else {
                params.put("collectionIds", commoditycollectionId);
            }
        } else {
            params.put("collectionIds", collectionId);
        }
        params.put("userId", getUserId_2());
        GetBuilder getBuilder = OkHttpUtils.get().url("http://www.shop.example/app_collection/doDelCollection");
        getBuilder.params(params).build().execute(new BaseCallback2(context) {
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


    /**
     * 购物车数据
     */
    private void postData() {
        // Adds the item to the cart. This local specifications shadows the field and comes from
        // the selection label's text after the colon; quantity and specification are sent only for
        // store products.
        String specifications = null;
        if (specification.size() != 0) {//表示有规格
            String trim = tvSelect.getText().toString().trim();
            if (trim.contains(":")) {
                specifications = trim.split(":")[1];
            }
        }
        countNum = tvBuyTotalCount.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);
        if (!"1".equals(category)) {
            params.put("total", countNum);
            if (specifications != null) {
                params.put("specifications", specifications);
            }
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://www.shop.example/app_shoppingCar/doAddShoppingCar2");
        postFormBuilder.params(params).build().execute(new BaseCallback2(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    String content = head.getString("respContent");
                    if (head.getString("respCode").equals(respCode)) {
                        String body = jsonObject.getString("body");
                        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                            rlShopCartNum.setVisibility(View.VISIBLE);
                        } else {
                            rlShopCartNum.setVisibility(View.GONE);
                        }
                        // On success the body is the new cart count for the badge, and the
                        // fly-to-cart animation starts from the add button.
                        tvNum.setText(body);
                        startAnim(llAddCart);
                    } else {
                        // For one particular failure code, category "9" still gets a plain toast
                        // while other categories get a dialog offering to open the user's bought
                        // items.
                        if ("0001042".equals(head.getString("respCode"))) {
                            if ("9".equals(category)) {
                                ToastUtil.showToast(context, content);
                            } else {
                                showSeeDetailDialog(content);
                            }
                        } else {
                            ToastUtil.showToast(context, content);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 去查看已获取成果
     */
    private void showSeeDetailDialog(String text) {
        // Confirm opens the bought-items screen with type 1 for category "1" and type 2 for "5";
        // other categories only close the dialog.
        CommomDialog commomDialog = new CommomDialog(context, R.style.dialog, text, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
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
        }).setTitle("提示").setPositiveButton("去查看").setNegativeButton("取消");
        commomDialog.show();
    }

    /**
     * 设计成果立即购买
     */
    private void buyimmediatelyData() {
        // Settles a design result immediately with a quantity of 1. Success needs the matching
        // head code and an accepted body; the same failure code as in postData shows the
        // view-owned dialog, and any other failure shows the server message.
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", getUserId_2());
        params.put("category", category);
        params.put("total", "1");

        OkHttpUtils.get().params(params).url("http://www.shop.example/app_shoppingCar/doBuyNowSettlement2").build().execute(new BaseCallback2(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(bean.getHead().getRespCode()) && isBean(bean.getBody())) {
                    Intent intent2 = new Intent(context, DesignResulTorderActivity.class);
                    intent2.putExtra("userId", getUserId_2());
                    intent2.putExtra("category", category);
                    intent2.putExtra("productId", productId);
                    startActivity(intent2);
                } else if ("0001042".equals(bean.getHead().getRespCode())) {
                    showSeeDetailDialog(bean.getHead().getRespContent());
                } else {
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * Shares a web link built from shareUrl, the title and detail; detail is set only on the store
     * path, so a design result is shared without a description. The panel offers four targets and
     * reports success or failure with a toast.
     */
    public void share() {
        UMImage thumb = new UMImage(this, R.mipmap.logo);

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(name);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(detail);//描述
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
        // Forwarded so the share library can complete its callbacks; a return from the permission
        // screen with result code 1 also closes this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    /**
     * 图片轮播
     *
     * @param movies
     */
    private void setBanner(final List<String> movies) {
        // Pages every 5000 ms. The click listener reads movies at click time, and since the only
        // caller passes mpiclist, which is refilled in place, it sees the current images.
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
     * Static holder the banner creates for each page; createView inflates the page and onBind
     * loads the page's URL into its image with Picasso.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item, null);
            mImageView = view.findViewById(R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            Picasso.with(context).load(data).into(mImageView);
        }
    }

    /**
     * Row holder for detail images; onResourceReady in picturedapter resizes ivInfoPic before
     * setting the bitmap.
     */
    private class ViewHolder2 extends BaseViewHolder {
        View rootView2;
        ImageView ivInfoPic;

        ViewHolder2(View rootView2) {
            this.rootView2 = rootView2;
            ivInfoPic = rootView2.findViewById(R.id.iv_info_pic);
        }

        @Override
        public View createView() {
            return rootView2;
        }
    }
    /**
     * Closes the screen on the action in finshshopinfoactivity; because it is only registered
     * between onResume and onPause, a broadcast sent while the screen is in the background is not
     * received.
     */
    private class FinishActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (finshshopinfoactivity.equals(intent.getAction())){
                finish();
            }
        }
    }
}

/*
 * Order-confirmation screen that reads product, user, amount and optional specification from the
 * launching Intent, lets the user pick a delivery method from a popup list and toggle point usage,
 * and submits the order. The popup's row clicks and the points toggle write into the freightType
 * and isUsePoints fields, which doSaveProductOrderData later reads as query parameters. The
 * request runs asynchronously through OkHttpUtils with a BaseCallback, and only a successful
 * response code opens AffirmPaymentActivity. onCreate must bind views with ButterKnife before
 * initView, because initView uses the bound title, back and order views.
 */
package com.raldetix.ast.ui.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.activity.address.MyDeliveryAddressActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.DoBuyNowsettlementBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买2
 */
public class BuyActivity2 extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.lv_buy)
    ListView lvBuy;
    @BindView(R.id.tv_buy_totalprice)
    TextView tvBuyTotalprice;
    @BindView(R.id.tv_buy_order)
    TextView tvBuyOrder;
    @BindView(R.id.rl_shop_info)
    RelativeLayout rlShopInfo;
    private String productId;
    private String category;
    private String userId;
    private DoBuyNowsettlementBean doBuyNowSettlementbean;
    private String total;
    private String totalNumStr;
    private TextView tvAddressName;
    private TextView tvAddressTel;
    private TextView tvAddressDes;
    private TextView tvBuyPushName;
    private TextView tvBuyFormat;
    private TextView tvBuyPrice;
    private TextView tvBuyTotalcount;
    private TextView tvBuyCount;
    private TextView tvBuyTitle;
    private ImageView ivBuyImg;
    private ImageView ivBuyMinus;
    private ImageView iv_buy_add;
    private int totalNum = 1;
    private TextView tv_buy_express;
    private TextView tv_buy_inter;
    private TextView tv_buy_inter_price;
    private ToggleButton tb_buy_inter;
    private LinearLayout ll_delevery_way;
    private TextView tv_delevery_way;
    private ImageView iv_delevery_way;
    private PopupWindow pop;
    private ListView lv_list;
    private LinearLayout llBuySelectAddress;
    private String specifications;
    private RelativeLayout rl_shop_info;
    /**
     * Index into arr of the chosen delivery method; -1 means no row is highlighted until the user
     * taps one.
     */
    private int posPosition = -1;
    /**
     * Row labels for the delivery popup; row 0 maps to freightType "1" and every other row to "2".
     */
    private String[] arr = {"普通快递","顺丰快递"};
    private MyBaseAdapter adapter;
    private int page = 1;
    private MyBaseAdapter adapter2;
    /**
     * Holds "1" or "0" from the points toggle and stays null until the toggle is first clicked.
     */
    private String isUsePoints;
    /**
     * Holds "1" or "2" from the delivery popup and stays null until a row is tapped.
     */
    private String freightType;
    private List<DoBuyNowsettlementBean.BodyBean.ShoppingAddresseBean> shoppingAddresseMap;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initView, which dereferences the bound tvTitle, llBack
        // and tvBuyOrder; initPopView builds pop, which the delivery-way click handler needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy2);
        ButterKnife.bind(this);
        initView();
        initData();
        initPopView();
    }

    private void initData() {
        // Copies the launch extras into fields that doSaveProductOrderData sends later; a missing
        // extra leaves its field null.
        Intent it = getIntent();
        if(it!=null){
            productId = it.getStringExtra("productId");
            category = it.getStringExtra("category");
            userId = it.getStringExtra("userId");
            total = it.getStringExtra("total");
            specifications = it.getStringExtra("specifications");
        }
    }

    private void initView() {
        rl_shop_info = (RelativeLayout)findViewById(R.id.rl_shop_info);
        tvAddressName = (TextView) findViewById(R.id.tv_address_name);//姓名
        tvAddressTel = (TextView) findViewById(R.id.tv_address_tel);//手机号
        tvAddressDes = (TextView) findViewById(R.id.tv_address_des);//地址
        llBuySelectAddress = (LinearLayout)findViewById(R.id.ll_buy_select_address);

        ivBuyImg = (ImageView) findViewById(R.id.iv_buy_img);//图片
        tvBuyPushName = (TextView) findViewById(R.id.tv_buy_push_name);//商品介绍
        tvBuyTitle = (TextView) findViewById(R.id.tv_buy_title);
        tvBuyFormat = (TextView) findViewById(R.id.tv_buy_format);
        tvBuyPrice = (TextView) findViewById(R.id.tv_buy_price);
        tvBuyCount = (TextView) findViewById(R.id.tv_buy_count);//数量

        tv_buy_express = (TextView) findViewById(R.id.tv_buy_express);//包邮
        tv_buy_inter  = (TextView) findViewById(R.id.tv_buy_inter);//50积分可抵扣
        tv_buy_inter_price  = (TextView) findViewById(R.id.tv_buy_inter_price);//积分多少元
        tb_buy_inter = (ToggleButton) findViewById(R.id.tb_buy_inter);
        ll_delevery_way = (LinearLayout) findViewById(R.id.ll_delevery_way);
        tv_delevery_way = (TextView) findViewById(R.id.tv_delevery_way);
        iv_delevery_way = (ImageView) findViewById(R.id.iv_delevery_way);

        // The title extra read next replaces this default text.
        tvTitle.setText("确认订单");
        String title = getIntent().getStringExtra("title");//actionBar标题
        tvTitle.setText(title);

        // Every listener here routes through this activity's onClick, which dispatches on the view
        // id.
        tb_buy_inter.setOnClickListener(this);
        llBuySelectAddress.setOnClickListener(this);
        tvBuyOrder.setOnClickListener(this);
        llBack.setOnClickListener(this);
        ll_delevery_way.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_buy_select_address:
                startA(MyDeliveryAddressActivity.class);
                break;
            case R.id.ll_delevery_way:
                // Only the anchor's window token is used for placement, and the popup fills the
                // parent in both directions, so the gravity and zero offsets have little visible
                // effect.
                pop.showAtLocation(rl_shop_info,
                        Gravity.RIGHT | Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tb_buy_inter:
                // ToggleButton flips its checked state before the click listener runs, so
                // isChecked already reflects the new state here.
                if(tb_buy_inter.isChecked()){
                    isUsePoints = "1";
                }else{
                    isUsePoints = "0";
                }
                break;
            case R.id.tv_buy_order:
                // The request is asynchronous; the next screen opens only after a successful
                // response, and a failure only shows a toast.
                doSaveProductOrderData();
                break;
        }
    }

    /**
     * Collects the fields set by initData, the toggle and the popup into GET query parameters;
     * freightType and isUsePoints go in as null if the user never touched those controls.
     */
    private void doSaveProductOrderData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("productId",productId);
        params.put("userId",userId);
        params.put("category",category);
        params.put("total",total);
        params.put("freightType",freightType);//物流类型（运费）
        params.put("isUsePoints",isUsePoints);//是否使用积分
        // The key is added only when the caller passed specifications, so the request omits it
        // instead of sending an empty value.
        if(specifications!=null){
            params.put("specifications",specifications);
        }
        OkHttpUtils.get()
                .url("https://www.shop-api.example/app_order/doSaveProductOrder2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        // Parses the raw body into BaseBean so that the head's response code and
                        // message can be checked.
                        BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                        // A toast appears when the response code is anything but "0000000" or when
                        // the body fails isBean. A successful response opens the payment screen.
                        if (!"0000000".equals(bean.getHead().getRespCode()) || !isBean(bean.getBody())) {
                            // The server's respContent is shown as the failure message.
                            showtoast(bean.getHead().getRespContent());
                        } else {
                            Intent intent = getIntent();
                            intent.putExtra("productId",productId);
                            intent.putExtra("userId",getUserId_2());
                            intent.putExtra("category",category);
                            intent.putExtra("total",total);
                            intent.putExtra("freightType",freightType);
                            intent.putExtra("isUsePoints",isUsePoints);
                            startA(AffirmPaymentActivity.class);
                        }
                    }
                });
    }

    private void initview() {
        // Inflates a separate header and footer and adds them to lvBuy, looking up the address and
        // delivery widgets inside those inflated views rather than in the activity layout.
        View  headerView = LayoutInflater.from(this).inflate(R.layout.itme_buy2_head, null);
        llBuySelectAddress = (LinearLayout)headerView.findViewById(R.id.ll_buy_select_address);
        tvAddressName = (TextView) headerView.findViewById(R.id.tv_address_name);//姓名
        tvAddressTel = (TextView) headerView.findViewById(R.id.tv_address_tel);//手机号
        tvAddressDes = (TextView) headerView.findViewById(R.id.tv_address_des);//地址

        View  footerView = LayoutInflater.from(this).inflate(R.layout.itme_buy2_footer, null);
        ll_delevery_way = (LinearLayout) footerView.findViewById(R.id.ll_delevery_way);
        tv_delevery_way = (TextView) footerView.findViewById(R.id.tv_delevery_way);
        iv_delevery_way = (ImageView) footerView.findViewById(R.id.iv_delevery_way);
        tv_buy_express = (TextView) footerView.findViewById(R.id.tv_buy_express);//包邮
        tv_buy_inter = (TextView) footerView.findViewById(R.id.tv_buy_inter);//50积分可抵扣
        tv_buy_inter_price = (TextView) footerView.findViewById(R.id.tv_buy_inter_price);//1积分价格
        tb_buy_inter = (ToggleButton) footerView.findViewById(R.id.tb_buy_inter);

        lvBuy.addHeaderView(headerView);
        lvBuy.addFooterView(footerView);
    }

    private void initPopView() {
        // Builds the delivery-method popup from pop_post_way, filling a list with one row per
        // entry in arr.
        View view = getViewByRes(R.layout.pop_post_way);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(context);
        pop.setContentView(view);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable, together with a non-null background, lets a touch outside or the back key
        // close the popup on older platform versions; the transparent drawable keeps the layout's
        // own background visible.
        pop.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        pop.setBackgroundDrawable(dw);

        // 取消按钮的点击事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            }
        });

        // The adapter is given arr.length as its row count, so the list always shows exactly the
        // two labels in arr.
        adapter = new MyBaseAdapter<ViewHolder>(arr.length) {
            @Override
            public void onHolder(ViewHolder holder, final int position) {
                holder.tv_txt.setText(arr[position]);
                // Only the row matching posPosition gets the orange text and the check mark; the
                // other rows are reset to grey and hidden, because rows may be reused.
                if (position == posPosition) {
                    holder.tv_txt.setTextColor(Color.parseColor("#ff5000"));
                    holder.iv_selected.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_txt.setTextColor(Color.parseColor("#828282"));
                    holder.iv_selected.setVisibility(View.INVISIBLE);
                }

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: tapping row 1 sets posPosition to 1, freightType to "2" and the
                        // footer label to the second entry; notifyDataSetChanged then re-runs
                        // onHolder, so the highlight moves to that row.
                        posPosition = position;
                        if (posPosition == 0) {
                            freightType = "1";
                            tv_delevery_way.setText("普通快递");

                        } else {
                            freightType = "2";
                            tv_delevery_way.setText("顺丰快递");
                        }
                        notifyDataSetChanged();
                        // Closing the popup after a choice sends the user straight back to the
                        // order screen.
                        if (pop != null && pop.isShowing()) pop.dismiss();
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_post_way));
            }
        };

        lv_list.setAdapter(adapter);
    }


    private void initdata() {
        // Builds a second adapter with the same row binding and selection logic as the popup
        // adapter, stored in adapter2.
        adapter2 = new MyBaseAdapter<ViewHolder>(arr.length) {
            @Override
            public void onHolder(ViewHolder holder, final int position) {
                holder.tv_txt.setText(arr[position]);
                if (position == posPosition) {
                    holder.tv_txt.setTextColor(Color.parseColor("#ff5000"));
                    holder.iv_selected.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_txt.setTextColor(Color.parseColor("#828282"));
                    holder.iv_selected.setVisibility(View.INVISIBLE);
                }

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        posPosition = position;
                        if (posPosition == 0) {
                            freightType = "1";
                            tv_delevery_way.setText("普通快递");

                        } else {
                            freightType = "2";
                            tv_delevery_way.setText("顺丰快递");
                        }
                        notifyDataSetChanged();
                        if (pop != null && pop.isShowing()) pop.dismiss();
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_post_way));
            }
        };

    }


    /**
     * Caches one popup row's label and check-mark views, so onHolder can update them without
     * looking them up again.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_txt;
        public ImageView iv_selected;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_txt = (TextView) rootView
                    .findViewById(R.id.tv_txt);
            this.iv_selected = (ImageView) rootView
                    .findViewById(R.id.iv_selected);

        }

        @Override
        public View createView() {
            // Returns the inflated row view that was passed to the constructor, which the adapter
            // uses as the row.
            return rootView;
        }
    }

}

/*
 * Shows a checkout screen for shopping-cart goods passed in as a serialized "body" extra. It works
 * out the payable total from the goods total, a per-group shipping fee and an optional points
 * deduction, then submits the order. getData fills the settlement list, the address header and the
 * points footer, and sets the first total in totalPriceBean. After that, the points toggle, the
 * delivery-way popup and the address result in onActivityResult each rewrite that total and
 * tvTotalPrice. These handlers share postPrice, intePrice, ordFee, speFee, freightType and
 * topPrice, so getData must run before any of them. On commit the groups are flattened into cart
 * ids, remarks and post ways and sent by GET. A success response posts FreshBean2 and opens
 * ConfirmPayActivity with the returned orders.
 */
package com.raldetix.ast.ui.my.activity.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.RefreshMobileVerify;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.my.activity.address.MyDeliveryAddressActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.ShopCartBean;
import com.raldetix.ast.ui.shop.bean.TotalPriceBean;
import com.raldetix.ast.ui.shop.eventbusbean.FreshBean2;
import com.raldetix.ast.ui.study.activity.ConfirmPayActivity;
import com.raldetix.ast.ui.study.bean.OrderBean;
import com.raldetix.ast.utils.JumpUtils;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyListView;
import com.raldetix.ast.view.OvalCornerImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Stays registered on the EventBus from onCreate to onDestroy, so a RefreshMobileVerify event can
 * change whether commit submits or first routes to PerfectInfoActivity.
 */
public class ConfirmOrderForCarActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_goods)
    ListView lvGoods;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_commit_order)
    TextView tvCommitOrder;
    /**
     * Holds the current payable total as a plain two-decimal string, plus the summed shipping. The
     * popup handlers read this total back and shift it by fee differences, so it must stay in step
     * with what tvTotalPrice shows.
     */
    private TotalPriceBean totalPriceBean;

    /**
     * One entry per settlement group, and each becomes one list row. The adapter and popup edit
     * each group's postWay, porPrice and remark in place, and commit reads them back.
     */
    private List<ShopCartBean.BodyBean.SettlementResultsBean> list = new ArrayList<>();
    private MyAdapter myAdapter;
    private String addressId;
    private LinearLayout header;
    private TextView tvName;
    private TextView tvTel;
    private TextView tvAddress;
    /**
     * Freight templates from the intent, matched by province name in getData and onActivityResult
     * to pick ordFee and speFee.
     */
    private List<ShopCartBean.BodyBean.FreightTemplatesBean> postlist = new ArrayList<>();
    /**
     * getData sets this to 1 when an address applies and to -1 when it does not. -1 skips the
     * address check in isPass and the address parameters in submitOrder, and onActivityResult
     * recomputes shipping only for 1 or 2.
     */
    private int freightType = 1;
    private PopupWindow popupWindow;
    /**
     * Fee strings of the matched province template; they stay null until some template's province
     * equals the address province.
     */
    private String ordFee;
    private String speFee;
    /**
     * Sent as isUsePoints; 1 only while the points toggle is on with a deduction applied,
     * otherwise 0.
     */
    private int isUsePoints = 0;
    /**
     * The user's points as a string; the toggle treats "" and "0" as nothing to deduct.
     */
    private String totalIntegral;
    private ToggleButton tbUseInter;
    /**
     * Amount the goods allow to be covered by points. getData multiplies it by 100 to compare it
     * with points, so 100 points offset one unit of price.
     */
    private String productTotalIntegral;
    List<String> shoppingCarIdList = new ArrayList<>();
    /**
     * "1" makes the commit button open PerfectInfoActivity instead of submitting; set from the
     * intent and from RefreshMobileVerify events.
     */
    private String mobileVerify;
    private List<String> remarkList;
    private List<String> postList;
    /**
     * Goods total from getAllTotalPrice, before shipping and any points deduction.
     */
    private double topPrice;
    private TextView tvBuyInter;
    private TextView tvPrice;
    /**
     * Per-group fee of the current delivery way. Every row shows this shared value until the popup
     * rewrites that row's fee text.
     */
    private double postPrice = 0;
    /**
     * Money taken off by points; 0 while the toggle is off.
     */
    private double intePrice = 0;
    /**
     * Formats totals without grouping separators, because later handlers send the stored total
     * through MathUtils.saveTwo and Double.parseDouble. Display-only text often uses "#,##0.00"
     * instead.
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_for_car);
        // Binding has to come first because initView and getData use the bound tvTitle, lvGoods
        // and tvTotalPrice.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        // Runs after initView because it writes into the header and footer views that initView
        // inflates.
        getData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus drops this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Overrides the mobileVerify value read from the intent; the commit click checks it.
     */
    @Subscribe
    public void getEventMsg(RefreshMobileVerify bean) {
        mobileVerify = bean.getVerify();
    }

    /**
     * Adds the address header and the points footer to the ListView before getData sets its
     * adapter. It also wires the header to the address picker and the toggle to the total.
     */
    private void initView() {
        tvTitle.setText("确认订单");

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_confirm_order, null);
        lvGoods.addHeaderView(headerView);
        header = (LinearLayout) headerView.findViewById(R.id.ll_header);
        tvName = (TextView) headerView.findViewById(R.id.tv_address_name);
        tvTel = (TextView) headerView.findViewById(R.id.tv_address_tel);
        tvAddress = (TextView) headerView.findViewById(R.id.tv_address_des);
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_select_post, null);
        lvGoods.addFooterView(footerView);
        tvBuyInter = (TextView) footerView.findViewById(R.id.tv_buy_inter);
        tvPrice = (TextView) footerView.findViewById(R.id.tv_buy_inter_price);
        tbUseInter = (ToggleButton) footerView.findViewById(R.id.tb_buy_inter);

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks; result code 4 returns a
                // chosen address and 99 triggers a reload.
                JumpUtils.jumpActivityContainOneParForResult(context, MyDeliveryAddressActivity.class, "tag", "1", 1);
            }
        });

        // Derives the shown total from the stored total, which includes shipping. Only
        // tvTotalPrice changes here; totalPriceBean keeps the total without this deduction.
        tbUseInter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //获取总金额
                String totalPrice = totalPriceBean.getTotalPrice();

                String totalP = MathUtils.saveTwo(totalPrice);
                double i = Double.parseDouble(totalP);
                // With no points, shows a toast and forces the toggle back off.
                if (!"".equals(totalIntegral) && !"0".equals(totalIntegral)) {
                    if (isChecked) {
                        String zhuangshu = MathUtils.saveTwo(productTotalIntegral);
                        double in = Double.parseDouble(zhuangshu);
                        isUsePoints = 1;
                        String jifen = MathUtils.saveTwo(totalIntegral);
                        double integral = Double.parseDouble(jifen);
                        // The deduction is capped by the goods' allowance. With a stored total of
                        // 120.00 and productTotalIntegral "50": totalIntegral "3000" gives 30 <
                        // 50, so intePrice is 30 and 90.00 shows. totalIntegral "8000" gives 80 ≥
                        // 50, so intePrice is 50 and 70.00 shows.
                        if (integral / 100 < in) {
                            intePrice = integral / 100;
                            //设置显示
                            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                            String s = decimalFormat.format(i - intePrice);
                            tvTotalPrice.setText(s);
                        } else if (integral / 100 >= in) {
                            intePrice = in;
                            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                            String s = decimalFormat.format(i - intePrice);
                            tvTotalPrice.setText(s);
                        }
                    } else {

                        // Turning the toggle off zeroes the deduction, so the display falls back
                        // to the stored total.
                        isUsePoints = 0;
                        intePrice = 0;
                        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                        String s = decimalFormat.format(i - intePrice);
                        tvTotalPrice.setText(s);
                    }
                } else {
                    ToastUtil.showToast(context, "当前积分为0，不可抵扣");
                    tbUseInter.setChecked(false);
                }
            }
        });
    }

    /**
     * Loads everything from the "body" extra, which must be present. It seeds the settlement rows,
     * the points label, the address and the shipping-inclusive total. onActivityResult calls it
     * again when the address screen returns result code 99.
     */
    private void getData() {
        // Cleared first because a reload would otherwise append the groups a second time.
        if (list != null) {
            list.clear();
        }
        Intent intent = getIntent();
        ShopCartBean.BodyBean intentBody = (ShopCartBean.BodyBean) intent.getSerializableExtra("body");
        mobileVerify = intentBody.getMobileVerify();
        boolean haveCenterProduct = intentBody.isHaveCenterProduct();
        List<ShopCartBean.BodyBean.SettlementResultsBean> settlementResults = intentBody.getSettlementResults();
        // Every group starts with post way "1". When a row is drawn, the adapter blanks it for
        // categories that have no delivery choice.
        for (int i = 0; i < settlementResults.size(); i++) {
            ShopCartBean.BodyBean.SettlementResultsBean settlementResultsBean = settlementResults.get(i);
            settlementResultsBean.setPostWay("1");
        }
        list.addAll(settlementResults);
        // A fresh adapter per load; it reads the outer list directly rather than a copy.
        myAdapter = new MyAdapter(context);
        lvGoods.setAdapter(myAdapter);

        totalPriceBean = new TotalPriceBean();
        String totalPrice = intentBody.getAllTotalPrice();
        String allTotal = MathUtils.saveTwo(totalPrice);
        topPrice = Double.parseDouble(allTotal);
        totalIntegral = intentBody.getTotalIntegral();//积分
        productTotalIntegral = intentBody.getProductTotalIntegral();//总的可用积分

        double quanbuji;
        // An empty string counts as zero, since Double.parseDouble throws NumberFormatException on
        // "".
        if ("".equals(productTotalIntegral)) {
            quanbuji = 0;
        } else {
            quanbuji = Double.parseDouble(productTotalIntegral);
        }

        // Allowance converted to points: productTotalIntegral "50" gives quanbu 5000.
        double quanbu = quanbuji * 100;

        double biji;
        if ("".equals(totalIntegral)) {
            biji = 0;
        } else {
            biji = Double.parseDouble(totalIntegral);
        }

        // Picks the footer text. If biji covers quanbu, it offers quanbu points for the whole
        // allowance. If biji is 0, it offers nothing. Otherwise it offers all biji points, worth
        // biji/100: biji 3000 against quanbu 5000 shows 3000.0 points for 30.0.
        if (biji >= quanbu) {//积分大于抵扣金额
            tvBuyInter.setText("可用" + quanbu + "积分,抵扣");
            tvPrice.setText(productTotalIntegral);

        } else if (biji == 0) {
            tvBuyInter.setText("可用0积分,抵扣");
            tvPrice.setText("0");
        } else { //剩余积分

            tvBuyInter.setText("可用" + biji + "积分,抵扣");
            double jifen = biji / 100;
            tvPrice.setText(jifen + "");
        }

        // Only in this branch does an address and shipping apply. Otherwise the header is hidden
        // and the total is just goods minus deduction.
        if (haveCenterProduct) {
            ShopCartBean.BodyBean.ShoppingAddresseBean shoppingAddresse = intentBody.getShoppingAddresse();
            List<ShopCartBean.BodyBean.FreightTemplatesBean> freightTemplates = intentBody.getFreightTemplates();
            //获取收货地址快递模板
            postlist.clear();
            postlist.addAll(freightTemplates);

            // isPass later checks this id for null before an order may be sent.
            addressId = shoppingAddresse.getId();
            String receiver = shoppingAddresse.getReceiver();
            String mobile = shoppingAddresse.getMobile();
            String provinceName = shoppingAddresse.getProvinceName();
            String cityName = shoppingAddresse.getCityName();
            String areaName = shoppingAddresse.getAreaName();
            String street = shoppingAddresse.getStreet();
            if (receiver != null && !"".equals(receiver)) {
                tvName.setText(receiver);
            }
            if (mobile != null && !"".equals(mobile)) {
                tvTel.setText(mobile);
            }
            // Missing parts become "" so the address text never shows "null" and the province
            // comparison below gets a non-null name.
            if (provinceName == null) {
                provinceName = "";
            }
            if (cityName == null) {
                cityName = "";
            }
            if (areaName == null) {
                areaName = "";
            }
            if (street == null) {
                street = "";
            }
            tvAddress.setText(provinceName + cityName + areaName + street);
            /**
             * 将运费与总价进行修改
             */
            for (int i = 0; i < postlist.size(); i++) {
                String province = freightTemplates.get(i).getProvince();
                if (province.equals(provinceName)) {
                    ordFee = freightTemplates.get(i).getOrdFee(); //获取普通快递费用
                    speFee = freightTemplates.get(i).getSpeFee(); //获取顺丰快递费用
                    freightType = 1;

                    String o = MathUtils.saveTwo(ordFee);
                    double ord = Double.parseDouble(o);
                    postPrice = ord;

                    //计算应该显示的运费
                    if (list != null) {
                        // Counts groups that pay shipping. A group whose first product is category
                        // "1" or "5" pays none. Example: 3 groups, one of category "5", ordFee 8,
                        // topPrice 100 and intePrice 0 give 2 × 8 = 16 and a total of 116.00.
                        int listNum = list.size();

                        for (int j = 0; j < list.size(); j++) {
                            ShopCartBean.BodyBean.SettlementResultsBean settlementResultsBean = list.get(j);
                            List<ShopCartBean.BodyBean.SettlementResultsBean.ProductListBean> productList = settlementResultsBean.getProductList();
                            // Only the first product's category is used as the group's category.
                            ShopCartBean.BodyBean.SettlementResultsBean.ProductListBean productListBean = productList.get(0);
                            if ("1".equals(productListBean.getCategory()) || "5".equals(productListBean.getCategory())) {
                                listNum = listNum - 1;
                            }
                        }
                        double ordFe = listNum * ord;
                        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                        String s = decimalFormat.format((topPrice + ordFe - intePrice));
                        tvTotalPrice.setText(s);
                        totalPriceBean.setPostPrice(ordFe + "");
                        // Stored with df, so later handlers can parse it back.
                        totalPriceBean.setTotalPrice(df.format(topPrice + ordFe - intePrice));
                    }
                }
            }

            // Reached when no template matched, so ordFee is still null. Shipping is left blank
            // and the total excludes it.
            if (postPrice == 0 && ordFee == null) {
                postPrice = 0;
                DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                String s = decimalFormat.format((topPrice + postPrice - intePrice));
                tvTotalPrice.setText(s);
                totalPriceBean.setPostPrice("");
                totalPriceBean.setTotalPrice(df.format(topPrice + postPrice - intePrice));
            }
        } else {
            // With -1, commit neither requires nor sends an address.
            freightType = -1;
            header.setVisibility(View.GONE);
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            String s = decimalFormat.format((topPrice + postPrice - intePrice));
            tvTotalPrice.setText(s);
            totalPriceBean.setPostPrice("");
            totalPriceBean.setTotalPrice(df.format(topPrice + postPrice - intePrice));
        }
    }

    /**
     * Back closes the screen. Commit either opens PerfectInfoActivity, when mobileVerify is "1",
     * or gathers the order data and submits it once isPass allows.
     */
    @OnClick({R.id.ll_back, R.id.tv_commit_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_commit_order:
                if ("1".equals(mobileVerify)) {
                    JumpUtils.jumpContainFourPar(context, PerfectInfoActivity.class,
                            "username", getValueByKey("userName"), "realname", "", "mobile", "", "activityType", "", false);
                } else {
                    // Rebuilt on every tap so repeated taps do not pile up entries. remarkList
                    // gets one entry per group, shoppingCarIdList one per product across all
                    // groups, and postList one per group with a non-empty post way.
                    remarkList = new ArrayList<>();
                    postList = new ArrayList<>();
                    shoppingCarIdList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        ShopCartBean.BodyBean.SettlementResultsBean settlementResultsBean = list.get(i);
                        String remark = settlementResultsBean.getRemark();
                        String postWay = settlementResultsBean.getPostWay();
                        // Groups whose post way the adapter blanked add nothing here, so postList
                        // can be shorter than remarkList.
                        if (!"".equals(postWay)) {
                            postList.add(postWay);
                        }
                        // An empty remark is sent as the text "null", so each group still has a
                        // position in the joined remarks.
                        if ("".equals(remark)) {
                            remarkList.add("null");
                        } else {
                            remarkList.add(remark);
                        }
                        List<ShopCartBean.BodyBean.SettlementResultsBean.ProductListBean> productList = settlementResultsBean.getProductList();
                        for (int j = 0; j < productList.size(); j++) {
                            ShopCartBean.BodyBean.SettlementResultsBean.ProductListBean productListBean = productList.get(j);
                            String shoppingCarId = productListBean.getShoppingCarId();
                            shoppingCarIdList.add(shoppingCarId);
                        }
                    }
                    if (isPass()) {
                        submitOrder();
                    }
                }
                break;
        }
    }

    /**
     * Fails only when an address is required (freightType not -1) and none has been set, and tells
     * the user to add one.
     */
    private boolean isPass() {
        boolean flag = true;
        if (freightType != -1 && addressId == null) {
            flag = false;
            ToastUtil.showToast(context, "您还未添加收货地址，请先添加收货地址");
        }
        return flag;
    }

    /**
     * Result code 4 from the address picker applies the chosen address. It looks up that
     * province's fees and recomputes shipping for the current freightType, resetting every group's
     * porPrice and postWay. Result code 99 reloads everything through getData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 4) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            String province = data.getStringExtra("province");
            String address = data.getStringExtra("address");
            String id = data.getStringExtra("id");
            addressId = id;
            tvName.setText(name);
            tvTel.setText(phone);
            tvAddress.setText(address);

            // If no template matches the new province, ordFee and speFee keep their earlier
            // values.
            for (int i = 0; i < postlist.size(); i++) {
                String mProvince = postlist.get(i).getProvince();
                if (province.equals(mProvince)) {
                    ordFee = postlist.get(i).getOrdFee();
                    speFee = postlist.get(i).getSpeFee();
                }
            }

            // Example: ordFee "10", 4 groups of which one is category "1", topPrice 200 and
            // intePrice 0. That gives listsize 3, price 30 and a total of 230.00.
            if (freightType == 1) {
                String o = MathUtils.saveTwo(ordFee);
                double ord = Double.parseDouble(o);
                postPrice = ord;

                double listsize = (double) list.size();
                if (list != null) {

                    for (int j = 0; j < list.size(); j++) {
                        ShopCartBean.BodyBean.SettlementResultsBean settlementResultsBean = list.get(j);
                        // Each group, including excluded categories, gets the per-group fee as
                        // porPrice. The popup later measures fee changes against porPrice.
                        settlementResultsBean.setPorPrice(postPrice + "");
                        settlementResultsBean.setPostWay("1");
                        List<ShopCartBean.BodyBean.SettlementResultsBean.ProductListBean> productList = settlementResultsBean.getProductList();
                        ShopCartBean.BodyBean.SettlementResultsBean.ProductListBean productListBean = productList.get(0);
                        String category = productListBean.getCategory();
                        switch (category) {
                            case "1":
                                listsize = listsize - 1;
                                break;
                            case "5":
                                listsize = listsize - 1;
                                break;
                        }
                    }
                    double price = ord * listsize;
                    String s = df.format(topPrice + price - intePrice);
                    tvTotalPrice.setText(s);
                    totalPriceBean.setPostPrice(price + "");
                    totalPriceBean.setTotalPrice(df.format(topPrice + price - intePrice));
                }
                // Setting the adapter again redraws every row, so the new postPrice reaches each
                // row's fee text.
                lvGoods.setAdapter(myAdapter);
            } else if (freightType == 2) {
                String o = MathUtils.saveTwo(speFee);
                double spe = Double.parseDouble(o);
                postPrice = spe;

                double listsize = (double) list.size();
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        ShopCartBean.BodyBean.SettlementResultsBean settlementResultsBean = list.get(j);
                        settlementResultsBean.setPorPrice(postPrice + "");
                        settlementResultsBean.setPostWay("2");
                        List<ShopCartBean.BodyBean.SettlementResultsBean.ProductListBean> productList = settlementResultsBean.getProductList();
                        ShopCartBean.BodyBean.SettlementResultsBean.ProductListBean productListBean = productList.get(0);
                        String category = productListBean.getCategory();
                        switch (category) {
                            case "1":
                                listsize = listsize - 1;
                                break;
                            case "5":
                                listsize = listsize - 1;
                                break;
                        }
                    }
                    double postPrices = spe * listsize;
                    DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                    String s = decimalFormat.format((topPrice + postPrices - intePrice));
                    tvTotalPrice.setText(s);
                    totalPriceBean.setPostPrice(postPrices + "");
                    totalPriceBean.setTotalPrice(df.format(topPrice + postPrices - intePrice));
                }
                lvGoods.setAdapter(myAdapter);
            }
        } else if (requestCode == 1 && resultCode == 99) {
            getData();
        }
    }

    /**
     * Joins the three lists with MathUtils.ListToString2 and sends them as GET parameters. The
     * address is included only when freightType is not -1.
     */
    private void submitOrder() {
        String shopIds = MathUtils.ListToString2(shoppingCarIdList);
        String memoInfo = MathUtils.ListToString2(remarkList);
        String postInfo = MathUtils.ListToString2(postList);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("idStr", shopIds);
        if (freightType != -1) {
            map.put("freightType", freightType + "");
            map.put("addressId", addressId);
        }

        map.put("isUsePoints", isUsePoints + "");

        // HashMap.put replaces the earlier entry, so the freightType parameter sent is postInfo,
        // the joined post ways.
        map.put("freightType", postInfo);
        map.put("memoInfo", memoInfo);
        OkHttpUtils.get()
                .url("https://www.shop.example/app_order/doSaveProductOrder2")
                .params(map)
                .build()
                .execute(new BaseCallback(context) {
                    // Parses the reply as BaseBean first to read the head. Only when the code
                    // equals the inherited respCode and isBean accepts the body is it parsed again
                    // as OrderBean.
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        String respCode = baseBean.getHead().getRespCode();
                        if (ConfirmOrderForCarActivity.this.respCode.equals(respCode) && isBean(baseBean.getBody())) {
                            OrderBean orderBean = gson.fromJson(response, OrderBean.class);
                            String idStrs = orderBean.getBody().getIdStrs();
                            String surplusMoney = orderBean.getBody().getSurplusMoney();
                            List<OrderBean.BodyBean.OrdersBean> orders = orderBean.getBody().getOrders();

                            // Posted before leaving so subscribers to FreshBean2 can refresh.
                            EventBus.getDefault().post(new FreshBean2(true));

                            Intent intent = new Intent(context, ConfirmPayActivity.class);
                            intent.putExtra("idStrs", idStrs);
                            intent.putExtra("surplusMoney", surplusMoney);
                            intent.putExtra("type", "0");
                            Bundle bundle = new Bundle();
                            // Gson fills List fields with ArrayList, which is Serializable, so
                            // this cast holds for parsed replies.
                            bundle.putSerializable("orders", (Serializable) orders);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Closing here means back from the payment screen does not return to
                            // this checkout.
                            finish();
                        } else {
                            // Any other outcome shows the server's respContent.
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }


    /**
     * One row per settlement group. It reads the activity's list on each call, so changes to list
     * show after setAdapter or a redraw.
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through the ViewHolder tag. Every view state is set again on each call
         * because a recycled row still carries another group's values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_order_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ShopCartBean.BodyBean.SettlementResultsBean settlementResultsBean = list.get(position);
            String productCategoryPhoto = settlementResultsBean.getProductCategoryPhoto();
            String productCategoryName = settlementResultsBean.getProductCategoryName();
            List<ShopCartBean.BodyBean.SettlementResultsBean.ProductListBean> productList = settlementResultsBean.getProductList();

            //设置显示图片和文字
            Picasso.with(context).load(productCategoryPhoto).into(holder.ovalSupplierPic);
            holder.tvSupplierName.setText(productCategoryName);

            final String category = productList.get(0).getCategory();
            // The delivery-way and fee rows appear only for categories "2", "3", "4" and "9".
            // Other groups get post way "" as they are drawn, which keeps them out of postList at
            // commit.
            if ("2".equals(category) || "3".equals(category) || "4".equals(category) || "9".equals(category)) {
                holder.llExpressWay.setVisibility(View.VISIBLE);
                holder.llPostPrice.setVisibility(View.VISIBLE);
            } else {
                holder.llExpressWay.setVisibility(View.GONE);
                holder.llPostPrice.setVisibility(View.GONE);
                settlementResultsBean.setPostWay("");
            }

            //显示单品运费
            holder.tvPostPrice.setText(postPrice + "");

            //商品列表处理
            holder.myListView.setAdapter(new CommonAdapter<ShopCartBean.BodyBean.SettlementResultsBean.ProductListBean>(context, productList, R.layout.item_goods_list) {
                // Fills one product line. The spec text is cleared when specifications is empty so
                // a recycled line does not keep old text.
                @Override
                public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, ShopCartBean.BodyBean.SettlementResultsBean.ProductListBean productListBean) {
                    String productName = productListBean.getProductName();
                    String mainImage = productListBean.getMainImage();
                    String price = productListBean.getPrice();
                    String total = productListBean.getTotal();
                    String specifications = productListBean.getSpecifications();

                    Picasso.with(context).load(mainImage).into(((ImageView) holder.getView(R.id.iv_buy_img)));
                    ((TextView) holder.getView(R.id.tv_buy_title)).setText(productName);
                    if (!"".equals(specifications)) {
                        ((TextView) holder.getView(R.id.tv_buy_format)).setText(String.format("规格：%s", specifications));
                    } else {
                        ((TextView) holder.getView(R.id.tv_buy_format)).setText("");
                    }
                    ((TextView) holder.getView(R.id.tv_buy_price)).setText(price + "金种子");
                    ((TextView) holder.getView(R.id.tv_buy_count)).setText(String.format("x%s", total));
                }
            });

            // Final copy so the click listener and text watcher can use this row's holder.
            final ViewHolder finalHolder = holder;
            holder.llDeleveryWay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this row's group and holder so the popup updates this group's fee and
                    // this row's labels.
                    showPopupWindow(finalHolder, settlementResultsBean);
                }
            });
            // The tag points at the group currently bound to this EditText; the watcher reads it
            // at edit time.
            holder.etRemark.setTag(settlementResultsBean);
            holder.etRemark.clearFocus();

            // Category "1" swaps the remark input for the explanation text.
            if ("1".equals(category)) {
                holder.llremark.setVisibility(View.GONE);
                holder.tvExplain.setVisibility(View.VISIBLE);
            } else {
                holder.llremark.setVisibility(View.VISIBLE);
                holder.tvExplain.setVisibility(View.GONE);
            }
            //备注输入时写回对应的结算项
            holder.etRemark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reading the tag at change time, rather than a captured group, sends typing
                    // to whichever group the recycled view now shows. Each getView call adds
                    // another watcher, but they all read the same tag.
                    ShopCartBean.BodyBean.SettlementResultsBean tag = (ShopCartBean.BodyBean.SettlementResultsBean) finalHolder.etRemark.getTag();
                    tag.setRemark(s + "");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Runs after the tag is set, so any watcher callbacks from setText write into this
            // row's group.
            if (!TextUtils.isEmpty(settlementResultsBean.getRemark())) {
                holder.etRemark.setText(settlementResultsBean.getRemark());
            } else {
                holder.etRemark.setText("");
            }

            return convertView;
        }

        /**
         * Caches the item_order_list views so getView does not look them up on every bind.
         */
        public class ViewHolder {
            OvalCornerImageView ovalSupplierPic;
            TextView tvSupplierName;
            LinearLayout llExpressWay;
            TextView tvDeleveryWay;
            LinearLayout llDeleveryWay;
            LinearLayout llPostPrice;
            TextView tvPostPrice;
            EditText etRemark;
            MyListView myListView;
            LinearLayout llremark;
            TextView tvExplain;

            public ViewHolder(View convertView) {
                ovalSupplierPic = (OvalCornerImageView) convertView.findViewById(R.id.oval_supplier_pic);
                tvSupplierName = (TextView) convertView.findViewById(R.id.tv_supplier_name);
                llExpressWay = (LinearLayout) convertView.findViewById(R.id.ll_express_way);
                llDeleveryWay = (LinearLayout) convertView.findViewById(R.id.ll_delevery_way);
                tvDeleveryWay = (TextView) convertView.findViewById(R.id.tv_delevery_way);
                llPostPrice = (LinearLayout) convertView.findViewById(R.id.ll_post_price);
                tvPostPrice = (TextView) convertView.findViewById(R.id.tv_post_price);
                etRemark = (EditText) convertView.findViewById(R.id.et_remark);
                myListView = (MyListView) convertView.findViewById(R.id.mlv_goods_detail);
                llremark = (LinearLayout) convertView.findViewById(R.id.ll_remark);
                tvExplain = (TextView) convertView.findViewById(R.id.tv_explain);
            }
        }
    }

    /**
     * Shows a bottom popup for picking the delivery way. Either choice first turns the points
     * toggle off, then shifts the stored total by the gap between the new fee and the group's
     * porPrice. Example: stored 116.00 with porPrice 8 and speFee 15 adds 7, giving 123.00 and
     * porPrice "15.00". Choosing regular with ordFee 8 then takes 7 off, back to 116.00.
     */
    private void showPopupWindow(final MyAdapter.ViewHolder holder, final ShopCartBean.BodyBean.SettlementResultsBean settlementResultsBean) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.
                popw_select_express_type, null);
        TextView sfExpress = (TextView) contentView.findViewById(R.id.tv_sf_express);
        TextView tvRegular = (TextView) contentView.findViewById(R.id.tv_regular);
        LinearLayout llCancle = (LinearLayout) contentView.findViewById(R.id.ll_cancle_layout);

        sfExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the toggle puts intePrice at 0 and shows the stored total, which is
                // the base the adjustment below works from.
                tbUseInter.setChecked(false);
                settlementResultsBean.setPostWay("2");
                holder.tvDeleveryWay.setText("顺丰快递");
                String porPrice;
                // porPrice is null for groups that onActivityResult has not touched, so the shared
                // postPrice stands in as the current fee.
                if (settlementResultsBean.getPorPrice() == null) {
                    settlementResultsBean.setPorPrice(postPrice + "");
                    porPrice = settlementResultsBean.getPorPrice();
                } else {
                    porPrice = settlementResultsBean.getPorPrice();
                }
                String sPorPrice = MathUtils.saveTwo(porPrice);
                double porPriceD = Double.parseDouble(sPorPrice);

                String sspeFee = MathUtils.saveTwo(speFee);
                double speD = Double.parseDouble(sspeFee);

                String total = totalPriceBean.getTotalPrice();
                String stotalPrice = MathUtils.saveTwo(total);
                double totalPriceD = Double.parseDouble(stotalPrice);

                // Raising the fee adds the difference and records the new fee; lowering it
                // subtracts the difference; an equal fee leaves the total as it is.
                if (speD > porPriceD) {
                    double postPriceTemp = speD - porPriceD;
                    double postPrice = totalPriceD + postPriceTemp;
                    totalPriceBean.setTotalPrice(df.format(postPrice));
                    settlementResultsBean.setPorPrice(df.format(speD));
                    tvTotalPrice.setText(totalPriceBean.getTotalPrice());
                } else if (speD < porPriceD) {
                    double postPriceTemp = porPriceD - speD;
                    double postPrice = totalPriceD - postPriceTemp;
                    totalPriceBean.setTotalPrice(df.format(postPrice));
                    tvTotalPrice.setText(totalPriceBean.getTotalPrice());
                    settlementResultsBean.setPorPrice(speD + "");
                } else {
                    settlementResultsBean.setPorPrice(df.format(porPriceD));
                    totalPriceBean.setTotalPrice(df.format(totalPriceD));
                }
                // The row shows the raw speFee string, not the formatted porPrice.
                holder.tvPostPrice.setText(speFee);
                popupWindow.dismiss();
            }
        });

        tvRegular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbUseInter.setChecked(false);
                settlementResultsBean.setPostWay("1");
                holder.tvDeleveryWay.setText("普通快递");
                String porPrice;
                if (settlementResultsBean.getPorPrice() == null) {
                    settlementResultsBean.setPorPrice(postPrice + "");
                    porPrice = settlementResultsBean.getPorPrice();
                } else {
                    porPrice = settlementResultsBean.getPorPrice();
                }
                String sPorPrice = MathUtils.saveTwo(porPrice);
                double porPriceD = Double.parseDouble(sPorPrice);

                String sordFee = MathUtils.saveTwo(ordFee);
                double ord = Double.parseDouble(sordFee);

                String total = totalPriceBean.getTotalPrice();
                String stotalPrice = MathUtils.saveTwo(total);
                double totalPriceD = Double.parseDouble(stotalPrice);

                // Mirror of the express branch. A lower ordinary fee takes the difference off and
                // a higher one adds it, and porPrice becomes ordFee formatted.
                if (porPriceD > ord) {
                    double postPriceTemp = porPriceD - ord;
                    double postPrice = totalPriceD - postPriceTemp;

                    totalPriceBean.setTotalPrice(df.format(postPrice));

                    tvTotalPrice.setText(totalPriceBean.getTotalPrice());
                    settlementResultsBean.setPorPrice(df.format(ord));

                } else if (porPriceD < ord) {
                    double postPriceTemp = ord - porPriceD;
                    double postPrice = totalPriceD + postPriceTemp;

                    totalPriceBean.setTotalPrice(df.format(postPrice));

                    settlementResultsBean.setPorPrice(df.format(ord));
                    tvTotalPrice.setText(totalPriceBean.getTotalPrice());
                } else {
                    totalPriceBean.setTotalPrice(df.format(totalPriceD));
                    tvTotalPrice.setText(totalPriceBean.getTotalPrice());
                    settlementResultsBean.setPorPrice(df.format(ord));
                }
                // The row shows the raw ordFee string.
                holder.tvPostPrice.setText(ordFee);
                popupWindow.dismiss();
            }
        });

        llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // setWidth and setHeight below replace these constructor sizes, so the popup spans the
        // screen width and wraps its content's height.
        popupWindow = new PopupWindow(contentView,
                200, WindowManager.LayoutParams.MATCH_PARENT, true);

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // With Gravity.BOTTOM, showAtLocation places the popup against the window, and the anchor
        // view only supplies the window token.
        popupWindow.showAtLocation((View) findViewById(R.id.ll_delevery_way),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置外部阴影
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // Dims the activity to 0.7 alpha while the popup is open; the dismiss listener restores 1.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        //popupwindow消失监听方法
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores full opacity whichever way the popup closes: a choice, cancel
                        // or back.
                        WindowManager.LayoutParams params = getWindow()
                                .getAttributes();
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    }
                });

    }
}

/*
 * Shows the result of a finished order payment. On create it reads the order ids passed in, posts
 * them with the user id to the server, and fills a list with one row per returned order. A grid
 * footer shows recommended products taken from the first order that has any. Each row's fields and
 * buttons depend on that order's category code and route to a follow-up screen or back to a
 * MainActivity tab. The row binder writes shared fields such as category and isPlatform, so the
 * back arrow and the back-to-home button act on whichever row was bound last. Setup order matters:
 * the footer must be inflated before the grid adapter is attached, and the request starts only
 * after both adapters exist.
 */
package com.raldetix.ast.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.my.activity.design.MyAchievementsActivity;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.PaySuccessBean;
import com.raldetix.ast.ui.study.activity.NewCoursewareDetailActivity;
import com.raldetix.ast.ui.study.activity.StudyOrderActivity;
import com.raldetix.ast.ui.study.activity.StudyTrainActivity;
import com.raldetix.ast.ui.study.activity.TrainningDetailActivity;
import com.raldetix.ast.ui.study.activity.TutorInfoActivity;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ButterKnife-bound views below are filled by ButterKnife.bind in onCreate, which runs before
 * any other method here touches them.
 */
public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Inflated once in initadapter and added to the order list only when recommendations first
     * arrive; it holds the recommendation grid and the "more" link.
     */
    private View footerView;
    /**
     * Adapter for the order rows; its row count is pushed in from doOrderPay once the response has
     * been parsed.
     */
    private MyBaseAdapter adapter;
    private GridView footPaysuss;
    /**
     * Adapter for the recommendation grid, backed by RecommendedProductslist.
     */
    private MyBaseAdapter picAdapter;
    /**
     * The order most recently bound by the row adapter, overwritten on every bind.
     */
    private PaySuccessBean.BodyBean bodyBean;
    /**
     * Category code of the row bound last, not of any particular row; the back arrow and the
     * back-to-home button branch on it.
     */
    private String category;
    /**
     * Training and print values of the row bound last; they are rewritten on every bind before
     * being used in that same bind.
     */
    private String trainAddress;
    private String trainDateStr;
    private String trainTimeTypeStr;
    private String trainTimeDetail;
    private String printTime;
    /**
     * Filled once, from the first bound order whose recommendation list is non-empty, and never
     * cleared; the grid reads items from it and routes clicks by their category.
     */
    private List<PaySuccessBean.BodyBean.RecommendedProductsBean> RecommendedProductslist = new ArrayList<>();
    /**
     * Holds the order ids split from idStrs.
     */
    private List<String> strList = new ArrayList<>();
    /**
     * Comma-separated order ids from the intent, sent to the server unchanged.
     */
    private String idStrs;
    /**
     * Entry type from the intent; "0" sends both back actions to MainActivity tab 3 whatever the
     * category.
     */
    private String type;
    /**
     * Orders returned by the server; its size becomes the row adapter's count.
     */
    private List<PaySuccessBean.BodyBean> list = new ArrayList<>();
    /**
     * Full parsed response; onHolder reads rows from its body, so it must be set before any row is
     * bound, which doOrderPay ensures by assigning it before notifying the adapter.
     */
    private PaySuccessBean paySuccessBean;
    /**
     * Category of the first recommended product; it picks where the footer's "more" link goes.
     */
    private String categorys;
    /**
     * False only on the bind that first loads the recommendations, so the footer is added just
     * once even though every bind passes through that code.
     */
    private boolean tag;
    /**
     * isPlatform of the row bound last; click handlers use a per-row copy instead.
     */
    private String isPlatform;
    @BindView(R.id.lv_paysuss)
    ListView lvPaysuss;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        initView();
        initadapter();
        recommendAdapter();
        getIntentData();
        myExit1();
        myExit();

    }

    /**
     * Requires an "idStrs" extra. A value such as "12,34" becomes the list ["12","34"], and a
     * single id "12" is added as ["12"]. Arrays.asList gives a fixed-size list, so after a split
     * strList can no longer grow.
     */
    private void getIntentData() {
        Intent it = getIntent();
        idStrs = it.getStringExtra("idStrs");
        type = it.getStringExtra("type");
        if (idStrs.contains(",")){
            String[] strs = idStrs.split(",");
            strList = Arrays.asList(strs);
        }else {
            strList.add(idStrs);
        }
        // Runs here so that idStrs is already read when the request parameters are built.
        doOrderPay();
    }

    private void initView() {
        tvTitle.setText("支付完成");
    }

    /**
     * Back arrow: a type of "0" opens MainActivity with id 3. Otherwise categories 5, 6 and 7 open
     * it with id 2, and every other category, including a null one when no row has been bound,
     * opens it with id 1. This screen is then closed.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        if("0".equals(type)) {
            Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
            intent.putExtra("id",3);
            startActivity(intent);
            finish();
        }else{
            // category holds the last bound row's code, so with several orders the tab follows the
            // last row bound.
            if("5".equals(category)||"6".equals(category)||"7".equals(category)){
                Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                intent.putExtra("id",2);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                intent.putExtra("id",1);
                startActivity(intent);
                finish();
            }
        }

    }
    /**
     * Sends a broadcast with this action so that any receiver registered for it elsewhere in the
     * app can react once the payment result is shown.
     */
    protected void myExit()
    {
        Intent intent = new Intent();
        intent.setAction("receiver_action_finish_a");
        sendBroadcast(intent);
    }

    /**
     * Sends a second broadcast with a different action, before myExit's, for receivers registered
     * for that action.
     */
    protected void myExit1()
    {
        Intent intent = new Intent();
        intent.setAction("receiver_action_finish_DesingnActivity");
        sendBroadcast(intent);
    }
    /**
     * Builds the order-row adapter and attaches it, inflates the recommendation footer and looks
     * up its grid, and wires the "more" link. footPaysuss must be assigned here before
     * recommendAdapter runs.
     */
    public void initadapter() {
       footerView = LayoutInflater.from( this).inflate(R.layout.activity_shop_paysuccess_foot, null);

        // The count passed in is zero at this point; the real count arrives later through
        // notifyDataSetChanged(getListSize(list)) in doOrderPay.
        adapter = new MyBaseAdapter<ViewHolder2>(list.size()){
            @Override
            public void onHolder(final ViewHolder2 holder, int position) {
                // Rows come from paySuccessBean's body, which holds the same items that were
                // appended to list, so position indexes both the same way.
                List<PaySuccessBean.BodyBean> body = paySuccessBean.getBody();
                bodyBean = body.get(position);
                // isPlatform is a shared field; the category "5" click handler uses a copy taken
                // when its own row is bound.
                isPlatform = bodyBean.getIsPlatform();
                // the recommendation footer is filled and added only on the first bind
                if (RecommendedProductslist.size()==0){
                    // For example, if the first bound order carries 3 recommendations, the list
                    // becomes size 3 and tag stays false. The next bind sees size 3 and sets tag
                    // to true. If the first order carries none, the list stays empty and the next
                    // row gets the chance to fill it.
                    RecommendedProductslist.addAll(bodyBean.getRecommendedProducts());
                    tag=false;
                }else {
                    tag= true;
                }
                // Adds the footer only on the bind that loaded the list, and records the first
                // product's category for the "more" link.
                if (RecommendedProductslist.size()!=0&&!tag){
                    lvPaysuss.addFooterView(footerView);
                    categorys = RecommendedProductslist.get(0).getCategory();
                }
                // Re-sends the grid's item count on every bind, so the grid shows the
                // recommendation list's current size.
                picAdapter.notifyDataSetChanged(getListSize(RecommendedProductslist));

                List<PaySuccessBean.BodyBean.OrderProductsBean> orderProducts = bodyBean.getOrderProducts();
                // The nested list shows one line per product in this order, with name and total.
                holder.mlv_name_and_number.setAdapter(new CommonAdapter<PaySuccessBean.BodyBean.OrderProductsBean>(context,orderProducts,R.layout.item_pay_success) {
                    @Override
                    public void convert(ViewHolder holder, PaySuccessBean.BodyBean.OrderProductsBean orderProductsBean) {
                        String productName = orderProductsBean.getProductName();
                        String total = orderProductsBean.getTotal();
                        // Reads the shared category field as it stands when the nested list draws
                        // its items, not a copy for this row. For category 5 the amount views are
                        // hidden; other categories do not set them back to visible.
                        if ("5".equals(category)){
                            holder.getView(R.id.tv_nmber).setVisibility(View.GONE);
                            holder.getView(R.id.tv_productamount).setVisibility(View.GONE);
                        }
                        TextView tv_productname = (TextView) holder.getView(R.id.tv_productname);
                        tv_productname.setText(productName);
                        TextView tv_productamount = (TextView) holder.getView(R.id.tv_productamount);
                        tv_productamount.setText(total);
                    }
                });

                // Values of the current row, read fresh on each bind.
                String orderNo = bodyBean.getOrderNo();
                String totalPrice = bodyBean.getTotalPrice();
                String deliveryAddress = bodyBean.getDeliveryAddress();
                String deliveryMan = bodyBean.getDeliveryMan();
                String telephone = bodyBean.getTelephone();
                String productName = bodyBean.getProductName();
                // Overwrites the shared field; the switch below and the captured rowCategory both
                // use this row's value.
                category = bodyBean.getCategory();


                // The achievement button shows only for category "1" and is hidden for every other
                // category, including null.
                if ("1".equals(category)){
                    holder.btn_check_achievement.setVisibility(View.VISIBLE);
                }else {
                    holder.btn_check_achievement.setVisibility(View.GONE);

                }
                trainAddress = bodyBean.getTrainAddress();
                trainDateStr = bodyBean.getTrainDateStr();
                trainTimeTypeStr = bodyBean.getTrainTimeTypeStr();
                trainTimeDetail = bodyBean.getTrainTimeDetail();
                printTime = bodyBean.getPrintTime();
                String printType = bodyBean.getprintType();
                String logisticsCategory = bodyBean.getLogisticsCategory();

                // Print types "1" and "3" show the print organisation's name and address rows; any
                // other value hides both.
                if("1".equals(printType)||"3".equals(printType)){
                    String printOrgName = bodyBean.getPrintOrgName();
                    String printOrgAddress = bodyBean.getPrintOrgAddress();
                    holder.tv_printOrgName.setText(printOrgName);
                    holder.tv_printOrgAddress.setText(printOrgAddress);
                    holder.lv_printOrgName.setVisibility(View.VISIBLE);
                    holder.lv_printOrgAddress.setVisibility(View.VISIBLE);
                }else {
                    holder.lv_printOrgName.setVisibility(View.GONE);
                    holder.lv_printOrgAddress.setVisibility(View.GONE);
                }
                // Logistics category "3" shows the pickup number row; anything else hides it.
                if("3".equals(logisticsCategory)){
                    String takeProductNo = bodyBean.getTakeProductNo();
                    holder.tv_takeProductNo.setText(takeProductNo);
                    holder.lv_takeProductNo.setVisibility(View.VISIBLE);
                }else {
                    holder.lv_takeProductNo.setVisibility(View.GONE);
                }

                holder.tv_productindent.setText(orderNo);
                // The price is the raw totalPrice string with a fixed suffix appended, for example
                // "120" followed by the suffix text.
                holder.tv_productmoney.setText(totalPrice+"金种子");
                holder.tv_productsite.setText(deliveryAddress);
                holder.tv_adminname.setText(productName);
                holder.tv_productrecipients.setText(deliveryMan+"   "+telephone);
                // Each case only hides or shows the rows it names, so rows not named keep the
                // visibility they already had. A category with no case, such as "8", leaves the
                // layout untouched.
                switch (category){
                    case "1":
                        holder.lv_address.setVisibility(View.GONE);
                        holder.lv_recipients.setVisibility(View.GONE);
                        holder.lvPrinttime.setVisibility(View.GONE);
                        holder.lvName.setVisibility(View.GONE);
                        break;
                    case "2":
                        holder.lvPrinttime.setVisibility(View.GONE);
                        holder.lvName.setVisibility(View.GONE);
                        break;
                    case "3":
                        holder.lvPrinttime.setVisibility(View.GONE);
                        holder.lvName.setVisibility(View.GONE);
                        break;
                    case "4":
                        holder.lvPrinttime.setVisibility(View.GONE);
                        holder.lvName.setVisibility(View.GONE);
                        break;
                    case "5":
                        holder.lv_address.setVisibility(View.GONE);
                        holder.lv_recipients.setVisibility(View.GONE);
                        holder.lvPrinttime.setVisibility(View.GONE);
                        holder.lvName.setVisibility(View.GONE);
                        break;
                    case "6":
                        holder.iv_order.setVisibility(View.GONE);
                        holder.rv_productmoney.setVisibility(View.GONE);
                        holder.lv_address.setVisibility(View.GONE);
                        holder.lv_recipients.setVisibility(View.GONE);
                        holder.lv_adminname.setVisibility(View.VISIBLE);
                        holder.lv_time.setVisibility(View.VISIBLE);
                        holder.lv_training_address.setVisibility(View.VISIBLE);
                        holder.lv_payment.setVisibility(View.VISIBLE);
                        // The three training strings are joined with no separator, so the result
                        // reads date, time type and detail back to back.
                        holder.tv_time.setText(trainDateStr+trainTimeTypeStr+trainTimeDetail);
                        holder.tv_training_address.setText(trainAddress);
                        holder.tv_payment.setText(totalPrice+"金种子");
                        holder.tv_admin.setText("用户昵称:");
                        holder.tv_adminname.setText(productName);
                        holder.tv_training_address1.setText("辅导地址:");
                        // Disabling rv_order stops its clicks for training orders, whose order row
                        // has its icon and amount hidden.
                        holder.rv_order.setEnabled(false);
                        holder.lvPrinttime.setVisibility(View.GONE);
                        holder.lvName.setVisibility(View.GONE);
                        break;
                    case "7":
                        holder.iv_order.setVisibility(View.GONE);
                        holder.rv_productmoney.setVisibility(View.GONE);
                        holder.lv_address.setVisibility(View.GONE);
                        holder.lv_recipients.setVisibility(View.GONE);
                        holder.lv_adminname.setVisibility(View.VISIBLE);
                        holder.lv_time.setVisibility(View.VISIBLE);
                        holder.lv_training_address.setVisibility(View.VISIBLE);
                        holder.lv_payment.setVisibility(View.VISIBLE);
                        holder.tv_time.setText(trainDateStr);
                        holder.tv_training_address.setText(trainAddress);
                        holder.tv_payment.setText(totalPrice+"金种子");
                        holder.rv_order.setEnabled(false);
                        holder.lvPrinttime.setVisibility(View.GONE);
                        holder.lvName.setVisibility(View.GONE);
                        break;
                    case "9":
                        holder.lvPrinttime.setVisibility(View.GONE);
                        holder.lvName.setVisibility(View.GONE);
                        break;
                    case "14":
                        // Print orders relabel the main button and show the print name and
                        // duration; a printTime of "2" is shown as "2h".
                        holder.btn_cannot_cancel.setText("继续打印");
                        holder.lv_address.setVisibility(View.GONE);
                        holder.lvPrinttime.setVisibility(View.VISIBLE);
                        holder.lvName.setVisibility(View.VISIBLE);
                        holder.tvName.setText(productName);
                        holder.tvPrinttime.setText(printTime+"h");
                        holder.lv_recipients.setVisibility(View.GONE);
                        break;
                    case "16":
                        holder.lv_address.setVisibility(View.GONE);
                        holder.lv_recipients.setVisibility(View.GONE);
                        holder.lvPrinttime.setVisibility(View.GONE);
                        holder.lvName.setVisibility(View.GONE);
                        break;

                }

                // This handler uses the category captured when this row was bound, not the
                // shared field's current value. Categories 6, 7 and 14 open their own screens; the
                // others open DesignActivity with a title and the category code. Category "16" has
                // no case, so the click does nothing.
                final String rowCategory = category;
                final String rowIsPlatform = isPlatform;
                holder.btn_cannot_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (rowCategory){
                            case "1":
                                //去设计
                                Intent intent1 = new Intent(context,DesignActivity.class);
                                intent1.putExtra("title","设计成果");
                                intent1.putExtra("category","1");
                                startActivity(intent1);
                                finish();
                                break;
                            case "2":
                                //物料包
                                Intent intent2 = new Intent(context,DesignActivity.class);
                                intent2.putExtra("title","物料包");
                                intent2.putExtra("category","2");
                                startActivity(intent2);
                                finish();
                                break;
                            case "3":
                                //书籍购买
                                Intent intent3 = new Intent(context,DesignActivity.class);
                                intent3.putExtra("title","书籍");
                                intent3.putExtra("category","3");
                                startActivity(intent3);
                                finish();
                                break;
                            case "4":
                                //机器购买
                                Intent intent4 = new Intent(context,DesignActivity.class);
                                intent4.putExtra("title","机器耗材");
                                intent4.putExtra("category","4");
                                startActivity(intent4);
                                finish();
                                break;
                            case "5":
                                //课程购买
                                Intent intent5 = new Intent(context,DesignActivity.class);
                                // An isPlatform of "1" selects the first title; any other value,
                                // including null, selects the second. The raw value is passed on
                                // either way.
                                if("1".equals(rowIsPlatform)){
                                    intent5.putExtra("title","官方课程");
                                }else {
                                    intent5.putExtra("title","精品课程");
                                }
                                intent5.putExtra("category","5");
                                intent5.putExtra("isPlatform",rowIsPlatform);
                                startActivity(intent5);
                                finish();
                                break;
                            case "6":
                                //导师即时购买
                                startA(StudyOrderActivity.class);
                                finish();
                                break;
                            case "7":
                                //培训预约
                                Intent intent6 = new Intent(context,StudyTrainActivity.class);
                                startActivity(intent6);
                                finish();
                                break;
                            case "9":
                                //租赁
                                Intent intent7 = new Intent(context,DesignActivity.class);
                                intent7.putExtra("title","租赁");
                                intent7.putExtra("category","9");
                                startActivity(intent7);
                                finish();
                                break;
                            case "14":
                                //进入我的成果
                                startA(MyAchievementsActivity.class);
                                finish();
                                break;
                        }
                    }
                });
                // Same routing as the back arrow, but it reads the shared category field at click
                // time, so it follows the last bound row rather than this one.
                holder.btn_cannot_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("0".equals(type)) {
                            Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                            intent.putExtra("id",3);
                            startActivity(intent);
                            finish();
                        }else{
                            if("6".equals(category)||"7".equals(category)||"5".equals(category)){
                                Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                                intent.putExtra("id",2);
                                startActivity(intent);
                                finish();
                            }else{
                                Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                                intent.putExtra("id",1);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
                // Opens MyBuyActivity with an int type of 1 and closes this screen; the button is
                // visible only for category "1" rows.
                holder.btn_check_achievement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PaySuccessActivity.this, MyBuyActivity.class);
                        intent.putExtra("type",1);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public ViewHolder2 onCreateViewHolder() {
                // Each row is inflated from the order item layout and its views are looked up once
                // in ViewHolder2.
                return new ViewHolder2(getViewByRes(R.layout.itme_paysuccess_lv));
            }
        };
        // The adapter is attached while empty; the footer is added to the list later, from inside
        // onHolder.
        lvPaysuss.setAdapter(adapter);
        // The grid lives inside the footer, so it exists before the footer is attached to the
        // list.
        footPaysuss = (GridView) footerView.findViewById(R.id.gv_foot_paysuss);
        TextView tv_more = (TextView) footerView.findViewById(R.id.tv_more);
        // The link is reachable only once the footer is added, which is the same point where
        // categorys is set.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the row button's routing but uses the first recommended product's
                // category. Categories 16 and any other unlisted code do nothing.
                switch (categorys) {
                    case "1":
                        //去设计
                        Intent intent1 = new Intent(context, DesignActivity.class);
                        intent1.putExtra("title", "设计成果");
                        intent1.putExtra("category", "1");
                        startActivity(intent1);
                        finish();
                        break;
                    case "2":
                        //物料包
                        Intent intent2 = new Intent(context, DesignActivity.class);
                        intent2.putExtra("title", "物料包");
                        intent2.putExtra("category", "2");
                        startActivity(intent2);
                        finish();
                        break;
                    case "3":
                        //书籍购买
                        Intent intent3 = new Intent(context, DesignActivity.class);
                        intent3.putExtra("title", "书籍");
                        intent3.putExtra("category", "3");
                        startActivity(intent3);
                        finish();
                        break;
                    case "4":
                        //机器购买
                        Intent intent4 = new Intent(context, DesignActivity.class);
                        intent4.putExtra("title", "机器耗材");
                        intent4.putExtra("category", "4");
                        startActivity(intent4);
                        finish();
                        break;
                    case "5":
                        //课程购买
                        Intent intent5 = new Intent(context, DesignActivity.class);
                        intent5.putExtra("title", "精品课程");
                        intent5.putExtra("category", "5");
                        // Unlike the row button, this always sends isPlatform "0" together with
                        // the matching title, whatever the recommended product's flag.
                        intent5.putExtra("isPlatform","0");
                        startActivity(intent5);
                        finish();
                        break;
                    case "6":
                        //导师即时购买
                        startA(StudyOrderActivity.class);
                        finish();
                        break;
                    case "7":
                        //培训预约
                        Intent intent6 = new Intent(context, StudyTrainActivity.class);
                        startActivity(intent6);
                        finish();
                        break;
                    case "9":
                        //租赁
                        Intent intent7 = new Intent(context, DesignActivity.class);
                        intent7.putExtra("title", "租赁");
                        intent7.putExtra("category", "9");
                        startActivity(intent7);
                        finish();
                        break;
                    case "14":
                        //进入我的成果
                        startA(MyAchievementsActivity.class);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Caches the row's child views so each bind sets text and visibility without another lookup.
     */
    public  static  class ViewHolder2 extends BaseViewHolder{

        public View rootView;
        public TextView tv_productindent;
        public TextView tv_productmoney;
        public TextView tv_productsite;
        public TextView tv_productrecipients;
        public Button btn_cannot_cancel;
        public Button btn_cannot_time;
        public TextView btn_check_achievement;

        public RelativeLayout lv_address;
        public RelativeLayout lv_recipients;
        public RelativeLayout rv_productmoney;
        public TextView tv_adminname;
        public TextView tv_admin;
        public RelativeLayout lv_adminname;
        public TextView tv_time;
        public RelativeLayout lv_time;
        public RelativeLayout lv_training_address;
        public TextView tv_training_address;
        public RelativeLayout lv_payment;
        public TextView tv_payment;
        public TextView tv_training_address1;
        public RelativeLayout rv_order;
        public ImageView iv_order;
        public MyListView mlv_name_and_number;
        public RelativeLayout lvName;
        public TextView tvName;
        public RelativeLayout lvPrinttime;
        public TextView tvPrinttime;
        public RelativeLayout lv_takeProductNo;
        public RelativeLayout lv_printOrgName;
        public RelativeLayout lv_printOrgAddress;
        public TextView tv_takeProductNo;
        public TextView tv_printOrgName;
        public TextView tv_printOrgAddress;

        /**
         * Every lookup runs against the inflated row, so each id must exist in the row layout with
         * the type it is cast to.
         */
        public ViewHolder2(View rootView) {
            this.rootView = rootView;
            this.tv_productindent = (TextView) rootView.findViewById(R.id.tv_productindent);
            this.tv_productmoney = (TextView) rootView.findViewById(R.id.tv_productmoney);
            this.tv_productsite = (TextView) rootView.findViewById(R.id.tv_productsite);
            this.tv_productrecipients = (TextView) rootView.findViewById(R.id.tv_productrecipients);
            this.btn_cannot_cancel = (Button) rootView.findViewById(R.id.btn_cannot_cancel);
            this.btn_cannot_time = (Button) rootView.findViewById(R.id.btn_cannot_time);
            // The view is cast to Button and stored in a TextView field, which works because
            // Button is a TextView subclass.
            this.btn_check_achievement = (Button) rootView.findViewById(R.id.btn_check_achievement);
            this.lv_address = (RelativeLayout) rootView.findViewById(R.id.lv_address);
            this.lv_recipients = (RelativeLayout) rootView.findViewById(R.id.lv_recipients);
            this.rv_productmoney = (RelativeLayout) rootView.findViewById(R.id.rv_productmoney);
            this.tv_adminname = (TextView) rootView.findViewById(R.id.tv_adminname);
            this.tv_admin = (TextView) rootView.findViewById(R.id.tv_admin);
            this.lv_adminname = (RelativeLayout) rootView.findViewById(R.id.lv_adminname);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            this.lv_time = (RelativeLayout) rootView.findViewById(R.id.lv_time);
            this.lv_training_address = (RelativeLayout) rootView.findViewById(R.id.lv_training_address);
            this.tv_training_address = (TextView) rootView.findViewById(R.id.tv_training_address);
            this.lv_payment = (RelativeLayout) rootView.findViewById(R.id.lv_payment);
            this.tv_payment = (TextView) rootView.findViewById(R.id.tv_payment);
            this.tv_training_address1 = (TextView) rootView.findViewById(R.id.tv_training_address1);
            this.rv_order = (RelativeLayout) rootView.findViewById(R.id.rv_order);
            this.iv_order = (ImageView) rootView.findViewById(R.id.iv_order);
            this.mlv_name_and_number = (MyListView) rootView.findViewById(R.id.mlv_name_and_number);
            this.lvName = (RelativeLayout) rootView.findViewById(R.id.lv_name);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.lvPrinttime = (RelativeLayout) rootView.findViewById(R.id.lv_printtime);
            this.tvPrinttime = (TextView) rootView.findViewById(R.id.tv_printtime);
            this.lv_takeProductNo = (RelativeLayout) rootView.findViewById(R.id.lv_takeProductNo);
            this.lv_printOrgName = (RelativeLayout) rootView.findViewById(R.id.lv_printOrgName);
            this.lv_printOrgAddress = (RelativeLayout) rootView.findViewById(R.id.lv_printOrgAddress);
            this.tv_takeProductNo = (TextView) rootView.findViewById(R.id.tv_takeProductNo);
            this.tv_printOrgName = (TextView) rootView.findViewById(R.id.tv_printOrgName);
            this.tv_printOrgAddress = (TextView) rootView.findViewById(R.id.tv_printOrgAddress);
        }

        /**
         * Hands the inflated row back to MyBaseAdapter as the item view.
         */
        @Override
        public View createView() {
            return rootView;
        }

    }
    /**
     * Holds the image, name and price views of one recommendation grid cell.
     */
    public static class ViewHolder3 extends BaseViewHolder{
        public View rootView;
        public ImageView iv_paysuss;
        public TextView tv_paysuss;
        public TextView pay_price;
        public TextView tv_more;


        public ViewHolder3(View rootView) {
            this.rootView = rootView;
            this.iv_paysuss = (ImageView) rootView.findViewById(R.id.iv_paysuss);
            this.tv_paysuss = (TextView) rootView.findViewById(R.id.tv_paysuss);
            this.pay_price = (TextView) rootView.findViewById(R.id.pay_price);
        }
        @Override
        public View createView() {
            return rootView;
        }
    }

    /**
     * Builds the grid adapter over RecommendedProductslist, attaches it to footPaysuss and routes
     * item taps. It needs footPaysuss, so it must run after initadapter.
     */
    private void recommendAdapter() {
          picAdapter = new MyBaseAdapter<ViewHolder3>(RecommendedProductslist.size()){

            @Override
            public void onHolder(ViewHolder3 holder, int position) {
                // Position indexes RecommendedProductslist directly, so the grid's count must not
                // exceed that list's size; the count comes from getListSize of this same list.
                String url = RecommendedProductslist.get(position).getMainImage();
                String commodityname = RecommendedProductslist.get(position).getName();
                String commodityprice = RecommendedProductslist.get(position).getPrice();
                // Picasso loads the main image URL asynchronously into the cell's image view.
                Picasso.with(context).load(url).into(holder.iv_paysuss);
                holder.tv_paysuss.setText(commodityname);
                holder.pay_price.setText(commodityprice);
            }

            @Override
            public ViewHolder3 onCreateViewHolder() {
                return new ViewHolder3(getViewByRes(R.layout.itme_paysuccess_foot));
            }
        };
        footPaysuss.setAdapter(picAdapter);
        picAdapter.notifyDataSetChanged();
        // Routes a tapped product by its category. "5" opens the courseware detail with productId,
        // "6" opens the tutor page with "id", "7" opens the training detail with
        // "teacherReservationId", "1" opens ShopNewInfoActivity, and any other code, including
        // null, opens ShopNewInfoCommodityActivity. None of these branches call finish, so this
        // screen stays behind the product page.
        footPaysuss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("5".equals(RecommendedProductslist.get(position).getCategory())){
                    Intent intent = new Intent(context, NewCoursewareDetailActivity.class);
                    intent.putExtra("productId",RecommendedProductslist.get(position).getId());
                    startActivity(intent);
                }else if ("6".equals(RecommendedProductslist.get(position).getCategory())) {
                    String id1 = RecommendedProductslist.get(position).getId();
                    Intent intent = new Intent(context, TutorInfoActivity.class);
                    intent.putExtra("id",id1);
                    startActivity(intent);
                }else if ("7".equals(RecommendedProductslist.get(position).getCategory())) {
                    String id1 = RecommendedProductslist.get(position).getId();
                    Intent intent = new Intent(context, TrainningDetailActivity.class);
                    intent.putExtra("teacherReservationId",id1);
                    startActivity(intent);
                }else if ("1".equals(RecommendedProductslist.get(position).getCategory())){
                    Intent intent = new Intent(context, ShopNewInfoActivity.class);
                    intent.putExtra("productId",RecommendedProductslist.get(position).getId());
                    intent.putExtra("category",RecommendedProductslist.get(position).getCategory());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, ShopNewInfoCommodityActivity.class);
                    intent.putExtra("productId",RecommendedProductslist.get(position).getId());
                    intent.putExtra("category",RecommendedProductslist.get(position).getCategory());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts the order ids and the user id as form parameters. It is called once, from
     * getIntentData, so list is filled only once.
     */
    private void doOrderPay() {
        Map<String, String> params = new HashMap<>();
        params.put("idStrs", idStrs);
        params.put("userId", getUserId_2());
        OkHttpUtils.post()
                .url("https://www.shop-server.example/app_order/doOrderPaySuccess2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {

                    // The response is parsed twice: first as BaseBean to check the head code and
                    // body, then, only on success, as PaySuccessBean for the order rows.
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        // respCode and isBean come from the inherited code. Success needs both a
                        // matching head code and an accepted body.
                        if (respCode.equals(bean.getHead().getRespCode()) && isBean(bean.getBody())){
                            paySuccessBean = gson.fromJson(response, PaySuccessBean.class);
                            // Appends the orders and passes the new count to the row adapter,
                            // which triggers the binds that fill the footer.
                            list.addAll(paySuccessBean.getBody());
                            adapter.notifyDataSetChanged(getListSize(list));
                        }else{
                            // On any other code the server's message is shown as a toast and the
                            // list stays empty.
                            ToastUtil.showToast(context, bean.getHead().getRespContent());
                        }
                    }
                });
    }

}

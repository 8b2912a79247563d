/*
 * Collects review text for the products of one order and posts it to the server. The int extra
 * "tag" says which order bean the launching screen passed: 1 for a MyOrderBean order, 2 for an
 * OrderDetailBean order. getIntentData then shows one of two layouts. An order with no product
 * list gets a single header with one text box. Otherwise it gets a list of the products whose
 * status is "1" to "4", where each row's EditText writes into its own product bean. onViewClicked
 * reads the typed text back from the header box or from those beans, checks it, and hands it to
 * pulishCurrent. On a matching response code, pulishCurrent sets result 9 and finishes the screen.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.my.bean.MyOrderBean;
import com.raldetix.ast.ui.my.bean.OrderDetailBean;
import com.raldetix.ast.ui.my.eventbusbean.CurrentFreshBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.raldetix.ast.view.MyListView;
import com.raldetix.ast.view.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushEvaluationActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Order type read from the "tag" extra: 1 uses order1 and list1, 2 uses order and list. Any
     * other value leaves both orders unset, and the submit click then does nothing.
     */
    private int tag;
    /**
     * Order passed in when tag is 2.
     */
    private OrderDetailBean.BodyBean.OrderBean order;
    /**
     * Order passed in when tag is 1.
     */
    private MyOrderBean.BodyBean.OrdersBean order1;
    /**
     * Products of a tag-2 order that survived the status filter. MyAdapter renders them, and their
     * beans hold the text typed in each row.
     */
    private List<OrderDetailBean.BodyBean.OrderBean.OrderProductsBean> list = new ArrayList<>();
    /**
     * Rebuilt on every submit, together with categoryList and productIdList; index i in all three
     * refers to the same product.
     */
    private List<String> remarkList;
    private List<String> categoryList;
    private List<String> productIdList;
    @BindView(R.id.mlv_current)
    MyListView myListView;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;//订单信息
    @BindView(R.id.iv_buy_img)
    RoundImageView ivBuyImg;
    @BindView(R.id.tv_buy_title)
    TextView tvBuyTitle;
    @BindView(R.id.tv_buy_format)
    TextView tvBuyFormat;
    @BindView(R.id.tv_buy_price)
    TextView tvBuyPrice;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.et_current)
    EditText etCurrent;
    /**
     * Tag-1 counterpart of list, rendered by MyAdapter1.
     */
    private List<MyOrderBean.BodyBean.OrdersBean.OrderProductsBean> list1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_evaluation);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it writes into the bound views.
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            tag = intent.getIntExtra("tag", 0);
            // A tag other than 1 or 2 skips both branches, so neither the header nor the list gets
            // data.
            switch (tag) {
                case 1:
                    order1 = (MyOrderBean.BodyBean.OrdersBean) intent.getSerializableExtra("order");
                    List<MyOrderBean.BodyBean.OrdersBean.OrderProductsBean> orderProductList1 = order1.getOrderProducts();
                    // An empty product list means a single-product order, so the header shows the
                    // order's own fields and reviews come from et_current.
                    if (orderProductList1.isEmpty()) {
                        llOrder.setVisibility(View.VISIBLE);
                        String subjectPicPath = order1.getSubjectPicPath();
                        String productName = order1.getProductName();
                        String specifications = order1.getSpecifications();
                        String price = order1.getPrice();
                        String total = order1.getTotal();
                        Picasso.with(context).load(subjectPicPath).into(ivBuyImg);
                        tvBuyTitle.setText(productName);
                        tvBuyFormat.setText(specifications);
                        tvBuyPrice.setText(price);
                        tvBuyCount.setText(total);
                    } else {
                        // Multi-product order: the header is hidden and only products with status
                        // "1" to "4" are kept. For example, statuses "1", "5", "3" keep the first
                        // and third products.
                        llOrder.setVisibility(View.GONE);
                        List<MyOrderBean.BodyBean.OrdersBean.OrderProductsBean> ulist1 = new ArrayList<>();
                        for (int i = 0; i < orderProductList1.size(); i++) {
                            MyOrderBean.BodyBean.OrdersBean.OrderProductsBean orderProductsBean = orderProductList1.get(i);
                            switch (orderProductsBean.getStatus()) {
                                case "1":
                                case "2":
                                case "3":
                                case "4":
                                    MyOrderBean.BodyBean.OrdersBean.OrderProductsBean orderProductsBean1 = orderProductList1.get(i);
                                    ulist1.add(orderProductsBean1);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // list1 is filled before the adapter is attached, because getCount and
                        // getView read it directly.
                        list1.addAll(ulist1);
                        adapter1 = new MyAdapter1(this);
                        myListView.setAdapter(adapter1);
                    }
                    break;
                case 2:
                    order = (OrderDetailBean.BodyBean.OrderBean) intent.getSerializableExtra("order");
                    List<OrderDetailBean.BodyBean.OrderBean.OrderProductsBean> orderProductList = order.getOrderProducts();
                    // Same two layouts as tag 1, built from the OrderDetailBean order into list
                    // and MyAdapter.
                    if (orderProductList.isEmpty()) {
                        llOrder.setVisibility(View.VISIBLE);
                        String subjectPicPath = order.getSubjectPicPath();
                        String productName = order.getProductName();
                        String specifications = order.getSpecifications();
                        String price = order.getPrice();
                        String total = order.getTotal();
                        Picasso.with(context).load(subjectPicPath).into(ivBuyImg);
                        tvBuyTitle.setText(productName);
                        tvBuyFormat.setText(specifications);
                        tvBuyPrice.setText(price);
                        tvBuyCount.setText(total);
                    } else {
                        llOrder.setVisibility(View.GONE);
                        // Same status filter as tag 1: only "1" to "4" reach list.
                        List<OrderDetailBean.BodyBean.OrderBean.OrderProductsBean> ulist = new ArrayList<>();
                        for (int i = 0; i < orderProductList.size(); i++) {
                            OrderDetailBean.BodyBean.OrderBean.OrderProductsBean orderProductsBean = orderProductList.get(i);
                            switch (orderProductsBean.getStatus()) {
                                case "1":
                                case "2":
                                case "3":
                                case "4":
                                    OrderDetailBean.BodyBean.OrderBean.OrderProductsBean orderProductsBean1 = orderProductList.get(i);
                                    ulist.add(orderProductsBean1);
                                    break;
                                default:
                                    break;
                            }
                        }
                        list.addAll(ulist);
                        adapter = new MyAdapter(this);
                        myListView.setAdapter(adapter);
                    }
                    break;
            }
        }
    }

    /**
     * ll_back closes the screen; tv_current submits the reviews for the current tag.
     */
    @OnClick({R.id.ll_back, R.id.tv_current})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_current:
                switch (tag) {
                    case 1:
                        String id1 = order1.getId();
                        // Single-product path: the review is the trimmed text of et_current, so
                        // input made only of spaces counts as empty and shows the prompt instead
                        // of posting.
                        if (order1.getOrderProducts().isEmpty()) {
                            String category = order1.getCategory();
                            String productId = order1.getProductId();
                            String trim = etCurrent.getText().toString().trim();
                            if ("".equals(trim)) {
                                ToastUtil.showToast(context, "请输入评论内容");
                            } else {
                                pulishCurrent(category, id1, productId, trim);
                            }
                        } else {
                            // The lists are recreated on each press, so a second tap after a
                            // rejected attempt does not append to the earlier entries.
                            remarkList = new ArrayList<>();
                            categoryList = new ArrayList<>();
                            productIdList = new ArrayList<>();

                            List<String> currentlist = new ArrayList<>();

                            for (int i = 0; i < list1.size(); i++) {
                                MyOrderBean.BodyBean.OrdersBean.OrderProductsBean orderProductsBean = list1.get(i);
                                String currentContent = orderProductsBean.getCurrentContent();
                                String category = orderProductsBean.getCategory();
                                String productId = orderProductsBean.getProductId();
                                // An empty review is stored as the literal "null" so the three
                                // lists stay aligned by index, and it is left out of currentlist,
                                // which counts the filled reviews.
                                if ("".equals(currentContent)) {
                                    remarkList.add("null");
                                } else {
                                    remarkList.add(currentContent);
                                    currentlist.add(currentContent);
                                }
                                categoryList.add(category);
                                productIdList.add(productId);
                            }
                            // Each list is collapsed into one string by MathUtils.ListToString2;
                            // the three strings go into separate request fields.
                            String remarkString = MathUtils.ListToString2(remarkList);
                            String categoryString = MathUtils.ListToString2(categoryList);
                            String productIdString = MathUtils.ListToString2(productIdList);

                            // Posting needs every listed product to have text. Three products with
                            // two reviews give 2 ≠ 3 and show the prompt. If every product was
                            // filtered out, list1 is empty and the first check blocks it. A
                            // passing size check also means no "null" placeholder was added.
                            if (currentlist.isEmpty()) {
                                ToastUtil.showToast(context, "请输入评论内容");
                            } else if (currentlist.size() != list1.size()) {
                                ToastUtil.showToast(context, "请输入评论内容");
                            } else {
                                pulishCurrent(categoryString, id1, productIdString, remarkString);
                            }
                        }
                        break;
                    case 2:
                        String id = order.getId();
                        // Tag-2 mirror of the branch above, using order, list and the same checks.
                        if (order.getOrderProducts().isEmpty()) {
                            String category = order.getCategory();
                            String productId = order.getProductId();
                            String trim = etCurrent.getText().toString().trim();
                            if ("".equals(trim)) {
                                ToastUtil.showToast(context, "请输入评论内容");
                            } else {
                                pulishCurrent(category, id, productId, trim);
                            }
                        } else {
                            remarkList = new ArrayList<>();
                            categoryList = new ArrayList<>();
                            productIdList = new ArrayList<>();

                            List<String> currentlist = new ArrayList<>();

                            // Builds the same three aligned lists as in the tag-1 branch, from the
                            // beans in list.
                            for (int i = 0; i < list.size(); i++) {
                                OrderDetailBean.BodyBean.OrderBean.OrderProductsBean orderProductsBean = list.get(i);
                                String currentContent = orderProductsBean.getCurrentContent();
                                String category = orderProductsBean.getCategory();
                                String productId = orderProductsBean.getProductId();
                                if ("".equals(currentContent)) {
                                    remarkList.add("null");
                                } else {
                                    remarkList.add(currentContent);
                                    currentlist.add(currentContent);
                                }
                                categoryList.add(category);
                                productIdList.add(productId);
                            }
                            String remarkString = MathUtils.ListToString2(remarkList);
                            String categoryString = MathUtils.ListToString2(categoryList);
                            String productIdString = MathUtils.ListToString2(productIdList);

                            // Same rule as tag 1: every product in list needs non-empty text.
                            if (currentlist.isEmpty()) {
                                ToastUtil.showToast(context, "请输入评论内容");
                            } else if (currentlist.size() != list.size()) {
                                ToastUtil.showToast(context, "请输入评论内容");
                            } else {
                                pulishCurrent(categoryString, id, productIdString, remarkString);
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Sends one review request to URLS.addCurrent with the user id and the four values. For a
     * multi-product order, category, productId and content are the joined strings, in matching
     * product order.
     */
    private void pulishCurrent(String category, String orderId, String productId, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("category", category);
        params.put("orderId", orderId);
        params.put("productId", productId);
        params.put("content", content);
        OkHttpUtils.post().url(URLS.addCurrent).params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    // The body is expected as JSON with a "head" object, and its respCode is
                    // compared with the activity's respCode field. A body without that shape
                    // throws JSONException, which is only printed, so the screen stays open with
                    // no toast.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    String code = head.getString("respCode");
                    if (PushEvaluationActivity.this.respCode.equals(code)) {
                        ToastUtil.showToast(PushEvaluationActivity.this.context, "评论成功");
                        // Only for tag 2, the order detail screen is closed through its static
                        // instance, and a CurrentFreshBean(true) is posted on the default EventBus
                        // for its subscribers.
                        if (tag == 2) {
                            OrderDetailActivity.orderDetailActivity.finish();
                            EventBus.getDefault().post(new CurrentFreshBean(true));
                        }
                        // Result code 9 tells the launching screen that the review was accepted.
                        setResult(9);
                        finish();
                    } else {
                        // On any other code, the server's respContent text is shown and the screen
                        // stays open for another try.
                        ToastUtil.showToast(PushEvaluationActivity.this.context, head.getString("respContent"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created in getIntentData; only the adapter matching the tag is ever set, so the other stays
     * null.
     */
    MyAdapter adapter;
    MyAdapter1 adapter1;

    /**
     * Renders list1 as rows of product info, each with its own review box, and copies whatever is
     * typed into the row's bean so that onViewClicked can collect it.
     */
    private class MyAdapter1 extends BaseAdapter {
        private Context context;

        public MyAdapter1(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused through the tag of the row view: a new row inflates item_current and
            // stores a ViewHolder, and a recycled row gets its holder back.
            final ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_current, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MyOrderBean.BodyBean.OrdersBean.OrderProductsBean orderProductsBean = list1.get(position);
            String subjectPicPath = orderProductsBean.getSubjectPicPath();
            String productName = orderProductsBean.getProductName();
            String specifications = orderProductsBean.getSpecifications();
            String price = orderProductsBean.getPrice();
            String total = orderProductsBean.getTotal();
            Picasso.with(context).load(subjectPicPath).into(holder.ivBuyImg);
            holder.tvBuyTitle.setText(productName);
            holder.tvBuyFormat.setText(specifications);
            holder.tvBuyPrice.setText(price);
            // Rows show the count with an "x" prefix, while the single-product header shows total
            // unchanged.
            holder.tvBuyCount.setText("x" + total);

            // The row's current bean is stored in the EditText tag before the watcher reads it.
            // Because the watcher looks up the tag on every change instead of capturing a bean, a
            // recycled row writes into the product it now shows.
            holder.etCurrent.setTag(orderProductsBean);
            holder.etCurrent.clearFocus();
            final ViewHolder bindingHolder = holder;
            // Each text change stores the full current text in the bean; s + "" turns the
            // CharSequence into a String.
            holder.etCurrent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    MyOrderBean.BodyBean.OrdersBean.OrderProductsBean bean = (MyOrderBean.BodyBean.OrdersBean.OrderProductsBean) bindingHolder.etCurrent.getTag();
                    bean.setCurrentContent(s + "");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Restores the bean's text after the watcher is attached, or clears text left over
            // from a recycled row. setText notifies the row's watchers, so the bean ends up
            // holding what is shown.
            if (!TextUtils.isEmpty(orderProductsBean.getCurrentContent())) {
                holder.etCurrent.setText(orderProductsBean.getCurrentContent());
            } else {
                holder.etCurrent.setText("");
            }
            return convertView;
        }

        /**
         * Holds the six views found in an item_current row so that getView does not search for
         * them on each bind.
         */
        public class ViewHolder {
            public RoundImageView ivBuyImg;
            public TextView tvBuyTitle;
            public TextView tvBuyFormat;
            public TextView tvBuyPrice;
            public TextView tvBuyCount;
            public EditText etCurrent;

            public ViewHolder(View convertView) {
                ivBuyImg = (RoundImageView) convertView.findViewById(R.id.iv_buy_img);
                tvBuyTitle = (TextView) convertView.findViewById(R.id.tv_buy_title);
                tvBuyFormat = (TextView) convertView.findViewById(R.id.tv_buy_format);
                tvBuyPrice = (TextView) convertView.findViewById(R.id.tv_buy_price);
                tvBuyCount = (TextView) convertView.findViewById(R.id.tv_buy_count);
                etCurrent = (EditText) convertView.findViewById(R.id.et_current);
            }
        }
    }

    /**
     * Tag-2 counterpart of MyAdapter1, rendering list with the same row binding and text capture.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_current, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OrderDetailBean.BodyBean.OrderBean.OrderProductsBean orderProductsBean = list.get(position);
            String subjectPicPath = orderProductsBean.getSubjectPicPath();
            String productName = orderProductsBean.getProductName();
            String specifications = orderProductsBean.getSpecifications();
            String price = orderProductsBean.getPrice();
            String total = orderProductsBean.getTotal();
            Picasso.with(context).load(subjectPicPath).into(holder.ivBuyImg);
            holder.tvBuyTitle.setText(productName);
            holder.tvBuyFormat.setText(specifications);
            holder.tvBuyPrice.setText(price);
            holder.tvBuyCount.setText("x" + total);

            // As in MyAdapter1, the tag sends a recycled row's edits to the bean now shown.
            holder.etCurrent.setTag(orderProductsBean);
            holder.etCurrent.clearFocus();
            final ViewHolder bindingHolder = holder;
            holder.etCurrent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    OrderDetailBean.BodyBean.OrderBean.OrderProductsBean bean = (OrderDetailBean.BodyBean.OrderBean.OrderProductsBean) bindingHolder.etCurrent.getTag();
                    bean.setCurrentContent(s + "");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Restores or clears the row text after the watcher is attached, so the bean matches
            // what is displayed.
            if (!TextUtils.isEmpty(orderProductsBean.getCurrentContent())) {
                holder.etCurrent.setText(orderProductsBean.getCurrentContent());
            } else {
                holder.etCurrent.setText("");
            }
            return convertView;
        }

        /**
         * Caches the six item_current views of one row.
         */
        public class ViewHolder {
            public RoundImageView ivBuyImg;
            public TextView tvBuyTitle;
            public TextView tvBuyFormat;
            public TextView tvBuyPrice;
            public TextView tvBuyCount;
            public EditText etCurrent;

            public ViewHolder(View convertView) {
                ivBuyImg = (RoundImageView) convertView.findViewById(R.id.iv_buy_img);
                tvBuyTitle = (TextView) convertView.findViewById(R.id.tv_buy_title);
                tvBuyFormat = (TextView) convertView.findViewById(R.id.tv_buy_format);
                tvBuyPrice = (TextView) convertView.findViewById(R.id.tv_buy_price);
                tvBuyCount = (TextView) convertView.findViewById(R.id.tv_buy_count);
                etCurrent = (EditText) convertView.findViewById(R.id.et_current);
            }
        }
    }
}

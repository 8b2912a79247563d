/*
 * Loads the user's shopping cart from the backend and shows it as an expandable list whose groups
 * are ShoppingCarListBean entries and whose children are their ProductListBean items. From that
 * list the user can select items, change quantities, delete items and settle. Selection is tracked
 * in three places that the selection handlers keep in step: the isselected flags on the beans,
 * goodBean's allcount and allmoney running totals, and the id set list1. After changing them a
 * handler calls update for the bottom bar and notifyDataSetChanged to redraw. goodBean, adapter
 * and mCategory are first assigned in initData's response, so the handlers that use them rely on
 * that load having completed. Settling may first go through hasDeliveryAddress, then carSettle;
 * deleting or coming back to the screen clears the selection and reloads.
 */
package com.raldetix.ast.ui.my.activity.shopcart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.my.activity.address.AddDeliveryAddressActivity;
import com.raldetix.ast.ui.my.bean.DoReadMyShoppingBean;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoActivity;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoCommodityActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
import com.raldetix.ast.ui.shop.bean.ShopCartBean;
import com.raldetix.ast.ui.study.activity.NewCoursewareDetailActivity;
import com.raldetix.ast.ui.study.activity.TrainningDetailActivity;
import com.raldetix.ast.ui.study.activity.TutorInfoActivity;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.OvalCornerImageView;
import com.raldetix.ast.view.RoundImageView;
import com.raldetix.ast.view.SmoothCheckBox;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for the select-all box, so onClick has a single job:
 * routing to selectAll.
 */
public class ShopCartActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cb_select_all)
    SmoothCheckBox mCbSelectAll;
    @BindView(R.id.btn_settlement)
    Button mBtnBuy;
    @BindView(R.id.tv_all_money)
    TextView mTvAllMoney;
    @BindView(R.id.ex_listview)
    ExpandableListView mExpandableListView;
    @BindView(R.id.rl_curve)
    RelativeLayout mRlCurve;
    @BindView(R.id.iv_bezier_curve_shopping_cart)
    ImageView mShoppingCartIv;
    /**
     * Two-slot buffer that PathMeasure.getPosTan fills with the x and y of the current point on
     * each animation frame; it is reused rather than reallocated per frame.
     */
    private float[] mCurrentPosition = new float[2];
    /**
     * Rebuilt for every add-to-cart animation; the update listener reads whichever measure was
     * created last.
     */
    private PathMeasure mPathMeasure;
    /**
     * Parsed body of the cart response. The same object is handed to the adapter, so flag and
     * total changes made by either side are seen by both.
     */
    private DoReadMyShoppingBean.BodyBean goodBean;
    @BindView(R.id.tv_all_delete)
    TextView tvAllDelete;
    /**
     * Shown in place of the list and the bottom bar when the response has no cart groups.
     */
    private View emptyview;
    /**
     * Ids (ProductListBean.getId) of the currently selected products, used by delete-all and
     * settlement; as a set, adding an id twice leaves one entry.
     */
    private HashSet<String> list1 = new HashSet<>();
    /**
     * Filled in initData: one entry is added per product, and every entry is the same map, which
     * ends up mapping each product id to its category.
     */
    private List<Map<String, Object>> mCategory;
    ExpandableListAdapter adapter;
    @BindView(R.id.lv_bottom)
    LinearLayout lvBottom;
    @BindView(R.id.tv_train)
    TextView tvTrain;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.tv_message2)
    TextView tvMessage2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        ButterKnife.bind(this);
        tvTitle.setText("购物车");
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick(R.id.ll_back)
    public void onBack() {
        this.finish();
    }
    private void initView() {
        emptyview = findViewById(R.id.emptyview);
        // Opens MainActivity with extra "id" set to 1 and closes the cart, so back navigation does
        // not return here.
        tvTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,MainActivity.class);
                intent.putExtra("id",1);
                startActivity(intent);
                finish();

            }
        });
        mExpandableListView.setGroupIndicator(null);
        // When the user starts dragging the list, the keyboard is hidden and focus is cleared, so
        // a quantity EditText being edited does not stay focused in a recycled row.
        mExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        currentFocus.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
    @OnClick(R.id.tv_all_delete)
    public void allDelete(){
        if(list1.size()>0){
            String str = null;
            if (list1 != null) {
                str = MathUtils.ListToString(list1);
            }
            showDeleteDialog(str);
        }
        else{
            ToastUtil.showToast(context, "请至少选择一个删除");
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // pageSize 10000 asks for the whole cart in one page; pageNo is an inherited field.
        Map<String, String> map = new HashMap<>(3);
        map.put("userId", getUserId_2());
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10000");
        OkHttpUtils.get()
                .url("http://www.backend.example/app_shoppingCar/doReadMyShoppingCarList2")
                .params(map)
                .build()
                .execute(new BaseCallback(context) {


                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed first as BaseBean to check the head and body, and
                        // only then parsed again into the full DoReadMyShoppingBean.
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            if (isBean(baseBean.getBody())) {
                                try {
                                    DoReadMyShoppingBean doReadMyShoppingBean = gson.fromJson(response, DoReadMyShoppingBean.class);
                                    goodBean = doReadMyShoppingBean.getBody();
                                    List<DoReadMyShoppingBean.BodyBean.ShoppingCarListBean> shopList = goodBean.getShoppingCarList();
                                    // 创建一个集合来存储
                                    mCategory = new ArrayList<>();
                                    // Created once, outside both loops, so every add below puts
                                    // the same map into mCategory while it accumulates
                                    // id-to-category pairs for every product.
                                    Map<String, Object> map1 = new HashMap<>();
                                    for (int i = 0; i < shopList.size(); i++) {
                                        DoReadMyShoppingBean.BodyBean.ShoppingCarListBean shpBean = shopList.get(i);
                                        List<DoReadMyShoppingBean.BodyBean.ShoppingCarListBean.ProductListBean> pdList = shpBean.getProductList();
                                        for (int j = 0; j < pdList.size(); j++) {
                                            DoReadMyShoppingBean.BodyBean.ShoppingCarListBean.ProductListBean pdListBean = pdList.get(j);
                                            String category = pdListBean.getCategory();
                                            String productId = pdListBean.getId();
                                            map1.put(productId, category);
                                            mCategory.add(map1);
                                        }
                                    }
                                    String userId = getUserId_2();
                                    // A new adapter is built on each load, which drops recycled
                                    // rows bound to the previous goodBean.
                                    adapter=new ExpandableListAdapter(context, goodBean, userId);
                                    mExpandableListView.setAdapter(adapter);
                                    //展开所有group
                                    for (int i = 0; i < goodBean.getShoppingCarList().size(); i++) {
                                        mExpandableListView.expandGroup(i);
                                    }
                                    // With a non-empty cart the list, delete-all and bottom bar
                                    // show; with an empty one only the empty view does.
                                    if (goodBean.getShoppingCarList().size() != 0 && goodBean.getShoppingCarList()!= null) {
                                        mExpandableListView.setVisibility(View.VISIBLE);
                                        emptyview.setVisibility(View.GONE);
                                        tvAllDelete.setVisibility(View.VISIBLE);
                                        lvBottom.setVisibility(View.VISIBLE);
                                    } else {
                                        mExpandableListView.setVisibility(View.GONE);
                                        emptyview.setVisibility(View.VISIBLE);
                                        tvAllDelete.setVisibility(View.GONE);
                                        lvBottom.setVisibility(View.GONE);
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(context, "系统异常");
                                }

                            }
                        }
                    }
                });
    }

    private void initEvent() {
        mCbSelectAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        selectAll();
    }

    @OnClick(R.id.btn_settlement)
    public void settle() {
        // Redraw first, then check the selection: an empty list1 only shows a toast.
        adapter.notifyDataSetChanged();
        if (list1.size() == 0) {
            ToastUtil.showToast(context, "请选择结算商品");
        } else {
            List<String> mListId = new ArrayList<>();
            Iterator it = list1.iterator();
            // Each selected id is looked up in every mCategory entry. Because all entries are the
            // same map, one category is added per entry, and ids with no mapping add null. Only
            // contains is used afterwards, so these duplicates do not matter. Example: selection
            // {a} with a→"3" yields a list of "3"s, which routes to the address check.
            while (it.hasNext()) {
                String str = it.next().toString();
                for (int i = 0; i < mCategory.size(); i++) {
                    Map<String, Object> map = mCategory.get(i);
                    String s = (String) map.get(str);
                    mListId.add(s);
                }
            }
            // If any selected product has category 2, 3, 4 or 9, a delivery address must exist
            // before settling; otherwise settlement starts directly.
            if(mListId.contains("2")||mListId.contains("3")||mListId.contains("4")||mListId.contains("9")){
                hasDeliveryAddress();
            }else {
                carSettle();
            }
        }
    }

    /**
     * Refreshes the bottom bar from the running totals. Example: count 2 and allPrice 12.5 give
     * "结算(2)" and "12.50金种子". Finally the select-all box is set from isAllSelected rather than
     * from its own click state.
     */
    public void update(boolean isAllSelected, int count, double allPrice) {
        mBtnBuy.setText("结算(" + count + ")");
        //要保留两位小数，float保存两位小数
        String s = String.valueOf(allPrice);
        String save = saveTwo(s);
        mTvAllMoney.setText(save + "金种子");
        mCbSelectAll.setChecked(isAllSelected);
    }


    /**
     * Entry point used by the adapter's plus button to start the fly-to-cart animation from a
     * row's product image.
     */
    public void callBackImg(ImageView goodsImg) {
        addGoodsToCart(goodsImg);
    }

    //全选
    private void selectAll() {
        // Starts from the running totals so that the select branch only adds items that are not
        // yet counted.
        int count = goodBean.getAllcount();
        double price = goodBean.getAllmoney();
        // An unchecked box is taken as a request to select everything; update at the end sets the
        // box from goodBean.isAllSelect.
        if (!mCbSelectAll.isChecked()) {
            //勾选全选按钮
            //勾选全选选项
            goodBean.setAllSelect(true);
            for (int i = 0; i < goodBean.getShoppingCarList().size(); i++) {
                goodBean.getShoppingCarList().get(i).setIsselected(true);
                for (int j = 0; j < goodBean.getShoppingCarList().get(i).getProductList().size(); j++) {
                    // Only unselected items are added, so nothing is counted twice. Example:
                    // allcount 1 and allmoney 10.00 (one item, qty 2 at 5.00), plus unselected
                    // items of qty 1 at 3.00 and qty 4 at 2.00, give count 3 and price 21.00.
                    if (!goodBean.getShoppingCarList().get(i).getProductList().get(j).isselected()) {
                        //当商品为未选中状态时，才进入
                        count++;

                        // Both quantity and unit price pass through StringToString first, so each
                        // factor is rounded to two decimals (for example "3.456" becomes 3.46)
                        // before multiplying; a null or non-numeric value throws.
                        price += Double.parseDouble(StringToString(goodBean.getShoppingCarList().get(i).getProductList().get(j).getTotal())) * Double.parseDouble(StringToString(goodBean.getShoppingCarList().get(i).getProductList().get(j).getPrice()));
                        goodBean.getShoppingCarList().get(i).getProductList().get(j).setIsselected(true);
                    }
                }
            }


            //把所有商品的id加入已选集合
            for (int i = 0; i < goodBean.getShoppingCarList().size(); i++) {

                for (int j = 0; j < goodBean.getShoppingCarList().get(i).getProductList().size(); j++) {
                    String id = goodBean.getShoppingCarList().get(i).getProductList().get(j).getId();
                    list1.add(id);
                }

            }

        } else {
            //取消全选按钮
            //取消全选选项
            goodBean.setAllSelect(false);
            // Clears every group and product flag. Count and price are zeroed inside the loop, so
            // with no groups at all they keep their earlier values.
            for (int i = 0; i < goodBean.getShoppingCarList().size(); i++) {
                goodBean.getShoppingCarList().get(i).setIsselected(false);
                for (int j = 0; j < goodBean.getShoppingCarList().get(i).getProductList().size(); j++) {
                    goodBean.getShoppingCarList().get(i).getProductList().get(j).setIsselected(false);

                }
                count = 0;
                price = 0.00;
            }
            if (list1 != null) {
                list1.clear();
            }
        }
        // The recomputed totals are written back before update so that later click handlers
        // continue from them.
        goodBean.setAllmoney(price);
        goodBean.setAllcount(count);
        update(goodBean.isAllSelect(), count, price);
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws a 100×100 px copy of the tapped image in mRlCurve and moves it along a quadratic
     * Bezier to the cart icon over 500 ms at constant speed, then removes it.
     */
    private void addGoodsToCart(ImageView goodsImg) {
        final ImageView goods = new ImageView(this);
        goods.setImageDrawable(goodsImg.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        mRlCurve.addView(goods, params);
        //存放动画开始结束的坐标的数组
        int[] parentLocation = new int[2];
        // All three views are measured in window coordinates and then made relative to mRlCurve.
        // The copy sits at mRlCurve's top-left, so its translation equals its position in the
        // parent.
        mRlCurve.getLocationInWindow(parentLocation);
        int startLoc[] = new int[2];
        goodsImg.getLocationInWindow(startLoc);
        int endLoc[] = new int[2];
        mShoppingCartIv.getLocationInWindow(endLoc);
//开始掉落的商品的起始点：商品起始点-父布局起始点+该商品图片的一半
        float startX = startLoc[0] - parentLocation[0] + goodsImg.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] + goodsImg.getHeight() / 2;
//商品掉落后的终点坐标：购物车起始点-父布局起始点+购物车图片的1/5
        float toX = endLoc[0] - parentLocation[0] + mShoppingCartIv.getWidth() / 5;
        float toY = endLoc[1] - parentLocation[1];
//开始绘制贝塞尔曲线
        Path path = new Path();
//移动到起始点（贝塞尔曲线的起点）
        path.moveTo(startX, startY);
//使用二阶贝塞尔曲线：注意第一个起始坐标越大，贝塞尔曲线的横向距离就会越大
        path.quadTo((startX + toX) / 2, startY, toX, toY);
//mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
// 如果是true，path会形成一个闭环
        mPathMeasure = new PathMeasure(path, false);
//★★★属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(500);
// 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
// 当插值计算进行时，获取中间的每个值，
// 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
                float value = (Float) animation.getAnimatedValue();
// ★★★★★获取当前点坐标封装到mCurrentPosition
// boolean getPosTan(float distance, float[] pos, float[] tan) ：
// 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
// mCurrentPosition此时就是中间距离点的坐标值
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
// 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
// 开始执行动画
        valueAnimator.start();
//动画结束后的处理
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
// 动画结束后，将移动的图片从布局中移除
                mRlCurve.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    //保留两位小数，String转String
    private String StringToString(String data) {
        Double cny = Double.parseDouble(data);
        DecimalFormat df = new DecimalFormat("0.00");
        String CNY = df.format(cny);
        return CNY;
    }

    //    保留两位小数,String转String
    private String saveTwo(String data) {
        DecimalFormat format = new DecimalFormat("0.00");
        String result = format.format(new BigDecimal(data));
        return result;
    }

    /**
     * Clears the selection and resets the bottom bar, then reloads; the "0金种子" text has no
     * decimals until the next update call.
     */
    private void freshData() {
        if (list1 != null) {
            list1.clear();
        }
        mCbSelectAll.setChecked(false);
        mTvAllMoney.setText("0金种子");
        mBtnBuy.setText("结算(0)");
        initData();
    }

    //购物车结算跳转
    private void carSettle() {
        String str = null;
        if (list1 != null) {
            str = MathUtils.ListToString(list1);
        }
        final Map<String, String> map = new HashMap<>();
        map.put("idStr", str);
        map.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url("http://www.backend.example/app_shoppingCar/doShoppingCarSettlement2")
                .params(map)
                .build()
                .execute(new BaseCallback(context) {

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                            ShopCartBean shopCartBean = gson.fromJson(response, ShopCartBean.class);
                            ShopCartBean.BodyBean body = shopCartBean.getBody();
                            //进入确认订单界面
                            Intent intent = new Intent(context, ConfirmOrderForCarActivity.class);
                            Bundle bd = new Bundle();

                            bd.putSerializable("body", body);
                            intent.putExtras(bd);
                            startActivityForResult(intent, 1);
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair request 1 and result 3 clears the selected ids here; the flags and totals
        // are left unchanged.
        if (requestCode == 1 && resultCode == 3) {
            if (list1 != null) {
                list1.clear();
            }
        }
    }

    /**
     * 重启方法
     */
    @Override
    protected void onRestart() {
        // Each return to this screen drops the selection, resets the bottom bar and reloads the
        // cart, which replaces goodBean and the adapter.
        super.onRestart();
        if (list1 != null) {
            list1.clear();
        }
        mCbSelectAll.setChecked(false);
        mTvAllMoney.setText("0金种子");
        mBtnBuy.setText("结算(0)");
        initData();
    }

    /**
     * Only a confirm is acted on here: it deletes the given id string through the activity's
     * deleteShoppingCar and closes the dialog.
     */
    private void showDeleteDialog(final String id) {
        new CommomDialog(context, R.style.dialog, "确定要删除吗？", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    deleteShoppingCar(id);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }


    /**
     * Reads the shared goodBean directly: groups are ShoppingCarListBean items and children are
     * their product lists. Each clickable view carries a tag, "g,c" on child views and "g" on the
     * group box, that tells the shared listener which row was clicked.
     */
    private class ExpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private DoReadMyShoppingBean.BodyBean goodBean;
        private String userId;


        public ExpandableListAdapter(Context context, DoReadMyShoppingBean.BodyBean goodBean, String userId) {
            this.context = context;
            this.goodBean = goodBean;
            this.userId = userId;
        }

        @Override
        public int getGroupCount() {
            return goodBean.getShoppingCarList().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return goodBean.getShoppingCarList().get(groupPosition).getProductList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return goodBean.getShoppingCarList().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition);
        }

        /**
         * Ids are plain positions and hasStableIds is false, so they carry no identity across
         * reloads.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Standard holder reuse: a new view stores its GroupViewHolder as the tag, and a recycled
         * one reads it back.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, final View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            View view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_shopingcargroup, parent, false);
                groupViewHolder = new GroupViewHolder(view);
                view.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) view.getTag();
            }
            //判断有没有图片
            if (goodBean.getShoppingCarList().get(groupPosition).getProductCategoryPhoto() != null && !"".equals(goodBean.getShoppingCarList().get(groupPosition).getProductCategoryPhoto())) {
                Picasso.with(context).load(goodBean.getShoppingCarList().get(groupPosition).getProductCategoryPhoto()).into(groupViewHolder.ovalImg);

            }
            // The group box tag is just the position, with no comma, which is how the shared
            // listener recognizes a group click.
            groupViewHolder.cbGroupItem.setTag(groupPosition);
            groupViewHolder.cbGroupItem.setOnClickListener(listener);
            groupViewHolder.tvPosition.setText(goodBean.getShoppingCarList().get(groupPosition).getProductCategoryName());
            if (goodBean.getShoppingCarList().get(groupPosition).isselected()) {
                if (!groupViewHolder.cbGroupItem.isChecked()) {
                    groupViewHolder.cbGroupItem.setChecked(true);
                }
            } else {
                groupViewHolder.cbGroupItem.setChecked(false);
            }
            return view;
        }

        /**
         * Binds one product row. Every clickable subview gets the same "g,c" tag; the plus button
         * gets its own listener below, while the others share listener.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            final ChildViewHolder childViewHolder;
            View view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_shopingcarchild, parent, false);
                childViewHolder = new ChildViewHolder(view);
                view.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) view.getTag();
            }
            String tag = groupPosition + "," + childPosition;
            //加-点击事件
            childViewHolder.cbItem.setTag(tag);
            childViewHolder.tvReduce.setTag(tag);
            childViewHolder.tvAdd.setTag(tag);
            childViewHolder.ivDelete.setTag(tag);
            childViewHolder.roundImageView.setTag(tag);
            childViewHolder.llItem.setTag(tag);
            childViewHolder.cbItem.setOnClickListener(listener);
            childViewHolder.tvReduce.setOnClickListener(listener);
            childViewHolder.ivDelete.setOnClickListener(listener);
            childViewHolder.llItem.setOnClickListener(listener);
            // The product image is loaded on every bind from the subject picture's file path.
            Picasso.with(context).load(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getSubjectPic().getFilePath()).into(childViewHolder.roundImageView);
//+的点击事件的封装
            final ChildViewHolder finalHolder = childViewHolder;
            // Raises the row's quantity by one, unless the category is 1, 5 or 9, in which case
            // only a toast is shown. Example: total "2", price "4.50", selected, allmoney 9.00
            // give total "3" and allmoney 13.50, and "3" is sent to the server; if the row is not
            // selected, only the total and the server change.
            childViewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = v.getTag().toString();
                    int groupPosition1 = 0;
                    int childPosition1 = 0;
                    int count = goodBean.getAllcount();//已选商品数
                    if (tag.contains(",")) {
                        String[] split = tag.split(",");
                        groupPosition1 = Integer.parseInt(split[0]);
                        childPosition1 = Integer.parseInt(split[1]);
                    }
                    //加减判断当前商品
                    String price = goodBean.getShoppingCarList().get(groupPosition1).getProductList().get(childPosition1).getCategory();
                    if ("1".equals(price) || "5".equals(price)||"9".equals(price)) {
                        ToastUtil.showToast(context, "该商品数量不可修改");
                    } else {
                        // The fly-to-cart animation starts from this row's image before any data
                        // changes.
                        callBackImg(finalHolder.roundImageView);
                        addTotal = goodBean.getShoppingCarList().get(groupPosition1).getProductList().get(childPosition1).getTotal();
                        goodBean.getShoppingCarList().get(groupPosition1).getProductList().get(childPosition1).setTotal(addCount(addTotal));
                        double price1 = goodBean.getAllmoney();
                        if (goodBean.getShoppingCarList().get(groupPosition1).getProductList().get(childPosition1).isselected()) {
                            price1 += Double.parseDouble(StringToString(goodBean.getShoppingCarList().get(groupPosition1).getProductList().get(childPosition1).getPrice()));
                            update(goodBean.isAllSelect(), count, price1);
                        }
                        goodBean.setAllmoney(price1);
                        notifyDataSetChanged();
                        String id = goodBean.getShoppingCarList().get(groupPosition1).getProductList().get(childPosition1).getId();
                        // The sent total is worked out from the string read before incrementing,
                        // so it matches what addCount stored.
                        int addTotal_int = Integer.parseInt(addTotal);
                        int total1 = addTotal_int + 1;
                        addOrReduceCar(id, total1 + "");
                    }
                }
            });
            //先判断当前的checkbox是什么状态
            if (goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).isselected()) {
                childViewHolder.cbItem.setChecked(true);
            } else {
                childViewHolder.cbItem.setChecked(false);
            }
            String price = StringToString(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getPrice());
            String productName = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getProductName();
            String format = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getSpecifications();
            childViewHolder.tvPrice.setText(price + "金种子");
            childViewHolder.tvName.setText(productName);
            // A null specification is not equal to "", so it goes to the visible branch.
            if (!"".equals(format)) {
                childViewHolder.tvFormat.setVisibility(View.VISIBLE);
                childViewHolder.tvFormat.setText(format);
            } else {
                childViewHolder.tvFormat.setVisibility(View.GONE);
            }
            // The old watcher is removed before setText; otherwise a recycled row would write this
            // product's total into the previously bound product's bean.
            EditTextWatcher textWatcher = (EditTextWatcher) childViewHolder.etCount.getTag(KEY_DATA);
            if (textWatcher != null) {
                childViewHolder.etCount.removeTextChangedListener(textWatcher);
            }
            childViewHolder.etCount.setText(String.valueOf(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getTotal()));
            // The new watcher is bound to this row's bean and kept under the KEY_DATA tag so the
            // next bind can find and remove it.
            EditTextWatcher textWatcher1 = new EditTextWatcher(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition));
            childViewHolder.etCount.setTag(KEY_DATA, textWatcher1);
            childViewHolder.etCount.addTextChangedListener(textWatcher1);
            // Setting the text again after the watcher is attached sends the current total through
            // afterTextChanged, which writes the same value back into the bean.
            childViewHolder.etCount.setText(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getTotal());
            return view;
        }

        /**
         * One listener for all tagged child and group views. It starts from the running totals,
         * parses the position from the tag, and dispatches on the view id.
         */
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();
                int groupPosition = 0;
                int childPosition = 0;
                int totalCount = 0;
                int count = goodBean.getAllcount();
                goodBean.getTotal();
                double allPrice = goodBean.getAllmoney();
                if (tag.contains(",")) {
                    String[] split = tag.split(",");
                    groupPosition = Integer.parseInt(split[0]);
                    childPosition = Integer.parseInt(split[1]);
                } else {
                    // For a group tag, totalCount is the group's product count, which the group
                    // case needs; child clicks leave it 0.
                    groupPosition = Integer.parseInt(tag);
                    totalCount = goodBean.getShoppingCarList().get(groupPosition).getProductList().size();//当前组的总数量
                }
                switch (v.getId()) {
                    // isChecked is taken as the state before this click, so the bean gets its
                    // negation.
                    case R.id.cb_GroupItem://非子项的多选
                        SmoothCheckBox checkBox = (SmoothCheckBox) v;
                        //判断是否已经选中，然后取反
                        goodBean.getShoppingCarList().get(groupPosition).setIsselected(!checkBox.isChecked());
                        int count2 = 0;
                        if (!checkBox.isChecked()) {
                            //循环这一个组别的子项
                            for (int i = 0; i < totalCount; i++) {
                                boolean selected = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(i).isselected();
                                if (selected) {
                                    //选中状态的商品，不进入
                                    continue;
                                }
                                count++;
                                goodBean.getShoppingCarList().get(groupPosition).getProductList().get(i).setIsselected(!checkBox.isChecked());
                                String price = StringToString(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(i).getTotal());
                                double forprice = Double.parseDouble(price);
                                String s = StringToString(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(i).getPrice());
                                allPrice += Double.parseDouble(s) * forprice;
                            }
                        } else {
                            // A checked group box means every child is selected, because the
                            // cb_Item case only sets a group flag when all its children are
                            // selected; subtracting the whole group is therefore exact.
                            count -= totalCount;
                            for (int i = 0; i < totalCount; i++) {
                                goodBean.getShoppingCarList().get(groupPosition).getProductList().get(i).setIsselected(!checkBox.isChecked());
                                String price = StringToString(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(i).getTotal());
                                double forprice = Double.parseDouble(price);
                                String s = StringToString(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(i).getPrice());
                                allPrice -= Double.parseDouble(s) * forprice;
                            }
                        }
                        // The select-all flag is true only if every group flag is set; with no
                        // groups, 0 equals 0 and it becomes true.
                        for (int j = 0; j < goodBean.getShoppingCarList().size(); j++) {
                            if (goodBean.getShoppingCarList().get(j).isselected()) {
                                count2++;
                            }
                        }
                        if (count2 == goodBean.getShoppingCarList().size()) {
                            goodBean.setAllSelect(true);
                        } else {
                            goodBean.setAllSelect(false);
                        }

                        goodBean.setAllcount(count);
                        goodBean.setAllmoney(allPrice);
                        notifyDataSetChanged();
                        update(goodBean.isAllSelect(), count, allPrice);
                        // The group's ids are added to or removed from list1 to match the new
                        // flags.
                        if (!checkBox.isChecked()) {
                            for (DoReadMyShoppingBean.BodyBean.ShoppingCarListBean.ProductListBean xx : goodBean.getShoppingCarList().get(groupPosition).getProductList()) {
                                String s = xx.getId();
                                list1.add(s);
                            }
                        } else {
                            for (DoReadMyShoppingBean.BodyBean.ShoppingCarListBean.ProductListBean xx : goodBean.getShoppingCarList().get(groupPosition).getProductList()) {
                                String s = xx.getId();
                                list1.remove(s);
                            }
                        }
                        break;
                    // Toggles one product, then derives its group flag from the group's children
                    // and the select-all flag from the group flags, so the box states follow the
                    // product flags.
                    case R.id.cb_Item://子项的多选
                        SmoothCheckBox checkBox2 = (SmoothCheckBox) v;
                        int count1 = 0;
                        //判断是否已经选中，然后取反
                        goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).setIsselected(!checkBox2.isChecked());
                        for (int i = 0; i < goodBean.getShoppingCarList().get(groupPosition).getProductList().size(); i++) {
                            if (goodBean.getShoppingCarList().get(groupPosition).getProductList().get(i).isselected()) {
                                count1++;
                            }
                        }
                        if (count1 == goodBean.getShoppingCarList().get(groupPosition).getProductList().size()) {
                            goodBean.getShoppingCarList().get(groupPosition).setIsselected(true);
                        } else {
                            goodBean.getShoppingCarList().get(groupPosition).setIsselected(false);
                        }

                        int count3 = 0;
                        for (int i = 0; i < goodBean.getShoppingCarList().size(); i++) {
                            if (goodBean.getShoppingCarList().get(i).isselected()) {
                                count3++;
                            }
                        }
                        if (count3 == goodBean.getShoppingCarList().size()) {
                            goodBean.setAllSelect(true);
                        } else {
                            goodBean.setAllSelect(false);
                        }

                        // The running totals move by qty×price. Example: qty 3 at 2.00 adds or
                        // subtracts 6.00 and adds or subtracts 1 from the count.
                        if (!checkBox2.isChecked()) {
                            count++;
                            String price = StringToString(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getTotal());
                            double forprice1 = Double.parseDouble(price);
                            String s = StringToString(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getPrice());
                            allPrice += Double.parseDouble(s) * forprice1;
                        } else {
                            count--;
                            String price = StringToString(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getTotal());
                            double forprice1 = Double.parseDouble(price);
                            String s = StringToString(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getPrice());
                            allPrice -= Double.parseDouble(s) * forprice1;
                        }
                        goodBean.setAllcount(count);
                        goodBean.setAllmoney(allPrice);
                        notifyDataSetChanged();
                        update(goodBean.isAllSelect(), count, allPrice);
                        if (!checkBox2.isChecked()) {
                            String s = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getId();
                            list1.add(s);
                        } else {
                            String s = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getId();
                            list1.remove(s);
                        }
                        break;
                    case R.id.iv_Delete:
                        //删除子项，关联回当前项的id值
                        String id1 = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getId();
                        showDeleteDialog(id1);
                        break;
                    case R.id.tv_Reduce:
                        //加减判断当前商品
                        reduceTotal = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getTotal();
                        String price = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getCategory();
                        if ("1".equals(price) || "5".equals(price)||"9".equals(price)) {
                            ToastUtil.showToast(context, "该商品数量不可修改");
                        } else {
                            int integer = Integer.valueOf(reduceTotal);
                            // Quantities of 1 or less are left as they are: no local change and no
                            // request is sent. Example: "1" stays "1".
                            if (integer > 1) {
                                goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).setTotal(reduceCount(reduceTotal));
                                //判断是被选中的商品
                                if (goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).isselected()) {
                                    // Only a selected product changes the money shown, by exactly
                                    // one unit price.
                                    allPrice -= Double.parseDouble(StringToString(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getPrice()));
                                    update(goodBean.isAllSelect(), count, allPrice);
                                }
                                goodBean.setAllmoney(allPrice);
                                notifyDataSetChanged();
                                String id = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getId();
                                int count_int = Integer.parseInt(reduceTotal);
                                int total_int = count_int - 1;
                                addOrReduceCar(id, total_int + "");
                            }
                        }
                        break;
                    // Raises the quantity locally, without a server request, and adds the unit
                    // price when the product is selected.
                    case R.id.tv_Add:
                        //加减判断当前商品
                        String currentTotal = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getTotal();
                        String addCategory = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getCategory();
                        if ("1".equals(addCategory) || "5".equals(addCategory)||"9".equals(addCategory)) {
                            ToastUtil.showToast(context, "该商品数量不可修改");
                        } else {
                            goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).setTotal(addCount(currentTotal));
                            allPrice = goodBean.getAllmoney();
                            //判断是被选中的商品
                            if (goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).isselected()) {
                                allPrice += Double.parseDouble(StringToString(goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getPrice()));
                                update(goodBean.isAllSelect(), count, allPrice);
                            }
                            goodBean.setAllmoney(allPrice);
                            goodBean.setAllcount(count);
                            notifyDataSetChanged();
                        }
                        break;
                    // Opens a detail screen chosen by category, passing the product id under the
                    // extra name that screen reads; categories not listed here do nothing.
                    case R.id.ll_item://跳转到商品信息页
                        String productId = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getProductId();
                        final String category = goodBean.getShoppingCarList().get(groupPosition).getProductList().get(childPosition).getCategory();
                        switch (category){
                            case "1":
                                Intent intent2 = new Intent(context, ShopNewInfoActivity.class);
                                intent2.putExtra("category",category);
                                intent2.putExtra("productId",productId);
                                context.startActivity(intent2);break;
                            case "2":
                            case "3":
                            case "4":
                            case "9":
                                Intent intent3 = new Intent(context, ShopNewInfoCommodityActivity.class);
                                intent3.putExtra("category",category);
                                intent3.putExtra("productId",productId);
                                context.startActivity(intent3);break;
                            case "5":
                                Intent intent4=new Intent(context,NewCoursewareDetailActivity.class);
                                intent4.putExtra("productId",productId);
                                context.startActivity(intent4);break;
                            case "6":
                                Intent intent5=new Intent(context, TutorInfoActivity.class);
                                intent5.putExtra("id",productId);
                                context.startActivity(intent5);
                                break;
                            case "7":
                                Intent intent6=new Intent(context, TrainningDetailActivity.class);
                                intent6.putExtra("teacherReservationId",productId);
                                context.startActivity(intent6);
                                break;
                            case "16":
                                Intent intent = new Intent(context, ShopNewInfoCommodityActivity.class);
                                intent.putExtra("category",category);
                                intent.putExtra("productId",productId);
                                startActivity(intent);break;
                        }
                        break;
                }

            }
        };

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false keeps the list from treating child rows as selectable; row clicks
            // are handled through the ll_item listener instead.
            return false;
        }

        /**
         * Example: "4" gives "5"; non-numeric input throws NumberFormatException.
         */
        private String addCount(String addTotal) {
            Integer inte = Integer.valueOf(addTotal);
            inte = inte + 1;
            return inte + "";
        }

        /**
         * Never goes below 1 by itself: "3" gives "2" and "1" gives "1", while "0" stays "0".
         */
        private String reduceCount(String addTotal) {
            Integer integer = Integer.valueOf(addTotal);
            if (integer > 1) {
                integer = integer - 1;
            }
            return integer + "";
        }

        /**
         * Scratch fields holding the total read by the most recent reduce and plus clicks.
         */
        private String reduceTotal, addTotal;


        /**
         * Key for the watcher tag on etCount, kept separate from the plain tag that listener
         * reads.
         */
        protected static final int KEY_DATA = -978637;

        /**
         * Writes typed quantities into its bean. Blank or whitespace-only text leaves the previous
         * total; allmoney and the server are not updated from typing.
         */
        class EditTextWatcher implements TextWatcher {
            private DoReadMyShoppingBean.BodyBean.ShoppingCarListBean.ProductListBean Gooddetail;

            public EditTextWatcher(DoReadMyShoppingBean.BodyBean.ShoppingCarListBean.ProductListBean item) {
                this.Gooddetail = item;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    String str = s.toString().trim();
                    Gooddetail.setTotal(str);
                }
            }
        }

        //保留两位小数，String转String
        private String StringToString(String data) {
            Double cny = Double.parseDouble(data);
            DecimalFormat df = new DecimalFormat("0.00");
            String CNY = df.format(cny);
            return CNY;
        }

        /**
         * Deletes one product by id. On success the shared shopping list is cleared so the list
         * empties at once, then freshData reloads and resets the selection; on either outcome the
         * body string is shown.
         */
        private void deleteShoppingCar(String id) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("shoppingCarId", id);
            OkHttpUtils.post()
                    .url("http://www.backend.example/app_shoppingCar/doDelShoppingCar")
                    .params(map)
                    .build()
                    .execute(new BaseCallback(context) {
                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                            if (respCode.equals(baseBean.getHead().getRespCode())) {
                                String body = baseBean.getBody();
                                ToastUtil.showToast(context, body);
                                //删除数据，刷新数据源，重新创建适配器
                                //就是把goodBean中添加的数据删除
                                if (goodBean.getShoppingCarList() != null) {
                                    goodBean.getShoppingCarList().clear();
                                }
                                if(list1.contains(id)){
                                    list1.remove(id);
                                }
                                adapter.notifyDataSetChanged();
                                freshData();
                            } else {
                                String body = baseBean.getBody();
                                ToastUtil.showToast(context, body);
                            }
                        }
                    });
        }

        /**
         * Caches the row's views so that rebinding a recycled row avoids findViewById.
         */
        class ChildViewHolder {
            SmoothCheckBox cbItem;
            RoundImageView roundImageView;
            TextView tvName, tvFormat, tvPrice, tvReduce, tvAdd;
            EditText etCount;
            ImageView ivDelete;
            LinearLayout llItem;

            ChildViewHolder(View view) {
                cbItem = (SmoothCheckBox) view.findViewById(R.id.cb_Item);
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvFormat = (TextView) view.findViewById(R.id.tv_format);
                tvPrice = (TextView) view.findViewById(R.id.tv_Price);
                etCount = (EditText) view.findViewById(R.id.et_Count);
                tvReduce = (TextView) view.findViewById(R.id.tv_Reduce);
                tvAdd = (TextView) view.findViewById(R.id.tv_Add);
                ivDelete = (ImageView) view.findViewById(R.id.iv_Delete);
                roundImageView = (RoundImageView) view.findViewById(R.id.riv_icon);
                llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            }
        }

        /**
         * Caches the group row's checkbox, name and photo.
         */
        class GroupViewHolder {
            SmoothCheckBox cbGroupItem;
            TextView tvPosition;
            OvalCornerImageView ovalImg;

            GroupViewHolder(View view) {
                cbGroupItem = (SmoothCheckBox) view.findViewById(R.id.cb_GroupItem);
                tvPosition = (TextView) view.findViewById(R.id.tv_Position);
                ovalImg = (OvalCornerImageView) view.findViewById(R.id.oval_img);
            }
        }

        /**
         * Sends the new total for one product. The local total and allmoney were already changed
         * before this call, and this callback leaves them as they are; only a head code other than
         * "0000000" shows respContent.
         */
        private void addOrReduceCar(String shoppingCarId, String total) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("shoppingCarId", shoppingCarId);
            map.put("total", total);
            OkHttpUtils.post()
                    .url("http://www.backend.example/app_shoppingCar/doEditShoppingCarTotal")
                    .params(map)
                    .build()
                    .execute(new BaseCallback(context) {
                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                            if (!"0000000".equals(baseBean.getHead().getRespCode())) {
                                String body = baseBean.getHead().getRespContent();
                                ToastUtil.showToast(context, body);
                            }
                        }
                    });
        }


        /**
         * Same confirm flow as the activity's dialog, but it calls the adapter's
         * deleteShoppingCar, which empties the list before reloading.
         */
        private void showDeleteDialog(String str) {
            final String id = str;
            new CommomDialog(context, R.style.dialog, "确定要删除吗？", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        deleteShoppingCar(id);
                        dialog.dismiss();
                    }
                }
            }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
        }
    }


    /**
     * Deletes by the given string, which may be one id or the joined selection from allDelete.
     * Success shows the body and calls freshData; a JSONException is only logged.
     */
    private void deleteShoppingCar(String str) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());

        map.put("shoppingCarId", str);
        OkHttpUtils.post()
                .url("http://www.backend.example/app_shoppingCar/doDelShoppingCar")
                .params(map)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject object = jsonObject.getJSONObject("head");
                            if (object.getString("respCode").equals(respCode)) {
                                String body = jsonObject.getString("body");
                                ToastUtil.showToast(context, body);
                                freshData();
                            } else {
                                String respContent = object.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks whether the user has a delivery address. Body "0" opens AddDeliveryAddressActivity
     * without settling, "1" goes on to carSettle, and any other body does nothing.
     */
    private void hasDeliveryAddress() {
        Map<String,String> mp=new HashMap<>();
        mp.put("userId",getUserId_2());
        OkHttpUtils.get()
                .params(mp)
                .url("http://www.backend.example/app_shoppingaddress/isHaveShoopingaddress")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject= new JSONObject(response);
                            JSONObject object=jsonObject.getJSONObject("head");
                            if(object.getString("respCode").equals(respCode)){
                                String body=jsonObject.getString("body");
                                if("0".equals(body)){
                                    ToastUtil.showToast(context,"还没添加收货地址，请先添加收货地址");
                                    Intent intent=new Intent(context,AddDeliveryAddressActivity.class);
                                    startActivity(intent);
                                }else if("1".equals(body)){
                                    //已有收货地址，进行结算
                                    carSettle();
                                }
                            }else{
                                ToastUtil.showToast(context,object.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}

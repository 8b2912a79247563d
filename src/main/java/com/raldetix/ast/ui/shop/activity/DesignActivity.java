/*
 * Shows a paged grid of shop products for the category passed in by the launching intent, with a
 * drop-down menu for category filter and sort order, a search dialog, and pull-to-refresh in both
 * directions. onCreate reads the intent extras, builds the adapter, starts the request for menu
 * options (doReadSearchAndSort2), wires the grid listeners and loads page one from
 * doReadProductMail2. The query comes from shared fields (bigCategory, smallCategory, orderSort,
 * keywordString, plus the inherited pageNo), and every loaded page is appended to beanList, which
 * the adapter reads by position. Each filter, sort, search or refresh change clears beanList and
 * resets pageNo to 1 before requesting again. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy finishes the screen.
 */
package com.raldetix.ast.ui.shop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.qlh.dropdownmenu.DropDownMenu;
import com.qlh.dropdownmenu.view.MultiMenusView;
import com.qlh.dropdownmenu.view.SingleMenuView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.DesignBean;
import com.raldetix.ast.ui.shop.bean.DesignClassBean;
import com.raldetix.ast.ui.study.activity.NewCoursewareDetailActivity;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Broadcast action that closes this screen: the one PaySuccessActivity sends once an order is
 * paid. The receiver matches the action string exactly.
 */
public class DesignActivity extends BaseActivity implements IOnSearchClickListener {
    public static final String FINISH_DESIGN_ACTIVITY = "receiver_action_finish_DesingnActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pgv_design)
    PullToRefreshGridView pgvDesign;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private MyBaseAdapter adapter;
    private FinishActivityRecevier mRecevier;

    /**
     * Holds every page loaded so far, and adapter positions index straight into it. It must be
     * cleared whenever pageNo goes back to 1, or old items would stay in front of the new query's
     * results.
     */
    private List<DesignBean.BodyBean.ProductsBean> beanList = new ArrayList<>();
    /**
     * keywordString stays null until a search is made; once it is set, even to "", later
     * refreshes, paging and filter changes send a keyword parameter. number is only scratch space
     * for the row being bound.
     */
    private String category, number, keywordString;
    /**
     * Replaced in getIntentData by the "isPlatform" extra, so it becomes null when the launcher
     * did not supply one.
     */
    private String isPlatform = "";
    /**
     * Index into the server's sortList of the last chosen sort; the starting value is never read
     * before a selection replaces it.
     */
    private int sortPos = 5;
    private DesignClassBean designClassBean;
    private String bigCategory = "";
    private String smallCategory = "";
    private MultiMenusView multiMenusView;
    private SingleMenuView singleMenuView;
    private String[] headers;
    /**
     * Sent as "0" until the user picks a sort, then replaced by the chosen sortList entry's value.
     */
    private String orderSort = "0";
    /**
     * Number of products in the most recent response only, not the total. Pull-up paging uses it
     * to decide whether another page is likely.
     */
    private int size = 0;
    private View contentView;
    /**
     * Order must match headers: index 0 is the category menu and index 1 is the sort menu.
     */
    private List<View> popupViews = new ArrayList<>();
    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before getIntentData, which writes into tvTitle. initadapter
        // must run before initData, whose callback calls adapter.notifyDataSetChanged. initClass
        // returns at once, and its menus appear later in the callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design);
        ButterKnife.bind(this);
        getIntentData();
        initadapter();
        initClass();
        addListener();

        // First load: false re-attaches the adapter to the grid, and true lets an empty first page
        // show tvEmpty.
        initData(false, false, isPlatform, true);
        searchFragment = SearchFragment.newInstance();
        searchFragment.setOnSearchClickListener(this);
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (beanList != null) {
            beanList.clear();
        }
        // Pairs with registerFinishReciver in onCreate; Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered.
        unregisterReceiver(mRecevier);
    }

    private void registerFinishReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DesignActivity.FINISH_DESIGN_ACTIVITY);
        registerReceiver(mRecevier, intentFilter);
    }

    /**
     * 获取分类列表
     */
    private void initClass() {
        // The menus are built only when this request succeeds. On failure the server message is
        // toasted and no filter or sort menu is ever created or wired.
        HashMap<String, String> mp = new HashMap<>();
        mp.put("category", category);
        // The user id is added only when it is neither null nor empty.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            mp.put("userId", getUserId_2());
        }
        if (isPlatform != null) {
            mp.put("isPlatformIssue", isPlatform);
        }
        OkHttpUtils.get().params(mp)
                .url("https://www.shop-service.example/app_product/doReadSearchAndSort2")

                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                // initMenu must run before initListener, because initListener attaches to the two
                // menu views that initMenu creates.
                if (respCode.equals(bean.getHead().getRespCode()) && isBean(bean.getBody())) {
                    designClassBean = new Gson().fromJson(response, DesignClassBean.class);
                    initMenu();
                    initListener();
                } else {
                    ToastUtil.showToast(DesignActivity.this.context, bean.getHead().getRespContent());
                }

            }


        });

    }

    private void initMenu() {
        // Flattens the server options into the arrays the menu views take. Example: big categories
        // A with small [a1, a2] and B with [b1] give levelOneMenu {A, B} and array {{a1, a2},
        // {b1}}. Indices stay aligned with getBigCategorys() and getSortList(), which lets
        // initListener map a picked position back to its id or value.
        List<DesignClassBean.BodyBean.SortListBean> sortList = designClassBean.getBody().getSortList();
        List<DesignClassBean.BodyBean.BigCategorysBean> bigCategorys = designClassBean.getBody().getBigCategorys();

        ArrayList<String> stringArrayList = new ArrayList<>();
        String name;
        for (int i = 0; i < sortList.size(); i++) {
            name = sortList.get(i).getName();
            stringArrayList.add(name);

        }

        ArrayList<String> stringArrayList2 = new ArrayList<>();
        String[][] array = new String[bigCategorys.size()][];
        for (int i = 0; i < bigCategorys.size(); i++) {
            name = bigCategorys.get(i).getName();
            stringArrayList2.add(name);
            ArrayList<String> stringArrayList3 = new ArrayList<>();
            List<DesignClassBean.BodyBean.BigCategorysBean.SmallCategorysBean> smallCategorys = bigCategorys.get(i).getSmallCategorys();
            for (int j = 0; j < smallCategorys.size(); j++) {
                String smallname = smallCategorys.get(j).getName();
                stringArrayList3.add(smallname);
            }
            array[i] = stringArrayList3.toArray(new String[stringArrayList3.size()]);
        }

        String[] levelOneMenu = stringArrayList2.toArray(new String[stringArrayList2.size()]);
        // Tab order matches popupViews: "分类" opens the category menu and "综合排序" opens the sort
        // menu.
        headers = new String[]{"分类", "综合排序"};

        String[] addressArrays = stringArrayList.toArray(new String[stringArrayList.size()]);
        multiMenusView = new MultiMenusView(this, levelOneMenu, array);
        popupViews.add(multiMenusView);
        singleMenuView = new SingleMenuView(this, addressArrays);
        popupViews.add(singleMenuView);

        // Inflated without a parent and handed to DropDownMenu as its content area.
        contentView = LayoutInflater.from(this).inflate(R.layout.content_view, null);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }

    /**
     * type true keeps the grid's current adapter, and false attaches it again. isSearch adds
     * keywordString as "keyword". The isPlatform parameter shadows the field. visible toggles the
     * grid and tvEmpty by this response's count. Results are always appended, so callers must
     * clear beanList first for a fresh query.
     */
    private void initData(final boolean type, boolean isSearch, String isPlatform, final boolean visible) {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("category", category);
        mp.put("orderSort", orderSort);
        // pageNo and limit are inherited from BaseActivity.
        mp.put("pageNo", pageNo + "");
        mp.put("pageSize", limit + "");
        mp.put("bigCategory", bigCategory);
        mp.put("smallCategory", smallCategory);
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            mp.put("userId", getUserId_2());
        }
        // The platform flag is sent only for category "5".
        if ("5".equals(category)) {
            mp.put("isPlatform", isPlatform);
        }
        if (isSearch) {
            mp.put("keyword", keywordString);
        }
        OkHttpUtils.get().params(mp)
                .url("https://www.shop-service.example/app_product/doReadProductMail2")

                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                if (respCode.equals(bean.getHead().getRespCode())) {


                    DesignBean b = new Gson().fromJson(response, DesignBean.class);
                    List<DesignBean.BodyBean.ProductsBean> products = b.getBody().getProducts();
                    // Kept for onPullUpToRefresh, which treats fewer than 10 results as the last
                    // page.
                    size = products.size();
                    beanList.addAll(products);
                    // MyBaseAdapter is given its item count explicitly, so every change to
                    // beanList needs this call with the new size.
                    adapter.notifyDataSetChanged(beanList.size());
                    if (!type) {
                        pgvDesign.setAdapter(adapter);
                    }

                    if (visible) {
                        if (size == 0) {
                            pgvDesign.setVisibility(View.GONE);
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            pgvDesign.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                        }
                    }

                } else {
                    ToastUtil.showToast(DesignActivity.this.context, bean.getHead().getRespContent());
                }

            }


        });

    }

    private void addListener() {
        // BOTH enables pull-down (reload) and pull-up (next page).
        pgvDesign.setMode(PullToRefreshBase.Mode.BOTH);
        pgvDesign.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<GridView> refreshView) {
                // The spinner is closed after a fixed 1 s, whether or not the request has
                // finished.
                pgvDesign.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pgvDesign.onRefreshComplete();
                    }
                }, 1000);

                //设置第几页为当前页
                pageNo = 1;
                if (beanList != null) {
                    beanList.clear();
                }
                adapter.notifyDataSetChanged(getListSize(beanList));
                // Reloads page 1 with the current filters, keeping any keyword. false for visible
                // means tvEmpty is not toggled by this load.
                initData(true, keywordString != null, isPlatform, false);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<GridView> refreshView) {
                pgvDesign.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pgvDesign.onRefreshComplete();
                    }
                }, 1000);

                // Example: if the last response held 7 products, this shows the toast and leaves
                // pageNo alone. If it held exactly 10, pageNo goes up, and an empty next page sets
                // size to 0, so the next pull-up shows the toast.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    // The next page of a search keeps its keyword.
                    initData(true, keywordString != null, isPlatform, false);
                }
            }
        });
        pgvDesign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping an item with no category does nothing.
                if (beanList.get(i).getCategory() == null) {
                } else {
                    String category = beanList.get(i).getCategory();
                    // Category "1" opens ShopNewInfoActivity, "5" opens
                    // NewCoursewareDetailActivity, and "16" or any other value opens
                    // ShopNewInfoCommodityActivity. Each one receives the category and the product
                    // id.
                    if ("1".equals(category)) {
                        Intent intent = new Intent(context, ShopNewInfoActivity.class);
                        intent.putExtra("category", category);
                        intent.putExtra("productId", beanList.get(i).getId());
                        startActivity(intent);
                    } else if ("16".equals(category)) {
                        Intent intent = new Intent(context, ShopNewInfoCommodityActivity.class);
                        intent.putExtra("category", category);
                        intent.putExtra("productId", beanList.get(i).getId());
                        startActivity(intent);
                    } else if ("5".equals(category)){
                        Intent intent = new Intent(context, NewCoursewareDetailActivity.class);
                        intent.putExtra("category", category);
                        intent.putExtra("productId", beanList.get(i).getId());
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, ShopNewInfoCommodityActivity.class);
                        intent.putExtra("category", category);
                        intent.putExtra("productId", beanList.get(i).getId());
                        startActivity(intent);
                    }

                }
            }
        });
    }


    private void getIntentData() {
        // category from here is sent with both requests, and isPlatform may be null when the extra
        // is absent.
        String title = getIntent().getStringExtra("title");
        category = getIntent().getStringExtra("category");
        isPlatform = getIntent().getStringExtra("isPlatform");
        tvTitle.setText(title);


    }


    private void initadapter() {
        // Starts with a count of 0 from the empty list. The count changes only through
        // notifyDataSetChanged(count).
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(beanList)) {


            @Override
            public void onHolder(ViewHolder holder, int position) {
                if (beanList != null || beanList.size() > 0) {
                    DesignBean.BodyBean.ProductsBean productsBean = beanList.get(position);
                    holder.tvDesignTitle.setText(productsBean.getName());
                    Glide.with(context).load(productsBean.getSubjectPicPath()).into(holder.ivDesign);
                    String price = productsBean.getPrice();
                    String priceSection = "";
                    if (productsBean.getPriceSection() != null) {
                        priceSection = productsBean.getPriceSection();
                    }
                    // Defaults to "" because switching on a null String throws
                    // NullPointerException.
                    String category = "";
                    if (beanList.get(position).getCategory() != null) {
                        category = beanList.get(position).getCategory();
                    }

                    switch (category) {
                        case "2":
                        case "3":
                        case "4":
                        case "9":
                            holder.tvDesignPrice.setText(priceSection);
                            break;
                        default:
                            holder.tvDesignPrice.setText(MathUtils.toDoubleforString(price));
                            break;
                    }
                    number = productsBean.getSalesVolume();
                    // An empty sales volume shows as "0人已付款".
                    if ("".equals(number)) {
                        holder.tvDesignOrder.setText(String.format("%d人已付款", 0));
                    } else {
                        holder.tvDesignOrder.setText(String.format("%s人已付款", number));
                    }


                }
            }


            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_design));


            }
        };
        // Attached at once, so the grid has an adapter before the first response arrives.
        pgvDesign.setAdapter(adapter);
    }

    @Override
    public void OnSearchClick(String keyword) {
        if (beanList != null) {
            beanList.clear();
        }
        // Stored trimmed, so later refreshes, paging and menu changes keep filtering by it.
        // keyword.trim() requires a non-null keyword.
        keywordString = keyword.trim();
        pageNo = 1;
        adapter.notifyDataSetChanged(beanList.size());
        // true for visible makes tvEmpty appear when nothing matches.
        initData(false, true, isPlatform, true);
    }

    @OnClick({R.id.ll_back, R.id.tv_empty, R.id.rl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_empty:
                // Tapping the empty text resets the keyword to "" and reloads page 1 with an empty
                // keyword and the current menu filters.
                pageNo = 1;
                if (beanList != null) {
                    beanList.clear();
                }
                keywordString = "";
                assert beanList != null;
                adapter.notifyDataSetChanged(beanList.size());
                initData(false,true,isPlatform,true);
                break;
            case R.id.rl_search:
                // The dialog reports the entered keyword back through OnSearchClick.
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
                break;
        }
    }

    private void initListener() {
        // pos2 selects the big category and pos1 the small category inside it. With the example in
        // initMenu, picking b1 sets bigCategory to B's id and smallCategory to b1's id.
        multiMenusView.setOnSelectListener(new MultiMenusView.OnSelectListener() {
            @Override
            public void getValue(String showText, int pos1, int pos2) {
                mDropDownMenu.setTabText(showText);
                bigCategory = designClassBean.getBody().getBigCategorys().get(pos2).getId();
                smallCategory = designClassBean.getBody().getBigCategorys().get(pos2).getSmallCategorys().get(pos1).getId();
                pageNo = 1;
                if (beanList != null) {
                    beanList.clear();
                }
                adapter.notifyDataSetChanged(getListSize(beanList));
                // The list is cleared above, so the reloaded page replaces the old results instead
                // of adding to them.
                initData(true, keywordString != null, isPlatform, true);
                mDropDownMenu.closeMenu();
            }
        });

        singleMenuView.setOnSelectListener(new SingleMenuView.OnSelectListener() {
            @Override
            public void getValue(int distance, String showText) {
                mDropDownMenu.setTabText(showText);
                // The single menu was built from sortList names in order, so distance indexes
                // straight into getSortList().
                sortPos = distance;
                orderSort = designClassBean.getBody().getSortList().get(sortPos).getValue();
                if (beanList != null) {
                    beanList.clear();
                }
                pageNo = 1;
                adapter.notifyDataSetChanged(getListSize(beanList));
                initData(false, keywordString != null, isPlatform, true);
                mDropDownMenu.closeMenu();
            }
        });
    }


    /**
     * Looks up the four row views once for each inflated item_design view, and createView hands
     * back that same root view.
     */
    public class ViewHolder extends BaseViewHolder {
        public View rootView;
        private ImageView ivDesign;
        private TextView tvDesignTitle;
        private TextView tvDesignPrice;
        private TextView tvDesignOrder;

        public ViewHolder(final View rootView) {

            this.rootView = rootView;
            this.ivDesign = (ImageView) rootView
                    .findViewById(R.id.iv_design);
            this.tvDesignTitle = (TextView) rootView
                    .findViewById(R.id.tv_design_title);
            this.tvDesignPrice = (TextView) rootView
                    .findViewById(R.id.tv_design_price);
            this.tvDesignOrder = (TextView) rootView
                    .findViewById(R.id.tv_design_order);

        }


        @Override
        public View createView() {
            return rootView;
        }


    }

    /**
     * 结束当前页面的广播接收者
     */
    private class FinishActivityRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the registered filter lists only this
            // action.
            if (FINISH_DESIGN_ACTIVITY.equals(intent.getAction())) {
                finish();
            }
        }
    }
}

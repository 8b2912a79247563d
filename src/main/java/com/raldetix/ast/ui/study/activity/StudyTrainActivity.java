/*
 * Shows a paged, filterable grid of offline training listings, fetched by POST and appended into
 * the shared list that the grid adapter renders. Filters come from three sources: a region picked
 * in a separate screen, a two-step category chosen from two drop-down popups, and a sort order
 * from a third popup. Any of these, or a keyword from the search fragment, resets pageNo to 1 and
 * calls getData. getData sends every current filter value on each request. Pull-down reloads page
 * 1 and pull-up asks for the next page, both repeating the last request's search mode.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.my.activity.address.AddrSelectedActivity;
import com.raldetix.ast.ui.study.bean.ReservationBean;
import com.raldetix.ast.ui.study.bean.TrainListBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.SFPopupWindow;
import com.raldetix.ast.utils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//线下培训
public class StudyTrainActivity extends BaseActivity implements IOnSearchClickListener {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_order_area)
    TextView tvOrderArea;
    @BindView(R.id.ll_order_area)
    LinearLayout llOrderArea;
    @BindView(R.id.tv_order_class)
    TextView tvOrderClass;
    @BindView(R.id.ll_order_class)
    LinearLayout llOrderClass;
    @BindView(R.id.tv_order_sort)
    TextView tvOrderSort;
    @BindView(R.id.ll_order_sort)
    LinearLayout llOrderSort;
    @BindView(R.id.pgv_train)
    PullToRefreshGridView pgvTrain;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * The adapter is given an item count rather than the list itself, so every change to list is
     * followed by notifyDataSetChanged(getListSize(list)) to keep that count in step.
     */
    private MyBaseAdapter adapter;
    private SearchFragment searchFragment;

    /**
     * Rows from every page loaded so far, in request order; the grid binds and clicks by index
     * into this list.
     */
    List<TrainListBean.BodyBean.RowsBean> list = new ArrayList<>();
    /**
     * Set only by OnSearchClick and sent as the keyword only when getData is called with isSearch
     * true.
     */
    private String keywordString;
    /**
     * Empty until a region result arrives; the empty strings are still sent as parameters, and a
     * non-empty id is passed back to the region picker when it is reopened.
     */
    private String provinceId = "", cityId = "", areaId = "";
    private String province = "", city = "", area = "";
    private SFPopupWindow popupWindow1;
    private SFPopupWindow popupWindow2;
    private SFPopupWindow popupWindow3;
    /**
     * Top-level categories filled once by getOneLevel; the popup1 adapter is built over this same
     * list object.
     */
    List<ReservationBean.BodyBean.RowsBean> onelevellist = new ArrayList<>();
    /**
     * Child categories of the last top-level pick; getTwoLevel replaces its contents on every
     * response.
     */
    List<ReservationBean.BodyBean.RowsBean> twolevellist = new ArrayList<>();
    /**
     * Sort code sent to the server; the popup3 handler maps the five labels to "1" through "5" in
     * list order.
     */
    private String orderSort = "";
    /**
     * Sent as bigCategory; set when a first-level row is tapped, before its children are loaded.
     */
    private String IdforOneLevel = "";
    /**
     * Sent as smallCategory; set only when a second-level row is tapped.
     */
    private String IdfortwoLevel = "";
    /**
     * Row count of the most recent page; a pull-up loads another page only when this is at least
     * 10.
     */
    private int size = 0;
    /**
     * Records whether the last getData call was a search, so pull refreshes repeat the same mode
     * and keep the keyword.
     */
    private boolean isSearchList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_train);
        ButterKnife.bind(this);
        initView();
        getOneLevel();
        addListener();
        getData(false);
        popup1();
        popup2();
        popup3();
        searchFragment = SearchFragment.newInstance();
        searchFragment.setOnSearchClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Empties the row and category lists when the screen is destroyed.
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
        if (onelevellist != null) {
            onelevellist.clear();
        }
        if (twolevellist != null) {
            twolevellist.clear();
        }
    }

    /**
     * Builds the first-level category drop-down. A tap stores the category id, empties the grid
     * and loads that category's children; getTwoLevel then opens the second popup itself.
     */
    private void popup1() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list, null);
        popupWindow1 = new SFPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow1.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0000000000);
        popupWindow1.setBackgroundDrawable(dw);
        ListView lv1 = view.findViewById(R.id.lv1);
        lv1.setDividerHeight(0);
        lv1.setDivider(null);
        // The lv view in the popup layout acts as a dismiss area: tapping it closes the popup
        // without changing any filter.
        View viewById = view.findViewById(R.id.lv);
        lv1.setAdapter(new CommonAdapter<ReservationBean.BodyBean.RowsBean>(context, onelevellist, R.layout.item_text) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, ReservationBean.BodyBean.RowsBean rowsBean) {
                TextView tv1 = holder.getView(R.id.tv_text);
                tv1.setText(rowsBean.getName());
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first-level id changes here; the second-level id keeps its old value
                // until a child row is chosen.
                IdforOneLevel = onelevellist.get(position).getId();//一级分类id
                if (popupWindow1.isShowing()) {
                    popupWindow1.dismiss();
                }
                if (list != null) {
                    list.clear();
                }
                adapter.notifyDataSetChanged(getListSize(list));
                // The second popup is not shown here but in getTwoLevel's response handler, once
                // the child list has arrived.
                getTwoLevel(IdforOneLevel);
            }
        });
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow1.isShowing()) {
                    popupWindow1.dismiss();
                }
            }
        });
    }

    /**
     * Builds the second-level category drop-down over twolevellist. Picking a row sets
     * smallCategory, shows the row's name on the category tab and reloads from page 1.
     */
    private void popup2() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list, null);
        popupWindow2 = new SFPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0000000000);
        popupWindow2.setBackgroundDrawable(dw);
        ListView lv1 = view.findViewById(R.id.lv1);
        lv1.setDividerHeight(0);
        lv1.setDivider(null);
        View viewById = view.findViewById(R.id.lv);
        lv1.setAdapter(new CommonAdapter<ReservationBean.BodyBean.RowsBean>(context, twolevellist, R.layout.item_text) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, ReservationBean.BodyBean.RowsBean rowsBean) {
                TextView tv1 = holder.getView(R.id.tv_text);
                tv1.setText(rowsBean.getName());
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IdfortwoLevel = twolevellist.get(position).getId();//二级分类id
                String name = twolevellist.get(position).getName();
                tvOrderClass.setText(name);
                // Paging restarts at 1 so the new category's results begin from their first page.
                pageNo = 1;
                adapter.notifyDataSetChanged(getListSize(list));
                getData(false);
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                }
            }
        });
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                }
            }
        });
    }

    /**
     * Builds the sort drop-down from five fixed labels. A pick turns the label into a sort code
     * and reloads from page 1.
     */
    private void popup3() {
        final List<String> listdata = new ArrayList<>();
        listdata.add("最新");
        listdata.add("人气");
        listdata.add("销量");
        listdata.add("价格从低到高");
        listdata.add("价格从高到低");
        View view = LayoutInflater.from(context).inflate(R.layout.item_list, null);
        popupWindow3 = new SFPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow3.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0000000000);
        popupWindow3.setBackgroundDrawable(dw);
        ListView lv1 = view.findViewById(R.id.lv1);
        lv1.setDividerHeight(0);
        lv1.setDivider(null);
        View viewById = view.findViewById(R.id.lv);
        lv1.setAdapter(new CommonAdapter<String>(context, listdata, R.layout.item_text) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, String s) {
                TextView tv1 = holder.getView(R.id.tv_text);
                tv1.setText(s);
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = listdata.get(position);//排序方式
                // The code follows the label's position in listdata. For example, the fourth label
                // gives "4" and the fifth gives "5"; if the two lists drift apart, the wrong code
                // is sent.
                switch (s) {
                    case "最新":
                        orderSort = "1";
                        break;
                    case "人气":
                        orderSort = "2";
                        break;
                    case "销量":
                        orderSort = "3";
                        break;
                    case "价格从低到高":
                        orderSort = "4";
                        break;
                    case "价格从高到低":
                        orderSort = "5";
                        break;
                }
                tvOrderSort.setText(s);
                pageNo = 1;
                // The rows are cleared before the reload, so the new page replaces the old results
                // instead of being appended to them.
                if (list != null) {
                    list.clear();
                }
                if (popupWindow3.isShowing()) {
                    popupWindow3.dismiss();
                }
                getData(false);
            }
        });
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow3.isShowing()) {
                    popupWindow3.dismiss();
                }
            }
        });
    }


    /**
     * Sets the title and creates the grid adapter. Each cell loads the main image with Glide,
     * shows the teacher name, the price as formatted by MathUtils and the sales volume inside a
     * paid-count phrase.
     */
    private void initView() {
        tvTitle.setText("线下培训");
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                TrainListBean.BodyBean.RowsBean bean = list.get(position);
                Glide.with(context).load(bean.getMainImgUrl()).into(holder.ivDesign);
                holder.tvDesignTitle.setText(bean.getTeacherName());
                holder.tvDesignPrice.setText(MathUtils.toDoubleforString(bean.getPrice()));
                holder.tvDesignOrder.setText(String.format("%s人已付款", bean.getSalesVolume()));
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_design));
            }
        };
        pgvTrain.setAdapter(adapter);
    }

    /**
     * Wires up both pull directions and item taps on the grid.
     */
    private void addListener() {
        pgvTrain.setMode(PullToRefreshBase.Mode.BOTH);
        pgvTrain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // onRefreshComplete is posted 1000 ms later no matter how the request goes, so the
                // spinner never waits for the network.
                pgvTrain.postDelayed(new Runnable() {//模拟刷新动画
                    @Override
                    public void run() {
                        pgvTrain.onRefreshComplete();
                    }
                }, 1000);
                // Pull-down resets to page 1 and clears the rows, then repeats the last request
                // mode. A search therefore stays a search with the same keyword.
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                adapter.notifyDataSetChanged(getListSize(list));
                getData(isSearchList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                pgvTrain.postDelayed(new Runnable() {//模拟刷新动画
                    @Override
                    public void run() {
                        pgvTrain.onRefreshComplete();
                    }
                }, 1000);
                // Treats a short last page as the end of the results. If the last response had 7
                // rows, this only shows a toast; if it had 10, pageNo goes from 1 to 2 and the
                // next page is requested.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getData(isSearchList);
                }
            }
        });
        pgvTrain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, TrainningDetailActivity.class);
                // The id of the tapped row is passed on as teacherReservationId for the detail
                // screen.
                String teacherReservationId = list.get(position).getId();
                intent.putExtra("teacherReservationId", teacherReservationId);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.rl_search, R.id.ll_order_area, R.id.ll_order_class, R.id.ll_order_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_search:
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
                break;
            // Opens the region picker with request code 11, forwarding only the ids that are
            // already set. The result is handled in onActivityResult.
            case R.id.ll_order_area://地区
                Intent it = new Intent(context, AddrSelectedActivity.class);
                if (!TextUtils.isEmpty(provinceId)) {
                    it.putExtra("provinceId", provinceId);
                }
                if (!TextUtils.isEmpty(cityId)) {
                    it.putExtra("cityId", cityId);
                }
                if (!TextUtils.isEmpty(areaId)) {
                    it.putExtra("areaId", areaId);
                }
                startActivityForResult(it, 11);
                break;
            case R.id.ll_order_class://分类
                // Only the first-level popup opens from the tab; the second one is opened after
                // the child categories load.
                popupWindow1.showAsDropDown(llOrderClass);
                break;
            case R.id.ll_order_sort://排序
                // The grid is emptied and the sort tab highlighted red, with the other two tabs
                // greyed, before the sort popup is shown.
                if (list != null) {
                    list.clear();
                }
                adapter.notifyDataSetChanged(getListSize(list));
                tvOrderArea.setTextColor(getResources().getColor(R.color.txt_grey2));
                tvOrderClass.setTextColor(getResources().getColor(R.color.txt_grey2));
                tvOrderSort.setTextColor(getResources().getColor(R.color.txt_red2));
                popupWindow3.showAsDropDown(llOrderSort);
                break;
        }
    }

    @Override
    public void OnSearchClick(String keyword) {
        keywordString = keyword.trim();
        pageNo = 1;
        if (list != null) {
            list.clear();
        }
        adapter.notifyDataSetChanged(getListSize(list));
        getData(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the picker result only for request 11 with result code 100 and a non-null
        // intent. All six region values are replaced together and the area name is shown on the
        // tab.
        if (requestCode == 11 && resultCode == 100 && data != null) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            areaId = data.getStringExtra("areaId");
            tvOrderArea.setText(area);
            pageNo = 1;
            if (list != null) {
                list.clear();
            }
            adapter.notifyDataSetChanged(getListSize(list));
            getData(false);
        }
    }

    /**
     * Requests the first-level categories once, with level 1 and category 7. On a matching
     * response code with a body that passes isBean, the rows are appended to onelevellist.
     */
    private void getOneLevel() {
        Map<String, String> params = new HashMap<>();
        params.put("level", "1");
        params.put("category", "7");
        OkHttpUtils.get().url("http://www.training.example/app_productCategory/doReadProductCategoryList")
                .params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ReservationBean baseBean = gson.fromJson(response, ReservationBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    // Any exception while reading or adding the rows is printed and ignored, which
                    // leaves the list as it was.
                    try {
                        List<ReservationBean.BodyBean.RowsBean> rows = baseBean.getBody().getRows();
                        onelevellist.addAll(rows);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the children of the given category by parentId. A good response replaces twolevellist
     * and opens the second popup below the category tab, so this popup appears only after its data
     * is ready.
     */
    private void getTwoLevel(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("parentId", id);
        OkHttpUtils.get().url("http://www.training.example/app_productCategory/doReadProductCategoryList")
                .params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ReservationBean baseBean = gson.fromJson(response, ReservationBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    try {
                        List<ReservationBean.BodyBean.RowsBean> rows = baseBean.getBody().getRows();
                        if (twolevellist != null) {
                            twolevellist.clear();
                        }
                        twolevellist.addAll(rows);
                        popupWindow2.showAsDropDown(llOrderClass);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends one page request with pageNo, page size, both category ids, the three region ids and
     * the sort code; unset filters go as empty strings.
     */
    private void getData(boolean isSearch) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", limit + "");
        params.put("bigCategory", IdforOneLevel);
        params.put("smallCategory", IdfortwoLevel);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("areaId", areaId);
        params.put("orderSort", orderSort);
        // Recorded before the request is sent, so a pull refresh started during loading repeats
        // the same mode.
        isSearchList = isSearch;
        if (isSearch) {
            params.put("keyword", keywordString);
        }
        OkHttpUtils.post().url("http://www.training.example/app_teacherReservation/doReadTrainList")
                .params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                TrainListBean studentJobListBean = gson.fromJson(response, TrainListBean.class);
                if (respCode.equals(studentJobListBean.getHead().getRespCode())) {
                    List<TrainListBean.BodyBean.RowsBean> tmpList = studentJobListBean.getBody().getRows();
                    // size holds only this page's count, while list accumulates rows across pages
                    // until a reset clears it.
                    size = tmpList.size();
                    list.addAll(tmpList);
                    // The check is on the accumulated list, so a short later page still keeps the
                    // grid visible. Only an empty result overall hides the grid and shows the
                    // empty label.
                    if (list.size() == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                        pgvTrain.setVisibility(View.GONE);
                    } else {
                        tvEmpty.setVisibility(View.GONE);
                        pgvTrain.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged(getListSize(list));
                    }
                } else {
                    // On a non-matching response code the server's message is shown as a toast,
                    // and the list and views are left unchanged.
                    String respContent = studentJobListBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }

    /**
     * Looks up the four cell views once, when the view is inflated, so binding in onHolder only
     * sets their content.
     */
    public class ViewHolder extends BaseViewHolder {
        View rootView;
        ImageView ivDesign;
        TextView tvDesignTitle;
        TextView tvDesignPrice;
        TextView tvDesignOrder;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivDesign = (ImageView) rootView.findViewById(R.id.iv_design);
            this.tvDesignTitle = (TextView) rootView.findViewById(R.id.tv_design_title);
            this.tvDesignPrice = (TextView) rootView.findViewById(R.id.tv_design_price);
            this.tvDesignOrder = (TextView) rootView.findViewById(R.id.tv_design_order);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}

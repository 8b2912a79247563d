/*
 * Shows a pageable, pull-to-refresh grid of bookable tutors that can be filtered by area, by a
 * two-level category and by sort order, or searched by keyword, and opens a tutor's details on
 * tap. Each filter handler records its choice in a field, resets pageNo to 1, usually empties
 * list, and calls getData, which sends every current filter field at once and appends the returned
 * page to list, the list the grid adapter reads. Categories come in two steps: getOneLevel fills
 * the first popup's list at start-up, and picking an entry there makes getTwoLevel fetch the
 * subcategories and open the second popup. The area comes back from AddrSelectedActivity through
 * onActivityResult. A keyword stays in effect only across getData(true) calls, because any
 * getData(false) clears it.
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
import com.raldetix.ast.ui.study.bean.ApointmentBean;
import com.raldetix.ast.ui.study.bean.AppointmentTrainBean;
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

public class StudyOrderActivity extends BaseActivity implements IOnSearchClickListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_order_area)
    TextView tvOrderArea;
    @BindView(R.id.tv_order_class)
    TextView tvOrderClass;
    @BindView(R.id.ll_order_class)
    LinearLayout llOrderClass;
    @BindView(R.id.tv_order_sort)
    TextView tvOrderSort;
    @BindView(R.id.ll_order_sort)
    LinearLayout llOrderSort;
    @BindView(R.id.pr_study_order)
    PullToRefreshGridView pullToRefreshGridView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Area ids start empty, so getData sends empty strings for them until an area is picked in
     * AddrSelectedActivity.
     */
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private SFPopupWindow popupWindow1;
    private SFPopupWindow popupWindow2;
    private SFPopupWindow popupWindow3;
    private MyBaseAdapter adapter;
    /**
     * Accumulated tutor entries for all pages loaded so far. The grid adapter and the item click
     * handler both index into it by position.
     */
    List<ApointmentBean.BodyBean.TeacherReservationListBean> list=new ArrayList<>();
    /**
     * Number of entries in the most recent page response. Pull-up paging asks for another page
     * only when this is at least 10.
     */
    private int size=0;
    /**
     * Trimmed search keyword. Non-null only after OnSearchClick until the next getData(false), and
     * pull-up uses that to decide whether to keep searching.
     */
    private String keywordString;
    /**
     * Top-level categories for the first popup, filled once by getOneLevel. The popup's
     * CommonAdapter holds this same list instance.
     */
    List<AppointmentTrainBean.BodyBean> appointmenttrainList=new ArrayList<>();
    /**
     * Subcategories of the chosen top-level category, replaced by each successful getTwoLevel
     * response and shown by the second popup.
     */
    List<AppointmentTrainBean.BodyBean> appointmenttraintwoList=new ArrayList<>();
    /**
     * Ids of the chosen categories, sent by getData as bigCategory and smallCategory. They are
     * empty until a popup selection is made.
     */
    private String idforOneLevel="";
    private String idforTwoLevel="";
    private SearchFragment searchFragment;
    /**
     * Sort code sent with every list request. It is empty until a choice is made in the sort
     * popup, which maps labels to "1", "2", "3", "5" or "6".
     */
    private String orderSort="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before addListener and getData because the refresh and response handlers
        // call adapter.notifyDataSetChanged and would fail on a null adapter. The popups are built
        // here, so their windows exist before any click handler shows them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_order);
        ButterKnife.bind(this);
        initView();
        getOneLevel();
        addListener();
        getData(false);
        popup1();
        popup2();
        popup3();
        searchFragment = SearchFragment.newInstance();
        // The activity registers itself as the search listener, so a submitted keyword arrives in
        // OnSearchClick.
        searchFragment.setOnSearchClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Empties the three data lists shared with the adapters when the screen is destroyed.
        super.onDestroy();
        if(list!=null){
            list.clear();
        }if(appointmenttrainList!=null){
            appointmenttrainList.clear();
        }
        if(appointmenttraintwoList!=null){
            appointmenttraintwoList.clear();
        }
    }

    private void addListener() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The refresh indicator is closed on a fixed one-second timer, independent of when
                // the request answers.
                pullToRefreshGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshGridView.onRefreshComplete();
                    }
                },1000);
                // Reloading starts over: the page resets, the accumulated list is emptied and the
                // grid is told its size is zero before the new first page is requested.
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                adapter.notifyDataSetChanged(getListSize(list));
                getData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                pullToRefreshGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshGridView.onRefreshComplete();
                    }
                },1000);
                // A last page shorter than 10 entries is taken as the end of the data. For
                // example, if page 2 returned 7 entries, pull-up only shows "没有更多了" ("no more")
                // and pageNo stays 2.
                if( size  < 10 ){
                    ToastUtil.showToast(context,"没有更多了");
                }else {
                    pageNo++;
                    // Keeps the search keyword on the next page only if the list currently comes
                    // from a search, since getData(false) nulls keywordString.
                    getData(keywordString != null);
                }
            }
        });
        pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens TutorInfoActivity with the tapped entry's id as the "id" extra.
                String id1 = list.get(position).getId();
                Intent intent = new Intent(context, TutorInfoActivity.class);
                intent.putExtra("id",id1);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the top-level category dropdown. It is focusable with a transparent background, and a
     * click on the layout's R.id.lv view dismisses it.
     */
    private void popup1() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list, null);
        popupWindow1 = new SFPopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow1.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x0);
        popupWindow1.setBackgroundDrawable(cd);
        ListView lv1 = (ListView) view.findViewById(R.id.lv1);
        lv1.setDividerHeight(0);
        lv1.setDivider(null);
        View outsideView = view.findViewById(R.id.lv);

        lv1.setAdapter(new CommonAdapter<AppointmentTrainBean.BodyBean>(context, appointmenttrainList, R.layout.item_text) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, AppointmentTrainBean.BodyBean bodyBean) {
                ((TextView) holder.getView(R.id.tv_text)).setText(bodyBean.getName());
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a top-level category stores its id for later getData calls, empties the
                // grid and fetches its subcategories. The list itself is reloaded only after a
                // subcategory is picked.
                idforOneLevel = appointmenttrainList.get(position).getId();
                if (popupWindow1.isShowing()) {
                    popupWindow1.dismiss();
                }
                if(list!=null){
                    list.clear();
                }
                adapter.notifyDataSetChanged(getListSize(list));
                getTwoLevel(idforOneLevel);
            }
        });

        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow1.isShowing()) {
                    popupWindow1.dismiss();
                }
            }
        });
    }

    /**
     * Builds the subcategory dropdown over appointmenttraintwoList. getTwoLevel opens it after its
     * response arrives, not a direct click.
     */
    private void popup2() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list, null);
        popupWindow2 = new SFPopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x0);
        popupWindow2.setBackgroundDrawable(cd);
        ListView lv1 = (ListView) view.findViewById(R.id.lv1);
        lv1.setDividerHeight(0);
        lv1.setDivider(null);
        View outsideView = view.findViewById(R.id.lv);

        lv1.setAdapter(new CommonAdapter<AppointmentTrainBean.BodyBean>(context, appointmenttraintwoList, R.layout.item_text) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, AppointmentTrainBean.BodyBean bodyBean) {
                ((TextView) holder.getView(R.id.tv_text)).setText(bodyBean.getName());
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the subcategory id and shows its name on the category tab, then requests
                // page 1 with the current filters and no keyword.
                idforTwoLevel = appointmenttraintwoList.get(position).getId();
                String s1 = appointmenttraintwoList.get(position).getName();
                tvOrderClass.setText(s1);
                pageNo = 1;
                adapter.notifyDataSetChanged(getListSize(list));
                getData(false);
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                }
            }
        });

        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                }
            }
        });
    }

    /**
     * Builds the sort dropdown from five fixed labels: latest, likes, sales, price low to high and
     * price high to low.
     */
    private void popup3() {
        List<String>lisetta=new ArrayList<>();
        lisetta.add("最新");
        lisetta.add("点赞");
        lisetta.add("销量");
        lisetta.add("价格从低到高");
        lisetta.add("价格从高到低");
        View view = LayoutInflater.from(context).inflate(R.layout.item_list, null);
        popupWindow3 = new SFPopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         popupWindow3.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x0);
        popupWindow3.setBackgroundDrawable(cd);
        ListView lv1 = (ListView) view.findViewById(R.id.lv1);
        lv1.setDividerHeight(0);
        lv1.setDivider(null);
        View outsideView = view.findViewById(R.id.lv);

        lv1.setAdapter(new CommonAdapter<String>(context, lisetta, R.layout.item_text) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, String s) {
                ((TextView) holder.getView(R.id.tv_text)).setText(s);
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = lisetta.get(position);
                // Maps the chosen label to the sort code sent to the server. For example, "价格从低到高"
                // (price low to high) sets orderSort to "5". The label is also shown on the sort
                // tab.
                switch (s){
                    case "最新":
                        orderSort = "1";
                        break;
                    case "点赞":
                        orderSort = "2";
                        break;
                    case "销量":
                        orderSort = "3";
                        break;
                    case "价格从低到高":
                        orderSort = "5";
                        break;
                    case "价格从高到低":
                        orderSort = "6";
                        break;
                }
                tvOrderSort.setText(s);
                // A new sort order restarts from page 1 with an empty list, and the request is
                // made without a keyword.
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                if (popupWindow3.isShowing()) {
                    popupWindow3.dismiss();
                }
                getData(false);
            }
        });

        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow3.isShowing()) {
                    popupWindow3.dismiss();
                }
            }
        });
    }
    /**
     * Fetches the top-level categories once, without parameters. On a matching response code it
     * appends the body to appointmenttrainList. Otherwise it shows the server's message.
     */
    private void getOneLevel() {
     OkHttpUtils
                .get()
                .url("http://www.service.example/app_teacherReservation/doGetCategoryForCoach")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        AppointmentTrainBean appointmentTrainBean = gson.fromJson(response, AppointmentTrainBean.class);
                        if (respCode.equals(appointmentTrainBean.getHead().getRespCode())) {
                            List<AppointmentTrainBean.BodyBean> body1 = appointmentTrainBean.getBody();
                            appointmenttrainList.addAll(body1);
                        } else {
                            String respContent = appointmentTrainBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }

                });
    }
    /**
     * Requests the subcategories of the given category id from the same endpoint, passed as
     * bigCategoryId.
     */
    private void getTwoLevel(String id){
        Map<String ,String>params=new HashMap<>();
        params.put("bigCategoryId",id);
        OkHttpUtils.get()
                .url("http://www.service.example/app_teacherReservation/doGetCategoryForCoach")
                .params(params)
                .build()
                .execute(new BaseCallback(context){
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson=new Gson();
                        AppointmentTrainBean appointmentTrainBean = gson.fromJson(response, AppointmentTrainBean.class);
                        if(respCode.equals(appointmentTrainBean.getHead().getRespCode())){
                            // Old subcategories are dropped so that only the new category's
                            // entries appear, and the popup is shown only after they are in place.
                            if(appointmenttraintwoList.size()!=0){
                                appointmenttraintwoList.clear();
                            }
                            List<AppointmentTrainBean.BodyBean> body = appointmentTrainBean.getBody();
                            appointmenttraintwoList.addAll(body);
                            popupWindow2.showAsDropDown(llOrderClass);
                        }else{
                            String respContent = appointmentTrainBean.getHead().getRespContent();
                            ToastUtil.showToast(context,respContent);
                        }

                    }
                });
    }
    /**
     * Sets the screen title, "预约辅导" (appointment tutoring), and creates the grid adapter sized
     * from list.
     */
    private void initView() {
        tvTitle.setText("预约辅导");
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)){

            @Override
            public void onHolder(ViewHolder holder, int position) {
                ApointmentBean.BodyBean.TeacherReservationListBean teacherReservationListBean = list.get(position);
                Glide.with(context)
                        .load(teacherReservationListBean.getTeacherUrl())
                        .into(holder.ivOrderImg);

                holder.tvOrderTitle.setText(teacherReservationListBean.getTeacherName());

                String price = teacherReservationListBean.getPrice();
                holder.tvOrderPrice.setText(MathUtils.toDoubleforString(price));
                holder.tvOrderOrder.setText(String.format("%s人已付款", teacherReservationListBean.getSalesVolume()));

            }
            @Override
            public ViewHolder onCreateViewHolder() {
                // Each new grid cell inflates item_study_order and wraps it in the holder below.
                return new ViewHolder(getViewByRes(R.layout.item_study_order));
            }
        };
        pullToRefreshGridView.setAdapter(adapter);
    }

    /**
     * Looks up a grid cell's four child views once when the holder is created, so binding only
     * sets their content.
     */
    public class ViewHolder extends BaseViewHolder {
        View rootView;

        ImageView ivOrderImg;
        TextView tvOrderTitle;
        TextView tvOrderPrice;
        TextView tvOrderOrder;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            ivOrderImg = (ImageView) rootView.findViewById(R.id.iv_order_img);
            tvOrderTitle = (TextView) rootView.findViewById(R.id.tv_order_title);
            tvOrderPrice = (TextView) rootView.findViewById(R.id.tv_order_price);
            tvOrderOrder = (TextView) rootView.findViewById(R.id.tv_order_order);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    @Override
    public void OnSearchClick(String keyword) {
        // A new search starts over at page 1 with an empty grid. The keyword is trimmed before
        // being stored and sent, so " math " is searched as "math".
        pageNo = 1;
        if (list != null) {
            list.clear();
        }

        adapter.notifyDataSetChanged(getListSize(list));

        keywordString = keyword.trim();
        getData(true);
    }

    /**
     * Routes clicks for back, search, area, category and sort.
     */
    @OnClick({R.id.ll_back, R.id.rl_search, R.id.ll_order_area, R.id.ll_order_class, R.id.ll_order_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_search:
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
                break;
            case R.id.ll_order_area:
                // Passes the current area ids to AddrSelectedActivity, but only those that are
                // non-empty, and waits for its result under request code 11.
                Intent it = new Intent(context, AddrSelectedActivity.class);
                if (!TextUtils.isEmpty(provinceId))
                    it.putExtra("provinceId", provinceId);
                if (!TextUtils.isEmpty(cityId))
                    it.putExtra("cityId", cityId);
                if (!TextUtils.isEmpty(areaId))
                    it.putExtra("areaId", areaId);
                startActivityForResult(it, 11);
                break;
            case R.id.ll_order_class:
                // Opens the top-level popup. The subcategory popup follows only after a choice
                // here and a successful response.
                popupWindow1.showAsDropDown(llOrderClass);
                break;
            case R.id.ll_order_sort:
                // The grid is emptied as soon as the sort popup opens, before any choice is made.
                if (list != null) {
                    list.clear();
                }
                adapter.notifyDataSetChanged(getListSize(list));
                popupWindow3.showAsDropDown(llOrderSort);
                break;
        }
    }
    /**
     * Sends one page request with every current filter. When isSearch is false the keyword is both
     * omitted and cleared, so later pull-up paging also drops it.
     */
    private void getData(boolean isSearch) {
        Map<String,String>params=new HashMap<>();
        params.put("pageNo", ""+pageNo);
        params.put("pageSize", ""+limit);
        params.put("orderSort", orderSort);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("areaId", areaId);
        params.put("bigCategory", idforOneLevel);
        params.put("smallCategory",idforTwoLevel);
        if (isSearch) {
            params.put("keyword", keywordString);
        } else {
            keywordString = null;
        }

        OkHttpUtils.get()
                .url("http://www.service.example/app_teacherReservation/doReadTeacherReservationList")
                .params(params)
                .build()
                .execute(new BaseCallback(context){
                    @Override
                    public void onResponse(String response, int id) {
                               Gson gson =new Gson();
                               ApointmentBean apointmentBean = gson.fromJson(response, ApointmentBean.class);
                                if(respCode.equals(apointmentBean.getHead().getRespCode())){
                                    List<ApointmentBean.BodyBean.TeacherReservationListBean> teacherReservationList = apointmentBean.getBody().getTeacherReservationList();
                                    // Each response is appended to the existing list, so page 1
                                    // must be preceded by a clear. size records only this page's
                                    // count for the paging check.
                                    size = teacherReservationList.size();
                                    list.addAll(teacherReservationList);
                                    // An empty total shows tvEmpty and hides the grid. The adapter
                                    // is notified only when there is at least one entry.
                                    if(list.size() ==0){
                                        tvEmpty.setVisibility(View.VISIBLE);
                                        pullToRefreshGridView.setVisibility(View.GONE);
                                    }else {
                                        tvEmpty.setVisibility(View.GONE);
                                        pullToRefreshGridView.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged(getListSize(list));
                                    }
                                }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 11, result code 100 and non-null data changes the area.
        // Anything else leaves the filters as they were.
        if (requestCode == 11 && resultCode == 100 && data != null) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            areaId = data.getStringExtra("areaId");

            // Only the area name is displayed. The province and city names are kept in fields but
            // not shown.
            tvOrderArea.setText(area);

            // A new area reloads from page 1 with an empty list and no keyword.
            pageNo = 1;
            if (list != null) {
                list.clear();
            }

            adapter.notifyDataSetChanged(getListSize(list));

            getData(false);
        }
    }
}

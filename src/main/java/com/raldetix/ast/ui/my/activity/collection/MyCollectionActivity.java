/*
 * Shows the user's collected items for one category at a time and supports editing the list with
 * multi-select and batch delete. A tab click sets type, then clear() resets paging and the list,
 * and initData fetches a page whose items are appended to mCollections before the adapter is
 * notified. Edit mode (delFlag) is toggled from the title bar or the back key, and each toggle
 * rebuilds the adapter through initDelListView. Selection is held twice: hashMap maps a row
 * position to its checked state and hashSet holds the selected collection ids. Delete joins those
 * ids, asks for confirmation, posts them, then reloads from page one.
 */
package com.raldetix.ast.ui.my.activity.collection;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoActivity;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoCommodityActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.CollectBean;
import com.raldetix.ast.ui.study.activity.NewCoursewareDetailActivity;
import com.raldetix.ast.ui.study.activity.TrainningDetailActivity;
import com.raldetix.ast.ui.study.activity.TutorInfoActivity;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.ImageLoader;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends BaseActivity {

    /**
     * Category codes sent as the category parameter; tab handlers only ever assign TYPE[0] to
     * TYPE[4], so type stays within 1..5, matching the cases in setTabColor.
     */
    public static final int[] TYPE = {1, 2, 3, 4, 5};
    /**
     * Number of items in the most recent successful page response; pull-up loading uses it to
     * decide whether another page can exist.
     */
    private int size = 0;
    /**
     * True while in edit mode: row checkmarks and the bottom bar are shown, pull refresh is
     * refused, and the back key leaves edit mode instead of closing the screen.
     */
    private boolean delFlag = false;//操作标识
    /**
     * Toggled by the select-all button; a single row tap resets it to false so the next select-all
     * press selects everything rather than clearing.
     */
    private boolean checkAllFlag = false;//标识上标数据是否为全选
    private boolean checkAllBtnFlag = false;//标识底部全选事件是否为全选

    private String[] checkState = {"check", "uncheck"};
    /**
     * Checked state per list position; emptied whenever the adapter is rebuilt or a page arrives,
     * then refilled with false for every position by the next row bind.
     */
    private HashMap<Integer, Boolean> hashMap = new HashMap<>();
    /**
     * Ids of the selected collections; being a set, a row selected twice contributes one id, and
     * this set alone feeds the delete request.
     */
    private HashSet<String> hashSet = new HashSet<>();
    private String id;
    /**
     * Replaced by a new instance on every initDelListView call; initData's callback notifies
     * whichever instance is current when the response arrives.
     */
    private MyBaseAdapter deladapter;
    /**
     * Current category, starting at 1, so the first load and tab highlight use TYPE[0].
     */
    private int type = 1;

    private View emptyview;
    /**
     * Accumulates items across pages; positions in this list index both the adapter rows and
     * hashMap, and only clear() and a successful delete empty it.
     */
    private List<CollectBean.BodyBean.CollectionsBean> mCollections = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // Must run before the init calls below because they all touch bound views, which stay null
        // until binding.
        ButterKnife.bind(this);

        // All tabs are reset to the normal color first so that setTabColor leaves exactly one
        // highlighted.
        initTabColor();
        setTabColor();//初始化标签颜色
        initListView();//初始化ListView数据
        // The adapter must exist before initData, because the asynchronous response calls
        // deladapter.notifyDataSetChanged.
        initDelListView();//初始化可编辑ListView数据
        initData();
        addListener();
    }

    /**
     * Requests one page for the current user, category, pageNo and page size; pageNo and limit are
     * inherited fields that callers adjust before calling.
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("category", type + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", limit + "");

        OkHttpUtils.get().url("http://www.collect-service.example/app_collection/doGetCollectProducts").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The response is parsed twice: first as BaseBean to check the head code and that
                // the body is present, then as CollectBean for the item list.
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    CollectBean collectBean = gson.fromJson(response, CollectBean.class);
                    List<CollectBean.BodyBean.CollectionsBean> collections = collectBean.getBody().getCollections();
                    size = collections.size();
                    // Items are appended, so a fresh load needs clear() beforehand; for example
                    // page 2 returning 7 items grows a 10-item list to 17 and sets size to 7.
                    mCollections.addAll(collections);
                    deladapter.notifyDataSetChanged(getListSize(mCollections));
                    // With no items the list and the edit button are hidden and the empty view is
                    // shown instead.
                    if (mCollections.size() == 0 || mCollections == null) {//数据为null
                        prlCollection.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                        llRight.setVisibility(View.GONE);
                    } else {
                        prlCollection.setVisibility(View.VISIBLE);
                        emptyview.setVisibility(View.GONE);
                        llRight.setVisibility(View.VISIBLE);
                    }
                    // Emptying the map makes the next row bind refill it with false for every
                    // position of the now longer list, so newly appended positions also have an
                    // entry.
                    if (hashMap.size() != 0) {
                        hashMap.clear();
                    }
                } else {
                    // On a failed head code or missing body the server's message is toasted and
                    // the list is left unchanged.
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }
            }
        });
    }


    /**
     * ButterKnife routes clicks of all these view ids here.
     */
    @OnClick({R.id.ll_back, R.id.tv_del, R.id.ll_right, R.id.tv_all, R.id.tv_achievements_tab, R.id.tv_material_tab
            , R.id.tv_book_tab, R.id.tv_all_tab, R.id.tv_courseware_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Entering edit mode sets checkAllFlag false so the first select-all press selects
                // everything; the adapter rebuild also discards any prior selection.
                delFlag = !delFlag;
                if (delFlag) {
                    tvCollectEd.setText("取消");
                    checkAllFlag = false;
                } else {
                    tvCollectEd.setText("编辑");
                    checkAllFlag = true;
                }
                initDelListView();//刷新数据,刷新内部ListView
                break;
            case R.id.tv_all:
                // Select-all marks every position and collects every id; for 3 items hashSet gets
                // 3 ids and hashMap becomes {0:true, 1:true, 2:true}, while deselect empties the
                // set and sets every position false.
                checkAllFlag = !checkAllFlag;
                if (checkAllFlag) {
                    for (int i = 0; i < mCollections.size(); i++) {
                        id = mCollections.get(i).getId();
                        hashSet.add(id);
                    }
                    for (int i = 0; i < mCollections.size(); i++) {
                        hashMap.put(i, true);
                    }
                } else {
                    if (hashSet.size() != 0) {
                        hashSet.clear();
                    }
                    for (int i = 0; i < mCollections.size(); i++) {
                        hashMap.put(i, false);
                    }
                }
                // The argument-less notify redraws rows, which read their checkmark from hashMap.
                deladapter.notifyDataSetChanged();
                break;
            case R.id.tv_del:
                if (hashSet.size() == 0) {
                    ToastUtil.showToast(context, "请选中要删除的设计成果");
                } else {
                    // Ids are joined with commas and the trailing comma is cut off, so {"a","b"}
                    // gives "a,b," and then "a,b"; the order follows HashSet iteration.
                    String ids = "";//选中ID拼接
                    for (String s : hashSet) {
                        ids += s + ",";
                    }
                    if (!TextUtils.isEmpty(ids)) {
                        String substring = ids.substring(0, ids.length() - 1);
                        showDeleteDialog(substring);
                    }
                }
                break;
            // Every tab runs the same sequence: set type, repaint tabs, reset paging and list,
            // start the fetch, leave edit mode, rebuild the adapter, and rebind the bottom button
            // and item clicks. The fetch is asynchronous, so the new adapter exists before its
            // response arrives and is the one that gets notified.
            case R.id.tv_achievements_tab:
                type = TYPE[0];
                initTabColor();
                setTabColor();
                clear();
                initData();
                delFlag = false;
                tvCollectEd.setText("编辑");
                initDelListView();//刷新数据,刷新内部ListView
                initListView();
                break;
            case R.id.tv_material_tab:
                type = TYPE[1];
                initTabColor();
                setTabColor();
                clear();
                initData();
                delFlag = false;
                tvCollectEd.setText("编辑");
                initDelListView();//刷新数据,刷新内部ListView
                initListView();
                break;
            case R.id.tv_book_tab:
                type = TYPE[2];
                initTabColor();
                setTabColor();
                clear();
                initData();
                delFlag = false;
                tvCollectEd.setText("编辑");
                initDelListView();//刷新数据,刷新内部ListView
                initListView();
                break;
            case R.id.tv_all_tab:
                type = TYPE[3];
                initTabColor();
                setTabColor();
                clear();
                initData();
                delFlag = false;
                tvCollectEd.setText("编辑");
                initDelListView();//刷新数据,刷新内部ListView
                initListView();
                break;
            case R.id.tv_courseware_tab:
                type = TYPE[4];
                initTabColor();
                setTabColor();
                clear();
                initData();
                delFlag = false;
                tvCollectEd.setText("编辑");
                initDelListView();//刷新数据,刷新内部ListView
                initListView();
                break;
        }
    }

    private void clear() {
        // Resets paging to the first page and empties the list, but leaves the selection state
        // alone.
        pageNo = 1;
        if (mCollections != null) {
            mCollections.clear();
        }
    }

    //初始化标签页颜色
    private void initTabColor() {
        // Every tab text gets the normal color and every underline view is hidden, ready for
        // setTabColor to mark the current one.
        tvAllTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvAchievementsTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvMaterialTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvBookTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvCoursewareTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvAllTabBlow.setVisibility(View.INVISIBLE);
        tvAchievementsTabBlow.setVisibility(View.INVISIBLE);
        tvMaterialTabBlow.setVisibility(View.INVISIBLE);
        tvBookTabBlow.setVisibility(View.INVISIBLE);
        tvCoursewareTabBlow.setVisibility(View.INVISIBLE);
    }

    /**
     * 删除
     */
    private void showDeleteDialog(final String id) {
        // Deletion runs only when the dialog reports confirm; the ids reach deleteData as one
        // comma-separated string.
        CommomDialog dialog = new CommomDialog(context, R.style.dialog,
                "确认要删除吗？", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    deleteData(id);
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("确认").setNegativeButton("取消");
        dialog.show();
    }

    /**
     * 删除数据
     */
    private void deleteData(String id) {
        // Posts the user id and comma-separated collection ids; on success the list reloads from
        // page one and the adapter is rebuilt, which also clears both selection collections while
        // edit mode stays on.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("collectionIds", id);

        OkHttpUtils.post().url("http://www.collect-service.example/app_collection/doDelCollection").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBeans = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBeans.getHead().getRespCode())) {
                    pageNo = 1;
                    if (mCollections != null) {
                        mCollections.clear();
                    }
                    initData();
                    initDelListView();
                } else {
                    ToastUtil.showToast(context, baseBeans.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * 初始化标签页选中颜色
     */
    private void setTabColor() {
        // Case values match the TYPE codes assigned by the tab handlers; each case colors one
        // tab's text and makes one underline view visible.
        switch (type) {
            case 1:
                tvAchievementsTab.setTextColor(getResources().getColor(R.color.home_bule));
                tvAllTabBlow.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvMaterialTab.setTextColor(getResources().getColor(R.color.home_bule));
                tvAchievementsTabBlow.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvBookTab.setTextColor(getResources().getColor(R.color.home_bule));
                tvMaterialTabBlow.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvAllTab.setTextColor(getResources().getColor(R.color.home_bule));
                tvBookTabBlow.setVisibility(View.VISIBLE);
                break;
            case 5:
                tvCoursewareTab.setTextColor(getResources().getColor(R.color.home_bule));
                tvCoursewareTabBlow.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 初始化ListView数据
     */
    private void initListView() {
        // The empty view is looked up again here because this method also runs on every tab
        // switch.
        emptyview = findViewById(R.id.emptyview);
        // The bottom button's label and the id extra passed to MainActivity depend on the tab: 2
        // for type 5, otherwise 1; this screen finishes after starting MainActivity.
        if (5 == type) {
            tvTrain.setText("精品课堂");
            tvTrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("id", 2);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            tvTrain.setText("在线商城");
            tvTrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("id", 1);
                    startActivity(intent);
                    finish();
                }
            });
        }

        // Item clicks open a detail screen chosen by the item's own category string, not by the
        // selected tab.
        prlCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted because the pull-to-refresh list places a header row before
                // the data rows, so the first item arrives at position 1.
                CollectBean.BodyBean.CollectionsBean collectionsBean = mCollections.get(position - 1);
                String category = collectionsBean.getCategory();//收藏类型
                if (!"".equals(category)) {
                    String businessId = collectionsBean.getBusinessId();
                    // Categories 2, 3, 4, 9 and 16 all open the commodity screen; categories not
                    // listed here do nothing when clicked.
                    switch (category) {
                        case "1":
                            Intent intent = new Intent(context, ShopNewInfoActivity.class);
                            intent.putExtra("category", category);
                            intent.putExtra("productId", businessId);
                            context.startActivity(intent);
                            break;
                        case "2":
                        case "3":
                        case "4":
                        case "9":
                            Intent intent5 = new Intent(context, ShopNewInfoCommodityActivity.class);
                            intent5.putExtra("category", category);
                            intent5.putExtra("productId", businessId);
                            startActivity(intent5);
                            break;
                        case "5"://课件
                            Intent module = new Intent(context, NewCoursewareDetailActivity.class);
                            module.putExtra("productId", businessId);
                            startActivity(module);
                            break;
                        case "6":
                            // The tutor and training screens take the business id under different
                            // extra names than the shop screens.
                            Intent tutorInfoActivity = new Intent(context, TutorInfoActivity.class);
                            tutorInfoActivity.putExtra("id",businessId);
                            startActivity(tutorInfoActivity);
                            break;
                        case "7":
                            Intent coachIntent = new Intent(context, TrainningDetailActivity.class);
                            coachIntent.putExtra("teacherReservationId", businessId);
                            startActivity(coachIntent);
                            break;
                        case "16":
                            Intent intent6 = new Intent(context, ShopNewInfoCommodityActivity.class);
                            intent6.putExtra("category", category);
                            intent6.putExtra("productId", businessId);
                            startActivity(intent6);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 初始化可编辑ListView数据
     */
    private void initDelListView() {
        // Clears both selection collections and sets the bottom bar from delFlag before building a
        // fresh adapter over the current list.
        llBottom.setVisibility(View.VISIBLE);
        if (hashMap.size() != 0) {
            hashMap.clear();
        }
        if (hashSet.size() != 0) {
            hashSet.clear();
        }
        if (delFlag) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
        // The adapter is created with the list's current size; later size changes reach it through
        // notifyDataSetChanged with a count.
        this.deladapter = new MyBaseAdapter<ViewHolder>(getListSize(mCollections)) {
            @Override
            public void onHolder(final ViewHolder holder, final int position) {
                final CollectBean.BodyBean.CollectionsBean collectionsBean = mCollections.get(position);
                if (collectionsBean != null) {
                    ImageLoader.loadToUrl(MyCollectionActivity.this, holder.iv_img, mCollections.get(position).getSubjectPicPath());
                    holder.tv_content.setText(mCollections.get(position).getName());
                    holder.tv_cost.setText(mCollections.get(position).getPriceSection());
                    holder.tv_push_name.setText("发布者:" + mCollections.get(position).getSalerName());

                    // The first bind after the map was emptied fills a false entry for every
                    // position.
                    if (hashMap.size() == 0) {//初始时,初始化整个checkBox列表
                        for (int i = 0; i < mCollections.size(); i++) {
                            hashMap.put(i, false);
                        }
                    } else {//刷新数据时，从本地获取数据判断,刷新adapter,恢复checkBox状态
                        // Later binds restore the checkmark from the map, so a recycled row shows
                        // its own position's state.
                        boolean flag = hashMap.get(position);
                        if (flag) {
                            holder.iv_checke.setImageResource(R.mipmap.radio_selected);
                        } else {
                            holder.iv_checke.setImageResource(R.mipmap.radio_normal);
                        }
                    }

                    // In edit mode a row tap toggles selection: for row 2 unchecked, a tap adds
                    // its id, sets hashMap 2 to true and shows the selected icon; a second tap
                    // reverses all three.
                    if (delFlag) {
                        holder.iv_checke.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.VISIBLE);//底部编辑栏显示
                        holder.rl_body.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击其中一条列表,操作本地集合,本地map集合
                                if (checkAllFlag) {//标识点击全选后的列表点击事件处理
                                    // After a select-all, tapping one row clears the flag so the
                                    // next select-all press selects everything again instead of
                                    // deselecting.
                                    checkAllFlag = false;
                                }
                                boolean flag = hashMap.get(position);//获取checkBox组件状态
                                if (flag) {//如果选中
                                    hashSet.remove(collectionsBean.getId());//从本地集合移除
                                    holder.iv_checke.setImageResource(R.mipmap.radio_normal);
                                    hashMap.put(position, false);//从map集合中修改状态为未选中
                                } else {//如果未选中
                                    hashSet.add(collectionsBean.getId());//添加到本地集合
                                    holder.iv_checke.setImageResource(R.mipmap.radio_selected);
                                    hashMap.put(position, true);//map集合中修复为选中状态
                                }
                            }
                        });
                    } else {
                        // Outside edit mode the checkmark and the bottom bar are hidden on every
                        // bind.
                        holder.iv_checke.setVisibility(View.GONE);
                        llBottom.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                // Each row is inflated from the delete-capable item layout.
                return new ViewHolder(getViewByRes(R.layout.item_my_collection_del));
            }
        };
        this.prlCollection.setAdapter(deladapter);
    }


    /**
     * 下拉刷新及上拉加载监听
     */
    private void addListener() {
        // Both pull directions are enabled: down reloads page one, up appends the next page.
        prlCollection.setMode(PullToRefreshBase.Mode.BOTH);
        prlCollection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh spinner is stopped after 1000 ms whether or not the request has
                // finished.
                prlCollection.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlCollection.onRefreshComplete();// 1s后停止刷新
                    }
                }, 1000);
                // In edit mode a reload is refused with a toast, so the rows under the
                // position-keyed selection stay the same.
                if (!delFlag) {//未编辑状态下可以下拉刷新
                    pageNo = 1;
                    clear();
                    initData();
                } else {
                    ToastUtil.showToast(context, "编辑状态不可刷新");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The spinner is stopped after 1000 ms here too.
                prlCollection.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlCollection.onRefreshComplete();// 1s后停止刷新
                    }
                }, 1000);
                // A last page shorter than 10 items means there is nothing more; for example a
                // page of 6 shows the toast, while a page of 10 increments pageNo and appends the
                // next page.
                if (!delFlag) {//未编辑状态下可以上拉刷新
                    //判断是否还有更多数据
                    if (size < 10) {
                        ToastUtil.showToast(context, "没有更多了");
                    } else {
                        pageNo++;
                        initData();
                    }
                } else {
                    ToastUtil.showToast(context, "编辑状态不可刷新");
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during edit mode leaves edit mode, rebuilds the adapter without selections and
        // consumes the key; otherwise the default back handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (delFlag) {
                        delFlag = !delFlag;
                        initDelListView();
                        //不执行父类点击事件
                        return true;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds one row's views, looked up once from the inflated layout; createView hands the root
     * back to MyBaseAdapter.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public ImageView iv_checke;
        public ImageView iv_img;
        public TextView tv_content;
        public TextView tv_cost;
        public TextView tv_push_name;
        public RelativeLayout rl_body;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_checke = (ImageView) rootView.findViewById(R.id.iv_checke);
            this.iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
            this.tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            this.tv_cost = (TextView) rootView.findViewById(R.id.tv_cost);
            this.tv_push_name = (TextView) rootView.findViewById(R.id.tv_push_name);
            this.rl_body = (RelativeLayout) rootView.findViewById(R.id.rl_body);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    /**
     * These views are bound by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_train)
    TextView tvTrain;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_collect_ed)
    TextView tvCollectEd;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_all_tab_blow)
    TextView tvAllTabBlow;
    @BindView(R.id.tv_all_tab)
    TextView tvAllTab;
    @BindView(R.id.tv_achievements_tab_blow)
    TextView tvAchievementsTabBlow;
    @BindView(R.id.tv_achievements_tab)
    TextView tvAchievementsTab;
    @BindView(R.id.tv_material_tab_blow)
    TextView tvMaterialTabBlow;
    @BindView(R.id.tv_material_tab)
    TextView tvMaterialTab;
    @BindView(R.id.tv_book_tab_blow)
    TextView tvBookTabBlow;
    @BindView(R.id.tv_book_tab)
    TextView tvBookTab;
    @BindView(R.id.tv_courseware_tab_blow)
    TextView tvCoursewareTabBlow;
    @BindView(R.id.tv_courseware_tab)
    TextView tvCoursewareTab;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.ll_tab_bellow)
    LinearLayout llTabBellow;
    @BindView(R.id.prl_collection)
    PullToRefreshListView prlCollection;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_message2)
    TextView tvMessage2;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;


}

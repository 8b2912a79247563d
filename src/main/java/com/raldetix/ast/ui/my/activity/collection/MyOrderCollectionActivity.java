/*
 * Shows the current user's collected items of category 6 in a pull-to-refresh list, loading pages
 * from a collection endpoint into collectBeenList and rendering them through an anonymous
 * MyBaseAdapter. Toggling ll_right switches an edit mode in which rows show a check icon. In edit
 * mode, tapping a row records its id in hashSet and its position in hashMap. tv_all selects or
 * clears every row, and tv_del joins the chosen ids into a comma-separated string for a confirm
 * dialog that posts the deletion. After a successful delete the list is cleared, the adapter
 * rebuilt and page 1 reloaded.
 */
package com.raldetix.ast.ui.my.activity.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.MyOrderCollectionBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.StudyOrderActivity;
import com.raldetix.ast.ui.study.activity.TutorInfoActivity;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.dialog.NotesDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MyOrderCollectionActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subscribe_ed)
    TextView tvSubscribeEd;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.prl_collection)
    PullToRefreshListView prlCollection;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_train4)
    TextView tvTrain4;

    /**
     * Replaced on every initListView call; the response handlers always reach whichever instance
     * is current through this field.
     */
    private MyBaseAdapter adapter;
    /**
     * Row count of the most recent page response, used by pull-up to decide whether another page
     * may exist.
     */
    private int size = 0;
    /**
     * True while in edit mode; it drives the check icons and bottom bar visibility, and blocks
     * pull-down refresh.
     */
    private boolean delFlag = false;
    /**
     * Entering edit mode sets this false, so the first tv_all tap selects everything; tapping any
     * single row also drops it to false.
     */
    private boolean checkAllFlag = true;
    /**
     * Accumulates rows across pages; cleared before a reload from page 1 or after a deletion.
     */
    private List<MyOrderCollectionBean.BodyBean.CollectListBean> collectBeenList = new ArrayList<>();
    private View emptyview;
    /**
     * Ids of rows chosen for deletion; being a set, repeated select-all taps never duplicate an
     * id.
     */
    private HashSet<String> hashSet = new HashSet<>();
    /**
     * Check state per list position, read by onHolder to draw the icon; it is keyed by position,
     * so initListView empties it whenever the adapter is rebuilt.
     */
    private HashMap<Integer, Boolean> hashMap = new HashMap<>();
    private String id;
    private String productId;
    private String isSale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ordercollection);
        ButterKnife.bind(this);
        // Order matters: initListView assigns adapter and emptyview, which the response handler
        // started by initData dereferences.
        initListView();
        initData();
        addListener();
    }

    /**
     * Requests one page using the inherited pageNo and limit; a non-success response code changes
     * nothing on screen.
     */
    private void initData() {

        Map<String, String> params = new HashMap<>();
        params.put("userId",getUserId_2());
        params.put("pageNo",pageNo+"");
        params.put("pageSize",limit+"");
        params.put("category","6");
        OkHttpUtils.get()
                .url("http://www.collection-api.example/app_collection/doReadCollectionListyuyue")
                .params(params)
                .build()
                .execute(new BaseCallback(context){
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // Only a head response code equal to this literal counts as success, after
                        // which the same body is parsed a second time as the full bean.
                        if ("0000000".equals(baseBean.getHead().getRespCode())){
                            MyOrderCollectionBean myOrderCollectionBean = gson.fromJson(response,MyOrderCollectionBean.class);
                            // Pages are appended, not replaced, so callers wanting a fresh list
                            // clear collectBeenList and set pageNo to 1 first.
                            collectBeenList.addAll(myOrderCollectionBean.getBody().getCollectList());
                            size = myOrderCollectionBean.getBody().getCollectList().size();
                            // Hands the adapter the new total, since it was constructed with the
                            // row count at that earlier time.
                            adapter.notifyDataSetChanged(collectBeenList.size());
                            // An empty total hides the list and the edit button and shows
                            // emptyview; a first page with zero rows leaves only emptyview
                            // visible.
                            if (collectBeenList.size() == 0 || collectBeenList == null) {
                                emptyview.setVisibility(View.VISIBLE);
                                llRight.setVisibility(View.GONE);
                                prlCollection.setVisibility(View.GONE);
                            }else{
                                emptyview.setVisibility(View.GONE);
                                llRight.setVisibility(View.VISIBLE);
                                prlCollection.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

    }

    @OnClick({R.id.ll_back, R.id.tv_del, R.id.ll_right, R.id.tv_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_del:
                // With nothing selected, only a prompt to select items is shown and no request is
                // sent.
                if (hashSet.size() == 0) {
                    ToastUtil.showToast(context, "请选中要删除的设计成果");
                }else{
                    // Appends each id plus a comma, then strips the trailing comma; ids {"7","9"}
                    // become "7,9" or "9,7", since set iteration order is not fixed.
                    String ids = "";
                    for (String str:hashSet){
                        ids+=str+",";
                    }
                    if (!TextUtils.isEmpty(ids)){
                        String substring = ids.substring(0, ids.length() - 1);
                        showDeleteDialog(substring);
                    }

                }
                break;
            case R.id.ll_right:
                // Flipping edit mode rebuilds the adapter via initListView, which also clears both
                // selection structures, so leaving edit mode discards any selection.
                delFlag = !delFlag;
                if (delFlag) {
                    tvSubscribeEd.setText("取消");
                    checkAllFlag =false;
                } else {
                    tvSubscribeEd.setText("编辑");
                }
                initListView();
                break;
            case R.id.tv_all:
                // Selecting all adds every loaded row's id and marks every position true;
                // deselecting clears the id set and marks every position false, then the list
                // redraws.
                checkAllFlag = !checkAllFlag;
                if (checkAllFlag) {
                    for (int i = 0; i < collectBeenList.size(); i++) {
                        id = collectBeenList.get(i).getId();
                        hashSet.add(id);
                    }
                    for (int i = 0; i < collectBeenList.size(); i++) {
                        hashMap.put(i, true);
                    }
                } else {
                    if (hashSet.size() != 0) {
                        hashSet.clear();
                    }
                    for (int i = 0; i < collectBeenList.size(); i++) {
                        hashMap.put(i, false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * The request goes out only when the user confirms in NotesDialog; ids is the comma-joined
     * string built by the tv_del branch.
     */
    private void showDeleteDialog(final String ids) {
        NotesDialog notesDialog = new NotesDialog(this);
        notesDialog.setClickListener(new NotesDialog.OnNotesClickListener() {
            @Override
            public void onConfirm() {

                Map<String, String> params = new HashMap<>();
                params.put("userId",getUserId_2());
                params.put("collectionIds",ids);
                OkHttpUtils.post()
                        .url("http://www.collection-api.example/app_collection/doDelCollection")
                        .params(params)
                        .build()
                        .execute(new BaseCallback(context) {
                            @Override
                            public void onResponse(String response, int id) {
                                Gson gson = new Gson();
                                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                                if ("0000000".equals(baseBean.getHead().getRespCode().toString())){
                                    ToastUtil.showToast(context, "删除成功");
                                    // On success the adapter is rebuilt and page 1 reloaded, so
                                    // positions in hashMap line up with the reloaded rows; edit
                                    // mode stays as it was.
                                    if (collectBeenList!= null) {
                                        collectBeenList.clear();
                                    }
                                    initListView();
                                    pageNo = 1;
                                    initData();
                                    ToastUtil.showToast(context, "删除成功");
                                }else {
                                    showtoast(baseBean.getHead().getRespContent());
                                }
                            }
                        });
            }
        });
        notesDialog.show();
    }

    /**
     * Called on creation, on every edit-mode toggle and after a deletion; each call resolves
     * emptyview, matches the bottom bar to edit mode, empties both selection structures and
     * attaches a new adapter plus the row click handler.
     */
    private void initListView() {
        emptyview = findViewById(R.id.emptyview6);
        if (delFlag) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
        if (hashMap.size() != 0) {
            hashMap.clear();
        }

        if (hashSet.size()!= 0) {
            hashSet.clear();
        }

        // The initial count is the list size at this moment; later growth is reported through the
        // count passed in initData.
        adapter = new MyBaseAdapter<ViewHolder>(collectBeenList.size()) {
            @Override
            public void onHolder(final ViewHolder holder, final int position) {
                holder.tv_content.setText(collectBeenList.get(position).getName());
                isSale = collectBeenList.get(position).getIsSale();
                holder.tv_cost.setText("电话:" + collectBeenList.get(position).getTelephone());
                Glide.with(context).load(collectBeenList.get(position).getMainUrl()).into(holder.iv_img);
                // On the first bind after a reset, hashMap is filled with false for every loaded
                // row; later binds draw the selected or normal icon from it.
                if (hashMap.size() == 0) {
                    for (int i = 0; i < collectBeenList.size(); i++) {
                        hashMap.put(i,false);
                    }
                } else {
                    // Boolean.TRUE.equals treats a position missing from the map, such as a row
                    // appended after the map was filled, as unselected instead of failing on
                    // unboxing.
                    if (Boolean.TRUE.equals(hashMap.get(position))) {
                        holder.iv_checke.setImageResource(R.mipmap.radio_selected);
                    } else {
                        holder.iv_checke.setImageResource(R.mipmap.radio_normal);
                    }
                }
                if (delFlag){
                    holder.iv_checke.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                    // A tap on the row body toggles both the id in hashSet and the position flag
                    // in hashMap, and sets this holder's icon directly without a full redraw.
                    holder.rl_body.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any manual toggle turns select-all off, so the next tv_all tap
                            // selects everything again.
                            if (checkAllFlag) {
                                checkAllFlag = false;
                            }
                            if (Boolean.TRUE.equals(hashMap.get(position))) {
                                hashSet.remove(collectBeenList.get(position).getId());
                                holder.iv_checke.setImageResource(R.mipmap.radio_normal);
                                hashMap.put(position, false);
                            } else {
                                hashSet.add(collectBeenList.get(position).getId());
                                holder.iv_checke.setImageResource(R.mipmap.radio_selected);
                                hashMap.put(position, true);
                            }
                        }
                    });
                }else{
                    holder.iv_checke.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                }
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_my_ordercollection));
            }
        };
        prlCollection.setAdapter(adapter);
        prlCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one for the pull-to-refresh header
                productId = collectBeenList.get(position - 1).getProductId();
                // Only isSale "1" opens TutorInfoActivity with productId and tag "1"; any other
                // value shows a toast saying the item is off the shelf.
                isSale = collectBeenList.get(position - 1).getIsSale();

                if ("1".equals(isSale)) {
                    Intent intent = new Intent(context, TutorInfoActivity.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("tag", "1");
                    startActivity(intent);
                }else {
                    ToastUtil.showToast(context,"该商品已下架");
                }

            }
        });
    }

    /**
     * Enables pulling both ways; each pull schedules onRefreshComplete after one second, so the
     * spinner stops on a timer rather than on the response.
     */
    private void addListener() {

        prlCollection.setMode(PullToRefreshBase.Mode.BOTH);
        prlCollection.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                prlCollection.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlCollection.onRefreshComplete();
                    }
                }, 1000);
                // Outside edit mode, pull-down reloads from page 1; in edit mode it only shows a
                // toast, so selections stay tied to the current positions.
                if (!delFlag) {
                    pageNo = 1;
                    if (collectBeenList!= null) {
                        collectBeenList.clear();
                    }
                    initData();
                }else{
                    ToastUtil.showToast(context,"编辑状态不可刷新");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                prlCollection.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlCollection.onRefreshComplete();
                    }
                }, 1000);
                // A page shorter than 10 rows is taken as the last; after a page of 7 rows, the
                // next pull-up shows a no-more toast instead of requesting pageNo + 1.
                if (size < 10) {
                    showtoast("没有更多了");
                } else {
                    pageNo++;
                    initData();
                }
            }
        });
    }

    /**
     * Opens StudyOrderActivity and finishes this screen, so going back does not return here.
     */
    @OnClick(R.id.tv_train4)
    public void onViewClicked() {
        Intent intent = new Intent(context, StudyOrderActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Looks up the row views once from the inflated item layout, and createView hands back that
     * same root.
     */
    public static class ViewHolder extends BaseViewHolder {

        public View rootView;

        public ImageView iv_checke;
        public ImageView iv_img;
        public TextView tv_content;
        public TextView tv_cost;
        public RelativeLayout rl_body;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            iv_checke = (ImageView) rootView.findViewById(R.id.iv_checke);
            iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
            tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            tv_cost = (TextView) rootView.findViewById(R.id.tv_cost);
            rl_body = (RelativeLayout) rootView.findViewById(R.id.rl_body);
        }
        @Override
        public View createView() {
            return rootView;
        }

    }
}

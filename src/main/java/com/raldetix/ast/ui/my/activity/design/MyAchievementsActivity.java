/*
 * Shows the user's own design results in a paged pull-to-refresh list and lets them list or delist
 * each one, open its details, start print slicing, and bulk-delete the ones whose sale state
 * allows it. The list field is the single backing store: getData appends each fetched page to it,
 * and every restart path (search, pull-down, event, activity result, successful delete or delist)
 * clears it and sets pageNo to 1 before calling getData again. Two adapters read that same list:
 * the normal adapter, and a checkbox adapter swapped in while delete mode is on, whose ticks fill
 * the hashSet of ids that the delete request sends. Printing runs in steps: printSection stores a
 * slice id, an EventBus event is matched against that id, and a five-minute CountDownTimer reports
 * a timeout if it runs out first.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.my.activity.set.MyBufferActivity;
import com.raldetix.ast.ui.my.bean.MyAchievementBean;
import com.raldetix.ast.ui.my.bean.ReceiverBraceEventBean;
import com.raldetix.ast.ui.my.eventbusbean.DesignFreshBean;
import com.raldetix.ast.ui.shop.activity.DesignActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.NotificationsUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的成果
 */
public class MyAchievementsActivity extends BaseActivity implements IOnSearchClickListener {
    /**
     * Request code shared by the listing-screen and detail-screen launches; onActivityResult only
     * reloads when a result comes back under this code.
     */
    private static final int REQUESTCODE = 1; //上架请求
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_message2)
    TextView tvMessage2;
    @BindView(R.id.tv_message3)
    TextView tvMessage3;
    @BindView(R.id.tv_message4)
    TextView tvMessage4;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_train)
    TextView tvTrain;
    @BindView(R.id.tv_train2)
    TextView tvTrain2;
    @BindView(R.id.tv_wode_goumai)
    TextView tvWodeGoumai;

    /**
     * Item click positions from this list view count one row ahead of the data index, which is why
     * the item click listener reads list.get(position - 1).
     */
    @BindView(R.id.prl_chengguo)
    PullToRefreshListView prlChengguo;
    /**
     * Normal-mode adapter, built again by initListView each time delete mode is left; its row
     * count is pushed through notifyDataSetChanged(getListSize(list)) after every change to list.
     */
    private MyBaseAdapter adapter;
    /**
     * True while delete mode is on; pull refresh in either direction is refused, and the back key
     * leaves delete mode instead of closing the screen.
     */
    private boolean delFlag = false; //默认列表样式
    /**
     * Tracks the select-all button: false means the next tv_all click selects all deletable rows,
     * true means it clears them; deleteDesign resets it to false after a successful delete.
     */
    private boolean checkAllFlag = false; //全选未选中状态
    private boolean checkAllBtnFlag = false; //全不选未选中状态
    private View emptyview;
    private View emptyview2;
    /**
     * Backing data for both adapters, built up page by page. MyCheckBoxAdapter holds the same list
     * object, so clearing or filling it here changes that adapter's data too.
     */
    private List<MyAchievementBean.BodyBean.DesignResultsBean> list = new ArrayList<>();
    /**
     * Parallel to stateStr: the code at index i maps to the label at index i in getStateInfo, e.g.
     * "3" sits at index 3 and gives the fourth label, the review-failed state. Both arrays must
     * keep the same length and order.
     */
    private String[] stateStrNum = {"0", "1", "2", "3", "4"};
    private String[] stateStr = {"未上架", "已上架", "审核中", "审核失败", "数据处理中"};
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_all)
    TextView tvAll;
    private MyCheckBoxAdapter myCheckBoxAdapter;
    private MyAchievementBean myAchievementBean;
    /**
     * Number of rows in the last fetched page. onPullUpToRefresh uses it to decide whether another
     * page can exist: a page of fewer than 10 rows is taken as the last one, so no further request
     * is sent.
     */
    private int size = 0;
    /**
     * Mirrors delete mode for the delete toggle: true means the button currently offers to enter
     * delete mode. onViewClicked and onKeyDown keep it in step with delFlag.
     */
    private boolean tag = true;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    /**
     * Kept in a field so the dialog's own click listener, built before the dialog is returned, can
     * dismiss it.
     */
    private Dialog dialog2;
    /**
     * Print parameters being built by the brace dialog: its switch listener overwrites
     * isHaveSupport with "1" or "0", and the confirm button sends the object's string form to
     * printSection.
     */
    private JSONObject jsonObject;
    /**
     * Id of the design result that the last row action targeted. The grounding and print click
     * handlers set it before the request or screen that reads it, so it holds only one pending
     * target at a time.
     */
    private String productId;
    /**
     * Set from the printSection response; onReceiverBrace only opens the print screen when an
     * event's id equals this value.
     */
    private String designSectionId;//分片ID
    private String designSelectionIdReceiver;

    private CountDownTimer mTimer;//计时器
    /**
     * Starts the print-slicing timeout: 5 * 60 * 1000 = 300000 ms, ticking every 1000 ms. The null
     * check keeps a second confirm from starting another timer while one is pending, and
     * cancelTimer sets the field back to null so the next print can start a fresh one.
     */
    private void Timing() {
        if (mTimer == null) {
            mTimer = new CountDownTimer(5 * 60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isFinishing()) {
                    }
                }

                @Override
                public void onFinish() {
                    // Runs only when 300 s pass without cancelTimer being called; it closes the
                    // loading dialog that the brace dialog's confirm opened.
                    ToastUtil.showToast(context, "切片失败，时间超时");
                    closeLoadingDialog();
                }
            };
            mTimer.start();
        }
    }
    /**
     * Ids chosen for deletion. Being a set, ticking the same row again or pressing select all
     * after manual ticks still holds each id once. Only rows with isSale "0" or "3" are ever
     * added; deleteDesign joins the set into one request parameter.
     */
    HashSet<String> hashSet = new HashSet<>();
    /**
     * Search keyword sent with every page request; OnSearchClick sets it, and both empty-view
     * retries reset it to an empty string.
     */
    private String keywordString = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodechengguo);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onfresh and onReceiverBrace only run
        // while this activity exists.
        EventBus.getDefault().register(this);

        // Must run before getData, because the response handler uses the adapter and the empty
        // views that initListView sets up.
        initListView();
        addListener(); //添加刷新监听
        getData(false); //获取我的成果数据
        initFloat();

        // Created once and reused by every rl_search click; its search callback arrives in
        // OnSearchClick.
        searchFragment = SearchFragment.newInstance();
        searchFragment.setOnSearchClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops a pending timeout so onFinish cannot fire after the activity is gone.
        cancelTimer();
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Subscribe
    public void onfresh(DesignFreshBean designFreshBean) {
        if (designFreshBean.isFresh() && list != null) {
            list.clear();
            pageNo = 1;
            getData(false);
        }
    }

    @Subscribe
    public void onReceiverBrace(ReceiverBraceEventBean receiverBraceEventBean) {
        String selectionStatus = receiverBraceEventBean.getSelectionStatus();
        designSelectionIdReceiver = receiverBraceEventBean.getDesignSelectionId();

        if ("1".equals(selectionStatus)) {
            //切片成功，跳转打印界面
            closeLoadingDialog();

            // Calling equals on the event's id means the event must carry a non-null
            // designSelectionId whenever the status is "1".
            if(designSelectionIdReceiver.equals(designSectionId)){
                Intent intent = new Intent(context, AchievementsPrintActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("designSectionId", designSectionId);
                startActivity(intent);
                cancelTimer();
            }
        } else {
            ToastUtil.showToast(this, "切片失败");
            closeLoadingDialog();
        }
    }

    /**
     * Wires the floating cache button to open MyBufferActivity.
     */
    private void initFloat() {
        FloatingActionButton fab = findViewById(R.id.fab_cache);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startA(MyBufferActivity.class);
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.tv_del, R.id.ll_delete, R.id.rl_search, R.id.tv_all, R.id.tv_wode_goumai})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_del:
                // An empty set means no deletable row is ticked, since rows in other states never
                // reach it.
                if (hashSet.size() == 0) {
                    ToastUtil.showToast(context, "您没有选择要删除的设计成果,或该设计成果不可删除");
                } else {
                    showDeleteDialog();
                }
                break;
            case R.id.ll_delete:
                // Flips delete mode. The tag check decides the direction: entering swaps in a new
                // checkbox adapter through initDelListView, and leaving builds a new normal
                // adapter through initListView.
                delFlag = !delFlag;
                if (tag) {
                    tvDelete.setText("完成");
                    ivDel.setVisibility(View.GONE);
                    tag = false;

                    initDelListView();
                } else {
                    tvDelete.setText("删除");
                    ivDel.setVisibility(View.VISIBLE);
                    tag = true;
                    initListView();
                }

                break;
            case R.id.rl_search:
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
                break;
            case R.id.tv_all:
                // Selecting all ticks every row with isSale "0" or "3" and adds the same ids to
                // hashSet; e.g. rows in states 0, 1, 3 give ticks on rows 0 and 2 and two ids in
                // the set. If no row qualifies, only the toast appears and the flag stays true.
                if (!checkAllFlag) {//全选
                    checkAllFlag = true;
                    tvAll.setText("全不选");
                    // selectAll goes through myCheckBoxAdapter, which exists only after delete
                    // mode has been entered at least once.
                    selectAll(true);
                    for (int i = 0; i < list.size(); i++) {
                        if ("0".equals(list.get(i).getIsSale()) || "3".equals(list.get(i).getIsSale())) {
                            String id = list.get(i).getId();
                            hashSet.add(id);
                        }
                    }
                    if(hashSet.size()==0){
                        ToastUtil.showToast(context, "当前没有可供删除的课件");
                    }
                } else {//全不选
                    // Clearing all unticks every deletable row and empties the id set.
                    checkAllFlag = false;
                    tvAll.setText("全选");
                    selectAll(false);
                    if (hashSet != null) hashSet.clear();
                }
                break;
            case R.id.tv_wode_goumai:
                // Opens MyBuyActivity with type 1.
                Intent intent = new Intent(context, MyBuyActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Rebinds the empty views and training buttons, hides the delete bar, and installs a new
     * normal adapter over list. It runs on create and every time delete mode is left, so the
     * listeners are attached again each time.
     */
    private void initListView() {

        emptyview = findViewById(R.id.emptyview);
        emptyview2 = findViewById(R.id.emptyview2);

        // Both empty views act as a retry: they clear the keyword, return to page 1 and fetch the
        // unfiltered list again.
        emptyview.setOnClickListener(new View.OnClickListener() {//暂无设计成果
            @Override
            public void onClick(View v) {
                keywordString = "";
                pageNo = 1;
                if (list != null) list.clear();
                adapter.notifyDataSetChanged(getListSize(list));
                getData(false);
            }
        });

        emptyview2.setOnClickListener(new View.OnClickListener() {//暂无搜索成果
            @Override
            public void onClick(View v) {
                keywordString = "";
                pageNo = 1;
                if (list != null) list.clear();
                adapter.notifyDataSetChanged(getListSize(list));
                getData(false);
            }
        });
        // Opens MainActivity with id 4 and closes this screen.
        tvTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("id", 4);
                startActivity(intent);
                finish();
            }
        });
        // Opens DesignActivity with category "1" and closes this screen.
        tvTrain2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DesignActivity.class);
                intent.putExtra("category", "1");
                intent.putExtra("title", "设计成果");
                startActivity(intent);
                finish();
            }
        });
        llBottom.setVisibility(View.GONE);

        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, final int position) {
                if (list == null && list.size() <= 0) {
                    return;
                }
                // Rows are read straight from list by adapter position, so list order is the
                // display order.
                final MyAchievementBean.BodyBean.DesignResultsBean designResults = list.get(position);

                if (designResults == null) {
                    return;
                }
                holder.tvAchievementsName.setText(designResults.getName());
                // A null or empty picture path shows the empty_design drawable, and Glide falls
                // back to the same drawable if loading fails.
                String subjectPicPath = designResults.getSubjectPicPath();
                if (subjectPicPath != null) {
                    if (!"".equals(subjectPicPath)) {
                        Glide.with(context).load(designResults.getSubjectPicPath()).error(R.drawable.empty_design).into(holder.ivImg);
                    } else {
                        holder.ivImg.setImageResource(R.drawable.empty_design);
                    }
                } else {
                    holder.ivImg.setImageResource(R.drawable.empty_design);
                }

                holder.tvContent.setText(designResults.getIntro());
                if (!"".equals(designResults.getPrice()) && designResults.getPrice() != null) {
                    holder.tvCost.setText(MathUtils.toDoubleforString(designResults.getPrice()));
                } else {
                    holder.tvCost.setText("0.00");
                }

                // getStateInfo returns an empty string for a code not in stateStrNum, so unknown
                // states show a blank label.
                holder.tvState.setText(getStateInfo(designResults.getIsSale()));

                // Buttons by state: 0 and 3 show the listing button with the same label, 1 shows
                // the delist label, 2 hides listing but keeps print, and 4 hides both. A switch on
                // a String throws NullPointerException if getIsSale is null, so each row needs a
                // state.
                switch (designResults.getIsSale()) {
                    case "0":
                        holder.tvGrounding.setVisibility(View.VISIBLE);
                        holder.tvGrounding.setText("上架");
                        holder.tvPrint.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        holder.tvGrounding.setVisibility(View.VISIBLE);
                        holder.tvGrounding.setText("下架");
                        holder.tvPrint.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        holder.tvGrounding.setVisibility(View.GONE);
                        holder.tvPrint.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        holder.tvGrounding.setVisibility(View.VISIBLE);
                        holder.tvGrounding.setText("上架");
                        holder.tvPrint.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        holder.tvGrounding.setVisibility(View.GONE);
                        holder.tvPrint.setVisibility(View.GONE);
                        break;
                }

                // Reads the state again from list at click time rather than using the value
                // captured when the row was bound.
                holder.tvGrounding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String isSale = list.get(position).getIsSale();
                        // State 0 opens the listing screen with type 2; state 3 opens the same
                        // screen without a type. Both expect a result under REQUESTCODE so the
                        // list reloads afterwards.
                        if ("0".equals(isSale)) {//未上架
                            //跳转上架成果页面
                            productId = list.get(position).getId();
                            Intent intent = new Intent(context, AchievementsGroundingActivity.class);
                            intent.putExtra("productId", productId);
                            intent.putExtra("type", 2);
                            startActivityForResult(intent, REQUESTCODE);
                        } else if ("1".equals(isSale)) {//已上架
                            //下架-执行下架操作
                            String recommended = list.get(position).getRecommended();
                            productId = list.get(position).getId();
                            // "1".equals(recommended) 不允许下架
                            if (!"1".equals(recommended)) {
                                undercarriage();
                            } else {
                                ToastUtil.showToast(context, "当前设计成果不可下架");
                            }
                        } else if ("3".equals(isSale)) {//审核失败
                            //重新上架成果
                            productId = list.get(position).getId();
                            Intent intent = new Intent(context, AchievementsGroundingActivity.class);
                            intent.putExtra("productId", productId);
                            startActivityForResult(intent, REQUESTCODE);
                        }
                    }
                });

                holder.tvPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        productId = list.get(position).getId();
                        // If notifications are enabled, the brace dialog starts the print flow;
                        // otherwise a dialog offers to open this app's settings page.
                        boolean notificationEnabled = NotificationsUtils.isNotificationEnabled(MyAchievementsActivity.this);
                        if (notificationEnabled) {//已打开
                            showBraceDialog();
                        } else {//通知未打开
                            showOpenNoticePermissionDialog();
                        }

                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {

                return new ViewHolder(getViewByRes(R.layout.item_my_achievements));
            }
        };

        prlChengguo.setAdapter(adapter);

        // Opens the detail screen with the row's id and state, subtracting one from position to
        // reach the data index.
        prlChengguo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String id1 = list.get(position - 1).getId();
                String isSale = list.get(position - 1).getIsSale();
                //跳转详情页面
                Intent intent = new Intent(context, AchievementsDetailActivity.class);
                intent.putExtra("id", id1);
                intent.putExtra("isSale", isSale);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
    }

    /**
     * Builds an intent for this package's settings page, adding FLAG_ACTIVITY_NEW_TASK. SDK 9 and
     * above use the APPLICATION_DETAILS_SETTINGS action with a package URI; older versions target
     * the InstalledAppDetails component with the package name as an extra.
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    /**
     * Shows the delete bar and puts in a new MyCheckBoxAdapter over the same list; each new
     * adapter starts with every row unticked.
     */
    private void initDelListView() {
        llBottom.setVisibility(View.VISIBLE);
        myCheckBoxAdapter = new MyCheckBoxAdapter(context, list);
        prlChengguo.setAdapter(myCheckBoxAdapter);
    }

    private void addListener() {
        // Mode BOTH enables pull-down for a restart and pull-up for the next page.
        prlChengguo.setMode(PullToRefreshBase.Mode.BOTH);
        prlChengguo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is closed after 1000 ms whether or not the request has
                // finished.
                prlChengguo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlChengguo.onRefreshComplete();
                    }
                }, 1000);
                // A pull-down outside delete mode restarts at page 1, clears list and the adapter
                // count, and fetches again.
                if (!delFlag) {
                    pageNo = 1;
                    if (list != null) list.clear();
                    adapter.notifyDataSetChanged(getListSize(list));
                    getData(false);
                } else {
                    ToastUtil.showToast(context, "删除状态不可刷新");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlChengguo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlChengguo.onRefreshComplete();
                    }
                }, 1000);
                if (!delFlag) {
                    // e.g. a last page of 10 rows moves pageNo on and fetches; a page of 7 ends
                    // paging with a toast.
                    if (size < 10) {
                        //没有更多了
                        ToastUtil.showToast(context, "没有更多了");
                    } else {
                        pageNo++;
                        getData(false);
                    }
                } else {
                    ToastUtil.showToast(context, "删除状态不可刷新");
                }
            }
        });
    }

    private SearchFragment searchFragment;

    @Override
    public void OnSearchClick(String keyword) {
        keywordString = keyword.trim();
        pageNo = 1;
        if (list != null) list.clear();
        adapter.notifyDataSetChanged(getListSize(list));
        getData(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean dealed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (delFlag) {
                    delFlag = false;
                    tvDelete.setText("删除");
                    ivDel.setVisibility(View.VISIBLE);
                    tag = true;
                    initListView();
                    dealed = true;
                }
            }
        }
        if (!dealed) {
            dealed = super.onKeyDown(keyCode, event);
        }
        return dealed;
    }

    /**
     * Requests page pageNo of size limit for the current user and keyword, with isCache "0". On
     * success it appends the page to list, so callers clear list first when restarting, then
     * records the page size, switches between list and empty view, and refreshes the adapter. flag
     * true also rebuilds the checkbox adapter, which deleteDesign needs so delete mode shows the
     * reloaded rows with fresh ticks.
     */
    private void getData(final boolean flag) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("isCache", "0");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", limit + "");
        params.put("keyword", keywordString);
        OkHttpUtils.get()
                .url("http://www.service.example/app_designResult/doReadMyDesignResultList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        String respCode = baseBean.getHead().getRespCode();
                        // Compares against the inherited respCode; any other code leaves list and
                        // views unchanged.
                        if (MyAchievementsActivity.this.respCode.equals(respCode)) {
                            // The full bean is only parsed once isBean has accepted the body.
                            if (isBean(baseBean.getBody())) {
                                //解析bean
                                myAchievementBean = gson.fromJson(response, MyAchievementBean.class);

                                List<MyAchievementBean.BodyBean.DesignResultsBean> list2 = myAchievementBean.getBody().getDesignResults();
                                // Recorded before the append so it holds this page's size, not the
                                // total.
                                size = list2.size();
                                list.addAll(list2);
                                // An empty result hides the list, its header and the delete button
                                // and shows emptyview; emptyview2 is not changed here.
                                if (list.size() == 0 || list == null) {
                                    prlChengguo.setVisibility(View.GONE);
                                    rlHead.setVisibility(View.GONE);
                                    emptyview.setVisibility(View.VISIBLE);
                                    llDelete.setVisibility(View.GONE); //暂无数据时,删除和搜索按钮不显示
                                } else {
                                    prlChengguo.setVisibility(View.VISIBLE);
                                    rlHead.setVisibility(View.VISIBLE);
                                    emptyview.setVisibility(View.GONE);
                                    llDelete.setVisibility(View.VISIBLE);
                                }
                                if (flag) {
                                    //删除成功，将check框重新刷新
                                    initDelListView();

                                }
                                // The adapter count is taken from list after the append, e.g. 10
                                // rows plus a second page of 4 gives 14.
                                adapter.notifyDataSetChanged(getListSize(list));
                            }
                        }
                    }
                });
    }

    /**
     * Linear search of stateStrNum; a null or empty state returns an empty string without
     * searching.
     */
    private String getStateInfo(String state) {
        String result = "";
        if (!TextUtils.isEmpty(state)) {
            for (int i = 0; i < stateStrNum.length; i++) {
                if (stateStrNum[i].equals(state)) {
                    result = stateStr[i];
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sends the ticked ids, joined by MathUtils.ListToString, with the user id. On success it
     * shows the body text, clears list, selection and the select-all flag, and reloads page 1 with
     * flag true; on failure it shows respContent. A JSON error is only printed, so the screen
     * stays as it was.
     */
    private void deleteDesign() {
        String s = MathUtils.ListToString(hashSet);
        Map<String, String> map = new HashMap<>(2);
        map.put("userId", getUserId_2());
        map.put("designResultIds", s);
        OkHttpUtils.post()
                .url("http://www.service.example/app_designResult/doDelMyDesignResults")
                .params(map)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            String respCode = head.getString("respCode");
                            if (respCode.equals(MyAchievementsActivity.this.respCode)) {
                                String body = jsonObject.getString("body");
                                ToastUtil.showToast(context, body);
                                //重新获取数据
                                if (list != null) list.clear();
                                checkAllFlag = false;
                                if (hashSet != null) hashSet.clear();
                                pageNo = 1;
                                getData(true);
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends productId to the delist endpoint; success shows a toast and reloads from page 1,
     * failure shows the server's respContent.
     */
    private void undercarriage() {
        Map<String, String> map = new HashMap<>(1);
        map.put("designResultId", productId);
        OkHttpUtils.post()
                .url("http://www.service.example/app_designResult/doDesignResultPutOff")
                .params(map)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        String respCode = baseBean.getHead().getRespCode();
                        if (MyAchievementsActivity.this.respCode.equals(respCode)) {
                            ToastUtil.showToast(context, "下架成功");
                            if (list != null) list.clear();
                            pageNo = 1;
                            getData(false);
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
        if (resultCode == 2 && requestCode == REQUESTCODE && list != null) {
            list.clear();
            pageNo = 1;
            getData(false);
        }
        if (resultCode == 5 && requestCode == REQUESTCODE && list != null) {
            list.clear();
            pageNo = 1;
            getData(false);
        }
    }

    /**
     * Delete-mode adapter over the activity's list. isSelected maps row position to its tick and
     * starts all false; being keyed by position, it holds only while list order is unchanged,
     * which is why getData rebuilds this adapter after a delete reload.
     */
    private class MyCheckBoxAdapter extends BaseAdapter {
        private Context context;
        private List<MyAchievementBean.BodyBean.DesignResultsBean> list;

        public MyCheckBoxAdapter(Context context, List<MyAchievementBean.BodyBean.DesignResultsBean> list) {
            this.context = context;
            this.list = list;
            // The map must exist before initData fills it, since initData writes through
            // getIsSelected.
            isSelected = new HashMap<>();
            initData();
        }

        private void initData() {
            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, false);
            }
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
            // A new row view is inflated on every call instead of reusing convertView, so each
            // row's listener is built fresh.
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_achievements_del, null);

            TextView tv_achievements_name = view.findViewById(R.id.tv_achievements_name);
            TextView tv_grounding = view.findViewById(R.id.tv_grounding);
            TextView tv_print = view.findViewById(R.id.tv_print);
            ImageView iv_img = view.findViewById(R.id.iv_img);
            TextView tv_content = view.findViewById(R.id.tv_content);
            TextView tv_cost = view.findViewById(R.id.tv_cost);
            TextView tv_state = view.findViewById(R.id.tv_state);
            final CheckBox cb_check = view.findViewById(R.id.cb_check);
            final MyAchievementBean.BodyBean.DesignResultsBean designResults = list.get(position);
            tv_achievements_name.setText(designResults.getName());
            String subjectPicPath = designResults.getSubjectPicPath();
            if (subjectPicPath != null) {
                if (!"".equals(subjectPicPath)) {
                    Glide.with(context).load(designResults.getSubjectPicPath()).error(R.drawable.empty_design).into(iv_img);
                } else {
                    iv_img.setImageResource(R.drawable.empty_design);
                }
            } else {
                iv_img.setImageResource(R.drawable.empty_design);
            }
            tv_content.setText(designResults.getIntro());
            tv_cost.setText(MathUtils.toDoubleforString(designResults.getPrice()));
            tv_state.setText(getStateInfo(designResults.getIsSale()));

            // Stores the row position on the checkbox.
            cb_check.setTag(position);

            // Listing and print buttons are hidden while in delete mode.
            tv_grounding.setVisibility(View.GONE);
            tv_print.setVisibility(View.GONE);

            // Unboxing isSelected.get(position) needs an entry for every position from 0 to the
            // list size minus one, which initData provides for the rows present when the adapter
            // was built.
            if (isSelected.get(position)) {
                cb_check.setChecked(true);
            } else {
                cb_check.setChecked(false);
            }

            cb_check.setChecked(isSelected.get(position));

            // The listener is attached after setChecked, so restoring a stored tick does not
            // trigger it.
            cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Ticking a row whose state is not "0" or "3" only shows a toast: neither
                        // isSelected nor hashSet changes.
                        if ("0".equals(designResults.getIsSale()) || "3".equals(designResults.getIsSale())) {//未上架、审核失败可删除
                            hashSet.add(designResults.getId());
                            isSelected.put(position, true);
                        } else {
                            ToastUtil.showToast(context, "该设计成果不能删除");
                        }
                    } else {
                        // Unticking clears the stored flag and removes the id, so a later delete
                        // does not include it.
                        isSelected.put(position, false);
                        hashSet.remove(designResults.getId());
                    }
                }
            });
            return view;
        }

        /**
         * Row position to tick state; selectAll writes to it through getIsSelected before calling
         * notifyDataSetChanged.
         */
        private HashMap<Integer, Boolean> isSelected;

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }

    }

    /**
     * Holds the views of one item_my_achievements row, looked up once when the row is created;
     * createView gives the root back to MyBaseAdapter.
     */
    public static class ViewHolder extends BaseViewHolder {
        View rootView;

        TextView tvAchievementsName;
        TextView tvGrounding;
        TextView tvPrint;
        ImageView ivImg;
        TextView tvContent;
        TextView tvCost;
        TextView tvState;

        ImageView ivChecke;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tvAchievementsName = rootView.findViewById(R.id.tv_achievements_name);
            tvGrounding = rootView.findViewById(R.id.tv_grounding);
            tvPrint = rootView.findViewById(R.id.tv_print);
            ivImg = rootView.findViewById(R.id.iv_img);
            tvContent = rootView.findViewById(R.id.tv_content);
            tvCost = rootView.findViewById(R.id.tv_cost);
            tvState = rootView.findViewById(R.id.tv_state);

            ivChecke = rootView.findViewById(R.id.iv_checke);
        }

        @Override
        public View createView() {
            return rootView;
        }

    }

    /**
     * Sets the tick for every deletable row (state "0" or "3") to x and leaves other rows
     * untouched, then redraws; it needs myCheckBoxAdapter to have been created.
     */
    private void selectAll(boolean x) {
        for (int i = 0; i < list.size(); i++) {
            if ("0".equals(list.get(i).getIsSale()) || "3".equals(list.get(i).getIsSale())) {
                myCheckBoxAdapter.getIsSelected().put(i, x);
            }
        }
        myCheckBoxAdapter.notifyDataSetChanged();
    }

    /**
     * On confirm, deleteDesign sends the request and the dialog is then dismissed; the result
     * arrives later in its callback.
     */
    private void showDeleteDialog() {
        CommomDialog dialog = new CommomDialog(context, R.style.dialog, "确认要删除吗？",
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            deleteDesign();

                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示")
                .setPositiveButton("确认")
                .setNegativeButton("取消");
        dialog.show();
    }

    /**
     * On confirm, opens this app's settings page so notifications can be turned on, then
     * dismisses.
     */
    private void showOpenNoticePermissionDialog() {
        CommomDialog dialog = new CommomDialog(context, R.style.dialog, "打印前，需要开启通知权限，点击去开启",
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            getAppDetailSettingIntent();
                            dialog.dismiss();
                        }
                    }
                })
                .setTitle("提示")
                .setPositiveButton("好的")
                .setNegativeButton("不了");
        dialog.show();
    }

    private void showBraceDialog() {
        // Print parameters start with isHaveSupport "1" on every opening, until the switch changes
        // them.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("isHaveSupport", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dialog2 = DialogUtils.showBraceDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        //取消

                        dialog2.dismiss();
                        break;
                    case R.id.tv_confirm:
                        //确定
                        dialog2.dismiss();

                        // Sends the parameters as they stand at confirm time, then shows the
                        // loading dialog and starts the timeout; the dialog closes later through
                        // onReceiverBrace or onFinish.
                        printSection(jsonObject.toString());

                        showLoadingDialog();
                        Timing();

                        break;
                    case R.id.tv_brace_description:
                        //支撑描述
                        showDescription();

                        break;
                }
            }
        }, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The switch state alone decides isHaveSupport: checked gives "1", unchecked gives
                // "0".
                if (b) {
                    //有支撑
                    try {
                        jsonObject.put("isHaveSupport", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //没有支撑
                    try {
                        jsonObject.put("isHaveSupport", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dialog2.show();
    }

    /**
     * Sends productId and the JSON print parameters. On success the body's designSectionId is
     * stored for matching in onReceiverBrace; on failure the server's respContent is shown.
     */
    private void printSection(String json) {
        Map<String, String> map = new HashMap<>(1);
        map.put("designResultId", productId);//成果ID
        map.put("printParameters", json);//打印参数
        OkHttpUtils.get()
                .url("http://www.service.example/app_designResult/printSection")
                .params(map)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        String respCode = baseBean.getHead().getRespCode();
                        if (MyAchievementsActivity.this.respCode.equals(respCode)) {
                            //打印接口
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject body = jsonObject.getJSONObject("body");
                                designSectionId = body.getString("designSectionId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String respContent = baseBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    /**
     * Shows the print terms in a centred dialog built from dialog_support.
     */
    private void showDescription() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_support, null);

        final Dialog dialog = new Dialog(this, R.style.dialogActivity);

        TextView tvContent = view.findViewById(R.id.tv_content);
        ImageView ivClose = view.findViewById(R.id.iv_close);

        String s = "1.3D打印属于定制服务，接单后，一旦开始打印，不接受退货。\n" +
                "2.平台依据用户的模型设计图打印，凡是发现模型存在破面问题，平台概不负责。\n" +
                "3.未成年人需在家长的陪同下进行模型产品的使用和后期处理，有碍操作和处理模型的疾病、残疾和和过敏史者，请避免间接或直接参与这项活动。\n" +
                "4.所有产品及模型，因不正确的使用方法和操作而造成的任何损失和伤害，平台概不负责。";
        tvContent.setText(s);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);

        // The back key and outside touches do not close it; only iv_close does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }
}

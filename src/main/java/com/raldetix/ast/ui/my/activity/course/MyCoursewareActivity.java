/*
 * Shows the signed-in user's own courseware in a paged pull-to-refresh list, where each row can be
 * opened, studied, put on sale or taken off sale. The same row list is backed by two adapters:
 * MyBaseAdapter for normal mode, and MyCheckBoxAdapter for delete mode, which the ll_delete button
 * or the back key switches in and out. In delete mode, checked rows add their ids to hashSet,
 * tv_del sends those ids to the server, and pull refresh is refused. Every server change (delete,
 * take off sale, a put-on-sale result) clears the list, resets pageNo to 1 and fetches again.
 */
package com.raldetix.ast.ui.my.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.my.activity.design.VideoActivity;
import com.raldetix.ast.ui.my.activity.order.PdfViewActivity;
import com.raldetix.ast.ui.my.activity.set.MyBufferActivity;
import com.raldetix.ast.ui.my.bean.CoursewareListBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:我的课件：删除、上架、下架
 */

public class MyCoursewareActivity extends BaseActivity {
    /**
     * These views are injected by ButterKnife.bind in onCreate, so they are null until that call
     * has run.
     */
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_train4)
    TextView tvTrain4;
    @BindView(R.id.tv_train5)
    TextView tvTrain5;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.prl_chengguo)
    PullToRefreshListView prlChengguo;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_wode_goumai)
    TextView tvWodeGoumai;
    /**
     * True only while the checkbox adapter is showing; the refresh listeners and onKeyDown read it
     * to block paging or to leave delete mode.
     */
    private boolean delFlag = false;
    /**
     * Tracks whether tv_all reads "select all" or "select none"; a successful delete sets it back
     * to false.
     */
    private boolean checkAllFlag = false;
    /**
     * Row count of the last page fetched; a pull-up compares it with 10 to decide whether another
     * page may exist.
     */
    private int size;
    private MyBaseAdapter adapter;
    /**
     * Shared by both adapters and by every click handler, which index it by position; getData only
     * appends, so callers clear it before reloading page 1.
     */
    List<CoursewareListBean.BodyBean.RowsBean> list = new ArrayList<>();
    private View emptyview;
    /**
     * Null until delete mode is entered for the first time; a new instance with every box
     * unchecked is made on each entry.
     */
    private MyCheckBoxAdapter myCheckBoxAdapter;
    /**
     * True means the next ll_delete click enters delete mode; it always holds the opposite of
     * delFlag once a toggle has run.
     */
    private boolean tag1 = true;
    /**
     * Ids of rows chosen for deletion; being a set, an id added by both select-all and its own
     * checkbox is sent only once.
     */
    HashSet<String> hashSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bind must run before initView and the other setup calls, because they touch bound
        // views; initListView must come before addListener, whose pull-down handler uses adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodechengguo);
        ButterKnife.bind(this);
        initView();
        initFloat();
        initListView();
        addListener();
        getData(false);
    }

    private void initFloat() {
        FloatingActionButton fabCache = (FloatingActionButton) findViewById(R.id.fab_cache);
        fabCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyBufferActivity through the base class's startA helper.
                startA(MyBufferActivity.class);
            }
        });
    }

    private void initView() {
        // Sets the title to "My courseware" and hides the search bar.
        tvTitle.setText("我的课件");
        rlSearch.setVisibility(View.GONE);
    }

    @OnClick({R.id.ll_back, R.id.ll_delete, R.id.tv_all, R.id.tv_del, R.id.tv_wode_goumai})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_del:
                // This local size shadows the field that tracks the last page size.
                int size = hashSet.size();
                if (size == 0) {
                    ToastUtil.showToast(context, "请选中要删除的课件");
                    return;
                } else {
                    deleteDesignResult();
                }
                break;
            case R.id.ll_delete:
                // delFlag is set from tag1 before tag1 flips, so it becomes true on entering
                // delete mode and false on leaving it.
                delFlag = tag1;
                if (tag1) {
                    tvDelete.setText("完成");
                    ivDel.setVisibility(View.GONE);
                    tag1 = false;
                    initDelListView();
                } else {
                    tvDelete.setText("删除");
                    ivDel.setVisibility(View.VISIBLE);
                    tag1 = true;
                    // Leaving delete mode drops every selection, so ids chosen earlier are not
                    // sent by a later delete.
                    hashSet.clear();
                    initListView();
                }
                break;
            case R.id.tv_all:
                if (!checkAllFlag) {
                    checkAllFlag = true;
                    tvAll.setText("全不选");
                    // selectAll ticks the boxes and the loop records the ids; both only accept
                    // isSale "0" (not on sale) or "3" (review failed), the same rule the checkbox
                    // listener uses.
                    selectAll(true);
                    for (int i = 0; i < list.size(); i++) {
                        if ("0".equals(list.get(i).getIsSale()) || "3".equals(list.get(i).getIsSale())) {
                            String id = list.get(i).getId();
                            hashSet.add(id);
                        }
                    }
                    if (hashSet.size() == 0) {
                        // Shown when no row has state "0" or "3", telling the user there is no
                        // courseware that can be deleted.
                        ToastUtil.showToast(context, "当前没有可供删除的课件");
                    }
                } else {
                    checkAllFlag = false;
                    tvAll.setText("全选");
                    // Unticks only the deletable rows; rows in states "1" and "2" could never be
                    // ticked.
                    selectAll(false);
                    if (hashSet != null) {
                        hashSet.clear();
                    }
                }
                break;
            case R.id.tv_wode_goumai:
                Intent intent = new Intent(context, MyBuyActivity.class);
                // Opens MyBuyActivity with type 2.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Keys of isSelected are list positions, so this stays aligned only while the list is
     * unchanged since the checkbox adapter was built; notifyDataSetChanged redraws every row, and
     * getView reads the map again.
     */
    private void selectAll(boolean b) {
        for (int i = 0; i < list.size(); i++) {
            if ("0".equals(list.get(i).getIsSale()) || "3".equals(list.get(i).getIsSale())) {
                myCheckBoxAdapter.getIsSelected().put(i, b);
            }
        }
        myCheckBoxAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the normal-mode adapter and hides the bottom action bar; it runs at creation and
     * again each time delete mode is left.
     */
    private void initListView() {
        emptyview = findViewById(R.id.emptyview2);
        tvTrain4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_train4 opens MainActivity with id 2 and closes this screen.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("id", 2);
                startActivity(intent);
                finish();
            }
        });

        llBottom.setVisibility(View.GONE);
        // The row count is passed in when the adapter is built and is later updated through
        // notifyDataSetChanged(int), so list changes show only after that call.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, final int position) {
                CoursewareListBean.BodyBean.RowsBean rowsBean = list.get(position);
                if (rowsBean != null) {
                    final String recommended = rowsBean.getRecommended();
                    String name = rowsBean.getName();
                    String imagePath = rowsBean.getImagePath();
                    holder.tv_achievements_name.setText(name);
                    Glide.with(context).load(imagePath).into(holder.iv_img);
                    String intro = rowsBean.getIntro();
                    String price = rowsBean.getPrice();


                    // A null or empty price shows "0.00"; the "".equals form avoids calling a
                    // method on a null price, and any other value is formatted by MathUtils.
                    if (!"".equals(price) && price != null) {
                        holder.tv_cost.setText(MathUtils.toDoubleforString(price));
                    } else {
                        holder.tv_cost.setText(String.valueOf("0.00"));
                    }

                    String isSale = rowsBean.getIsSale();
                    // A switch on a String needs isSale to be non-null. States "0" and "3" label
                    // the button "put on sale", "1" labels it "take off sale", and "2" (under
                    // review) hides it.
                    switch (isSale) {
                        case "0"://未上架
                            holder.tv_grounding.setVisibility(View.VISIBLE);
                            holder.tv_state.setText("未上架");
                            holder.tv_grounding.setText("上架");
                            break;
                        case "1"://已上架
                            holder.tv_grounding.setVisibility(View.VISIBLE);
                            holder.tv_state.setText("已上架");
                            holder.tv_grounding.setText("下架");
                            break;
                        case "2"://审核中
                            holder.tv_state.setText("审核中");
                            holder.tv_grounding.setVisibility(View.GONE);
                            break;
                        case "3"://审核失败
                            holder.tv_state.setText("审核失败");
                            holder.tv_grounding.setVisibility(View.VISIBLE);
                            holder.tv_grounding.setText("上架");
                            break;
                    }
                    holder.tv_content.setText(intro);
                    holder.tv_print.setText("开始学习");
                    // "Start studying" opens the file by its type through gotoStuty.
                    holder.tv_print.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoStuty(position);
                        }
                    });
                    // recommended is captured as a final local so the listener can pass it on and
                    // shelfOrObtained can block taking a recommended item off sale.
                    holder.tv_grounding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //上架或下架
                            shelfOrObtained(position, recommended);
                        }
                    });
                }
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_my_achievements));
            }
        };
        prlChengguo.setAdapter(adapter);
        prlChengguo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list view reports positions that count its leading header row, so one is
                // subtracted to reach the matching element of list.
                String productId = list.get(position - 1).getId();
                String isSale = list.get(position - 1).getIsSale();
                Intent intent = new Intent(context, CoursewareDetailActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("isSale", isSale);
                startActivity(intent);
            }
        });
    }

    /**
     * Decides the action from the row's current isSale. States "0" and "3" open
     * CoursewareGroundingActivity with request code 1, which onActivityResult waits for; state "1"
     * sends a take-off-sale request; state "2" does nothing.
     */
    private void shelfOrObtained(int position, String recommended) {
        String isSale = list.get(position).getIsSale();
        switch (isSale) {
            case "0":
                Intent intent = new Intent(context, CoursewareGroundingActivity.class);
                String id = list.get(position).getId();
                intent.putExtra("productId", id);
                startActivityForResult(intent, 1);
                break;
            case "1":
                //下架
                if (!"1".equals(recommended)) {//不是推荐的才能下架
                    String coursewareId = list.get(position).getId();
                    undercarriageCourseware(coursewareId);
                } else {
                    ToastUtil.showToast(context, "当前课件不可下架");
                }
                break;
            case "3":
                Intent intent1 = new Intent(context, CoursewareGroundingActivity.class);
                String coursewareId1 = list.get(position).getId();
                intent1.putExtra("productId", coursewareId1);
                startActivityForResult(intent1, 1);
                break;
        }
    }

    /**
     * Type "2" is shown as a slide deck in a web view, and other types are chosen by fileType
     * suffix, so fileType must be non-null whenever type is not "2". A suffix other than pdf, mp4
     * or mp3 does nothing.
     */
    private void gotoStuty(int position) {
        final String filePath = list.get(position).getFilePath();
        final String fileType = list.get(position).getFileType();
        String type = list.get(position).getType();
        if (type != null && !"".equals(type) && "2".equals(type)) {
            //跳转PPT页面
            String linkUrl = filePath + "?userId=" + getUserId_2();
            Intent intent = new Intent(context, PlayPptWebViewActivity.class);
            intent.putExtra("linkUrl", linkUrl);
            startActivity(intent);
        } else if (fileType.endsWith("pdf")) {//pdf
            // The download is started from a new background thread, not from the click handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(context, filePath);
                }
            }).start();
        } else if (fileType.endsWith("mp4")) {//视频
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("filePath", filePath);
            // mp4 and mp3 both go to VideoActivity; only the title text differs.
            intent.putExtra("title", "Mp4在线播放");
            startActivity(intent);
        } else if (fileType.endsWith("mp3")) {//音频
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("filePath", filePath);
            intent.putExtra("title", "Mp3在线播放");
            startActivity(intent);
        }
    }

    /**
     * Shows the bottom bar (select all, delete) and swaps in a new checkbox adapter, so every box
     * starts unchecked.
     */
    private void initDelListView() {
        llBottom.setVisibility(View.VISIBLE);
        myCheckBoxAdapter = new MyCheckBoxAdapter(context, list);
        prlChengguo.setAdapter(myCheckBoxAdapter);
    }

    private void addListener() {
        // 下拉刷新/上拉加载更多
        prlChengguo.setMode(PullToRefreshBase.Mode.BOTH);
        prlChengguo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The spinner is dismissed after one second whatever the request does, so the
                // spinner never waits for the network.
                prlChengguo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlChengguo.onRefreshComplete();
                    }
                }, 1000);
                if (!delFlag) {
                    // Resets to page 1 and empties the list, redrawing it empty before the fetch,
                    // so getData's append does not duplicate rows.
                    pageNo = 1;
                    if (list != null) {
                        list.clear();
                    }
                    adapter.notifyDataSetChanged(getListSize(list));
                    getData(false);
                } else {
                    // The toast says refreshing is not allowed in delete mode; page loads are
                    // blocked there because they would shift the positions the checkbox map
                    // depends on.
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
                    // A last page with fewer than 10 rows is taken as the end: 7 rows shows "no
                    // more", while 10 rows advances pageNo and fetches. When the total is an exact
                    // multiple of 10, one extra empty page is fetched before the end is detected.
                    if (size < 10) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume;
        // In delete mode, back leaves delete mode exactly as the "done" button does and returns
        // true, so the activity is not finished; in every other case it falls through to the
        // normal back handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && delFlag) {
            delFlag = false;
            tvDelete.setText("删除");
            ivDel.setVisibility(View.VISIBLE);
            tag1 = true;
            hashSet.clear();
            initListView();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    /**
     * Fetches one page for the current pageNo and appends it to list. flag is true only after a
     * delete, and it rebuilds the checkbox adapter so the screen stays in delete mode with a
     * selection map that matches the reloaded list.
     */
    private void getData(final boolean flag) {
        // Capacity 4 matches the four query parameters.
        Map<String, String> params = new HashMap<>(4);
        params.put("userId", getUserId_2());
        params.put("isCanSale", "1");
        params.put("pageSize", "" + limit);
        params.put("pageNo", "" + pageNo);
        OkHttpUtils.get().url("http://www.courseware.example/app_courseware/doReadMyCoursewareList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed twice: first as BaseBean to check the head code
                        // and the body through isBean, then as CoursewareListBean to read the
                        // rows.
                        BaseBean base = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(base.getHead().getRespCode()) && isBean(base.getBody())) {
                            CoursewareListBean coursewareListBean = gson.fromJson(response, CoursewareListBean.class);
                            CoursewareListBean.BodyBean body = coursewareListBean.getBody();
                            List<CoursewareListBean.BodyBean.RowsBean> rows = body.getRows();
                            // Kept for the pull-up check that decides whether another page may
                            // exist.
                            size = rows.size();
                            list.addAll(rows);
                            adapter.notifyDataSetChanged(getListSize(list));
                            // An empty result shows the empty view and hides both the list and the
                            // delete button, so delete mode cannot be entered with nothing to
                            // delete.
                            if (list.size() != 0 && list != null) {
                                emptyview.setVisibility(View.GONE);
                                prlChengguo.setVisibility(View.VISIBLE);
                                llDelete.setVisibility(View.VISIBLE);
                            } else {
                                emptyview.setVisibility(View.VISIBLE);
                                prlChengguo.setVisibility(View.GONE);
                                llDelete.setVisibility(View.GONE);
                            }
                            if (flag) {
                                // 恢复编辑状态下的列表
                                initDelListView();
                            }
                        } else {
                            // When the head code differs or the body is rejected, the server's
                            // respContent message is shown and the list is left as it was.
                            String respContent = base.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }
                    }
                });
    }

    /**
     * 删除课件
     */
    private void deleteDesignResult() {
        // The selected ids are joined into one parameter by MathUtils.ListToString.
        String coursewareId = MathUtils.ListToString(hashSet);
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", getUserId_2());
        params.put("coursewareIds", coursewareId);
        OkHttpUtils.get().url("http://www.courseware.example/app_courseware/doCoursewareDelete")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject headJson = jsonObject.getJSONObject("head");
                            String respCode1 = headJson.getString("respCode");
                            // On success the body text is shown as a toast, then the list, pageNo,
                            // select-all state and selection are all reset before page 1 is
                            // fetched again with flag true. A malformed response only prints its
                            // JSONException.
                            if (respCode1.equals(respCode)) {
                                String body = jsonObject.getString("body");
                                ToastUtil.showToast(context, body);
                                if (list != null) {
                                    list.clear();
                                }
                                pageNo = 1;
                                checkAllFlag = false;
                                if (hashSet != null) {
                                    hashSet.clear();
                                }
                                getData(true);
                            } else {
                                String respContent = headJson.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //课件下架
    private void undercarriageCourseware(String coursewareId) {

        // Sent as a POST with only the courseware id; on success page 1 is reloaded in normal
        // mode, on a failure code respContent is toasted.
        Map<String, String> params = new HashMap<>(1);
        params.put("coursewareId", coursewareId);
        OkHttpUtils.post().url("http://www.courseware.example/app_courseware/doCoursewarePutOff")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject headJson = jsonObject.getJSONObject("head");
                            String respCode1 = headJson.getString("respCode");
                            if (respCode1.equals(respCode)) {
                                String body = jsonObject.getString("body");
                                ToastUtil.showToast(context, body);
                                if (list != null) {
                                    list.clear();
                                }
                                pageNo = 1;
                                getData(false);
                            } else {
                                ToastUtil.showToast(context, headJson.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The target file is named by the last segment of the path and placed at the root of external
     * storage, e.g. path "files/docs/a.pdf" saves to "<root>/a.pdf". Two downloads of the same
     * name therefore share one file.
     */
    public static void download(final Context context, final String path) {
        HttpUtils httpUtils = new HttpUtils();

        String[] name = path.split("/");
        String root = Environment.getExternalStorageDirectory().getPath();
        final File targetFile = new File(root, name[name.length - 1]);
        final String targetPath = targetFile.getAbsolutePath();
        httpUtils.download(path, targetPath, true, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                ToastUtil.showToast(context, "正在连接");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Progress is toasted in whole kilobytes using integer division, e.g. current 5120
                // and total 20480 bytes show "5kb/20kb".
                ToastUtil.showToast(context, current / 1024 + "kb/" + total / 1024 + "kb");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only this failure message is handled: the existing local file is deleted and the
                // user is told not to download twice, so the next tap downloads it fresh. Other
                // failures show nothing.
                if ("maybe the file has downloaded completely".equals(msg)) {
                    ToastUtil.showToast(context, "请不要重复下载");
                    delFile(targetPath, context);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                String resultPath = responseInfo.result.getPath();
                // Only a path containing ".pdf" opens PdfViewActivity, so a file chosen by a
                // fileType ending in "pdf" whose path lacks ".pdf" is saved but not opened.
                if (path.contains(".pdf")) {
                    Intent intent = new Intent(context, PdfViewActivity.class);
                    intent.putExtra("fileName", resultPath);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Deletes only a regular file, then asks the user to tap again; a missing path or a directory
     * is left alone and no toast is shown.
     */
    public static void delFile(String fileName, Context context) {
        File file = new File(fileName);
        if (file.isFile()) {
            file.delete();
            ToastUtil.showToast(context, "清理重复下载文件完毕，请再次点击查看！");
        }
        file.exists();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used by shelfOrObtained, and only result code 3 from that
        // screen triggers a reload of page 1.
        if (requestCode == 1 && resultCode == 3) {
            if (list != null) {
                list.clear();
            }
            pageNo = 1;
            getData(false);
        }
    }

    /**
     * Delete-mode adapter. It is an inner class so its checkbox listener can write the activity's
     * hashSet directly, and it holds the same list reference as the activity. isSelected maps each
     * row position to its checked state.
     */
    class MyCheckBoxAdapter extends BaseAdapter {

        private HashMap<Integer, Boolean> isSelected;
        private Context context;
        private List<CoursewareListBean.BodyBean.RowsBean> list;

        public MyCheckBoxAdapter(Context context, List<CoursewareListBean.BodyBean.RowsBean> list) {
            this.context = context;
            this.list = list;
            isSelected = new HashMap<>();
            // 初始化数据
            initData();
        }

        // 初始化isSelected的数据
        private void initData() {
            // Every position starts as false, so getView can unbox get(position) for any row that
            // existed when the adapter was built.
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
            // A new row view is inflated on every call and convertView is ignored, so no listener
            // or checked state carries over from a recycled row.
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_achievements_del, null);
            TextView tv_achievements_name = (TextView) view.findViewById(R.id.tv_achievements_name);
            TextView tv_grounding = (TextView) view.findViewById(R.id.tv_grounding);
            TextView tv_print = (TextView) view.findViewById(R.id.tv_print);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
            TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
            CheckBox cb_check = (CheckBox) view.findViewById(R.id.cb_check);

            final CoursewareListBean.BodyBean.RowsBean rowsBean = list.get(position);
            String name = rowsBean.getName();
            String imagePath = rowsBean.getImagePath();
            tv_achievements_name.setText(name);

            Glide.with(context).load(imagePath).into(iv_img);
            String intro = rowsBean.getIntro();
            String price = rowsBean.getPrice();
            // Both the sale button and the study button are hidden, so in this mode a row can only
            // be ticked.
            tv_grounding.setVisibility(View.GONE);
            tv_content.setText(intro);
            tv_cost.setText(MathUtils.toDoubleforString(price));
            tv_print.setVisibility(View.GONE);
            String isSale = rowsBean.getIsSale();
            switch (isSale) {
                case "0":
                    tv_state.setText("未上架");
                    break;
                case "1":
                    tv_state.setText("已上架");
                    break;
                case "2":
                    tv_state.setText("审核中");
                    break;
                case "3":
                    tv_state.setText("审核失败");
                    break;
            }
            // The box is checked from the map before the listener is attached, so setting the
            // initial state does not fire the listener.
            cb_check.setChecked(getIsSelected().get(position));
            if (getIsSelected().get(position)) {
                cb_check.setChecked(true);
            } else {
                cb_check.setChecked(false);
            }
            cb_check.setTag(position);
            // The captured position and rowsBean tie each box to one row; unchecking always
            // removes the id, even for a row that was never added.
            cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Only rows in state "0" or "3" are recorded; checking any other row only
                        // shows "this courseware cannot be deleted" and leaves both hashSet and
                        // isSelected unchanged.
                        if ("0".equals(rowsBean.getIsSale()) || "3".equals(rowsBean.getIsSale())) {
                            hashSet.add(rowsBean.getId());
                            isSelected.put(position, true);
                        } else {
                            ToastUtil.showToast(context, "该课件不可删除");
                        }
                    } else {
                        isSelected.put(position, false);
                        hashSet.remove(rowsBean.getId());

                    }
                }
            });
            return view;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }
    }

    /**
     * Holder for the normal-mode rows; it finds its child views once from the inflated
     * item_my_achievements layout, and createView hands that root view back to BaseViewHolder.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_achievements_name;
        public TextView tv_grounding;
        public TextView tv_print;
        public ImageView iv_img;
        public TextView tv_content;
        public TextView tv_cost;
        public TextView tv_state;
        public ImageView iv_checke;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_achievements_name = (TextView) rootView.findViewById(R.id.tv_achievements_name);
            this.tv_grounding = (TextView) rootView.findViewById(R.id.tv_grounding);
            this.tv_print = (TextView) rootView.findViewById(R.id.tv_print);
            this.iv_img = (ImageView) rootView.findViewById(R.id.iv_img);
            this.tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            this.tv_cost = (TextView) rootView.findViewById(R.id.tv_cost);
            this.tv_state = (TextView) rootView.findViewById(R.id.tv_state);
            this.iv_checke = (ImageView) rootView.findViewById(R.id.iv_checke);

        }

        @Override
        public View createView() {
            return rootView;
        }

    }
}

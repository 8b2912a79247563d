/*
 * Shows a paged, pull-to-refresh list of courseware records, choosing a teacher feed or a student
 * feed from the "type" intent extra ("1" means teacher). onCreate reads the type and sends the
 * first request, builds one adapter per feed, and attaches only the one that matches. Each network
 * response appends its rows to the matching list and notifies that list's adapter. The shared size
 * field keeps the last page's row count so pull-up can decide whether to ask for another page.
 * Tapping an attachment sends PDFs to a download screen and MP4 or MP3 files to a player, and the
 * static download and delFile helpers save a URL to external storage and open PDFs once they are
 * saved.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.raldetix.ast.ui.my.activity.design.VideoActivity;
import com.raldetix.ast.ui.my.activity.order.PdfViewActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.StudyCoursewareRecordBean;
import com.raldetix.ast.ui.study.bean.TeacherCoursewareRecordBean;
import com.raldetix.ast.utils.DateFormatUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * pageNo, limit, respCode, context and getUserId_2 come from BaseActivity; this class only reads
 * or advances them.
 */
public class WareRecordActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.lv_ware_record)
    PullToRefreshListView lvWareRecord;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Teacher-feed rows gathered across pages; adapter binds them, and pull-down clears them.
     */
    List<TeacherCoursewareRecordBean.BodyBean.RowsBean> list = new ArrayList<>();
    /**
     * Student-feed rows gathered across pages; adapter1 binds them.
     */
    List<StudyCoursewareRecordBean.BodyBean> list1 = new ArrayList<>();
    private MyBaseAdapter adapter;
    /**
     * Set in the click handlers just before it goes into the intent, so it holds the URL of the
     * last tapped attachment.
     */
    private String filePath;
    /**
     * Read once in getData and compared with "1" again in refresh and in initView to pick the
     * feed.
     */
    private String type;
    /**
     * Row count of the last page that reached the else branch of either response handler. It stays
     * 0 if the very first page is empty, so pull-up then reports that no more data exists.
     */
    private int size;
    private MyBaseAdapter adapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_record);
        ButterKnife.bind(this);
        // The request goes out before initView creates the adapters, and the response handler uses
        // adapter and adapter1, which exist by the time the callback runs.
        getData();
        initView();
        addListener();
    }

    private void getData() {
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            getteacherData();
        } else {
            getstudyData();
        }
    }

    private void addListener() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        lvWareRecord.setMode(PullToRefreshBase.Mode.BOTH);
        lvWareRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator closes after a fixed one-second delay, whether or not the
                // request has finished.
                lvWareRecord.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvWareRecord.onRefreshComplete();
                    }
                }, 1000);
                // 重置页码
                pageNo = 1;
                // Both lists are emptied and their adapters are given a zero count, so the
                // reload's rows replace the old ones instead of being appended to them. An empty
                // list also lets the response's empty-state check show tvEmpty if page 1 comes
                // back empty.
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged(getListSize(list));
                }
                if (list1 != null) {
                    list1.clear();
                    adapter1.notifyDataSetChanged(getListSize(list1));
                }
                // 刷新数据
                if ("1".equals(type)) {
                    getteacherData();
                } else {
                    getstudyData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lvWareRecord.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvWareRecord.onRefreshComplete();
                    }
                }, 1000);
                // A last page with fewer than 10 rows is taken as the end of the data. For
                // example, a page of 7 rows leaves size at 7, and pull-up then shows a toast
                // instead of sending a request. The threshold of 10 is fixed here and does not
                // follow limit.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    // The response handler appends the next page's rows to the existing list.
                    pageNo++;
                    // 获取更多数据
                    if ("1".equals(type)) {
                        getteacherData();
                    } else {
                        getstudyData();
                    }
                }
            }
        });
    }

    private void initView() {
        tvTitle.setText("课件记录");
        // Teacher-feed adapter; the send-object field shows the row's class name.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(final ViewHolder holder, final int position) {
                TeacherCoursewareRecordBean.BodyBean.RowsBean bean = list.get(position);
                holder.tvRecordTitle.setText(bean.getTitle());
                holder.tvRecordTime.setText(DateFormatUtils.getFullFormatDate(bean.getCreateTime()));
                holder.tvRecordContent.setText(bean.getDescribe());
                holder.tvSendObj.setText(bean.getClassName());
                holder.tvAccessory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is read again by position at click time. fileType is matched by
                        // suffix, so "pdf" and ".pdf" both count, and any other type does nothing.
                        filePath = list.get(position).getFileUrl();
                        String fileType = list.get(position).getFileType();
                        if (fileType.endsWith("pdf")) {
                            // 下载到本地，打开
                            Intent intent = new Intent(context, DownloadFileActivity.class);
                            // PDFs are handed over as a URL to be downloaded first, while MP4 and
                            // MP3 go straight to the player as a remote URL.
                            intent.putExtra("fileUrl", filePath);
                            startActivity(intent);
                        } else if (fileType.endsWith("mp4")) {
                            // 直接打开播放播放
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("filePath", filePath);
                            intent.putExtra("title", "Mp4在线播放");
                            startActivity(intent);
                        } else if (fileType.endsWith("mp3")) {
                            // 直接打开播放播放
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("filePath", filePath);
                            intent.putExtra("title", "Mp3在线播放");
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_ware_record));
            }
        };

        // Student-feed adapter with the same layout and click routing as the teacher one, except
        // that the send-object field shows the publisher.
        adapter1 = new MyBaseAdapter<ViewHolder>(getListSize(list1)) {
            @Override
            public void onHolder(final ViewHolder holder, final int position) {
                StudyCoursewareRecordBean.BodyBean bean = list1.get(position);
                holder.tvRecordTitle.setText(bean.getTitle());
                holder.tvRecordTime.setText(DateFormatUtils.getFullFormatDate(bean.getCreateTime()));
                holder.tvRecordContent.setText(bean.getDescribe());
                holder.tvSendObj.setText(bean.getPublisher());
                holder.tvAccessory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filePath = list1.get(position).getFileUrl();
                        String fileType = list1.get(position).getFileType();
                        if (fileType.endsWith("pdf")) {
                            // 下载到本地，打开
                            Intent intent = new Intent(context, DownloadFileActivity.class);
                            intent.putExtra("fileUrl", filePath);
                            startActivity(intent);
                        } else if (fileType.endsWith("mp4")) {
                            // 直接打开播放播放
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("filePath", filePath);
                            intent.putExtra("title", "Mp4在线播放");
                            startActivity(intent);
                        } else if (fileType.endsWith("mp3")) {
                            // 直接打开播放播放
                            Intent intent = new Intent(context, VideoActivity.class);
                            intent.putExtra("filePath", filePath);
                            intent.putExtra("title", "Mp3在线播放");
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_ware_record));
            }
        };
        // Only the adapter for the current type is attached; the other one is still built and is
        // notified on every pull-down.
        if ("1".equals(type)) {
            lvWareRecord.setAdapter(adapter);
        } else {
            lvWareRecord.setAdapter(adapter1);
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Requests one teacher page by pageSize, pageNo and publisherId.
     */
    private void getteacherData() {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "" + limit);
        params.put("pageNo", "" + pageNo);
        params.put("publisherId", getUserId_2());
        OkHttpUtils.get().url("http://www.coursehost.example/app_classroomCourseware/doReadClassroomCoursewareList").params(params).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The body is parsed only when the head's response code equals respCode; any other
                // code leaves the list and the visibility unchanged.
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    TeacherCoursewareRecordBean bean = gson.fromJson(response, TeacherCoursewareRecordBean.class);
                    List<TeacherCoursewareRecordBean.BodyBean.RowsBean> tmpList = bean.getBody().getRows();
                    // The empty view appears only when this page and the gathered list are both
                    // empty. An empty later page still takes the else branch and sets size to 0,
                    // so the next pull-up reports that no more data exists.
                    if (tmpList.size() == 0 && list.size() == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                        lvWareRecord.setVisibility(View.GONE);
                    } else {
                        tvEmpty.setVisibility(View.GONE);
                        lvWareRecord.setVisibility(View.VISIBLE);
                        size = tmpList.size();
                        list.addAll(tmpList);
                        adapter.notifyDataSetChanged(getListSize(list));
                    }
                }
            }
        });
    }

    /**
     * Student page keyed by userId; its body is a plain list, not a rows wrapper.
     */
    private void getstudyData() {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "" + limit);
        params.put("pageNo", "" + pageNo);
        params.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://www.coursehost.example/app_classroomCourseware/doReadClassroomCoursewareListStu").params(params).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    StudyCoursewareRecordBean bean = gson.fromJson(response, StudyCoursewareRecordBean.class);
                    List<StudyCoursewareRecordBean.BodyBean> body = bean.getBody();
                    // Same empty-state and size rules as the teacher response, applied to list1.
                    if (body.size() == 0 && list1.size() == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                        lvWareRecord.setVisibility(View.GONE);
                    } else {
                        tvEmpty.setVisibility(View.GONE);
                        lvWareRecord.setVisibility(View.VISIBLE);
                        size = body.size();
                        list1.addAll(body);
                        adapter1.notifyDataSetChanged(getListSize(list1));
                    }
                }
            }
        });
    }

    /**
     * Caches the five text views of item_ware_record so that onHolder can fill them without
     * looking them up again; createView returns the inflated root to the adapter.
     */
    public class ViewHolder extends BaseViewHolder {

        public View rootView;
        private TextView tvRecordTitle;
        private TextView tvRecordTime;
        private TextView tvRecordContent;
        private TextView tvAccessory;
        private TextView tvSendObj;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvRecordTitle = (TextView) rootView.findViewById(R.id.tv_record_title);
            this.tvRecordTime = (TextView) rootView.findViewById(R.id.tv_record_time);
            this.tvRecordContent = (TextView) rootView.findViewById(R.id.tv_record_content);
            this.tvAccessory = (TextView) rootView.findViewById(R.id.tv_accessory);
            this.tvSendObj = (TextView) rootView.findViewById(R.id.tv_send_object);

        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    /**
     * Saves path into the external storage root under the URL's last segment, then opens the local
     * file in the PDF viewer when the URL is a PDF.
     */
    public static void download(Context context,String path) {
        HttpUtils httpUtils = new HttpUtils();
        // Splitting on "/" and taking the last piece gives the file name, so ".../files/a.pdf" is
        // saved as root/a.pdf, and two URLs ending in the same name map to the same local file.
        final String[] pathSegments = path.split("/");
        String root = Environment.getExternalStorageDirectory().getPath();
        final File targetFile = new File(root, pathSegments[pathSegments.length - 1]);
        httpUtils.download(path, targetFile.getAbsolutePath(), true, true, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                ToastUtil.showToast(context, "正在连接");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // A toast appears on every progress callback, in whole kilobytes by integer
                // division; for example, 5000 of 20480 bytes shows "4kb/20kb".
                ToastUtil.showToast(context, current / 1024 + "kb" + "/" + total / 1024 + "kb");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only this exact message is handled: the existing local file is deleted so that
                // the next tap downloads it again. Any other failure message falls through with no
                // action.
                if ("maybe the file has downloaded completely".equals(msg)) {
                    ToastUtil.showToast(context, "请不要重复下载");
                    delFile(targetFile.getAbsolutePath(), context);
                    return;
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                String filePath = responseInfo.result.getPath();
                // The viewer opens only when the source URL contains ".pdf", and it receives the
                // local saved path, not the URL.
                if (path.contains(".pdf")) {
                    Intent intent = new Intent(context, PdfViewActivity.class);
                    intent.putExtra("fileName", filePath);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Deletes fileName and shows the toast only when it names an existing regular file;
     * directories and missing paths pass through with no toast.
     */
    public static void delFile(String fileName, Context context) {
        File file = new File(fileName);
        if (file.isFile()) {
            file.delete();
            ToastUtil.showToast(context, "清理重复下载文件完毕，请再次点击查看！");
        }
        file.exists();
    }
}

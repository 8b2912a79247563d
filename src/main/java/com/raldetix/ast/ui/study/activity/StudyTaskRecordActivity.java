/*
 * Shows a student's submitted assignments as a paged, pull-to-refresh list and opens picture, 3D
 * design, main-screen or detail views from each row. getData appends one page of rows to the
 * shared list, and pull-down resets pageNo and clears the list first, while pull-up pages forward
 * only when the last page was full. A second path picks an image from the album, uploads it to
 * Qiniu storage with a token fetched at startup, then posts the returned file info to edit the
 * submission and closes. The upload needs uptoken to have arrived before uploadFile runs.
 */
package com.raldetix.ast.ui.study.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.design.activity.Design3dActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.StudentJobRecord;
import com.raldetix.ast.utils.DateFormatUtils;
import com.raldetix.ast.utils.ImagePickFromAlbum;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyTaskRecordActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.plv_task)
    PullToRefreshListView plvTask;
    /**
     * Holds the adapter anonymous subclass; its notifyDataSetChanged takes the new row count, so
     * every change to list must be followed by a call with getListSize(list).
     */
    private MyBaseAdapter adapter;
    /**
     * Rows accumulated across all loaded pages, indexed directly by adapter position.
     */
    List<StudentJobRecord.BodyBean.RowsBean> list = new ArrayList<>();
    private String id;
    private AlertDialog dialog;
    private ImageView iv_add;
    private ProgressBar pb1;
    private UploadManager uploadManager;
    private String uptoken;
    /**
     * Row count of the most recently loaded page; pull-up uses it to decide whether another page
     * can exist.
     */
    private int size = 0;
    private List<String> Suffixlist = new ArrayList<>();
    /**
     * Queue of local image paths waiting to upload; uploadFile reads only element 0 and postData's
     * response clears it.
     */
    private List<String> mList = new ArrayList<>();
    private StudentJobRecord studentJobListBean;
    private String jumpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_task_record);
        ButterKnife.bind(this);

        // initView must run before addListener and getData, because both use the adapter it
        // creates.
        initView();
        addListener();
        getData();
        // The token request runs in parallel with the list request; nothing waits for it, so an
        // upload started before it returns has a null uptoken.
        getPictoken();
    }

    private void addListener() {
        plvTask.setMode(PullToRefreshBase.Mode.BOTH);
        plvTask.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh spinner is closed on a fixed one-second timer, independent of when
                // or whether the request answers.
                plvTask.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plvTask.onRefreshComplete();
                    }
                }, 1000);
                // Page 1 is reloaded into an emptied list, so the reload replaces rows rather than
                // appending duplicates.
                pageNo = 1;
                if (list != null)
                    list.clear();
                adapter.notifyDataSetChanged(getListSize(list));
                getData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                plvTask.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plvTask.onRefreshComplete();
                    }
                }, 1000);

                // A short page means the server ran out of rows. Example: the last load returned 7
                // rows, so size is 7 and no request is sent; with 10 rows pageNo goes up and the
                // next page is fetched.
                if(size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getData();
                }
            }
        });
    }

    private void initView() {
        uploadManager = new UploadManager();
        tvTitle.setText("作业记录");
        // Row binder: every branch sets both the text and the visibility of the reused views,
        // because recycled holders still carry the previous row's state.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                final StudentJobRecord.BodyBean.RowsBean bean = list.get(position);
                holder.tv_task_title.setText(bean.getTitle());
                holder.tv_task_time.setText(DateFormatUtils.getFullFormatDate(String.valueOf(bean.getCreateTime())));
                String text = bean.getContent();
                // Only an exact empty string counts as no picture; any other value, null included,
                // gets the clickable link appended.
                if (!"".equals(bean.getFilePath())) {
                    String content = text + "查看图片>";
                    Spannable result = Spannable.Factory.getInstance().newSpannable(content);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(context, SeeBigPicActivity.class);
                            intent.putExtra("picUrl", bean.getFilePath());
                            startActivity(intent);
                        }
                    };
                    // The span covers the last five characters, which are exactly the appended
                    // link text, so only that suffix is clickable and the content before it stays
                    // plain.
                    result.setSpan(clickableSpan, content.length() - 5, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_task_content.setText(result);
                    // LinkMovementMethod is required for the ClickableSpan to receive taps.
                    holder.tv_task_content.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    holder.tv_task_content.setText(text);
                }
                // Rows without a design URL show the upload action only when an href exists and
                // hide the status; rows with a design URL hide the action and show pending or
                // reviewed depending on whether a comment is empty.
                if ("".equals(bean.getDesignUrl())) {
                    if (!"".equals(bean.gethref())) {
                        holder.tv_task_up.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_task_up.setVisibility(View.GONE);
                    }
                    holder.tv_status.setVisibility(View.GONE);
                } else {
                    holder.tv_task_up.setVisibility(View.GONE);
                    if("".equals(bean.getComment())) {
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("待批改");
                    } else {
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.tv_status.setText("已批改");
                    }
                }

                // The listener is replaced on each bind so it captures the current row's bean, not
                // a recycled one.
                holder.tv_task_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any href containing "defult" sends the user to MainActivity with id 4;
                        // any other href opens Design3dActivity with that href as jumpUrl. Both
                        // close this screen.
                        if (bean.gethref().contains("defult")) { //默认链接，回到主页
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("id", 4);
                            startActivity(intent);
                            finish();
                        } else {  //3D设计
                            Intent intent = new Intent(context, Design3dActivity.class);
                            intent.putExtra("tapy", "1");
                            intent.putExtra("jumpUrl", bean.gethref());
                            startActivity(intent);
                            finish();
                        }


                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_task));
            }
        };
        plvTask.setAdapter(adapter);
        plvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view reports positions that include the pull-to-refresh header row, so
                // subtracting one maps back to the index in list.
                StudentJobRecord.BodyBean.RowsBean bean = list.get(position - 1);
                if ("".equals(bean.getDesignUrl())) {
                    ToastUtil.showToast(context, "请到pc端查看作业详情");
                } else {
                    // Rows with a submitted design open MyTaskActivity with the design, comment,
                    // id, title and content passed as extras.
                    startActivity(new Intent(context, MyTaskActivity.class).putExtra("designUrl", bean.getDesignUrl()).putExtra("designType", bean.getDesignType())
                            .putExtra("comment", bean.getComment()).putExtra("taskId", bean.getId()).putExtra("title", bean.getTitle()).putExtra("content", bean.getContent()));
                }
            }
        });


    }

    private boolean isPost() {
        // An empty string ends with a given string only when that string is itself empty, so this
        // branch fires exactly when no image has been picked.
        if("".endsWith(filePath)) {
            ToastUtil.showToast(context, "请至少上传一张图片");
            return false;
        } else {
            // The picked path is queued, and uploadFile consumes it from the front of mList.
            mList.add(filePath);
            uploadFile();
            return true;
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private void getData() {
        // Paging uses the shared pageNo field, so whatever the pull handlers set it to decides
        // which page this request loads.
        Map<String, String> params = new HashMap<>(3);
        params.put("studentId", getUserId_2());
        params.put("pageNo", pageNo + "");
        params.put("pageSize", limit + "");

        OkHttpUtils
                .get()
                .url("https://www.coursehub.example/app_submitJob/doReadSubmitJobListStu")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed twice: first generically to check the head code
                        // and that a body exists, then into the typed record to read the rows.
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(bean.getHead().getRespCode())) {
                            if (isBean(bean.getBody())) {
                                studentJobListBean = gson.fromJson(response, StudentJobRecord.class);
                                List<StudentJobRecord.BodyBean.RowsBean> rows = studentJobListBean.getBody().getRows();
                                // Recording the page size before appending lets the next pull-up
                                // tell a full page from the last one.
                                size = rows.size();
                                list.addAll(rows);
                                adapter.notifyDataSetChanged(getListSize(list));
                            }
                        }
                    }
                });
    }

    private ImagePickFromAlbum imagePickFromAlbum = new ImagePickFromAlbum(StudyTaskRecordActivity.this);
    private String filePath = "";
    /**
     * Receives the chosen album image: keeps its path for isPost and previews it in iv_add.
     */
    private ImagePickFromAlbum.OnResultListener listener = new ImagePickFromAlbum.OnResultListener() {
        @Override
        public void formAlbum(String s) {
            filePath = s;
            Glide.with(context).load(filePath).into(iv_add);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result so the picker can recognise its own request and call back
        // listener.
        imagePickFromAlbum.OnResult(requestCode, resultCode, data, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imagePickFromAlbum.OnPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends the stored file name, type and original name from the upload to update the submission
     * with this activity's id.
     */
    private void postData(String dUrl, String dType, String dName) {
        Map<String, String> params = new HashMap<>(4);
        params.put("id", id);
        params.put("designUrl", dUrl);
        params.put("designType", dType);
        params.put("designOriginName", dName);

        OkHttpUtils
                .post()
                .url("https://www.coursehub.example/app_submitJob/doEditSubmitJob")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The queue is emptied on any parsed response, success or not, so a
                            // retry must queue the path again.
                            if (mList != null)
                                mList.clear();

                            JSONObject object = new JSONObject(response);
                            JSONObject head = object.getJSONObject("head");
                            // On success the dialog is dismissed before finish so it is not left
                            // attached to a closing window.
                            if (head.getString("respCode").equals(respCode)) {
                                ToastUtil.showToast(context, head.getString("respContent"));
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                                finish();
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getPictoken() {
        OkHttpUtils
                .get()
                .url("https://www.coursehub.example/app_QiNiuToken/doGetTokenForFile")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        // The token is stored only on a success code; otherwise uptoken keeps its
                        // previous value, null at first.
                        if (respCode.equals(bean.getHead().getRespCode()))
                            uptoken = (String) bean.getBody();
                    }
                });
    }

    private void uploadFile() {
        // Builds a unique storage key from a UUID with hyphens removed plus the file's extension.
        // Example: "/sdcard/a.jpg" gives ".jpg" and the key "submitJob/<32 hex chars>.jpg".
        String key = UUID.randomUUID().toString().replaceAll("-", "");
        String suf = mList.get(0);
        // Takes everything from the last dot, so the path needs a dot or substring receives -1 and
        // throws.
        suf = suf.substring(suf.lastIndexOf("."), suf.length());
        Suffixlist.add(suf);
        key = "submitJob/" + key + suf;
        uploadManager.put(mList.get(0), key, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                // postData runs only when the upload succeeded, using the fileName, fileType and
                // originName fields from the storage response.
                if (info.isOK()) {
                    try {
                        String fileName = response.getString("fileName");
                        String fType = response.getString("fileType");
                        String originName = response.getString("originName");
                        postData(fileName, fType, originName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        pb1.setVisibility(View.VISIBLE);
                        // Progress arrives as a fraction from 0 to 1 and is scaled to thousandths.
                        // Example: 0.5 gives 500, and only exactly 1.0 reaches 1000 and hides the
                        // bar.
                        int re = (int) (1000 * percent);
                        pb1.setProgress(re);
                        if (re == 1000)
                            pb1.setVisibility(View.GONE);

                    }
                }, null));
    }

    /**
     * Caches the item_task row views once per inflated row so binding avoids repeated lookups.
     */
    public class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_task_title;
        public TextView tv_task_up;
        public TextView tv_task_time;
        public TextView tv_task_content;
        public TextView tv_status;
        public TextView tv_task_core;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_task_title = rootView.findViewById(R.id.tv_task_title);
            this.tv_task_up = rootView.findViewById(R.id.tv_task_up);
            this.tv_task_time = rootView.findViewById(R.id.tv_task_time);
            this.tv_task_content = rootView.findViewById(R.id.tv_task_content);
            this.tv_status = rootView.findViewById(R.id.tv_status);
        }

        @Override
        public View createView() {
            // Returns the inflated row so the adapter can reuse it as the list item view.
            return rootView;
        }
    }
}

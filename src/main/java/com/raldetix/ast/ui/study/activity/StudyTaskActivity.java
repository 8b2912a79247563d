/*
 * Shows the current user's assigned homework task and routes the user either to starting the task
 * or to the submission screen. On creation it fires two independent GET requests: one fetches an
 * upload token into uptoken, the other loads the task and stores its id and href into id1 and
 * jumpUrl, which the click handlers read later. A separate image path runs from the album picker
 * into filePath, then isPost queues it in mList, uploadFile pushes it through the Qiniu
 * UploadManager, and the upload server's reply feeds postData, which records the uploaded file
 * against id1 and closes the screen on success.
 */
package com.raldetix.ast.ui.study.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.design.activity.Design3dActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.StudentJobBean;
import com.raldetix.ast.utils.ImagePickFromAlbum;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field values such as id1, jumpUrl and uptoken stay null until their network responses arrive, so
 * every handler that reads them depends on those requests having completed.
 */
public class StudyTaskActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_task_start)
    TextView tvTaskStart;
    @BindView(R.id.tv_task_up)
    TextView tvTaskUp;
    @BindView(R.id.tv_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.tv_task_content)
    TextView tvTaskContent;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    private AlertDialog dialog;
    private TextView tvName;
    private ImageView ivAdd;
    private ProgressBar pb1;
    private String uptoken;
    private UploadManager uploadManager;
    /**
     * Gets one extension added per upload call and is never cleared in this class.
     */
    private List<String> suffixlist = new ArrayList<>();
    /**
     * Holds the queued local path; uploadFile always reads index 0, and postData's response clears
     * the list so the next submission starts again at index 0.
     */
    private List<String> mList = new ArrayList<>();
    private String filePath = "";
    private ImagePickFromAlbum imagePickFromAlbum = new ImagePickFromAlbum(this);
    private String id1;
    private String title;
    private StudentJobBean studentJobBean;
    private String jumpUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_task);
        // Binding has to happen before initView, which writes to the bound tvTitle.
        ButterKnife.bind(this);
        initView();
        // Both requests run asynchronously and may finish in either order; nothing here waits for
        // the token before getData or for the data before user clicks.
        getPictoken();
        getData();
    }

    private void initView() {
        tvTitle.setText("查看作业");
        uploadManager = new UploadManager();
    }

    @OnClick({R.id.ll_back, R.id.tv_task_up,R.id.tv_task_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // id1 is null if the task data has not loaded yet, and it is passed on as is.
            case R.id.tv_task_up://提交作业
                    Intent intent2 = new Intent(context, StudySubmitHomeworkActivity.class);
                    intent2.putExtra("id", id1);
                    startActivity(intent2);
                break;
            case R.id.tv_task_start://开始任务
                // A tap before getData succeeds finds jumpUrl null and does nothing.
                if (jumpUrl != null) {
                    // A href containing "defult" goes back to MainActivity with id 4; any other
                    // href opens Design3dActivity with that href and "tapy" set to "1". Both
                    // branches finish this screen.
                    if (jumpUrl.contains("defult")) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("id", 4);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent1 = new Intent(context, Design3dActivity.class);
                        intent1.putExtra("tapy", "1");
                        intent1.putExtra("jumpUrl", jumpUrl);
                        startActivity(intent1);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album and camera results go to ImagePickFromAlbum, which reports the chosen path back
        // through listener.
        imagePickFromAlbum.OnResult(requestCode, resultCode, data, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imagePickFromAlbum.OnPermissionResult(requestCode, permissions, grantResults);
    }

    private ImagePickFromAlbum.OnResultListener listener = new ImagePickFromAlbum.OnResultListener() {
        @Override
        public void formAlbum(String path) {
            // Stores the path for isPost, so a later pick replaces an earlier one.
            filePath = path;
            // 拿到路径地址去加载图片
            Glide.with(context).load(path).into(ivAdd);
        }

    };

    /**
     * 判断上传条件
     */
    private boolean isPost() {
        boolean b = true;

        // "".endsWith(s) is true only when s is empty, so this branch runs exactly when no image
        // has been picked.
        if ("".endsWith(filePath)) {
            ToastUtil.showToast(context, "请至少上传一张图片");
            b = false;
        } else {
            // Queues the path and starts the upload at once; true here means the upload began, not
            // that it succeeded.
            mList.add(filePath);
            uploadFile();
        }
        return b;
    }

    private void postData(String designUrl, String designType, String designOriginName) {
        Map<String, String> params = new HashMap<>(4);
        params.put("id", id1);
        params.put("designUrl", designUrl);
        params.put("designType", designType);
        params.put("designOriginName", designOriginName);

        String url = "http://api.homework.example/app_submitJob/doEditSubmitJob";
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);

        postFormBuilder
                .params(params)
                .build()
                .execute(new BaseCallback(context) {

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The list is cleared before parsing, so it is emptied even when the
                            // response is an error or is not valid JSON.
                            if (mList != null) {
                                mList.clear();
                            }
                            JSONObject obj1 = new JSONObject(response);
                            JSONObject obj2 = obj1.getJSONObject("head");
                            // respCode here is the success code inherited from BaseCallback, not a
                            // local variable.
                            if (obj2.getString("respCode").equals(respCode)) {
                                ToastUtil.showToast(context, "上交成功");
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                finish();
                            } else {
                                ToastUtil.showToast(context, obj2.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 拿到七牛云Token
     */
    private void getPictoken() {
        String url = "http://api.homework.example/app_QiNiuToken/doGetTokenForFile";
        OkHttpUtils.get().url(url).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean bb = gson.fromJson(response, BaseBean.class);
                // uptoken is set only on a success code; otherwise it stays null and uploadFile
                // sends whatever value it holds at that moment.
                if (respCode.equals(bb.getHead().getRespCode())) {
                    uptoken = (String) bb.getBody();
                }
            }

        });
    }

    /**
     * 上传文件
     */
    private void uploadFile() {

        // A random UUID with its dashes stripped gives a 32-character hex name, so repeated
        // uploads of the same local file never share a key.
        String mmDirFile = UUID.randomUUID().toString().replaceAll("-", "");

        // The extension is everything from the last dot, so "/sdcard/a/photo.jpg" gives ".jpg" and
        // the key "submitJob/<uuid>.jpg". The path must contain a dot, because lastIndexOf returns
        // -1 otherwise and substring(-1, ...) throws.
        String suffix = mList.get(0).substring(mList.get(0).lastIndexOf("."), mList.get(0).length());
        suffixlist.add(suffix);
        String fileName = "submitJob" + "/" + (mmDirFile + suffix);

        // The completion handler reads fileName, fileType and originName from the upload server's
        // JSON reply, so that server must return those keys.
        uploadManager.put(mList.get(0), fileName, uptoken, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // info.error中包含了错误信息，可打印调试
                if (info.isOK()) {
                    try {
                        // If any key is missing, the JSONException skips postData and the path
                        // stays in mList.
                        String fileName = response.getString("fileName");
                        String fileType = response.getString("fileType");
                        String originName = response.getString("originName");
                        postData(fileName, fileType, originName);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
                pb1.setVisibility(View.VISIBLE);
                // percent runs from 0 to 1 and is scaled to 0–1000, so 0.5 becomes 500. The bar is
                // shown on every callback and hidden once it reaches exactly 1000.
                int progress = (int) (1000 * percent);
                pb1.setProgress(progress);

                if (progress == 1000) {
                    pb1.setVisibility(View.GONE);
                }
            }
        }, null));
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // getUserId_2 comes from BaseActivity, and the server picks the task from it.
        params.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://api.homework.example/app_submitJob/doGetSubmitJobEditStu2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            String respCode = head.getString("respCode");
                            if ("0000000".equals(respCode)) {
                                JSONObject body = jsonObject.getJSONObject("body");
                                // Each getString throws if its key is missing, which skips all
                                // later fields and the view updates.
                                id1 = body.getString("id");
                                title = body.getString("title");
                                String content = body.getString("content");
                                // The value is discarded, but the call still requires a "filePath"
                                // key before the rest of the body is read.
                                body.getString("filePath");
                                String coursewareName = body.getString("coursewareName");
                                jumpUrl = body.getString("href");
                                tvTaskTitle.setText(title);
                                tvTaskContent.setText(content);
                                tvCourseName.setText("课程名称：" + coursewareName);
                                // An empty href hides the start button, so the jumpUrl branch in
                                // onViewClicked is reachable only when a link exists.
                                if (jumpUrl == null || "".equals(jumpUrl)) {
                                    tvTaskStart.setVisibility(View.GONE);
                                } else {
                                    tvTaskStart.setVisibility(View.VISIBLE);
                                }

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
}

/*
 * Lets a submitted task be reviewed: the intent supplies the file type, file URL, task id and any
 * earlier comment. getIntentData shows the file as an image when its type is one of four
 * extensions, and otherwise hides the image and shows a row that opens DownloadFileActivity with
 * the same URL. Saving checks that the trimmed comment is not empty, then sends the task id and
 * comment. On a success code it sets result 3 and closes; otherwise it shows the server's message.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批阅作业：老师查看学生上交的作业（图片直接显示，其它文件可下载），写评语提交
 * 提交成功返回结果码 3，学生列表页据此关闭
 */
public class EditActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.et_comment)
    EditText etComment;

    /**
     * These start as empty strings, but getIntentData replaces each with its extra; designType
     * must be supplied, since equals is called on it.
     */
    private String designType = "";
    private String designUrl = "";
    private String taskId = "";
    private String comment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        tvTitle.setText("批阅作业");
        getIntentData();
    }

    private void getIntentData() {
        Intent it = getIntent();
        designType = it.getStringExtra("designType");
        designUrl = it.getStringExtra("designUrl");
        taskId = it.getStringExtra("taskId");
        comment = it.getStringExtra("comment");
        // The type is compared exactly, with the leading dot and in lower case, so ".PNG" goes to
        // the download row.
        if (designType.equals(".png") || designType.equals(".jpg") || designType.equals(".gif") || designType.equals(".jepg")) {
            Glide.with(context).load(designUrl).into(ivPic);
        } else {
            ivPic.setVisibility(View.GONE);
            llDownload.setVisibility(View.VISIBLE);
        }
        // Prefills the earlier comment, so the reviewer edits it rather than typing it again.
        etComment.setText(comment);
    }

    @OnClick({R.id.ll_back, R.id.ll_download, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_download:
                Intent intent = new Intent(context, DownloadFileActivity.class);
                intent.putExtra("fileUrl", designUrl);
                startActivity(intent);
                break;
            case R.id.tv_save:
                // Trimmed, so a comment of only spaces counts as empty and is not sent.
                String content = etComment.getText().toString().trim();
                if ("".equals(content)) {
                    ToastUtil.showToast(context, "评语不能为空");
                } else {
                    saveComment(content);
                }
                break;
        }
    }

    /**
     * 提交评语
     */
    private void saveComment(String content) {
        // Sized for the two entries it holds.
        Map<String, String> params = new HashMap<>(2);
        params.put("id", taskId);
        params.put("comment", content);
        // A GET request, so the comment travels in the request address rather than in a body.
        OkHttpUtils.get().url("http://www.school-service.example/app_submitJob/doEditSubmitJob")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject head = object.getJSONObject("head");
                            // respCode comes from BaseCallback, and only an exact match counts as
                            // success.
                            if (head.getString("respCode").equals(respCode)) {
                                ToastUtil.showToast(context, "批阅成功");
                                // Must be set before finish, or the caller does not receive code
                                // 3.
                                setResult(3);
                                finish();
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            // A reply that does not have this JSON shape is only logged; the
                            // screen stays open and shows no message.
                            e.printStackTrace();
                        }
                    }
                });
    }
}

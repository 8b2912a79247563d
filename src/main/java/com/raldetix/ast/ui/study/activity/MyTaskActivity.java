/*
 * Shows one submitted task. onCreate binds the views, reads the design URL, file type, comment,
 * title and content from the launching Intent, and then builds a popup that holds the title and
 * content. Image types load the design straight into ivPic through Glide; any other type reveals a
 * download row that passes the URL on to DownloadFileActivity. The right-hand title text opens the
 * popup, and the back row closes the screen. initPop must run after getIntentData, because it
 * copies title and content into the popup when it builds it.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.utils.PopUtils;

public class MyTaskActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.sv_bottom)
    ScrollView svBottom;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    /**
     * Built once in initPop and shown again on each tvRight click; it stays null until onCreate
     * has run initPop.
     */
    PopUtils pop;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_download)
    LinearLayout llDownLoad;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    /**
     * The empty defaults are overwritten in getIntentData by whatever getStringExtra returns for
     * each key.
     */
    private String designType = "";
    private String comment = "";
    private String taskId = "";
    private String title = "";
    private String designUrl = "";
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        // Binding must come before getIntentData, which writes to ivPic, llDownLoad, svBottom and
        // tvComment.
        ButterKnife.bind(this);
        getIntentData();
        initPop();
    }

    private void getIntentData() {
        Intent it = getIntent();
        designUrl = it.getStringExtra("designUrl");
        designType = it.getStringExtra("designType");
        // The type is matched as an exact, case-sensitive extension that includes the leading dot.
        // So ".PNG" or "png" falls through to the download branch.
        if (designType.equals(".png") || designType.equals(".jpg") || designType.equals(".gif")) {
            Glide.with(context).load(designUrl).into(ivPic);
        } else if (designType.equals(".jepg")) {
            Glide.with(context).load(designUrl).into(ivPic);
        } else {
            llDownLoad.setVisibility(View.VISIBLE);
        }
        comment = it.getStringExtra("comment");
        taskId = it.getStringExtra("taskId");
        title = it.getStringExtra("title");
        content = it.getStringExtra("content");
        // Only an exactly empty comment hides the comment area. Any other text, even whitespace,
        // shows it with a fixed label in front.
        if ("".equals(comment)) {
            svBottom.setVisibility(View.GONE);
        } else {
            svBottom.setVisibility(View.VISIBLE);
            tvComment.setText("老师评语：" + comment);
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_right, R.id.ll_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_right:
                pop.showAtLocation(rlParent, Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_download:
                // Nothing is fetched here; DownloadFileActivity receives only the URL, under the
                // key fileUrl.
                Intent intent = new Intent(context, DownloadFileActivity.class);
                intent.putExtra("fileUrl", designUrl);
                startActivity(intent);
                break;
        }
    }

    private void initPop() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_requirement, null);
        pop = new PopUtils(context, view);
        pop.setOutsideTouchable(false);
        // These local views shadow the tvTitle field and belong to the popup layout, not to the
        // activity.
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvDetail = (TextView) view.findViewById(R.id.tv_detail);
        tvTitle.setText(title);
        tvDetail.setText(content);
        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Tapping the popup's root layout dismisses it too, so the button is not the only way to
        // close it.
        view.findViewById(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }
}

/*
 * Shows the detail of one of the user's activity entries. initData reads the "id" and "type"
 * extras, then getData fetches the entry and stores its text and file fields in this activity's
 * fields while filling the views. The click handler and share read those same fields later, so the
 * file, preview and share actions only get data once the response has arrived. The type string
 * ("1", "2" or "3") picks the more-link, whether the file and preview labels react, the label
 * format and the share card. The status in the response picks the status text, colors, image and
 * whether the share button shows.
 */
package com.raldetix.ast.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.home.bean.MyVoteDetailBean;
import com.raldetix.ast.ui.shop.activity.See3dModelActivity;
import com.raldetix.ast.ui.study.activity.DownloadFileActivity;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVoteDetailActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_vote_name)
    TextView tvVoteName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_net_vote)
    TextView tvNetVote;
    @BindView(R.id.ll_score)
    LinearLayout llScore;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.ll_current)
    LinearLayout llCurrent;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.lv_thinking)
    LinearLayout lvThinking;
    @BindView(R.id.tv_thinking)
    TextView tvThinking;
    @BindView(R.id.tv_see_more)
    TextView tvSeeMore;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    /**
     * Taken from the "type" extra and only compared with "1", "2" and "3"; any other value,
     * including null, matches no branch in onClick or share, but gets the same display as types 2
     * and 3 in getData.
     */
    private String type;
    /**
     * Entry id from the "id" extra; sent as the request parameter in getData and appended to the
     * share link for share types 2 and 3.
     */
    private String id;
    /**
     * This field and the five below it are written only by the getData callback and stay null
     * until that response arrives, so earlier taps on the file or preview labels do nothing.
     */
    private String file;
    private String previewFile;
    private String previewText;
    private String activityName;
    private String name;
    private String productionNo;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Storage permissions checked before sharing; the same array is handed to PermissionsActivity
     * when any of them is missing.
     */
    static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Set only by splitting a comma-separated previewFile. Both the label code and the click
     * handler assume the split gives at least one part, and the label code reads a second part
     * only when one exists.
     */
    private String[] strArray = null;

    /**
     * Views must be bound before initData runs, because initData sets the title and the getData
     * callback writes to bound views; the checker is created here so it exists before any share
     * tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vote_detail);
        ButterKnife.bind(this);
        mPermissionsChecker = new PermissionsChecker(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        tvTitle.setText("活动详情");
        getData();
    }

    @OnClick({R.id.ll_back, R.id.tv_see_more, R.id.tv_info, R.id.tv_thinking, R.id.iv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_see_more:
                // Each type opens the same web view screen with a different list page and the user
                // id appended as a query value; a type outside 1 to 3 does nothing.
                if ("1".equals(type)) {
                    Intent intent = new Intent(context, InfoWebViewActivity.class);
                    String url = "http://www.vote-app.example/app_courseActivity/doEnCourseActivityVotingAppList?nowUserId=" + getUserId_2();
                    intent.putExtra("linkUrl", url);
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(context, InfoWebViewActivity.class);
                    String url = "http://www.vote-app.example/app_courseActivity/doEnCourseActivityVotingList2?userId=" + getUserId_2();
                    intent.putExtra("linkUrl", url);
                    startActivity(intent);
                } else if ("3".equals(type)) {
                    Intent intent = new Intent(context, InfoWebViewActivity.class);
                    String url = "http://www.vote-app.example/app_activity/doEnDesignSolicitingVote?userId=" + getUserId_2();
                    intent.putExtra("linkUrl", url);
                    startActivity(intent);
                }
                break;
            case R.id.tv_info:
                //查看3D模型
                if (!"1".equals(type) && !"".equals(file) && file != null) {
                    Intent intent = new Intent(context, See3dModelActivity.class);
                    intent.putExtra("jumpUrl", file);
                    context.startActivity(intent);
                    ((Activity)view.getContext()).overridePendingTransition(R.anim.activity_open, 0);
                }
                break;
            case R.id.tv_thinking:
                // Preview text takes priority and is shown in a dialog; otherwise a preview file
                // containing "http" goes to the download screen, and any other value is split on
                // commas with only the first part sent to the word viewer. Example: "abc,.doc"
                // splits to {"abc", ".doc"}, so WordActivity gets "abc" while getData has labelled
                // the row name + ".doc".
                if (!"1".equals(type)) {
                    if (!"".equals(previewText) && previewText != null) {
                        DialogUtils.ShowDialog(this, previewText);
                    } else if (!"".equals(previewFile) && previewFile != null) {
                        if (previewFile.contains("http")) {
                            Intent intent = new Intent(context, DownloadFileActivity.class);
                            intent.putExtra("fileUrl", previewFile);
                            context.startActivity(intent);
                        } else {
                            strArray = previewFile.split(",");
                            Intent intent2 = new Intent(context, WordActivity.class);
                            intent2.putExtra("fileUrl", strArray[0]);
                            context.startActivity(intent2);
                        }
                    }
                }
                break;
            case R.id.iv_share:
                // Returns before sharing when a permission is missing, so this tap only opens the
                // permission screen and does not share.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    // 缺少权限时, 进入权限配置页面
                    startPermissionsActivity();
                    return;
                }
                if ("1".equals(type)) {
                    share(1);
                } else if ("2".equals(type)) {
                    share(2);
                } else if ("3".equals(type)) {
                    share(3);
                }
                break;
        }
    }

    /**
     * Builds the web card for the given type and opens the share panel. Type 1 links to the public
     * list page, with the activity name as title and the production number in the description.
     * Types 2 and 3 link to the read page for this entry's id, with fixed title and description
     * text. Type 3 also uses a different thumbnail.
     */
    public void share(int i) {
        String Imgurl = "http://www.vote-app.example/app_courseActivity/doEnCourseActivityVotingAppList";
        String blendurl = "http://www.vote-app.example/pc_courseActivity/doReadCourseActivity2?courseActivityId=";
        UMWeb web = null;
        UMImage image = new UMImage(this, R.mipmap.xckshare);//资源文件
        UMImage thumb1 = new UMImage(this, R.mipmap.ly40);
        if (i == 1) {
            web = new UMWeb(Imgurl);
            web.setTitle(activityName);
            web.setThumb(image);  //缩略图
            web.setDescription("我努力完成的优秀课件No." + productionNo + "上榜了！邀您一起见证创客“大师”的加冕！");//描述
        } else if (i == 2) {
            web = new UMWeb(blendurl + id);
            web.setTitle("我是小创客，邀您为我的作品代言！");
            web.setThumb(image);  //缩略图
            web.setDescription("哥哥姐姐们~快来支持我哦~~");//描述
        } else if (i == 3) {
            web = new UMWeb(blendurl + id);
            web.setTitle("改革开放3D创意作品征集活动！");
            web.setThumb(thumb1);  //缩略图
            web.setDescription("我参加了改革开放四十周年3D创意作品征集活动，快来瞧瞧我的作品并投上一票吧~~");//描述
        }
        // The panel offers four share targets; only onResult and onError give the user a toast,
        // while start and cancel are ignored.
        new ShareAction(this)
                .withText("")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.showToast(context, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtil.showToast(context, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).open();
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Fetches the entry by id with a GET. The response is parsed twice: first with JSONObject to
     * read head.respCode, and then, only when that code equals "0000000", with Gson into
     * MyVoteDetailBean. Any other code, or a JSONException, leaves the views as the layout set
     * them, and the exception is only printed.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url("http://www.vote-app.example/app_courseActivity/doGetMyActivityDetail");
        builder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject objects = jsonObject.getJSONObject("head");
                    String respCode = objects.getString("respCode");
                    if ("0000000".equals(respCode)) {
                        Gson gson = new Gson();
                        MyVoteDetailBean myVoteDetailBean = gson.fromJson(response, MyVoteDetailBean.class);
                        MyVoteDetailBean.BodyBean bodyBean = myVoteDetailBean.getBody();
                        String score = bodyBean.getScore();
                        String createTime = bodyBean.getCreateTime();
                        // These go into fields rather than locals because onClick and share read
                        // them after this callback returns.
                        activityName = bodyBean.getActivityName();
                        previewFile = bodyBean.getPreviewFile();
                        previewText = bodyBean.getPreviewText();
                        file = bodyBean.getFile();
                        name = bodyBean.getName();
                        productionNo = bodyBean.getProductionNo();
                        String comment = bodyBean.getComment();
                        String refusalReason = bodyBean.getRefusalReason();
                        String status = bodyBean.getStatus();
                        String vote = bodyBean.getVote();
                        tvVoteName.setText(activityName);
                        tvId.setText(productionNo);
                        tvTime.setText(createTime);
                        // Type 1 shows the plain name, leaves tvInfo unstyled and does not change
                        // the preview row's visibility, matching onClick, which ignores taps on
                        // these rows for type 1.
                        if ("1".equals(type)) {
                            tvInfo.setText(name);
                        } else if ("2".equals(type)) {
                            tvInfo.setText(name + ".stl");
                            tvInfo.setTextColor(ContextCompat.getColor(context, R.color.txt_blue));
                            lvThinking.setVisibility(View.VISIBLE);
                            // The label follows the same priority as the tv_thinking click:
                            // preview text gives "查看" (view), a file containing "http" gives name
                            // + ".pdf", and otherwise the second comma part, if there is one, is
                            // appended to the name.
                            if (!"".equals(previewText) && previewText != null) {
                                tvThinking.setText("查看");
                            } else {
                                if (previewFile != null && previewFile.contains("http")) {
                                    tvThinking.setText(name + ".pdf");
                                } else if (!"".equals(previewFile) && previewFile != null) {
                                    strArray = previewFile.split(",");
                                    // Without a comma in previewFile, strArray has a single
                                    // element and only the name is shown.
                                    tvThinking.setText(name + (strArray.length > 1 ? strArray[1] : ""));
                                }
                            }
                        } else if ("3".equals(type)) {
                            tvInfo.setText(name + ".stl");
                            tvInfo.setTextColor(ContextCompat.getColor(context, R.color.txt_blue));
                            lvThinking.setVisibility(View.VISIBLE);
                            if (!"".equals(previewText) && previewText != null) {
                                tvThinking.setText("查看");
                            } else {
                                if (previewFile != null && previewFile.contains("http")) {
                                    tvThinking.setText(name + ".pdf");
                                } else if (!"".equals(previewFile) && previewFile != null) {
                                    strArray = previewFile.split(",");
                                    tvThinking.setText(name + (strArray.length > 1 ? strArray[1] : ""));
                                }
                            }
                        } else {
                            tvInfo.setText(name + ".stl");
                            tvInfo.setTextColor(ContextCompat.getColor(context, R.color.txt_blue));
                            lvThinking.setVisibility(View.VISIBLE);
                            if (!"".equals(previewText) && previewText != null) {
                                tvThinking.setText("查看");
                            } else {
                                if (previewFile != null && previewFile.contains("http")) {
                                    tvThinking.setText(name + ".pdf");
                                } else if (!"".equals(previewFile) && previewFile != null) {
                                    strArray = previewFile.split(",");
                                    tvThinking.setText(name + (strArray.length > 1 ? strArray[1] : ""));
                                }
                            }
                        }
                        tvNetVote.setText(vote);
                        // "2" (under evaluation) shows the share button and hides the score and
                        // current rows. "3" (review failed) hides share and score, and puts the
                        // refusal reason in the current row. "4" (ended) hides share, retitles the
                        // screen and shows the score and comment in red. Any other status changes
                        // none of these views.
                        switch (status) {
                            case "2":
                                ivShare.setVisibility(View.VISIBLE);
                                tvState.setText("已审核评比中");
                                ivPic.setImageResource(R.drawable.pinbi);
                                llScore.setVisibility(View.GONE);
                                llCurrent.setVisibility(View.GONE);
                                tvState.setTextColor(ContextCompat.getColor(context, R.color.green));
                                break;
                            case "3":
                                ivShare.setVisibility(View.GONE);
                                tvState.setText("审核失败");
                                llScore.setVisibility(View.GONE);
                                ivPic.setImageResource(R.drawable.shenhesb);
                                tvNetVote.setTextColor(ContextCompat.getColor(context, R.color.red));
                                tvState.setTextColor(ContextCompat.getColor(context, R.color.red));
                                tvCurrent.setText(refusalReason);
                                break;
                            case "4":
                                ivShare.setVisibility(View.GONE);
                                tvState.setText("已结束");
                                tvTitle.setText("查看结果");
                                tvScore.setText(score);
                                tvCurrent.setText(comment);
                                ivPic.setImageResource(R.drawable.yijieshu);
                                tvNetVote.setTextColor(ContextCompat.getColor(context, R.color.red));
                                tvScore.setTextColor(ContextCompat.getColor(context, R.color.red));
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

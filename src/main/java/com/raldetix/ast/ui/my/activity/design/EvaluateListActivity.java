/*
 * Shows up to three rounds of the current user's evaluation of one courseware or online class, and
 * lets the user append the next round. The intent's "type" picks which read endpoint is used. Each
 * load stores the evaluation id and sets tag to the highest filled round. Evaluate uses tag to
 * decide which content field to send, then reloads so the new text appears and tag advances. Once
 * the third round exists, the input bar is hidden.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.my.bean.EvaluateListBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.KeyMapDailog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：评价数据列表
 */
public class EvaluateListActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_evaluate_name)
    TextView tvEvaluateName;
    @BindView(R.id.tv_evaluate)
    TextView tvEvaluate;
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.tv_evaluate_name2)
    TextView tvEvaluateName2;
    @BindView(R.id.tv_evaluate2)
    TextView tvEvaluate2;
    @BindView(R.id.line2)
    LinearLayout line2;
    @BindView(R.id.tv_evaluate_name3)
    TextView tvEvaluateName3;
    @BindView(R.id.tv_evaluate3)
    TextView tvEvaluate3;
    @BindView(R.id.line3)
    LinearLayout line3;
    @BindView(R.id.re_details)
    RelativeLayout reDetails;
    @BindView(R.id.dialog_comment_content)
    TextView dialogCommentContent;
    @BindView(R.id.dialog_comment_send)
    TextView dialogCommentSend;
    @BindView(R.id.li_bottom)
    LinearLayout liBottom;
    /**
     * evaluateId is set by the most recent successful load and is the only key Evaluate sends. tag
     * holds the highest non-empty round seen (1–3) and stays 0 until a load finds any content.
     */
    private KeyMapDailog dialog;      // 自定义弹框
    private String evaluateId;
    private String coursewareId;
    private String type;
    private int tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        // A type other than "课件" or "在线课堂" loads nothing, so the rows keep their layout defaults
        // and evaluateId stays null.
        coursewareId = getIntent().getStringExtra("coursewareId");
         type = getIntent().getStringExtra("type");
        if("课件".equals(type)){
            LookEvaluate(coursewareId);
        }else if("在线课堂".equals(type)){
            LookEvaluate2(coursewareId);
        }
    }
    // 追加评价（第2次、第3次）
    private void Evaluate( String evaluationContent) {
        Map<String, String> params = new HashMap<>(4);
        params.put("id", evaluateId);
        // Example trace: if rounds 1 and 2 are filled and round 3 is empty, the last load left tag
        // at 2, so the text is sent as evaluationContent3. Any other tag value adds no content
        // key, and only the id is sent.
        if(tag ==1){
            params.put("evaluationContent2", evaluationContent);
        }else if(tag ==2){
            params.put("evaluationContent3", evaluationContent);
        }

        OkHttpUtils.get()
                .url("http://www.app-host.example/app_coursewareEvaluation/doEditCoursewareEvaluation")
                .params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean2 baseBean = gson.fromJson(response, BaseBean2.class);
                // After a successful edit, the screen reloads through the same endpoint chosen in
                // onCreate. This refreshes the rows and moves tag forward to the round just
                // written.
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    if("课件".equals(type)){
                        LookEvaluate(coursewareId);
                    }else if("在线课堂".equals(type)){
                        LookEvaluate2(coursewareId);
                    }

                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }

    // 评价列表
    private void LookEvaluate(final String coursewareId) {
        Map<String, String> params = new HashMap<>();
        // getUserId_2 is put even if it returns null or empty; there is no guard like the one in
        // the detail screen.
        params.put("userId", getUserId_2());
        params.put("coursewareId", coursewareId);
        OkHttpUtils.get()
                .url("http://www.app-host.example/app_coursewareEvaluation/doReadCoursewareEvaluation")
                .params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The same two-step parse is used: the generic bean validates head and body before
                // the typed EvaluateListBean is read.
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    EvaluateListBean designlistBean = gson.fromJson(response, EvaluateListBean.class);
                    evaluateId = designlistBean.getBody().getId();
                    String Evaluation = designlistBean.getBody().getEvaluationContent();
                    String Evaluation2 = designlistBean.getBody().getEvaluationContent2();
                    String Evaluation3 = designlistBean.getBody().getEvaluationContent3();
                    // Each round is checked on its own, and a null or empty text hides its row.
                    // Because the checks run in order 1, 2, 3, tag ends at the last filled round.
                    // A stale tag is never lowered, since an empty round leaves it unchanged.
                    if (Evaluation != null && !"".equals(Evaluation)){
                        line1.setVisibility(View.VISIBLE);
                        tvEvaluate.setText(Evaluation);
                        tag=1;
                    }else {
                        line1.setVisibility(View.GONE);
                    }

                    if (Evaluation2 != null && !"".equals(Evaluation2)){
                        line2.setVisibility(View.VISIBLE);
                        tvEvaluate2.setText(Evaluation2);
                        tag=2;
                    }else {
                        line2.setVisibility(View.GONE);
                    }

                    if (Evaluation3 != null && !"".equals(Evaluation3)){
                        line3.setVisibility(View.VISIBLE);
                        tvEvaluate3.setText(Evaluation3);
                        // With all three rounds present, the bottom input bar is hidden, which
                        // removes the only way to open the append dialog.
                        liBottom.setVisibility(View.GONE);
                        tag=3;
                    }else {
                        line3.setVisibility(View.GONE);
                    }

                } else {

                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }


    // 评价列表（在线课堂）
    private void LookEvaluate2(final String coursewareId) {
        // Mirrors LookEvaluate line for line for the online-class type. Only the endpoint differs,
        // and it fills the same rows, evaluateId and tag.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("coursewareId", coursewareId);
        OkHttpUtils.get()
                .url("http://www.app-host.example/app_coursewareEvaluation/doReadCoursewareEvaluation2")
                .params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    EvaluateListBean designlistBean = gson.fromJson(response, EvaluateListBean.class);
                    evaluateId = designlistBean.getBody().getId();
                    String Evaluation = designlistBean.getBody().getEvaluationContent();
                    String Evaluation2 = designlistBean.getBody().getEvaluationContent2();
                    String Evaluation3 = designlistBean.getBody().getEvaluationContent3();
                    if (Evaluation != null && !"".equals(Evaluation)){
                        line1.setVisibility(View.VISIBLE);
                        tvEvaluate.setText(Evaluation);
                        tag=1;
                    }else {
                        line1.setVisibility(View.GONE);
                    }

                    if (Evaluation2 != null && !"".equals(Evaluation2)){
                        line2.setVisibility(View.VISIBLE);
                        tvEvaluate2.setText(Evaluation2);
                        tag=2;
                    }else {
                        line2.setVisibility(View.GONE);
                    }

                    if (Evaluation3 != null && !"".equals(Evaluation3)){
                        line3.setVisibility(View.VISIBLE);
                        tvEvaluate3.setText(Evaluation3);
                        liBottom.setVisibility(View.GONE);
                        tag=3;
                    }else {
                        line3.setVisibility(View.GONE);
                    }

                } else {

                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }
    @OnClick({R.id.ll_back, R.id.dialog_comment_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
                // 自动弹出输入法弹框
            case R.id.dialog_comment_content:

                // Tapping the comment field opens a KeyMapDailog input fragment. Its send callback
                // passes the typed text to Evaluate.
                dialog = new KeyMapDailog("说点什么吧：", new KeyMapDailog.SendBackListener() {
                    @Override
                    public void sendBack(final String inputText) {
                        // A zero delay still posts the work to the message queue, so the request
                        // and dismissal run after sendBack returns rather than inside the dialog's
                        // callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Evaluate( inputText);
                                // The dialog is closed as soon as the request is started. The
                                // server reply and any reload arrive later through the
                                // BaseCallback.
                                dialog.dismiss();
                                dialog.hideProgressdialog();
                            }
                        }, 0);
                    }
                });
                dialog.show(getSupportFragmentManager(), "dialog");

                break;
        }
    }
}

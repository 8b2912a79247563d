/*
 * Lets the user pick one class from a server list and request a move from the current class to it.
 * Intent extras supply the current class id, the school (used as title) and the class name. The
 * list is loaded into a shared list that the adapter reads. The item listener keeps at most one
 * item checked and mirrors its id in currentId, which the next button validates before sending the
 * change request. A successful request toasts the server's body text and closes the screen.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.ui.my.adapter.SelectItemAdapter;
import com.raldetix.ast.ui.my.bean.ClassListBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件功能：修改班级
 */

public class ChangeClassActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_choice)
    TextView tvChoice;
    @BindView(R.id.lv_design)
    ListView lv_design;


    /**
     * Shared by the adapter and the click listener; the loaded items are appended to it, so
     * setAdapter must run before getClassList fills it.
     */
    private List<ClassListBean.BodyBean> list = new ArrayList<>();
    private SelectItemAdapter selectItemAdapter;
    /**
     * classesId is the user's current class and currentId is the chosen target, with "" meaning
     * nothing is chosen.
     */
    private String classesId = "";
    private String school = "";
    private String className = "";
    private String currentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_class_or_teacher);
        ButterKnife.bind(this);
        getIntentData();
        btnNext.setText("申请更换班级");
        setAdapter();
        getClassList();
    }

    private void setAdapter() {
        selectItemAdapter = new SelectItemAdapter(this, list);
        lv_design.setAdapter(selectItemAdapter);
        lv_design.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Lives in the anonymous listener, so the selected index persists between clicks; -1
            // means no selection.
            int currentNum = -1;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item is cleared first, so at most one stays checked whichever branch runs.
                for (ClassListBean.BodyBean bodyBean : list) {
                    bodyBean.setChecked(false);
                }
                // Trace: tapping 2 with nothing selected checks item 2 and sets currentNum 2;
                // tapping 2 again clears all and sets -1; then tapping 5 checks item 5 and sets 5.
                if (currentNum == -1) {
                    list.get(position).setChecked(true);
                    currentNum = position;
                } else if (currentNum == position) {
                    for (ClassListBean.BodyBean bodyBean : list) {
                        bodyBean.setChecked(false);
                    }
                    currentNum = -1;
                } else if (currentNum != position) {
                    for (ClassListBean.BodyBean bodyBean : list) {
                        bodyBean.setChecked(false);
                    }
                    list.get(position).setChecked(true);
                    currentNum = position;
                }
                // A deselected item leaves no class chosen
                currentId = currentNum == -1 ? "" : list.get(position).getId();
                selectItemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Must run after ButterKnife.bind because it writes to bound views; a missing extra makes the
     * matching field null, replacing the "" default.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            classesId = getIntent().getStringExtra("classesId");
            school = getIntent().getStringExtra("school");
            className = getIntent().getStringExtra("className");
            tvTitle.setText(school);
            tvChoice.setText("选择班级  (当前班级：" + className + ")");
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_next:
                // Checks run in order: first no selection, then the same class as the current one,
                // and only a different class sends the request.
                if("".equals(currentId)){
                    ToastUtil.showToast(context, "您没有选择更换班级");
                }else {
                    // classesId comes from the intent; a null value here throws
                    // NullPointerException rather than reaching changeClass.
                    if(classesId.equals(currentId)){
                        ToastUtil.showToast(context, "你已在该班级下，请重新选择");
                    }else {
                        changeClass();
                    }
                }
                break;
        }
    }

    /**
     * 获取班级列表
     */
    private void getClassList() {
        Map<String, String> params = new HashMap<>();
        // The only parameter is the user id; the server decides which classes are offered.
        params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url(URLS.showClassList2)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            if (head.getString("respCode").equals(respCode)) {
                                Gson gson = new Gson();
                                // The response is parsed a second time, into ClassListBean, only
                                // after the head check passes; its body is appended to the
                                // existing list rather than replacing it.
                                ClassListBean classListBean = gson.fromJson(response, ClassListBean.class);
                                List<ClassListBean.BodyBean> body = classListBean.getBody();
                                list.addAll(body);
                                selectItemAdapter.notifyDataSetChanged();
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * 申请更换班级
     */
    private void changeClass() {
        // Sends the user, the old class, the chosen class and a fixed type of "1".
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("oldClassId", classesId);
        params.put("classId", currentId);
        params.put("type", "1");
        OkHttpUtils.get()
                .url(URLS.changeClass)
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            if (head.getString("respCode").equals(respCode)) {
                                String body = jsonObject.getString("body");
                                ToastUtil.showToast(context, body);
                                // The screen closes only on success; a failure toasts respContent
                                // and keeps the selection so the user can retry.
                                finish();
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }


    /**
     * Caches a row's class-name text and selection image found under rootView; createView hands
     * back that same root view.
     */
    public static class ViewHolder extends BaseViewHolder {

        public View rootView;
        public TextView tv_className;
        public ImageView iv_selected;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_className = (TextView) rootView.findViewById(R.id.tv_className);
            this.iv_selected = (ImageView) rootView.findViewById(R.id.iv_selected);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}

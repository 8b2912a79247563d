/*
 * Lets a student pick a different teacher from a single-choice list and submit a change request.
 * onCreate puts the school and the current teacher's name from the Intent into the header and sets
 * up an adapter over teacherNames. It then loads the teacher list for the current user, and
 * tapping a row stores the matching id in currentId. The submit button checks the choice and calls
 * changeTeacher, which sends the old and new teacher ids and closes the page when the server
 * reports success. The layout is shared, so the button text is set here for the teacher case.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件功能：修改老师（与修改班级共用布局）
 */

public class ChangeTeacherActivity extends BaseActivity {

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
     * teacherIds and teacherNames are parallel lists: index i of both comes from the same body
     * element, so a list position from the adapter picks the id at that same index.
     */
    private List<String> teacherIds = new ArrayList<>();
    private List<String> teacherNames = new ArrayList<>();
    /**
     * Wraps teacherNames directly, so appending names and calling notifyDataSetChanged is enough
     * to show them.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Id of the student's current teacher. It is sent as oldTeacherId and is used to reject
     * choosing the same teacher again.
     */
    private String teacherId = "";
    private String school = "";
    private String teacherRealname = "";
    /**
     * An empty string means no row has been tapped yet; the submit check relies on this starting
     * value.
     */
    private String currentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_class_or_teacher);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind because it writes to tvTitle and tvChoice.
        getIntentData();
        btnNext.setText("申请更换老师");
        // The adapter must exist before getTeacherList runs, because the list callback notifies
        // it.
        setAdapter();
        getTeacherList();
    }

    private void setAdapter() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, teacherNames);
        // Single choice mode draws the check mark on the tapped row; the choice itself is kept in
        // currentId.
        lv_design.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_design.setAdapter(adapter);
        lv_design.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentId = teacherIds.get(position);
            }
        });
    }

    private void getIntentData() {
        if (getIntent() != null) {
            teacherId = getIntent().getStringExtra("teacherId");
            school = getIntent().getStringExtra("school");
            teacherRealname = getIntent().getStringExtra("teacherRealname");
            tvTitle.setText(school);
            tvChoice.setText("选择老师  (当前老师：" + teacherRealname + ")");
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_next:
                // The checks run in order: nothing chosen, then the same teacher as now. Only a
                // different teacher reaches changeTeacher. For example, if teacherId and the
                // tapped id are both "12", the second toast is shown.
                if ("".equals(currentId)) {
                    ToastUtil.showToast(context, "您没有选择更换老师");
                } else {
                    if (currentId.equals(teacherId)) {
                        ToastUtil.showToast(context, "你已是该老师的学生，请重新选择");
                    } else {
                        changeTeacher();
                    }
                }
                break;
        }
    }

    /**
     * 获取老师列表（同一学校）
     */
    private void getTeacherList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url("http://www.classroom-app.example/app_classRoom/showTeacherList2")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            // respCode is the success code the head is compared against. On
                            // success, each body element adds its id and realname.
                            if (head.getString("respCode").equals(respCode)) {
                                JSONArray body = jsonObject.getJSONArray("body");
                                // Both lists are appended in the same pass so they stay aligned. A
                                // missing id or realname key throws JSONException, which is only
                                // printed.
                                for (int i = 0; i < body.length(); i++) {
                                    JSONObject teacher = body.getJSONObject(i);
                                    teacherIds.add(teacher.getString("id"));
                                    teacherNames.add(teacher.getString("realname"));
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Adds nothing to BaseCallback's own error handling.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * 申请更换老师
     */
    private void changeTeacher() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        // Sends the previous and the new teacher together, with type fixed to "2", to
        // URLS.changeClass.
        params.put("oldTeacherId", teacherId);
        params.put("teacherId", currentId);
        params.put("type", "2");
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
                                // On success the body is a plain string message, shown before the
                                // page closes.
                                String body = jsonObject.getString("body");
                                ToastUtil.showToast(context, body);
                                finish();
                            } else {
                                String respContent = head.getString("respContent");
                                // On failure the page stays open so the user can choose again.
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
}

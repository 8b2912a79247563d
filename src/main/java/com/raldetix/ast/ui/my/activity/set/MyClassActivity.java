/*
 * Shows the user's school, teacher and class, fetching them again from the server each time the
 * screen resumes. The response fills five string fields and the matching text views, and the click
 * handler passes those fields as extras to the teacher or class change screen. The fields start
 * empty, so a tap made before the first response arrives sends empty strings.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.content.Intent;
import android.os.Bundle;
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
import com.raldetix.ast.ui.my.bean.ClassroomBean2;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyClassActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rl_mySchool)
    RelativeLayout rlMySchool;
    @BindView(R.id.tv_mySchool)
    TextView tvMySchool;
    @BindView(R.id.rl_myTeacher)
    RelativeLayout rlMyTeacher;
    @BindView(R.id.tv_myTeacher)
    TextView tvMyTeacher;
    @BindView(R.id.rl_myClass)
    RelativeLayout rlMyClass;
    @BindView(R.id.tv_myClass)
    TextView tvMyClass;
    /**
     * Each field is overwritten only when its part of the response body is non-null, so a missing
     * part keeps the value from an earlier resume.
     */
    private String classesId = "";
    private String teacherId = "";
    private String school = "";
    private String className = "";
    private String teacherRealname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the layout just set.
        ButterKnife.bind(this);
        tvTitle.setText("我的班级");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made on every resume, so changes made on a change screen show on return.
        getOurInfo();
    }

    @OnClick({R.id.ll_back, R.id.rl_myClass, R.id.rl_myTeacher,
            R.id.rl_mySchool})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_mySchool:
                break;
            case R.id.rl_myTeacher:
                // The teacher change screen receives the current teacher id and name plus the
                // school, all taken from the latest response.
                intent = new Intent(context, ChangeTeacherActivity.class);
                intent.putExtra("teacherId", teacherId);
                intent.putExtra("school", school);
                intent.putExtra("teacherRealname", teacherRealname);
                startActivity(intent);
                break;
            case R.id.rl_myClass:
                // The class change screen receives the current class id and name plus the school.
                intent = new Intent(context, ChangeClassActivity.class);
                intent.putExtra("classesId", classesId);
                intent.putExtra("school", school);
                intent.putExtra("className", className);
                startActivity(intent);
                break;
        }
    }

    private void getOurInfo() {
        Map<String, String> params;
        params = new HashMap<>();
        // The request's only parameter is the value of getUserId_2, sent as "userId".
        params.put("userId", getUserId_2());

        OkHttpUtils.get().url(URLS.getClassroom).
                params(params).build().
                execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject rootJson = new JSONObject(response);
                            JSONObject headJson = rootJson.getJSONObject("head");
                            // The head is read from the raw JSON before any Gson mapping, so the
                            // full bean is built only for a success code.
                            if (respCode.equals(headJson.getString("respCode"))) {
                                Gson gson = new Gson();
                                ClassroomBean2 classroomBean = gson.fromJson(response, ClassroomBean2.class);
                                //学校
                                if (classroomBean.getBody().getSchool() != null) {
                                    // The school is kept in a field because both change screens
                                    // need it as an extra.
                                    school = classroomBean.getBody().getSchool();
                                    tvMySchool.setText(school);
                                }
                                //老师
                                if (classroomBean.getBody().getTeacher() != null) {
                                    ClassroomBean2.BodyBean.TeacherBean teacher = classroomBean.getBody().getTeacher();
                                    teacherId = teacher.getId();
                                    teacherRealname = teacher.getRealname();
                                    tvMyTeacher.setText(teacherRealname);
                                }
                                //班级
                                if (classroomBean.getBody().getClasses() != null) {
                                    ClassroomBean2.BodyBean.ClassesBean classes =
                                            classroomBean.getBody().getClasses();
                                    classesId = classes.getId();
                                    className = classes.getClassName();
                                    tvMyClass.setText(className);
                                }

                            } else {
                                // On a non-success code the server's own message is toasted, and
                                // the fields and views keep their earlier values.
                                String respContent = headJson.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged, so the screen keeps whatever it
                            // showed before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are left entirely to BaseCallback's handling.
                        super.onError(call, e, id);
                    }
                });
    }
}

/*
 * Lets a user send one notice to several classes. onCreate sets up a grid adapter over the class
 * list and then requests the user's classes from the server; a successful reply replaces list and
 * refreshes the grid. Each class cell is a checkbox, and its checked state adds or removes that
 * class's id in choiselist. Tapping push validates the title, the content and at least one chosen
 * class, then posts them with the joined ids and the publisher. Success closes the screen, and
 * failure shows the server's message. The right-hand title text opens StudyMsgActivity with type
 * 2.
 */
package com.raldetix.ast.ui.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.bean.ClassRoomBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PushMsgActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.gv_task)
    MyGridView gvTask;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_task_title)
    EditText tvTaskTitle;
    @BindView(R.id.et_task_content)
    EditText etTaskContent;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private MyBaseAdapter adapter;
    private List<ClassRoomBean.BodyBean> list = new ArrayList<>();
    /**
     * Ids of the checked classes. As a set it holds each id once however often a box is toggled,
     * and its size decides whether isSend allows sending.
     */
    HashSet<String> choiselist = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg);
        ButterKnife.bind(this);
        initView();
        getData();
    }

    private void initView() {
        tvTitle.setText("发送通知");
        // The adapter starts with the size of the still-empty list. Cells read the list field when
        // they are bound, so after getData swaps the list, the notify call with the new size is
        // what brings the cells in line with it.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(final ViewHolder holder, final int position) {
                holder.tvTag.setText(list.get(position).getClassName());
                // The listener captures position, so each toggle maps to the class at that index
                // in whatever list the field holds when the box changes.
                holder.tvTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String id = list.get(position).getId();
                        if (isChecked) {
                            choiselist.add(id);
                        } else {
                            choiselist.remove(id);
                        }
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.layout_tag2));
            }
        };
        gvTask.setAdapter(adapter);
    }

    @OnClick({R.id.ll_back, R.id.tv_push, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_push:
                // Nothing is sent unless isSend passes. Several quick taps can still each start
                // their own request, because nothing here disables the button.
                if (isSend()) postData();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(context, StudyMsgActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("title", "通知记录");
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks run in this order: title, content, then classes. Only the first failure is shown as a
     * toast. Trimming applies only to this check, and postData reads the fields again without
     * trimming.
     */
    private boolean isSend() {
        boolean isSend = false;
        String title = tvTaskTitle.getText().toString().trim();
        String content = etTaskContent.getText().toString().trim();
        if ("".equals(title)) {
            ToastUtil.showToast(context, "标题不能为空");
        } else if ("".equals(content)) {
            ToastUtil.showToast(context, "内容不能为空");
        } else if (choiselist.size() == 0) {
            ToastUtil.showToast(context, "请至少选择一个班级");
        } else {
            isSend = true;
        }
        return isSend;
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.post().url("http://www.app.example/app_classRoom/doGetClassRoomList")
                .params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The reply is parsed twice: first as BaseBean to read the head, then, only when
                // the code matches, as ClassRoomBean for the body.
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // Compared with the inherited respCode. On any other code the grid keeps its
                // previous contents and nothing is shown.
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    ClassRoomBean bean = gson.fromJson(response, ClassRoomBean.class);
                    list = bean.getBody();
                    adapter.notifyDataSetChanged(getListSize(list));
                }
            }
        });
    }

    private void postData() {
        String realName = getValueByKey("realName");
        // All chosen ids are sent as one classIdsStr value. HashSet iteration order is
        // unspecified, so the order of ids in the string is not fixed.
        String classId = MathUtils.ListToString(choiselist);
        Map<String, String> params = new HashMap<>();
        params.put("title", tvTaskTitle.getText().toString());
        params.put("content", etTaskContent.getText().toString());
        params.put("classIdsStr", classId);
        params.put("publisherId", getUserId_2());
        params.put("publisher", realName);
        OkHttpUtils.post().url("http://www.app.example/app_classNotice/doAddClassNotice")
                .params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // Only an exact match of the head code with this literal counts as sent. Any other
                // code shows the server's respContent and leaves the form filled in.
                if ("0000000".equals(baseBean.getHead().getRespCode())) {
                    ToastUtil.showToast(context, "发送成功");
                    PushMsgActivity.this.finish();
                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }
        });
    }


    /**
     * Holds one grid cell. tvTag, a CheckBox, is found once when the holder is built, and
     * createView returns the whole inflated cell.
     */
    public class ViewHolder extends BaseViewHolder {

        public View rootView;
        public CheckBox tvTag;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvTag = (CheckBox) rootView.findViewById(R.id.tv_tag);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}

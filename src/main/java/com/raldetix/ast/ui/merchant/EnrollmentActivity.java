/*
 * Shows the people signed up for one class, each row giving a real name and a mobile number.
 * onCreate sets the title and attaches an empty list adapter. It then reads two ids from the
 * launching Intent and starts a GET request. The response rows are appended to rowslist, and the
 * adapter is told the new size. The adapter reads rowslist by position, so the list and the
 * adapter must stay in step.
 */
package com.raldetix.ast.ui.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.SignInBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class EnrollmentActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_enrollment)
    TextView tvEnrollment;
    @BindView(R.id.lv_list)
    ListView lvList;
    private String curriculumId;
    private String classId;
    private MyBaseAdapter adapter;
    /**
     * Backing list shared by the adapter and the response callback. onHolder reads it by position,
     * and the callback appends to it before passing its new size to the adapter.
     */
    List<SignInBean.BodyBean.RowsBean> rowslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment);
        ButterKnife.bind(this);
        tvTitle.setText("报名人数");
        // Runs before getIntentData because the response callback calls
        // adapter.notifyDataSetChanged; if the request were started first, the adapter could still
        // be unset when the callback runs.
        initListView();
        getIntentData();

    }

    private void getIntentData() {
        // With no Intent, no request is sent and the list stays empty.
        if (getIntent() != null) {
            Intent intent = getIntent();
            curriculumId = intent.getStringExtra("curriculumId");
            classId = intent.getStringExtra("classId");
            getDetail();
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private void initListView() {
        // The adapter is created with the current size of rowslist, which is empty here. The row
        // count only changes through the size passed to notifyDataSetChanged later.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(rowslist)) {

            @Override
            public void onHolder(ViewHolder holder, int position) {
                SignInBean.BodyBean.RowsBean entity = rowslist.get(position);
                // A null entry skips the update, so the reused holder keeps whatever text it
                // showed before.
                if (entity != null) {
                    holder.tv_nickname.setText(entity.getRealname());
                    holder.tv_phone.setText(entity.getMobile());
                }
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_enrollment));
            }
        };
        lvList.setAdapter(adapter);
    }

    private void getDetail() {
        // Both ids from the Intent go as query parameters of a single GET request.
        Map<String, String> params = new HashMap<>();
        params.put("curriculumId", classId);
        params.put("classId", curriculumId);
        OkHttpUtils.get().url("https://www.api-host.example/HT_teacherReservation/getqiandao").params(params).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    SignInBean studentBean = gson.fromJson(response, SignInBean.class);
                    // Rows are used only when the response code equals the inherited respCode;
                    // otherwise the server's message is shown as a toast.
                    if (studentBean.getHead().getRespCode().equals(respCode)) {
                        List<SignInBean.BodyBean.RowsBean> rows = studentBean.getBody().getRows();
                        // Rows are appended, not replaced, so the list holds every row received
                        // since the activity was created.
                        rowslist.addAll(rows);
                        adapter.notifyDataSetChanged(getListSize(rowslist));
                    } else {
                        ToastUtil.showToast(context, studentBean.getHead().getRespContent());
                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * Looks up the name and phone views once for each inflated item_enrollment row; createView
     * hands that same row back to the adapter.
     */
    public static class ViewHolder extends BaseViewHolder {

        public View rootView;
        public TextView tv_nickname;
        public TextView tv_phone;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
            this.tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}

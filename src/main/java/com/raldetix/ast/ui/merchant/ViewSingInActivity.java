/*
 * Shows a merchant the people enrolled in one class session: the Intent supplies the course and
 * class ids plus a date and time, the header shows the date and time, and a GET request fetches
 * the enrollment rows. The response fills rowslist, which the list adapter reads by position, and
 * sets the count of rows marked signed in. The adapter must exist before the request is sent, so
 * the list is set up first.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @Description描述:商家查看上课人数
 */
public class ViewSingInActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_enrollment)
    TextView tvEnrollment;
    @BindView(R.id.tv_enrollment_date)
    TextView tvEnrollmentDate;
    @BindView(R.id.tv_enrollment_time)
    TextView tvEnrollmentTime;
    @BindView(R.id.lv_list)
    ListView lvList;

    /**
     * Holds the row count it was last given, so every change to rowslist must be followed by
     * notifyDataSetChanged with the new size.
     */
    private MyBaseAdapter adapter;

    /**
     * Backing data for the list; it starts empty and onHolder indexes into it directly.
     */
    List<SignInBean.BodyBean.RowsBean> rowslist = new ArrayList<>();

    private String curriculumId, classId, date, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_sign_in);
        ButterKnife.bind(this);
        tvTitle.setText("报名人数");
        // Must run before getIntentData, because the response callback started there calls
        // adapter.notifyDataSetChanged.
        initListView();
        getIntentData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            SimpleDateFormat sft = new SimpleDateFormat("yyyy-MM-dd");
            Intent intent = getIntent();
            curriculumId = intent.getStringExtra("curriculumId");
            classId = intent.getStringExtra("classId");
            date = intent.getStringExtra("date");
            time = intent.getStringExtra("time");
            // The request runs asynchronously, so the date and time below are shown before any
            // rows arrive.
            getDetail();
            if (!"".equals(date)) {
                // The date extra is epoch milliseconds as text; for example "0" is formatted as
                // 1970-01-01 in the device's default time zone.
                long l = Long.parseLong(date);
                String d = sft.format(l);
                tvEnrollmentDate.setText(d);
            }
            tvEnrollmentTime.setText(time);
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 初始化签到列表
     */
    private void initListView() {
        // The initial count is that of the still-empty rowslist; the real size is supplied once
        // the response arrives.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(rowslist)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                String realname = rowslist.get(position).getRealname();
                String mobile = rowslist.get(position).getMobile();
                String signed = rowslist.get(position).getSigned();

                holder.tv_nickname.setText(realname);
                holder.tv_phone.setText(mobile);
                holder.tv_arrive.setText(signed);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_enrollment_sign));
            }
        };
        lvList.setAdapter(adapter);
    }

    /**
     * 查询签到人数
     **/
    private void getDetail() {
        final Map<String, String> params = new HashMap<>();
        params.put("curriculumId", classId);
        params.put("classId", curriculumId);
        OkHttpUtils.get().url("https://www.shop.example/HT_teacherReservation/getqiandao").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    SignInBean signInBean = gson.fromJson(response, SignInBean.class);
                    // A non-matching response code shows the server's message as a toast and
                    // leaves the list and count untouched.
                    if (signInBean.getHead().getRespCode().equals(respCode)) {
                        List<SignInBean.BodyBean.RowsBean> rows = signInBean.getBody().getRows();
                        List<String> mlist = new ArrayList<>();
                        // Counts only the rows whose signed value is exactly "已签到". For example, 5
                        // rows with 3 of them marked that way display "3", not the total of 5.
                        for (int i = 0; i < rows.size(); i++) {
                            if ("已签到".equals(rows.get(i).getSigned())) {
                                mlist.add(rows.get(i).getSigned());
                            }
                        }
                        int size = mlist.size();
                        tvEnrollment.setText(size+"");
                        // Appends to the list, which this activity fills only through this single
                        // request, and then passes the new size so the adapter shows every row.
                        rowslist.addAll(rows);
                        adapter.notifyDataSetChanged(getListSize(rowslist));
                    } else {
                        ToastUtil.showToast(context, signInBean.getHead().getRespContent());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Error handling is left entirely to BaseCallback.
                super.onError(call, e, id);
            }
        });
    }

    /**
     * Looks up the three text views of one item_enrollment_sign row once, so that onHolder only
     * sets their text. createView returns that same root view.
     */
    public class ViewHolder extends BaseViewHolder {

        public View rootView;

        public TextView tv_nickname;

        public TextView tv_phone;

        public TextView tv_arrive;

        public ViewHolder(final View rootView) {
            this.rootView = rootView;
            this.tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
            this.tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
            this.tv_arrive = (TextView) rootView.findViewById(R.id.tv_arrive);

        }

        @Override
        public View createView() {
            return rootView;
        }

    }
}

/*
 * Shows the delivery tracking timeline for one shipment. onCreate binds the views, reads the
 * tracking number from the intent and starts an asynchronous GET, then attaches a TimelineAdapter
 * to the shared list. When the response arrives, its entries are appended to that list and the
 * adapter is refreshed. The request is started before setAdapter runs, so the callback depends on
 * timelineAdapter having been assigned by the time the response is handled.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.os.Bundle;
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
import com.raldetix.ast.ui.my.adapter.TimelineAdapter;
import com.raldetix.ast.ui.my.bean.LogisticsBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LogisticsActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_logistics)
    ListView lvLogistics;
    /**
     * Backing list shared by the adapter and the response callback; the callback mutates this same
     * instance, so it must not be replaced after setAdapter.
     */
    private List<LogisticsBean.BodyBean> list;
    private TimelineAdapter timelineAdapter;

    /**
     * The list is created here so it exists before onCreate, both for the adapter and for the
     * callback.
     */
    public LogisticsActivity() {
        list = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu);
        ButterKnife.bind(this);

        tvTitle.setText("物流信息");
        getIntentData();
        setAdapter();

    }

    private void setAdapter() {
        timelineAdapter = new TimelineAdapter(context, list);
        lvLogistics.setAdapter(timelineAdapter);
    }

    private void getIntentData() {
        // expressNo 物流单号

        String logisticsNo = getIntent().getStringExtra("logisticsNo");
        // If the intent has no "logisticsNo" extra, getStringExtra gives null and that null is
        // still sent as the expressNo value.
        getData(logisticsNo);
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private void getData(String logisticsNo) {
        // Capacity 1 because exactly one query parameter is sent.
        Map<String, String> params = new HashMap<>(1);

        params.put("expressNo",logisticsNo);
        ((GetBuilder) OkHttpUtils.get().url(URLS.LOGISTICS))
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed twice: first as BaseBean to read the head, and
                        // only on success again as LogisticsBean for the body.
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // respCode is not declared in this class, so it comes from BaseCallback;
                        // any other code in the head shows the server's message instead.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            LogisticsBean logisticsBean = gson.fromJson(response, LogisticsBean.class);
                            List<LogisticsBean.BodyBean> body = logisticsBean.getBody();
                            // Entries are appended, never cleared, so a second successful response
                            // would duplicate the timeline; a null body adds nothing.
                            if (body != null) {
                                list.addAll(body);
                            }
                            // The check runs after the merge, so the toast appears only when
                            // neither earlier nor new entries exist.
                            if(list.size()==0){
                                ToastUtil.showToast(context,"暂无物流信息");
                            }
                            timelineAdapter.notifyDataSetChanged();
                        }else{
                            // The user sees the server's respContent text for the failed request.
                            ToastUtil.showToast(context,baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only delegates, so failure handling is whatever BaseCallback does; the
                        // list and adapter stay untouched.
                        super.onError(call, e, id);
                    }
                });
    }

}

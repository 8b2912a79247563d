/*
 * Shows the user's system messages in a pull-to-refresh list that pages through a server endpoint.
 * Every response is appended to one shared list, and the adapter is told the new count each time.
 * Pulling down resets to page 1 and clears the list before fetching again. Pulling up fetches the
 * next page only while the last response held at least 10 items. Each row shows date, title and
 * body, and its indicator icon is hidden for messages whose status is "1".
 */
package com.raldetix.ast.ui.my.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.SysMsgBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysMsgActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.prl_sys)
    PullToRefreshListView prlSys;
    /**
     * Backing data for the adapter; rows are read from here by position, so it must be updated
     * before notifyDataSetChanged is called with its size.
     */
    private List<SysMsgBean.BodyBean.SystemMessagesBean> list = new ArrayList<>();
    private MyBaseAdapter adapter;
    private SysMsgBean sysMsgBean;
    /**
     * Number of messages in the most recent successful page; it starts at 0, so pulling up before
     * any data arrives only shows the no-more toast.
     */
    private int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg);
        ButterKnife.bind(this);
        tvTitle.setText("系统消息");
        // The adapter and listeners are set up before the first request so that its callback can
        // notify an existing adapter.
        initData();
        getData();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private void initData() {
        initListView();
        addListener();
    }

    private void initListView() {
        // MyBaseAdapter is given the item count at creation and again on each notify, rather than
        // reading list itself.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                SysMsgBean.BodyBean.SystemMessagesBean systemMessagesBean = list.get(position);
                holder.tvDate.setText(systemMessagesBean.getCreateTime());
                holder.tvTitle.setText(systemMessagesBean.getTitle());
                holder.tvMsg.setText(systemMessagesBean.getContent());
                // A status of "1" hides the indicator icon; any other value, including null, shows
                // it.
                if ("1".equals(systemMessagesBean.getStatus())) {
                    holder.ivMsg.setVisibility(View.GONE);
                } else {
                    holder.ivMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_sys_msg1));
            }
        };
        prlSys.setAdapter(adapter);

    }

    private void addListener() {
        // BOTH turns on pull-down for reload and pull-up for the next page.
        prlSys.setMode(PullToRefreshBase.Mode.BOTH);
        prlSys.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh spinner is stopped after a fixed 1000 ms whether or not the request
                // has finished.
                prlSys.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlSys.onRefreshComplete();
                    }
                }, 1000);
                pageNo = 1;
                // Clearing the list and notifying before the request removes old rows at once, so
                // the reloaded page is not appended after them.
                list.clear();
                adapter.notifyDataSetChanged(getListSize(list));
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlSys.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlSys.onRefreshComplete();
                    }
                }, 1000);
                // Example: the last page returned 10 items, so pageNo goes from 1 to 2 and the
                // next page is requested; if it had returned 7, only the toast is shown and no
                // request is sent.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    getData();
                }
            }
        });
    }

    private void getData() {
        String url = "http://www.app.example/app_messageInfo/doReadSystemMessageInfoList";
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        // pageNo and limit are not declared here; pageNo is changed only by the two refresh
        // handlers above.
        params.put("pageNo", pageNo + "");
        params.put("limit", limit + "");
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get()
                .url(url);
        getBuilder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(response, BaseBean.class);
                // Only this exact code is accepted; any other code, or an empty body, leaves the
                // list and size unchanged and shows nothing.
                if ("0000000".equals(bean.getHead().getRespCode())) {
                    if (isBean(bean.getBody())) {
                        sysMsgBean = gson.fromJson(response, SysMsgBean.class);
                        List<SysMsgBean.BodyBean.SystemMessagesBean> systemMessages = sysMsgBean.getBody().getSystemMessages();
                        // Recorded before appending so the pull-up handler can judge, from this
                        // page alone, whether another page may exist.
                        size = systemMessages.size();
                        list.addAll(systemMessages);
                        adapter.notifyDataSetChanged(getListSize(list));
                    }
                }
            }
        });
    }

    /**
     * Holds the views of one item_sys_msg1 row, looked up once when the row is created so that
     * onHolder only sets their values.
     */
    public static class ViewHolder extends BaseViewHolder {
        View rootView;
        TextView tvDate;
        TextView tvMsg;
        TextView tvTitle;
        ImageView ivMsg;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tvDate = rootView.findViewById(R.id.tv_date);
            tvMsg = rootView.findViewById(R.id.tv_msg);
            tvTitle = rootView.findViewById(R.id.tv_title);
            ivMsg = rootView.findViewById(R.id.iv_msg);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}

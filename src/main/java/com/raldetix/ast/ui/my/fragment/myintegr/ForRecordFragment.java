/*
 * Shows the user's gift-exchange records in a pull-to-refresh list that the server fills one page
 * at a time. onCreateView binds the views, builds the adapter over the shared list and reads the
 * user id from the host ExchangeGiftActivity. onActivityCreated then attaches the refresh
 * listeners and fetches page one. Every fetch appends its rows to list and sends the server's
 * energy value back to the activity, so each path that restarts at page 1 clears list first.
 */
package com.raldetix.ast.ui.my.fragment.myintegr;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.my.activity.exchange.ExchangeGiftActivity;
import com.raldetix.ast.ui.my.adapter.ForRecordAdapter;
import com.raldetix.ast.ui.my.bean.ForRecordFragmentBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能 ：礼物兑换记录
 */

public class ForRecordFragment extends Fragment {


    /**
     * Bound by ButterKnife in onCreateView and set back to null when onDestroyView unbinds.
     */
    @BindView(R.id.ptr_listView)
    PullToRefreshListView ptrListView;
    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    Unbinder unbinder;
    //分页参数
    protected Integer pageNo = 1;
    ;//页码
    /**
     * Row count of the last page appended; pull-up uses it to decide whether another page can
     * exist, and it is 0 until the first response arrives.
     */
    private int size = 0;
    /**
     * Sent as pageSize on every list request.
     */
    protected Integer limit = 10;//每页显示的数量
    //    接口返回码
    protected String respCode = "0000000";
    //礼物兑换记录adapter
    private ForRecordAdapter forRecordAdapter;
    /**
     * Host activity, used to read the user id and to show the energy total.
     */
    private ExchangeGiftActivity exchangeGiftActivity;

    private String Tag = "ForRecordFragment";
    /**
     * Read once in onCreateView and sent with every request.
     */
    private String userId;

    /**
     * 接收兑换记录数据的集合
     */
    public List<ForRecordFragmentBean.BodyBean.RowsBean> list = new ArrayList<>();

    /**
     * initAdapter must run after ButterKnife.bind because it uses ptrListView; the cast below
     * requires the host to be an ExchangeGiftActivity.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_record, container, false);
        unbinder = ButterKnife.bind(this, view);
        initAdapter();
        exchangeGiftActivity = (ExchangeGiftActivity) getActivity();
        userId = exchangeGiftActivity.getUserId_2();
        return view;
    }

    /**
     * Listeners are attached before the first fetch, so the list can already be refreshed while
     * page one is loading.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addListener();
        //并获取兑换记录数据
        getdate("");
    }

    /**
     * 获取数据
     */
    public void getdate(final String energy) {
        // Builds the query from the current pageNo and limit, e.g. pageNo 2 and limit 10 send
        // pageNo=2, pageSize=10. The response is parsed twice: first as BaseBean to check the head
        // code, then as ForRecordFragmentBean for the rows and energy.
        HashMap<String, String> mp = new HashMap<>();
        mp.put("pageNo", "" + pageNo);
        mp.put("pageSize", "" + limit);
        mp.put("pageSize", "" + limit);
        mp.put("userId", userId);
        OkHttpUtils.get().params(mp).url("http://www.app-server.example/app_appUser/doReadRecordExchangeList").build().execute(new BaseCallback(getActivity()) {
            @Override
            public void onResponse(String response, int id) {
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
//                判断是否成功
                if (respCode.equals(bean.getHead().getRespCode())) {
                    ForRecordFragmentBean forRecordFragmentBean = new Gson().fromJson(response, ForRecordFragmentBean.class);
//                    获取数据
                    List<ForRecordFragmentBean.BodyBean.RowsBean> products = forRecordFragmentBean.getBody().getRows();

                    // In "energy" mode only the activity's energy display is updated; list and
                    // size stay as they are.
                    if ("energy".equals(energy)) {
                        exchangeGiftActivity.settvEnergy(forRecordFragmentBean.getBody().getEnergy());
                    } else {
//                    保存数据 刷新
                        size = products.size();
                        // Rows are appended, not replaced, so any caller that restarts at page 1
                        // must clear list first or page one would appear twice.
                        list.addAll(products);
                        // Passes the new total row count to the adapter together with the refresh
                        // request.
                        forRecordAdapter.notifyDataSetChanged(list.size());
                        exchangeGiftActivity.settvEnergy(forRecordFragmentBean.getBody().getEnergy());
                    }
                } else {
//                    提示错误信息
                    ToastUtil.showToast(getActivity(), bean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * 刷新和加载更多
     */
    private void addListener() {
//        设置上拉加载和下拉刷新
        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is closed after a fixed second, whether or not the request
                // has answered.
                ptrListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrListView.onRefreshComplete();
                    }
                }, 1000);
                // Page is reset and list emptied before the fetch, because getdate only appends.
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }

//                获取参数集合
                getdate("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ptrListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrListView.onRefreshComplete();
                    }
                }, 1000);
                // A page shorter than 10 rows is taken as the last one: a page of 7 rows shows the
                // toast, while a full page of 10 moves to the next page. The literal 10 matches
                // the default limit, so keep the two equal. Before any response size is 0, so
                // pull-up only shows the toast.
                if (size < 10) {
                    ToastUtil.showToast(getActivity(), "没有更多了");
                } else {
                    pageNo++;
//                获取参数集合
                    getdate("");
                }
            }
        });
    }

    /**
     * listview的适配
     */
    private void initAdapter() {
        // The adapter holds this same list instance, so changes made through addAll and clear are
        // what it shows; list must not be reassigned.
        forRecordAdapter = new ForRecordAdapter(list, getActivity());
        ptrListView.setAdapter(forRecordAdapter);
        // Shown by the list whenever the adapter has no rows.
        View view = View.inflate(getActivity(), R.layout.empty_view, null);
        ptrListView.setEmptyView(view);
    }

    /**
     * Each time the fragment becomes visible again it reloads from page 1, so the records match
     * the server's current state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            pageNo = 1;
            if (list != null & list.size() != 0) {
                list.clear();
            }
            getdate("");

        }
        super.onHiddenChanged(hidden);
    }

    /**
     * After unbind the bound fields are null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

/*
 * Lists gifts from the server in a pull-to-refresh list, paged and filtered by a type that two
 * radio buttons choose, and sends an exchange request for a single gift. Setup works like the
 * records list: onCreateView binds the views and the adapter and reads the user id from
 * ExchangeGiftActivity, and onActivityCreated attaches the listeners and loads page one. The
 * current filter lives in type. Every reload path (pull-down, becoming visible, switching filter,
 * a successful exchange) resets pageNo, clears list and fetches again with that type, because
 * getdate only appends. Each successful fetch also pushes the server's energy value to the host
 * activity.
 */
package com.raldetix.ast.ui.my.fragment.myintegr;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.my.activity.exchange.ExchangeGiftActivity;
import com.raldetix.ast.ui.my.adapter.GiftExchangeAdapter;
import com.raldetix.ast.ui.my.bean.GiftExchangeFragmentBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能 ：礼物兑换
 */

public class GiftExchangeFragment extends Fragment {


    /**
     * rbAll and rbRoll choose the filter type; their clicks are handled in onViewClicked.
     */
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.rb_roll)
    RadioButton rbRoll;
    @BindView(R.id.rg_class)
    RadioGroup rgClass;
    @BindView(R.id.ptr_listView)
    PullToRefreshListView ptrListView;

    /**
     * Kept so onDestroyView can release the bindings.
     */
    Unbinder unbinder;

    //    礼物兑换数据的集合
    public List<GiftExchangeFragmentBean.BodyBean.RowsBean> list = new ArrayList<>();

    //分页参数
    protected Integer pageNo = 1;
    ;//页码
    /**
     * Row count of the last page appended; pull-up uses it to decide whether to request more, and
     * it is 0 before the first response.
     */
    private int size = 0;
    protected Integer limit = 10;//每页显示的数量
    //    接口返回码
    protected String respCode = "0000000";
    /**
     * "0" for the all option and "1" for the roll option. It is kept across paging and refreshes,
     * so later pages use the same filter.
     */
    private String type = "0";//券的类型
    //礼物兑换适配
    private GiftExchangeAdapter giftExchangeAdapter;
    /**
     * Host activity, used for the user id and the energy display.
     */
    private ExchangeGiftActivity exchangeGiftActivity;

    private String Tag = "GiftExchangeFragment";
    /**
     * Read once in onCreateView and sent with both the list and the exchange requests.
     */
    private String userId;

    /**
     * initAdapter needs ptrListView, so it must follow ButterKnife.bind; the host must be an
     * ExchangeGiftActivity for the cast.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_exchange, container, false);
        unbinder = ButterKnife.bind(this, view);

//        礼物兑换适配
        initAdapter();
        exchangeGiftActivity = (ExchangeGiftActivity) getActivity();
        userId = exchangeGiftActivity.getUserId_2();
        return view;
    }

    /**
     * The first load uses the default type "0".
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
//刷新加载更多
        addListener();
//        获取礼物兑换数据
        getdate(type, "");
    }

    /**
     * listview的适配
     */
    private void initAdapter() {
        // The adapter gets the shared list instance and this fragment; list must not be
        // reassigned, or the adapter would keep showing the old one.
        giftExchangeAdapter = new GiftExchangeAdapter(list, getActivity(), this);
        ptrListView.setAdapter(giftExchangeAdapter);
        View view = View.inflate(getActivity(), R.layout.empty_view, null);
        ptrListView.setEmptyView(view);
    }

    /**
     * On becoming visible it reloads from page 1 and keeps the current filter type.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            pageNo = 1;
            if (list != null & list.size() != 0) {
                list.clear();
            }
            getdate(type, "");

        }
    }

    /**
     * After unbind the bound fields, including ptrListView, are null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 对选择的选项处理
     */
    @OnClick({R.id.rb_all, R.id.rb_roll})
    public void onViewClicked(View view) {
        // Both cases reset to page 1 and clear the rows before fetching with the new type, e.g.
        // after three pages of "1" a click on rb_all sends pageNo=1, type=0.
        switch (view.getId()) {
//            全部礼物券
            case R.id.rb_all:
                pageNo = 1;
                if (list != null & list.size() != 0) {
                    list.clear();
                }
                type = "0";
                getdate(type, "");
                break;
//            仅限滚筒洗衣机
            case R.id.rb_roll:
                pageNo = 1;
                if (list != null & list.size() != 0) {
                    list.clear();
                }
                type = "1";
                getdate(type, "");
                break;
        }
    }

    //监听
    private void addListener() {
//        设置上拉加载和下拉刷新
        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull-down restarts at page 1; pull-up requests the next page with the same type.
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The indicator is closed after a fixed second, independent of the request.
                ptrListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrListView.onRefreshComplete();
                    }
                }, 1000);
                // Reset before fetching, because getdate appends to list.
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }

//                获取参数集合
                getdate(type, "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ptrListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrListView.onRefreshComplete();
                    }
                }, 1000);
                // A page shorter than 10 rows is treated as the last: 4 rows show the toast, while
                // 10 rows move pageNo from 1 to 2. The literal matches the default limit, so keep
                // them equal.
                if (size < 10) {
                    ToastUtil.showToast(getActivity(), "没有更多了");
                } else {
                    pageNo++;
//                获取参数集合
                    getdate(type, "");
                }
            }
        });
    }

    /**
     * 兑换礼物
     */
    public void exchange(String id) {
        // Sends the gift id and userId. The reply's body is shown directly as a message, and on
        // success the list reloads from page 1 with the current type.
        HashMap<String, String> mp = new HashMap<>();
        mp.put("id", id);
        mp.put("userId", userId);
        OkHttpUtils.get().params(mp).url("http://www.app-server.example/app_appUser/doExchangeGift").build().execute(new BaseCallback(getActivity()) {
            @Override
            public void onResponse(String response, int id) {
                // Parsed as BaseBean2 because the body here is the text that is shown in the
                // toast.
                BaseBean2 bean = new Gson().fromJson(response, BaseBean2.class);
//                判断是否成功
                if (respCode.equals(bean.getHead().getRespCode())) {
                    //提示兑换结果
                    ToastUtil.showToast(getActivity(), bean.getBody());
                    // Reloads so the list and the energy shown reflect the exchange.
                    pageNo = 1;
                    if (list != null & list.size() != 0) {
                        list.clear();
                    }
                    getdate(type, "");
                } else {
//                    提示错误信息
                    ToastUtil.showToast(getActivity(), bean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * 获取礼品兑换数据
     */
    public void getdate(String Type, final String energy) {
        // Sends the Type argument, not the field, along with pageNo, pageSize and userId. Callers
        // here pass the type field, e.g. pageNo 1, pageSize 10, type 1.
        HashMap<String, String> mp = new HashMap<>();
        mp.put("pageNo", "" + pageNo);
        mp.put("pageSize", "" + limit);
        mp.put("userId", userId);
        mp.put("type", Type);
        OkHttpUtils.get().params(mp).url("http://www.app-server.example/app_appUser/doReadExchangeGiftList").build().execute(new BaseCallback(getActivity()) {
            @Override
            public void onResponse(String response, int id) {
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                // Logs the raw response under the fragment's tag.
                Log.d(Tag, response);
//                判断是否成功
                if (respCode.equals(bean.getHead().getRespCode())) {
                    GiftExchangeFragmentBean giftExchangeFragmentBean = new Gson().fromJson(response, GiftExchangeFragmentBean.class);
//                    获取数据
                    List<GiftExchangeFragmentBean.BodyBean.RowsBean> products = giftExchangeFragmentBean.getBody().getRows();

                    // In "energy" mode only the energy display is updated; rows and size stay as
                    // they are.
                    if ("energy".equals(energy)) {
                        exchangeGiftActivity.settvEnergy(giftExchangeFragmentBean.getBody().getEnergy());
                    } else {
//                    保存数据 刷新
                        size = products.size();
                        // Appended, so callers clear list before fetching page 1.
                        list.addAll(products);
                        // Passes the new total row count to the adapter along with the refresh.
                        giftExchangeAdapter.notifyDataSetChanged(list.size());
                        exchangeGiftActivity.settvEnergy(giftExchangeFragmentBean.getBody().getEnergy());
                    }

                } else {
//                    提示错误信息
                    ToastUtil.showToast(getActivity(), bean.getHead().getRespContent());
                }
            }
        });
    }
}

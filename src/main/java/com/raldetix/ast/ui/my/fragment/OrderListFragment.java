/*
 * Lists the current user's orders in a pull-to-refresh list, fetched page by page and appended to
 * one shared list. onCreateView binds views, creates the adapter, requests the first page and then
 * installs the pull listeners. Pull-down resets pageNo to 1, clears the list and refetches;
 * pull-up requests the next page only if the last response had at least 10 rows. Each row shows
 * the contract number, buyer name, phone and a business type label.
 */
package com.raldetix.ast.ui.my.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseFragment;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.OrderListBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.URLS;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrderListFragment extends BaseFragment {
    @BindView(R.id.prf_list)
    PullToRefreshListView prfList;
    Unbinder unbinder;
    /**
     * Backing rows for the adapter; each successful page is appended, and pull-down clears it in
     * place.
     */
    private List<OrderListBean.BodyBean.RowsBean> list = new ArrayList<>();
    private MyBaseAdapter adapter;
    /**
     * Row count of the last page, 0 until a response arrives; pull-up compares it with 10.
     */
    private int size = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container,false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        getOrderList();
        addListener();
        return view;
    }


    private void addListener() {
        prfList.setMode(PullToRefreshBase.Mode.BOTH);
        prfList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                prfList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prfList.onRefreshComplete();
                    }
                },1000);
                // The list is cleared and refetched from page 1; the adapter receives the new size
                // only when the response arrives and calls notifyDataSetChanged.
                pageNo=1;
                if (list!=null)
                    list.clear();
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载更多
                prfList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prfList.onRefreshComplete();
                    }
                }, 1000);
                // Example: with pages of 10 then 7 rows, size becomes 7 after page 2, so a further
                // pull-up shows the no-more toast and pageNo stays at 2.
                if (size < 10) {
                    ToastUtil.showToast(context,"没有更多了");
                }else {
                    pageNo++;
                    getOrderList();
                }
            }
        });
    }

    /**
     * The adapter starts with the current list size and binds each row by position from list.
     */
    private void initView() {
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, final int position) {
                OrderListBean.BodyBean.RowsBean rowsBean = list.get(position);
                String contractNumber = rowsBean.getContractNumber();
                final String realName = rowsBean.getRealName();
                final String customerTelephone = rowsBean.getMobile();
                String businessType = rowsBean.getBusinessType();//业务类型。 1、图片广告 2、消息广告 3、培训广告
                // Codes "1" and "2" map to their own labels; any other value, including null,
                // falls to the third label.
                if ("1".equals(businessType)){
                    holder.tvType.setText("图片广告");
                }else if ("2".equals(businessType)){
                    holder.tvType.setText("消息广告");
                }else {
                    holder.tvType.setText("培训广告");
                }
                holder.tvNum.setText(contractNumber);
                holder.tvBuyer.setText(realName);
                holder.tvPhone.setText(customerTelephone);

            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_orderlist));
            }
        };
        prfList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 获取订单列表数据
     */
    private void getOrderList() {
        // The user id from getUserId is sent under the customerId key, with the inherited limit
        // and pageNo as page size and page number.
        Map<String,String> params=new HashMap<>();
        params.put("customerId",getUserId());
        params.put("pageSize",""+limit);
        params.put("pageNo",""+pageNo);
        OkHttpUtils.get().url(URLS.orderList).params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The head is checked first through BaseBean; only a "0000000" code parses the
                // full OrderListBean and appends rows, while any other code toasts respContent and
                // leaves the list as it was.
                if ("0000000".equals(baseBean.getHead().getRespCode())){
                    OrderListBean orderListBean = gson.fromJson(response, OrderListBean.class);
                    OrderListBean.BodyBean body = orderListBean.getBody();
                    List<OrderListBean.BodyBean.RowsBean> rows = body.getRows();
                    // size keeps this page's row count for the pull-up check in addListener.
                    size = rows.size();
                    list.addAll(rows);
                    adapter.notifyDataSetChanged(getListSize(list));
                }else {
                        ToastUtil.showToast(context,baseBean.getHead().getRespContent());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Error handling is left to BaseCallback; list and size are not changed here.
                super.onError(call, e, id);
            }
        });
    }
    /**
     * Looks up the four row text views once from the inflated item_orderlist root; createView
     * returns that same root.
     */
    public static class ViewHolder extends BaseViewHolder {
        View rootView;
        TextView tvNum;
        TextView tvBuyer;
        TextView tvPhone;
        TextView tvType;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvNum = (TextView) rootView.findViewById(R.id.tv_num);
            this.tvBuyer = (TextView) rootView.findViewById(R.id.tv_buyer);
            this.tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
            this.tvType = (TextView) rootView.findViewById(R.id.tv_type);
        }

        @Override
        public View createView() {
            return rootView;
        }

    }
}

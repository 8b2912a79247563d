/*
 * Shows the current user's customers in a pull-to-refresh list fetched page by page from the
 * server, with edit and delete actions on each row. onCreateView binds views, registers with
 * EventBus, builds the adapter and only then requests the first page, so the adapter exists before
 * any response arrives. Each successful page response is appended to the shared list and the
 * adapter is given the new count. Pull-down, a FreshEventBean with a true flag and a successful
 * delete all reset pageNo to 1, clear the list and refetch; pull-up asks for the next page only
 * when the last page returned at least 10 rows.
 */
package com.raldetix.ast.ui.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.raldetix.ast.ui.my.activity.business.EditCustomerActivity;
import com.raldetix.ast.ui.my.bean.CustomerListBean;
import com.raldetix.ast.ui.my.eventbusbean.FreshEventBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.URLS;
import com.raldetix.ast.view.dialog.NotesDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerListFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.prl_customer)
    PullToRefreshListView prlCustomer;
    /**
     * Backing rows for the adapter; pages are appended here in fetch order and the list is cleared
     * in place on each reset.
     */
    private List<CustomerListBean.BodyBean.RowsBean> list = new ArrayList<>();
    private MyBaseAdapter adapter;
    /**
     * Row count of the most recent page; pull-up compares it with 10 to decide whether another
     * page may exist. It starts at 0, so a pull-up before any response only shows the no-more
     * toast.
     */
    private int size = 0;

    /**
     * Order matters: views are bound before initCustomerListView sets the adapter on prlCustomer,
     * and the adapter exists before getCustomerList's callback calls notifyDataSetChanged. The
     * EventBus registration here is undone in onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container,false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initCustomerListView();
        getCustomerList();
        addOrderListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

    }

    /**
     * Runs on the main thread because it touches the adapter. A false flag is ignored; a true flag
     * restarts paging: pageNo goes back to 1, the list is emptied and the adapter shown empty
     * before page 1 is requested again, so old rows never mix with the new first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fresh(FreshEventBean freshEventBean){
        boolean fresh = freshEventBean.isFresh();
        if (fresh){
            pageNo=1;
            if (list!=null){
                list.clear();
            }
            adapter.notifyDataSetChanged(getListSize(list));
            getCustomerList();
        }
    }

    /**
     * 获取客户列表
     */
    private void getCustomerList(){
        // Page request parameters: pageSize is the inherited limit and pageNo the current page,
        // both sent as strings; callers set pageNo before calling.
        Map<String,String> params=new HashMap<>();
        params.put("userId",getUserId());
        params.put("pageSize",""+limit);
        params.put("pageNo",""+pageNo);
        OkHttpUtils.get().url(URLS.getCustomerList).params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The response is parsed twice: first as BaseBean to read only the head, then as
                // CustomerListBean once the code equals "0000000"; any other code shows the
                // server's respContent as a toast and leaves the list unchanged.
                if ("0000000".equals(baseBean.getHead().getRespCode())){
                    CustomerListBean customerListBean = gson.fromJson(response, CustomerListBean.class);
                    CustomerListBean.BodyBean body = customerListBean.getBody();
                    List<CustomerListBean.BodyBean.RowsBean> rows = body.getRows();
                    // size records this page's row count for the pull-up check, and rows are
                    // appended so page 2 lands after page 1. Example: a page of 10 rows gives size
                    // 10, and the next pull-up requests pageNo 2.
                    size = rows.size();
                    list.addAll(rows);
                    adapter.notifyDataSetChanged(getListSize(list));

                }else showtoast(baseBean.getHead().getRespContent());

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Error handling is left to BaseCallback; this fragment changes neither list nor
                // size on error.
                super.onError(call, e, id);
            }
        });
    }
    /**
     * The adapter is created with the current list size and reads rows from list by position, so
     * each change to list is followed by notifyDataSetChanged with the new size.
     */
    private void initCustomerListView(){
        adapter = new MyBaseAdapter<CustomerViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(CustomerViewHolder holder, final int position) {
                // rowsBean is final so the click listeners below act on the row bound at this
                // position.
                final CustomerListBean.BodyBean.RowsBean rowsBean = list.get(position);
                final String provinceName = rowsBean.getProvinceName();
                final String cityName = rowsBean.getCityName();
                final String areaName = rowsBean.getAreaName();
                final String address = rowsBean.getAddress();
                holder.tv_name.setText(rowsBean.getName());
                holder.tv_phoneNum.setText(rowsBean.getTelephone());
                // Province, city, area and street are joined with no separator; a null part
                // appears as the text "null".
                holder.tv_addr.setText(provinceName+cityName+areaName+address);
                holder.ll_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //传递客户详情数据，去编辑页面进行编辑
                        String id = rowsBean.getId();
                        String name = rowsBean.getName();
                        String telephone = rowsBean.getTelephone();
                        String provinceId = rowsBean.getProvinceId();
                        String provinceName = rowsBean.getProvinceName();
                        String cityName = rowsBean.getCityName();
                        String cityId = rowsBean.getCityId();
                        String areaName = rowsBean.getAreaName();
                        String areaId = rowsBean.getAreaId();
                        String address = rowsBean.getAddress();

                        // Every field the edit screen needs goes as a string extra under its own
                        // key, with both names and ids for province, city and area; this fragment
                        // refetches when it later receives a FreshEventBean with a true flag.
                        Intent intent = new Intent(context, EditCustomerActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("name",name);
                        intent.putExtra("telephone",telephone);
                        intent.putExtra("provinceName",provinceName);
                        intent.putExtra("provinceId",provinceId);
                        intent.putExtra("cityName",cityName);
                        intent.putExtra("cityId",cityId);
                        intent.putExtra("areaName",areaName);
                        intent.putExtra("areaId",areaId);
                        intent.putExtra("address",address);
                        startActivity(intent);
                    }
                });
                holder.ll_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete goes through a confirmation dialog; nothing is sent until the
                        // user confirms.
                        String id = rowsBean.getId();
                        showDeleteDialog(id);
                    }
                });
            }

            @Override
            public CustomerViewHolder onCreateViewHolder() {
                // Each row view is inflated from item_business_function_customer and wrapped in a
                // CustomerViewHolder that looks up its widgets once.
                return new CustomerViewHolder(getViewByRes(R.layout.item_business_function_customer));
            }
        };
        prlCustomer.setAdapter(adapter);
    }
    //确定删除提示框
    private void showDeleteDialog(final String id){
        // Only onConfirm is overridden, so closing the dialog any other way leaves the customer in
        // place.
        NotesDialog notesDialog = new NotesDialog(context);
        notesDialog.setClickListener(new NotesDialog.OnNotesClickListener() {
            @Override
            public void onConfirm() {
                deleteCustomer(id);//删除客户
            }
        });
        notesDialog.show();
    }
    /**
     * 客户列表刷新监听
     */
    private void addOrderListener() {
        // Mode BOTH enables pull-down and pull-up. In both directions the refresh indicator is
        // closed by a runnable posted 1000 ms later, independent of when or whether the request
        // completes.
        prlCustomer.setMode(PullToRefreshBase.Mode.BOTH);
        prlCustomer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                prlCustomer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlCustomer.onRefreshComplete();
                    }
                },1000);
                // Pull-down restarts at page 1 and shows the list empty until the first page
                // arrives.
                pageNo=1;
                if (list!=null)
                    list.clear();
                adapter.notifyDataSetChanged(getListSize(list));
                getCustomerList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载更多
                prlCustomer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlCustomer.onRefreshComplete();
                    }
                }, 1000);
                // A last page shorter than 10 rows is taken as the end of the data. Example: pages
                // of 10, 10 then 4 rows leave size at 4 after the third response, so the next
                // pull-up only shows the no-more toast and pageNo stays at 3.
                if (size < 10) {
                    showtoast("没有更多了");
                }else {
                    pageNo++;
                    getCustomerList();
                }
            }
        });
    }

    /**
     * 删除客户
     * @param id
     */
    private void deleteCustomer(final String id){
        // Sends only the customer id. On the success code the whole list is reloaded from page 1
        // instead of removing one row, so list positions and paging follow the server's current
        // data; on any other code the server message is toasted and the list is left as is.
        Map<String,String> params=new HashMap<>();
        params.put("id",id);
        OkHttpUtils.get().url(URLS.deleteCustomer).params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if ("0000000".equals(baseBean.getHead().getRespCode())){
                    pageNo=1;
                    if (list!=null){
                        list.clear();
                    }
                    adapter.notifyDataSetChanged(getListSize(list));
                    getCustomerList();
                }else showtoast(baseBean.getHead().getRespContent());

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }
    /**
     * Finds each row widget once at construction; createView returns the root view it was built
     * with.
     */
    public static class CustomerViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_name;
        public TextView tv_phoneNum;
        public TextView tv_addr;
        public ImageView iv_edit;
        public LinearLayout ll_edit;
        public ImageView iv_delete;
        public LinearLayout ll_delete;

        public CustomerViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_phoneNum = (TextView) rootView.findViewById(R.id.tv_phoneNum);
            this.tv_addr = (TextView) rootView.findViewById(R.id.tv_addr);
            this.iv_edit = (ImageView) rootView.findViewById(R.id.iv_edit);
            this.ll_edit = (LinearLayout) rootView.findViewById(R.id.ll_edit);
            this.iv_delete = (ImageView) rootView.findViewById(R.id.iv_delete);
            this.ll_delete = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        }

        @Override
        public View createView() {
            return rootView;
        }

    }

}

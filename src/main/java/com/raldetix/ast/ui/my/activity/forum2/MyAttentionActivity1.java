/*
 * Shows a product list in a RecyclerView inside a SwipeRefreshLayout, loaded once when the
 * activity starts. initview sets up a vertical layout and an adapter that shares beanList. getdate
 * then requests one page from the product endpoint with fixed category and sort parameters. It
 * appends the returned products to that shared list and notifies the adapter.
 */
package com.raldetix.ast.ui.my.activity.forum2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.my.adapter.MyattenttionAdapter1;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.DesignBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 论坛——我的关注*/
public class MyAttentionActivity1 extends BaseActivity {
    @BindView(R.id.re_attention)
    RecyclerView reAttention;
    /**
     * This list is handed to MyattenttionAdapter1 in initview, so appending to it and calling
     * notifyDataSetChanged is enough to update the rows.
     */
    private List<DesignBean.BodyBean.ProductsBean> beanList = new ArrayList<>();
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MyattenttionAdapter1 myattenttionAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        ButterKnife.bind(this);
        initview();
        getdate();
    }

    private void initview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The RecyclerView draws no rows until it has a layout manager, so one is set before the
        // adapter.
        reAttention.setLayoutManager(linearLayoutManager);
        myattenttionAdapter = new MyattenttionAdapter1(this, beanList);
        reAttention.setAdapter(myattenttionAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });


    }

    private void getdate() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("category", "1");
        mp.put("orderSort", "1");
        mp.put("pageNo", pageNo + "");
        mp.put("pageSize", limit + "");
        // Both category filters are sent as empty strings rather than left out.
        mp.put("bigCategory", "");
        mp.put("smallCategory", "");
        // userId is added only when getUserId_2() returns a non-empty value; otherwise the request
        // goes out without it.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            mp.put("userId", getUserId_2());
        }
        OkHttpUtils.get().params(mp).url("http://www.forum-shop.example/app_product/doReadProductMail2").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                // The head is checked through a BaseBean parse first, and the full DesignBean is
                // parsed only on a matching code.
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                if (respCode.equals(bean.getHead().getRespCode())) {
                    DesignBean b = new Gson().fromJson(response, DesignBean.class);
                    List<DesignBean.BodyBean.ProductsBean> products = b.getBody().getProducts();
                    // Products are appended rather than replacing the list, so any later call adds
                    // rows after the existing ones.
                    beanList.addAll(products);
                    myattenttionAdapter.notifyDataSetChanged();

                } else {
                    // If the code does not match, the server's message is shown and no rows are
                    // added.
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}

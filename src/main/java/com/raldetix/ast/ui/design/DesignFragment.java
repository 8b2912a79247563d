/*
 * Shows products of category 1 in a grid. onCreateView binds the views, builds the adapter over
 * beanList and then requests the list. The network callback replaces beanList in place, tells the
 * adapter its new size, and switches between the grid and the empty text. A tap on a cell opens
 * the product page with that cell's id, and the more button opens the full list page.
 */
package com.raldetix.ast.ui.design;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseCallback3;
import com.raldetix.ast.base.BaseFragment;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.shop.activity.DesignActivity;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.DesignBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设计：设计成果列表（category 为 1 的商品），点击进入成果详情，更多进入设计成果列表
 */
public class DesignFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.gv_design)
    GridView gvDesign;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Set in onCreateView and released in onDestroyView, which clears the bound view fields.
     */
    Unbinder unbinder;
    private MyBaseAdapter adapter;
    /**
     * Only ever cleared and refilled, never reassigned, so the adapter and the click listener
     * created in initAdapter keep reading the current data.
     */
    private List<DesignBean.BodyBean.ProductsBean> beanList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_design, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText("设计");
        // initAdapter needs gvDesign already bound, and getData needs adapter already built, so
        // this order matters.
        initAdapter();
        getData();
        return view;
    }

    @OnClick(R.id.tv_more)
    public void onClickView(View view) {
        Intent intent = new Intent(context, DesignActivity.class);
        intent.putExtra("title", "设计成果");
        // Category "1" matches the category this fragment requests in getData.
        intent.putExtra("category", "1");
        startActivity(intent);
    }

    private void initAdapter() {
        // The adapter is built from a count rather than from the list, so it starts with the size
        // of the still empty beanList.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(beanList)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                DesignBean.BodyBean.ProductsBean productsBean = beanList.get(position);
                holder.tvDesignTitle.setText(productsBean.getName());
                Glide.with(context).load(productsBean.getSubjectPicPath()).into(holder.ivDesign);
                holder.tvDesignPrice.setText(MathUtils.toDoubleforString(productsBean.getPrice()));
                // An empty salesVolume prints 0; a value such as "12" gives "12人已付款".
                if ("".equals(productsBean.getSalesVolume())) {
                    holder.tvDesignOrder.setText("0人已付款");
                } else {
                    holder.tvDesignOrder.setText(String.format("%s人已付款", productsBean.getSalesVolume()));
                }
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_design));
            }
        };
        gvDesign.setAdapter(adapter);
        gvDesign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShopNewInfoActivity.class);
                intent.putExtra("category", "1");
                // The id comes from beanList at the tapped position, the same index the adapter
                // bound.
                intent.putExtra("productId", beanList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 设计成果列表
     */
    private void getData() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("category", "1");
        mp.put("orderSort", "0");
        // Only the first page is requested, with limit items.
        mp.put("pageNo", "1");
        mp.put("pageSize", limit + "");
        mp.put("bigCategory", "");
        mp.put("smallCategory", "");
        // userId is sent only for a logged-in user, one whose id is neither empty nor null.
        if (!"".equals(getUserId()) && getUserId() != null) {
            mp.put("userId", getUserId());
        }
        OkHttpUtils.get().params(mp).url("https://www.shop-service.example/app_product/doReadProductMail2").build().execute(new BaseCallback3(context) {
            @Override
            public void onResponse(String response, int id) {
                // The response is parsed twice: first as BaseBean to read the head code, then,
                // when that code is "0000000", as DesignBean for the products.
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                if ("0000000".equals(bean.getHead().getRespCode())) {
                    DesignBean b = new Gson().fromJson(response, DesignBean.class);
                    List<DesignBean.BodyBean.ProductsBean> products = b.getBody().getProducts();
                    beanList.clear();
                    beanList.addAll(products);
                    // The adapter gets the new size before the view check, so its count stays in
                    // step with beanList even after the view is gone.
                    adapter.notifyDataSetChanged(getListSize(beanList));
                    // The reply can arrive after onDestroyView has unbound the views, which leaves
                    // gvDesign null.
                    if (gvDesign == null) {
                        return;
                    }
                    if (beanList.size() == 0) {
                        gvDesign.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        gvDesign.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // Any other code shows the server's respContent and leaves the list as it was.
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * item_design 的控件
     */
    public class ViewHolder extends BaseViewHolder {
        /**
         * One per cell of this inner class; createView returns this root, and the four item_design
         * views are looked up once in the constructor.
         */
        public View rootView;
        private ImageView ivDesign;
        private TextView tvDesignTitle;
        private TextView tvDesignPrice;
        private TextView tvDesignOrder;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivDesign = (ImageView) rootView.findViewById(R.id.iv_design);
            this.tvDesignTitle = (TextView) rootView.findViewById(R.id.tv_design_title);
            this.tvDesignPrice = (TextView) rootView.findViewById(R.id.tv_design_price);
            this.tvDesignOrder = (TextView) rootView.findViewById(R.id.tv_design_order);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}

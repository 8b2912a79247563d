/*
 * Builds the shop home screen. onCreateView binds the views, sets the title and wires the grid
 * adapter, then starts two independent requests, one for banner images and one for the product
 * list. Both replies are parsed with Gson and fill shared state, beanList for the grid and the
 * banner pages, only while the views still exist. Six category buttons open one list screen with a
 * title and category code. A grid tap opens the courseware detail or the general product detail,
 * depending on the item's category. The banner is paused in onPause, and the views are unbound in
 * onDestroyView.
 */
package com.raldetix.ast.ui.shop;

import android.content.Context;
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
import com.raldetix.ast.model.BannerBean;
import com.raldetix.ast.ui.shop.activity.DesignActivity;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.DesignBean;
import com.raldetix.ast.ui.study.activity.NewCoursewareDetailActivity;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城：轮播图、各类商品入口（进入 DesignActivity 的商品列表），以及商品列表（进入商品详情）
 */
public class ShopFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.banner_normal)
    MZBannerView mMZBannerView;
    @BindView(R.id.gv_shop)
    GridView gvShop;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    Unbinder unbinder;
    /**
     * Built once in initAdapter and told the new size after each reload; it reads rows straight
     * from beanList.
     */
    private MyBaseAdapter adapter;
    /**
     * Shared by the adapter and the click listener. It is cleared and refilled in place, so both
     * keep reading the same list object.
     */
    private List<DesignBean.BodyBean.ProductsBean> beanList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText("商城");
        // The adapter must exist before getData, because the product reply calls
        // adapter.notifyDataSetChanged. The banner and product requests may finish in either
        // order.
        initAdapter();
        initBanner();
        getData();
        return view;
    }

    @OnClick({R.id.tv_shop_design, R.id.tv_shop_material, R.id.tv_shop_book,
            R.id.tv_shop_machine, R.id.tv_shop_course, R.id.tv_shop_lease})
    public void onClickView(View view) {
        // One intent serves all six buttons; each case only adds its title and category extras.
        Intent intent = new Intent(context, DesignActivity.class);
        switch (view.getId()) {
            //设计成果
            case R.id.tv_shop_design:
                intent.putExtra("title", "设计成果");
                intent.putExtra("category", "1");
                break;
            //物料包
            case R.id.tv_shop_material:
                intent.putExtra("title", "物料包");
                intent.putExtra("category", "2");
                break;
            //书籍
            case R.id.tv_shop_book:
                intent.putExtra("title", "书籍");
                intent.putExtra("category", "3");
                break;
            //机器耗材
            case R.id.tv_shop_machine:
                intent.putExtra("title", "机器耗材");
                intent.putExtra("category", "4");
                break;
            //精品课程
            case R.id.tv_shop_course:
                intent.putExtra("title", "精品课程");
                intent.putExtra("category", "5");
                // Only the course button adds isPlatform, as the string "0"; the other buttons
                // leave it unset.
                intent.putExtra("isPlatform", "0");
                break;
            //租赁
            case R.id.tv_shop_lease:
                intent.putExtra("title", "租赁");
                // The lease category code is 9, so the codes sent here are not consecutive after
                // 5.
                intent.putExtra("category", "9");
                break;
        }
        startActivity(intent);
    }

    private void initAdapter() {
        // Given the size of beanList while it is still empty; the adapter learns each new size
        // only through notifyDataSetChanged.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(beanList)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                // Rows are read from beanList by position, so position stays within range only
                // while the list size matches the size last passed to the adapter.
                DesignBean.BodyBean.ProductsBean productsBean = beanList.get(position);
                holder.tvDesignTitle.setText(productsBean.getName());
                Glide.with(context).load(productsBean.getSubjectPicPath()).into(holder.ivDesign);
                holder.tvDesignPrice.setText(MathUtils.toDoubleforString(productsBean.getPrice()));
                // An empty sales count shows 0人已付款; otherwise the count is inserted, so "12" gives
                // 12人已付款. A null count is not empty, so String.format shows null人已付款.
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
        gvShop.setAdapter(adapter);
        gvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category picks the target: "5" opens the courseware detail, and anything
                // else, including null, opens the product detail. Both receive category and
                // productId.
                String category = beanList.get(position).getCategory();
                //课件进入课件详情，其它商品进入商品详情
                if ("5".equals(category)) {
                    Intent intent = new Intent(context, NewCoursewareDetailActivity.class);
                    intent.putExtra("category", category);
                    intent.putExtra("productId", beanList.get(position).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ShopNewInfoActivity.class);
                    intent.putExtra("category", category);
                    intent.putExtra("productId", beanList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 商品列表
     */
    private void getData() {
        HashMap<String, String> mp = new HashMap<>();
        // Category filters are sent as empty strings, and only the first page is requested, with
        // pageSize taken from the base class field limit.
        mp.put("category", "");
        mp.put("orderSort", "0");
        mp.put("pageNo", "1");
        mp.put("pageSize", limit + "");
        mp.put("bigCategory", "");
        mp.put("smallCategory", "");
        // userId is added only when it is neither empty nor null. "".equals(null) is false, so a
        // null id passes the first test without throwing and is stopped by the second.
        if (!"".equals(getUserId()) && getUserId() != null) {
            mp.put("userId", getUserId());
        }
        OkHttpUtils.get().params(mp).url("https://www.shop-service.example/app_product/doReadProductMail2").build().execute(new BaseCallback3(context) {
            @Override
            public void onResponse(String response, int id) {
                // The head is checked through BaseBean before the same text is parsed again as
                // DesignBean.
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                if ("0000000".equals(bean.getHead().getRespCode())) {
                    DesignBean b = new Gson().fromJson(response, DesignBean.class);
                    List<DesignBean.BodyBean.ProductsBean> products = b.getBody().getProducts();
                    // Replaced in place rather than reassigned, so the adapter and the click
                    // listener keep the same list.
                    beanList.clear();
                    beanList.addAll(products);
                    // The adapter is notified before the view check. After onDestroyView, gvShop
                    // is null and the method stops before touching visibility.
                    adapter.notifyDataSetChanged(getListSize(beanList));
                    if (gvShop == null) {
                        return;
                    }
                    // An empty product list hides the grid and shows tvEmpty; any items flip them
                    // back.
                    if (beanList.size() == 0) {
                        gvShop.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        gvShop.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }
        });
    }

    private void initBanner() {
        // An empty cityName falls back to 杭州; a null value is not equal to the empty string, so it
        // is put into the request as is.
        String cityName = getValueByKey("cityName");
        String s = "";
        if ("".equals(cityName)) {
            s = "杭州";
        } else s = cityName;
        HashMap<String, String> mp = new HashMap<>();
        mp.put("cityName", s);
        mp.put("showType", "1");
        mp.put("status", "0");
        // Banner images are fetched with POST while the product list uses GET, and the two
        // callbacks run independently of each other.
        OkHttpUtils.post().params(mp).url("http://api.example/app_bannerImage/doReadBannerImageList").build().execute(new
                BaseCallback3(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BannerBean baseBean = gson.fromJson(response, BannerBean.class);
                        // Pages are set only when the code matches and isBean accepts the body.
                        // Otherwise the banner keeps whatever it had, and no toast is shown,
                        // unlike the product list.
                        if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                            List<BannerBean.BodyBean.RowsBean> rows = baseBean.getBody().getRows();
                            ArrayList<String> mpiclist = new ArrayList<>();
                            // Only the image URL of each row is kept, in row order, so the banner
                            // order follows the reply.
                            for (int i = 0; i < rows.size(); i++) {
                                mpiclist.add(rows.get(i).getImageUrl());
                            }
                            setBanner(mpiclist);
                        }
                    }
                });
    }

    /**
     * 轮播图
     */
    private void setBanner(List<String> movies) {
        // The reply may arrive after the view is gone, when the bound field has been set to null.
        if (mMZBannerView == null) {
            return;
        }
        // Each page stays 5000 ms, that is 5 seconds, before the banner moves on.
        mMZBannerView.setDelayedTime(5000);
        mMZBannerView.setPages(movies, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // Autoplay begins here once the pages are set, and onPause pauses it.
        mMZBannerView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that runs while the view is not bound.
        if (mMZBannerView != null)
            mMZBannerView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Made once per page by the holder creator. createView inflates the item and keeps its
     * ImageView, then onBind loads the URL into it with Picasso, while the grid uses Glide.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the layout params of the root in the XML are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            Picasso.with(context).load(data).into(mImageView);
        }
    }

    /**
     * item_design 的控件
     */
    public class ViewHolder extends BaseViewHolder {
        public View rootView;
        private ImageView ivDesign;
        private TextView tvDesignTitle;
        private TextView tvDesignPrice;
        private TextView tvDesignOrder;

        /**
         * Looks up the four item views once, so onHolder can set them on every bind without
         * repeated findViewById calls.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivDesign = (ImageView) rootView.findViewById(R.id.iv_design);
            this.tvDesignTitle = (TextView) rootView.findViewById(R.id.tv_design_title);
            this.tvDesignPrice = (TextView) rootView.findViewById(R.id.tv_design_price);
            this.tvDesignOrder = (TextView) rootView.findViewById(R.id.tv_design_order);
        }

        @Override
        public View createView() {
            // Returns the item view given at construction, which is the one inflated in
            // onCreateViewHolder.
            return rootView;
        }
    }
}

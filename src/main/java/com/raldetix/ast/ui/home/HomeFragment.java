/*
 * Builds the home page. onCreateView binds the views and requests banner images for the stored
 * city, falling back to 杭州, and the reply's image URLs become the pages of an auto-playing banner.
 * Taps open search or information. The vote list opens only for a logged-in user. The shop, design
 * and study taps switch MainActivity to that tab.
 */
package com.raldetix.ast.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseCallback3;
import com.raldetix.ast.base.BaseFragment;
import com.raldetix.ast.model.BannerBean;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.home.activity.InformationActivity;
import com.raldetix.ast.ui.home.activity.MyVoteListActivity;
import com.raldetix.ast.ui.home.activity.SeachCommodityActivity;
import com.raldetix.ast.utils.DialogUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页：轮播图、搜索、资讯、我的活动，以及商城、设计、学习三个页签的入口
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.banner_normal)
    MZBannerView mMZBannerView;
    Unbinder unbinder;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private Dialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText("首页");
        initBanner();
        return view;
    }

    @OnClick({R.id.ll_home_search, R.id.tv_home_information, R.id.tv_home_vote,
            R.id.tv_home_shop, R.id.tv_home_design, R.id.tv_home_study})
    public void onClickView(View view) {
        // The shop, design and study cases cast getActivity() to MainActivity, so this fragment
        // must be hosted by it.
        switch (view.getId()) {
            //搜索
            case R.id.ll_home_search:
                startA(SeachCommodityActivity.class);
                break;
            //资讯
            case R.id.tv_home_information:
                startA(InformationActivity.class);
                break;
            //我的活动
            case R.id.tv_home_vote:
                //未登录提示框
                if ("".equals(getUserId()) || getUserId() == null) {
                    // Cancel dismisses the dialog; confirm opens login without dismissing it.
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    break;
                            }
                        }
                    });
                    dialog.show();
                    // Breaking here keeps a logged-out user from reaching MyVoteListActivity.
                    break;
                }
                startA(MyVoteListActivity.class);
                break;
            //商城
            case R.id.tv_home_shop:
                ((MainActivity) getActivity()).showShopFragment();
                break;
            //设计
            case R.id.tv_home_design:
                ((MainActivity) getActivity()).showDesignFragment();
                break;
            //学习
            case R.id.tv_home_study:
                ((MainActivity) getActivity()).showTrainFragment();
                break;
        }
    }

    private void initBanner() {
        String cityName = getValueByKey("cityName");
        String s = "";
        // An empty stored city falls back to 杭州, so "" sends cityName=杭州, while "上海" is sent as it
        // is.
        if ("".equals(cityName)) {
            s = "杭州";
        } else s = cityName;
        HashMap<String, String> mp = new HashMap<>();
        mp.put("cityName", s);
        mp.put("showType", "1");
        mp.put("status", "0");
        // Sent as a POST form with showType 1 and status 0 alongside the city.
        OkHttpUtils.post().params(mp).url("http://api.example/app_bannerImage/doReadBannerImageList").build().execute(new
                BaseCallback3(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BannerBean baseBean = gson.fromJson(response, BannerBean.class);
                        // Banners are shown only when the head code is "0000000" and isBean
                        // accepts the body; otherwise nothing changes and no message appears.
                        if ("0000000".equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                            List<BannerBean.BodyBean.RowsBean> beanList = baseBean.getBody().getRows();
                            ArrayList<String> mpiclist = new ArrayList<>();
                            // Image URLs keep the order of the rows, which sets the banner's page
                            // order.
                            for (int i = 0; i < beanList.size(); i++) {
                                mpiclist.add(beanList.get(i).getImageUrl());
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
        // The reply can come after onDestroyView has unbound the banner, which leaves this field
        // null.
        if (mMZBannerView == null) {
            return;
        }
        // The delay of 5000 and the pages are both set before start, so playback runs over the
        // whole list with that delay from the first page.
        mMZBannerView.setDelayedTime(5000);
        mMZBannerView.setPages(movies, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mMZBannerView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause can run when the views are not bound, hence the null check.
        if (mMZBannerView != null)
            mMZBannerView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The banner calls createView before onBind on the same holder, so mImageView is set by the
     * time a URL is loaded into it.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // Inflated without a parent, so the root's layout parameters from XML are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            Picasso.with(context).load(data).into(mImageView);
        }
    }
}

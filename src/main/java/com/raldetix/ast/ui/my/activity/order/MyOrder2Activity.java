/*
 * Hosts the "my orders" screen: five order-list fragments in a ViewPager, with tabs labelled from
 * a matching title array. An optional "type" intent extra picks the starting tab. A search dialog
 * is created once and reused; when the user submits a keyword, it is trimmed and posted on the
 * default EventBus as an OrderSearchBean instead of being passed to any fragment directly. Pages
 * and titles are looked up by the same position, so fragmentList and titles must stay in the same
 * order and have the same length.
 */
package com.raldetix.ast.ui.my.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.ui.my.eventbusbean.OrderSearchBean;
import com.raldetix.ast.ui.my.fragment.order.AllOrderFragment;
import com.raldetix.ast.ui.my.fragment.order.WaitCurrentFragment;
import com.raldetix.ast.ui.my.fragment.order.WaitDeliveryFragment;
import com.raldetix.ast.ui.my.fragment.order.WaitPayOrderFragment;
import com.raldetix.ast.ui.my.fragment.order.WaitReceiptFragment;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOrder2Activity extends BaseActivity implements IOnSearchClickListener {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Tab labels, indexed by page position; index i must describe fragmentList entry i.
     */
    private String[] titles;
    private List<Fragment> fragmentList;
    private MyFragmentPagerAdapter  myFragmentPagerAdapter;
    /**
     * Starting tab index; 0 (the first tab) unless the intent supplies "type".
     */
    private int type = 0;
    private SearchFragment searchFragment;
    /**
     * Last submitted search keyword, already trimmed.
     */
    private String keywordString = "";

    public MyOrder2Activity() {
        titles =  new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order2);

        ButterKnife.bind(this);

        tvTitle.setText("我的订单");

        // Fragments are created eagerly in tab order: all, awaiting payment, awaiting shipment,
        // awaiting receipt, awaiting review.
        AllOrderFragment allOrderFragment = new AllOrderFragment();
        WaitPayOrderFragment waitPayOrderFragment = new WaitPayOrderFragment();
        WaitDeliveryFragment waitDeliveryFragment = new WaitDeliveryFragment();
        WaitReceiptFragment waitReceiptFragment = new WaitReceiptFragment();
        WaitCurrentFragment waitCurrentFragment = new WaitCurrentFragment();

        fragmentList = new ArrayList<>();
        fragmentList.add(allOrderFragment);
        fragmentList.add(waitPayOrderFragment);
        fragmentList.add(waitDeliveryFragment);
        fragmentList.add(waitReceiptFragment);
        fragmentList.add(waitCurrentFragment);

        // The adapter serves fragments straight from fragmentList, so the list has to be filled
        // before this point.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myFragmentPagerAdapter);
        // 将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewpager);
        // Runs after the adapter and tabs are attached, so setCurrentItem has pages to select; for
        // example, type 2 opens the third tab (待发货).
        getIntentData();

        // One dialog instance is kept and shown again on each search tap, with this activity as
        // its listener.
        searchFragment = SearchFragment.newInstance();
        searchFragment.setOnSearchClickListener(this);

    }

    @Override
    public void OnSearchClick(String keyword) {
        // Surrounding whitespace is removed, so "  123 " is broadcast as "123"; a whitespace-only
        // entry becomes an empty keyword.
        keywordString = keyword.trim();
        // Broadcast rather than a direct call: any subscriber to OrderSearchBean receives the
        // keyword.
        EventBus.getDefault().post(new OrderSearchBean(keywordString));
    }

    @OnClick({R.id.ll_back, R.id.rl_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_search:
                searchFragment.show(getSupportFragmentManager(),"SearchFragment");
                break;
        }
    }

    /**
     * Inner class so that it can read fragmentList and titles of the enclosing activity.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the title at the same index as getItem, so a count mismatch between the two
            // arrays would throw here.
            return titles[position];
        }

    }

    private void getIntentData() {
        Intent i = getIntent();
        // Without the extra, the pager stays on its default first page and type stays 0.
        if (i != null && i.hasExtra("type")) {
            type = i.getIntExtra("type", 0);
            viewpager.setCurrentItem(type);
        }
    }
}

/*
 * Hosts a tabbed business screen: a ViewPager holds three fragments (promotion, customer list,
 * order list), and a TabLayout mirrors its pages. The fragments and the titles array are paired by
 * index, so the adapter serves page i from fragmentList and labels it with titles[i]. A header
 * button opens EditCustomerActivity, and the back row closes the screen.
 */
package com.raldetix.ast.ui.my.activity.business;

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
import com.raldetix.ast.ui.my.fragment.CustomerListFragment;
import com.raldetix.ast.ui.my.fragment.MyExtensionFragment;
import com.raldetix.ast.ui.my.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class BusinessFunctionActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<Fragment> fragmentList;
    private MyFragmentAdapter myFragmentAdapter;
    /**
     * Tab labels, indexed in the same order as fragmentList. Adding or reordering a fragment
     * requires the same change here, or getPageTitle will mislabel pages or go out of bounds.
     */
    private String[] titles = {"我的推广", "客户列表", "订单列表"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_function);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it uses the bound viewpager and tabLayout.
        setFragment();
        tvTitle.setText("业务功能");
    }

    @OnClick({R.id.ll_back, R.id.iv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_right:
                Intent intent = new Intent(context, EditCustomerActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void setFragment() {
        MyExtensionFragment myExtensionFragment = new MyExtensionFragment();//我的推广
        CustomerListFragment customerListFragment = new CustomerListFragment();//客户列表
        OrderListFragment orderListFragment = new OrderListFragment();//订单列表
        // The insertion order fixes the page order and must match titles.
        fragmentList = new ArrayList<>();
        fragmentList.add(myExtensionFragment);
        fragmentList.add(customerListFragment);
        fragmentList.add(orderListFragment);
        myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myFragmentAdapter);
        // Tabs are generated from the adapter's count and getPageTitle, so this must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewpager);
    }

    /**
     * Pages come straight from fragmentList; the count is that list's size, and titles are looked
     * up by the same index.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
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
            return titles[position];
        }
    }

}

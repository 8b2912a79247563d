/*
 * Loads the list of information categories from the server, then builds one TabLayoutFragment per
 * category inside a scrollable tab strip backed by a ViewPager. The category list is a public
 * static field, so getData refills it and only then calls initviews, which reads it to create the
 * fragments. If the request fails or the response code does not match, the list is left as it was
 * and the tabs are never built.
 */
package com.raldetix.ast.ui.home.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.home.adapter.TabAdapter;
import com.raldetix.ast.ui.home.bean.InformationClassBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private TabAdapter adapter;
    private TabLayout tab;
    private ViewPager viewpager;
    /**
     * Shared by every instance of the activity and cleared and refilled on each successful load,
     * so the order of its entries is the order of the fragments and tabs.
     */
    public static final List<InformationClassBean.BodyBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information1);
        ButterKnife.bind(this);
        getData();

    }

    /**
     * Runs only from the network callback, after the list has been filled. Each fragment receives
     * its category id, and setupWithViewPager is called after setAdapter so the tab strip is
     * filled from the adapter's pages.
     */
    private void initviews() {
        tvTitle.setText("资讯");
        tab = (TabLayout) findViewById(R.id.tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager1);

        //创建集合，存放Fragment
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            fragments.add(TabLayoutFragment.newInstance(list.get(i).getId()));
        }
        //创建适配器
        adapter = new TabAdapter(getSupportFragmentManager(), fragments);
        //设置适配器
        viewpager.setAdapter(adapter);
        tab.setupWithViewPager(viewpager);
        //设置可滚动
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        GetBuilder builder = OkHttpUtils.get().url("http://www.app-server.example/app_information/doGetInformationType");
        builder.params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean base = gson.fromJson(response, BaseBean.class);
                // The body is parsed into the typed bean only when the head's response code equals
                // this literal and isBean accepts the body. Otherwise nothing on screen changes.
                if ("0000000".equals(base.getHead().getRespCode())) {
                    if (isBean(base.getBody())) {
                        InformationClassBean bean = gson.fromJson(response, InformationClassBean.class);
                        List<InformationClassBean.BodyBean> body = bean.getBody();
                        // Clearing before addAll stops a second load from appending duplicates.
                        // For example, 5 categories loaded twice stay 5 tabs, not 10.
                        if (list.size() != 0) {
                            list.clear();
                        }
                        list.addAll(body);
                        initviews();
                    }
                }

            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

}

/*
 * Shows a pull-to-refresh list of coupons filled from one hard-coded CouponsBean. onCreate binds
 * the views, initData puts the entry into the shared list, and initView builds an adapter that
 * reads that list by position. For each row, the adapter inflates the item layout into a
 * ViewHolder, loads the image with Glide and sets the name and detail text. The back button
 * finishes the activity, and getData assembles a paged request keyed by the current user.
 */
package com.raldetix.ast.ui.my.activity.coupons;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.CouponsBean;
import com.raldetix.ast.view.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsListActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.plv_coupons)
    PullToRefreshListView plvCoupons;
    private MyBaseAdapter adapter;

    /**
     * Shared by initData and the adapter's onHolder. Row positions index straight into this list,
     * so it must hold at least as many entries as the count given to the adapter.
     */
    List<CouponsBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_list);
        ButterKnife.bind(this);
        // initData must run before initView, because the adapter's count is computed from list
        // when the adapter is constructed.
        initData();
        initView();
    }

    private void initData() {
        CouponsBean bean = new CouponsBean();
        bean.setId("1");
        bean.setName("免打券001");
        bean.setDetail("这是详情");
        bean.setImg("http://h.hiphotos.baidu.com/image/pic/item/09fa513d269759eea254ddbabefb43166d22dfbf.jpg");
        list.add(bean);
    }

    private void initView() {
        // getListSize(list) is evaluated once, here. With the single entry from initData, the
        // value passed is based on one item.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                // This assumes position is below the size of list. Anything that shrinks list
                // without updating the adapter would make this get throw.
                CouponsBean bean = list.get(position);
                Glide.with(context)
                        .load(bean.getImg())
                        .into(holder.riv_img);
                holder.tv_coupons_name.setText(bean.getName());
                holder.tv_coupons_detail.setText(bean.getDetail());
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_coupons_layout));
            }
        };
        plvCoupons.setAdapter(adapter);
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    /**
     * Looks up the row's child views once, when the row is inflated. createView hands the same
     * root view back to the base adapter.
     */
    public class ViewHolder extends BaseViewHolder {
        RoundImageView riv_img;
        TextView tv_coupons_name, tv_coupons_detail, tv_print;
        View rootView;

        public ViewHolder(View view) {
            rootView = view;
            riv_img = (RoundImageView) view.findViewById(R.id.riv_img);
            tv_coupons_name = (TextView) view.findViewById(R.id.tv_coupons_name);
            tv_coupons_detail = (TextView) view.findViewById(R.id.tv_coupons_detail);
            tv_print = (TextView) view.findViewById(R.id.tv_print);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    private void getData(){
        // pageSize and pageNo come from the inherited limit and pageNo fields and are sent as
        // decimal strings.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("pageSize", limit + "");
        params.put("pageNo", pageNo + "");
        OkHttpUtils
                .get()
                .url("http://www.print-service.example/app_classNotice/doReadClassNoticeListStu")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();

                    }
                });
    }

}

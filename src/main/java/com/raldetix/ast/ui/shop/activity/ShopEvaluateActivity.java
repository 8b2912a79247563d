/*
 * Shows the paged comments for one product in a pull-to-refresh list. onCreate reads productId and
 * category from the launching intent, builds the adapter over evaluatebeanlist, attaches the
 * refresh listener and then fetches the first page. Each response is appended to evaluatebeanlist,
 * which the adapter reads by position, and the list is swapped for an empty-state text when no
 * comments are held. Pulling down clears the list and reloads from page one, while pulling up asks
 * for the next page.
 */
package com.raldetix.ast.ui.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.Evaluatebean;
import com.raldetix.ast.utils.DateUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//商品评价
public class ShopEvaluateActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.plv_evaluate)
    PullToRefreshListView plvEvaluate;
    /**
     * Both default to empty so the request always sends these two parameters, even when the intent
     * lacks them.
     */
    private String category = "";
    private String productId = "";
    private Evaluatebean bean;
    /**
     * Backing store shared by the adapter and the request callback; it accumulates every page
     * loaded since the last pull-down.
     */
    private List<Evaluatebean.BodyBean.CommentsBean> evaluatebeanlist = new ArrayList<>();
    private MyBaseAdapter adapter;
    /**
     * Number of comments in the most recent response, used by pull-up to decide whether a further
     * page may exist.
     */
    private int size = 0;
    private TextView evaluate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_evaluate);
        // Views must be bound before any later step touches them, getIntentData must run before
        // getData so the query carries the product id, and initView must create the adapter before
        // the listener or the callback calls notifyDataSetChanged on it.
        ButterKnife.bind(this);
        getIntentData();
        initView();
        addListener();
        getData();
    }

    private void addListener() {
        plvEvaluate.setMode(PullToRefreshBase.Mode.BOTH);
        plvEvaluate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is dismissed after one second whatever the request does,
                // so it never waits on the network.
                plvEvaluate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plvEvaluate.onRefreshComplete();
                    }
                }, 1000);
                // Resetting to the first page and emptying the list before fetching keeps the
                // reload from appending onto old comments.
                pageNo=1;
                evaluatebeanlist.clear();
                adapter.notifyDataSetChanged(evaluatebeanlist.size());
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                plvEvaluate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plvEvaluate.onRefreshComplete();
                    }
                }, 1000);
                // A page with fewer than 10 comments is taken to be the last; e.g. a response of 7
                // shows the toast, while a response of 10 increments pageNo and fetches again.
                if(size<10){
                    ToastUtil.showToast(context,"没有更多了");
                }else{
                    pageNo++;
                    getData();
                }
            }
        });

    }

    private void initView() {
        tvTitle.setText("商品评价");
        evaluate=(TextView)findViewById(R.id.tv_evaluate);
        // The adapter is given the count explicitly, so every change to evaluatebeanlist must be
        // followed by notifyDataSetChanged with the new size.
        adapter = new MyBaseAdapter<ViewHolder>(evaluatebeanlist.size()) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                holder.tv_evaluate_name.setText(evaluatebeanlist.get(position).getUserName());
                holder.tv_evaluate_content.setText(evaluatebeanlist.get(position).getContent());
                Glide.with(context)
                        .load(evaluatebeanlist.get(position).getUserPhoto())
                        .into(holder.oval_evaluate_photo);
                String createTime = evaluatebeanlist.get(position).getCreateTime();
                // The raw createTime string is reformatted through DateUtils before display.
                String stringDataMilli = DateUtils.getStringDataMilli(createTime);
                holder.tv_evaluate_time.setText(stringDataMilli);
            }
            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_evaluate));
            }
        };
        plvEvaluate.setAdapter(adapter);
    }


    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    private void getIntentData() {
        Intent it = getIntent();
        if (it != null) {
            if (it.hasExtra("productId")) {
                productId = it.getStringExtra("productId");
            }
            if (it.hasExtra("category")) {
                category = it.getStringExtra("category");
            }
        }
    }

    private void getData() {
        Map<String, String> params = new HashMap();
        params.put("productId", productId);
        params.put("category", category);
        params.put("pageSize", limit + "");
        params.put("pageNo", pageNo + "");
        OkHttpUtils.get()
                .params(params)
                .url("http://www.shop.example/app_product/doReadProductionComments")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed twice: first as BaseBean to check the head code
                        // and that a body is present, and only then as Evaluatebean for the
                        // comment list.
                        BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                            bean = gson.fromJson(response, Evaluatebean.class);
                            List<Evaluatebean.BodyBean.CommentsBean> comments = bean.getBody().getComments();
                            // size holds this page's count while the list keeps all pages; e.g.
                            // pages of 10 then 4 leave size at 4 and the list at 14 rows.
                            size = comments.size();
                            evaluatebeanlist.addAll(comments);
                            adapter.notifyDataSetChanged(evaluatebeanlist.size());
                            // The switch between list and empty-state text depends on the
                            // accumulated total, not on the page just loaded.
                            if(evaluatebeanlist.size()==0||evaluatebeanlist==null){
                                evaluate.setVisibility(View.VISIBLE);
                                plvEvaluate.setVisibility(View.GONE);
                            }else{
                                plvEvaluate.setVisibility(View.VISIBLE);
                                evaluate.setVisibility(View.GONE);
                            }
                        } else {
                            // On a failing code or a missing body the server's message is shown
                            // and the list is left unchanged.
                            showtoast(baseBean.getHead().getRespContent());
                        }
                    }
                });
    }


    /**
     * Looks up the four row views once for each inflated item_evaluate layout; createView returns
     * that root layout.
     */
    public class ViewHolder extends BaseViewHolder {

        public View rootView;
        public ImageView oval_evaluate_photo;
        public TextView tv_evaluate_name;
        public TextView tv_evaluate_time;
        public TextView tv_evaluate_content;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.oval_evaluate_photo = ((ImageView) rootView.findViewById(R.id.oval_evaluate_photo));
            this.tv_evaluate_name = ((TextView) rootView.findViewById(R.id.tv_evaluate_name));
            this.tv_evaluate_time = ((TextView) rootView.findViewById(R.id.tv_evaluate_time));
            this.tv_evaluate_content = ((TextView) rootView.findViewById(R.id.tv_evaluate_content));
        }

        @Override
        public View createView() {
            return rootView;
        }
    }
}

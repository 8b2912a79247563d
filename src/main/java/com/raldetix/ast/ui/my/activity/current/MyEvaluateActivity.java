/*
 * Shows the signed-in user's product reviews in a paged pull-to-refresh list, with deleting and
 * opening the reviewed item. Pages are fetched with pageNo and limit and appended to evaluatelist,
 * which the adapter reads directly. Pulling down resets to page 1, and pulling up asks for the
 * next page unless the last page came back short. Tapping a row's delete area stores its commentId
 * and opens a confirm dialog. On confirm, the review is deleted and the list is reloaded from page
 * 1. Tapping a row opens a shop or courseware detail screen chosen by the item's category.
 */
package com.raldetix.ast.ui.my.activity.current;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.my.bean.MyEvaluateBean;
import com.raldetix.ast.ui.shop.activity.ShopNewInfoCommodityActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.NewCoursewareDetailActivity;
import com.raldetix.ast.utils.CommomDialog;
import com.raldetix.ast.utils.DateFormatUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyEvaluateActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_train)
    TextView tvTrain;
    @BindView(R.id.plv_evaluate)
    PullToRefreshListView plvEvaluate;

    /**
     * Shown instead of the list when no reviews are loaded.
     */
    private View emptyview;
    /**
     * Holds every page loaded so far, in order; the adapter and the click handlers index into it
     * by position.
     */
    private List<MyEvaluateBean.BodyBean.CommentListBean> evaluatelist = new ArrayList<>();
    private MyBaseAdapter adapter;

    /**
     * Set by a row's delete tap and read later by DeleteData, so it links the tap, the dialog and
     * the request.
     */
    private String commentId;

    /**
     * Item count of the most recent page, used to judge whether another page can exist.
     */
    private int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluate);
        ButterKnife.bind(this);
        initData();
        addListener();
        // initView sets the title from the intent extra, but the fixed title set two lines below
        // replaces it.
        initView();
        initadapter();
        tvTitle.setText("我的评价");
    }

    /**
     * Fetches page pageNo of size limit. A successful reply is appended to the list, not swapped
     * in, so callers must clear the list first when they start over at page 1.
     */
    private void initData() {
        HashMap<String, String> mp = new HashMap<>(3);
        mp.put("userId", getUserId_2());
        mp.put("pageNo", pageNo + "");
        mp.put("pageSize", limit + "");
        OkHttpUtils.get().params(mp).url("http://www.shop.example/app_productionComment/doGetProductionComments")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                // The reply is parsed twice: first into the generic head to check the response
                // code, then into the full review type only on success.
                if (respCode.equals(bean.getHead().getRespCode())) {
                    MyEvaluateBean evaluateBean =
                            new Gson().fromJson(response, MyEvaluateBean.class);
                    List<MyEvaluateBean.BodyBean.CommentListBean> products =
                            evaluateBean.getBody().getCommentList();
                    // Saved before appending, so size holds this page's count and not the running
                    // total.
                    size = products.size();
                    evaluatelist.addAll(products);
                    // The adapter is given the item count explicitly; it does not read the list's
                    // length itself.
                    adapter.notifyDataSetChanged(evaluatelist.size());
                    // Visibility depends on the whole list, not this page, so an empty later page
                    // keeps the list shown.
                    if (evaluatelist.size() == 0) {
                        emptyview.setVisibility(View.VISIBLE);
                        plvEvaluate.setVisibility(View.GONE);
                    } else {
                        emptyview.setVisibility(View.GONE);
                        plvEvaluate.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * On success, the list is cleared and page 1 is reloaded, so the deleted review drops out and
     * the paging restarts from the top.
     */
    private void DeleteData() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("userId", getUserId_2());
        mp.put("commentId", commentId);
        OkHttpUtils.post().params(mp).url("http://www.shop.example/app_productionComment/doDelProductionComment")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                if (respCode.equals(bean.getHead().getRespCode())) {

                    evaluatelist.clear();
                    pageNo = 1;
                    initData();

                } else {
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * Only a confirm starts the delete and closes the dialog; for a cancel this listener does
     * nothing.
     */
    private void dialag() {
        new CommomDialog(context, R.style.dialog, "确定删除这条评价吗？", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    DeleteData();
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").setPositiveButton("确定").setNegativeButton("取消").show();
    }


    /**
     * Mode BOTH turns on pull-down refresh and pull-up load more.
     */
    private void addListener() {
        // 设置为两端刷新
        plvEvaluate.setMode(PullToRefreshBase.Mode.BOTH);
        plvEvaluate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is closed after one second whether or not the request has
                // answered.
                plvEvaluate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plvEvaluate.onRefreshComplete();
                    }
                }, 1000);
                // The list is cleared and the adapter told it is empty before reloading, so
                // initData's append starts from nothing.
                pageNo = 1;
                if (!evaluatelist.isEmpty()) {
                    evaluatelist.clear();
                }
                adapter.notifyDataSetChanged(getListSize(evaluatelist));
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                plvEvaluate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plvEvaluate.onRefreshComplete();
                    }
                }, 1000);
                // A page shorter than ten means the end was reached: if the last page had 7 items
                // a toast is shown, while with 10 pageNo goes up and the next page is fetched.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    initData();
                }
            }
        });
    }

    private void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);

        emptyview = findViewById(R.id.emptyview);
        // Leaves this screen for MainActivity, passing id 1, and finishes this activity.
        tvTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The adapter binds each row straight from evaluatelist at its position, so the list and the
     * count given to notifyDataSetChanged must stay in step.
     */
    public void initadapter() {

        adapter = new MyBaseAdapter<ViewHolder>(evaluatelist.size()) {

            @Override
            public void onHolder(ViewHolder holder, final int position) {
                String fullFormatDate = DateFormatUtils.getFullFormatDate(evaluatelist.get(position).getCreateTime());
                holder.tvMyEvaluatedate.setText(fullFormatDate);
                Glide.with(context).load(evaluatelist.get(position).getProductImage()).into(holder.ivMyEvaluate);

                holder.tvMyEvaluate.setText(evaluatelist.get(position).getProductName());
                holder.tvMyEvaluatedetails.setText(evaluatelist.get(position).getContent());
                // Only this inner area of the row starts a delete; a tap elsewhere on the row
                // reaches the item click listener below.
                holder.lvMyEvaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the row is bound, so the stored id is the
                        // one shown in that row.
                        commentId = evaluatelist.get(position).getId();
                        dialag();
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder() {

                return new ViewHolder(getViewByRes(R.layout.itme_my_evaluate));
            }
        };
        plvEvaluate.setAdapter(adapter);
        // The position here runs one ahead of evaluatelist, so the item at index 0 arrives as
        // position 1; hence the minus one.
        plvEvaluate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String categoty = evaluatelist.get(position - 1).getCategory();
                String productId = evaluatelist.get(position - 1).getProductId();
                // Categories 1, 2, 3, 4 and 9 open the shop detail screen and also pass the
                // category. Category 5 opens the courseware detail screen. Any other value opens
                // nothing.
                switch (categoty) {
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                    case "9":
                        Intent intent = new Intent(context, ShopNewInfoCommodityActivity.class);
                        intent.putExtra("category", categoty);
                        intent.putExtra("productId", productId);
                        startActivity(intent);
                        break;


                    case "5":
                        Intent intent1 = new Intent(context, NewCoursewareDetailActivity.class);
                        intent1.putExtra("productId", productId);
                        startActivity(intent1);
                        break;
                }
            }
        });

    }

    /**
     * Looks up the row's child views once, when the row is built, so binding a row only sets
     * values on them.
     */
    public class ViewHolder extends BaseViewHolder {
        View rootView;
        RoundImageView ivMyEvaluate;
        TextView tvMyEvaluate;
        TextView tvMyEvaluatedate;
        TextView tvMyEvaluatedetails;
        LinearLayout lvMyEvaluate;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            this.ivMyEvaluate = (RoundImageView) rootView.findViewById(R.id.iv_my_evaluate);
            this.tvMyEvaluate = (TextView) rootView.findViewById(R.id.tv_my_evaluate);
            this.tvMyEvaluatedate = (TextView) rootView.findViewById(R.id.tv_my_evaluatedate);
            this.tvMyEvaluatedetails = (TextView) rootView.findViewById(R.id.tv_my_evaluatedetails);
            this.lvMyEvaluate = (LinearLayout) rootView.findViewById(R.id.lv_my_evaluate);
        }

        @Override
        public View createView() {
            return rootView;
        }

    }

    /**
     * The back row closes this screen.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}

/*
 * Shows a tutor's booking orders in a pull-to-refresh list split across three tabs, where each tab
 * maps a type index to a server status value. initdate fetches one page for the current status and
 * appends it to the shared list that the adapter reads by position. The tab handlers, the
 * pull-down gesture and the accept/refuse callbacks reset pageNo and clear that list before
 * calling initdate again, so rows from another status or page are not mixed in. Row buttons store
 * the order id in a field and then call acceptantdate or refuse, whose success path reloads the
 * first page. The fields type and status are always changed together: type drives the tab and row
 * look, status drives the query.
 */
package com.raldetix.ast.ui.my.activity.teacher;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.raldetix.ast.ui.my.bean.MyTutorActivityBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTutorActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tutor_info)
    TextView tvTutorInfo;
    @BindView(R.id.tv_dfk1)
    TextView tvDfk;
    @BindView(R.id.tv_yjs1)
    TextView tvYjs;
    @BindView(R.id.tv_yjj1)
    TextView tvYjj;
    @BindView(R.id.tv_evaluate)
    TextView tvEvaluate;
    @BindView(R.id.prl_myBooking)
    PullToRefreshListView prlMyBooking;

    /**
     * Replaced with a new instance every time initListView runs; its row binder reads
     * myTutorActivityBeanList directly rather than a copy.
     */
    private MyBaseAdapter adapter;
    /**
     * Order id for the accept request, written by a row's accept button just before acceptantdate
     * runs.
     */
    private String indentid;
    /**
     * Order id for the refuse request, written by a row's refuse button just before refuse runs.
     */
    private String indentid1;
    /**
     * Query value sent as "status"; it starts at "2" so that it matches the initial type of 0.
     */
    private String status = "2";
    /**
     * Row count of the most recently fetched page, not of the whole list. Pull-up reads it to
     * decide whether another page may exist: a page of 7 rows gives 7, so the next pull-up only
     * shows a toast.
     */
    private int size;
    private MyTutorActivityBean myTutorActivityBean;
    /**
     * Tab indices that type is compared against; index 0, 1 and 2 pair with status "2", "3" and
     * "4" in onViewClicked.
     */
    public static int[] TYPE = {0, 1, 2};
    private int type = 0;
    /**
     * Rows currently shown; it grows across pages and is shared by the adapter and every network
     * callback.
     */
    private List<MyTutorActivityBean.BodyBean> myTutorActivityBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tutor);
        ButterKnife.bind(this);
        tvTitle.setText("我是导师");
        // ButterKnife must bind first, because every later step uses the bound views. With type
        // still 0, the first tab is drawn as selected.
        setBtnBackground();
        // The adapter has to exist before initdate, since the response callback calls
        // adapter.notifyDataSetChanged.
        initListView();
        initdate();
        addListener();
    }

    /**
     * 设置背景
     */
    private void setBtnBackground() {

        // The middle tab is styled with plain text and background colors, while the outer tabs use
        // rounded-corner drawables. Text colors of the outer tabs are set in onViewClicked
        // instead.
        int color_blue = getResources().getColor(R.color.txt_blue);
        int color_white = getResources().getColor(R.color.white);
        Drawable blue_background_left = getResources().getDrawable(R.drawable.left_corner_round);
        Drawable white_background_left = getResources().getDrawable(R.drawable.left_corner_round_white);
        Drawable blue_background_right = getResources().getDrawable(R.drawable.right_corner_round_blue);
        Drawable white_background_right = getResources().getDrawable(R.drawable.right_corner_round);

        // Each branch gives the selected tab the blue look and the other two the white look; a
        // type outside 0 to 2 leaves the tabs unchanged.
        if (type == TYPE[0]) {//待付款

            tvDfk.setBackground(blue_background_left);
            tvYjs.setTextColor(color_blue);
            tvYjs.setBackgroundColor(color_white);
            tvYjj.setBackground(white_background_right);
        } else if (type == TYPE[1]) {//已接受

            tvDfk.setBackground(white_background_left);
            tvYjs.setTextColor(color_white);
            tvYjs.setBackgroundColor(color_blue);
            tvYjj.setBackground(white_background_right);
        } else if (type == TYPE[2]) {//已拒绝
            tvDfk.setBackground(white_background_left);
            tvYjs.setTextColor(color_blue);
            tvYjs.setBackgroundColor(color_white);
            tvYjj.setBackground(blue_background_right);
        }
    }

    private void initListView() {
        // The item count is taken from the list size at construction time, so a list that is empty
        // at that point yields an adapter with zero rows until notifyDataSetChanged passes a new
        // size.
        adapter = new MyBaseAdapter<ViewHolder>(myTutorActivityBeanList.size()) {
            @Override
            public void onHolder(ViewHolder holder, int position) {

                // Every field is read from the list at the bound position, so the list must not
                // shrink between notifyDataSetChanged and binding.
                holder.tv_nickname.setText(myTutorActivityBeanList.get(position).getName());
                Glide.with(context).load(myTutorActivityBeanList.get(position).getPhoto()).into(holder.iv_booing_head);
                holder.tv_phone.setText("电话：" + myTutorActivityBeanList.get(position).getMobile());
                // Area, city and province names are joined with no separator after the address
                // label.
                holder.tv_addr.setText("地址：" + myTutorActivityBeanList.get(position).getAreaName() + myTutorActivityBeanList.get(position).getCityName() + myTutorActivityBeanList.get(position).getProvinceName());
                holder.tv_bookingDate.setText(myTutorActivityBeanList.get(position).getTrainTimeDetail());
                holder.tv_bookingTime.setText(myTutorActivityBeanList.get(position).getTrainTimeStr() + myTutorActivityBeanList.get(position).getTrainTimeTypeStr());
                // Pending rows (type 0) show the accept and refuse buttons. Accepted and refused
                // rows hide them and show a state icon and label instead.
                if (type == 0) {
                    holder.ll_right_opr.setVisibility(View.VISIBLE);
                    holder.ll_right_accept.setVisibility(View.GONE);
                } else if (type == 2) {
                    holder.iv_state.setImageResource(R.mipmap.del_red);
                    holder.tv_state.setText("已拒绝");
                    holder.ll_right_opr.setVisibility(View.GONE);
                    holder.ll_right_accept.setVisibility(View.VISIBLE);
                } else if (type == 1) {
                    holder.iv_state.setImageResource(R.mipmap.radio_selected);
                    holder.tv_state.setText("已接受");
                    holder.ll_right_opr.setVisibility(View.GONE);
                    holder.ll_right_accept.setVisibility(View.VISIBLE);
                }
                // Listeners are reattached on each bind so they capture this row's position. The
                // order id is looked up only when the user clicks.
                holder.tv_accept.setOnClickListener(new View.OnClickListener() {//接受
                    @Override
                    public void onClick(View view) {
                        indentid = myTutorActivityBeanList.get(position).getId();
                        acceptantdate();
                    }
                });
                holder.tv_refuse.setOnClickListener(new View.OnClickListener() {//拒绝
                    @Override
                    public void onClick(View view) {
                        indentid1 = myTutorActivityBeanList.get(position).getId();
                        refuse();

                    }
                });

            }

            @Override
            public ViewHolder onCreateViewHolder() {
                // Each new holder inflates the tutor booking row layout.
                return new ViewHolder(getViewByRes(R.layout.item_my_booking_teacher));
            }
        };
        prlMyBooking.setAdapter(adapter);

    }

    /**
     * Requests page pageNo of size limit for the user and the current status. The response is
     * appended, so callers that want a fresh list clear it and set pageNo to 1 first.
     */
    private void initdate() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("status", status);//status: 2待付款 3已接受 4已拒绝
        params.put("pageNo", pageNo + "");
        params.put("pageSize", limit + "");
        OkHttpUtils.get()
                .url("https://www.app-host.example/app_personalOrder/doReadPersonalOrderfankui")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed twice: first as BaseBean to check the head's
                        // response code, then, only on success, as the full MyTutorActivityBean.
                        BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                        if ("0000000".equals(bean.getHead().getRespCode())) {
                            myTutorActivityBean = new Gson().fromJson(response, MyTutorActivityBean.class);
                            List<MyTutorActivityBean.BodyBean> body = myTutorActivityBean.getBody();
                            // The page length is recorded before appending, so size reflects this
                            // page alone. For example, 10 rows fetched onto 20 existing rows gives
                            // size 10 and a list of 30.
                            size = body.size();
                            myTutorActivityBeanList.addAll(body);

                            adapter.notifyDataSetChanged(getListSize(myTutorActivityBeanList));

                            // An empty result shows the tvEvaluate placeholder in place of the
                            // list.
                            if (myTutorActivityBeanList.size() == 0) {
                                tvEvaluate.setVisibility(View.VISIBLE);
                                prlMyBooking.setVisibility(View.GONE);
                            } else {
                                tvEvaluate.setVisibility(View.GONE);
                                prlMyBooking.setVisibility(View.VISIBLE);
                            }
                            // Rebuilds the adapter after the data arrives, so the new instance
                            // starts with the full list size as its count.
                            initListView();
                        } else {
                            // On a non-success code the server's message is shown and the list is
                            // left as it was.
                            showtoast(bean.getHead().getRespContent());
                        }

                    }
                });
    }

    /**
     * Sends indentid to the accept endpoint; it relies on the accept button having set that field.
     */
    private void acceptantdate() {//接受的请求

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("id", indentid);//id(String 订单id)
        OkHttpUtils.get()
                .url("https://www.app-host.example/app_personalOrder/acceptCoachOrder")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {

                    @Override
                    public void onResponse(String response, int id) {
                        BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                        // After success, the list is cleared and the first page is fetched
                        // again. Without the clear, the reloaded rows would be appended after the
                        // old ones.
                        if ("0000000".equals(bean.getHead().getRespCode())) {
                            myTutorActivityBeanList.clear();
                            adapter.notifyDataSetChanged(getListSize(myTutorActivityBeanList));
                            pageNo = 1;
                            initdate();
                        } else {
                            showtoast(bean.getHead().getRespContent());
                        }

                    }
                });
    }

    /**
     * Mirrors acceptantdate but sends indentid1 to the refuse endpoint, with the same
     * clear-and-reload of page 1 on success.
     */
    private void refuse() {//拒绝请求
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("id", indentid1);//id(String 订单id)
        OkHttpUtils.get()
                .url("https://www.app-host.example/app_personalOrder/refuseCoachOrder")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {

                    @Override
                    public void onResponse(String response, int id) {
                        BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                        if ("0000000".equals(bean.getHead().getRespCode())) {
                            myTutorActivityBeanList.clear();
                            adapter.notifyDataSetChanged(getListSize(myTutorActivityBeanList));
                            pageNo = 1;
                            initdate();
                        } else {
                            showtoast(bean.getHead().getRespContent());
                        }

                    }
                });
    }

    private void addListener() {

        // BOTH enables pull-down to reload and pull-up to load the next page.
        prlMyBooking.setMode(PullToRefreshBase.Mode.BOTH);
        prlMyBooking.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is dismissed after a fixed second, independent of when the
                // request finishes.
                prlMyBooking.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlMyBooking.onRefreshComplete();
                    }
                }, 1000);
                // Resetting the page and clearing the list before the fetch makes the reload
                // replace the rows instead of appending to them.
                pageNo = 1;
                myTutorActivityBeanList.clear();
                adapter.notifyDataSetChanged(getListSize(myTutorActivityBeanList));
                initdate();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlMyBooking.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlMyBooking.onRefreshComplete();
                    }
                }, 1000);
                // A page shorter than 10 is taken to mean the last page. With exactly 10 rows on
                // the last page, one more request is made; it returns 0 rows and sets size to 0,
                // and only the following pull-up shows the toast.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    pageNo++;
                    initdate();

                }


            }
        });
    }

    /**
     * Handles the back button, the tutor-info entry and the three status tabs.
     */
    @OnClick({R.id.ll_back, R.id.tv_tutor_info, R.id.tv_dfk1, R.id.tv_yjs1, R.id.tv_yjj1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_tutor_info:
                startA(TutorInfoActivity1.class);
                break;
            // Each tab case sets its text colors, type and matching status, clears the list,
            // resets pageNo to 1 and fetches again. For example, tapping the middle tab sets type
            // 1 and status "3".
            case R.id.tv_dfk1:
                tvDfk.setTextColor(getResources().getColor(R.color.white));
                tvYjs.setTextColor(getResources().getColor(R.color.txt_blue));
                tvYjj.setTextColor(getResources().getColor(R.color.txt_blue));
                type = TYPE[0];
                status = "2";
                if (myTutorActivityBeanList != null) {
                    myTutorActivityBeanList.clear();
                }
                setBtnBackground();
                pageNo = 1;
                initdate();
                // Runs before the response arrives, so the adapter is rebuilt with a count of 0
                // from the just-cleared list; the callback then rebuilds it with the loaded rows.
                initListView();
                break;
            case R.id.tv_yjs1:
                tvYjs.setTextColor(getResources().getColor(R.color.white));
                tvDfk.setTextColor(getResources().getColor(R.color.txt_blue));
                tvYjj.setTextColor(getResources().getColor(R.color.txt_blue));

                type = TYPE[1];
                status = "3";
                if (myTutorActivityBeanList != null) {
                    myTutorActivityBeanList.clear();
                }
                pageNo = 1;
                setBtnBackground();
                initdate();
                initListView();
                break;
            case R.id.tv_yjj1:
                tvYjs.setTextColor(getResources().getColor(R.color.txt_blue));
                tvDfk.setTextColor(getResources().getColor(R.color.txt_blue));
                tvYjj.setTextColor(getResources().getColor(R.color.white));

                type = TYPE[2];
                status = "4";
                if (myTutorActivityBeanList != null) {
                    myTutorActivityBeanList.clear();
                }
                pageNo = 1;
                initdate();
                initListView();
                // Here setBtnBackground runs after the fetch starts. It only reads type, which is
                // already set, so the tab still gets the right look.
                setBtnBackground();
                break;
        }
    }

    /**
     * Looks up each row view once by id when a row is inflated, so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends BaseViewHolder {

        public ImageView iv_booing_head;
        public TextView tv_nickname;
        public TextView tv_phone;
        public TextView tv_accept;
        public TextView tv_refuse;
        public LinearLayout ll_right_opr;
        public LinearLayout ll_right_accept;
        public RelativeLayout rl_p;
        public TextView tv_addr;
        public RelativeLayout ll_centre;
        public TextView tv_bookingDate;
        public TextView tv_bookingTime;
        public TextView tv_state;
        public ImageView iv_state;
        public View rootView;


        /**
         * Every lookup is cast to the type the row layout is expected to hold for that id; a
         * mismatched view type would fail here on inflation.
         */
        public ViewHolder(View rootView) {

            this.rootView = rootView;
            this.iv_booing_head = (ImageView) rootView.findViewById(R.id.iv_booing_head);
            this.tv_nickname = (TextView) rootView.findViewById(R.id.tv_nickname);
            this.tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
            this.tv_accept = (TextView) rootView.findViewById(R.id.tv_accept);
            this.tv_refuse = (TextView) rootView.findViewById(R.id.tv_refuse);
            this.ll_right_opr = (LinearLayout) rootView.findViewById(R.id.ll_right_opr);
            this.ll_right_accept = (LinearLayout) rootView.findViewById(R.id.ll_right_accept);
            this.rl_p = (RelativeLayout) rootView.findViewById(R.id.rl_p);
            this.tv_addr = (TextView) rootView.findViewById(R.id.tv_addr);
            this.ll_centre = (RelativeLayout) rootView.findViewById(R.id.ll_centre);
            this.tv_bookingDate = (TextView) rootView.findViewById(R.id.tv_bookingDate);
            this.tv_bookingTime = (TextView) rootView.findViewById(R.id.tv_bookingTime);
            this.tv_state = (TextView) rootView.findViewById(R.id.tv_state);
            this.iv_state = (ImageView) rootView.findViewById(R.id.iv_state);
        }

        /**
         * Hands the inflated row back to the base holder as its view.
         */
        @Override
        public View createView() {
            return rootView;
        }

    }
}

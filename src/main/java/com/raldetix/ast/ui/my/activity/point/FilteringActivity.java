/*
 * Shows the signed-in user's point records as a paged, pull-to-refresh list, filtered by category
 * tab, time-range chip, start date and search keyword. onCreate binds the views, highlights the
 * default tab and chip, builds the adapter, registers the pull listeners, captures today's date
 * and sends the first request. The fields list, pageNo, size, type2, returnStartTime,
 * returnEndTime and keyword are shared between the click handlers, the pull listeners and
 * getPointRecord. Each filter change updates one of these values, resets pageNo to 1, clears list
 * and calls getPointRecord, whose successful response appends rows to list and refreshes the
 * adapter.
 */
package com.raldetix.ast.ui.my.activity.point;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.MyPointRecord;
import com.raldetix.ast.utils.DateFormatUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FilteringActivity extends BaseActivity {
    public static final int[] TYPE = {0,1,2,3,4};//项目大类 0：订单 1：充值 2：提现 3：返佣 4：退款
    public static final int[] SUB_TYPE = {0,1,2,3};//时间 大类 0:今日 1:1个月 2:3个月 3:6个月
    @BindView(R.id.et_seach)
    EditText etSeach;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_seach)
    ImageView ivSeach;
    @BindView(R.id.tv_buy_tab)
    TextView tvBuyTab;
    @BindView(R.id.tv_buy_tab_blow)
    TextView tvBuyTabBlow;
    @BindView(R.id.tv_recharge_tab)
    TextView tvRechargeTab;
    @BindView(R.id.tv_recharge_tab_blow)
    TextView tvRechargeTabBlow;
    @BindView(R.id.tv_withdrawals_tab)
    TextView tvWithdrawalsTab;
    @BindView(R.id.tv_withdrawals_tab_blow)
    TextView tvWithdrawalsTabBlow;
    @BindView(R.id.tv_rebate_tab)
    TextView tvRebateTab;
    @BindView(R.id.tv_rebate_tab_blow)
    TextView tvRebateTabBlow;
    @BindView(R.id.tv_refund_tab)
    TextView tvRefundTab;
    @BindView(R.id.tv_refund_tab_blow)
    TextView tvRefundTabBlow;
    @BindView(R.id.tv_mairu_tab)
    TextView tvMairuTab;
    @BindView(R.id.tv_mairu_tab_blow)
    TextView tvMairuTabBlow;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_mon)
    TextView tvMon;
    @BindView(R.id.tv_mon3)
    TextView tvMon3;
    @BindView(R.id.tv_mon6)
    TextView tvMon6;
    @BindView(R.id.ll_tab_bellow)
    LinearLayout llTabBellow;
    /**
     * Index of the highlighted time-range chip (0 today, 1 one month, 2 three months, 3 six
     * months); setSubTabColor reads it.
     */
    private int subType =0;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    /**
     * Rows currently shown. The adapter's onHolder indexes this list by position; it is cleared
     * before every first-page request and extended by each successful response.
     */
    List<MyPointRecord.BodyBean.RowsBean>list = new ArrayList<>();
    @BindView(R.id.prl_filtering)
    PullToRefreshListView prlFiltering;
    private MyBaseAdapter adapter;
    /**
     * Row count of the most recent page. Pull-up compares it with 10 to decide whether another
     * page exists.
     */
    private int size = 0;
    /**
     * Index of the highlighted category tab, 0 to 5, read by setTabColor. The value sent to the
     * server is type2, which each tab handler sets to type + 1.
     */
    private int type = 0;
    @BindView(R.id.tv_start)
    TextView tvStart;
    private int type2 = 1;//1：购买 2：充值 3：提现 4：返佣 5：退款 6：积分支付
    /**
     * Start of the date range sent as returnStartTime. caculateDate first sets it to today; the
     * date picker and the range chips overwrite it later.
     */
    private String returnStartTime = "";
    /**
     * End of the date range. caculateDate sets it to today, and no other code in this class
     * changes it.
     */
    private String returnEndTime = "";
    /**
     * Trimmed search text. It is sent on every request, as an empty string until the user taps
     * search.
     */
    private String keyword = "";

    /**
     * Today's date, captured once by caculateDate. month1 is 0-based as Calendar returns it. These
     * fields give the picker its default date and upper limit, and the range chips count back from
     * them.
     */
    int year1 = 0;
    int month1 = 0;
    int day1 = 0;
    /**
     * Order matters: ButterKnife.bind must run before any view is touched, initListView must
     * create the adapter before getPointRecord calls notifyDataSetChanged on it, and caculateDate
     * must fill in the dates before the first request. The defaults type = 0 and subType = 0
     * highlight the first tab and the today chip.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtering);
        ButterKnife.bind(this);
        initTabColor();
        setTabColor();
        initSubTabColor();
        setSubTabColor();
        initListView();
        addListener();
        caculateDate();
        getPointRecord();
    }

    /**
     * Snapshots today's date for the whole life of the activity. The formatted string is
     * zero-padded, while the labels built later by concatenation are not, so March 5 is written as
     * 3-5 rather than 03-05. Only the end label is set here; returnStartTime also becomes today,
     * but tvStart keeps its layout text.
     */
    private void caculateDate() {
        Calendar now = Calendar.getInstance();
        year1 = now.get(Calendar.YEAR);
        month1 = now.get(Calendar.MONTH);
        day1 = now.get(Calendar.DAY_OF_MONTH);
        Date date = new Date();  //实例化当前

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //格式化，，
        String dateNowStr = sdf.format(date);
        tvEnd.setText(dateNowStr);
        returnEndTime = dateNowStr;
        returnStartTime = dateNowStr;
    }

    @OnClick({R.id.ll_back, R.id.tv_search, R.id.tv_buy_tab, R.id.tv_recharge_tab, R.id.tv_withdrawals_tab,
            R.id.tv_rebate_tab, R.id.tv_refund_tab, R.id.tv_mairu_tab, R.id.tv_today, R.id.tv_mon,
            R.id.tv_mon3, R.id.tv_mon6,R.id.tv_start})
    public void onViewClicked(View view) {
        // Every filter change resets the highlight, updates the matching parameter, empties the
        // list and fetches again from the first page.
        switch (view.getId()) {
            case R.id.tv_start:
                // The picker opens on the captured date. Dismissing it changes nothing, because
                // state is updated only inside onDateSet.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // The picked date is accepted only if it is on or before the date captured
                        // in caculateDate(); both sides compare months 0-based, so no +1 is needed
                        // here. The label and returnStartTime are both updated.
                        if (year < year1 || (year == year1 && (month < month1 || (month == month1 && dayOfMonth <= day1)))) {
                            tvStart.setText(year + "-" + (month + 1) + "-" + dayOfMonth);//month+1因为month默认从0开始，需要加1
                            returnStartTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                            // A new start date invalidates the loaded pages, so paging restarts
                            // from the first page with an emptied list.
                            pageNo = 1;
                            if (list != null) {
                                list.clear();
                            }
                            getPointRecord();
                        } else {
                            ToastUtil.showToast(context, "开始时间不能大于今天");
                        }
                    }
                }, year1, month1, day1);//后边三个参数为显示dialog时默认的日期，月份从0开始，0-11对应1-12个月
                datePickerDialog.show();
                break;
            case R.id.ll_back:
                finish();
                break;
            // The keyword is read only when search is tapped. Editing the text without tapping
            // search leaves the next request unchanged.
            case R.id.tv_search:
                keyword = etSeach.getText().toString().trim();
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getPointRecord();
                break;
            // Each category tab sets two values: type for the highlight and type2 for the request.
            // For example, the recharge tab sets type 1 and sends type 2.
            case R.id.tv_buy_tab:
                type = 0;
                initTabColor();
                setTabColor();
                type2 = 1;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getPointRecord();
                break;
            case R.id.tv_recharge_tab:
                type = 1;
                initTabColor();
                setTabColor();
                type2 = 2;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getPointRecord();
                break;
            case R.id.tv_withdrawals_tab:
                type = 2;
                initTabColor();
                setTabColor();
                type2 = 3;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getPointRecord();
                break;
            case R.id.tv_rebate_tab:
                type = 3;
                initTabColor();
                setTabColor();
                type2 = 4;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getPointRecord();
                break;
            case R.id.tv_refund_tab:
                type = 4;
                initTabColor();
                setTabColor();
                type2 = 5;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getPointRecord();
                break;
            case R.id.tv_mairu_tab:
                type = 5;
                initTabColor();
                setTabColor();
                type2 = 6;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getPointRecord();
                break;
            // Moves the start date back to today. The end date already holds today's date.
            case R.id.tv_today:
                subType = 0;
                pageNo = 1;
                initSubTabColor();
                setSubTabColor();
                tvStart.setText(year1 + "-" + (month1 + 1) + "-" + day1);//month+1因为month默认从0开始，需要加1
                returnStartTime = year1 + "-" + (month1+1) + "-" + day1;
                if (list != null) {
                    list.clear();
                }
                getPointRecord();
                break;
            // month1 is 0-based, so writing it unchanged as a 1-based month gives the previous
            // month. For example, month1 = 4 yields year1-4-day1. January (month1 = 0) wraps to
            // month 12 of the previous year. The day stays day1 in every case.
            case R.id.tv_mon:
                subType = 1;
                pageNo = 1;
                initSubTabColor();
                setSubTabColor();
                //month1从0开始，直接使用即为上个月
                if (month1 > 0) {
                    tvStart.setText(year1 + "-" + (month1) + "-" + day1);
                    returnStartTime = year1 + "-" + (month1)+ "-" + day1;
                }else  {
                    tvStart.setText(year1 - 1+ "-" + (12) + "-" + day1);
                    returnStartTime = year1 - 1 + "-" + (12)+ "-" + day1;
                }
                if (list != null) {
                    list.clear();
                }
                getPointRecord();
                break;
            // Subtracting 2 from the 0-based month gives the 1-based month three back. For
            // example, month1 = 5 yields month 3. Months 0, 1 and 2 wrap to months 10, 11 and 12
            // of the previous year.
            case R.id.tv_mon3:
                subType = 2;
                pageNo = 1;
                initSubTabColor();
                setSubTabColor();
                if (month1 > 2) {
                    tvStart.setText(year1 + "-" + (month1 - 2) + "-" + day1);
                    returnStartTime = year1 + "-" + (month1 - 2) + "-" + day1;
                } else if (month1 == 2) {
                    tvStart.setText(year1 - 1 + "-" + (12) + "-" + day1);
                    returnStartTime = year1 - 1 + "-" + (12) + "-" + day1;
                } else if (month1 == 1) {
                    tvStart.setText(year1 - 1 + "-" + (11) + "-" + day1);
                    returnStartTime = year1 - 1 + "-" + (11) + "-" + day1;
                } else if (month1 == 0) {
                    tvStart.setText(year1 - 1 + "-" + (10) + "-" + day1);
                    returnStartTime = year1 - 1 + "-" + (10) + "-" + day1;
                }
                if (list != null) {
                    list.clear();
                }
                getPointRecord();
                break;
            // For month1 of 6 or more, month1 - 5 is the 1-based month six back; for example, 6
            // yields 1. Months 0 to 5 map to months 7 to 12 of the previous year, that is, month1
            // + 7. Calendar months run from 0 to 11, so the default branch is never reached here.
            case R.id.tv_mon6:
                subType = 3;
                pageNo = 1;
                initSubTabColor();
                setSubTabColor();
                if (month1 > 5) {
                    tvStart.setText(year1 + "-" + (month1 - 5) + "-" + day1);
                    returnStartTime = year1 + "-" + (month1 - 5) + "-" + day1;
                }else {
                    switch (month1) {
                        case 0:
                            tvStart.setText(year1 - 1 + "-" + (7) + "-" + day1);
                            returnStartTime = year1 - 1 + "-" + (7) + "-" + day1;
                            break;
                        case 1:
                            tvStart.setText(year1 - 1 + "-" + (8) + "-" + day1);
                            returnStartTime = year1 - 1 + "-" + (8) + "-" + day1;
                            break;
                        case 2:
                            tvStart.setText(year1 - 1 + "-" + (9) + "-" + day1);
                            returnStartTime = year1 - 1 + "-" + (9) + "-" + day1;
                            break;
                        case 3:
                            tvStart.setText(year1 - 1 + "-" + (10) + "-" + day1);
                            returnStartTime = year1 - 1 + "-" + (10) + "-" + day1;
                            break;
                        case 4:
                            tvStart.setText(year1 - 1 + "-" + (11) + "-" + day1);
                            returnStartTime = year1 - 1 + "-" + (11) + "-" + day1;
                            break;
                        case 5:
                            tvStart.setText(year1 - 1 + "-" + (12) + "-" + day1);
                            returnStartTime = year1 - 1 + "-" + (12) + "-" + day1;
                            break;
                        default:
                            break;
                    }
                }
                if (list != null) {
                    list.clear();
                }
                getPointRecord();
                break;
        }
    }

    /**
     * Resets all six category tabs to the normal color and hides their underlines. It must run
     * before setTabColor so that only one tab stays highlighted.
     */
    private void initTabColor() {
        tvBuyTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvRechargeTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvWithdrawalsTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvRebateTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvRefundTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvMairuTab.setTextColor(getResources().getColor(R.color.txt_normal));
        tvBuyTabBlow.setVisibility(View.INVISIBLE);
        tvRechargeTabBlow.setVisibility(View.INVISIBLE);
        tvWithdrawalsTabBlow.setVisibility(View.INVISIBLE);
        tvRebateTabBlow.setVisibility(View.INVISIBLE);
        tvRefundTabBlow.setVisibility(View.INVISIBLE);
        tvMairuTabBlow.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlights the tab whose index is in type. Any value outside 0 to 5 leaves every tab
     * unhighlighted.
     */
    private void setTabColor() {
        switch (type) {
            case 0:
                tvBuyTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvBuyTabBlow.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvRechargeTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvRechargeTabBlow.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvWithdrawalsTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvWithdrawalsTabBlow.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvRebateTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvRebateTabBlow.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvRefundTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvRefundTabBlow.setVisibility(View.VISIBLE);
                break;
            case 5:
                tvMairuTab.setTextColor(getResources().getColor(R.color.txt_blue));
                tvMairuTabBlow.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Puts all four range chips back into their grey, white-background state before setSubTabColor
     * highlights one.
     */
    private void initSubTabColor() {
        tvToday.setTextColor(getResources().getColor(R.color.txt_grey));
        tvToday.setBackgroundResource(R.drawable.shape_white_1);
        tvMon.setTextColor(getResources().getColor(R.color.txt_grey));
        tvMon.setBackgroundResource(R.drawable.shape_white_1);
        tvMon3.setTextColor(getResources().getColor(R.color.txt_grey));
        tvMon3.setBackgroundResource(R.drawable.shape_white_1);
        tvMon6.setTextColor(getResources().getColor(R.color.txt_grey));
        tvMon6.setBackgroundResource(R.drawable.shape_white_1);
    }

    /**
     * Gives the chip selected by subType white text on the blue shape. Values outside 0 to 3 leave
     * no chip selected.
     */
    private void setSubTabColor() {
        switch (subType) {
            case 0:
                tvToday.setTextColor(getResources().getColor(R.color.txt_white));
                tvToday.setBackgroundResource(R.drawable.shape_bule_1);
                break;
            case 1:
                tvMon.setTextColor(getResources().getColor(R.color.txt_white));
                tvMon.setBackgroundResource(R.drawable.shape_bule_1);
                break;
            case 2:
                tvMon3.setTextColor(getResources().getColor(R.color.txt_white));
                tvMon3.setBackgroundResource(R.drawable.shape_bule_1);
                break;
            case 3:
                tvMon6.setTextColor(getResources().getColor(R.color.txt_white));
                tvMon6.setBackgroundResource(R.drawable.shape_bule_1);
                break;
        }
    }

    /**
     * The adapter reads list directly, so the count passed to it must match list's current length.
     * Every change to list is followed by notifyDataSetChanged(getListSize(list)) in this class.
     */
    private void initListView() {
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                String week = list.get(position).getWeek();
                String createTime = list.get(position).getCreateTime();
                String dateFormatDate = DateFormatUtils.getDateFormatDate(createTime);
                String type = list.get(position).getPayType();
                String gold = list.get(position).getGold();
                String content = list.get(position).getContent();
                // A payType of "1" shows the amount with a minus sign. Any other value, including
                // null, shows a plus sign.
                if ("1".equals(type)) {
                    holder.tvIntegral.setText("-" + gold);
                } else {
                    holder.tvIntegral.setText("+" + gold);
                }

                holder.tvWeek.setText(week);
                holder.tvDate.setText(dateFormatDate);
                holder.tvExplain.setText(content);
                holder.llBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }

            @Override
            public ViewHolder onCreateViewHolder() {
                // Each new row inflates the item layout, and the ViewHolder looks up its child
                // views once.
                return new ViewHolder(getViewByRes(R.layout.item_integral_record));
            }
        };
        prlFiltering.setAdapter(adapter);

    }

    /**
     * Mode BOTH enables both gestures: pulling down reloads the first page and pulling up loads
     * the next one. Each gesture clears its spinner after a fixed one second, whether or not the
     * request has finished.
     */
    private void addListener() {
        prlFiltering.setMode(PullToRefreshBase.Mode.BOTH);
        prlFiltering.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                prlFiltering.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlFiltering.onRefreshComplete();
                    }
                }, 1000);

                // Pull-down works like a filter change: it starts again from the first page with
                // an empty list.
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getPointRecord();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlFiltering.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlFiltering.onRefreshComplete();
                    }
                }, 1000);

                // A page with fewer than 10 rows is treated as the last one. For example, if the
                // last response had 7 rows the toast appears and pageNo stays unchanged; if it had
                // 10 rows, pageNo goes from 1 to 2 and the next page is appended.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                }else {
                    pageNo++;
                    getPointRecord();
                }
            }
        });
    }

    /**
     * Calls notifyDataSetChanged with the current size before sending the request, so a list that
     * was just cleared shows as empty while the response is pending. pageNo, limit, respCode,
     * context and getUserId_2 come from BaseActivity.
     */
    private void getPointRecord() {
        adapter.notifyDataSetChanged(getListSize(list));
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("pageSize", "" + limit);
        params.put("pageNo", "" + pageNo);
        params.put("userType", "1");
        params.put("type", ""+type2);
        params.put("returnStartTime",  returnStartTime);
        params.put("returnEndTime",  returnEndTime);
        params.put("keyword", keyword);
        // The params are sent as a GET request. BaseCallback receives the response on its own and
        // wraps the result handling.
        OkHttpUtils.get().url("https://api.example/app_cashApply/doReadScoreRecordList").params(params).build().execute(new BaseCallback(context) {


            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                MyPointRecord baseBean = gson.fromJson(response, MyPointRecord.class);
                // On a matching response code, the page's rows are appended and size records how
                // many arrived. On any other code, the server's message is shown as a toast and
                // list is left as it was, so it stays empty after a filter change.
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    List<MyPointRecord.BodyBean.RowsBean> rows = baseBean.getBody().getRows();

                    size = rows.size();
                    list.addAll(rows);
                    adapter.notifyDataSetChanged(getListSize(list));
                } else {
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are handled only by BaseCallback. list and pageNo are left as they are.
                super.onError(call, e, id);
            }
        });
    }

    /**
     * Holds the five child views of one record row, looked up once when the row is inflated.
     * createView returns the inflated root for the adapter to reuse.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        private LinearLayout llBody;
        private TextView tvWeek;
        private TextView tvDate;
        private TextView tvIntegral;
        private TextView tvExplain;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvWeek = (TextView) rootView.findViewById(R.id.tv_week);
            this.tvDate = (TextView) rootView.findViewById(R.id.tv_date);
            this.tvIntegral = (TextView) rootView.findViewById(R.id.tv_integral);
            this.tvExplain = (TextView) rootView.findViewById(R.id.tv_explain);
            this.llBody = (LinearLayout) rootView.findViewById(R.id.ll_body);
        }

        @Override
        public View createView() {
            return rootView;
        }

    }
}

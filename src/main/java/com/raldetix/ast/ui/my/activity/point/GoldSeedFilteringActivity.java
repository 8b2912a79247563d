/*
 * Shows a filterable, paged list of record rows for one account type, fetched from a remote list
 * endpoint and shown in a pull-to-refresh list. Tab taps, date presets, a picked start date and
 * the search box each update shared filter fields (type2, returnStartTime, returnEndTime,
 * keyword). Each such change then resets paging to page 1, clears list and calls getGoldSeed,
 * which sends the filters as GET parameters and appends the returned rows. The intent's
 * accountType picks which of three tab rows is shown and seeds type and type2. A request counter
 * lets only the newest request's response change the list, and pull-up paging stops once the last
 * accepted page had fewer than ten rows.
 */
package com.raldetix.ast.ui.my.activity.point;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.raldetix.ast.ui.my.bean.MyGoldSeedRecordBean;
import com.raldetix.ast.utils.DateFormatUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * pageNo, limit, context and respCode, used below without being declared here, are inherited from
 * BaseActivity.
 */
public class GoldSeedFilteringActivity extends BaseActivity {


    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_mon)
    TextView tvMon;
    @BindView(R.id.tv_mon3)
    TextView tvMon3;
    @BindView(R.id.tv_mon6)
    TextView tvMon6;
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
    @BindView(R.id.tv_refund_tab)
    TextView tvRefundTab;
    @BindView(R.id.tv_refund_tab_blow)
    TextView tvRefundTabBlow;
    @BindView(R.id.tv_mairu_tab)
    TextView tvMairuTab;
    @BindView(R.id.tv_mairu_tab_blow)
    TextView tvMairuTabBlow;
    @BindView(R.id.et_seach)
    EditText etSeach;
    @BindView(R.id.iv_seach)
    ImageView ivSeach;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.prl_filtering)
    PullToRefreshListView prlFiltering;
    @BindView(R.id.tv_rebate_tab)
    TextView tvRebateTab;
    @BindView(R.id.tv_rebate_tab_blow)
    TextView tvRebateTabBlow;

    /**
     * Index of the highlighted date preset: 0 today, 1 one month, 2 three months, 3 six months,
     * matching the cases in setSubTabColor. It only drives styling; the request uses
     * returnStartTime instead.
     */
    private int subType = 0;
    /**
     * Rows gathered across loaded pages, read by position in the adapter. It is cleared before any
     * request for page 1 and appended to on each accepted response.
     */
    List<MyGoldSeedRecordBean.BodyBean.RowsBean> list = new ArrayList<>();
    private MyBaseAdapter adapter;
    /**
     * Row count of the last accepted response; pull-up paging asks for another page only when this
     * is at least 10.
     */
    private int size = 0;
    /**
     * Selected tab key, used only to pick which view gets highlighted. It is 0 to 5 for the first
     * tab row and 6 or 7 for the activity tabs, with 0 and 4 reused by the second and third rows.
     */
    private int type = 0;
    /**
     * Value sent as the request's type parameter; each tab sets it together with type, for example
     * first-row refund sets type 4 and type2 5.
     */
    private int type2 = 0;
    /**
     * Start bound sent as-is; it stays empty until a preset or the picker fills it. Start strings
     * are built without zero padding (month 3, not 03), while the end bound set in caculateDate is
     * padded yyyy-MM-dd.
     */
    private String returnStartTime = "";
    private String returnEndTime = "";
    /**
     * Search text from etSeach, replaced on every edit.
     */
    private String keyword = "";
    /**
     * Incremented once per request; a response whose captured number no longer equals this is
     * dropped.
     */
    private int requestSeq = 0;
    /**
     * Today's year, 0-based month (Calendar.MONTH) and day, filled by caculateDate and used by the
     * picker limit and the preset start dates.
     */
    int year1 = 0;
    int month1 = 0;
    int day1 = 0;
    private String accountType;
    public static final int[] TYPE = {0, 1, 2, 3, 4};
    public static final int[] SUB_TYPE = {0, 1, 2, 3};
    @BindView(R.id.tv_activity_recharge)
    TextView tvActivityRecharge;
    @BindView(R.id.tv_activity_recharge_blow2)
    TextView tvActivityRechargeBlow2;
    @BindView(R.id.tv_refund_tab2)
    TextView tvRefundTab2;
    @BindView(R.id.tv_buy_tab_blow2)
    TextView tvBuyTabBlow2;
    @BindView(R.id.tv_withdrawals_tab2)
    TextView tvWithdrawablsTab2;
    @BindView(R.id.tv_refund_tab_blow2)
    TextView tvRefundTabBlow2;
    @BindView(R.id.tv_activity_give)
    TextView tvActivityGive;
    @BindView(R.id.tv_refund_tab3)
    TextView tvRefundTab3;
    @BindView(R.id.tv_buy_tab_blow3)
    TextView tvBuyTabBlow3;
    @BindView(R.id.tv_withdrawals_tab3)
    TextView tvWithdrawablsTab3;
    @BindView(R.id.tv_refund_tab_blow3)
    TextView tvRefundTabBlow3;
    @BindView(R.id.tv_activity_give_blow3)
    TextView tvActivityGiveBlow3;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.ll_tab_bellow)
    LinearLayout llTabBellow;
    @BindView(R.id.ll_tab2)
    LinearLayout llTab2;
    @BindView(R.id.ll_tab_bellow2)
    LinearLayout llTabBellow2;
    @BindView(R.id.ll_tab3)
    LinearLayout llTab3;
    @BindView(R.id.ll_tab_bellow3)
    LinearLayout llTabBellow3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_seed_filtering);
        ButterKnife.bind(this);
        // Tab highlighting runs here while type is still 0, so the first row's buy tab is lit
        // before getIntentData may switch type to 6 or 7.
        initTabColor();
        setTabColor();
        initSubTabColor();
        setSubTabColor();
        getIntentData();
        // initListView must precede getGoldSeed, which dereferences adapter, and getIntentData and
        // caculateDate must too, so the first request carries accountType and returnEndTime.
        initListView();
        addListener();
        caculateDate();
        editTextListener();
        getGoldSeed();
    }

    /**
     * Shows exactly one of the three tab rows and its underline row, chosen by the intent's
     * accountType. For "2" and "3" it also preselects the activity tab (type 6 with type2 10, or
     * type 7 with type2 11). For "1", type and type2 keep their defaults of 0. Any other value
     * leaves all rows at their layout visibility and the defaults unchanged.
     */
    private void getIntentData() {
        accountType = getIntent().getStringExtra("accountType");
        switch (accountType) {
            case "1":
                llTab2.setVisibility(View.GONE);
                llTabBellow2.setVisibility(View.GONE);
                llTab3.setVisibility(View.GONE);
                llTabBellow3.setVisibility(View.GONE);
                llTab.setVisibility(View.VISIBLE);
                llTabBellow.setVisibility(View.VISIBLE);
                break;
            case "2":
                llTab.setVisibility(View.GONE);
                llTabBellow.setVisibility(View.GONE);
                llTab3.setVisibility(View.GONE);
                llTabBellow3.setVisibility(View.GONE);
                llTab2.setVisibility(View.VISIBLE);
                llTabBellow2.setVisibility(View.VISIBLE);

                type = 6;
                type2 = 10;
                break;
            case "3":
                llTab.setVisibility(View.GONE);
                llTabBellow.setVisibility(View.GONE);
                llTab2.setVisibility(View.GONE);
                llTabBellow2.setVisibility(View.GONE);
                llTab3.setVisibility(View.VISIBLE);
                llTabBellow3.setVisibility(View.VISIBLE);
                type = 7;
                type2 = 11;
                break;
        }
    }

    /**
     * 编辑文本监听
     */
    private void editTextListener() {
        etSeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit, down to a single typed character, restarts from page 1 with cleared rows
            // and sends a new request. Replies to earlier requests are then dropped by the
            // requestSeq check in getGoldSeed.
            @Override
            public void afterTextChanged(Editable s) {
                final String s1 = s.toString();
                keyword = s1;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
            }
        });
    }


    /**
     * Records today's date in two forms. The year1, month1 and day1 fields feed later arithmetic,
     * and a zero-padded yyyy-MM-dd string goes to tvEnd and returnEndTime, fixing the end bound at
     * today.
     */
    private void caculateDate() {
        Calendar ca = Calendar.getInstance();
        year1 = ca.get(Calendar.YEAR);//获取年份
        month1 = ca.get(Calendar.MONTH);//获取月份
        day1 = ca.get(Calendar.DATE);//获取日
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = sdf.format(d);
        tvEnd.setText(dateNowStr);
        returnEndTime = dateNowStr;
    }

    /**
     * One click handler covers date presets, the start-date picker, cancel and the tabs of all
     * three rows. Each filter branch updates its fields, resets pageNo to 1, clears list and calls
     * getGoldSeed; tab branches also reset and relight the highlight of their own row.
     */
    @OnClick({R.id.tv_start, R.id.tv_buy_tab, R.id.tv_recharge_tab, R.id.tv_withdrawals_tab, R.id.tv_rebate_tab, R.id.tv_refund_tab, R.id.tv_mairu_tab, R.id.tv_today, R.id.tv_mon, R.id.tv_mon3, R.id.tv_mon6, R.id.tv_cancel, R.id.tv_activity_recharge, R.id.tv_refund_tab2, R.id.tv_withdrawals_tab2, R.id.tv_activity_give, R.id.tv_refund_tab3,R.id.tv_withdrawals_tab3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                // The picker opens on today's date taken from year1, month1 and day1.
                final DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A picked date is accepted only when it is on or before today, comparing
                        // year, then 0-based month, then day. For example, with month1 = 4 and
                        // day1 = 10, picking month 4 day 11 shows the toast and sends no request.
                        if (year < year1 || (year == year1 && (monthOfYear < month1 || (monthOfYear == month1 && dayOfMonth <= day1)))){
                            // monthOfYear is 0-based, hence the +1 in both the shown text and
                            // returnStartTime.
                            tvStart.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            returnStartTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            pageNo = 1;
                            if (list != null) {
                                list.clear();
                            }
                            getGoldSeed();
                        }else {
                            showtoast("开始时间不能大于今天");
                        }
                    }
                }, year1, month1, day1);
                dialog.show();
                break;
            // First-row tabs map type 0 to 5 onto type2 1 to 6, always one higher than type.
            case R.id.tv_buy_tab:
                type = 0;
                initTabColor();
                setTabColor();
                type2 = 1;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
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
                getGoldSeed();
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
                getGoldSeed();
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
                getGoldSeed();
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
                getGoldSeed();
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
                getGoldSeed();
                break;
            case R.id.tv_today:
                subType = 0;
                pageNo = 1;
                initSubTabColor();
                setSubTabColor();

                // Today preset: the start bound equals today, written with the 0-based month plus
                // one.
                tvStart.setText(year1 + "-" + (month1 + 1) + "-" + day1);
                returnStartTime = year1 + "-" + (month1 + 1) + "-" + day1;
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
                break;
            case R.id.tv_mon:
                subType = 1;
                pageNo = 1;
                initSubTabColor();
                setSubTabColor();

                // One-month preset keeps the day and steps back one month. Because month1 is
                // 0-based, month1 itself is the previous month's 1-based number: month1 = 2 gives
                // month 2, and month1 = 0 wraps to month 12 of year1 - 1.
                if (month1 > 0) {
                    tvStart.setText(year1 + "-" + (month1) + "-" + day1);
                    returnStartTime = year1 + "-" + (month1) + "-" + day1;
                } else {
                    tvStart.setText((year1 - 1) + "-" + 12 + "-" + day1);
                    returnStartTime = (year1 - 1) + "-" + 12 + "-" + day1;
                }
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
                break;
            case R.id.tv_mon3:
                subType = 2;
                pageNo = 1;
                initSubTabColor();
                setSubTabColor();

                // Three-month preset: the 1-based target is month1 + 1 - 3 = month1 - 2, valid
                // when month1 > 2. For month1 = 2, 1 and 0 that would give 0, -1 and -2, so each
                // is wrapped to 12, 11 and 10 of the previous year.
                if (month1 > 2) {
                    tvStart.setText(year1 + "-" + (month1 - 2) + "-" + day1);
                    returnStartTime = year1 + "-" + (month1 - 2) + "-" + day1;
                } else if (month1 == 2) {
                    tvStart.setText((year1 - 1) + "-" + 12 + "-" + day1);
                    returnStartTime = (year1 - 1) + "-" + 12 + "-" + day1;
                } else if (month1 == 1) {
                    tvStart.setText((year1 - 1) + "-" + 11 + "-" + day1);
                    returnStartTime = (year1 - 1) + "-" + 11 + "-" + day1;
                } else if (month1 == 0) {
                    tvStart.setText((year1 - 1) + "-" + 10 + "-" + day1);
                    returnStartTime = (year1 - 1) + "-" + 10 + "-" + day1;
                }
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
                break;
            case R.id.tv_mon6:
                subType = 3;
                pageNo = 1;
                initSubTabColor();
                setSubTabColor();

                // Six-month preset: the target is month1 - 5 when month1 > 5; otherwise it is
                // month1 + 7 in the previous year, so month1 = 0 gives 7 and month1 = 5 gives 12,
                // as the switch lists.
                if (month1 > 5) {
                    tvStart.setText(year1 + "-" + (month1 - 5) + "-" + day1);
                    returnStartTime = year1 + "-" + (month1 - 5) + "-" + day1;
                } else {
                    switch (month1) {
                        case 0:
                            tvStart.setText((year1 - 1) + "-" + 7 + "-" + day1);
                            returnStartTime = (year1 - 1) + "-" + 7 + "-" + day1;
                            break;
                        case 1:
                            tvStart.setText((year1 - 1) + "-" + 8 + "-" + day1);
                            returnStartTime = (year1 - 1) + "-" + 8 + "-" + day1;
                            break;
                        case 2:
                            tvStart.setText((year1 - 1) + "-" + 9 + "-" + day1);
                            returnStartTime = (year1 - 1) + "-" + 9 + "-" + day1;
                            break;
                        case 3:
                            tvStart.setText((year1 - 1) + "-" + 10 + "-" + day1);
                            returnStartTime = (year1 - 1) + "-" + 10 + "-" + day1;
                            break;
                        case 4:
                            tvStart.setText((year1 - 1) + "-" + 11 + "-" + day1);
                            returnStartTime = (year1 - 1) + "-" + 11 + "-" + day1;
                            break;
                        case 5:
                            tvStart.setText((year1 - 1) + "-" + 12 + "-" + day1);
                            returnStartTime = (year1 - 1) + "-" + 12 + "-" + day1;
                            break;
                    }
                }
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
                break;
            // Cancel closes the screen without touching the filters.
            case R.id.tv_cancel:
                finish();
                break;

            // Second-row tabs: activity recharge uses type 6 with type2 10, and refund uses type 4
            // with type2 5. Here type only selects which second-row view setTabColor2 lights.
            case R.id.tv_activity_recharge://活动充值
                type = 6;
                initTabColor2();
                setTabColor2();
                type2 = 10;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
                break;
            case R.id.tv_refund_tab2://退款
                type = 4;
                initTabColor2();
                setTabColor2();
                type2 = 5;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
                break;

            // Second-row withdrawals is highlighted under type 0 and sends type2 3, the same type2
            // as first-row withdrawals.
            case R.id.tv_withdrawals_tab2:
                type = 0;
                initTabColor2();
                setTabColor2();
                type2 = 3;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
                break;
            // Third-row tabs follow the second row, with activity give using type 7 and type2 11.
            case R.id.tv_activity_give:
                type = 7;
                initTabColor3();
                setTabColor3();
                type2 = 11;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
                break;
            case R.id.tv_refund_tab3:
                type = 4;
                initTabColor3();
                setTabColor3();
                type2 = 5;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
                break;
            case R.id.tv_withdrawals_tab3:
                type = 0;
                initTabColor3();
                setTabColor3();
                type2 = 3;
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }
                getGoldSeed();
                break;
        }
    }

    //    初始化小条颜色
    private void initTabColor() {
        // Sets all six first-row tabs to normal text and hides their underline views; setTabColor
        // then lights the one that matches type.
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

    //    初始化小条颜色
    private void initTabColor2() {
        // Same reset for the second row, before setTabColor2 relights one of its three tabs.
        tvActivityRecharge.setTextColor(getResources().getColor(R.color.txt_normal));
        tvRefundTab2.setTextColor(getResources().getColor(R.color.txt_normal));
        tvWithdrawablsTab2.setTextColor(getResources().getColor(R.color.txt_normal));
        tvActivityRechargeBlow2.setVisibility(View.INVISIBLE);
        tvBuyTabBlow2.setVisibility(View.INVISIBLE);
        tvRefundTabBlow2.setVisibility(View.INVISIBLE);
    }

    //    初始化小条颜色
    private void initTabColor3() {
        // Same reset for the third row, before setTabColor3 relights one of its three tabs.
        tvActivityGive.setTextColor(getResources().getColor(R.color.txt_normal));
        tvRefundTab3.setTextColor(getResources().getColor(R.color.txt_normal));
        tvWithdrawablsTab3.setTextColor(getResources().getColor(R.color.txt_normal));
        tvActivityGiveBlow3.setVisibility(View.INVISIBLE);
        tvBuyTabBlow3.setVisibility(View.INVISIBLE);
        tvRefundTabBlow3.setVisibility(View.INVISIBLE);
    }

    //    点击哪个哪个小条等亮
    private void setTabColor() {
//        修改字体颜色以及横杠样式
        switch (type) {
            // Lights the tab for the current type. Cases 6 and 7 light second- and third-row views
            // without resetting those rows first; any other value leaves everything in its reset
            // state.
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
            case 6:
                tvActivityRecharge.setTextColor(getResources().getColor(R.color.txt_blue));
                tvActivityRechargeBlow2.setVisibility(View.VISIBLE);
                break;
            case 7:
                tvActivityGive.setTextColor(getResources().getColor(R.color.txt_blue));
                tvActivityGiveBlow3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //    点击哪个哪个小条等亮
    private void setTabColor2() {
//        修改字体颜色以及横杠样式
        switch (type) {
            // Handles only keys 0, 4 and 6, the values the second-row clicks assign; each case
            // lights one text view and one underline view of that row.
            case 0:
                tvWithdrawablsTab2.setTextColor(getResources().getColor(R.color.txt_blue));
                tvRefundTabBlow2.setVisibility(View.VISIBLE);
                break;
            case 6:
                tvActivityRecharge.setTextColor(getResources().getColor(R.color.txt_blue));
                tvActivityRechargeBlow2.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvRefundTab2.setTextColor(getResources().getColor(R.color.txt_blue));
                tvBuyTabBlow2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //    点击哪个哪个小条等亮
    private void setTabColor3() {
//        修改字体颜色以及横杠样式
        switch (type) {
            // Handles only keys 0, 4 and 7, the values the third-row clicks assign.
            case 0:
                tvWithdrawablsTab3.setTextColor(getResources().getColor(R.color.txt_blue));
                tvRefundTabBlow3.setVisibility(View.VISIBLE);
                break;
            case 7:
                tvActivityGive.setTextColor(getResources().getColor(R.color.txt_blue));
                tvActivityGiveBlow3.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvRefundTab3.setTextColor(getResources().getColor(R.color.txt_blue));
                tvBuyTabBlow3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    //    初始化按钮颜色
    private void initSubTabColor() {
        // Puts all four date preset buttons in grey text on white before setSubTabColor picks the
        // active one.
        tvToday.setTextColor(getResources().getColor(R.color.txt_grey));
        tvToday.setBackgroundResource(R.drawable.shape_white_1);
        tvMon.setTextColor(getResources().getColor(R.color.txt_grey));
        tvMon.setBackgroundResource(R.drawable.shape_white_1);
        tvMon3.setTextColor(getResources().getColor(R.color.txt_grey));
        tvMon3.setBackgroundResource(R.drawable.shape_white_1);
        tvMon6.setTextColor(getResources().getColor(R.color.txt_grey));
        tvMon6.setBackgroundResource(R.drawable.shape_white_1);
    }

    //    点击哪个哪个等亮
    private void setSubTabColor() {
        // The active preset gets white text on the blue shape; a subType outside 0 to 3 leaves all
        // four grey.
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
            default:
                break;
        }
    }


    private void initListView() {
        // The adapter gets a count from getListSize(list) when created, and again on each
        // notifyDataSetChanged call in getGoldSeed. Each change to list is therefore followed by
        // such a call.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(list)) {

            @Override
            public void onHolder(ViewHolder holder, final int position) {
                // Reads the row at position from the shared list. The local variable type below
                // holds the row's payType and shadows the activity's type field.
                String week = list.get(position).getWeek();
                String createTime = list.get(position).getCreateTime();
                String date = DateFormatUtils.getDateFormatDate(createTime);

                String type = list.get(position).getPayType();
                String gold = list.get(position).getGold();
                String content = list.get(position).getContent();
                // payType "1" shows the gold amount with a minus sign; any other value, null
                // included, shows it with a plus sign.
                if ("1".equals(type)) {
                    holder.tvIntegral.setText("-" + gold);
                } else {
                    holder.tvIntegral.setText("+" + gold);
                }
                holder.tvWeek.setText(week);
                holder.tvDate.setText(date);
                holder.tvExplain.setText(content);

                // The row click listener does nothing.
                holder.llBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }

            @Override
            public ViewHolder onCreateViewHolder() {
                // Each holder inflates item_integral_record through getViewByRes.
                return new ViewHolder(getViewByRes(R.layout.item_integral_record));
            }


        };
        prlFiltering.setAdapter(adapter);
    }

    private void addListener() {
        // 设置拉动刷新的模式 两个方向都有
        prlFiltering.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull-down reloads page 1 with the current filters; pull-up asks for the next page.
        prlFiltering.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is closed after a fixed 1000 ms, whether or not the
                // response has arrived.
                prlFiltering.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlFiltering.onRefreshComplete();
                    }
                }, 1000);
                pageNo = 1;
                if (list != null) {
                    list.clear();
                }

                getGoldSeed();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlFiltering.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlFiltering.onRefreshComplete();
                    }
                }, 1000);
                // A last page with fewer than 10 rows counts as the end. For example, 7 rows shows
                // the no-more toast without a request, while exactly 10 increments pageNo and
                // loads the next page. After a filter reset, size keeps the previous accepted
                // count until a new response arrives.
                if (size < 10) {
                    showtoast("没有更多了");
                } else {
                    pageNo++;
                    getGoldSeed();
                }
            }
        });
    }

    /**
     * Builds the GET request from the current filter fields and appends the returned rows to list.
     * It first notifies the adapter with the current list size, which is zero after a caller's
     * clear, so old rows disappear before the response comes back.
     */
    private void getGoldSeed() {
        adapter.notifyDataSetChanged(getListSize(list));
        // Captures this request's number; the pre-increment makes the first request 1.
        final int seq = ++requestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("pageSize", limit + "");
        params.put("pageNo", pageNo + "");
        // userType and tresult are fixed at "1"; the type parameter carries type2, not type.
        params.put("userType", "1");
        params.put("tresult", "1");
        params.put("type", type2 + "");
        params.put("returnStartTime", returnStartTime);
        params.put("returnEndTime", returnEndTime);
        params.put("keyword", keyword);
        // accountType is sent exactly as read from the intent.
        params.put("accountType", accountType);

        OkHttpUtils
                .get()
                .url("https://www.server.example/app_cashApply/doReadMoneyRecordList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        // Drops the response if another request started after this one. For
                        // example, typing two characters sends requests 1 and 2, and a reply to 1
                        // that arrives once requestSeq is 2 is ignored.
                        if (seq != requestSeq) {
                            return;
                        }
                        Gson gson = new Gson();
                        MyGoldSeedRecordBean baseBean = gson.fromJson(response, MyGoldSeedRecordBean.class);
                        // respCode, inherited, is the success code. Only a matching head code
                        // appends rows; any other code shows the head's respContent as a toast and
                        // leaves list unchanged.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            List<MyGoldSeedRecordBean.BodyBean.RowsBean> rows = baseBean.getBody().getRows();
                            // size changes only here, so pull-up paging reflects the newest
                            // accepted page.
                            size = rows.size();
                            list.addAll(rows);
                            adapter.notifyDataSetChanged(getListSize(list));
                        } else {
                            showtoast(baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are handled by BaseCallback; list and size are left as they were.
                        super.onError(call, e, id);
                    }
                });
    }


    /**
     * Holder for one record row, binding its views once from the inflated item layout.
     */
    public static class ViewHolder extends BaseViewHolder {
        View rootView;
        TextView tvWeek;
        TextView tvDate;
        TextView tvIntegral;
        TextView tvExplain;
        LinearLayout llBody;

        ViewHolder(View convertView) {
            rootView = convertView;
            tvWeek = (TextView) convertView.findViewById(R.id.tv_week);
            tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            tvIntegral = (TextView) convertView.findViewById(R.id.tv_integral);
            tvExplain = (TextView) convertView.findViewById(R.id.tv_explain);
            llBody = (LinearLayout) convertView.findViewById(R.id.ll_body);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }


}

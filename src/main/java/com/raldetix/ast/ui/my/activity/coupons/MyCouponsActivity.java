/*
 * Shows the user's coupons and free-print duration records under two tabs, with paging, filtering
 * and a redeem-by-code dialog. The duration tab loads through getdoGetAllFreeHours into
 * myVolumeAdapter; the coupon tab loads through getdata into myCouponAdapter. bigType records the
 * current tab and Type records the filter chosen in the popup, and refresh, paging and tab
 * switches read both to re-issue the matching request. Both loaders share the inherited pageNo and
 * the size field. Pull-down resets to page 1, and pull-up asks for the next page only when the
 * last page had at least 10 rows.
 */
package com.raldetix.ast.ui.my.activity.coupons;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.raldetix.ast.ui.my.adapter.MyCouponAdapter;
import com.raldetix.ast.ui.my.adapter.MyVolumeAdapter;
import com.raldetix.ast.ui.my.bean.DoGetAllFreeHoursBean;
import com.raldetix.ast.ui.my.bean.MyCouponsBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.shop.bean.BaseBean2;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.DragTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCouponsActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.prl_coupons)
    PullToRefreshListView prlCoupons;
    @BindView(R.id.tv_obtain)
    TextView tvObtain;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.rg_class)
    RadioGroup rgClass;
    @BindView(R.id.tv_free_print_time)
    RadioButton tvFreePrintTime;
    @BindView(R.id.tv_free_print_card)
    RadioButton tvFreePrintCard;
    @BindView(R.id.tv_filtrate)
    DragTextView tvFiltrate;
    @BindView(R.id.tv_free_print_time_line)
    TextView tvFreePrintTimeLine;
    @BindView(R.id.tv_free_print_card_line)
    TextView tvFreePrintCardLine;
    /**
     * Row count of the most recent response, from either loader. Pull-up compares it with 10 to
     * decide whether another page may exist.
     */
    private int size;
    /**
     * Coupon rows gathered across pages. getdata always appends, so callers clear this before
     * reloading page 1.
     */
    private List<MyCouponsBean.BodyBean> beanList = new ArrayList<>();
    private MyCouponAdapter myCouponAdapter;
    private Dialog newDialog;
    /**
     * Filter for the duration tab. "all", "get" and "consume" map to the request type "", "1" and
     * "2", and that mapping is repeated wherever the request is re-issued.
     */
    private String Type = "all";
    private MyVolumeAdapter myVolumeAdapter;
    /**
     * Holds at most one BodyBean. Later pages do not add elements; they append their rows into
     * element 0's rows.
     */
    private List doGetAllFreeHoursBeanlist;
    /**
     * Tab marker compared against "时长" to choose the duration loader; any other value routes
     * refresh and paging to getdata.
     */
    private String bigType = "时长";
    private PopupWindow popupWindow;
    private View popView;
    private ImageView tv_cancel;
    private View emptyView;
    private TextView emptyTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        ButterKnife.bind(this);
        tvTitle.setText("我的卡券");
        // initview must come first, because it creates the adapters that initTabColor attaches to
        // the list.
        initview();
        initTabColor();
        addListener();


        // Both data sets load at startup, so switching tabs shows data that is already fetched.
        // filtraDialog must run before any tab change, because the coupon case calls
        // popupWindow.dismiss().
        getdata();
        filtraDialog();
        getdoGetAllFreeHours("");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initTabColor() {
        // The same empty view serves both tabs; only its text is swapped on each tab change.
        emptyView = LayoutInflater.from(context).inflate(R.layout.activity_coupons_emptyview, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_empty);
        // Starts on the duration adapter, matching the default bigType.
        prlCoupons.setAdapter(myVolumeAdapter);
        prlCoupons.setEmptyView(emptyView);


        rgClass.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.tv_free_print_time:
                        tvFreePrintTimeLine.setVisibility(View.VISIBLE);
                        tvFreePrintCardLine.setVisibility(View.INVISIBLE);
                        tvFiltrate.setVisibility(View.VISIBLE);
                        emptyTextView.setText("暂无免打时长");
                        bigType = "时长";
                        // Resetting to page 1 makes the response handler replace the duration list
                        // rather than append to it.
                        pageNo = 1;
                        if ("all".equals(Type)) {
                            getdoGetAllFreeHours("");
                        } else if ("get".equals(Type)) {
                            getdoGetAllFreeHours("1");
                        } else if ("consume".equals(Type)) {
                            getdoGetAllFreeHours("2");
                        }

                        prlCoupons.setAdapter(myVolumeAdapter);
                        break;
                    case R.id.tv_free_print_card:
                        tvFreePrintTimeLine.setVisibility(View.INVISIBLE);
                        tvFreePrintCardLine.setVisibility(View.VISIBLE);
                        bigType = "优惠券";
                        tvFiltrate.setVisibility(View.GONE);
                        emptyTextView.setText("暂无免打优惠券");
                        // Closes the duration filter popup, since the coupon tab has no filter.
                        popupWindow.dismiss();
                        tvFiltrate.setVisibility(View.GONE);
                        emptyTextView.setText("暂无免打优惠券");

                        // Cleared first because getdata appends its page to beanList.
                        if (beanList != null) {
                            beanList.clear();
                        }
                        pageNo = 1;
                        getdata();
                        prlCoupons.setAdapter(myCouponAdapter);
                        break;

                }
            }
        });

    }

    @OnClick({R.id.ll_back, R.id.tv_obtain, R.id.tv_filtrate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_obtain:
                initDialog();
                break;
            case R.id.tv_free_print_time:
                if (beanList != null) {
                    beanList.clear();
                }

                initTabColor();
                break;
            case R.id.tv_free_print_card:
                if (beanList != null) {
                    beanList.clear();
                }
                initTabColor();
                getdata();
                break;
            case R.id.tv_filtrate:
                // The filter button stays hidden while the popup is open; the cancel icon shows it
                // again.
                popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
                tvFiltrate.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the filter popup once. Its radio buttons reload the duration list with the chosen
     * type and store that choice in Type for later refresh and paging.
     */
    private void filtraDialog() {
        popView = LayoutInflater.from(this).inflate(R.layout.dialog_filtrate, null);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Outside touches don't close the popup, so it stays open until the cancel icon or a
        // switch to the coupon tab.
        popupWindow.setOutsideTouchable(false);


        tv_cancel = (ImageView) popView.findViewById(R.id.tv_cancel);
        final RadioGroup radioGroup = (RadioGroup) popView.findViewById(R.id.rg_filtrate);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                tvFiltrate.setVisibility(View.VISIBLE);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                /**加载过滤线图片并设置边界*/
                Drawable drawable = context.getResources().getDrawable(R.drawable.line_white_wd120);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                switch (i) {
                    case R.id.rb_all:
                        // Each option resets to page 1, tells the adapter its type, re-attaches it
                        // and fetches with the matching type code. It then records Type so
                        // pull-to-refresh repeats the same filter.
                        pageNo = 1;
                        myVolumeAdapter.setType("all");
                        prlCoupons.setAdapter(myVolumeAdapter);
                        getdoGetAllFreeHours("");
                        Type = "all";
                        break;
                    case R.id.rb_get:
                        pageNo = 1;
                        myVolumeAdapter.setType("get");
                        prlCoupons.setAdapter(myVolumeAdapter);
                        getdoGetAllFreeHours("1");
                        Type = "get";
                        break;
                    case R.id.rb_consume:
                        pageNo = 1;
                        myVolumeAdapter.setType("consume");
                        prlCoupons.setAdapter(myVolumeAdapter);
                        getdoGetAllFreeHours("2");
                        Type = "consume";
                        break;
                }
            }
        });
    }

    /**
     * Sizes the redeem dialog relative to the screen width and wires its commit button to
     * getCoupons.
     */
    private void initDialog() {
        newDialog = DialogUtils.GetCouponsDialog(context, "请输入优惠券编码");
        Window window = newDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = window.getAttributes();
        // The cast truncates. For a 1080-pixel-wide display: width = 702, height = 702 * 28 / 25 =
        // 786, and the divider below gets 702 * 11 / 12 = 643.
        int width = (int) (d.getWidth() * 0.65);
        p.width = width; //宽度设置为屏幕的65%
        p.height = width * 28 / 25;
        window.setAttributes(p);

        final EditText editText = (EditText) newDialog.findViewById(R.id.ed_text);
        TextView tvCommit = (TextView) newDialog.findViewById(R.id.tv_commit);
        TextView tvline = (TextView) newDialog.findViewById(R.id.tv_line);

        ViewGroup.LayoutParams lp = tvline.getLayoutParams();
        lp.width = width * 11 / 12;
        tvline.setLayoutParams(lp);


        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is sent as is; an empty code is not blocked here.
                String text = editText.getText().toString().trim();
                getCoupons(text);
            }
        });
    }

    /**
     * Submits a coupon code. On success it shows the response body, closes the dialog and reloads
     * coupons into a cleared beanList. On failure it shows the server's message and leaves the
     * dialog open.
     */
    private void getCoupons(String text) {
        HashMap<String, String> mp = new HashMap<>(2);
        mp.put("discountsNo", text);
        mp.put("userId", getUserId_2());

        OkHttpUtils
                .get()
                .params(mp)
                .url("http://www.print-service.example/app_mydiscounts/doAcquireMyDiscounts")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        BaseBean2 bean = new Gson().fromJson(response, BaseBean2.class);
                        // respCode is an inherited success code. The check is written
                        // respCode.equals(...), so a null code in the response just counts as
                        // failure.
                        if (respCode.equals(bean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, bean.getBody());
                            newDialog.dismiss();
                            if (beanList != null) {
                                beanList.clear();
                            }
                            getdata();
                        } else {
                            ToastUtil.showToast(context, bean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Fetches coupon page pageNo at the inherited page size and appends the rows to beanList. The
     * adapter then gets the whole accumulated list.
     */
    private void getdata() {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("pageNo", "" + pageNo);
        mp.put("pageSize", "" + limit);
        mp.put("userId", getUserId_2());

        OkHttpUtils
                .get()
                .params(mp)
                .url("http://www.print-service.example/app_mydiscounts/doGetMyDiscounts")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                        if (respCode.equals(bean.getHead().getRespCode())) {
                            MyCouponsBean myCouponsBean = new Gson().fromJson(response, MyCouponsBean.class);
                            List<MyCouponsBean.BodyBean> bodylist = myCouponsBean.getBody();
                            // size comes from this page alone, not the running total, so pull-up
                            // can tell whether the last page was short.
                            size = bodylist.size();
                            beanList.addAll(bodylist);
                            myCouponAdapter.setList(beanList);

                        } else {
                            ToastUtil.showToast(context, bean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * An empty type means no type parameter is sent at all, which the server treats as a query for
     * everything.
     */
    private void getdoGetAllFreeHours(String type) {
        HashMap<String, String> mp = new HashMap<>();
        mp.put("pageNo", "" + pageNo);
        mp.put("pageSize", "" + limit);
        mp.put("userId", getUserId_2());
        // 不传type代表查询所有免打券
        if (!"".equals(type)) {
            mp.put("type", type);
        }


        OkHttpUtils
                .get()
                .params(mp)
                .url("http://www.print-service.example/app_freePrintHour/doGetAllFreeHours")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        DoGetAllFreeHoursBean bean = new Gson().fromJson(response, DoGetAllFreeHoursBean.class);
                        if (respCode.equals(bean.getHead().getRespCode())) {

                            // Page 1, or no list yet, starts a new single-element list. Later
                            // pages merge their rows into that element. For example, page 1 with
                            // 10 rows and page 2 with 4 rows leave one body with 14 rows and size
                            // 4, so the next pull-up reports that there is nothing more.
                            if (pageNo == 1 || doGetAllFreeHoursBeanlist == null) {
                                doGetAllFreeHoursBeanlist = new ArrayList();
                                doGetAllFreeHoursBeanlist.add(bean.getBody());
                            } else {
                                ((DoGetAllFreeHoursBean.BodyBean) doGetAllFreeHoursBeanlist.get(0)).getRows().addAll(bean.getBody().getRows());
                            }
                            myVolumeAdapter.setList(doGetAllFreeHoursBeanlist);
                            // Taken from this page's rows only; pull-up uses it as the last page
                            // length.
                            size = bean.getBody().getRows().size();

                        } else {
                            ToastUtil.showToast(context, bean.getHead().getRespContent());
                        }
                    }
                });
    }

    private void addListener() {
        // BOTH enables pull-down refresh and pull-up load-more on the same list.
        prlCoupons.setMode(PullToRefreshBase.Mode.BOTH);
        prlCoupons.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator closes after 1000 ms whether or not the request has
                // returned.
                prlCoupons.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlCoupons.onRefreshComplete();
                    }
                }, 1000);

                pageNo = 1;

                if ("时长".equals(bigType)) {
                    // Cleared here, but since pageNo is now 1, the response handler builds a fresh
                    // list anyway.
                    if (doGetAllFreeHoursBeanlist != null) {
                        doGetAllFreeHoursBeanlist.clear();
                    }
                    if ("all".equals(Type)) {
                        getdoGetAllFreeHours("");
                    } else if ("get".equals(Type)) {
                        getdoGetAllFreeHours("1");
                    } else if ("consume".equals(Type)) {
                        getdoGetAllFreeHours("2");
                    }
                } else {
                    if (beanList != null) {
                        beanList.clear();
                    }
                    getdata();
                }


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                prlCoupons.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prlCoupons.onRefreshComplete();
                    }
                }, 1000);
                // A short last page means there are no more rows. With 10 per page, a last page of
                // 7 rows shows the toast and pageNo stays unchanged.
                if (size < 10) {
                    ToastUtil.showToast(context, "没有更多了");
                } else {
                    // pageNo is incremented before the request, so the request asks for the next
                    // page. The loader then appends, because pageNo is no longer 1.
                    pageNo++;
                    if ("时长".equals(bigType)) {
                        if ("all".equals(Type)) {
                            getdoGetAllFreeHours("");
                        } else if ("get".equals(Type)) {
                            getdoGetAllFreeHours("1");
                        } else if ("consume".equals(Type)) {
                            getdoGetAllFreeHours("2");
                        }
                    } else {

                        getdata();
                    }


                }
            }
        });
    }


    /**
     * Creates both adapters once. Tab switches only re-attach them and never rebuild them.
     */
    private void initview() {
        myCouponAdapter = new MyCouponAdapter(this);
        myVolumeAdapter = new MyVolumeAdapter(this);
    }
}

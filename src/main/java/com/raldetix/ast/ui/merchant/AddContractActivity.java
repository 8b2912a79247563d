/*
 * Builds a merchant's new ad contract of one of three business kinds listed in adTypes, and shows
 * its cost before posting it. onCreate stamps a contract number, loads ad positions and provinces
 * from the server, and wires up the form. Most user choices (position, dates, link option, send
 * type, regions, free or paid, course count) rebuild a comma-separated groups string and hand it
 * to calculatePrice. Its response multiplies the returned unit price by days, region count or
 * course count and writes the result into tvAdCost. The click handler, popups, grid listeners and
 * network callbacks all share the activity's fields, such as the start date parts, advPosId, the
 * chosen id sets and the option flags. submit checks the fields that the current kind needs and
 * calls publishPicAdv, which posts them and then either finishes or opens
 * MakeWechatPayQrCodeActivity.
 */
package com.raldetix.ast.ui.merchant;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.ui.my.activity.goldseed.MakeWechatPayQrCodeActivity;
import com.raldetix.ast.ui.my.bean.AdvPositionBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建合同界面
 */
public class AddContractActivity extends BaseActivity {

    /**
     * The view fields below are injected by ButterKnife.bind in onCreate and stay null before that
     * call.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_contractNum)
    TextView tvContractNum;
    @BindView(R.id.tv_business_type)
    TextView tvBusinessType;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_pic_size)
    TextView tvPicSize;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_line8)
    TextView tvLine8;
    @BindView(R.id.et_course_num)
    EditText etCourseNum;
    @BindView(R.id.tv_ad_cost)
    TextView tvAdCost;
    @BindView(R.id.tv_has)
    TextView tvHas;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.tv_zhifubao)
    TextView tvZhifubao;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.tv_unionpay)
    TextView tvUnionpay;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.tv_course_num_hint)
    TextView tvCourseNumHint;
    @BindView(R.id.rl_business_type)
    RelativeLayout rlBusinessType;
    @BindView(R.id.rl_position)
    RelativeLayout rlPosition;
    @BindView(R.id.ll_pic_ad)
    LinearLayout llPicAd;
    @BindView(R.id.ll_msg_ad)
    LinearLayout llMsgAd;
    @BindView(R.id.ll_train)
    LinearLayout llTrain;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_push)
    TextView tvPush;
    @BindView(R.id.tv_free)
    TextView tvFree;
    @BindView(R.id.tv_charges)
    TextView tvCharges;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.mgv_province)
    MyGridView mProvince;
    @BindView(R.id.mgv_city)
    MyGridView mCity;
    @BindView(R.id.ll_select_time)
    LinearLayout llSelectTime;
    /**
     * Start date as year, 1-based month and day. For image ads it is filled from a position's next
     * start date; for the other kinds it comes from the start picker. The end picker reads it as
     * the earliest allowed end.
     */
    private int startY;
    private int startM;
    private int startD;

    /**
     * tvBusinessType's label is compared against these entries to choose validation, pricing and
     * posted fields, so renaming one entry changes all of those branches.
     */
    private final String[] adTypes = {"图片广告", "消息广告", "培训班"};
    /**
     * popType selects what the first popup lists: popTypes[0] gives the business kinds, and any
     * other value gives generic position rows. num is how many rows that popup adapter reports.
     */
    private final int[] popTypes = {0, 1};

    private int popType = popTypes[0];
    private int num = 3;//弹窗条目数

    /**
     * Adapter of the business-type popup, rebuilt each time the popup is opened.
     */
    private MyBaseAdapter adapter;

    /**
     * Ad positions from getAdvPosition; rows are only ever appended here.
     */
    private List<AdvPositionBean.BodyBean.RowsBean> advposlist = new ArrayList<>();

    private MyBaseAdapter posAdapter;

    /**
     * Id of the chosen ad position. The empty string means none is chosen yet, which blocks the
     * end picker and submit for image ads.
     */
    private String advPosId = "";

    /**
     * Set to 1, 2 or 3 by the tv_zhifubao, tv_weixin and tv_unionpay taps; publishPicAdv uses it
     * to decide what happens after a successful post.
     */
    private int payType = 1;//支付方式  默认是支付宝

    /**
     * Set to 1 or 0 by tv_has and tv_none; it is the last segment of the image-ad groups string
     * and is posted as jumpLink.
     */
    private int jumpLink = 1;//是否有跳转链接，默认有

    /**
     * 1 after tv_push, 2 after tv_msg; it is the last segment of newsgroups and is posted as
     * sendType for message ads.
     */
    private int sendType = 1;//消息广告是推送

    //获取省份和城市
    private MyBaseAdapter provinceAdapter;
    /**
     * Created in initCityView and notified by both the province listener and getCityAddress, so
     * initCityView must run before any province can be checked.
     */
    private MyBaseAdapter cityAdapter;
    /**
     * Provinces from getProvinceAddress, shown in the mProvince grid.
     */
    private List<ProvinceBean.BodyBean> provincelist = new ArrayList<>();
    /**
     * Cities of the single checked province; the province listener clears it whenever the number
     * of checked provinces is not one.
     */
    private List<CityBean.BodyBean> citylist = new ArrayList<>();
    /**
     * Last unit price from a successful calculatePrice response; null until then.
     */
    private Double unitprice;
    /**
     * 0 after tv_free, 1 after tv_charges; it is the first segment of traingroups and is posted as
     * isfree.
     */
    private int isfree = 0;
    /**
     * Ids of checked provinces. As a set, checking the same id twice keeps one entry, and its
     * iteration order is unspecified.
     */
    HashSet<String> choiseprovincelist = new HashSet<>();

    /**
     * Whether this set is empty decides the ",0," or ",1," middle segment in the tv_msg and
     * tv_push handlers. It also decides whether publishPicAdv posts sendCity or sendProvince, and
     * which count multiplies the message price.
     */
    HashSet<String> choisecitylist = new HashSet<>();//选择的市
    /**
     * Pricing key for message ads in the form "1,x,sendType", for example "1,1,2" after tv_msg
     * with a city chosen. It stays empty until a send type is tapped or a region is toggled, and
     * the end picker skips pricing while it is empty.
     */
    private String newsgroups = "";
    /**
     * Pricing key for training ads in the form "isfree,count", for example "1,5" for a paid class
     * of five courses.
     */
    private String traingroups = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_contract);
        // Must come before any view access below, since every bound field is null until this call.
        ButterKnife.bind(this);
        tvTitle.setText("新建合同");
        // Fills tvContractNum once; submit later reads the number back from that label.
        createOrdNum();
        setData();
        getAdvPosition();
        // The form starts on the first business kind with only its section visible, matching the
        // first row of the type popup.
        tvBusinessType.setText(adTypes[0]);
        llPicAd.setVisibility(View.VISIBLE);
        llMsgAd.setVisibility(View.GONE);
        llTrain.setVisibility(View.GONE);

        // These initial marks match the default sendType 1 and isfree 0.
        tvMsg.setCompoundDrawables(drawableNormal, null, null, null);
        tvPush.setCompoundDrawables(drawableSelected, null, null, null);
        tvFree.setCompoundDrawables(drawableSelected, null, null, null);
        tvCharges.setCompoundDrawables(drawableNormal, null, null, null);
        // Both grid adapters must exist before getProvinceAddress, whose response notifies
        // provinceAdapter, and before any province check, which touches cityAdapter.
        initProvinceView();
        initCityView();
        getProvinceAddress();

        // Reprices a training ad whenever the course count changes.
        etCourseNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                // An empty field is ignored, which also covers the callback caused by setText("")
                // below.
                if (!"".equals(s1)) {
                    int i = Integer.parseInt(s1);
                    // Counts above 10 are refused: typing "12" shows a toast and clears the field,
                    // so only counts of 10 or less reach pricing.
                    if (i > 10) {
                        ToastUtil.showToast(context, "课程数量不能大于10");
                        etCourseNum.setText("");
                    } else {
                        // For example, isfree 1 with a typed "4" gives "1,4".
                        traingroups = isfree + "," + i;
                        calculatePrice(traingroups);
                    }
                }
            }
        });
    }

    /**
     * 新建合同编号
     */
    private void createOrdNum() {
        // The number is the fixed prefix followed by the current local time down to milliseconds,
        // 17 digits in all.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String dateNowStr = sdf.format(d);
        tvContractNum.setText("51ck" + dateNowStr);
    }

    /**
     * One handler serves every tappable view. The date, type label and course text are read once
     * per tap into final locals, so the picker listeners below see the values from the moment of
     * the tap.
     */
    @OnClick({R.id.ll_back, R.id.rl_business_type, R.id.tv_start, R.id.tv_end, R.id.tv_msg, R.id.tv_push, R.id.rl_position, R.id.tv_has, R.id.tv_none, R.id.tv_zhifubao, R.id.tv_weixin, R.id.btn_cancel, R.id.btn_sure, R.id.tv_free, R.id.tv_charges, R.id.tv_unionpay})
    public void onViewClicked(View view) {
        final Calendar now = Calendar.getInstance();
        final int currentYear = now.get(Calendar.YEAR);
        // Calendar months are 0-based, so adding 1 makes currentMonth comparable to the picker
        // month after its own +1; for example, index 4 becomes 5.
        final int currentMonth = now.get(Calendar.MONTH) + 1;
        final int currentDay = now.get(Calendar.DAY_OF_MONTH);
        final String bussinesstype = tvBusinessType.getText().toString().trim();
        final String courseNum = etCourseNum.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_business_type:
                // Reopening the type popup always resets it to list the business kinds in three
                // rows.
                popType = popTypes[0];
                num = 3;
                initPop(rlBusinessType);
                break;
            case R.id.tv_start:
                // The start picker opens only for message and training kinds; image ads take their
                // start from the chosen position in initPop2.
                if (bussinesstype.equals(adTypes[1]) || bussinesstype.equals(adTypes[2])) {
                    DatePickerDialog dpd2 = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // Accepts any date from today onward and stores it in startY, startM
                            // and startD. Years are compared first, then months, then days: a day
                            // earlier in the current month is refused with a toast, while today
                            // itself is accepted.
                            month = month + 1;
                            if (year < currentYear) {
                                ToastUtil.showToast(context, "结束不能早于开始时间，开始时间：" + currentYear + "-" + currentMonth + "-" + currentDay);
                            } else if (year == (currentYear)) {
                                if (month < currentMonth) {
                                    ToastUtil.showToast(context, "结束不能早于开始时间，开始时间：" + currentYear + "-" + currentMonth + "-" + currentDay);
                                } else if (month > currentMonth) {
                                    tvStart.setText(year + "-" + month + "-" + dayOfMonth);
                                    startY = year; startM = month; startD = dayOfMonth;
                                } else if (month == currentMonth) {
                                    if (dayOfMonth < currentDay) {
                                        ToastUtil.showToast(context, "结束不能早于开始时间，开始时间：" + currentYear + "-" + currentMonth + "-" + currentDay);
                                    } else if (dayOfMonth >= currentDay) {
                                        tvStart.setText(year + "-" + month + "-" + dayOfMonth);
                                        startY = year; startM = month; startD = dayOfMonth;
                                    }
                                }
                            } else {
                                tvStart.setText(year + "-" + month + "-" + dayOfMonth);
                                startY = year; startM = month; startD = dayOfMonth;
                            }
                        }

                    }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                    dpd2.show();
                }
                break;
            case R.id.tv_end:
                // Image ads need a position first, because the position supplies the start date.
                // The other kinds need an accepted start date, which is detected by the
                // placeholder text still being in tvStart.
                if (bussinesstype.equals(adTypes[0])) {
                    if ("".equals(advPosId)) {
                        ToastUtil.showToast(context, "请先选择广告位置");
                        break;
                    }
                } else {
                    String tvStartTime = tvStart.getText().toString().trim();
                    if ("开始时间".equals(tvStartTime)) {
                        ToastUtil.showToast(context, "请先选择开始时间");
                        break;
                    }
                }
                // The end date is checked against startY/startM/startD. For image ads these are
                // set only by choosing a position. For message and training ads the start picker
                // fills them when a start date is accepted.
                DatePickerDialog dpd2 = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Uses the same year, month, day cascade as the start picker, but against
                        // the stored start: an end on the start day is accepted and one day
                        // earlier is refused. On acceptance the end label is set and the price
                        // refreshed for the kind read at tap time: image ads rebuild
                        // "advPosId,1,jumpLink", message ads reuse newsgroups only when it is set,
                        // and training ads do nothing.
                        month += 1;
                        if (year < startY) {
                            ToastUtil.showToast(context, "结束不能早于开始时间，开始时间：" + startY + "-" + startM + "-" + startD);
                        } else if (year == (startY)) {
                            if (month < startM) {
                                ToastUtil.showToast(context, "结束不能早于开始时间，开始时间：" + startY + "-" + startM + "-" + startD);
                            } else if (month > startM) {
                                tvEnd.setText(year + "-" + month + "-" + dayOfMonth);
                                //判断是哪个类型，计算价格
                                if (bussinesstype.equals(adTypes[0])) {
                                    // For example, position id "7" with jumpLink 1 gives "7,1,1".
                                    String groups = advPosId + ",1," + jumpLink;
                                    calculatePrice(groups);
                                } else if (bussinesstype.equals(adTypes[1])) {
                                    if (!"".equals(newsgroups)) {
                                        calculatePrice(newsgroups);
                                    }
                                } else if (bussinesstype.equals(adTypes[2])) {


                                }

                            } else if (month == startM) {
                                if (dayOfMonth < startD) {
                                    ToastUtil.showToast(context, "结束不能早于开始时间，开始时间：" + startY + "-" + startM + "-" + startD);
                                } else if (dayOfMonth >= startD) {
                                    tvEnd.setText(year + "-" + month + "-" + dayOfMonth);
                                    //判断是哪个类型，计算价格
                                    if (bussinesstype.equals(adTypes[0])) {
                                        String groups = advPosId + ",1," + jumpLink;
                                        calculatePrice(groups);
                                    } else if (bussinesstype.equals(adTypes[1])) {
                                        if (!"".equals(newsgroups)) {
                                            calculatePrice(newsgroups);
                                        }
                                    } else if (bussinesstype.equals(adTypes[2])) {


                                    }
                                }
                            }
                        } else {
                            tvEnd.setText(year + "-" + month + "-" + dayOfMonth);
                            if (bussinesstype.equals(adTypes[0])) {
                                String groups = advPosId + ",1," + jumpLink;
                                calculatePrice(groups);
                            } else if (bussinesstype.equals(adTypes[1])) {
                                if (!"".equals(newsgroups)) {
                                    calculatePrice(newsgroups);
                                }
                            } else if (bussinesstype.equals(adTypes[2])) {


                            }
                        }
                    }

                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd2.show();
                break;
            case R.id.tv_msg:
                // Marks tv_msg and switches sendType to 2, so two chosen cities give "1,1,2" and
                // no city gives "1,0,2". It reprices even before dates are set; in that case
                // calculatePrice shows a cost of 0.
                tvMsg.setCompoundDrawables(drawableSelected, null, null, null);
                tvPush.setCompoundDrawables(drawableNormal, null, null, null);
                sendType = 2;
                if (choisecitylist.size() == 0) {
                    newsgroups = 1 + ",0," + sendType;
                    calculatePrice(newsgroups);
                } else {
                    newsgroups = 1 + ",1," + sendType;
                    calculatePrice(newsgroups);
                }
                break;
            case R.id.tv_push:
                tvMsg.setCompoundDrawables(drawableNormal, null, null, null);
                tvPush.setCompoundDrawables(drawableSelected, null, null, null);
                sendType = 1;
                if (choisecitylist.size() == 0) {
                    newsgroups = 1 + ",0," + sendType;
                    calculatePrice(newsgroups);
                } else {
                    newsgroups = 1 + ",1," + sendType;
                    calculatePrice(newsgroups);
                }
                break;
            case R.id.rl_position:
                // The popup is built from advposlist as it stands at this tap.
                initPop2(rlPosition);
                break;
            case R.id.tv_has:
                // Toggles the jump-link option and reprices only when a position is set, since the
                // image groups string starts with advPosId.
                tvHas.setCompoundDrawables(drawableSelected, null, null, null);
                tvNone.setCompoundDrawables(drawableNormal, null, null, null);
                jumpLink = 1;
                if (!"".equals(advPosId)) {
                    String groups = advPosId + ",1," + jumpLink;
                    calculatePrice(groups);
                }
                break;
            case R.id.tv_none:
                tvNone.setCompoundDrawables(drawableSelected, null, null, null);
                tvHas.setCompoundDrawables(drawableNormal, null, null, null);
                jumpLink = 0;
                if (!"".equals(advPosId)) {
                    String groups = advPosId + ",1," + jumpLink;
                    calculatePrice(groups);
                }
                break;
            case R.id.tv_zhifubao:
                // Payment taps only move the mark and set payType; nothing is repriced.
                tvZhifubao.setCompoundDrawables(drawableSelected, null, null, null);
                tvWeixin.setCompoundDrawables(drawableNormal, null, null, null);
                tvUnionpay.setCompoundDrawables(drawableNormal, null, null, null);
                payType = 1;
                break;
            case R.id.tv_weixin:
                tvWeixin.setCompoundDrawables(drawableSelected, null, null, null);
                tvZhifubao.setCompoundDrawables(drawableNormal, null, null, null);
                tvUnionpay.setCompoundDrawables(drawableNormal, null, null, null);
                payType = 2;
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_sure:

                submit();
                break;
            case R.id.tv_free:
                // traingroups is rebuilt from the course text read at tap time even when that text
                // is empty, giving for example "0,". It is sent for pricing only when the text is
                // non-empty.
                tvFree.setCompoundDrawables(drawableSelected, null, null, null);
                tvCharges.setCompoundDrawables(drawableNormal, null, null, null);
                isfree = 0;
                traingroups = isfree + "," + courseNum;
                if (!"".equals(courseNum)) {
                    calculatePrice(traingroups);
                }
                break;
            case R.id.tv_charges:
                tvFree.setCompoundDrawables(drawableNormal, null, null, null);
                tvCharges.setCompoundDrawables(drawableSelected, null, null, null);
                isfree = 1;
                traingroups = isfree + "," + courseNum;
                if (!"".equals(courseNum)) {
                    calculatePrice(traingroups);
                }
                break;
            case R.id.tv_unionpay:
                tvUnionpay.setCompoundDrawables(drawableSelected, null, null, null);
                tvWeixin.setCompoundDrawables(drawableNormal, null, null, null);
                tvZhifubao.setCompoundDrawables(drawableNormal, null, null, null);
                payType = 3;

                break;
        }
    }


    /**
     * Initial marks for the default jumpLink 1 and payType 1.
     */
    private void setData() {
        tvHas.setCompoundDrawables(drawableSelected, null, null, null);
        tvNone.setCompoundDrawables(drawableNormal, null, null, null);
        tvZhifubao.setCompoundDrawables(drawableSelected, null, null, null);
        tvWeixin.setCompoundDrawables(drawableNormal, null, null, null);
        tvUnionpay.setCompoundDrawables(drawableNormal, null, null, null);
    }

    /**
     * Builds a fresh ListPopupWindow anchored under the given view, 5 dp lower and as wide as it,
     * with num rows. When popType is popTypes[0], row i shows adTypes[i] and any row past 1 shows
     * adTypes[2]; otherwise each row shows "位置" plus its index.
     */
    private void initPop(final View view) {
        adapter = new MyBaseAdapter<AddContractActivity.ViewHolder>(num) {

            @Override
            public void onHolder(ViewHolder holder, int position) {
                String text = "";
                if (popType == popTypes[0]) {//业务类型
                    if (position == 0) {
                        text = adTypes[0];
                    } else if (position == 1) {
                        text = adTypes[1];
                    } else {
                        text = adTypes[2];
                    }
                } else {
                    text = "位置" + position;
                }
                holder.tv_txt.setText(text);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_textview));
            }
        };
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Choosing a kind switches the visible section and resets both date labels to
                // their placeholders, so earlier dates must be picked again. The training kind
                // also hides the date row and tvLine8. An image ad then needs its position chosen
                // again, because only initPop2 refills tvStart for that kind.
                if (popType == popTypes[0]) {
                    String text = "";
                    if (pos == 0) {
                        llSelectTime.setVisibility(View.VISIBLE);
                        tvLine8.setVisibility(View.VISIBLE);
                        tvStart.setText("开始时间");
                        tvEnd.setText("结束时间");
                        llPicAd.setVisibility(View.VISIBLE);
                        llMsgAd.setVisibility(View.GONE);
                        llTrain.setVisibility(View.GONE);
                        text = adTypes[0];
                    } else if (pos == 1) {
                        llSelectTime.setVisibility(View.VISIBLE);
                        tvLine8.setVisibility(View.VISIBLE);
                        tvStart.setText("开始时间");
                        tvEnd.setText("结束时间");
                        llMsgAd.setVisibility(View.VISIBLE);
                        llPicAd.setVisibility(View.GONE);
                        llTrain.setVisibility(View.GONE);
                        text = adTypes[1];
                    } else {
                        llSelectTime.setVisibility(View.GONE);
                        tvLine8.setVisibility(View.GONE);
                        llTrain.setVisibility(View.VISIBLE);
                        llMsgAd.setVisibility(View.GONE);
                        llPicAd.setVisibility(View.GONE);
                        text = adTypes[2];
                    }
                    tvBusinessType.setText(text);
                } else {
                    tvPosition.setText("位置" + pos);
                }
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });
        listPopupWindow.setAnchorView(view);


        listPopupWindow.setVerticalOffset(dip2px(this, 5));
        listPopupWindow.setWidth(view.getWidth());
        // Modal, so the popup takes touch input while it is shown.
        listPopupWindow.setModal(true);

        listPopupWindow.show();
    }

    /**
     * Lists advposlist by name, with the adapter sized when the popup opens; positions that arrive
     * from getAdvPosition later appear on the next opening.
     */
    private void initPop2(final View view) {
        posAdapter = new MyBaseAdapter<ViewHolder>(getListSize(advposlist)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                String name = advposlist.get(position).getName();
                holder.tv_txt.setText(name);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_textview));
            }
        };
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(posAdapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                try {

                    String name = advposlist.get(pos).getName();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat year = new SimpleDateFormat("yyyy");
                    SimpleDateFormat month = new SimpleDateFormat("MM");
                    SimpleDateFormat day = new SimpleDateFormat("dd");
                    // getNextStartDate is parsed as epoch milliseconds and formatted in the
                    // device's time zone. It becomes "yyyy-MM-dd" for tvStart and separate year,
                    // month and day numbers for the start fields; the "MM" pattern is already
                    // 1-based. A missing or non-numeric value throws NumberFormatException before
                    // any field changes, so the earlier choice stays and a toast is shown.
                    Long l = Long.parseLong(advposlist.get(pos).getNextStartDate());
                    String d = sdf.format(l);
                    String startYear = year.format(l);
                    String startMonth = month.format(l);
                    String startDay = day.format(l);

                    startY = Integer.parseInt(startYear);
                    startM = Integer.parseInt(startMonth);
                    startD = Integer.parseInt(startDay);
                    tvStart.setText(d);
                    advPosId = advposlist.get(pos).getId();
                    String imgW = advposlist.get(pos).getImgW();
                    String imgH = advposlist.get(pos).getImgH();

                    // For example, width "640" and height "200" display as "640*200";
                    // publishPicAdv posts this text as imgWh.
                    tvPicSize.setText(imgW + "*" + imgH);
                    tvPosition.setText(name);
                    String groups = advPosId + ",1," + jumpLink;
                    calculatePrice(groups);

                    // Clearing the end label forces a new end pick, and that pick reprices against
                    // the new start date.
                    tvEnd.setText("结束时间");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "系统异常");
                }
                listPopupWindow.dismiss();

            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setAnchorView(view);


        listPopupWindow.setVerticalOffset(dip2px(this, 5));
        listPopupWindow.setWidth(view.getWidth());
        listPopupWindow.setModal(true);
        listPopupWindow.show();
    }

    /**
     * For example, a density of 1.5 turns 5 dp into 7.5; adding 0.5 before the int cast rounds it
     * to 8.
     */
    public static int dip2px(Context context, float dipValue) {
        float sDensity = context.getResources().getDisplayMetrics().density;
        float scale = sDensity;
        return (int) (dipValue * scale + 0.5F);
    }

    /**
     * Each checkbox cell toggles its province id in choiseprovincelist and then updates the city
     * side.
     */
    private void initProvinceView() {
        provinceAdapter = new MyBaseAdapter<ViewHolder2>(getListSize(provincelist)) {

            @Override
            public void onHolder(ViewHolder2 holder, final int position) {
                holder.tv_tag.setText(provincelist.get(position).getAreaName());
                holder.tv_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String id = provincelist.get(position).getId();
                        if (isChecked) {
                            choiseprovincelist.add(id);
                        } else {
                            choiseprovincelist.remove(id);
                        }
                        // With exactly one province checked, its cities are requested and shown,
                        // and newsgroups gets ",0,". With none or several checked, the city grid
                        // is hidden, chosen cities and the city list are cleared, the adapter gets
                        // the new count, and newsgroups gets ",1,". For example, checking a second
                        // province drops every city picked under the first. Both paths reprice.
                        if (choiseprovincelist.size() == 1) {
                            //请求城市
                            Iterator<String> iterator = choiseprovincelist.iterator();
                            // With one element in the set, the iterator yields that single id.
                            String next = null;
                            if (iterator.hasNext()) {
                                next = iterator.next();
                            }
                            getCityAddress(next);
                            llCity.setVisibility(View.VISIBLE);
                            newsgroups = 1 + ",0," + sendType;
                            calculatePrice(newsgroups);
                        } else {
                            llCity.setVisibility(View.GONE);
                            if (choisecitylist != null) {
                                choisecitylist.clear();
                            }
                            if (citylist != null) {
                                citylist.clear();
                            }
                            // The city grid adapter gets the new row count, the same getListSize
                            // value it was built with.
                            cityAdapter.notifyDataSetChanged(getListSize(citylist));
                            newsgroups = 1 + ",1," + sendType;
                            calculatePrice(newsgroups);
                        }
                    }
                });
            }

            @Override
            public ViewHolder2 onCreateViewHolder() {
                return new ViewHolder2(getViewByRes(R.layout.layout_tag3));
            }
        };
        mProvince.setAdapter(provinceAdapter);
    }

    /**
     * Each city checkbox toggles its id in choisecitylist and reprices the message ad; cities are
     * listed only while one province is checked.
     */
    private void initCityView() {
        cityAdapter = new MyBaseAdapter<ViewHolder3>(getListSize(citylist)) {

            @Override
            public void onHolder(ViewHolder3 holder, final int position) {
                holder.tv_tag.setText(citylist.get(position).getAreaName());
                holder.tv_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                        String id = citylist.get(position).getId();

                        if (isChecked) {
                            choisecitylist.add(id);
                        } else {
                            choisecitylist.remove(id);
                        }
                        // Like the tv_msg and tv_push handlers, this sends ",1," once any city is
                        // chosen and ",0," otherwise.
                        newsgroups = 1 + (choisecitylist.size() == 0 ? ",0," : ",1,") + sendType;
                        calculatePrice(newsgroups);

                    }
                });
            }

            @Override
            public ViewHolder3 onCreateViewHolder() {
                return new ViewHolder3(getViewByRes(R.layout.layout_tag3));
            }
        };
        mCity.setAdapter(cityAdapter);
    }

    /**
     * 点击提交
     */
    private void submit() {
        // Each kind has its own checks: image ads need start, end and a position; message ads need
        // start, end and at least one province or city; training ads need a course count. A date
        // label still holding its placeholder counts as not picked. The first failing check shows
        // a toast and nothing is posted; otherwise publishPicAdv gets 1, 2 or 3.
        String typ = tvBusinessType.getText().toString();
        String trim = tvStart.getText().toString().trim();
        String trim1 = tvEnd.getText().toString().trim();

        if (typ.equalsIgnoreCase(adTypes[0])) {
            if ("开始时间".equals(trim)) {
                ToastUtil.showToast(context, "请选择开始时间");
            } else if ("结束时间".equals(trim1)) {
                ToastUtil.showToast(context, "请选择结束时间");
            } else if ("".equals(advPosId)) {
                ToastUtil.showToast(context, "请选择广告位置");
            } else {
                publishPicAdv(1);
            }


        } else if (typ.equalsIgnoreCase(adTypes[1])) {
            if ("开始时间".equals(trim)) {
                ToastUtil.showToast(context, "请选择开始时间");
            } else if ("结束时间".equals(trim1)) {
                ToastUtil.showToast(context, "请选择结束时间");
            } else if (choisecitylist.size() == 0 && choiseprovincelist.size() == 0) {
                ToastUtil.showToast(context, "请至少选择一个省或者市");
            } else {
                publishPicAdv(2);
            }

        } else if (typ.equalsIgnoreCase(adTypes[2])) {
            if ("".equals(etCourseNum.getText().toString().trim())) {
                ToastUtil.showToast(context, "课程数量不能为空");
            } else {
                publishPicAdv(3);
            }

        }
    }

    /**
     * 获取广告位置
     */
    private void getAdvPosition() {
        // Requests up to 1000 positions for the current user in one page.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "1000");

        OkHttpUtils.post().url("https://www.adhost.example/app_advertisedPlace/doReadAdvertisedPlaceList").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The reply is parsed twice: once as BaseBean to check the head code against
                // respCode, then as AdvPositionBean for the rows. Any other code only shows the
                // server's message.
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    AdvPositionBean advPositionBean = gson.fromJson(response, AdvPositionBean.class);
                    AdvPositionBean.BodyBean body = advPositionBean.getBody();
                    List<AdvPositionBean.BodyBean.RowsBean> rows = body.getRows();
                    advposlist.addAll(rows);
                } else {
                    ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });

    }

    /**
     * 商户申请广告发布
     *
     * @param businessType 广告类型
     */
    private void publishPicAdv(int businessType) {
        // Customer, type, contract number and pay type are always posted. Image ads (1) add
        // position id, dates, image size and jumpLink; message ads (2) add dates, sendType and a
        // region list; training ads (3) add isfree and courseNumber. Dates are posted as shown in
        // the labels: "yyyy-M-d" from a picker or "yyyy-MM-dd" from a position.
        String contractNum = tvContractNum.getText().toString().trim();
        String startTime = tvStart.getText().toString().trim();
        String endTime = tvEnd.getText().toString().trim();
        String picSize = tvPicSize.getText().toString().trim();
        String courseNum = etCourseNum.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("customerId", getUserId_2());
        params.put("businessType", businessType + "");
        params.put("contractNumber", contractNum);//合同编号
        params.put("payType", payType + "");

        if (businessType == 1) {
            params.put("contractPlaceId", advPosId);
        }

        if (businessType == 1 || businessType == 2) {
            params.put("startTimeStr", startTime);
            params.put("endTimeStr", endTime);

        }

        if (businessType == 1) {
            params.put("imgWh", picSize);
        }
        if (businessType == 1) {
            params.put("jumpLink", jumpLink + "");
        }
        if (businessType == 2) {
            params.put("sendType", sendType + "");// 消息广告
        }
        if (businessType == 2) {
            String provinceString = MathUtils.ListToString(choiseprovincelist);
            String cityString = MathUtils.ListToString(choisecitylist);
            // Cities take precedence: once any city is chosen only sendCity is posted, which
            // matches the count that calculatePrice multiplies by.
            if (choisecitylist.size() == 0) {
                params.put("sendProvince", provinceString);
            } else {
                params.put("sendCity", cityString);
            }
        }
        if (businessType == 3) {
            params.put("isfree", isfree + "");
            params.put("courseNumber", courseNum + "");
        }

        OkHttpUtils.post().url("https://www.adhost.example/app_contractInfo/doAddContractInfo").params(params).build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply whose text contains "head" anywhere counts as a failure:
                    // head.respContent is shown and the screen stays open. Otherwise payType
                    // decides: 1 and 3 close the screen, while 2 passes a non-empty payinfo to
                    // MakeWechatPayQrCodeActivity and then closes. A missing payinfo throws
                    // JSONException, which is caught below, and the screen stays open.
                    if (jsonObject.toString().contains("head")) {
                        try {
                            String respContent = jsonObject.getJSONObject("head").getString("respContent");
                            ToastUtil.showToast(context, respContent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        switch (payType) {
                            case 1:
                                finish();
                                break;
                            case 2:
                                String payinfo = jsonObject.getString("payinfo");
                                if (!"".equals(payinfo)) {
                                    Intent intent = new Intent(context, MakeWechatPayQrCodeActivity.class);
                                    intent.putExtra("payinfo", payinfo);
                                    startActivity(intent);
                                    finish();
                                }
                                break;
                            case 3:
                                finish();
                                break;
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    /**
     * 获取省级城市地址
     */
    private void getProvinceAddress() {
        // Requests the area list at level "1", appends the rows to provincelist and passes the new
        // count to provinceAdapter; this is why initProvinceView must already have run.
        final HashMap<String, String> mp = new HashMap<>();
        mp.put("level", "1");
        OkHttpUtils.post().params(mp).url("https://www.adhost.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                if (respCode.equals(provinceBean.getHead().getRespCode())) {
                    List<ProvinceBean.BodyBean> body = provinceBean.getBody();
                    provincelist.addAll(body);
                    provinceAdapter.notifyDataSetChanged(getListSize(provincelist));
                } else {
                    ToastUtil.showToast(context, provinceBean.getHead().getRespContent());
                }
            }

        });

    }

    /**
     * Requests the same area list filtered by parentId and appends the rows. citylist holds only
     * one province's cities because the province listener clears it whenever the checked count is
     * not one.
     */
    private void getCityAddress(String idforProvince) {
        final HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId", idforProvince);
        OkHttpUtils.post().params(mp).url("https://www.adhost.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {

                Gson gson = new Gson();
                CityBean cityBean = gson.fromJson(response, CityBean.class);
                if (respCode.equals(cityBean.getHead().getRespCode())) {
                    List<CityBean.BodyBean> cityBeanBody = cityBean.getBody();
                    citylist.addAll(cityBeanBody);
                    cityAdapter.notifyDataSetChanged(getListSize(citylist));
                } else {
                    ToastUtil.showToast(context, cityBean.getHead().getRespContent());
                }
            }

        });
    }

    /**
     * Posts the groups string; on a matching head code, the numeric body is stored as unitprice
     * and turned into a cost in tvAdCost. Any other code shows the server's message.
     */
    private void calculatePrice(String groups) {
        final HashMap<String, String> mp = new HashMap<>();
        mp.put("groups", groups);
        OkHttpUtils.post().params(mp).url("https://www.adhost.example/advertisedChargeTemplate/doGetByGourps").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    String respCode1 = head.getString("respCode");
                    // The type label and date labels are read when the response is handled, so
                    // they reflect the form at that moment rather than when the request was sent.
                    String trim = tvBusinessType.getText().toString().trim();
                    if (respCode.equals(respCode1)) {
                        unitprice = jsonObject.getDouble("body");
                        String startTime = tvStart.getText().toString().trim();
                        String endTime = tvEnd.getText().toString().trim();
                        double days = 0;
                        //业务类型选中图片或者消息广告
                        if (trim.equals(adTypes[0]) || trim.equals(adTypes[1])) {
                            // Image and message costs need both dates; while either label still
                            // holds its placeholder, the cost shows 0.
                            if ("开始时间".equals(startTime)) {
                                tvAdCost.setText(0 + "");
                                return;
                            }
                            if ("结束时间".equals(endTime)) {
                                tvAdCost.setText(0 + "");
                                return;
                            }
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                            long to = df.parse(endTime).getTime();//将开始和结束时间转换为毫秒数
                            long from = df.parse(startTime).getTime();
                            // Both ends count: the millisecond gap divided by 86,400,000, plus 1.
                            // A start and end on the same day give 1, and dates three days apart
                            // give 4.
                            long day = ((to - from) / (1000 * 60 * 60 * 24)) + 1;

                            days += day;
                        }

                        if (trim.equals(adTypes[0])) {
                            // For example, 4 days at a unitprice of 20.0 show "80.00".
                            double totalPrice = days * unitprice;
                            tvAdCost.setText(String.format("%.2f", totalPrice));
                        } else if (trim.equals(adTypes[1])) {
                            // Message ads also multiply by the chosen city count, or the province
                            // count when no city is chosen: 4 days × 5.0 × 3 regions show "60.00".
                            int size;
                            if (choisecitylist.size() == 0) {
                                size = choiseprovincelist.size();
                            } else {
                                size = choisecitylist.size();
                            }
                            double v = unitprice * days * size;
                            tvAdCost.setText(String.format("%.2f", v));
                        } else if (trim.equals(adTypes[2])) {
                            String courseNum = etCourseNum.getText().toString().trim();
                            if (!"".equals(courseNum)) {
                                // Training ignores days: a unitprice of 30.0 and a course text of
                                // "4" show "120.00". With an empty course text the cost label
                                // keeps its previous value.
                                double v = Double.parseDouble(courseNum);
                                double v1 = unitprice * v;
                                tvAdCost.setText(String.format("%.2f", v1));
                            }
                        }

                    } else {
                        String respContent = head.getString("respContent");
                        ToastUtil.showToast(context, respContent);
                    }
                } catch (Exception e) {
                    // Any failure while parsing the reply or the dates is only printed, and
                    // tvAdCost keeps its previous value.
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Row holder for both popups; it wraps an item_textview row and its tv_txt label, and
     * createView returns that same root view.
     */
    public static class ViewHolder extends BaseViewHolder {
        public View rootView;
        public TextView tv_txt;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_txt = (TextView) rootView.findViewById(R.id.tv_txt);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    /**
     * Holder for a province cell; the tv_tag CheckBox carries the name, and its checked state
     * drives choiseprovincelist.
     */
    public class ViewHolder2 extends BaseViewHolder {
        public View rootView;
        public CheckBox tv_tag;

        public ViewHolder2(View rootView) {
            this.rootView = rootView;
            this.tv_tag = (CheckBox) rootView.findViewById(R.id.tv_tag);
        }

        @Override
        public View createView() {
            return rootView;
        }

    }

    /**
     * Holder for a city cell on the same layout_tag3 layout; its CheckBox state drives
     * choisecitylist.
     */
    public class ViewHolder3 extends BaseViewHolder {
        public View rootView;
        public CheckBox tv_tag;

        public ViewHolder3(View rootView) {
            this.rootView = rootView;
            this.tv_tag = (CheckBox) rootView.findViewById(R.id.tv_tag);
        }

        @Override
        public View createView() {
            return rootView;
        }

    }
}

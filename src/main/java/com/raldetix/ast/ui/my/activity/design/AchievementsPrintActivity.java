/*
 * Lets a user pick where and how a design result is printed, then starts the settlement flow. On
 * creation it binds the views, builds the adapters for the experience-center list, maker-space
 * list and color grid, and requests the order data for the productId and designSectionId from the
 * Intent. That response fills the shared lists, caches the region ids and shows the laboratory,
 * printer, image and colors. Every change of print type or selected organization re-queries the
 * price. The province, city and district popups reload the organization lists for the chosen
 * region, and the pay button validates the selection and may check for a delivery address before
 * posting the settlement.
 */
package com.raldetix.ast.ui.my.activity.design;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.ui.PerfectInfoActivity;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.my.activity.address.AddDeliveryAddressActivity;
import com.raldetix.ast.ui.my.adapter.SelectItemAdapter3;
import com.raldetix.ast.ui.my.adapter.SelectItemAdapter4;
import com.raldetix.ast.ui.my.bean.ColorBean;
import com.raldetix.ast.ui.my.bean.ConfirmPrintOrderBean;
import com.raldetix.ast.ui.my.bean.ExperienceCenterBean;
import com.raldetix.ast.ui.my.bean.PrintOrderBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.raldetix.ast.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all selection state in fields that the click listeners and network callbacks read and
 * write; the print type, tag, selected ids and colorName together decide what isPass checks, what
 * selectPrintCost prices and what confirmPrint submits.
 */
public class AchievementsPrintActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_delivery)
    TextView tvDelivery;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.tv_to_pay)
    TextView tvToPay;
    @BindView(R.id.prl_print)
    MyListView prlPrint;
    @BindView(R.id.mgv_color)
    MyGridView mgvColor;
    @BindView(R.id.rg_select_position)
    RadioGroup rgSelectPosition;
    @BindView(R.id.tv_print_time_hint)
    TextView tvPrintTimeHint;
    @BindView(R.id.iv_tick)
    ImageView ivTick;
    @BindView(R.id.iv_tick2)
    ImageView ivTick2;
    @BindView(R.id.rb_maker)
    RadioButton rbMaker;
    @BindView(R.id.rb_printer)
    RadioButton rbPrinter;
    @BindView(R.id.rb_laboratory)
    RadioButton rbLaboratory;
    @BindView(R.id.tv_laboratory)
    TextView tvLaboratory;
    @BindView(R.id.rb_experience_center)
    RadioButton rbExperienceCenter;
    @BindView(R.id.tv_print)
    TextView tvPrint;
    @BindView(R.id.tv_choice_area_hint)
    TextView tvChoiceAreaHint;
    @BindView(R.id.rl_province)
    RelativeLayout rlProvince;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.iv_province_arrow)
    ImageView ivProvinceArrow;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.iv_city_arrow)
    ImageView ivCityArrow;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.iv_area_arrow)
    ImageView ivAreaArrow;
    @BindView(R.id.tv_unit_price)
    TextView tvUnitPrice;
    @BindView(R.id.ll_rootView)
    LinearLayout llRootView;
    @BindView(R.id.prl_maker)
    MyListView prlMaker;
    @BindView(R.id.ll_print_color)
    LinearLayout llPrintColor;
    @BindView(R.id.ll_laboratory)
    LinearLayout llLaboratory;
    @BindView(R.id.ll_print)
    LinearLayout llPrint;
    @BindView(R.id.iv_achievements)
    ImageView ivAchievements;
    @BindView(R.id.tv_achievements_name)
    TextView tvAchievementsName;
    @BindView(R.id.tv_print_time)
    TextView tvPrintTime;
    @BindView(R.id.tv_print_cost_hint)
    TextView tvPrintCostHint;
    @BindView(R.id.tv_print_cost)
    TextView tvPrintCost;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_logistics_method_hint)
    TextView tvLogisticsMethodHint;
    @BindView(R.id.rl_select_address)
    RelativeLayout rlSelectAddress;
    @BindView(R.id.rl_logistics)
    RelativeLayout rlLogistics;
    /**
     * Adapter for the experience-center list; it wraps the same list object, so code that edits
     * list in place must call notifyDataSetChanged on it.
     */
    private SelectItemAdapter3 selectItemAdapter3;

    /**
     * Experience-center rows shared with selectItemAdapter3; getPrintOrder appends to it,
     * selectExperience clears and rebuilds it, and the item listener toggles each row's checked
     * flag.
     */
    List<PrintOrderBean.BodyBean.OrgInfosBean> list = new ArrayList<>();

    /**
     * Reassigned by each of the three region pickers, so it always refers to the most recently
     * shown popup, which is the one its item listener dismisses.
     */
    private PopupWindow popupWindow;
    /**
     * Province list cached from getProvinceAddress so the popup's item listener can map a clicked
     * position back to an id.
     */
    List<ProvinceBean.BodyBean> body;
    /**
     * City list cached from getCityAddress for the city popup's position-to-id lookup.
     */
    List<CityBean.BodyBean> cityBeanBody;
    /**
     * District list cached from getDistrictAddress for the district popup's position-to-id lookup.
     */
    List<DistrictBean.BodyBean> districtBeanBody;
    private String productId;
    /**
     * Region ids start empty; getPrintOrder overwrites them with the server's defaults, and the
     * popups replace them as the user picks a region.
     */
    private String idforProvince = "";
    private String idforCity = "";
    private String idforDistrict = "";
    /**
     * 1 makes the pay button check for a delivery address before settling; 2 settles directly. It
     * starts at 1 to match the drawables set in onCreate.
     */
    private int freightType = 1;
    private SelectItemAdapter4 selectItemAdapter4;
    private String id2;//实验室id
    private String orgInfoId = "";//指定打印体验中心id
    private String makerId = "";//创客空间id
    private String printerNo;//租赁打印机编号
    /**
     * Maker-space rows shared with selectItemAdapter4, filled by getPrintOrder and rebuilt by
     * selectMakerSpace.
     */
    List<PrintOrderBean.BodyBean.Ckkjs> list2 = new ArrayList<>();
    /**
     * Discount entries appended from each successful settlement response.
     */
    List<ConfirmPrintOrderBean.BodyBean.MyDiscountsListBean> myDiscountsLists = new ArrayList<>();
    /**
     * Set from the settlement response; "1" sends the user to the info-completion screen instead
     * of the order confirmation.
     */
    private String mobileVerify;
    /**
     * Intent flag; "1" adds isNewUser to the first request and runs the guide once the data has
     * loaded. It is also forwarded to the confirmation screen.
     */
    private String isShow;
    /**
     * Starts at 1 so the first price query and the organization lists match the experience-center
     * option.
     */
    private int printType = 1;//打印类型0--实验室打印 1--体验中心打印 2--租赁打印机打印 3--创客空间
    List<ColorBean> colorBeanList = new ArrayList<>();
    private MySelectColorAdapter mySelectColorAdapter;
    private String colorName = "";
    private int tag = 1;//1--体验中心/创客空间 2--实验室/租赁打印机
    private String designSectionId;
    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * Order matters here: views must be bound before anything touches them, and the list adapters
     * must exist before getIntentData fires the request whose callback notifies them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements_print);
        ButterKnife.bind(this);
        tvTitle.setText("成果打印");
        //默认选择的状态
        tvDelivery.setCompoundDrawables(drawableSelected, null, null, null);
        tvInvite.setCompoundDrawables(drawableNormal, null, null, null);

        initAnimation();

        initListView();
        // Only enqueues the request; its callback later fills list, list2 and colorBeanList and
        // calls notifyDataSetChanged on all three adapters.
        getIntentData();
        initView();

       // Creates mySelectColorAdapter after the request has been enqueued; the response callback
       // notifies this adapter, so the response has to arrive after this call.
       setAdapter();
    }

    /**
     * Wires the color grid as a single-choice toggle over colorBeanList and keeps colorName in
     * step with it. currentNum lives inside the listener and remembers the last selected position,
     * -1 for none. For example, tapping 2 checks it and sets colorName; tapping 2 again unchecks
     * every color and clears colorName; tapping 0 next unchecks all and checks only 0.
     */
    private void setAdapter() {
        mySelectColorAdapter = new MySelectColorAdapter(this, colorBeanList);
        mgvColor.setAdapter(mySelectColorAdapter);
        mgvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // -1 means no color is selected; any other value is the grid position currently
            // checked.
            int currentNum = -1;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //  position就是被点击的item 的选项
                if (currentNum == -1) {
                    colorBeanList.get(position).setCheck(true);
                    currentNum = position;
                    colorName = colorBeanList.get(position).getColorName();
                } else if (currentNum == position) {
                    for (ColorBean colorBean : colorBeanList) {
                        colorBean.setCheck(false);
                    }

                    colorName = "";
                    currentNum = -1;
                } else {
                    for (ColorBean colorBean : colorBeanList) {
                        colorBean.setCheck(false);
                    }

                    colorBeanList.get(position).setCheck(true);
                    currentNum = position;
                    colorName = colorBeanList.get(position).getColorName();
                }

                // Redraws the grid so each CheckBox picks up its bean's new check flag.
                mySelectColorAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Maps each print-location radio button to a print type and panel layout. Experience center:
     * tag 1, type 1, center list and logistics shown. Laboratory: tag 2, type 0, laboratory panel
     * only. Rented printer: tag 2, type 2, printer panel only. Maker space: tag 1, type 3, maker
     * list and logistics shown. Each case highlights the chosen label in white, turns the rest
     * black, and re-prices.
     */
    private void initView() {

        rgSelectPosition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Reads the group's current checked id, which is the same value as checkedId.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_experience_center://体验店打印
                        tag = 1;
                        rbExperienceCenter.setTextColor(getResources().getColor(R.color.white));
                        rbLaboratory.setTextColor(getResources().getColor(R.color.black));
                        rbPrinter.setTextColor(getResources().getColor(R.color.black));
                        rbMaker.setTextColor(getResources().getColor(R.color.black));
                        prlPrint.setVisibility(View.VISIBLE);
                        prlMaker.setVisibility(View.GONE);
                        llLaboratory.setVisibility(View.GONE);
                        llPrint.setVisibility(View.GONE);
                        // Only tag 1 types show the logistics row, because only those send the
                        // user's freightType to the server.
                        rlLogistics.setVisibility(View.VISIBLE);
                        printType = 1;
                        selectPrintCost();
                        break;
                    case R.id.rb_laboratory:
                        tag = 2;
                        rbExperienceCenter.setTextColor(getResources().getColor(R.color.black));
                        rbLaboratory.setTextColor(getResources().getColor(R.color.white));
                        rbPrinter.setTextColor(getResources().getColor(R.color.black));
                        rbMaker.setTextColor(getResources().getColor(R.color.black));
                        prlPrint.setVisibility(View.GONE);
                        prlMaker.setVisibility(View.GONE);
                        llLaboratory.setVisibility(View.VISIBLE);
                        llPrint.setVisibility(View.GONE);
                        // Tag 2 types hide logistics; confirmPrint always sends freightType 2 for
                        // them.
                        rlLogistics.setVisibility(View.GONE);
                        printType = 0;
                        selectPrintCost();
                        break;
                    case R.id.rb_printer:
                        tag = 2;
                        rbExperienceCenter.setTextColor(getResources().getColor(R.color.black));
                        rbLaboratory.setTextColor(getResources().getColor(R.color.black));
                        rbMaker.setTextColor(getResources().getColor(R.color.black));
                        rbPrinter.setTextColor(getResources().getColor(R.color.white));
                        prlPrint.setVisibility(View.GONE);
                        prlMaker.setVisibility(View.GONE);
                        llLaboratory.setVisibility(View.GONE);
                        llPrint.setVisibility(View.VISIBLE);
                        rlLogistics.setVisibility(View.GONE);
                        printType = 2;
                        selectPrintCost();
                        break;
                    case R.id.rb_maker://创客空间打印
                        tag = 1;
                        printType = 3;
                        rbExperienceCenter.setTextColor(getResources().getColor(R.color.black));
                        rbLaboratory.setTextColor(getResources().getColor(R.color.black));
                        rbPrinter.setTextColor(getResources().getColor(R.color.black));
                        rbMaker.setTextColor(getResources().getColor(R.color.white));
                        prlMaker.setVisibility(View.VISIBLE);
                        prlPrint.setVisibility(View.GONE);
                        llLaboratory.setVisibility(View.GONE);
                        llPrint.setVisibility(View.GONE);
                        rlLogistics.setVisibility(View.VISIBLE);

                        // Re-prices with printType already updated, so the query carries the
                        // maker-space id (empty until one is picked).
                        selectPrintCost();
                        break;
                }
            }
        });


    }

    /**
     * Reads the product, guide flag and section id, then loads the order data. Only an isShow of
     * exactly "1" asks for guide mode; null or any other value sends a plain request. With no
     * Intent nothing is loaded.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            productId = getIntent().getStringExtra("productId");
            isShow = getIntent().getStringExtra("isShow");
            designSectionId = getIntent().getStringExtra("designSectionId");
            if (isShow != null) {
                if ("1".equals(isShow)) {
                    getPrintOrder(true);
                } else {
                    getPrintOrder(false);
                }
            } else {
                getPrintOrder(false);
            }
        }
    }

    /**
     * Central click handler for back, the two logistics options, the three region pickers and the
     * pay button.
     */
    @OnClick({R.id.ll_back, R.id.tv_delivery, R.id.tv_invite, R.id.rl_province, R.id.rl_city, R.id.rl_area, R.id.tv_to_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_delivery:
                // Self-explanatory toggle, but note that freightType is only honored when tag is
                // 1.
                freightType = 1;
                tvDelivery.setCompoundDrawables(drawableSelected, null, null, null);
                tvInvite.setCompoundDrawables(drawableNormal, null, null, null);
                break;
            case R.id.tv_invite:
                freightType = 2;
                tvDelivery.setCompoundDrawables(drawableNormal, null, null, null);
                tvInvite.setCompoundDrawables(drawableSelected, null, null, null);
                break;
            // Choosing a new province invalidates the city, district and any selected center or
            // maker space, so those ids are cleared before the lookup; the province id stays until
            // a new one is picked.
            case R.id.rl_province://省
                idforCity = "";
                idforDistrict = "";
                orgInfoId = "";
                makerId = "";
                getProvinceAddress();
                break;
            case R.id.rl_city://市
                idforDistrict = "";
                orgInfoId = "";
                makerId = "";
                // The city lookup is keyed by the province id, so it is refused while that id is
                // null or empty.
                if (idforProvince == null || "".equals(idforProvince)) {
                    ToastUtil.showToast(context, "请先选择省份");
                } else {
                    getCityAddress();
                }
                break;
            case R.id.rl_area://区
                // A district change invalidates only the selected organization, not the cached
                // city.
                orgInfoId = "";
                makerId = "";
                // The district lookup is keyed by the city id and is refused while that id is null
                // or empty.
                if (idforCity == null || "".equals(idforCity)) {
                    ToastUtil.showToast(context, "请先选择市");
                } else {
                    getDistrictAddress();
                }
                break;
            case R.id.tv_to_pay:
                // Tag 1 with delivery (freightType 1) must first confirm a saved delivery address;
                // tag 1 with self-pickup and all tag 2 types settle at once.
                if (isPass()) {
                    if (tag == 1) {
                        if (freightType == 2) {//上门自提
                            confirmPrint();
                        } else {
                            hasDeliveryAddress();
                        }
                    } else {
                        confirmPrint();
                    }
                }
                break;
        }
    }

    /**
     * Validates the selection before paying: first the organization id that belongs to the current
     * printType, then the color. It shows a toast and returns false at the first empty value. For
     * example, printType 3 with makerId "" fails on the organization; makerId set but colorName ""
     * fails on the color; both set returns true.
     */
    private boolean isPass() {
        boolean b = false;

        switch (printType) {
            case 0://0--实验室打印
                if ("".equals(id2)) {
                    ToastUtil.showToast(context, "请选择打印机构");
                    return b;
                }
                break;
            case 1://1--体验中心打印
                if ("".equals(orgInfoId)) {
                    ToastUtil.showToast(context, "请选择打印机构");
                    return b;
                }
                break;
            case 2://2--租赁打印
                if ("".equals(printerNo)) {
                    ToastUtil.showToast(context, "请选择打印机构");
                    return b;
                }
                break;
            case 3://3--创客空间
                if ("".equals(makerId)) {
                    ToastUtil.showToast(context, "请选择打印机构");
                    return b;
                }
                break;
        }
        // Reached only when the organization check passed; colorName is empty whenever no color is
        // selected in the grid and the guide has not set one.
        if ("".equals(colorName)) {
            ToastUtil.showToast(context, "请选择颜色");
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Sets up the experience-center and maker-space lists as single-choice toggles in the same way
     * as the color grid, but each change stores the chosen id in orgInfoId or makerId and
     * re-prices right away. Each listener keeps its own currentNum, with -1 meaning none selected.
     */
    private void initListView() {
        selectItemAdapter3 = new SelectItemAdapter3(context, list);
        prlPrint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            int currentNum = -1;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every click starts by unchecking all rows, so at most one row can be checked
                // after any branch.
                for (PrintOrderBean.BodyBean.OrgInfosBean orgInfosBean : list) {
                    orgInfosBean.setChecked(false);
                }
                if (currentNum == -1) {
                    list.get(position).setChecked(true);
                    currentNum = position;
                    orgInfoId = list.get(position).getId();
                } else if (currentNum == position) {
                    for (PrintOrderBean.BodyBean.OrgInfosBean orgInfosBean : list) {
                        orgInfosBean.setChecked(false);
                    }
                    currentNum = -1;
                    orgInfoId = "";
                } else {
                    for (PrintOrderBean.BodyBean.OrgInfosBean orgInfosBean : list) {
                        orgInfosBean.setChecked(false);
                    }
                    list.get(position).setChecked(true);
                    currentNum = position;
                    orgInfoId = list.get(position).getId();
                }
                // Re-prices after every toggle so the cost matches the newly chosen or cleared
                // center.
                selectPrintCost();
                selectItemAdapter3.notifyDataSetChanged();
            }
        });
        prlPrint.setAdapter(selectItemAdapter3);
        selectItemAdapter4 = new SelectItemAdapter4(context, list2);
        prlMaker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            int currentNum = -1;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same unchecking step for maker spaces, so only one maker-space row can stay
                // checked.
                for (PrintOrderBean.BodyBean.Ckkjs ckkjs : list2) {
                    ckkjs.setChecked(false);
                }
                if (currentNum == -1) {
                    list2.get(position).setChecked(true);
                    currentNum = position;
                    makerId = list2.get(position).getId();
                } else if (currentNum == position) {
                    for (PrintOrderBean.BodyBean.Ckkjs ckkjs : list2) {
                        ckkjs.setChecked(false);
                    }
                    currentNum = -1;
                    makerId = "";
                } else {
                    for (PrintOrderBean.BodyBean.Ckkjs ckkjs : list2) {
                        ckkjs.setChecked(false);
                    }
                    list2.get(position).setChecked(true);
                    currentNum = position;
                    makerId = list2.get(position).getId();
                }

                // Re-prices so the cost reflects the current maker-space choice.
                selectPrintCost();
                selectItemAdapter4.notifyDataSetChanged();
            }
        });
        prlMaker.setAdapter(selectItemAdapter4);
    }

    /**
     * 成果打印
     */
    private void getPrintOrder(boolean isGuide) {

        // Loads the print-order data. Guide mode adds isNewUser=1. On success it caches the region
        // ids, appends the centers and maker spaces, sets up the laboratory and printer panels,
        // shows the design image, name and hours, prices the default selection, builds the
        // unchecked colors and, in guide mode, starts the guide.
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", getUserId_2());
        params.put("designResultId", productId);
        params.put("designSectionId", designSectionId);
        if (isGuide) {
            params.put("isNewUser", "1");
        }
        OkHttpUtils.post().url("http://www.print-service.example/app_designResult/doDesignResultPrint").params(params).build().execute(new BaseCallback(context) {

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // Parses only the shared head through BaseBean first, and maps to the full
                // PrintOrderBean only once the code matches respCode; on mismatch the server's
                // respContent is toasted.
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    PrintOrderBean printOrderBean = gson.fromJson(response, PrintOrderBean.class);
                    PrintOrderBean.BodyBean body = printOrderBean.getBody();
                    // These cached ids let the region popups and the city and district guards work
                    // before the user picks anything.
                    idforProvince = body.getProvinceId();//缓存省份id
                    idforCity = body.getCityId();//缓存市id
                    idforDistrict = body.getAreaId();//缓存区id
                    List<PrintOrderBean.BodyBean.OrgInfosBean> orgInfos = body.getOrgInfos();//体验中心
                    // addAll appends instead of replacing; selectExperience is the path that
                    // clears and rebuilds this list.
                    list.addAll(orgInfos);
                    selectItemAdapter3.notifyDataSetChanged();

                    List<PrintOrderBean.BodyBean.Ckkjs> ckkjs = body.getCkkjs();//创客空间
                    list2.addAll(ckkjs);
                    selectItemAdapter4.notifyDataSetChanged();
                    PrintOrderBean.BodyBean.SchoolBean school = body.getSchool();

                    id2 = school.getId();//实验室id
                    String name = school.getName();//实验室打印
                    // A null laboratory id hides the laboratory radio button entirely, an empty id
                    // hides only the laboratory panel, and any other id shows the laboratory name.
                    if (id2 == null) {//不显示实验室
                        rbLaboratory.setVisibility(View.GONE);
                    } else {
                        if (!"".equals(id2)) {//有实验室
                            tvLaboratory.setText(name);
                        } else {//无实验室
                            llLaboratory.setVisibility(View.GONE);
                        }
                    }

                    printerNo = body.getPrinterNo();//租赁打印机编号
                    // An empty printer number shows a placeholder text and hides the printer tick.
                    if (!"".equals(printerNo)) {
                        tvPrint.setText(printerNo);
                    } else {
                        tvPrint.setText("您还未租赁打印机");
                        ivTick2.setVisibility(View.GONE);
                    }

                    PrintOrderBean.BodyBean.DesignResultBean designResult = body.getDesignResult();
                    String id1 = designResult.getId();
                    String mainImage = designResult.getMainImage();
                    String name1 = designResult.getName();
                    String printHour = designResult.getPrintHour();

                    String provinceName = body.getProvinceName();//省份名字
                    String cityName = body.getCityName();//市名字
                    String areaName = body.getAreaName();//区名字

                    // The image is loaded only when a non-empty URL is present, otherwise the view
                    // keeps its layout default.
                    if (mainImage != null && !"".equals(mainImage)) {
                        Picasso.with(context).load(mainImage).into(ivAchievements);
                    }
                    tvAchievementsName.setText(name1);//成果设计名字
                    tvPrintTime.setText(printHour + "h");//打印时长

                    tvProvince.setText(provinceName);
                    tvCity.setText(cityName);
                    tvArea.setText(areaName);

                    // Prices the default experience-center selection so a cost appears before the
                    // user chooses anything.
                    selectPrintCost();

                    List<String> colors = body.getColors();
                    // Each color name becomes an unchecked ColorBean appended to the list the grid
                    // adapter wraps.
                    for (int i = 0; i < colors.size(); i++) {
                        String s5 = colors.get(i);
                        ColorBean colorBean = new ColorBean();
                        colorBean.setCheck(false);
                        colorBean.setColorName(s5);
                        colorBeanList.add(colorBean);
                    }
                    mySelectColorAdapter.notifyDataSetChanged();

                    // Runs after the colors are filled, because guide reads the first color.
                    if (isShow != null) {
                        if ("1".equals(isShow)) {
                            guide();
                        }
                    }

                } else {
                    String respContent = baseBean.getHead().getRespContent();
                    ToastUtil.showToast(context, respContent);
                }
            }

        });
    }

    /**
     * 查询打印费用
     */
    private void selectPrintCost() {
        // Asks the server for the price of the current print type and its selected organization,
        // and shows the total and the hourly price. The organization id always goes under the
        // orgInfoId key: the laboratory id for 0, the center id for 1, the printer number for 2,
        // the maker-space id for 3.
        HashMap<String, String> mp = new HashMap<>(3);
        mp.put("userId", getUserId_2());
        mp.put("printType", printType + "");
        mp.put("designResultId", productId);
        mp.put("designSectionId", designSectionId);
        switch (printType) {
            case 0://0--实验室打印
                mp.put("orgInfoId", id2);
                break;
            case 1://1--体验中心打印
                mp.put("orgInfoId", orgInfoId);
                break;
            case 2://2--租赁打印
                mp.put("orgInfoId", printerNo);
                break;
            case 3://3--创客空间
                mp.put("orgInfoId", makerId);
                break;
        }

        // The request is sent on every selection change; the labels show whatever response is
        // handled last.
        OkHttpUtils.post().params(mp).url("http://www.print-service.example/app_printShare/doGetPriceByPrintTypeAndUserRole2").build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed by hand, and success is recognized only by this
                        // exact respCode literal.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            if ("0000000".equals(head.getString("respCode"))) {
                                JSONObject body = jsonObject.getJSONObject("body");
                                String price = body.getString("price");
                                String totalMoney = body.getString("totalMoney");
                                // For example, totalMoney "12.5" and price "2.5" show as "12.5元"
                                // and "2.5元/h".
                                tvPrintCost.setText(totalMoney + "元");
                                tvUnitPrice.setText(price + "元/h");
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 查询体验中心
     */
    private void selectExperience() {
        // Loads the experience centers for the cached province, city and district ids; ids not yet
        // chosen are sent as they are. On success it replaces the contents of list with unchecked
        // rows built from each center's id, name and wait time.
        HashMap<String, String> mp = new HashMap<>(3);
        mp.put("provinceId", idforProvince);
        mp.put("cityId", idforCity);
        mp.put("areaId", idforDistrict);

        OkHttpUtils.post().params(mp).url("http://www.print-service.example/app_orgInfo/doGetExperienceCenterListByQuery").build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Only the shared head of ProvinceBean is used here; the body is mapped
                        // through ExperienceCenterBean.
                        ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                        if (respCode.equals(provinceBean.getHead().getRespCode())) {
                            ExperienceCenterBean experienceCenterBean = gson.fromJson(response, ExperienceCenterBean.class);
                            List<ExperienceCenterBean.BodyBean> body = experienceCenterBean.getBody();
                            // Clears in place rather than replacing the object, because
                            // selectItemAdapter3 holds this same list.
                            if (list != null) {
                                list.clear();
                            }
                            for (int i = 0; i < body.size(); i++) {
                                String id1 = body.get(i).getId();
                                String orgName = body.get(i).getOrgName();
                                String printWaitTime = body.get(i).getPrintWaitTime();
                                PrintOrderBean.BodyBean.OrgInfosBean bean = new PrintOrderBean.BodyBean.OrgInfosBean();
                                bean.setChecked(false);
                                bean.setId(id1);
                                bean.setOrgName(orgName);
                                bean.setPrintWaitTime(printWaitTime);
                                list.add(bean);
                            }
                            selectItemAdapter3.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(context, provinceBean.getHead().getRespContent());
                        }
                    }

                });
    }

    /**
     * 查询创客空间
     */
    private void selectMakerSpace() {
        // Loads maker spaces for the cached region ids and rebuilds list2 in place with unchecked
        // rows.
        HashMap<String, String> mp = new HashMap<>(3);
        mp.put("provinceId", idforProvince);
        mp.put("cityId", idforCity);
        mp.put("areaId", idforDistrict);

        OkHttpUtils.post().params(mp).url("http://www.print-service.example/app_orgInfo/doGetCKKJListByQuery").build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                        if (respCode.equals(provinceBean.getHead().getRespCode())) {
                            // Maker spaces come in the same shape as experience centers, so
                            // ExperienceCenterBean is reused and each row is copied into a Ckkjs
                            // bean.
                            ExperienceCenterBean experienceCenterBean = gson.fromJson(response, ExperienceCenterBean.class);
                            List<ExperienceCenterBean.BodyBean> body = experienceCenterBean.getBody();
                            // In-place clear keeps selectItemAdapter4 bound to the same list
                            // object.
                            if (list2 != null) {
                                list2.clear();
                            }
                            for (int i = 0; i < body.size(); i++) {
                                String id1 = body.get(i).getId();
                                String orgName = body.get(i).getOrgName();
                                String printWaitTime = body.get(i).getPrintWaitTime();
                                PrintOrderBean.BodyBean.Ckkjs bean = new PrintOrderBean.BodyBean.Ckkjs();
                                bean.setChecked(false);
                                bean.setId(id1);
                                bean.setOrgName(orgName);
                                bean.setPrintWaitTime(printWaitTime);
                                list2.add(bean);
                            }



                            selectItemAdapter4.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(context, provinceBean.getHead().getRespContent());
                        }
                    }

                });
    }

    /**
     * 查省份
     */
    private void getProvinceAddress() {
        // Requests the top-level area list with level 1. On success it caches the provinces,
        // resets the city and area labels to their prompts, and opens the province popup.
        HashMap<String, String> mp = new HashMap<>(1);
        mp.put("level", "1");
        OkHttpUtils.post().params(mp).url("http://www.print-service.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                if (respCode.equals(provinceBean.getHead().getRespCode())) {
                    body = provinceBean.getBody();//缓存省份列表
                    tvCity.setText("请选择市");
                    tvArea.setText("请选择区");
                    // Opens only after body is cached, because the popup adapter and its click
                    // listener both read that field.
                    showPopuWindow();
                } else {
                    ToastUtil.showToast(context, provinceBean.getHead().getRespContent());
                }
            }

        });
    }

    /**
     * Shows the province list in a centered, focusable popup over a dimmed window. Picking a row
     * stores idforProvince, reloads maker spaces when printType is 3 and experience centers for
     * every other type, sets the province label and dismisses. The dim is undone in the dismiss
     * listener.
     */
    private void showPopuWindow() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        // Binds each province's area name into the shared item layout; body must already hold the
        // list.
        CommonAdapter cityAdapter = new CommonAdapter<ProvinceBean.BodyBean>(this, body, R.layout.item_address) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, ProvinceBean.BodyBean bodyBean) {
                TextView textView = (TextView) holder.getView(R.id.tv_item);
                textView.setText(bodyBean.getAreaName());
            }
        };
        listview.setAdapter(cityAdapter);
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes body directly, because the adapter was built over that
                // list.
                ProvinceBean.BodyBean bodyBean = body.get(position);
                String areaName = bodyBean.getAreaName();
                idforProvince = bodyBean.getId();
                // Laboratory and rented-printer types fall into default and also reload experience
                // centers.
                switch (printType) {
                    case 1:
                        selectExperience();
                        break;
                    case 3:
                        selectMakerSpace();
                        break;
                    default:
                        selectExperience();
                        break;
                }

                tvProvince.setText(areaName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        // A transparent background drawable lets the window be dismissed by back and outside
        // touches, with the dimming left to backgroundAlpha.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // Dims the activity to half opacity while the popup is open.
        backgroundAlpha(this, 0.5f);
        // The anchor only provides the window token; the popup is centered on screen.
        popupWindow.showAtLocation(tvProvince, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup is closed.
                backgroundAlpha(AchievementsPrintActivity.this, 1f);
            }
        });
    }

    /**
     * 查询市
     */
    private void getCityAddress() {
        // Loads the cities under the current province through the same area-list endpoint, keyed
        // by parentId, then opens the city popup.
        HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId", idforProvince);
        OkHttpUtils.post().params(mp).url("http://www.print-service.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                CityBean cityBean = gson.fromJson(response, CityBean.class);
                if (respCode.equals(cityBean.getHead().getRespCode())) {
                    cityBeanBody = cityBean.getBody();//缓存城市列表
                    showPopupWindowforCity();
                } else {
                    ToastUtil.showToast(context, cityBean.getHead().getRespContent());
                }
            }

        });
    }

    /**
     * Same popup pattern as for provinces, over cityBeanBody. Picking a city stores idforCity,
     * reloads the organization list for the print type, shows the city name and resets the area
     * label to its prompt, since idforDistrict was already cleared in onViewClicked.
     */
    private void showPopupWindowforCity() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        CommonAdapter cityAdapter = new CommonAdapter<CityBean.BodyBean>(this, cityBeanBody, R.layout.item_address) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, CityBean.BodyBean bodyBean) {
                TextView textView = (TextView) holder.getView(R.id.tv_item);
                textView.setText(bodyBean.getAreaName());
            }
        };
        listview.setAdapter(cityAdapter);
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes cityBeanBody, the same list the adapter was built over.
                CityBean.BodyBean bodyBean = cityBeanBody.get(position);
                String areaName = bodyBean.getAreaName();
                idforCity = bodyBean.getId();

                switch (printType) {
                    case 1:
                        selectExperience();
                        break;
                    case 3:
                        selectMakerSpace();
                        break;
                    default:
                        selectExperience();
                        break;
                }

                tvCity.setText(areaName);
                // The district prompt is restored because a new city makes any earlier district
                // meaningless.
                tvArea.setText("请选择区");
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);
        // Anchored to the city label only for the window token; it is shown centered.
        popupWindow.showAtLocation(tvCity, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(AchievementsPrintActivity.this, 1f);
            }
        });
    }

    /**
     * 查区
     */
    private void getDistrictAddress() {
        // Loads the districts under the current city with parentId, then opens the district popup.
        HashMap<String, String> mp = new HashMap<>(1);
        mp.put("parentId", idforCity);
        OkHttpUtils.post().params(mp).url("http://www.print-service.example/app_codeAreas/doReadAreasList").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                DistrictBean districtBean = gson.fromJson(response, DistrictBean.class);
                if (respCode.equals(districtBean.getHead().getRespCode())) {
                    districtBeanBody = districtBean.getBody();//缓存区列表
                    showPopupWindowforDistrict();
                } else {
                    ToastUtil.showToast(context, districtBean.getHead().getRespContent());
                }
            }

        });
    }

    /**
     * Same popup pattern over districtBeanBody. Picking a district stores idforDistrict, shows its
     * name and reloads maker spaces for print type 3 or experience centers otherwise.
     */
    private void showPopupWindowforDistrict() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        CommonAdapter areaAdapter = new CommonAdapter<DistrictBean.BodyBean>(this, districtBeanBody, R.layout.item_address) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, DistrictBean.BodyBean bodyBean) {
                TextView textView = (TextView) holder.getView(R.id.tv_item);
                textView.setText(bodyBean.getAreaName());
            }
        };
        listview.setAdapter(areaAdapter);
        popupWindow.setFocusable(true);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes districtBeanBody, the same list the adapter was built over.
                DistrictBean.BodyBean bodyBean = districtBeanBody.get(position);
                String areaName = bodyBean.getAreaName();
                idforDistrict = bodyBean.getId();

                tvArea.setText(areaName);

                // The reload runs after idforDistrict is set, so the query narrows to the chosen
                // district.
                switch (printType) {
                    case 1:
                        selectExperience();
                        break;
                    case 3:
                        selectMakerSpace();
                        break;
                    default:
                        selectExperience();
                        break;
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(this, 0.5f);
        // Anchored to the area label only for the window token; it is shown centered.
        popupWindow.showAtLocation(tvArea, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(AchievementsPrintActivity.this, 1f);
            }
        });
    }

    /**
     * Sets the alpha of the given activity's window and writes the attributes back, since changes
     * to the LayoutParams copy take effect only through setAttributes. FLAG_DIM_BEHIND is added on
     * every call. 0.5f dims while a popup is open and 1f restores.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 确认打印 请求
     */
    private void confirmPrint() {
        // Posts the settlement as a GET. The orgId follows printType, as in selectPrintCost.
        // freightType is the user's choice for tag 1 and always "2" for tag 2. The color and
        // designSectionId are sent, and isHaveDiscounts is always "1".
        HashMap<String, String> mp = new HashMap<>(5);
        mp.put("userId", getUserId_2());
        mp.put("designResultId", productId);
        switch (printType) {
            case 0://0--实验室打印
                mp.put("orgId", id2);
                break;
            case 1://1--体验中心打印
                mp.put("orgId", orgInfoId);
                break;
            case 2://2--租赁打印
                mp.put("orgId", printerNo);
                break;
            case 3://3--创客空间
                mp.put("orgId", makerId);
                break;
        }
        mp.put("printType", printType + "");
        // For example, an experience-center order with self-pickup sends freightType "2", while a
        // laboratory order sends "2" regardless of what freightType holds.
        if (tag == 1) {
            mp.put("freightType", freightType + "");
        } else {
            mp.put("freightType", "2");
        }
        mp.put("color", colorName);
        mp.put("isHaveDiscounts", "1");
        mp.put("designSectionId", designSectionId);
        OkHttpUtils.get().params(mp).url("http://www.print-service.example/app_designResult/doDesignResultPrintSettlement2").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(response, BaseBean.class);
                // The head is checked through BaseBean before the full ConfirmPrintOrderBean is
                // mapped.
                if (respCode.equals(bean.getHead().getRespCode())) {
                    ConfirmPrintOrderBean confirmPrintOrderBean = gson.fromJson(response, ConfirmPrintOrderBean.class);
                    ConfirmPrintOrderBean.BodyBean body = confirmPrintOrderBean.getBody();
                    mobileVerify = body.getMobileVerify();
                    List<ConfirmPrintOrderBean.BodyBean.MyDiscountsListBean> lists = body.getMyDiscountsList();
                    // Appends the returned discounts to myDiscountsLists; the list is not cleared
                    // between calls.
                    myDiscountsLists.addAll(lists);

                    // A mobileVerify of "1" opens the info-completion screen with the stored user
                    // name, empty real name and mobile, and activityType "3"; this screen stays
                    // open so the user can come back and pay again.
                    if ("1".equals(mobileVerify)) {//跳转到完善信息页
                        Intent intent = new Intent(context, PerfectInfoActivity.class);
                        intent.putExtra("username", getValueByKey("userName"));
                        intent.putExtra("realname", "");
                        intent.putExtra("mobile", "");
                        intent.putExtra("activityType", "3");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ConfirmPrintOrderActivity.class);
                        // Passing body as an extra requires ConfirmPrintOrderBean.BodyBean to be
                        // Serializable or Parcelable.
                        intent.putExtra("body", body);
                        intent.putExtra("color", colorName);
                        intent.putExtra("isShow", isShow);
                        intent.putExtra("designSectionId", designSectionId);
                        startActivity(intent);
                        // This activity finishes only on the path to the confirmation screen.
                        finish();
                    }
                } else {
                    ToastUtil.showToast(context, bean.getHead().getRespContent());
                }
            }

        });

    }

    /**
     * 判断是否有添加收货人的地址
     */
    private void hasDeliveryAddress() {
        // Checks whether the user has a saved delivery address before a delivered tag 1 order. A
        // body of "0" toasts and opens the add-address screen without settling; "1" settles
        // through confirmPrint; any other value does nothing.
        HashMap<String, String> mp = new HashMap<>();
        mp.put("userId", getUserId_2());
        OkHttpUtils.get().params(mp).url("http://www.print-service.example/app_shoppingaddress/isHaveShoopingaddress").build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            // The code is compared against respCode here, while selectPrintCost
                            // compares against a literal.
                            if (head.getString("respCode").equals(respCode)) {
                                String body = jsonObject.getString("body");
                                if ("0".equals(body)) {//还没填写收货地址
                                    ToastUtil.showToast(context, "还没添加收货地址，请先添加收货地址");
                                    Intent intent = new Intent(context, AddDeliveryAddressActivity.class);
                                    // After the address is added, the user has to tap pay again;
                                    // nothing here resumes the settlement.
                                    startActivity(intent);
                                } else if ("1".equals(body)) {//已添加
                                    confirmPrint();
                                }
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }


    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Builds the 600 ms fade-in and fade-out shared by all guide pages; fillAfter keeps the
        // final alpha once each animation ends.
        enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);
        exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);
    }

    /**
     * Runs the three-page newbie guide, which highlights the logistics row, then the address row,
     * then the pay button, each with its own guide layout and the shared fade animations.
     * alwaysShow(true) shows it on every guided visit instead of only once for the label. The
     * change listeners are left empty.
     */
    private void guide() {
        // Sets colorName to the first color so isPass accepts the order during the guide, though
        // no cell in the grid is marked as checked. This needs colorBeanList to be non-empty.
        colorName=colorBeanList.get(0).getColorName();
        NewbieGuide.with(this).setLabel("page")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {

                    }
                })
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rlLogistics, HighLight.Shape.RECTANGLE, 20)
                        .setLayoutRes(R.layout.view_guide3)
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rlSelectAddress, HighLight.Shape.RECTANGLE, 20)
                        .setLayoutRes(R.layout.view_guide4)
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(tvToPay, HighLight.Shape.RECTANGLE, 20)
                        .setLayoutRes(R.layout.view_guide5)
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                )
                .show();


    }


    // 适配器
    private class MySelectColorAdapter extends BaseAdapter {
        /**
         * The grid adapter, which keeps a reference to colorBeanList rather than a copy, so
         * changes made by the click listener appear after notifyDataSetChanged.
         */
        private LayoutInflater layoutInflater;
        private List<ColorBean> list;

        public MySelectColorAdapter(Context context, List<ColorBean> list) {
            layoutInflater = LayoutInflater.from(context);
            // Stores the caller's list itself, which is how notifyDataSetChanged sees the
            // listener's edits.
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, and the grid click listener works with
            // positions only.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled cells through the ViewHolder tag and inflates only when no view is
            // supplied.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.layout_tag4, null);
                holder = new ViewHolder();
                holder.tv_tag = (CheckBox) convertView.findViewById(R.id.tv_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置选中效果
            if (list.get(position).isCheck()) {
                // The CheckBox state is set from the bean on every bind, so a recycled cell never
                // keeps the check from its previous color.
                holder.tv_tag.setChecked(true);
            } else {
                holder.tv_tag.setChecked(false);
            }
            holder.tv_tag.setText(list.get(position).getColorName());
            return convertView;
        }

        /**
         * Caches the CheckBox lookup so a recycled cell skips findViewById.
         */
        private class ViewHolder {
            CheckBox tv_tag;
        }
    }
}

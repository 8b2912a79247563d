/*
 * Shows one tutor's reservation detail page. It loads the detail from the server, then fills a
 * header, an image banner, a description, a weekly availability table and two selection grids, and
 * lets the user like, collect, share, read reviews or book a slot. getData is the hub: onCreate
 * calls it once, and the like and collect callbacks call it again so icons and counts follow the
 * server after each change. Booking is a two-step pick: a day in gvWeek, then a time slot in
 * gvDay, which sets teacherArrangeId, date, week, time and timeDetail for makeappoint. Like,
 * collect and booking all need a user id from getUserId_2 and otherwise offer a login dialog.
 */
package com.raldetix.ast.ui.study.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback2;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.shop.activity.ShopEvaluateActivity;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.adapter.MyDayAdapter;
import com.raldetix.ast.ui.study.adapter.MyWeekAdapter;
import com.raldetix.ast.ui.study.bean.AppointmentBean;
import com.raldetix.ast.ui.study.bean.TrainBean;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.tableLayout.TableAdapter;
import com.raldetix.ast.utils.tableLayout.TableLayout;
import com.raldetix.ast.view.MyGridView;
import com.raldetix.ast.view.swichlayout.BaseEffects;
import com.raldetix.ast.view.swichlayout.SwitchLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TutorInfoActivity extends BaseActivity {
    @BindView(R.id.tv_info_title)
    TextView tvInfoTitle;
    @BindView(R.id.tv_info_order)
    TextView tvInfoOrder;
    @BindView(R.id.tv_info_praise)
    TextView tvInfoPraise;
    @BindView(R.id.tv_info_share)
    TextView tvInfoShare;
    @BindView(R.id.tv_info_price)
    TextView tvInfoPrice;
    @BindView(R.id.ll_info_collection)
    LinearLayout llInfoCollection;
    @BindView(R.id.iv_info_collection)
    ImageView ivInfoCollection;
    @BindView(R.id.ll_info_praise)
    LinearLayout llInfoPraise;
    @BindView(R.id.iv_info_praise)
    ImageView ivInfoPraise;
    @BindView(R.id.ll_info_cart)
    RelativeLayout llInfoCart;
    @BindView(R.id.banner_normal)
    MZBannerView mMZBannerView;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.gv_week)
    MyGridView gvWeek;
    @BindView(R.id.gv_day)
    MyGridView gvDay;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.main_table)
    TableLayout tableLayout;
    @BindView(R.id.user_comment)
    TextView userComment;
    @BindView(R.id.ll_info_evaluate)
    LinearLayout llInfoEvaluate;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    /**
     * Reservation id from the "id" extra, empty when the extra is absent; requests send it unless
     * tag is "1", in which case productId is sent instead.
     */
    private String teacherReservationId = "";
    /**
     * Id of the user's collection record; empty means not collected. Each detail response
     * overwrites it, and so does the body of a successful collection call.
     */
    private String collectionId = "";
    /**
     * Collection state. onViewClicked flips it before the request, so at call time true means the
     * user asked to collect.
     */
    private boolean collectionFlag;
    /**
     * Like state as last set by getData (true when likeId is non-empty). It is never flipped on
     * tap, so setPraiseView reads it as the state before the tap.
     */
    private boolean praiseFlag;
    private MyWeekAdapter myWeekAdapter;
    private MyDayAdapter myDayAdapter;
    /**
     * Id of the user's like record, empty when not liked; it is sent with every like request and
     * replaced by that response's body.
     */
    private String likeId = "";
    /**
     * Days backing gvWeek. Filled once from the first successful response and kept across later
     * refreshes, so a chosen day survives a like or collect.
     */
    private List<AppointmentBean.BodyBean.WeekMapsBean> list = new ArrayList<>();
    /**
     * Slots backing gvDay. A day click reassigns it to that day's own list, so check flags set on
     * it live on the day's beans.
     */
    List<AppointmentBean.BodyBean.WeekMapsBean.TimeMapsBean> timeMaps = new ArrayList<>();
    /**
     * Chosen slot id; empty means no slot is picked, and the book button refuses in that case. A
     * day click or a second click on the chosen slot clears it.
     */
    private String teacherArrangeId = "";
    /**
     * Reservation id as returned in the detail response; reviews and booking use it rather than
     * the id from the intent.
     */
    private String currentId = "";
    /**
     * name and detail (with shareUrl) come from the last detail response and are reused for the
     * share card's title, description and link.
     */
    private String name;
    private String detail;
    private String shareUrl;
    private Dialog dialog;
    private String productId;
    /**
     * The picked day's and slot's values, copied from the beans on click and sent unchanged by
     * makeappoint; time goes out under the key timeType.
     */
    private String time = "";
    private String date = "";
    private String week = "";
    private String timeDetail = "";
    private static final int REQUEST_CODE = 0; // 请求码

    private PermissionsChecker mPermissionsChecker; // 权限检测器

    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Value of the "tag" extra. When it is "1" the productId extra, not the "id" extra, names the
     * reservation in detail, like and collect requests.
     */
    private String tag;
    /**
     * Columns of the availability table, rebuilt on each successful getData. Null until the first
     * response; firstColumnAsTitle is only called after it is filled.
     */
    private List<Content> contentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_info_study);
        // Binding must come before the steps below, because each of them touches bound views.
        ButterKnife.bind(this);

        mPermissionsChecker = new PermissionsChecker(this);

        initAnima();

        getIntentData();

        // getData only starts an asynchronous request. Its callback runs after onCreate returns,
        // by which time setAdapter has created the myWeekAdapter that the callback notifies.
        getData();


        setAdapter();
    }

    private void initAnima() {
        // Plays the page's entrance animation, a slide in from the bottom with the slow effect.
        SwitchLayout.getSlideFromBottom(TutorInfoActivity.this, false, BaseEffects.getMoreSlowEffect());
    }

    /**
     * Rebuilds gvDay over the current timeMaps with a fresh adapter and listener. It runs on every
     * day click, so the listener's currentNum2 restarts at -1 for each day.
     */
    private void setAdapter2() {
        myDayAdapter = new MyDayAdapter(this, timeMaps);
        gvDay.setAdapter(myDayAdapter);
        gvDay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Index of the checked slot for this listener, or -1 when none. It lives only as long
            // as this listener instance.
            int currentNum2 = -1;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a timeCanSelect of "0" is refused with a toast; any other value, null
                // included, counts as selectable.
                if (!"0".equals(timeMaps.get(position).getTimeCanSelect())) {
                    // These three are copied before the toggle logic, so they hold the clicked
                    // slot even when the click deselects it. Only teacherArrangeId is cleared
                    // then, and that is the value booking checks.
                    teacherArrangeId = timeMaps.get(position).getTeacherArrangeId();
                    time = timeMaps.get(position).getTime();
                    timeDetail = timeMaps.get(position).getTimeDetail();
                    for (AppointmentBean.BodyBean.WeekMapsBean.TimeMapsBean timeMap : timeMaps) {
                        timeMap.setCheck(false);
                    }
                    // Example: with nothing checked, clicking slot 2 checks it and sets
                    // currentNum2 to 2. Clicking 2 again clears all checks, sets -1 and empties
                    // teacherArrangeId. Clicking 4 instead checks 4 and sets currentNum2 to 4.
                    if (currentNum2 == -1) {
                        timeMaps.get(position).setCheck(true);
                        currentNum2 = position;
                    } else {
                        // 再次点击同一项时取消选中
                        if (currentNum2 == position) {
                            for (AppointmentBean.BodyBean.WeekMapsBean.TimeMapsBean timeMap : timeMaps) {
                                timeMap.setCheck(false);
                            }
                            currentNum2 = -1;
                            teacherArrangeId = "";
                        } else {
                            for (AppointmentBean.BodyBean.WeekMapsBean.TimeMapsBean timeMap : timeMaps) {
                                timeMap.setCheck(false);
                            }
                            timeMaps.get(position).setCheck(true);
                            currentNum2 = position;
                        }
                    }
                    // Redraws the grid so the new check flags show.
                    myDayAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, "当前不可选");
                }
            }
        });
    }

    /**
     * Sets up gvWeek over list, which is still empty here and filled later by getData's callback.
     * A click on a selectable day toggles its check the same way the slot grid does, then rebuilds
     * the slot grid for that day.
     */
    private void setAdapter() {
        myWeekAdapter = new MyWeekAdapter(this, list);
        gvWeek.setAdapter(myWeekAdapter);
        gvWeek.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            int currentNum = -1;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Same refusal rule as for slots: only a weekCanSelect of "0" is blocked.
                if (!"0".equals(list.get(position).getWeekCanSelect())) {
                    for (AppointmentBean.BodyBean.WeekMapsBean weekMapsBean : list) {
                        weekMapsBean.setChecked(false);
                    }
                    /*判断是否已有选中项*/
                    if (currentNum == -1) {
                        // 没有选中项时，选中当前项
                        list.get(position).setChecked(true);
                        // currentNum lives in this single listener, which is created once, so the
                        // day selection persists for the page's lifetime.
                        currentNum = position;
                    } else {
                        // 再次点击同一项时取消选中
                        if (currentNum == position) {
                            for (AppointmentBean.BodyBean.WeekMapsBean weekMapsBean : list) {
                                weekMapsBean.setChecked(false);
                            }
                            currentNum = -1;
                        } else {
                            for (AppointmentBean.BodyBean.WeekMapsBean weekMapsBean : list) {
                                weekMapsBean.setChecked(false);
                            }
                            list.get(position).setChecked(true);
                            currentNum = position;
                        }
                    }
                    // 通知 gvWeek 进行更新
                    myWeekAdapter.notifyDataSetChanged();
                    // This runs even when the click unchecked the day, so gvDay always shows the
                    // last clicked day's slots. Clearing teacherArrangeId drops any earlier slot
                    // choice and forces a new pick before booking.
                    timeMaps = list.get(position).getTimeMaps();
                    date = list.get(position).getDate();
                    week = list.get(position).getWeek();
                    teacherArrangeId = "";
                    // A new adapter and listener are made each time, so the slot selection index
                    // restarts.
                    setAdapter2();
                } else {
                    ToastUtil.showToast(context, "当前不可选");
                }
            }
        });
    }

    /**
     * Installs a table adapter that reads contentList. Each Content becomes one column of eight
     * cells, so the four entries from getData give four columns (weekday labels, then morning,
     * afternoon and evening) and eight rows: a header row plus Monday to Sunday.
     */
    private void firstColumnAsTitle() {
        //第一列作为标题
        tableLayout.setAdapter(new TableAdapter() {
            @Override
            public int getColumnCount() {
                // Read when the table asks for it. contentList is non-null here because this
                // adapter is only installed after getData has filled it.
                return contentList.size();
            }

            @Override
            public String[] getColumnContent(int position) {
                //position:范围是0到getColumnCount()-1
                Content content = contentList.get(position);
                return content.toArray();
            }
        });
    }


    /**
     * Handles the back, share, review, collect, like and book taps. Collect, like and book need a
     * logged-in user. Without one, each shows the same login dialog: confirm opens LoginActivity
     * and closes this page, cancel only dismisses the dialog.
     */
    @OnClick({R.id.rl_hd_back, R.id.ll_info_collection, R.id.ll_info_praise, R.id.ll_info_cart, R.id.ll_info_evaluate,
            R.id.tv_info_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_hd_back:
                finish();
                break;
            case R.id.tv_info_share:
                // 缺少权限时, 进入权限配置页面
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    startPermissionsActivity();
                } else {
                    share();
                }
                break;
            case R.id.ll_info_evaluate:
                // currentId is empty until the first detail response arrives; "6" is passed
                // through unchanged as the category.
                Intent intent = new Intent(context, ShopEvaluateActivity.class);
                intent.putExtra("productId", currentId);
                intent.putExtra("category", "6");
                startActivity(intent);
                break;
            case R.id.ll_info_collection:
                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                    // The icon changes before the request is sent. The confirmed state comes back
                    // through getData after the call succeeds.
                    collectionFlag = !collectionFlag;
                    setCollectionView();
                } else {
                    // dialog is a field so the listener's cancel branch can dismiss it; each tap
                    // made without a login replaces it.
                    dialog = DialogUtils.createLoginSelectDialog(this, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.ll_info_praise:
                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                    // The like button stays disabled until zan gets a response, so further taps
                    // are ignored while a like request is in flight.
                    llInfoPraise.setEnabled(false);
                    setPraiseView();
                } else {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.ll_info_cart:
                if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                    // An empty teacherArrangeId means no slot is chosen: none was ever picked, a
                    // new day click cleared it, or the slot was deselected.
                    if ("".equals(teacherArrangeId)) {
                        ToastUtil.showToast(context, "请选择时间段");
                    } else {
                        makeappoint();
                    }

                } else {
                    dialog = DialogUtils.createLoginSelectDialog(context, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    private void startPermissionsActivity() {
        // Opens the permission screen with REQUEST_CODE; its answer arrives in onActivityResult.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Reads the id, tag and productId extras. A missing extra leaves its field at its initial
     * value: "" for teacherReservationId, null for tag and productId.
     */
    private void getIntentData() {
        Intent it = getIntent();
        if (it != null) {
            if (it.hasExtra("id")) {
                teacherReservationId = it.getStringExtra("id");
            }
            if (it.hasExtra("tag")) {
                tag = it.getStringExtra("tag");
            }
            if (it.hasExtra("productId")) {
                productId = it.getStringExtra("productId");
            }
        }
    }

    /**
     * Fetches the reservation detail and, on success, redraws every part of the page from it. It
     * runs once from onCreate and again after each successful like or collect, so icons, counts
     * and ids match the server.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        // Same id choice as in zan and conllect: tag "1" selects productId, anything else the "id"
        // extra.
        if ("1".equals(tag)) {
            params.put("teacherReservationId", productId);
        } else {
            params.put("teacherReservationId", teacherReservationId);
        }

        // The user id is sent only when someone is logged in, which lets the response carry that
        // user's collectionId and likeId.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            params.put("userId", getUserId_2());
        }

        OkHttpUtils
                .get()
                .url("http://www.tutor-app.example/app_teacherReservation/doGetTeacherReservationDetail")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // First parsed as BaseBean just to check the head code and the body. Only
                        // when the code equals respCode and isBean accepts the body is it parsed
                        // again as AppointmentBean; otherwise the head's message is toasted.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                            AppointmentBean appointmentBean = gson.fromJson(response, AppointmentBean.class);
                            AppointmentBean.BodyBean body = appointmentBean.getBody();

                            collectionId = body.getCollectionId();
                            likeId = body.getLikeId();
                            shareUrl = body.getShareUrl();
                            List<AppointmentBean.BodyBean.TeacherArrangesBean> teacherArranges = body.getTeacherArranges();
                            AppointmentBean.BodyBean.TeacherReservationBean teacherReservation = body.getTeacherReservation();

                            String evaluationNum = teacherReservation.getEvaluationNum();
                            // Shows the review count in the label, e.g. an evaluationNum of "12"
                            // gives "用户评价(12)".
                            userComment.setText("用户评价(" + evaluationNum + ")");
                            currentId = teacherReservation.getId();
                            List<AppointmentBean.BodyBean.ProductImageListBean> productImageList = body.getProductImageList();
                            //得到banner图的url地址集合
                            ArrayList<String> listpic = new ArrayList<>();
                            for (int i = 0; i < productImageList.size(); i++) {
                                String filePath = productImageList.get(i).getFilePath();
                                listpic.add(filePath);
                            }
                            // Each refresh replaces the banner pages with this response's images,
                            // in the order the server lists them.
                            setBanner(listpic);

                            name = teacherReservation.getPublisherName();
                            //标题
                            tvInfoTitle.setText(name);
                            String price = teacherReservation.getPrice();
                            //售价
                            tvInfoPrice.setText(MathUtils.toDoubleforString(price));
                            String salesVolume = teacherReservation.getSalesVolume();
                            tvInfoOrder.setText(String.format("销量：%s", salesVolume));
                            String likeNum = teacherReservation.getLikeNum();
                            tvInfoPraise.setText(String.format("点赞：%s", likeNum));
                            detail = teacherReservation.getTeacherDetail();
                            tvContent.setText(detail);
                            String imgUrl = teacherReservation.getImgUrl();
                            // The portrait is loaded asynchronously into ivImg by Glide.
                            Glide.with(context).load(imgUrl).into(ivImg);

                            //--------------周一到周日
                            contentList = new ArrayList<>();
                            //第一列作为标题
                            Content content_top = new Content();
                            // content_top is the label column: an empty corner cell, then the
                            // seven weekday names in the same order as Content.toArray.
                            content_top.setTime("");
                            content_top.setMon("周一");
                            content_top.setTus("周二");
                            content_top.setWes("周三");
                            content_top.setThr("周四");
                            content_top.setFri("周五");
                            content_top.setSta("周六");
                            content_top.setSun("周日");
                            //-----------上午
                            Content content1 = new Content();
                            content1.setTime("上午");
                            //-----------下午
                            Content content2 = new Content();
                            content2.setTime("下午");
                            //----------晚上
                            Content content3 = new Content();
                            content3.setTime("晚上");
                            // Places each arrangement in its cell. timeType picks the column (1
                            // morning, 2 afternoon, 3 evening) and day picks the weekday, "2" to
                            // "7" for Monday to Saturday and "1" for Sunday. Unmatched codes are
                            // skipped, and a later entry for the same cell overwrites an earlier
                            // one.
                            for (int i = 0; i < teacherArranges.size(); i++) {
                                AppointmentBean.BodyBean.TeacherArrangesBean teacherArrangesBean = teacherArranges.get(i);
                                String timeDetail = teacherArrangesBean.getTimeDetail();
                                if (timeDetail != null && !"".equals(timeDetail)) {
                                    // Commas become dashes for display, e.g. "9:00,11:00" becomes
                                    // "9:00-11:00". A null or empty detail is shown as an empty
                                    // cell.
                                    timeDetail = timeDetail.replace(",", "-");
                                } else {
                                    timeDetail = "";
                                }
                                String day = teacherArrangesBean.getDay();
                                String timeType = teacherArrangesBean.getTimeType();
                                switch (day) {
                                    case "2":
                                        switch (timeType) {
                                            case "1":
                                                content1.setMon(timeDetail);
                                                break;
                                            case "2":
                                                content2.setMon(timeDetail);
                                                break;
                                            case "3":
                                                content3.setMon(timeDetail);
                                                break;
                                        }
                                        break;
                                    case "3":
                                        switch (timeType) {
                                            case "1":
                                                content1.setTus(timeDetail);
                                                break;
                                            case "2":
                                                content2.setTus(timeDetail);
                                                break;
                                            case "3":
                                                content3.setTus(timeDetail);
                                                break;
                                        }
                                        break;
                                    case "4":
                                        switch (timeType) {
                                            case "1":
                                                content1.setWes(timeDetail);
                                                break;
                                            case "2":
                                                content2.setWes(timeDetail);
                                                break;
                                            case "3":
                                                content3.setWes(timeDetail);
                                                break;
                                        }
                                        break;
                                    case "5":
                                        switch (timeType) {
                                            case "1":
                                                content1.setThr(timeDetail);
                                                break;
                                            case "2":
                                                content2.setThr(timeDetail);
                                                break;
                                            case "3":
                                                content3.setThr(timeDetail);
                                                break;
                                        }
                                        break;
                                    case "6":
                                        switch (timeType) {
                                            case "1":
                                                content1.setFri(timeDetail);
                                                break;
                                            case "2":
                                                content2.setFri(timeDetail);
                                                break;
                                            case "3":
                                                content3.setFri(timeDetail);
                                                break;
                                        }
                                        break;
                                    case "7":
                                        switch (timeType) {
                                            case "1":
                                                content1.setSta(timeDetail);
                                                break;
                                            case "2":
                                                content2.setSta(timeDetail);
                                                break;
                                            case "3":
                                                content3.setSta(timeDetail);
                                                break;
                                        }
                                        break;
                                    case "1":
                                        switch (timeType) {
                                            case "1":
                                                content1.setSun(timeDetail);
                                                break;
                                            case "2":
                                                content2.setSun(timeDetail);
                                                break;
                                            case "3":
                                                content3.setSun(timeDetail);
                                                break;
                                        }
                                        break;
                                }
                            }
                            // The order added here is the table's column order: labels, then
                            // morning, afternoon, evening.
                            contentList.add(content_top);
                            contentList.add(content1);
                            contentList.add(content2);
                            contentList.add(content3);
                            // Installed only now that contentList is complete.
                            firstColumnAsTitle();

                            // An empty id from the server means not collected. Resetting the flag
                            // here means the next tap flips the server's state, not the earlier
                            // local guess.
                            if ("".equals(collectionId)) {
                                ivInfoCollection.setImageResource(R.mipmap.collection_normal);
                                collectionFlag = false;
                            } else {
                                ivInfoCollection.setImageResource(R.mipmap.collection_select);
                                collectionFlag = true;
                            }
                            // Same rule for likes: praiseFlag mirrors whether the server returned
                            // a likeId.
                            if ("".equals(likeId)) {
                                ivInfoPraise.setImageResource(R.mipmap.praise_normal);
                                praiseFlag = false;
                            } else {
                                ivInfoPraise.setImageResource(R.mipmap.praise_select);
                                praiseFlag = true;
                            }
                            // Days are taken only from the first response. Later refreshes leave
                            // list, and with it the user's day choice, untouched.
                            if (list.size() == 0) {
                                List<AppointmentBean.BodyBean.WeekMapsBean> weekMaps = body.getWeekMaps();
                                list.addAll(weekMaps);
                                myWeekAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Shows the icon for the new collectionFlag at once and asks the server to match it: true
     * collects, false uncollects.
     */
    private void setCollectionView() {
        if (collectionFlag) {
            ivInfoCollection.setImageResource(R.mipmap.collection_select);
            conllect(true);
        } else {
            ivInfoCollection.setImageResource(R.mipmap.collection_normal);
            conllect(false);
        }
    }

    /**
     * praiseFlag still holds the pre-tap state. A liked page therefore shows the plain icon and
     * calls zan(true); an unliked page shows the selected icon and calls zan(false).
     */
    private void setPraiseView() {
        if (praiseFlag) {
            ivInfoPraise.setImageResource(R.mipmap.praise_normal);
            zan(true);
        } else {
            ivInfoPraise.setImageResource(R.mipmap.praise_select);
            zan(false);
        }
    }

    /**
     * Posts a like toggle with the current likeId; flag true means the tap was an unlike. On a
     * success code it stores the response body as the new likeId, toasts "liked" or "cancelled",
     * and reloads through getData, which also resets praiseFlag.
     */
    private void zan(final boolean flag) {
        Map<String, String> params = new HashMap<>();
        params.put("likeId", likeId);
        params.put("teacherReservationId", "1".equals(tag) ? productId : teacherReservationId);
        params.put("userId", getUserId_2());

        OkHttpUtils
                .post()
                .url("http://www.tutor-app.example/app_teacherReservation/like")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getJSONObject("head").getString("respCode").equals(respCode)) {
                                // The button is re-enabled on both a success and a failure code.
                                llInfoPraise.setEnabled(true);
                                likeId = jsonObject.getString("body");
                                if (!flag) {
                                    ToastUtil.showToast(context, "已点赞");
                                    getData();
                                } else {
                                    ToastUtil.showToast(context, "已取消");
                                    getData();
                                }
                            } else {
                                llInfoPraise.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Posts a collect or uncollect, sending collectionId only when uncollecting (flag false). On
     * success the body becomes the new collectionId and getData reloads the page; on a failure
     * code the server's message is shown.
     */
    private void conllect(final boolean flag) {
        Map<String, String> params = new HashMap<>();

        if (!flag) { //取消收藏
            params.put("collectionId", collectionId);
        }
        params.put("teacherReservationId", "1".equals(tag) ? productId : teacherReservationId);
        params.put("userId", getUserId_2());

        OkHttpUtils
                .post()
                .url("http://www.tutor-app.example/app_teacherReservation/collection")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            if (head.getString("respCode").equals(respCode)) {
                                collectionId = jsonObject.getString("body");
                                if (!flag) { //取消收藏
                                    ToastUtil.showToast(context, "已取消");
                                    getData();
                                } else {
                                    ToastUtil.showToast(context, "已收藏");
                                    getData();
                                }
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Books the picked slot and opens the confirmation page with the server's result. Callers must
     * make sure teacherArrangeId is non-empty; currentId comes from the detail response.
     */
    private void makeappoint() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("id", currentId);
        params.put("teacherArrangeId", teacherArrangeId);
        params.put("date", date);
        params.put("week", week);
        params.put("timeType", time);
        params.put("timeDetail", timeDetail);

        OkHttpUtils.get()
                .url("http://www.tutor-app.example/app_teacherReservation/doTeacherReservation2")
                .params(params)
                .build()
                .execute(new BaseCallback2(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();

                        TrainBean trainBean = gson.fromJson(response, TrainBean.class);
                        if (respCode.equals(trainBean.getHead().getRespCode())) {
                            TrainBean.BodyBean body = trainBean.getBody();
                            // The whole response body is handed over as a Serializable under the
                            // key "body" for ConfirmList2Activity.
                            Intent intent = new Intent(context, ConfirmList2Activity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("body", body);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        } else {
                            String respContent = trainBean.getHead().getRespContent();
                            ToastUtil.showToast(context, respContent);
                        }

                    }
                });
    }

    /**
     * Opens the share panel for the four listed targets, with a web card built from shareUrl, name
     * and detail. Those fields stay null until getData succeeds. Only success shows a toast;
     * start, error and cancel do nothing.
     */
    public void share() {
        UMImage thumb = new UMImage(this, R.mipmap.logo);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(name);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(detail);//描述
        new ShareAction(this)
                .withText("")
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    /**
                     * @descrip 分享开始的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    /**
                     * @descrip 分享成功的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtil.showToast(context, "分享成功");
                    }


                    /**
                     * @descrip 分享失败的回调
                     * @param platform 平台类型
                     * @param t 错误原因
                     */
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                    }

                    /**
                     * @descrip 分享取消的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }

                }).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so the share library can handle results from activities it started, before
        // this page checks its own request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    /**
     * Configures and starts the banner with one page per URL. Pages advance every 5000 ms, and a
     * tap opens SeeBigPicActivity with that page's URL. The listener captures movies, so positions
     * index into this call's list.
     */
    private void setBanner(final List<String> movies) {

        mMZBannerView.setDelayedTime(5000);
        mMZBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                String s = movies.get(position);
                Intent intent = new Intent(context, SeeBigPicActivity.class);
                intent.putExtra("picUrl", s);
                startActivity(intent);
            }
        });
        mMZBannerView.setPages(movies, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mMZBannerView.start();

    }

    @Override
    public void onDestroy() {
        // After the base teardown, this pauses the banner and empties both grid lists.
        super.onDestroy();
        if (mMZBannerView != null) {
            mMZBannerView.pause();
        }
        if (list != null) {
            list.clear();
        }
        if (timeMaps!=null){
            timeMaps.clear();
        }
    }

    /**
     * One banner page: createView inflates an image item and keeps its ImageView, and onBind later
     * loads that page's URL into it.
     */
    private static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {

            // Loading is asynchronous; the image appears in mImageView when Picasso finishes.
            Picasso.with(context).load(data)
                    .into(mImageView);
        }
    }

    /**
     * One table column: time is its top cell, and mon to sun are the seven cells beneath it.
     * Fields left unset stay null and are passed to the table as such.
     */
    private static class Content {
        //行
        private String time;
        //列
        private String mon;
        private String tus;
        private String wes;
        private String thr;
        private String fri;
        private String sta;
        private String sun;


        public Content(String time, String mon, String tus, String wes,
                       String thr, String fri, String sta, String sun) {
            this.time = time;
            this.mon = mon;
            this.tus = tus;
            this.wes = wes;
            this.thr = thr;
            this.fri = fri;
            this.sta = sta;
            this.sun = sun;
        }

        public Content() {

        }

        /**
         * This order, time and then Monday through Sunday, is the row order of every column and
         * must match the weekday labels set in getData.
         */
        public String[] toArray() {
            return new String[]{time, mon, tus, wes, thr, fri, sta, sun};
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMon() {
            return mon;
        }

        public void setMon(String mon) {
            this.mon = mon;
        }

        public String getTus() {
            return tus;
        }

        public void setTus(String tus) {
            this.tus = tus;
        }

        public String getWes() {
            return wes;
        }

        public void setWes(String wes) {
            this.wes = wes;
        }

        public String getThr() {
            return thr;
        }

        public void setThr(String thr) {
            this.thr = thr;
        }

        public String getFri() {
            return fri;
        }

        public void setFri(String fri) {
            this.fri = fri;
        }

        public String getSta() {
            return sta;
        }

        public void setSta(String sta) {
            this.sta = sta;
        }

        public String getSun() {
            return sun;
        }

        public void setSun(String sun) {
            this.sun = sun;
        }
    }

}

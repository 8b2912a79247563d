/*
 * Lets a tutor view, create or edit a tutoring listing, cancel it, and send it to the server. The
 * listing holds two category levels, an introduction, a price, one teacher image, detail images
 * and a weekly timetable of 21 slots (seven days by three periods). On create, getData loads the
 * listing into shared fields and timelist, and the server's reviewState decides which controls are
 * editable. On save, saveUpdate validates and builds the schedule JSON, and uploadFile1 uploads a
 * new teacher image. The chain then goes to uploadFile for local detail images and to putData2,
 * which submits and reloads. Uploads need uptoken from getPictoken, and slot edits go through the
 * three DoubleTimePickerViews.
 */
package com.raldetix.ast.ui.my.activity.teacher;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.DoubleTimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.adapter.TeacherWeekAdapter;
import com.raldetix.ast.ui.my.adapter.TeachertimeAdapter;
import com.raldetix.ast.ui.my.bean.CategroyForCoachBean;
import com.raldetix.ast.ui.my.bean.MyIssueForCoach;
import com.raldetix.ast.ui.my.bean.SmallCategoryForCoachBean;
import com.raldetix.ast.ui.my.bean.TeacheartimeBean;
import com.raldetix.ast.ui.my.bean.TeacherArrangesBean;
import com.raldetix.ast.ui.my.bean.TeacherProductImgsBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.utils.ListPopUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息
 */
public class TutorInfoActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rv_pic)
    MyGridView rvPic;
    @BindView(R.id.rl_type1)
    RelativeLayout rlType1;
    @BindView(R.id.tv_type1)
    TextView tvType1;
    @BindView(R.id.rl_type2)
    RelativeLayout rlType2;
    @BindView(R.id.tv_type2)
    TextView tvType2;
    @BindView(R.id.rv_week)
    RecyclerView rvWeek;

    @BindView(R.id.rv_time)
    RecyclerView rvTime;
    @BindView(R.id.ed_introduction)
    EditText edIntroduction;
    @BindView(R.id.iv_addimage)
    ImageView ivAddimage;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.li_set_price)
    LinearLayout liSetPrice;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.lv_cancel)
    LinearLayout lvCancel;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_cancelcoach)
    TextView tvCancelcoach;
    @BindView(R.id.pb1)
    ProgressBar pb1;
    @BindView(R.id.pb2)
    ProgressBar pb2;
    @BindView(R.id.iv_type1)
    ImageView ivType1;
    @BindView(R.id.iv_type2)
    ImageView ivType2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.textView)
    TextView textView;
    /**
     * Whole parsed listing response from the last successful getData call.
     */
    private MyIssueForCoach myIssueForCoach;
    /**
     * Id of the reservation record from the server; cancelcoach sends it as "id".
     */
    private String recordId;
    //课程名称
    private String bagclassname;
    //课程id
    private String bagclassid;
    //二级课程id
    private String smallclassid;
    //二级课程名称
    private String smallnanme;
    //时间选择器信息
    private String str;
    /**
     * Shared by both photo-source popups, so whichever popup was opened last is the one the click
     * listeners dismiss.
     */
    private PopupWindow popupWindow;
    /**
     * Read-only image grid adapter built by initadapter; setAdapter uses it for reviewState "0"
     * and "1".
     */
    private MyBaseAdapter adapter;
    //审核状态
    private String reviewState;
    //手机号码
    private String mobile;
    /**
     * Morning, afternoon and evening pickers in that order, each built over its own pair of hour
     * lists in initDTPicker.
     */
    private DoubleTimePickerView dtPicker;
    private DoubleTimePickerView dtPicker1;
    private DoubleTimePickerView dtPicker2;
    /**
     * Start and end hour lists for the three pickers, filled in initDTPicker; each end list is its
     * start list shifted one hour later, which isTimeRight depends on.
     */
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> hours1 = new ArrayList<>();
    private ArrayList<String> hours2 = new ArrayList<>();
    private ArrayList<String> hours3 = new ArrayList<>();
    private ArrayList<String> hours4 = new ArrayList<>();
    private ArrayList<String> hours5 = new ArrayList<>();
    /**
     * Shared minute wheel with two entries, "00" and "30", so wheel index 0 means :00 and index 1
     * means :30.
     */
    private ArrayList<String> minutes = new ArrayList<>();
    /**
     * Result of the last picker selection, such as "10:30-12:00"; it is reset to "" after a cancel
     * or a rejected selection.
     */
    private String time = "";
    /**
     * Index into timelist (0 to 20) of the slot last tapped; it stays -1 until a slot is tapped,
     * and the submit handlers write nothing while it is -1.
     */
    private int selectedPos = -1;
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Wheel indices from the last onOptionsSelect: start hour, start minute, end hour, end minute.
     * isTimeRight and isTimeRight1 compare these indices, not the hour values.
     */
    private int pos1 = 0, pos2 = 0, pos3 = 0, pos4 = 0;
    private TeacherWeekAdapter teacherWeekAdapter;
    /**
     * Trimmed price text taken at save time; when it is empty, putData2 falls back to the server
     * price.
     */
    private String price1;
    private String timeDetail;
    /**
     * Parsed day and period of the arrange entry being placed in getData; if an entry has an empty
     * day or period, the value from the previous entry is kept.
     */
    private int days;
    private int timeTypes;
    private String timeType;
    private String isReserve;
    private String day;
    private CategroyForCoachBean categroyForCoachBean;
    private SmallCategoryForCoachBean smallcategroyForCoachBean;
    /**
     * Schedule JSON built by getViewValue from the current slots; putData2 prefers it over
     * jsonString1.
     */
    private String jsonString;
    private UploadManager uploadManager;
    /**
     * Local file paths from productImages1 that still need uploading; uploadFile rebuilds this
     * list on every save.
     */
    private List<String> productImages2 = new ArrayList<>();
    /**
     * Detail images shown in the editable grid. Server entries come first; picked local files are
     * appended with origin name "0", which marks them as not yet uploaded.
     */
    private List<MyIssueForCoach.BodyBean.ProductImagesBean> productImages1 = new ArrayList<>();
    /**
     * Upload results (fileName, originName) for detail images from the current save. putData2
     * sends them before the already stored images.
     */
    private List<TeacherProductImgsBean> teacherProductImgs = new ArrayList<>();
    /**
     * Merged image list that putData2 serialises into the productImgs parameter.
     */
    private List<TeacherProductImgsBean> teacherProductImgs2 = new ArrayList<>();
    /**
     * Upload results for the teacher image; putData2 uses only its first entry.
     */
    private List<TeacherProductImgsBean> teacherProductImgs1 = new ArrayList<>();
    private String productImgsjson1;
    /**
     * Schedule entries from the server response, replaced on each getData.
     */
    private List<MyIssueForCoach.BodyBean.TeacherArrangesBean> teacherArrangs = new ArrayList<>();
    private List<CategroyForCoachBean.BodyBean> categroyForCoachlist = new ArrayList<>();
    private List<SmallCategoryForCoachBean.BodyBean> smallcategroyForCoachlist = new ArrayList<>();
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Collects the file extension of every upload started, across all saves.
     */
    private List<String> Suffixlist = new ArrayList<>();
    /**
     * Paths from the latest pick for detail images; galleryBack clears it on each pick, so
     * addproductImages appends only the new batch.
     */
    private List<String> piclist = new ArrayList<>();
    /**
     * Paths from the latest pick for the teacher image; uploadFile1 uploads every entry.
     */
    private List<String> piclist2 = new ArrayList<>();
    private List<String> uploadpicList = new ArrayList<>();
    private List<String> uploadpicList2 = new ArrayList<>();
    /**
     * Non-empty slots converted by getViewValue into the server's arrange format.
     */
    private List<TeacherArrangesBean> listTeacherArrange = new ArrayList<>();
    /**
     * Server values for the existing listing; saveUpdate and putData2 fall back to them when the
     * user has not entered or picked a new value.
     */
    private String bignanme;
    private String smallCategoryId;
    private String bigCategoryId;
    private double price;
    private String teacherDetail;
    private String teacherImgUrl;
    private String teacherImgOriginName;
    /**
     * Seven day labels for the day column, Sunday first.
     */
    private String[] strings = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * The 21 timetable slots, laid out so that index = (day - 1) * 3 + (period - 1). An empty slot
     * holds "00:00-00:00" with type "0".
     */
    private List<TeacheartimeBean> timelist = new ArrayList<>();
    private MyBaseAdapter typeAdapter1;
    private MyBaseAdapter typeAdapter2;
    /**
     * Highlighted row in each category popup; -1 means none. Choosing a new first category resets
     * typePos2.
     */
    private int typePos1 = -1;
    private int typePos2 = -1;
    /**
     * Popups are built lazily on first show; cancelcoach sets them to null so that the next show
     * builds them around the freshly created adapters.
     */
    private ListPopUtils listPopUtils1;
    private ListPopUtils listPopUtils2;
    /**
     * Server schedule rebuilt in getData with computed hours; its JSON (jsonString1) is the
     * fallback schedule.
     */
    private List<TeacherArrangesBean> teacherArrangs1 = new ArrayList<>();
    private MyIssueForCoach.BodyBean.TeacherReservationBean teacherReservation;
    private String jsonString1;
    private String teacherDetail1;
    /**
     * Name and origin name of the uploaded teacher image, set in putData2 only when a new teacher
     * image was uploaded; once set, they keep their value for later saves.
     */
    private String fileName1;
    private String originName1;

    /**
     * The server callbacks started here use myGlideAdapter1, teacherWeekAdapter and typeAdapter1,
     * which initData, initView and initPop1 create later in this same method. The code relies on
     * the responses arriving after onCreate has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_info1);
        ButterKnife.bind(this);
        //接口获取的数据
        getData(true);
        // Fetches the upload token early, because every image upload on save passes uptoken.
        getPictoken();
        initClickArr();
        initDTPicker();
        initData();
        initPop1();
        getclassData();
        initPop2();
        initView();
    }

    /**
     * Request codes handed to GalleryFinal and switched on in galleryBack and galleryBack2.
     */
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    /**
     * Creates the Qiniu upload manager, the permission checker and the editable image grid
     * adapter. The adapter wraps productImages1 itself and caps the grid at 5 cells.
     */
    private void initData() {
        uploadManager = new UploadManager();
        mPermissionsChecker = new PermissionsChecker(this);
        myGlideAdapter1 = new MyGlideAdapter1(context, 5, productImages1);
    }

    private void initView() {
        // The day-label list is a single column, and the slot grid has three columns over
        // timelist, so each grid row holds one day's morning, afternoon and evening slots.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvWeek.setLayoutManager(linearLayoutManager);
        rvWeek.setHasFixedSize(true);
        TeachertimeAdapter mAdapter = new TeachertimeAdapter(strings);
        rvWeek.setAdapter(mAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // The adapter gets the timelist object itself, so getData and the picker handlers only
        // need notifyDataSetChanged after changing the list.
        teacherWeekAdapter = new TeacherWeekAdapter(timelist);
        rvTime.setAdapter(teacherWeekAdapter);
        rvTime.setLayoutManager(gridLayoutManager);
    }

    private void setAdapter() {
        // States "0" and "1" show the read-only grid. State "2" and a null state (no listing, or
        // getData(false)) show the editable grid with its add cell.
        if (reviewState != null) {
            switch (reviewState) {
                case "0":
                    rvPic.setAdapter(adapter);
                    break;
                case "1":
                    rvPic.setAdapter(adapter);
                    break;
                case "2":
                    rvPic.setAdapter(myGlideAdapter1);
                    break;
            }
        } else {
            rvPic.setAdapter(myGlideAdapter1);
        }
    }


    @OnClick({R.id.ll_back, R.id.tv_edit, R.id.rl_type2, R.id.rl_type1, R.id.iv_addimage, R.id.tv_sure, R.id.tv_cancel, R.id.tv_cancelcoach})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Turns the approved (state "1") view into edit mode: it shows save and cancel and
            // attaches the slot click listener through setenable.
            case R.id.tv_edit:
                tvCancel.setVisibility(View.VISIBLE);
                tvSure.setVisibility(View.VISIBLE);
                tvEdit.setVisibility(View.GONE);
                lvCancel.setVisibility(View.VISIBLE);
                setenable();
                rvTime.setEnabled(true);
                break;
            case R.id.rl_type2:
                // Subcategories depend on the chosen first category, so they are fetched again on
                // every tap; getsmallclassData opens the popup once they arrive.
                if (bagclassid == null || "".equals(bagclassid)) {
                    ToastUtil.showToast(context, "请选择分类一");
                } else {
                    getsmallclassData();
                }
                break;
            case R.id.tv_cancel:
                // A rejected listing goes back to showing the edit button; in other states,
                // cancelling offers the cancel-tutorship button instead.
                if ("2".equals(reviewState)) {
                    tvCancel.setVisibility(View.GONE);
                    tvSure.setVisibility(View.GONE);
                    tvEdit.setEnabled(true);
                    tvEdit.setVisibility(View.VISIBLE);
                } else {
                    tvCancel.setVisibility(View.GONE);
                    tvSure.setVisibility(View.GONE);
                    tvCancelcoach.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.rl_type1:
                // The popup is only shown after getclassData has filled the category list; before
                // that, taps do nothing.
                if (categroyForCoachlist.size() != 0) {
                    showListPop1();
                }
                break;
            case R.id.iv_addimage:
                // Opens the photo-source popup for the teacher image, which leads to
                // clickListener2 and galleryBack2.
                showPopupWindow2();
                break;
            case R.id.tv_sure:
                saveUpdate();
                break;
            //取消上课
            case R.id.tv_cancelcoach:
                // The button is hidden before the request, so a second tap cannot send a second
                // cancel.
                tvCancelcoach.setVisibility(View.GONE);
                cancelcoach();
                break;
        }
    }

    private void cancelcoach() {
        // Cancels the reservation identified by recordId for the current user, then reloads
        // everything on success.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("id", recordId);
        OkHttpUtils.get().params(params).url("http://www.tutor-service.example/app_teacherReservation/doCancelTutorship")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    getData(true);
                    // initPop1 and initPop2 create new adapters. The old popups still hold the
                    // previous adapters, so they are set to null here and rebuilt on the next
                    // show.
                    initClickArr();
                    initPop1();
                    initPop2();
                    listPopUtils1 = null;
                    listPopUtils2 = null;
                    getclassData();
                } else {
                    showtoast(baseBean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * 7 by 3 table filled with 0 to 20 in row order, so clickArr[d][t] = d * 3 + t, the same index
     * scheme timelist uses.
     */
    private static final int[][] clickArr = new int[7][3];
    private void initClickArr() {
        int pos = 0;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 3; j++) {
                clickArr[i][j] = pos;
                pos++;
            }
        }
    }
    /**
     * 解析时间值
     */
    private int getIndex(String str) {
        // Returns the number for a digits-only string and -1 otherwise: "09" gives 9, "00" gives
        // 0, "" or "9a" gives -1.
        int index = -1;
        if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str))
            index = Integer.valueOf(str);
        return index;
    }

    private int[] getSelectOption(String str) {
        // Splits "start-end" into four numbers: "10:30-12:00" gives [10, 30, 12, 0]. Any text
        // without both a dash and a colon, or with a side that is not H:MM, gives null, and
        // callers then reset the wheels to index 0.
        int[] arr = null;
        if (!TextUtils.isEmpty(str) && str.contains("-") && str.contains(":")) {
            String[] arrStr = str.split("-");
            if (arrStr != null && arrStr.length == 2 && arrStr[0] != null && arrStr[0].contains(":") && arrStr[1] != null && arrStr[1].contains(":")) {
                String[] starttimeArr = arrStr[0].split(":");
                String[] endtimeArr = arrStr[1].split(":");
                if (starttimeArr != null && starttimeArr.length == 2 && (!TextUtils.isEmpty(starttimeArr[0])
                        && !TextUtils.isEmpty(starttimeArr[1]) && !TextUtils.isEmpty(endtimeArr[0])
                        && !TextUtils.isEmpty(endtimeArr[1]))) {
                    String[] ss = {starttimeArr[0], starttimeArr[1], endtimeArr[0], endtimeArr[1]};
                    arr = new int[]{getIndex(starttimeArr[0]), getIndex(starttimeArr[1]), getIndex(endtimeArr[0]), getIndex(endtimeArr[1])};

                    if (arr[0] <= 0 || arr[2] <= 0 || arr[2] < arr[0]) {
                    }
                }
            }
        }
        return arr;
    }

    private void initDTPicker() {
        // Clears every list before filling it, so calling this more than once does not duplicate
        // wheel entries.
        hours.clear();
        hours1.clear();
        hours2.clear();
        hours3.clear();
        hours4.clear();
        hours5.clear();
        // Morning starts 9 to 11 and ends 10 to 12; afternoon starts 12 to 16 and ends 13 to 17;
        // evening starts 17 to 20 and ends 18 to 21. Hours below 10 are not zero-padded, so a
        // morning result looks like "9:00-10:00".
        for (int i = 9; i < 12; i++) {
            hours.add("" + i);
        }
        for (int i = 10; i < 13; i++) {
            hours1.add("" + i);
        }
        for (int i = 12; i < 17; i++) {
            hours2.add("" + i);
        }
        for (int i = 13; i < 18; i++) {
            hours3.add("" + i);
        }

        for (int i = 17; i < 21; i++) {
            hours4.add("" + i);
        }
        for (int i = 18; i < 22; i++) {
            hours5.add("" + i);
        }
        minutes.clear();
        minutes.add("00");
        minutes.add("30");
        dtPicker = new DoubleTimePickerView.Builder(this,
                new DoubleTimePickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, int options4, View v) {
                        // Builds the slot text from the wheel indices; for example, indices (1, 1,
                        // 1, 0) give "10:30-11:00". The indices are also stored for the validity
                        // checks.
                        str = hours.get(options1) + ":" + minutes.get(options2) + "-" + hours1.get(options3) + ":" + minutes.get(options4);
                        pos1 = options1;
                        pos2 = options2;
                        pos3 = options3;
                        pos4 = options4;
                        time = str;
                    }
                })
                .setLayoutRes(R.layout.doubletimerpickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        LinearLayout ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Expected to push the current wheel positions through the select
                                // listener above, so that pos1 to pos4 and time are fresh before
                                // the checks read them.
                                dtPicker.returnData();
                                // A valid choice is written into the tapped slot. An invalid one
                                // shows a toast, resets the wheels to their first entries and
                                // clears time, so no stale value can be written later.
                                if (isTimeRight() && isTimeRight1()) {
                                    if (selectedPos != -1) {
                                        timelist.get(selectedPos).setTime(time);
                                        teacherWeekAdapter.notifyDataSetChanged();
                                    }
                                    dtPicker.dismiss();
                                } else {
                                    if (!isTimeRight()) {
                                        ToastUtil.showToast(context, "开始时间不能大于结束时间，请重新选择");
                                        dtPicker.setSelectOptions(0, 0, 0, 0);
                                        time = "";
                                    } else if (!isTimeRight1()) {
                                        ToastUtil.showToast(context, "时间间隔不为整数，请重新选择");
                                        dtPicker.setSelectOptions(0, 0, 0, 0);
                                        time = "";
                                    }
                                }
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dtPicker.dismiss();
                                time = "";
                            }
                        });
                        // An empty listener makes the picker body consume taps, so they do not
                        // reach views behind the dialog.
                        ll_body.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .isDialog(true)
                .build();

        dtPicker1 = new DoubleTimePickerView.Builder(this,
                new DoubleTimePickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, int options4,
                                                View v) {
                        str = hours2.get(options1) + ":" + minutes.get(options2) + "-"
                                + hours3.get(options3) + ":" + minutes.get(options4);
                        pos1 = options1;
                        pos2 = options2;
                        pos3 = options3;
                        pos4 = options4;
                        time = str;
                    }

                })
                .setLayoutRes(R.layout.doubletimerpickerview,
                        new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                                LinearLayout ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
                                btnSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dtPicker1.returnData();
                                        if (isTimeRight() && isTimeRight1()) {
                                            if (selectedPos != -1) {
                                                // Unlike the morning picker, the afternoon and
                                                // evening pickers skip the write while time still
                                                // equals the empty-slot placeholder.
                                                if (!"00:00-00:00".equals(time)) {
                                                    timelist.get(selectedPos).setTime(time);
                                                    teacherWeekAdapter.notifyDataSetChanged();
                                                }
                                            }
                                            dtPicker1.dismiss();
                                        } else {
                                            if (!isTimeRight()) {
                                                ToastUtil.showToast(context, "开始时间不能大于结束时间，请重新选择");
                                                dtPicker1.setSelectOptions(0, 0, 0, 0);
                                                time = "";
                                            } else if (!isTimeRight1()) {
                                                ToastUtil.showToast(context, "时间间隔不为整数，请重新选择");
                                                dtPicker1.setSelectOptions(0, 0, 0, 0);
                                                time = "";
                                            }
                                        }
                                    }
                                });
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dtPicker1.dismiss();
                                        time = "";
                                    }
                                });
                                ll_body.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        })
                .setOutSideCancelable(false)
                .isDialog(true)
                .build();

        dtPicker2 = new DoubleTimePickerView.Builder(this,
                new DoubleTimePickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, int options4,
                                                View v) {
                        str = hours4.get(options1) + ":" + minutes.get(options2) + "-"
                                + hours5.get(options3) + ":" + minutes.get(options4);
                        pos1 = options1;
                        pos2 = options2;
                        pos3 = options3;
                        pos4 = options4;
                        time = str;
                    }

                })
                .setLayoutRes(R.layout.doubletimerpickerview,
                        new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                                LinearLayout ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
                                btnSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dtPicker2.returnData();
                                        if (isTimeRight() && isTimeRight1()) {
                                            if (selectedPos != -1) {
                                                if (!"00:00-00:00".equals(time)) {
                                                    timelist.get(selectedPos).setTime(time);
                                                    teacherWeekAdapter.notifyDataSetChanged();
                                                }
                                            }
                                            dtPicker2.dismiss();
                                        } else {
                                            if (!isTimeRight()) {
                                                ToastUtil.showToast(context, "开始时间不能大于结束时间，请重新选择");
                                                dtPicker2.setSelectOptions(0, 0, 0, 0);
                                                time = "";
                                            } else if (!isTimeRight1()) {
                                                ToastUtil.showToast(context, "时间间隔不为整数，请重新选择");
                                                dtPicker2.setSelectOptions(0, 0, 0, 0);
                                                time = "";
                                            }
                                        }
                                    }
                                });
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dtPicker2.dismiss();
                                        time = "";
                                    }
                                });
                                ll_body.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        })
                .setOutSideCancelable(false)
                .isDialog(true)
                .build();
        // Fills each picker's four wheels: start hour, start minute, end hour, end minute.
        dtPicker.setNPicker(hours, minutes, hours1, minutes);
        dtPicker1.setNPicker(hours2, minutes, hours3, minutes);
        dtPicker2.setNPicker(hours4, minutes, hours5, minutes);
    }

    private void setenable() {
        // Period is taken from position: position % 3 == 0 opens the morning picker, positions 1,
        // 4, ..., 19 the afternoon picker, and positions 2, 5, ..., 20 the evening picker. Only
        // slots with type "0" open a picker; other types are set from isReserve in getData.
        teacherWeekAdapter.setOnItemClickListener(new TeacherWeekAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String type = timelist.get(position).getType();
                if (position % 3 == 0) {
                    if (type.equals("0")) {
                        setPlusPickTime(timelist.get(position).getTime());
                    }
                }
                for (int i = 1; i < 8; i++) {
                    if (i * 3 - 2 == position) {
                        if (type.equals("0")) {
                            setPlusPickTime2(timelist.get(position).getTime());
                        }
                    }
                    if (i * 3 - 1 == position) {
                        if (type.equals("0")) {
                            setPlusPickTime3(timelist.get(position).getTime());
                        }
                    }
                }
                // Recorded even for slots that open no picker; a later submit still writes only
                // through a picker that was shown.
                selectedPos = position;
            }
        });
    }

    //单击选择时间段
    private void setPlusPickTime(String str) {
        // Shows the morning picker preset to the slot's current range. For example, "10:30-12:00"
        // maps to indices (1, 1, 2, 0). The placeholder "00:00-00:00" matches no hour, so it falls
        // back to index 0 on every hour wheel.
        int[] arr = getSelectOption(str);
        dtPicker.show();
        if (arr != null && arr.length == 4) {
            dtPicker.setSelectOptions(indexOf(hours, arr[0]), indexOf(minutes, arr[1]), indexOf(hours1, arr[2]), indexOf(minutes, arr[3]));
        } else {
            dtPicker.setSelectOptions(0, 0, 0, 0);
        }
    }

    private void setPlusPickTime2(String str) {
        // Same as setPlusPickTime, but for the afternoon hour lists and picker.
        int[] arr = getSelectOption(str);
        dtPicker1.show();
        if (arr != null && arr.length == 4) {
            dtPicker1.setSelectOptions(indexOf(hours2, arr[0]), indexOf(minutes, arr[1]), indexOf(hours3, arr[2]), indexOf(minutes, arr[3]));
        } else {
            dtPicker1.setSelectOptions(0, 0, 0, 0);
        }
    }

    private void setPlusPickTime3(String str) {
        // Same as setPlusPickTime, but for the evening hour lists and picker.
        int[] arr = getSelectOption(str);
        dtPicker2.show();
        if (arr != null && arr.length == 4) {
            dtPicker2.setSelectOptions(indexOf(hours4, arr[0]), indexOf(minutes, arr[1]), indexOf(hours5, arr[2]), indexOf(minutes, arr[3]));
        } else {
            dtPicker2.setSelectOptions(0, 0, 0, 0);
        }
    }

    private int indexOf(List<String> list, int value) {
        // Matches by numeric value, so "00" matches 0 and "9" matches 9. A value not in the list
        // maps to index 0 instead of failing.
        for (int i = 0; i < list.size(); i++) {
            if (getIndex(list.get(i)) == value) {
                return i;
            }
        }
        return 0;
    }

    // 判断时间是否合法
    private boolean isTimeRight() {
        // Because end hour = start list[pos3] + 1, the end is later when pos3 + 1 > pos1, or when
        // the hours are equal and the end minute is later. Example for the morning picker: start
        // 10:00 (pos1 = 1, pos2 = 0) and end 10:30 (pos3 = 0, pos4 = 1) gives true; start 11:00
        // (pos1 = 2) and end 10:00 (pos3 = 0) gives false.
        boolean flag;
        if (pos3 + 1 > pos1) {
            flag = true;
        } else if (pos3 + 1 == pos1 && pos4 > pos2) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    private boolean isTimeRight1() {
        // True only when both minute wheels match, so the length is a whole number of hours:
        // 9:30-11:30 passes, 9:00-10:30 fails.
        boolean flag;
        if (pos2 == pos4) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    private String getTimeDifferenceHour(String Time) {

        String timeString = "";
        // Expects "start,end". Text without a comma fails on the second element, and an
        // unparseable time returns "".
        String[] temp = Time.split(",");

        String starTime = temp[0];
        String endTime = temp[1];

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
            Date parse = dateFormat.parse(starTime);
            Date parse1 = dateFormat.parse(endTime);

            // The difference in milliseconds divided by 3,600,000 gives fractional hours:
            // "09:00,11:30" gives 9,000,000 ms, which becomes "2.5", and "00:00,00:00" gives
            // "0.0". A start later than the end gives a negative value.
            long diff = parse1.getTime() - parse.getTime();

            String string = Long.toString(diff);

            float hour1 = Float.parseFloat(string) / (60 * 60 * 1000);

            timeString = Float.toString(hour1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeString;
    }

    //根据所选时间段生成排课数据
    private void getViewValue() {
        // Rebuilds the list from scratch on each save so it matches the slots currently shown.
        listTeacherArrange.clear();
        for (int i = 0; i < timelist.size(); i++) {
            TeacherArrangesBean teacher1 = new TeacherArrangesBean();
            teacher1.setTotalHour(getTimeDifferenceHour(setTime(timelist.get(i).getTime())));
            teacher1.setTimeDetail(setTime(timelist.get(i).getTime()));
            // Turns a slot index into day and period, both 1-based: index 7 gives day 3, period 2,
            // and index 20 gives day 7, period 3.
            int j = i / 3 + 1;
            teacher1.setDay(String.valueOf(j));
            int k = i % 3 + 1;
            teacher1.setTimeType(String.valueOf(k));
            // A zero-length slot is treated as empty and left out, so placeholders are never sent.
            if (!("0.0").equals(getTimeDifferenceHour(setTime(timelist.get(i).getTime())))) {
                listTeacherArrange.add(teacher1);
            }
        }
        // Set even when no slots are filled ("[]"). Because saveUpdate calls this before any
        // upload, putData2 always finds jsonString set.
        jsonString = new Gson().toJson(listTeacherArrange);
    }

    private String setTime(String tag) {
        // Converts "09:00-11:00" to "09:00,11:00", the server's separator. The text must contain a
        // dash.
        String[] temp = tag.split("-");
        String starTime = temp[0];
        String endTime = temp[1];
        String time = starTime + "," + endTime;
        return time;
    }

    private void uploadFile() {
        // Only local images (origin name "0") are uploaded; images already on the server are
        // passed through by putData2.
        if (productImages2.size() != 0) {
            productImages2.clear();
        }
        for (int i = 0; i < productImages1.size(); i++) {
            if (("0").equals(productImages1.get(i).getImageOriginName())) {
                productImages2.add(productImages1.get(i).getImageUrl());
            }
        }
        // With nothing to upload, it submits at once and re-enables the save button that
        // uploadFile1 disabled.
        if (productImages2.size() == 0) {
            teacherProductImgs.clear();
            putData2();
            tvSure.setEnabled(true);
        } else {
            if (teacherProductImgs.size() != 0) {
                teacherProductImgs.clear();
            }
            for (int i = 0; i < productImages2.size(); i++) {
                String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                String suffix = productImages2.get(i);
//      上传到七牛云   拼接服务器图片路径
                String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());
                Suffixlist.add(q);
                String key = "teacher/" + uuid + q;

                uploadManager.put(productImages2.get(i), key, uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo rinfo, JSONObject response) {
                        if (rinfo.isOK()) {
                            try {
                                // Reads fileName and originName from the JSON body returned with a
                                // successful upload and records them as an uploaded image.
                                String fileName = response.getString("fileName");
                                String originName = response.getString("originName");
                                uploadpicList.add(fileName);
                                TeacherProductImgsBean teacherProductImgsBean = new TeacherProductImgsBean();
                                teacherProductImgsBean.setFileName(fileName);
                                teacherProductImgsBean.setOriginName(originName);
                                teacherProductImgs.add(teacherProductImgsBean);
                                // Uploads finish in any order; submission waits until one result
                                // exists for each local image. A failed upload leaves the count
                                // short, so this save never submits, but the button is re-enabled.
                                if (teacherProductImgs.size() == productImages2.size()) {
                                    putData2();
                                    tvSure.setEnabled(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                tvSure.setEnabled(true);
                                ToastUtil.showToast(context, "图片上传失败");
                            }
                        } else {
                            tvSure.setEnabled(true);
                            ToastUtil.showToast(context, "图片上传失败");
                        }
                    }

                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        pb2.setVisibility(View.VISIBLE);
                        // Progress from 0 to 1 is scaled to thousandths, so 0.42 becomes 420; the
                        // bar hides once it reaches 1000.
                        int progress = (int) (percent * 1000);
                        pb2.setProgress(progress);
                        if (progress == 1000) {
                            pb2.setVisibility(View.GONE);
                        }
                    }
                }, null));
            }
        }

    }

    private void uploadFile1() {
        // Disabled for the whole upload chain; every exit path (submit, empty upload set or upload
        // failure) turns it back on.
        tvSure.setEnabled(false);
        // Uploads the teacher image first and starts uploadFile only after all of them complete,
        // so putData2 sees both result lists.
        if (piclist2.size() == 0) {
            uploadFile();
        } else {
            if (teacherProductImgs1.size() != 0) {
                teacherProductImgs1.clear();
            }
            for (int i = 0; i < piclist2.size(); i++) {
                String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                String suffix = piclist2.get(i);
//      上传到七牛云   拼接服务器图片路径
                String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());
                Suffixlist.add(q);
                String key = "teacher/" + uuid + q;

                uploadManager.put(piclist2.get(i), key, uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo rinfo, JSONObject response) {
                        if (rinfo.isOK()) {
                            try {
                                String fileName = response.getString("fileName");
                                String originName = response.getString("originName");
                                uploadpicList2.add(fileName);
                                TeacherProductImgsBean teacherProductImgsBean = new TeacherProductImgsBean();
                                teacherProductImgsBean.setFileName(fileName);
                                teacherProductImgsBean.setOriginName(originName);
                                teacherProductImgs1.add(teacherProductImgsBean);
                                // Moves on to the detail images once every picked teacher image
                                // has a result; a failure stops the chain here.
                                if (teacherProductImgs1.size() == piclist2.size()) {
                                    uploadFile();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                tvSure.setEnabled(true);
                                ToastUtil.showToast(context, "图片上传失败");
                            }
                        } else {
                            tvSure.setEnabled(true);
                            ToastUtil.showToast(context, "图片上传失败");
                        }
                    }

                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        pb1.setVisibility(View.VISIBLE);
                        int progress = (int) (percent * 1000);
                        pb1.setProgress(progress);
                        if (progress == 1000) {
                            pb1.setVisibility(View.GONE);
                        }
                    }
                }, null));
            }
        }

    }

    private void getPictoken() {
        // Stores the upload token from the response body; if the request fails, uptoken stays
        // null.
        OkHttpUtils.get().url("http://www.tutor-service.example/app_QiNiuToken/doGetTokenForImage").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson1 = new Gson();
                BaseBean baseBean = gson1.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    uptoken = (String) baseBean.getBody();
                }
            }
        });
    }

    private MyGlideAdapter1 myGlideAdapter1;

    private void addproductImages() {
        // Adds the latest picks to the end of productImages1, tagged "0" as not uploaded. putData2
        // relies on server images staying ahead of local ones.
        for (int i = 0; i < piclist.size(); i++) {
            MyIssueForCoach.BodyBean.ProductImagesBean dss = new MyIssueForCoach.BodyBean.ProductImagesBean();
            dss.setImageUrl(piclist.get(i));
            dss.setImageOriginName("0");
            productImages1.add(dss);
        }
        myGlideAdapter1.notifyDataSetChanged();
    }

    private void saveUpdate() {
        // Rebuilds the schedule first, so both the check on listTeacherArrange and the JSON that
        // is sent reflect the slots as now shown.
        getViewValue();
        price1 = etPrice.getText().toString().trim();
        teacherDetail1 = edIntroduction.getText().toString().trim();
        // Each check passes on either a new user value or the stored server value. For example, an
        // empty price field with a server price of 0 asks for a price, while an empty field with a
        // stored price of 120.0 passes.
        if (bagclassid == null && bigCategoryId == null) {
            ToastUtil.showToast(context, "请选择分类一");
        } else if (smallclassid == null && smallCategoryId == null) {
            ToastUtil.showToast(context, "请选择分类二");
        } else if ("".equals(teacherDetail1) && teacherDetail == null) {
            ToastUtil.showToast(context, "个人介绍不能为空");
        } else if (listTeacherArrange.size() == 0 && teacherArrangs1.size() == 0) {
            ToastUtil.showToast(context, "请选择时间信息");
        } else if ("".equals(price1) && price == 0) {
            ToastUtil.showToast(context, "请输入价格");
        } else {
            // All checks passed; this starts the upload chain that ends in putData2.
            uploadFile1();
        }
    }

    /**
     * 初始化分类一的筛选框
     */
    private void initPop1() {
        // The row count is taken from the list at creation; getclassData updates it through
        // notifyDataSetChanged(size) once the data arrives.
        typeAdapter1 = new MyBaseAdapter<ListPopUtils.ListPopViewHolder>(categroyForCoachlist.size()) {

            @Override
            public void onHolder(ListPopUtils.ListPopViewHolder holder, int position) {
                // Overwritten while each row is bound, so this field names the chosen category
                // only after a row click sets it again.
                bagclassname = categroyForCoachlist.get(position).getName();
                holder.tv_txt.setText(bagclassname);
                holder.iv_selected.setVisibility(View.GONE);
                if (position == typePos1) {
                    holder.tv_txt.setTextColor(Color.parseColor("#ff5000"));
                } else {
                    holder.tv_txt.setTextColor(Color.parseColor("#828282"));
                }
                holder.ll_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a first category clears every second-category choice, both the
                        // new id and the server id, so a subcategory from another category cannot
                        // be submitted; saveUpdate then requires a new second category.
                        typePos1 = position;
                        bagclassid = categroyForCoachlist.get(position).getId();
                        bagclassname = categroyForCoachlist.get(position).getName();
                        tvType1.setText(bagclassname);
                        smallclassid = null;
                        smallCategoryId = null;
                        typePos2 = -1;
                        listPopUtils1.dismiss();
                        tvType2.setText("分类二");
                    }
                });
            }

            @Override
            public ListPopUtils.ListPopViewHolder onCreateViewHolder() {
                return new ListPopUtils.ListPopViewHolder(getViewByRes(R.layout.item_post_way));
            }
        };
    }

    private void showListPop1() {
        // Built once around the current typeAdapter1 and reused on later taps.
        if (listPopUtils1 == null) {
            listPopUtils1 = new ListPopUtils.Builder(context).view(rlType1).arrowImageView(ivType1).adapter(typeAdapter1).hight(150).build();
        }
        listPopUtils1.show();
    }

    /**
     * 初始化分类二的筛选框
     */
    private void initPop2() {
        // Same row pattern as initPop1, but a selection changes only the second-category id, name
        // and highlight.
        typeAdapter2 = new MyBaseAdapter<ListPopUtils.ListPopViewHolder>(smallcategroyForCoachlist.size()) {

            @Override
            public void onHolder(ListPopUtils.ListPopViewHolder holder, int position) {
                holder.tv_txt.setText(smallcategroyForCoachlist.get(position).getName());
                holder.iv_selected.setVisibility(View.GONE);
                if (position == typePos2) {
                    holder.tv_txt.setTextColor(Color.parseColor("#ff5000"));
                } else {
                    holder.tv_txt.setTextColor(Color.parseColor("#828282"));
                }
                holder.ll_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typePos2 = position;
                        smallclassid = smallcategroyForCoachlist.get(position).getId();
                        tvType2.setText(smallcategroyForCoachlist.get(position).getName());
                        listPopUtils2.dismiss();
                    }
                });
            }

            @Override
            public ListPopUtils.ListPopViewHolder onCreateViewHolder() {
                return new ListPopUtils.ListPopViewHolder(getViewByRes(R.layout.item_post_way));
            }
        };
    }

    private void showListPop2() {
        // Built once around the current typeAdapter2; later calls only refresh the data through
        // typeAdapter2 and show the popup again.
        if (listPopUtils2 == null) {
            listPopUtils2 = new ListPopUtils.Builder(context).view(rlType2).arrowImageView(ivType2).adapter(typeAdapter2).hight(150).build();
        }
        listPopUtils2.show();
    }

    private void setView() {
        // Fills the form from the stored listing. The price is shown as a double, so 120 appears
        // as "120.0".
        tvPhone.setText(mobile);
        rvPic.setVerticalSpacing(15);
        tvType1.setText(bignanme);
        tvType2.setText(smallnanme);
        edIntroduction.setText(teacherDetail);
        // The teacher image is shown on the add-image button itself; picking a new one replaces it
        // in galleryBack2.
        Glide.with(context).load(teacherImgUrl).into(ivAddimage);
        etPrice.setText("" + price);

    }

    private void setappointmenttime() {


        // After the loop, these fields hold the values of the last arrange entry only. Each
        // timeDetail must contain a comma.
        for (int i = 0; i < teacherArrangs.size(); i++) {
            String[] temp1 = teacherArrangs.get(i).getTimeDetail().split(",");
            String starTime = temp1[0];
            String endTime = temp1[1];
            timeDetail = starTime + "-" + endTime;
            day = teacherArrangs.get(i).getDay();
            timeType = teacherArrangs.get(i).getTimeType();
            isReserve = teacherArrangs.get(i).getIsReserve();
        }

    }

    private void initadapter() {
        // The row count is fixed from productImages1 when this adapter is built, which is why
        // getData rebuilds it after each load.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(productImages1)) {
            @Override
            public void onHolder(ViewHolder holder, int position) {
                Glide.with(context).load(productImages1.get(position).getImageUrl()).into(holder.tutorimg);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new ViewHolder(getViewByRes(R.layout.item_tutor_edit));
            }
        };
    }

    /**
     * Holder for one read-only grid cell: the inflated item and its image view.
     */
    public class ViewHolder extends BaseViewHolder {

        public View rootView;

        public ImageView tutorimg;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tutorimg = (ImageView) rootView.findViewById(R.id.iv_tutor_img);
        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    /**
     * Editable image grid over productImages1. While fewer than num images exist, it adds one
     * extra cell that opens the detail-image picker.
     */
    public class MyGlideAdapter1 extends BaseAdapter {
        private Context context;
        private int num;
        private ImageView delete;

        public MyGlideAdapter1(Context context, int num, List<MyIssueForCoach.BodyBean.ProductImagesBean> picPathList) {
            this.context = context;
            this.num = num;
            this.picPathList = picPathList;
        }

        private List<MyIssueForCoach.BodyBean.ProductImagesBean> picPathList;

        @Override
        public int getCount() {
            // With num 5: 3 images give 4 cells (the last is the add cell), and 5 images give 5
            // cells with no add cell.
            return picPathList.size() == num ? num : picPathList.size() + 1;//图片的动态添加
        }

        @Override
        public Object getItem(int position) {
            return position == num - 1 ? null : picPathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views without a tag are re-inflated; this adapter never sets a tag, so each call
            // inflates a new item view.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pic3, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_task_add);
            delete = (ImageView) convertView.findViewById(R.id.iv_del);
            // Approved listings (state "1") never show delete buttons.
            if ("1".equals(reviewState)) {
                delete.setVisibility(View.GONE);
            }
            // The cell just after the last image is the add cell; it has no delete button and
            // opens the photo-source popup.
            if (position == picPathList.size()) {
                if ("1".equals(reviewState)) {
                    iv.setImageResource(R.mipmap.add2);
                }
                delete.setVisibility(View.GONE);
                if (position == num) {
                    iv.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindow();
                    }
                });

            } else {
                String path = productImages1.get(position).getImageUrl();
                RequestManager manager = Glide.with(context);
                manager.load(path.startsWith("http://") ? path : "file:" + path).into(iv);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the image from the shared productImages1, so a deleted server image
                    // is also left out of the next productImgs sent.
                    if (productImages1.get(position) != null) {
                        if (productImages1.size() != 0) {
                            productImages1.remove(position);
                        }
                        myGlideAdapter1.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

    }

    //    启动一个权限设置的Activity
    private void startPermissionsActivity() {
        // Hands the runtime request for camera and storage permissions to PermissionsActivity
        // under REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    //    所需权限
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Photo-source popup for detail images; its options lead to clickListener and galleryBack.
     */
    private void showPopupWindow() {

        //获取自定义布局文件的视图
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);

        TextView takePhoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);
        //设置的监听事件
        takePhoto.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);
        //参数依次是：布局获取的视图，宽度，高度
        popupWindow = new PopupWindow(pop, 200, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation((View) findViewById(R.id.rv_pic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 70% while the popup is open; the dismiss listener restores full
        // opacity.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Same popup as showPopupWindow, but routed to clickListener2 so the picks become the teacher
     * image.
     */
    private void showPopupWindow2() {

        //获取自定义布局文件的视图
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);

        TextView takePhoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);
        //设置的监听事件
        takePhoto.setOnClickListener(clickListener2);
        album.setOnClickListener(clickListener2);
        llCancel.setOnClickListener(clickListener2);
        //参数依次是：布局获取的视图，宽度，高度
        popupWindow = new PopupWindow(pop, 200, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation((View) findViewById(R.id.rv_pic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    private void getData(final boolean tape1) {
        // Resets all 21 slots to empty placeholders before the request, so a failed or empty
        // response leaves a blank timetable rather than stale times.
        if (timelist.size() != 0) {
            timelist.clear();
        }
        for (int i = 0; i < 21; i++) {
            TeacheartimeBean teacheartimeBean = new TeacheartimeBean();
            teacheartimeBean.setTime("00:00-00:00");
            teacheartimeBean.setType("0");
            timelist.add(teacheartimeBean);
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.get().params(params).url("http://www.tutor-service.example/app_teacherReservation/doGetMyIssueForCoach").build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        // The listing is applied only when the response code matches and the body
                        // passes isBean.
                        if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                            myIssueForCoach = gson.fromJson(response, MyIssueForCoach.class);
                            reviewState = myIssueForCoach.getBody().getReviewState();
                            mobile = myIssueForCoach.getBody().getMobile();
                            // With tape1 false, the loaded state is discarded and the form opens
                            // as a new, editable listing; the mobile number is still shown.
                            if (!tape1) {
                                reviewState = null;
                            }
                            if (reviewState != null) {
                                if (productImages1.size() != 0) {
                                    productImages1.clear();
                                }
                                if (myIssueForCoach.getBody().getProductImages() != null) {
                                    productImages1.addAll(myIssueForCoach.getBody().getProductImages());
                                    myGlideAdapter1.notifyDataSetChanged();
                                }
                                if (teacherArrangs1.size() != 0) {
                                    teacherArrangs1.clear();
                                }
                                if (teacherArrangs.size() != 0) {
                                    teacherArrangs.clear();
                                }
                                teacherArrangs.addAll(myIssueForCoach.getBody().getTeacherArranges());
                                if (!teacherArrangs.isEmpty()) {
                                    for (int j = 0; j < teacherArrangs.size(); j++) {
                                        String day = teacherArrangs.get(j).getDay();
                                        String timeType = teacherArrangs.get(j).getTimeType();
                                        String timeDetail = teacherArrangs.get(j).getTimeDetail();
                                        String isReserve = teacherArrangs.get(j).getIsReserve();
                                        if (!"".equals(day)) {
                                            days = Integer.parseInt(day);
                                        }
                                        if (!"".equals(timeType)) {
                                            timeTypes = Integer.parseInt(timeType);
                                        }
                                        // Places each entry by day and period: day "2" with period
                                        // "3" gives slot 5. Both must be between 1 and the upper
                                        // bound (7 days, 3 periods) for the index to stay within
                                        // the 21 slots.
                                        int postions = (days - 1) * 3 + timeTypes - 1;
                                        String timeDetail1 = timeDetail;
                                        String str = timeDetail1;
                                        String b = ",";
                                        String name = "-";
                                        // "10:00,12:00" becomes "10:00-12:00" for display. The
                                        // slot type is set to isReserve, and setenable opens
                                        // pickers only for type "0".
                                        String timeDetail1s = str.replaceAll(b, name);
                                        timelist.get(postions).setTime(timeDetail1s);
                                        timelist.get(postions).setType(isReserve);
                                        String totalHour1 = getTimeDifferenceHour(timeDetail);
                                        TeacherArrangesBean teacherArrangesBean = new TeacherArrangesBean();
                                        teacherArrangesBean.setDay(day);
                                        teacherArrangesBean.setTimeDetail(timeDetail);
                                        teacherArrangesBean.setTimeType(timeType);
                                        teacherArrangesBean.setTotalHour(totalHour1);
                                        teacherArrangs1.add(teacherArrangesBean);
                                        // Rebuilt after every entry, so once the loop ends it
                                        // holds the whole converted schedule.
                                        jsonString1 = new Gson().toJson(teacherArrangs1);
                                    }
                                }
                                teacherWeekAdapter.notifyDataSetChanged();
                                teacherReservation = myIssueForCoach.getBody().getTeacherReservation();
                                bignanme = teacherReservation.getBigCategoryName();
                                bigCategoryId = teacherReservation.getBigCategoryId();
                                recordId = teacherReservation.getId();
                                smallnanme = teacherReservation.getSmallCategoryName();
                                smallCategoryId = teacherReservation.getSmallCategoryId();
                                price = teacherReservation.getPrice();
                                teacherDetail = teacherReservation.getTeacherDetail();
                                teacherImgUrl = teacherReservation.getTeacherImgUrl();
                                teacherImgOriginName = teacherReservation.getTeacherImgOriginName();

                                setappointmenttime();
                            }
                            // Runs for every accepted response, including a null state, so the
                            // form and grid always match the latest reviewState.
                            initview();
                            initadapter();
                            setAdapter();
                        }
                    }
                });

    }

    private void putData2() {
        // Only the first teacher-image result is used for the imgNewName and imgName parameters.
        if (teacherProductImgs1.size() != 0) {
            fileName1 = teacherProductImgs1.get(0).getFileName();
            originName1 = teacherProductImgs1.get(0).getOriginName();
        }
        teacherProductImgs2.clear();
        if (teacherProductImgs.size() != 0) {
            if (teacherProductImgs2.size() != 0) {
                teacherProductImgs2.clear();
            }
            // New uploads are copied with their server file names and added first.
            for (int i = 0; i < teacherProductImgs.size(); i++) {
                TeacherProductImgsBean teacherProductImgsBean1 = new TeacherProductImgsBean();
                String fileName = teacherProductImgs.get(i).getFileName();
                String originName = teacherProductImgs.get(i).getOriginName();
                teacherProductImgsBean1.setFileName(fileName);
                teacherProductImgsBean1.setOriginName(originName);
                teacherProductImgs2.add(teacherProductImgsBean1);
            }
        }
        if (productImages1.size() != 0) {
            // Adds the first (size - uploaded) entries of productImages1, which are the server
            // images because local picks are appended after them. For example, 3 server and 2 new
            // images give 2 uploaded results, and the loop copies entries 0 to 2 as filePath and
            // originName.
            for (int i = 0; i < productImages1.size() - teacherProductImgs.size(); i++) {
                TeacherProductImgsBean teacherProductImgsBean1 = new TeacherProductImgsBean();
                String originName = productImages1.get(i).getImageOriginName();
                String filePath = productImages1.get(i).getImageUrl();
                teacherProductImgsBean1.setFilePath(filePath);
                teacherProductImgsBean1.setOriginName(originName);
                teacherProductImgs2.add(teacherProductImgsBean1);
            }
        }
        productImgsjson1 = new Gson().toJson(teacherProductImgs2);

        // A teacher image must come from this save's upload or from the stored listing, and at
        // least one detail image must exist.
        if (teacherProductImgs1.size() == 0 && teacherImgUrl == null) {
            ToastUtil.showToast(context, "请上传至少一张教师图片");
        } else if (teacherProductImgs.size() == 0 && productImages1.size() == 0) {
            ToastUtil.showToast(context, "请上传至少一张详情图片");

        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", getUserId_2());
            // Each parameter falls back to the stored server value when the user left the field
            // empty or made no new choice.
            if ("".equals(price1)) {
                params.put("price", "" + price);
            } else {
                params.put("price", price1);
            }
            if ("".equals(teacherDetail1)) {
                params.put("teacherDetail", teacherDetail);
            } else {
                params.put("teacherDetail", teacherDetail1);
            }
            if (fileName1 != null && originName1 != null) {
                params.put("imgNewName", fileName1);
                params.put("imgName", originName1);
            } else {
                params.put("imgUrl", teacherImgUrl);
                params.put("imgName", teacherImgOriginName);
            }
            // The new category ids are sent only as a pair; otherwise both stored ids are sent.
            if (bagclassid == null || smallclassid == null) {
                params.put("bigCategory", bigCategoryId);
                params.put("smallCategory", smallCategoryId);
            } else {
                params.put("bigCategory", bagclassid);
                params.put("smallCategory", smallclassid);
            }
            params.put("productImgs", productImgsjson1);
            // jsonString is set by getViewValue, which saveUpdate calls before any upload starts.
            if (jsonString == null) {
                params.put("listTeacherArrange", jsonString1);
            } else {
                params.put("listTeacherArrange", jsonString);
            }
            OkHttpUtils.get().params(params).url("http://www.tutor-service.example/app_teacherReservation/doAddTeacherReservation")
                    .build().execute(new BaseCallback(context) {
                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                    if (respCode.equals(baseBean.getHead().getRespCode())) {
                        // On success, reloads the listing so the review state and form reflect
                        // what the server now holds.
                        getData(true);
                    } else {
                        ToastUtil.showToast(context, baseBean.getHead().getRespContent());
                    }
                }
            });
        }
    }

    //接口请求大类课程数据
    private void getclassData() {
        // Loads the first-level categories with no parameters and resizes the popup adapter to
        // match.
        OkHttpUtils.get().params(null).url("http://www.tutor-service.example/app_teacherReservation/doGetCategoryForCoach").build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson1 = new Gson();
                        BaseBean baseBean = gson1.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                            categroyForCoachBean = gson1.fromJson(response, CategroyForCoachBean.class);
                            categroyForCoachlist.clear();
                            categroyForCoachlist.addAll(categroyForCoachBean.getBody());
                            typeAdapter1.notifyDataSetChanged(categroyForCoachlist.size());
                        }
                    }
                });


    }

    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the newest picks are kept, so addproductImages appends just this batch; a
            // camera result contributes its first photo.
            if (piclist.size() != 0) {
                piclist.clear();
            }
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    piclist.add(resultList.get(0).getPhotoPath());
                    break;

                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo photoInfo : resultList) {
                        piclist.add(photoInfo.getPhotoPath());
                    }
                    break;

                case REQUEST_CODE_CROP:
                    piclist.remove(cropPos);
                    piclist.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
            }
            addproductImages();
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };
    /**
     * Upload token set by getPictoken; null until that request succeeds.
     */
    private String uptoken;

    private int cropPos;
    private GalleryFinal.OnHanlderResultCallback galleryBack2 = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A new pick replaces any earlier teacher-image selection.
            if (piclist2.size() != 0) {
                piclist2.clear();
            }
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    piclist2.add(resultList.get(0).getPhotoPath());
                    break;

                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo photoInfo : resultList) {
                        piclist2.add(photoInfo.getPhotoPath());
                    }
                    break;

                case REQUEST_CODE_CROP:
                    piclist2.remove(cropPos);
                    piclist2.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
            }
            // Each picked file is decoded and shown in turn, so the last path in piclist2 stays
            // visible.
            for (int i = 0; i < piclist2.size(); i++) {
                String picpath = piclist2.get(i);
                Bitmap bmp = BitmapFactory.decodeFile(picpath);
                ivAddimage.setImageBitmap(bmp);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    //接口请求小类课程数据
    private void getsmallclassData() {
        Map<String, String> params = new HashMap<>();
        // Same endpoint as getclassData; the bigCategoryId parameter returns the subcategories of
        // the chosen first category.
        params.put("bigCategoryId", bagclassid);
        OkHttpUtils.get().params(params).url("http://www.tutor-service.example/app_teacherReservation/doGetCategoryForCoach")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson1 = new Gson();
                BaseBean baseBean = gson1.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    smallcategroyForCoachBean = gson1.fromJson(response, SmallCategoryForCoachBean.class);
                    smallcategroyForCoachlist.clear();
                    smallcategroyForCoachlist.addAll(smallcategroyForCoachBean.getBody());
                    typeAdapter2.notifyDataSetChanged(smallcategroyForCoachlist.size());
                    // The popup opens only after the list is loaded, so it always shows the
                    // subcategories of the current first category.
                    showListPop2();
                }
            }
        });
    }

    private void initview() {
        // "0" locks everything and shows the under-review title; "1" locks the form but offers the
        // edit button; "2" unlocks editing and shows the not-approved title. A null state means no
        // listing yet, so the form is fully editable without a cancel option.
        if (reviewState != null) {
            setView();

            switch (reviewState) {
                case "0":
                    rlType1.setEnabled(false);
                    rlType2.setEnabled(false);
                    tvEdit.setVisibility(View.GONE);
                    edIntroduction.setEnabled(false);
                    etPrice.setEnabled(false);
                    ivAddimage.setEnabled(false);
                    lvCancel.setVisibility(View.GONE);
                    tvTitle.setText("我的信息（审核中）");
                    rlType1.setBackground(null);
                    rlType2.setBackground(null);
                    ivType1.setVisibility(View.GONE);
                    ivType2.setVisibility(View.GONE);
                    break;
                case "1":
                    tvEdit.setVisibility(View.VISIBLE);
                    edIntroduction.setEnabled(false);
                    etPrice.setEnabled(false);
                    rlType1.setEnabled(false);
                    rlType2.setEnabled(false);
                    lvCancel.setVisibility(View.GONE);
                    ivAddimage.setEnabled(false);
                    rvTime.setEnabled(false);
                    break;
                case "2":

                    // Rejected listings can change slots right away, without tapping edit first.
                    setenable();
                    ivType1.setVisibility(View.VISIBLE);
                    ivType2.setVisibility(View.VISIBLE);

                    tvEdit.setVisibility(View.GONE);
                    edIntroduction.setEnabled(true);
                    rlType1.setBackground(getDrawable(R.drawable.border_round_grey_small_radius));
                    rlType2.setBackground(getDrawable(R.drawable.border_round_grey_small_radius));
                    etPrice.setEnabled(true);
                    etPrice.setBackground(getDrawable(R.drawable.border_blue));
                    tvSure.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                    tvTitle.setText("我的信息（审核未通过）");
                    break;
            }
        } else {
            setenable();
            tvPhone.setText(mobile);
            tvEdit.setVisibility(View.GONE);
            ivType1.setVisibility(View.VISIBLE);
            ivType2.setVisibility(View.VISIBLE);
            rlType1.setBackground(getDrawable(R.drawable.border_round_grey_small_radius));
            rlType2.setBackground(getDrawable(R.drawable.border_round_grey_small_radius));
            edIntroduction.setEnabled(true);
            etPrice.setEnabled(true);
            etPrice.setBackground(getDrawable(R.drawable.border_blue));
            tvSure.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
        }
    }

    //popupwindow  监听事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Detail-image source: the camera gives one photo and the gallery allows up to 9, both
            // delivered to galleryBack. If permissions are missing, the permission screen opens
            // and the popup stays open.
            switch (v.getId()) {
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
                case R.id.tv_photograph:
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_album:
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 9, galleryBack);
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    private View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Teacher-image source: the camera gives one photo and the gallery allows up to 5,
            // both delivered to galleryBack2. If permissions are missing, the permission screen
            // opens first.
            switch (v.getId()) {
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
                case R.id.tv_photograph:
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack2);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_album:
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 5, galleryBack2);
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}

/*
 * Shows and edits a coach's booking profile: a category pair, a weekly schedule of 21
 * morning/afternoon/night slots, an hourly price, an introduction, an avatar image and up to five
 * detail images. On start it loads the saved record and its review state from the server. That
 * state decides whether the form is read-only, editable in place, or handed to
 * TutorInfoEditActivity. Each slot is edited through one of three two-range time pickers that
 * share the pos1..pos4 and time fields, and after every pick all slot texts are reparsed into
 * listTeacherArrange and serialised to jsonString. Saving runs a strict chain: avatar files upload
 * to Qiniu, then locally added detail images upload, then putData2 merges new and existing images,
 * sends the record and reloads through getData.
 */
package com.raldetix.ast.ui.my.activity.teacher;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.raldetix.ast.ui.my.bean.CategroyForCoachBean;
import com.raldetix.ast.ui.my.bean.MyIssueForCoach;
import com.raldetix.ast.ui.my.bean.SmallCategoryForCoachBean;
import com.raldetix.ast.ui.my.bean.TeacherArrangesBean;
import com.raldetix.ast.ui.my.bean.TeacherProductImgsBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.utils.ListPopUtils;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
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
 * Most state comes in pairs: a value loaded by getData (price, teacherDetail, bigCategoryId,
 * smallCategoryId, teacherImgUrl, jsonString1) and a value entered in this session (price1,
 * teacherDetail1, bagclassid, smallclassid, piclist2, jsonString). saveUpdate and putData2 accept
 * either one and prefer the new value when it is present.
 */
public class TutorInfoActivity1 extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.lv_cancel)
    LinearLayout lvCancel;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_type1)
    RelativeLayout rlType1;
    @BindView(R.id.rl_type2)
    RelativeLayout rlType2;
    @BindView(R.id.iv_type1)
    ImageView ivType1;
    @BindView(R.id.iv_type2)
    ImageView ivType2;
    @BindView(R.id.tv_type1)
    TextView tvType1;
    @BindView(R.id.tv_type2)
    TextView tvType2;
    @BindView(R.id.tv_mon_morning)
    TextView tvMonMorning;
    @BindView(R.id.tv_mon_afternoon)
    TextView tvMonAfternoon;
    @BindView(R.id.tv_mon_ight)
    TextView tvMonIght;
    @BindView(R.id.tv_tuesday_morning)
    TextView tvTuesdayMorning;
    @BindView(R.id.tv_tuesday_afternoon)
    TextView tvTuesdayAfternoon;
    @BindView(R.id.tv_tuesday_night)
    TextView tvTuesdayNight;
    @BindView(R.id.tv_wednesday_morning)
    TextView tvWednesdayMorning;
    @BindView(R.id.tv_wednesday_afternoon)
    TextView tvWednesdayAfternoon;
    @BindView(R.id.tv_wednesday_night)
    TextView tvWednesdayNight;
    @BindView(R.id.tv_thursday_morning)
    TextView tvThursdayMorning;
    @BindView(R.id.tv_thursday_afternoon)
    TextView tvThursdayAfternoon;
    @BindView(R.id.tv_thursday_night)
    TextView tvThursdayNight;
    @BindView(R.id.tv_friday_morning)
    TextView tvFridayMorning;
    @BindView(R.id.tv_friday_afternoon)
    TextView tvFridayAfternoon;
    @BindView(R.id.tv_friday_night)
    TextView tvFridayNight;
    @BindView(R.id.tv_saturday_morning)
    TextView tvSaturdayMorning;
    @BindView(R.id.tv_saturday_afternoon)
    TextView tvSaturdayAfternoon;
    @BindView(R.id.tv_saturday_night)
    TextView tvSaturdayNight;
    @BindView(R.id.tv_sunday_morning)
    TextView tvSundayMorning;
    @BindView(R.id.tv_sunday_afternoon)
    TextView tvSundayAfternoon;
    @BindView(R.id.tv_sunday_night)
    TextView tvSundayNight;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.li_set_price)
    LinearLayout liSetPrice;
    @BindView(R.id.ed_introduction)
    EditText edIntroduction;
    @BindView(R.id.rv_pic)
    GridView rvPic;
    @BindView(R.id.pb2)
    ProgressBar pb2;
    @BindView(R.id.pb1)
    ProgressBar pb1;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.iv_addimage)
    ImageView ivAddimage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private MyIssueForCoach myIssueForCoach;
    /**
     * Schedule entries exactly as the server returned them; setappointmenttime walks this list to
     * fill the slot texts, and getData copies it into teacherArrangs1.
     */
    private List<MyIssueForCoach.BodyBean.TeacherArrangesBean> teacherArrangs;
    private MyIssueForCoach.BodyBean.TeacherReservationBean teacherReservation;
    /**
     * Wheel options for the three pickers. hours and hours1 are the start hours 9-11 and end hours
     * 10-12 of the morning picker, hours2 and hours3 are 12-16 and 13-17 for the afternoon, and
     * hours4 and hours5 are 17-20 and 18-21 for the night. Each end list starts one hour after its
     * start list, and isTimeRight depends on that offset.
     */
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> hours1 = new ArrayList<>();
    private ArrayList<String> hours2 = new ArrayList<>();
    private ArrayList<String> hours3 = new ArrayList<>();
    private ArrayList<String> hours4 = new ArrayList<>();
    private ArrayList<String> hours5 = new ArrayList<>();
    /**
     * Only two minute options, 00 and 30, so every picked time lands on a half-hour boundary.
     */
    private ArrayList<String> minutes = new ArrayList<>();
    private DoubleTimePickerView dtPicker;
    private DoubleTimePickerView dtPicker1;
    private DoubleTimePickerView dtPicker2;
    private UploadManager uploadManager;
    /**
     * Last picked range as HH:mm-HH:mm, written by whichever picker's onOptionsSelect ran last; it
     * is cleared to empty on cancel or on a rejected pick.
     */
    private String time = "";// 当前选中时间
    /**
     * Slot index 0..20 of the TextView the open picker writes into; onViewClicked sets it from
     * clickArr before showing the picker, and setPickTime reads it.
     */
    private int selectedPos=-1;//当前选中位置
    private MyBaseAdapter adapter;//图片集合adapter
    /**
     * Wheel positions of the last pick (start hour, start minute, end hour, end minute). All three
     * pickers share them because only one is open at a time, and isTimeRight and isTimeRight1 read
     * them.
     */
    private int pos1=0;//当前位置
    private int pos2=0;//当前位置
    private int pos3=0;//当前位置
    private int pos4=0;//当前位置
    private CategroyForCoachBean categroyForCoachBean;
    private SmallCategoryForCoachBean smallcategroyForCoachBean;
    /**
     * Price from the server record; it stays 0.0 when no record was loaded, and saveUpdate treats
     * 0.0 as no price.
     */
    private double price;
    private String thrAMhour;
    private String thrPMhour;
    private String thrNhour;
    private String wesPmhour;
    /**
     * Local file paths collected from productImages1 by uploadFile; its size is the number of
     * uploads that must finish before putData2 runs.
     */
    private List<String> productImages2 = new ArrayList<>();
    /**
     * Backing list of the editable image grid, and the same list object that myGlideAdapter1
     * holds. Server entries keep their URL, while entries picked on the device carry image origin
     * name 0, which is how uploadFile tells them apart.
     */
    private List<MyIssueForCoach.BodyBean.ProductImagesBean> productImages1 = new ArrayList<>();
    /**
     * Results of the current product-image upload round, one entry per finished upload, in
     * completion order.
     */
    private List<TeacherProductImgsBean> teacherProductImgs = new ArrayList<>();//上传图片接口一次的
    /**
     * Image payload rebuilt by putData2: newly uploaded images first, then the server-held images
     * by path.
     */
    private List<TeacherProductImgsBean> teacherProductImgs2 = new ArrayList<>();//上传数据图片
    /**
     * Results of the avatar upload round; putData2 only uses its first entry.
     */
    private List<TeacherProductImgsBean> teacherProductImgs1 = new ArrayList<>();//上传头像
    private MyGlideAdapter1 myGlideAdapter1;
    /**
     * Category options fetched by getclassData and getsmallclassData; the popup adapters read
     * these lists by position.
     */
    private List<CategroyForCoachBean.BodyBean> categroyForCoachlist = new ArrayList<>();
    private List<SmallCategoryForCoachBean.BodyBean> smallcategroyForCoachlist = new ArrayList<>();
    /**
     * Scratch values for the schedule entry that setappointmenttime is applying.
     */
    private String day;
    private String timeType;
    private String isReserve;
    /**
     * Per-slot hour counts as text, such as 2.0, computed by getTimeDifferenceHour from the
     * matching slot range.
     */
    private String monAMhour;
    private String monPMhour;
    private String monNhour;
    private String tusAMhour;
    private String tusPMhour;
    private String tusNhour;
    private String wesAMhour;
    private String wesNhour;
    private String friAMhour;
    private String friPMhour;
    private String friNhour;
    private String satAMhour;
    private String satPMhour;
    private String satNhour;
    private String sunAMhour;
    private String sunPMhour;
    private String sunNhour;
    /**
     * Per-slot ranges in HH:mm,HH:mm form, rebuilt from the slot texts by getViewValue. A value of
     * 00:00,00:00 marks the slot as empty for initdate.
     */
    private String monAM = "";
    private String monPM = "";
    private String monN = "";
    private String tusAM = "";
    private String tusPM = "";
    private String tusN = "";
    private String wesAM = "";
    private String wesPm = "";
    private String wesN = "";
    private String thrAM = "";
    private String thrPM = "";
    private String thrN = "";
    private String friAM = "";
    private String friPM = "";
    private String friN = "";
    private String satAM = "";
    private String satPM = "";
    private String satN = "";
    private String sunAM = "";
    private String sunPM = "";
    private String sunN = "";
    private String timeDetail;
    /**
     * Id of the saved record, passed to TutorInfoEditActivity when the form cannot be edited in
     * place.
     */
    private String recordId;
    private String bignanme;
    private String smallnanme;
    private String mobile;
    private String teacherImgUrl;
    private String teacherDetail;
    private String teacherImgOriginName;
    /**
     * JSON of the schedule edited in this session. It stays null until the first accepted pick,
     * and while it is null putData2 sends jsonString1 instead.
     */
    private String jsonString;
    private String jsonimg;
    private List<String> Suffixlist = new ArrayList<>();
    /**
     * Qiniu upload token, filled asynchronously by getPictoken. Every uploadManager.put call
     * passes it, so uploads depend on that response having arrived.
     */
    private String uptoken;
    /**
     * Paths from the latest product-image pick only; they are cleared at the start of each
     * galleryBack result.
     */
    private List<String> piclist = new ArrayList<>();
    /**
     * Paths from the latest avatar pick; uploadFile1 uploads every entry, not only the one shown
     * in the preview.
     */
    private List<String> piclist2 = new ArrayList<>();
    private List<String> uploadpicList = new ArrayList<>();
    private List<String> uploadpicList2 = new ArrayList<>();
    private String productImgsjson1;
    /**
     * Schedule built from the slot texts by initdate; it holds only the non-empty slots.
     */
    private List<TeacherArrangesBean> listTeacherArrange = new ArrayList<>();
    /**
     * Copy of the server schedule with computed hours, serialised to jsonString1 as the fallback
     * schedule payload.
     */
    private List<TeacherArrangesBean> teacherArrangs1 = new ArrayList<>();// 服务器 最初返回
    /**
     * Name pair of the uploaded avatar, taken from the first entry of teacherProductImgs1. When
     * either value stays null, putData2 resends the server's image URL instead.
     */
    private String fileName1;
    private String originName1;
    /**
     * Range string built in onOptionsSelect before it is copied into time.
     */
    private String str;
    private MyBaseAdapter typeAdapter1;
    /**
     * Highlighted row of the category-one popup, or -1 for none; typePos2 plays the same role for
     * category two.
     */
    private int typePos1=-1;
    /**
     * Category-one id picked in this session; it stays null until a row is tapped.
     */
    private String bagclassid;
    private String bagclassname;
    ListPopUtils listPopUtils1;
    private int typePos2=-1;
    private MyBaseAdapter typeAdapter2;
    /**
     * Category ids from the server record. Picking a new category one clears smallCategoryId, so
     * category two must then be picked again.
     */
    private String bigCategoryId;
    private String smallclassid;
    private String smallCategoryId;
    ListPopUtils listPopUtils2;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * The popup that is open or was shown last. Both picture popups store into this one field, and
     * both click listeners dismiss through it.
     */
    private PopupWindow popupWindow;
    private String suffix;
    private int cropPos;
    /**
     * Delete icon of the last row bound by MyGlideAdapter1.getView; each row's click listener is
     * attached through it right after binding.
     */
    private ImageView delete;
    private String jsonString1;
    /**
     * Server review state. 0 fills the form and disables it, 1 disables it but shows the edit
     * button, and 2 enables it in place. It is null when the response has no state or getData was
     * told to ignore it, which gives a blank editable form.
     */
    private String reviewState;
    /**
     * Trimmed price and introduction text read by saveUpdate; an empty value means the server
     * value is kept.
     */
    private String price1;
    private String teacherDetail1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order below matters. The three requests started here answer later, after
        // initData and initPop1 have created myGlideAdapter1 and typeAdapter1, which their
        // callbacks notify. initClickArr must run before any slot click.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_info);
        ButterKnife.bind(this);
        getData(true);
        // The token request runs in parallel with the record load; a save started before it
        // answers uploads with a null token.
        getPictoken();
        initClickArr();
        initDTPicker();
        initData();
        initPop1();
        initPop2();
        getclassData();
    }

    private void initData() {
        // Qiniu uploader shared by both upload chains.
        uploadManager = new UploadManager();
        mPermissionsChecker = new PermissionsChecker(this);
        // Grid adapter capped at five images and bound to productImages1 itself, so changes to
        // that list appear after notifyDataSetChanged.
        myGlideAdapter1 = new MyGlideAdapter1(context, 5, productImages1);
    }
    /**
     * States 0 and 1 get the read-only adapter built by initadapter. State 2 and the no-state case
     * get myGlideAdapter1, with its add tile and delete icons.
     */
    private void setAdapter(){
        if(reviewState!=null){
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
        }else {
            rvPic.setAdapter(myGlideAdapter1);
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_edit, R.id.rl_type2, R.id.tv_cancel, R.id.rl_type1, R.id.iv_addimage, R.id.tv_mon_morning, R.id.tv_mon_afternoon, R.id.tv_mon_ight, R.id.tv_tuesday_morning, R.id.tv_tuesday_afternoon, R.id.tv_tuesday_night, R.id.tv_wednesday_morning, R.id.tv_wednesday_afternoon, R.id.tv_wednesday_night, R.id.tv_thursday_morning, R.id.tv_thursday_afternoon, R.id.tv_thursday_night, R.id.tv_friday_morning, R.id.tv_friday_afternoon, R.id.tv_friday_night, R.id.tv_saturday_morning, R.id.tv_saturday_afternoon, R.id.tv_saturday_night, R.id.tv_sunday_morning, R.id.tv_sunday_afternoon, R.id.tv_sunday_night, R.id.tv_sure})
    public void onViewClicked(View view) {
        // Each slot TextView sets selectedPos from clickArr and opens the picker for its part of
        // the day, seeded with the slot's current text; tv_sure starts the save chain.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_edit:
                //跳转到添加页面
               if("2".equals(reviewState)){
                   tvCancel.setVisibility(View.VISIBLE);
                   tvSure.setVisibility(View.VISIBLE);
                   tvEdit.setVisibility(View.GONE);
               }else {
                   Intent intent = new Intent(context, TutorInfoEditActivity.class);
                   intent.putExtra("recordId", recordId);
                   startActivity(intent);
                   finish();
               }


                break;
            case R.id.rl_type2:
                // Rebuilds the category-one adapter before the popup is shown.
                initPop1();
                showListPop2();
                break;
            case R.id.tv_cancel:
                // Cancel only swaps the buttons back; entered values and picked times stay in the
                // form.
                tvCancel.setVisibility(View.GONE);
                tvSure.setVisibility(View.GONE);
                tvEdit.setEnabled(true);
                tvEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_type1:
                initPop1();
                showListPop1();
                break;
            case R.id.iv_addimage:
                showPopupWindow2();
                break;
            case R.id.tv_mon_morning:
                // Monday is row 0 of clickArr and morning is column 0, so this slot is index 0;
                // Tuesday afternoon below is 3*1+1 = 4.
                selectedPos = clickArr[0][0];
                setPlusPickTime(tvMonMorning.getText().toString());
                break;
            case R.id.tv_mon_afternoon:
                selectedPos = clickArr[0][1];
                setPlusPickTime2(tvMonAfternoon.getText().toString());
                break;
            case R.id.tv_mon_ight:
                selectedPos = clickArr[0][2];
                setPlusPickTime3(tvMonIght.getText().toString());
                break;
            case R.id.tv_tuesday_morning:
                selectedPos = clickArr[1][0];
                setPlusPickTime(tvTuesdayMorning.getText().toString());
                break;
            case R.id.tv_tuesday_afternoon:
                selectedPos = clickArr[1][1];
                setPlusPickTime2(tvTuesdayAfternoon.getText().toString());
                break;
            case R.id.tv_tuesday_night:
                selectedPos = clickArr[1][2];
                setPlusPickTime3(tvTuesdayNight.getText().toString());
                break;
            case R.id.tv_wednesday_morning:
                selectedPos = clickArr[2][0];
                setPlusPickTime(tvWednesdayMorning.getText().toString());
                break;
            case R.id.tv_wednesday_afternoon:
                selectedPos = clickArr[2][1];
                setPlusPickTime2(tvWednesdayAfternoon.getText().toString());
                break;
            case R.id.tv_wednesday_night:
                selectedPos = clickArr[2][2];
                setPlusPickTime3(tvWednesdayNight.getText().toString());
                break;
            case R.id.tv_thursday_morning:
                selectedPos = clickArr[3][0];
                setPlusPickTime(tvThursdayMorning.getText().toString());
                break;
            case R.id.tv_thursday_afternoon:
                selectedPos = clickArr[3][1];
                setPlusPickTime2(tvThursdayAfternoon.getText().toString());
                break;
            case R.id.tv_thursday_night:
                selectedPos = clickArr[3][2];
                setPlusPickTime3(tvThursdayNight.getText().toString());
                break;
            case R.id.tv_friday_morning:
                selectedPos = clickArr[4][0];
                setPlusPickTime(tvFridayMorning.getText().toString());
                break;
            case R.id.tv_friday_afternoon:
                selectedPos = clickArr[4][1];
                setPlusPickTime2(tvFridayAfternoon.getText().toString());
                break;
            case R.id.tv_friday_night:
                selectedPos = clickArr[4][2];
                setPlusPickTime3(tvFridayNight.getText().toString());
                break;
            case R.id.tv_saturday_morning:
                selectedPos = clickArr[5][0];
                setPlusPickTime(tvSaturdayMorning.getText().toString());
                break;
            case R.id.tv_saturday_afternoon:
                selectedPos = clickArr[5][1];
                setPlusPickTime2(tvSaturdayAfternoon.getText().toString());
                break;
            case R.id.tv_saturday_night:
                selectedPos = clickArr[5][2];
                setPlusPickTime3(tvSaturdayNight.getText().toString());
                break;
            case R.id.tv_sunday_morning:
                selectedPos = clickArr[6][0];
                setPlusPickTime(tvSundayMorning.getText().toString());
                break;
            case R.id.tv_sunday_afternoon:
                selectedPos = clickArr[6][1];
                setPlusPickTime2(tvSundayAfternoon.getText().toString());
                break;
            case R.id.tv_sunday_night:
                selectedPos = clickArr[6][2];
                setPlusPickTime3(tvSundayNight.getText().toString());
                break;
            case R.id.tv_sure:
                saveUpdate();
                break;
        }
    }
    /**
     * Maps a day row (0 Monday .. 6 Sunday) and a part-of-day column (0 morning, 1 afternoon, 2
     * night) to the slot index used by setPickTime. It holds all zeros until initClickArr fills
     * it.
     */
    private static final int[][] clickArr = new int[7][3];

    /**
     * Fills clickArr with 3*day+part. For example, [3][2] (Thursday night) becomes 11, which
     * matches case 11 in setPickTime.
     */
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
     * 解析 选中的值
     *
     * @param str
     */
    private int[] getSelectOption(String str) {
        // Turns text like 09:30-11:30 into {9, 30, 11, 30}. It returns null unless the text splits
        // into exactly two halves on the hyphen and both halves carry a colon with non-empty
        // parts. A part that is not all digits becomes -1, which indexOf later turns into wheel
        // position 0.
        int[] arr = null;
        if (TextUtils.isEmpty(str))
            return arr;
        if (!str.contains("-") || !str.contains(":"))
            return arr;
        String[] arrStr = str.split("-");
        if (arrStr == null || arrStr.length != 2)
            return arr;
        if (arrStr[0] == null || !arrStr[0].contains(":") || arrStr[1] == null || !arrStr[1].contains(":"))
            return arr;
        String[] starttimeArr = arrStr[0].split(":");
        String[] endtimeArr = arrStr[1].split(":");
        if (starttimeArr == null || starttimeArr.length != 2 || TextUtils.isEmpty(starttimeArr[0]) || TextUtils.isEmpty(starttimeArr[1]) || TextUtils.isEmpty(endtimeArr[0]) || TextUtils.isEmpty(endtimeArr[1]))
            return arr;
        String[] ss = new String[]{starttimeArr[0], starttimeArr[1], endtimeArr[0], endtimeArr[1]};
        arr = new int[]{getIndex(starttimeArr[0]), getIndex(starttimeArr[1]), getIndex(endtimeArr[0]), getIndex(endtimeArr[1])};
        if (arr[0] <= 0 || arr[2] <= 0 || arr[2] < arr[0])
            return arr;
        return arr;
    }

    /**
     * Parses an all-digit string, so 09 gives 9 and 30 gives 30; empty or non-digit text gives -1.
     */
    private int getIndex(String str) {
        int index = -1;
        if (TextUtils.isEmpty(str))
            return index;
        if (!TextUtils.isDigitsOnly(str))
            return index;

        index = Integer.valueOf(str);
        return index;
    }

    /**
     * Finds the wheel position whose option parses to value. For example, indexOf(hours1, 11) is 1
     * because hours1 holds 10, 11, 12. When nothing matches it falls back to 0, so a saved 08:00
     * start opens the morning wheel at 9.
     */
    private int indexOf(List<String> list, int value) {
        for (int i = 0; i < list.size(); i++) {
            if (getIndex(list.get(i)) == value) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds three pickers that differ only in their hour lists. Each confirm button accepts the
     * pick only when isTimeRight and isTimeRight1 both hold. Otherwise it shows a toast, resets
     * the wheels to 0, clears time and leaves the picker open.
     */
    private void initDTPicker() {
        // Clearing first keeps each list at its intended size if this method runs again.
        hours.clear();
        for (int i = 9; i < 12; i++)
            hours.add(i + "");
        hours1.clear();
        for (int i = 10; i < 13; i++)
            hours1.add(i + "");
        hours2.clear();
        for (int i = 12; i < 17; i++)
            hours2.add(i + "");
        hours3.clear();
        for (int i = 13; i < 18; i++)
            hours3.add(i + "");
        hours4.clear();
        for (int i = 17; i < 21; i++)
            hours4.add(i + "");
        hours5.clear();
        for (int i = 18; i < 22; i++)
            hours5.add(i + "");
        minutes.clear();
        minutes.add("00");
        minutes.add("30");
        dtPicker = new DoubleTimePickerView.Builder(this, new DoubleTimePickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, View v) {
                //返回的分别是四个选项的选中位置
                str = hours.get(options1) + ":"
                        + minutes.get(options2)
                        + "-"
                        + hours1.get(options3)
                        + ":" + minutes.get(options4);
                // The confirm checks read these positions, not the text.
                pos1 = options1;
                pos2 = options2;
                pos3 = options3;
                pos4 = options4;
                time = str;
            }
        }).setLayoutRes(R.layout.doubletimerpickerview, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                LinearLayout ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collects the wheel selection before the checks, which read the fields
                        // that onOptionsSelect writes.
                        dtPicker.returnData();
                        if (isTimeRight()&&isTimeRight1()) {
                            // setPickTime writes time into the selected slot and then rebuilds the
                            // whole schedule.
                            setPickTime();
                            dtPicker.dismiss();
                        } else {
                            if(!isTimeRight()) {
                                ToastUtil.showToast(context, "开始时间不能大于结束时间，请重新选择");
                                dtPicker.setSelectOptions(0, 0, 0, 0);
                                time = "";
                            }else if(!isTimeRight1()){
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
                        // Cancel leaves the slot text unchanged and clears time.
                        dtPicker.dismiss();
                        time = "";
                    }
                });
                // Consumes taps on the picker body.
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
        // Afternoon picker: same flow as dtPicker, but with start hours 12-16 and end hours 13-17.
        dtPicker1 = new DoubleTimePickerView.Builder(this, new DoubleTimePickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, View v) {
                //返回的分别是四个选项的选中位置
                str = hours2.get(options1) + ":"
                        + minutes.get(options2)
                        + "-"
                        + hours3.get(options3)
                        + ":" + minutes.get(options4);
                pos1 = options1;
                pos2 = options2;
                pos3 = options3;
                pos4 = options4;
                time = str;
            }
        }).setLayoutRes(R.layout.doubletimerpickerview, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                LinearLayout ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dtPicker1.returnData();
                        if (isTimeRight()&&isTimeRight1()) {
                            setPickTime();
                            dtPicker1.dismiss();
                        } else {
                            if(!isTimeRight()) {
                                ToastUtil.showToast(context, "开始时间不能大于结束时间，请重新选择");
                                dtPicker1.setSelectOptions(0, 0, 0, 0);
                                time = "";
                            }else if(!isTimeRight1()){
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
        // Night picker: same flow, with start hours 17-20 and end hours 18-21.
        dtPicker2 = new DoubleTimePickerView.Builder(this, new DoubleTimePickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, View v) {
                //返回的分别是四个选项的选中位置
                str = hours4.get(options1) + ":"
                        + minutes.get(options2)
                        + "-"
                        + hours5.get(options3)
                        + ":" + minutes.get(options4);
                pos1 = options1;
                pos2 = options2;
                pos3 = options3;
                pos4 = options4;
                time = str;
            }
        }).setLayoutRes(R.layout.doubletimerpickerview, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                LinearLayout ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dtPicker2.returnData();
                        if (isTimeRight()&&isTimeRight1()) {
                            setPickTime();
                            dtPicker2.dismiss();
                        } else {
                            if(!isTimeRight()) {
                                ToastUtil.showToast(context, "开始时间不能大于结束时间，请重新选择");
                                dtPicker2.setSelectOptions(0, 0, 0, 0);
                                time = "";
                            }else if(!isTimeRight1()){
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
        // Wires each picker's four wheels as start hour, start minute, end hour and end minute;
        // the shared minute list is used twice.
        dtPicker.setNPicker(hours, minutes, hours1, minutes);
        dtPicker1.setNPicker(hours2, minutes, hours3, minutes);
        dtPicker2.setNPicker(hours4, minutes, hours5, minutes);
    }

    //禁用所有时间选择
    private void setenable() {
        // Used in states 0 and 1 so that no slot can open a picker; in state 2 and the no-state
        // case the slots stay enabled, apart from reserved ones greyed by setappointmenttime.
        tvMonMorning.setEnabled(false);
        tvMonAfternoon.setEnabled(false);
        tvMonIght.setEnabled(false);
        tvTuesdayMorning.setEnabled(false);
        tvTuesdayAfternoon.setEnabled(false);
        tvTuesdayNight.setEnabled(false);
        tvWednesdayMorning.setEnabled(false);
        tvWednesdayAfternoon.setEnabled(false);
        tvWednesdayNight.setEnabled(false);
        tvThursdayMorning.setEnabled(false);
        tvThursdayAfternoon.setEnabled(false);
        tvThursdayNight.setEnabled(false);
        tvFridayMorning.setEnabled(false);
        tvFridayAfternoon.setEnabled(false);
        tvFridayNight.setEnabled(false);
        tvSaturdayMorning.setEnabled(false);
        tvSaturdayAfternoon.setEnabled(false);
        tvSaturdayNight.setEnabled(false);
        tvSundayMorning.setEnabled(false);
        tvSundayAfternoon.setEnabled(false);
        tvSundayNight.setEnabled(false);
    }

    //设置选中的时间
    private void setPickTime() {
        // The index from clickArr picks the TextView. An index outside 0..20, such as the initial
        // -1, writes nothing, but the schedule is still rebuilt.
        switch (selectedPos) {
            case 0:
                tvMonMorning.setText(time);
                break;
            case 1:
                tvMonAfternoon.setText(time);
                break;
            case 2:
                tvMonIght.setText(time);
                break;
            case 3:
                tvTuesdayMorning.setText(time);
                break;
            case 4:
                tvTuesdayAfternoon.setText(time);
                break;
            case 5:
                tvTuesdayNight.setText(time);
                break;
            case 6:
                tvWednesdayMorning.setText(time);
                break;
            case 7:
                tvWednesdayAfternoon.setText(time);
                break;
            case 8:
                tvWednesdayNight.setText(time);
                break;
            case 9:
                tvThursdayMorning.setText(time);
                break;
            case 10:
                tvThursdayAfternoon.setText(time);
                break;
            case 11:
                tvThursdayNight.setText(time);
                break;
            case 12:
                tvFridayMorning.setText(time);
                break;
            case 13:
                tvFridayAfternoon.setText(time);
                break;
            case 14:
                tvFridayNight.setText(time);
                break;
            case 15:
                tvSaturdayMorning.setText(time);
                break;
            case 16:
                tvSaturdayAfternoon.setText(time);
                break;
            case 17:
                tvSaturdayNight.setText(time);
                break;
            case 18:
                tvSundayMorning.setText(time);
                break;
            case 19:
                tvSundayAfternoon.setText(time);
                break;
            case 20:
                tvSundayNight.setText(time);
                break;
        }
        // Rebuilding after every pick keeps jsonString in step with all 21 slot texts, not only
        // the one that changed.
        getViewValue();
    }

    //第一个时间选择器
    private void setPlusPickTime(String str) {
        // Shows the morning picker, then positions its wheels at the slot's current range; text
        // that does not parse opens at 09:00-10:00. For example, 09:30-11:00 gives positions (0,
        // 1, 1, 0).
        int[] arr = getSelectOption(str);
        dtPicker.show();
        if (arr != null && arr.length == 4) {
            dtPicker.setSelectOptions(indexOf(hours, arr[0]), indexOf(minutes, arr[1]), indexOf(hours1, arr[2]), indexOf(minutes, arr[3]));
        } else {
            dtPicker.setSelectOptions(0, 0, 0, 0);
        }
    }

    //第二个时间选择器
    private void setPlusPickTime2(String str) {
        // Same as setPlusPickTime but with the afternoon lists; 13:00-15:30 opens at (1, 0, 2, 1).
        int[] arr = getSelectOption(str);
        dtPicker1.show();
        if (arr != null && arr.length == 4) {
            dtPicker1.setSelectOptions(indexOf(hours2, arr[0]), indexOf(minutes, arr[1]), indexOf(hours3, arr[2]), indexOf(minutes, arr[3]));
        } else {
            dtPicker1.setSelectOptions(0, 0, 0, 0);
        }
    }

    //第三个时间选择器
    private void setPlusPickTime3(String str) {
        // Same as setPlusPickTime but with the night lists; 18:30-20:30 opens at (1, 1, 2, 1).
        int[] arr = getSelectOption(str);
        dtPicker2.show();
        if (arr != null && arr.length == 4) {
            dtPicker2.setSelectOptions(indexOf(hours4, arr[0]), indexOf(minutes, arr[1]), indexOf(hours5, arr[2]), indexOf(minutes, arr[3]));
        } else {
            dtPicker2.setSelectOptions(0, 0, 0, 0);
        }
    }

    //  判断开始时间是否比结束时间早
    private boolean isTimeRight() {
        // Each end list starts one hour later than its start list, so the end hour is the start
        // list's base plus pos3 + 1. The start is earlier when pos3 + 1 > pos1, or when the hours
        // tie and the end minute is later. On the morning picker, 10:00 to 10:30 passes through
        // the second branch, while 11:00 to 10:30 fails.
        boolean flag = false;
        if (pos3 + 1 > pos1) {
            flag = true;
        } else if (pos3 + 1 == pos1 && pos4 > pos2) {
            flag = true;
        }
        return flag;
    }

    //  判断时间间隔是否为整数
    private boolean isTimeRight1() {
        // Requires equal minute positions, so accepted ranges last a whole number of hours:
        // 09:30-11:30 passes, 09:30-11:00 fails.
        boolean flag = false;
        if (pos2 == pos4) {
            flag = true;
        }
        return flag;
    }


    //计算时间差
    private String getTimeDifferenceHour(String Time) {
        // Takes HH:mm,HH:mm and returns the length in hours as float text. 09:30,11:30 gives
        // 7,200,000 ms / 3,600,000 = 2.0, and 00:00,00:00 gives 0.0. Input without a comma throws,
        // and unparsable times give an empty string.
        String timeString = "";
        String[] temp = Time.split(",");
        String starTime = temp[0];
        String endTime = temp[1];
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
            Date parse = dateFormat.parse(starTime);
            Date parse1 = dateFormat.parse(endTime);
            long diff = parse1.getTime() - parse.getTime();
            String string = Long.toString(diff);
            float hour1 = Float.parseFloat(string) / (3600 * 1000);
            timeString = Float.toString(hour1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeString;
    }

    private void getViewValue() {
        // Rereads all 21 slot texts and converts each to comma form and its hour count; initdate
        // then rebuilds the schedule list and JSON from these fields.
        monAM = setTime(tvMonMorning.getText().toString());
        monPM = setTime(tvMonAfternoon.getText().toString());
        monN = setTime(tvMonIght.getText().toString());
        monAMhour = getTimeDifferenceHour(monAM);
        monPMhour = getTimeDifferenceHour(monPM);
        monNhour = getTimeDifferenceHour(monN);

        tusAM = setTime(tvTuesdayMorning.getText().toString());
        tusPM = setTime(tvTuesdayAfternoon.getText().toString());
        tusN = setTime(tvTuesdayNight.getText().toString());
        tusAMhour = getTimeDifferenceHour(tusAM);
        tusPMhour = getTimeDifferenceHour(tusPM);
        tusNhour = getTimeDifferenceHour(tusN);

        wesAM = setTime(tvWednesdayMorning.getText().toString());
        wesPm = setTime(tvWednesdayAfternoon.getText().toString());
        wesN = setTime(tvWednesdayNight.getText().toString());
        wesAMhour = getTimeDifferenceHour(wesAM);
        wesPmhour = getTimeDifferenceHour(wesPm);
        wesNhour = getTimeDifferenceHour(wesN);


        thrAM = setTime(tvThursdayMorning.getText().toString());
        thrPM = setTime(tvThursdayAfternoon.getText().toString());
        thrN = setTime(tvThursdayNight.getText().toString());
        thrAMhour = getTimeDifferenceHour(thrAM);
        thrPMhour = getTimeDifferenceHour(thrPM);
        thrNhour = getTimeDifferenceHour(thrN);

        friAM = setTime(tvFridayMorning.getText().toString());
        friPM = setTime(tvFridayAfternoon.getText().toString());
        friN = setTime(tvFridayNight.getText().toString());
        friAMhour = getTimeDifferenceHour(friAM);
        friPMhour = getTimeDifferenceHour(friPM);
        friNhour = getTimeDifferenceHour(friN);

        satAM = setTime(tvSaturdayMorning.getText().toString());
        satPM = setTime(tvSaturdayAfternoon.getText().toString());
        satN = setTime(tvSaturdayNight.getText().toString());
        satAMhour = getTimeDifferenceHour(satAM);
        satPMhour = getTimeDifferenceHour(satPM);
        satNhour = getTimeDifferenceHour(satN);


        sunAM = setTime(tvSundayMorning.getText().toString());
        sunPM = setTime(tvSundayAfternoon.getText().toString());
        sunN = setTime(tvSundayNight.getText().toString());
        sunAMhour = getTimeDifferenceHour(sunAM);
        sunPMhour = getTimeDifferenceHour(sunPM);
        sunNhour = getTimeDifferenceHour(sunN);
        initdate();
    }

    /**
     * Swaps the hyphen for a comma, so 09:00-11:00 becomes 09:00,11:00. The text must contain a
     * hyphen, or the read of the second half throws; anything after a second hyphen is dropped.
     */
    private String setTime(String tag) {
        String[] temp = tag.split("-");
        String starTime = temp[0];
        String endTime = temp[1];
        String time = starTime + "," + endTime;
        return time;
    }

    //  图片上传
    private void uploadFile() {
        // Second step of the save chain. It collects the paths of locally picked images (origin
        // name 0) and uploads each one to Qiniu under teacher/ plus a random id and the file's
        // extension. It calls putData2 only once the number of results equals the number of paths.
        if (productImages2.size() != 0) {
            productImages2.clear();
        }
        for (int i = 0; i < productImages1.size(); i++) {
            if ("0".equals(productImages1.get(i).getImageOriginName())) {
                productImages2.add(productImages1.get(i).getImageUrl());
            }

        }
        // No new images: results are cleared so that putData2 treats every grid entry as a server
        // image.
        if (productImages2.size() == 0) {
            teacherProductImgs.clear();
            putData2();
            tvSure.setEnabled(true);
        } else {
            if (teacherProductImgs.size() != 0) {
                teacherProductImgs.clear();
            }
            for (int i = 0; i < productImages2.size(); i++) {
                // A UUID with its hyphens removed keeps keys distinct even for files that share a
                // name.
                final String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                String suffix = productImages2.get(i);
                // The suffix keeps its dot, so photo.jpg yields .jpg and the key ends in .jpg.
                String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());//获得结尾的后缀
                Suffixlist.add(q);
                final String key = "teacher/" + uuid + q;
                uploadManager.put(productImages2.get(i), key, uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo rinfo, JSONObject response) {
                        // fileName and originName are read from the upload response body; each
                        // success adds one result.
                        if (rinfo.isOK()) {//上传成功
                            try {
                                String fileName = response.getString("fileName");
                                String originName = response.getString("originName");
                                uploadpicList.add(fileName);

                                TeacherProductImgsBean teacherProductImgsBean = new TeacherProductImgsBean();
                                teacherProductImgsBean.setFileName(fileName);
                                teacherProductImgsBean.setOriginName(originName);
                                teacherProductImgs.add(teacherProductImgsBean);

                                // Completion is counted, not ordered, so results end up in the
                                // order the uploads finished. A failed upload never reaches the
                                // count, so nothing is sent and the confirm button is enabled
                                // again.
                                if (teacherProductImgs.size() == productImages2.size()) {
                                    putData2();
                                    tvSure.setEnabled(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                tvSure.setEnabled(true);
                                ToastUtil.showToast(context, "图片上传失败，请重试");
                            }
                        } else {
                            tvSure.setEnabled(true);
                            ToastUtil.showToast(context, "图片上传失败，请重试");
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // Progress maps 0.0..1.0 to 0..1000, and the bar hides once an
                                // upload reports 1.0.
                                pb2.setVisibility(View.VISIBLE);
                                final int progress = (int) (1000 * percent);
                                pb2.setProgress(progress);
                                if (progress == 1000) {
                                    pb2.setVisibility(View.GONE);
                                }
                            }
                        }, null));
            }
        }
    }

    //  图片上传
    private void uploadFile1() {
        // First step of the save chain. It disables the confirm button, uploads every avatar path
        // in piclist2 the same way as uploadFile, and moves on to uploadFile once all of them have
        // succeeded; with no new avatar it moves on at once.
        tvSure.setEnabled(false);
        if (piclist2.size() == 0) {
            uploadFile();
        } else {
            if (teacherProductImgs1.size() != 0) {
                teacherProductImgs1.clear();
            }
            for (int i = 0; i < piclist2.size(); i++) {
                final String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                String suffix = piclist2.get(i);
                String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());//获得结尾的后缀
                Suffixlist.add(q);
                final String key = "teacher/" + uuid + q;
                uploadManager.put(piclist2.get(i), key, uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo rinfo, JSONObject response) {
                        if (rinfo.isOK()) {//上传成功
                            try {
                                String fileName = response.getString("fileName");
                                String originName = response.getString("originName");
                                uploadpicList2.add(fileName);

                                TeacherProductImgsBean teacherProductImgsBean1 = new TeacherProductImgsBean();
                                teacherProductImgsBean1.setFileName(fileName);
                                teacherProductImgsBean1.setOriginName(originName);
                                teacherProductImgs1.add(teacherProductImgsBean1);

                                // The product-image step starts only after the last avatar result,
                                // so the two rounds never overlap.
                                if (teacherProductImgs1.size() == piclist2.size()) {
                                    uploadFile();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                tvSure.setEnabled(true);
                                ToastUtil.showToast(context, "图片上传失败，请重试");
                            }
                        } else {
                            tvSure.setEnabled(true);
                            ToastUtil.showToast(context, "图片上传失败，请重试");
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                pb1.setVisibility(View.VISIBLE);
                                final int progress = (int) (1000 * percent);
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
        // Requests the upload token once at start. On a success code the body string is kept in
        // uptoken; otherwise uptoken stays null.
        OkHttpUtils.get().url("https://www.coach-booking.example/app_QiNiuToken/doGetTokenForImage").build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            uptoken = (String) baseBean.getBody();
                        }
                    }
                });
    }

    /**
     * Receives detail-image picks: the camera gives one photo, the album up to nine, and a crop
     * replaces the entry at cropPos. piclist is cleared first, so addproductImages appends only
     * this pick to the grid.
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (piclist.size() != 0) {
                piclist.clear();
            }
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    piclist.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo result : resultList) {
                        piclist.add(result.getPhotoPath());
                    }
                    break;
                case REQUEST_CODE_CROP:
                    piclist.remove(cropPos);
                    piclist.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
            }
            // Appending here adds to any images already in the grid rather than replacing them.
            addproductImages();
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Appends each new path after the existing entries with origin name 0, the marker uploadFile
     * uses to find images still to upload, then refreshes the grid. Keeping new entries at the end
     * lets putData2 treat the leading entries as server images.
     */
    private void addproductImages() {
        for (int i = 0; i < piclist.size(); i++) {
            MyIssueForCoach.BodyBean.ProductImagesBean dss = new MyIssueForCoach.BodyBean.ProductImagesBean();
            dss.setImageUrl(piclist.get(i));
            dss.setImageOriginName("0");
            productImages1.add(dss);

        }
        myGlideAdapter1.notifyDataSetChanged();
    }

    private void saveUpdate() {
        // Validates before uploading. Each check passes if either the new input or the server
        // value exists; for example, an empty price field is allowed when the loaded price is not
        // 0.0. Only when every check passes does uploadFile1 start the chain.
        price1 = etPrice.getText().toString().trim();
        teacherDetail1 = edIntroduction.getText().toString().trim();
        if (bagclassid == null && bigCategoryId == null) {
            ToastUtil.showToast(context, "请选择分类一");
        } else if (smallclassid == null && smallCategoryId == null) {
            ToastUtil.showToast(context, "请选择分类二");
        } else if ("".equals(teacherDetail1) && teacherDetail == null) {
            ToastUtil.showToast(context, "个人介绍不能为空");
        } else if (listTeacherArrange.size() == 0 && teacherArrangs1.size() == 0) {
            ToastUtil.showToast(context, "请选择时间信息");
        } else if ("".equals(price1) && price == 0.0) {
            ToastUtil.showToast(context, "请输入价格");
        } else {
            uploadFile1();
        }

    }

    //分类一
    private void initPop1() {
        // Builds the category-one list adapter sized to the current categroyForCoachlist. The
        // selected row is drawn in the highlight colour and the other rows in grey.
        typeAdapter1 = new MyBaseAdapter<ListPopUtils.ListPopViewHolder>(categroyForCoachlist.size()) {
            @Override
            public void onHolder(ListPopUtils.ListPopViewHolder holder, final int position) {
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
                        // Tapping a row stores its id, fetches the matching category-two list,
                        // shows the name, and clears both category-two ids and the category-two
                        // label. saveUpdate will then require a fresh category two.
                        typePos1 = position;
                        bagclassid = categroyForCoachlist.get(position).getId();
                        if (bagclassid==null){
                            ToastUtil.showToast(context,"请选择分类一");
                        }else{
                            getsmallclassData();
                        }

                        bagclassname = categroyForCoachlist.get(position).getName();
                        if (bagclassname == null) {
                            tvType1.setText("分类一");
                        }
                        tvType1.setText(bagclassname);
                        listPopUtils1.dismiss();
                        smallclassid=null;
                       smallCategoryId=null;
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
        // The popup is built once, on its first show, around the adapter that exists at that
        // moment; later shows reuse it.
        if (listPopUtils1 == null)
            listPopUtils1 = new ListPopUtils.Builder(context).view(rlType1)
                    .arrowImageView(ivType1).adapter(typeAdapter1).hight(150).build();
        listPopUtils1.show();
    }
    //分类二
    private void initPop2() {
        // Category-two adapter. A tap records smallclassid and typePos2 and shows the name,
        // falling back to the default label when the name is null.
        typeAdapter2 = new MyBaseAdapter<ListPopUtils.ListPopViewHolder>(smallcategroyForCoachlist.size()) {
            @Override
            public void onHolder(ListPopUtils.ListPopViewHolder holder, final int position) {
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
                        if (smallcategroyForCoachlist.get(position).getName() == null) {
                            tvType2.setText("分类二");
                        } else {
                            tvType2.setText(smallcategroyForCoachlist.get(position).getName());
                        }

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
        // Built lazily like showListPop1, using the adapter that exists at the first show.
        if (listPopUtils2 == null)
            listPopUtils2 = new ListPopUtils.Builder(context).view(rlType2)
                    .arrowImageView(ivType2).adapter(typeAdapter2).hight(150).build();
        listPopUtils2.show();
    }

    private void setView() {
        // Copies the loaded values into the form. The price is shown as a double, such as 150.0,
        // and Glide loads the avatar into the add-image button.
        tvPhone.setText(mobile);
        // Spacing between grid rows.
        rvPic.setVerticalSpacing(15);
        tvType1.setText(bignanme);
        tvType2.setText(smallnanme);
        edIntroduction.setText(teacherDetail);
        Glide.with(context).load(teacherImgUrl).into(ivAddimage);
        etPrice.setText(price+"");
    }

    private void setappointmenttime() {
        // Applies each server entry to its slot. Day codes 2..7 are Monday..Saturday and 1 is
        // Sunday; time types 1, 2 and 3 are morning, afternoon and night. The stored HH:mm,HH:mm
        // range is shown as HH:mm-HH:mm. An entry with is-reserve 1 is greyed and disabled so its
        // range cannot be changed here, and entries with other codes are ignored.
        for (int i = 0; i < teacherArrangs.size(); i++) {
            // The stored detail must hold a comma, since its second half is read directly.
            String[] temp1 = teacherArrangs.get(i).getTimeDetail().split(",");
            String starTime = temp1[0];
            String endTime = temp1[1];
            timeDetail = starTime + "-" + endTime;
            day = teacherArrangs.get(i).getDay();
            timeType = teacherArrangs.get(i).getTimeType();
            isReserve = teacherArrangs.get(i).getIsReserve();
            switch (day) {
                case "2":
                    switch (timeType) {
                        case "1":
                            tvMonMorning.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvMonMorning.setEnabled(false);
                                tvMonMorning.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvMonAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvMonAfternoon.setEnabled(false);
                                tvMonAfternoon.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvMonIght.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvMonIght.setEnabled(false);
                                tvMonIght.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                    }
                    break;
                case "3":
                    switch (timeType) {
                        case "1":
                            tvTuesdayMorning.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvTuesdayMorning.setEnabled(false);
                                tvTuesdayMorning.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvTuesdayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvTuesdayAfternoon.setEnabled(false);
                                tvTuesdayAfternoon.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvTuesdayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvTuesdayNight.setEnabled(false);
                                tvTuesdayNight.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                    }
                    break;
                case "4":
                    switch (timeType) {
                        case "1":
                            tvWednesdayMorning.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvWednesdayMorning.setEnabled(false);
                                tvWednesdayMorning.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvWednesdayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvWednesdayAfternoon.setEnabled(false);
                                tvWednesdayAfternoon.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvWednesdayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvWednesdayNight.setEnabled(false);
                                tvWednesdayNight.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                    }
                    break;
                case "5":
                    switch (timeType) {
                        case "1":
                            tvThursdayMorning.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvThursdayMorning.setEnabled(false);
                                tvThursdayMorning.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvThursdayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvThursdayAfternoon.setEnabled(false);
                                tvThursdayAfternoon.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvThursdayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvThursdayNight.setEnabled(false);
                                tvThursdayNight.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                    }
                    break;
                case "6":
                    switch (timeType) {
                        case "1":
                            tvFridayMorning.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvFridayMorning.setEnabled(false);
                                tvFridayMorning.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvFridayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvFridayAfternoon.setEnabled(false);
                                tvFridayAfternoon.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvFridayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvFridayNight.setEnabled(false);
                                tvFridayNight.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                    }
                    break;
                case "7":
                    switch (timeType) {
                        case "1":
                            tvSaturdayMorning.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvSaturdayMorning.setEnabled(false);
                                tvSaturdayMorning.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvSaturdayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvSaturdayAfternoon.setEnabled(false);
                                tvSaturdayAfternoon.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvSaturdayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvSaturdayNight.setEnabled(false);
                                tvSaturdayNight.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                    }
                    break;
                case "1":
                    switch (timeType) {
                        case "1":
                            tvSundayMorning.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvSundayMorning.setEnabled(false);
                                tvSundayMorning.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvSundayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvSundayAfternoon.setEnabled(false);
                                tvSundayAfternoon.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvSundayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvSundayNight.setEnabled(false);
                                tvSundayNight.setTextColor(getResources().getColor(R.color.gray));
                            }
                            break;
                    }
                    break;
            }


        }
    }
    private void initadapter(){
        // Read-only grid adapter for states 0 and 1: one image per entry, loaded with Glide, with
        // no add tile or delete icon. Its item count is taken from productImages1 when it is
        // built, right after getData has refilled that list.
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
     * Holds the single image view of a read-only grid cell.
     */
    public class ViewHolder extends BaseViewHolder {
        public View rootView;
        public ImageView tutorimg;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tutorimg = (ImageView) rootView
                    .findViewById(R.id.iv_tutor_img);

        }

        @Override
        public View createView() {
            return rootView;
        }
    }

    private void showPopupWindow() {
        // Camera/album chooser for detail images, shown at the bottom of the screen through the
        // grid's window. It dims the activity window to 0.7 alpha while open and restores 1.0 on
        // dismiss.
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView takePhoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);

        takePhoto.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);

        // The width and height passed here are replaced by the two setters below: full width,
        // content height.
        popupWindow = new PopupWindow(pop, 200, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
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

    /**
     * The camera option needs both CAMERA and WRITE_EXTERNAL_STORAGE; when either is missing, the
     * permission screen opens and the chooser stays up. The album option allows up to nine picks
     * into galleryBack.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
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
            }
        }
    };
    /**
     * Request codes passed to GalleryFinal and handed back to the result callbacks, where they
     * decide how the pick list is filled.
     */
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    // 权限
    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 启动权限请求界面
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Editable grid over productImages1 that holds at most num images, plus a trailing add tile
     * while below that cap.
     */
    public class MyGlideAdapter1 extends BaseAdapter {
        private Context context;
        private int num;
        private List<MyIssueForCoach.BodyBean.ProductImagesBean> picPathList;

        public MyGlideAdapter1(Context context, int num, List<MyIssueForCoach.BodyBean.ProductImagesBean> picPathList) {
            this.context = context;
            this.num = num;
            this.picPathList = picPathList;
        }

        @Override
        public int getCount() {
            // With num 5, three images give four cells, the last one being the add tile; five
            // images give exactly five cells and no tile.
            return picPathList.size() == num ? num : picPathList.size() + 1;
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
            // Nothing in this adapter sets a tag, so each bind inflates a new layout.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pic3, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_task_add);
            delete = (ImageView) convertView.findViewById(R.id.iv_del);
            // In state 1 images cannot be deleted.
            if("1".equals(reviewState)){
                delete.setVisibility(View.GONE);
            }
            // The position equal to the list size is the add tile: it has no delete icon, and a
            // tap opens the chooser.
            if (position == picPathList.size()) {
                if("1".equals(reviewState)){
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
                if (!path.startsWith("http://")) {
                    path = "file:" + path;
                }
                manager.load(path).into(iv);

            }
            // The listener captures this cell's position and removes that entry from
            // productImages1, the adapter's own list, then rebuilds the grid.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    /**
     * Receives avatar picks into piclist2; the album allows up to five. The preview shows the last
     * decoded file, but every path stays in piclist2 for uploadFile1.
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack2 = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (piclist2.size() != 0) {
                piclist2.clear();
            }
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:
                    piclist2.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo result : resultList) {
                        piclist2.add(result.getPhotoPath());
                    }
                    break;
                case REQUEST_CODE_CROP:
                    piclist2.remove(cropPos);
                    piclist2.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
            }
            for (int i = 0; i < piclist2.size(); i++) {
                String s = piclist2.get(i);
                // Each file is decoded in turn, and each decode replaces the previous preview.
                Bitmap bmp = BitmapFactory.decodeFile(s);
                ivAddimage.setImageBitmap(bmp);

            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Same chooser actions as clickListener, but routed to galleryBack2 for the avatar.
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener() {
        public void onClick(View v) {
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
            }
        }
    };

    /**
     * Avatar chooser with the same layout and dimming as showPopupWindow; its buttons use
     * clickListener2.
     */
    private void showPopupWindow2() {
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView takePhoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);

        takePhoto.setOnClickListener(clickListener2);
        album.setOnClickListener(clickListener2);
        llCancel.setOnClickListener(clickListener2);

        popupWindow = new PopupWindow(pop, 200, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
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
    //接口访问

    //获取我的信息
    private void getData(final boolean useReviewState) {
        // Loads the coach's record. With a usable body it stores the review state and phone. When
        // a state is present it also refills productImages1, rebuilds teacherArrangs1 and
        // jsonString1, copies the reservation fields and fills the slots. Passing false drops the
        // state and yields the blank editable form; the calls in this class pass true.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.get().params(params)
                .url("https://www.coach-booking.example/app_teacherReservation/doGetMyIssueForCoach")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    myIssueForCoach = gson.fromJson(response, MyIssueForCoach.class);
                    reviewState = myIssueForCoach.getBody().getReviewState();
                    mobile = myIssueForCoach.getBody().getMobile();
                    // Dropping the state here also skips the whole record copy below.
                    if(!useReviewState){
                        reviewState = null;
                    }
                    if(reviewState!=null){
                        // Clearing first keeps a reload after saving from doubling the images.
                        if (productImages1.size() != 0) {
                            productImages1.clear();
                        }
                        if(myIssueForCoach.getBody().getProductImages()!=null){
                            productImages1.addAll(myIssueForCoach.getBody().getProductImages());
                            myGlideAdapter1.notifyDataSetChanged();
                        }
                        if (teacherArrangs1.size() != 0) {
                            teacherArrangs1.clear();
                        }
                        teacherArrangs = myIssueForCoach.getBody().getTeacherArranges();
                        for (int j = 0; j < teacherArrangs.size(); j++) {
                            final String day1 = teacherArrangs.get(j).getDay();
                            final String timeType1 = teacherArrangs.get(j).getTimeType();
                            final String timeDetail1 = teacherArrangs.get(j).getTimeDetail();
                            // Hours are derived here because each entry carries totalHour; for
                            // example, 13:00,15:00 gives 2.0.
                            final String totalHour1 = getTimeDifferenceHour(timeDetail1);
                            TeacherArrangesBean teacherArrangesBean1=new TeacherArrangesBean();
                            teacherArrangesBean1.setDay(day1);
                            teacherArrangesBean1.setTimeDetail(timeDetail1);
                            teacherArrangesBean1.setTimeType(timeType1);
                            teacherArrangesBean1.setTotalHour(totalHour1);
                            teacherArrangs1.add(teacherArrangesBean1);
                            // Serialised inside the loop, so jsonString1 ends up holding the full
                            // list; with no server entries it keeps its previous value.
                            jsonString1 = new Gson().toJson(teacherArrangs1);
                        }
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
                        // Runs after all fields are copied, so the slots reflect the fresh
                        // schedule.
                        setappointmenttime();
                    }
                    // Run in this order so the UI state, the read-only adapter's size and the
                    // adapter choice all follow the data just loaded.
                    initview();
                    initadapter();
                    setAdapter();

                }
            }
        });
    }

    //上传数据
    private void putData2() {

        // Final step of the chain. It picks the avatar names, builds the image payload, validates,
        // then sends the record with each field falling back to the server value. On a success
        // code it reloads through getData(true).
        if (teacherProductImgs1.size() != 0) {
            // Takes the first finished avatar upload; later ones are not sent.
            fileName1 = teacherProductImgs1.get(0).getFileName();
            originName1 = teacherProductImgs1.get(0).getOriginName();
        }
        // The payload is rebuilt from scratch on every save.
        if(teacherProductImgs2.size()!=0){
            teacherProductImgs2.clear();
        }
        if (teacherProductImgs.size() != 0) {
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
            // Loops over the first (size minus uploaded count) entries, which are the server
            // images because new picks are appended at the end. For example, 3 server images and 2
            // new ones give 2 name entries followed by 3 path entries.
            for (int i = 0; i < productImages1.size() - teacherProductImgs.size(); i++) {
                TeacherProductImgsBean teacherProductImgsBean2 = new TeacherProductImgsBean();
                String originName = productImages1.get(i).getImageOriginName();
                String filePath = productImages1.get(i).getImageUrl();
                teacherProductImgsBean2.setFilePath(filePath);
                teacherProductImgsBean2.setOriginName(originName);
                teacherProductImgs2.add(teacherProductImgsBean2);
            }
        }

        productImgsjson1 = new Gson().toJson(teacherProductImgs2);

        // With neither a new nor a server avatar nothing is sent; likewise when there are no
        // detail images at all.
        if (teacherProductImgs1.size() == 0 && teacherImgUrl == null) {
            ToastUtil.showToast(context, "请上传至少一张教师图片");
        } else if (teacherProductImgs.size() == 0 && productImages1.size() == 0) {
            ToastUtil.showToast(context, "请上传至少一张详情图片");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("userId", getUserId_2());
            // An empty price field resends the loaded price as text, for example 150.0.
            if("".equals(price1)){
                params.put("price", "" + price);
            }else {
                params.put("price", price1);
            }
            if("".equals(teacherDetail1)){
                params.put("teacherDetail", teacherDetail);
            }else {
                params.put("teacherDetail", teacherDetail1);
            }
            // A new avatar is sent as imgNewName; otherwise the existing URL is resent as imgUrl.
            // imgName is sent in both cases.
            if (fileName1 != null && originName1 != null) {
                params.put("imgNewName", fileName1);
                params.put("imgName", originName1);
            } else {
                params.put("imgUrl", teacherImgUrl);
                params.put("imgName", teacherImgOriginName);
            }

            // New categories are sent only as a pair; if either is missing, both server ids are
            // sent instead.
            if (bagclassid != null && smallclassid != null) {
                params.put("bigCategory", bagclassid);
                params.put("smallCategory", smallclassid);
            } else {
                params.put("bigCategory", bigCategoryId);
                params.put("smallCategory", smallCategoryId);
            }
            params.put("productImgs", productImgsjson1);
            // jsonString is null until a pick is accepted, so an untouched schedule resends the
            // server copy.
            if (jsonString == null) {
                params.put("listTeacherArrange", jsonString1);
            } else {
                params.put("listTeacherArrange", jsonString);
            }
            OkHttpUtils.get().params(params).url("https://www.coach-booking.example/app_teacherReservation/doAddTeacherReservation")
                    .build().execute(new BaseCallback(context) {
                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                    if (respCode.equals(baseBean.getHead().getRespCode())) {

                         // Reloading resets the form to the state the server now reports.
                         getData(true);
                    }

                }
            });
        }

    }

    //获取分类一
    private void getclassData() {
        // Fetches the category-one options with no parameters, then refreshes the popup adapter
        // with the new count.
        OkHttpUtils.get().params(null)
                .url("https://www.coach-booking.example/app_teacherReservation/doGetCategoryForCoach")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    categroyForCoachBean = gson.fromJson(response, CategroyForCoachBean.class);
                    categroyForCoachlist.clear();
                    categroyForCoachlist.addAll(categroyForCoachBean.getBody());
                    typeAdapter1.notifyDataSetChanged(categroyForCoachlist.size());
                }
            }
        });
    }

    //获取分类二
    private void getsmallclassData() {
        // Calls the same endpoint with bigCategoryId set, which returns the category-two options
        // for the chosen category one; the adapter count is refreshed to match.
        Map<String, String> params = new HashMap<>();
        params.put("bigCategoryId", bagclassid);//分类ID
        OkHttpUtils.get().params(params)
                .url("https://www.coach-booking.example/app_teacherReservation/doGetCategoryForCoach")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    smallcategroyForCoachBean = gson.fromJson(response, SmallCategoryForCoachBean.class);
                    smallcategroyForCoachlist.clear();
                    smallcategroyForCoachlist.addAll(smallcategroyForCoachBean.getBody());
                    typeAdapter2.notifyDataSetChanged(smallcategroyForCoachlist.size());
                }
            }
        });
    }
    private void initview(){
        // State 0 fills the form, disables everything including the slots and category rows, and
        // hides the edit button. State 1 fills and disables the same way but shows the edit
        // button. State 2 fills the form, enables the text fields, styles the category rows as
        // editable and shows confirm and cancel.
        if(reviewState!=null){
            switch (reviewState) {
                case "0":
                    setView();
                    rlType1.setEnabled(false);
                    rlType2.setEnabled(false);
                    tvEdit.setVisibility(View.GONE);
                    edIntroduction.setEnabled(false);
                    etPrice.setEnabled(false);
                    ivAddimage.setEnabled(false);
                    lvCancel.setVisibility(View.GONE);
                    tvTitle.setText("我的信息（审核中）");
                    // Removing the backgrounds makes the category rows look like plain text while
                    // they are disabled.
                    rlType1.setBackground(null);
                    rlType2.setBackground(null);
                    setenable();
                    break;
                case "1":
                    setView();

                    tvEdit.setVisibility(View.VISIBLE);

                    edIntroduction.setEnabled(false);
                    etPrice.setEnabled(false);
                    rlType1.setEnabled(false);
                    rlType2.setEnabled(false);
                    lvCancel.setVisibility(View.GONE);
                    ivAddimage.setEnabled(false);
                    setenable();

                    break;
                case "2":
                    setView();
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
}else{
            // With no state only the phone is shown, and an empty editable form is offered with
            // confirm but no cancel.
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



    //排期
    private void initdate() {
        // Builds one entry per slot from its day code, time type, comma range and hours, using the
        // same codes as setappointmenttime (Monday 2 .. Saturday 7, Sunday 1).
        TeacherArrangesBean teacher1 = new TeacherArrangesBean("2", "1", monAM, monAMhour);
        TeacherArrangesBean teacher2 = new TeacherArrangesBean("2", "2", monPM, monPMhour);
        TeacherArrangesBean teacher3 = new TeacherArrangesBean("2", "3", monN, monNhour);
        TeacherArrangesBean teacher4 = new TeacherArrangesBean("3", "1", tusAM, tusAMhour);
        TeacherArrangesBean teacher5 = new TeacherArrangesBean("3", "2", tusPM, tusPMhour);
        TeacherArrangesBean teacher6 = new TeacherArrangesBean("3", "3", tusN, tusNhour);
        TeacherArrangesBean teacher7 = new TeacherArrangesBean("4", "1", wesAM, wesAMhour);
        TeacherArrangesBean teacher8 = new TeacherArrangesBean("4", "2", wesPm, wesPmhour);
        TeacherArrangesBean teacher9 = new TeacherArrangesBean("4", "3", wesN, wesNhour);
        TeacherArrangesBean teacher10 = new TeacherArrangesBean("5", "1", thrAM, thrAMhour);
        TeacherArrangesBean teacher11 = new TeacherArrangesBean("5", "2", thrPM, thrPMhour);
        TeacherArrangesBean teacher12 = new TeacherArrangesBean("5", "3", thrN, thrNhour);
        TeacherArrangesBean teacher13 = new TeacherArrangesBean("6", "1", friAM, friAMhour);
        TeacherArrangesBean teacher14 = new TeacherArrangesBean("6", "2", friPM, friPMhour);
        TeacherArrangesBean teacher15 = new TeacherArrangesBean("6", "3", friN, friNhour);
        TeacherArrangesBean teacher16 = new TeacherArrangesBean("7", "1", satAM, satAMhour);
        TeacherArrangesBean teacher17 = new TeacherArrangesBean("7", "2", satPM, satPMhour);
        TeacherArrangesBean teacher18 = new TeacherArrangesBean("7", "3", satN, satNhour);
        TeacherArrangesBean teacher19 = new TeacherArrangesBean("1", "1", sunAM, sunAMhour);
        TeacherArrangesBean teacher20 = new TeacherArrangesBean("1", "2", sunPM, sunPMhour);
        TeacherArrangesBean teacher21 = new TeacherArrangesBean("1", "3", sunN, sunNhour);
        // The list is rebuilt from scratch on every pick, so ranges that were removed drop out.
        if (listTeacherArrange.size() != 0) {
            listTeacherArrange.clear();
        }
        // A slot whose range is 00:00,00:00 counts as empty and is left out; any other range is
        // kept.
        if (!"00:00,00:00".equals(monAM)) {
            listTeacherArrange.add(teacher1);
        }
        if (!"00:00,00:00".equals(monPM)) {
            listTeacherArrange.add(teacher2);
        }
        if (!"00:00,00:00".equals(monN)) {
            listTeacherArrange.add(teacher3);
        }
        if (!"00:00,00:00".equals(tusAM)) {
            listTeacherArrange.add(teacher4);
        }
        if (!"00:00,00:00".equals(tusPM)) {
            listTeacherArrange.add(teacher5);
        }
        if (!"00:00,00:00".equals(tusN)) {
            listTeacherArrange.add(teacher6);
        }
        if (!"00:00,00:00".equals(wesAM)) {
            listTeacherArrange.add(teacher7);
        }
        if (!"00:00,00:00".equals(wesPm)) {
            listTeacherArrange.add(teacher8);
        }
        if (!"00:00,00:00".equals(wesN)) {
            listTeacherArrange.add(teacher9);
        }
        if (!"00:00,00:00".equals(thrAM)) {
            listTeacherArrange.add(teacher10);
        }
        if (!"00:00,00:00".equals(thrPM)) {
            listTeacherArrange.add(teacher11);
        }
        if (!"00:00,00:00".equals(thrN)) {
            listTeacherArrange.add(teacher12);
        }
        if (!"00:00,00:00".equals(friAM)) {
            listTeacherArrange.add(teacher13);
        }
        if (!"00:00,00:00".equals(friPM)) {
            listTeacherArrange.add(teacher14);
        }
        if (!"00:00,00:00".equals(friN)) {
            listTeacherArrange.add(teacher15);
        }
        if (!"00:00,00:00".equals(satAM)) {
            listTeacherArrange.add(teacher16);
        }
        if (!"00:00,00:00".equals(satPM)) {
            listTeacherArrange.add(teacher17);
        }
        if (!"00:00,00:00".equals(satN)) {
            listTeacherArrange.add(teacher18);
        }
        if (!"00:00,00:00".equals(sunAM)) {
            listTeacherArrange.add(teacher19);
        }
        if (!"00:00,00:00".equals(sunPM)) {
            listTeacherArrange.add(teacher20);
        }
        if (!"00:00,00:00".equals(sunN)) {
            listTeacherArrange.add(teacher21);
        }
        // Only non-empty slots reach the JSON, so a slot reading 00:00-00:00 is sent as unset.
        jsonString = new Gson().toJson(listTeacherArrange);

    }
}

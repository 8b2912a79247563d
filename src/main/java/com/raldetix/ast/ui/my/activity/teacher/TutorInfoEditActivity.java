/*
 * Lets a user review and change the weekly time slots of a record fetched from the server, and
 * send either the edited slots or a cancellation for that record. onCreate binds the views, sets
 * up an image grid, starts the fetch, numbers the 21 day-by-slot cells and builds three hour-range
 * pickers for morning, afternoon and night cells. The server reply fills the form and writes each
 * arrangement's "start,end" pair into its cell as "start-end", disabling cells flagged as
 * reserved. Clicking a cell stores its number in selectedPos and opens the matching picker; a
 * valid confirmed range is written back into the cell, then every cell is reparsed into pairs with
 * hour lengths and serialized to JSON. The confirm button sends that JSON, or the server's own
 * arrangements if no pick was ever confirmed; a successful save or cancel opens TutorInfoActivity1
 * and closes this screen.
 */
package com.raldetix.ast.ui.my.activity.teacher;

import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.DoubleTimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.base.BaseViewHolder;
import com.raldetix.ast.base.MyBaseAdapter;
import com.raldetix.ast.ui.my.bean.MyIssueForCoach;
import com.raldetix.ast.ui.my.bean.TeacherArrangesBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps all slot text in the 21 bound TextViews; the pair, hour and JSON fields further down are
 * rebuilt from those views by getViewValue instead of being kept in step one by one.
 */
public class TutorInfoEditActivity  extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_type1)
    TextView tvType1;
    @BindView(R.id.tv_type2)
    TextView tvType2;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.ed_introduction)
    EditText edIntroduction;
    @BindView(R.id.iv_addimage)
    ImageView ivAddimage;
    @BindView(R.id.rv_pic)
    MyGridView rvPic;
    /**
     * Each of the 21 slot views shows its range as "start-end" text and is the click target that
     * opens a picker. setappointmenttime disables and grays a view when the server marks its slot
     * reserved, and initdate leaves disabled views out of the list it sends.
     */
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



    /**
     * tvCancel and tvSure are the confirm pair; the tv_cancel click hides and disables both and
     * reveals tvCancelcoach, so the save action can no longer be reached through them.
     */
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_cancelcoach)
    TextView tvCancelcoach;
    @BindView(R.id.rl_type1)
    RelativeLayout rlType1;
    @BindView(R.id.li_set_price)
    LinearLayout liSetPrice;
    @BindView(R.id.rl_type2)
    RelativeLayout rlType2;
    @BindView(R.id.iv_type2)
    ImageView ivType2;
    @BindView(R.id.iv_type1)
    ImageView ivType1;
    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * Arrangements as parsed from the server reply, each with a day code, a slot code, a
     * comma-joined time pair and a reserve flag. Set in getData and read there and in
     * setappointmenttime.
     */
    private List<MyIssueForCoach.BodyBean.TeacherArrangesBean> teacherArrangs;
    /**
     * day, timeType and timeDetail are scratch values for the entry setappointmenttime is
     * handling; each loop pass overwrites them, so after the loop they hold the last entry.
     */
    private String day;
    private String timeType;
    private String timeDetail;
    /**
     * bignanme and smallnanme hold the two category names from the reservation and are only
     * displayed, in tvType1 and tvType2.
     */
    private String bignanme;
    private String smallnanme;
    /**
     * Read from the reservation and shown in etPrice as the text of a double, for example 80.0
     * becomes "80.0".
     */
    private double price;
    private String mobile;
    /**
     * str is the range last built by any picker's select listener, and time receives the same
     * value. time is the range waiting to be written into the selected cell, in "H:mm-H:mm" form
     * such as "9:30-11:30". It starts empty and is cleared when a pick is cancelled or rejected.
     */
    private String str;
    private String time = "";
    /**
     * teacherDetail comes from the reservation and fills edIntroduction; isReserve is per-entry
     * scratch in setappointmenttime; initdate refills teacherDetails from edIntroduction.
     */
    private String teacherDetail, isReserve, teacherDetails;
    /**
     * One picker per slot kind: dtPicker is for morning cells, dtPicker1 for afternoon cells and
     * dtPicker2 for night cells. All three share the pos fields and time, so only one is meant to
     * be open at a time.
     */
    private DoubleTimePickerView dtPicker, dtPicker1, dtPicker2;
    /**
     * Id of the record being edited, taken from the reservation in getData; it stays null until
     * that reply arrives, and both cancelcoach and putData2 send it as "id".
     */
    private String recordId;

    /**
     * Hour wheels, filled by initDTPicker: hours/hours1 are start/end for morning (9-11, 10-12),
     * hours2/hours3 for afternoon (12-16, 13-17) and hours4/hours5 for night (17-20, 18-21). Each
     * end list starts exactly one hour above its start list, and isTimeRight depends on that
     * offset.
     */
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> hours1 = new ArrayList<>();
    private ArrayList<String> hours2 = new ArrayList<>();
    private ArrayList<String> hours3 = new ArrayList<>();
    private ArrayList<String> hours4 = new ArrayList<>();
    private ArrayList<String> hours5 = new ArrayList<>();
    /**
     * Minute wheel shared by all pickers, holding "00" and "30"; index 0 is the full hour and
     * index 1 the half hour.
     */
    private ArrayList<String> minutes = new ArrayList<>();


    /**
     * 选择的位置是从左往右，由上至下依次从0开始递增
     */
    private int selectedPos = -1;
    /**
     * Wheel indices from the last onOptionsSelect of whichever picker reported last: pos1/pos2 are
     * the start hour and minute, pos3/pos4 the end hour and minute. They are indices into the
     * lists, not clock values, and isTimeRight and isTimeRight1 compare them directly.
     */
    private int pos1 = 0;
    private int pos2 = 0;
    private int pos3 = 0;
    private int pos4 = 0;




    /**
     * Views are bound before anything touches them. getData only starts a request, and its
     * callback fills the views later. The pickers and the cell numbering are ready before a user
     * can click a cell.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_info_edit2);
        ButterKnife.bind(this);
        initadapter();
        getData();
        initClickArr();
        initDTPicker();
    }
   /**
    * Holds one image cell of the grid. createView returns the inflated root so MyBaseAdapter can
    * place it.
    */
   public class  ViewHolder extends  BaseViewHolder{
       public  View rootView;
       public ImageView tutorimg;
       public ViewHolder(View rootView){
           this.rootView = rootView;
           this.tutorimg = (ImageView) rootView.findViewById(R.id.iv_tutor_img);
       }
       @Override
       public View createView() {
           return rootView;
       }
   }
    /**
     * productImages backs the grid and only grows, through addAll in getData.
     */
    private MyBaseAdapter adapter;
    private List<MyIssueForCoach.BodyBean.ProductImagesBean> productImages = new ArrayList<>();

    private void initadapter() {
        // Created with the size of the image list while it is still empty; getData later appends
        // the images and passes the new size to notifyDataSetChanged so the grid shows them.
        adapter = new MyBaseAdapter<ViewHolder>(getListSize(productImages)) {

            @Override
            public void onHolder(ViewHolder holder, int position) {
                // Loads each image URL from the bean at the same position into the cell's
                // ImageView.
                Glide.with(context).load(productImages.get(position).getImageUrl()).into(holder.tutorimg);
            }

            @Override
            public ViewHolder onCreateViewHolder() {
                return new TutorInfoEditActivity.ViewHolder(getViewByRes(R.layout.item_tutor_edit));
            }
        };
        rvPic.setAdapter(adapter);
    }

    /**
     * Dispatches every click on this screen. Slot clicks first record the cell number, then open
     * the picker for that slot kind with the cell's current text as the starting selection.
     */
    @OnClick({R.id.ll_back,  R.id.tv_cancel, R.id.tv_sure, R.id.tv_mon_morning, R.id.tv_mon_afternoon, R.id.tv_mon_ight,
    R.id.tv_tuesday_morning,R.id.tv_tuesday_afternoon,R.id.tv_tuesday_night,
            R.id.tv_wednesday_morning,R.id.tv_wednesday_afternoon,R.id.tv_wednesday_night,
            R.id.tv_thursday_morning,R.id.tv_thursday_afternoon,R.id.tv_thursday_night,
            R.id.tv_friday_morning,R.id.tv_friday_afternoon,R.id.tv_friday_night,
            R.id.tv_saturday_morning,R.id.tv_saturday_afternoon,R.id.tv_saturday_night,
            R.id.tv_sunday_morning,R.id.tv_sunday_afternoon,R.id.tv_sunday_night,R.id.tv_cancelcoach

    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Only swaps which buttons are shown; the cancellation request itself is sent later,
            // when tvCancelcoach is clicked.
            case R.id.tv_cancel:
                tvCancel.setVisibility(View.GONE);
                tvSure.setVisibility(View.GONE);
                tvCancel.setEnabled(false);
                tvSure.setEnabled(false);
                tvCancelcoach.setVisibility(View.VISIBLE);
                break;
            // selectedPos has to be set before the picker opens, because setPickTime later uses it
            // to find the view to write. Morning cells use setPlusPickTime, afternoon cells
            // setPlusPickTime2 and night cells setPlusPickTime3.
            case R.id.tv_mon_morning:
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
            // Sends whatever arrangement JSON is current; see putData2 for the fallback when no
            // pick has been confirmed.
            case R.id.tv_sure:
                putData2();
                break;
            case R.id.tv_cancelcoach:
                cancelcoach();
                break;
        }
    }

    /**
     * Sends the user id and recordId as GET parameters to the cancellation endpoint. If the
     * reply's head code equals respCode, it opens TutorInfoActivity1 and finishes; any other code
     * shows the head's text as a toast and keeps the screen open.
     */
    private void cancelcoach() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("id", recordId);
        OkHttpUtils.get().params(params)
                .url("http://www.ast-service.example/app_teacherReservation/doCancelTutorship")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    Intent it = new Intent(TutorInfoEditActivity.this.context, TutorInfoActivity1.class);
                    startActivity(it);
                    finish();
                } else {
                    showtoast(baseBean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * Static, so every instance shares one table, but initClickArr writes the same values on each
     * onCreate, so the sharing changes nothing. Rows are days from Monday to Sunday and columns
     * are morning, afternoon and night, matching the cases in onViewClicked.
     */
    private static final int[][] clickArr = new int[7][3];

    /**
     * 初始化所有可点击条目的位置
     */
    private void initClickArr() {
        // Numbers the cells row by row, so clickArr[i][j] equals i*3+j. For example, Tuesday night
        // [1][2] gets 5 and Sunday night [6][2] gets 20, which are the case labels setPickTime
        // uses for those views.
        int pos = 0;
        for (int i = 0; i < clickArr.length; i++) {
            for (int j = 0; j < clickArr[i].length; j++) {
                clickArr[i][j] = pos;
                pos++;
            }
        }
    }

    /**
     * 根据要分割出的时间段解析出索引
     */
    private int[] getSelectOption(String str) {
        int[] arr = null;
        // Turns a cell text such as "09:30-11:00" into {9, 30, 11, 0}. It returns null when the
        // text lacks "-" or ":", does not split into exactly two halves, or has an empty hour or
        // minute piece, so an unfilled cell makes the caller fall back to wheel position 0.
        if (!TextUtils.isEmpty(str) && str.contains("-") && str.contains(":")) {
            String[] arrStr = str.split("-");
            if (arrStr != null && arrStr.length == 2 && arrStr[0] != null && arrStr[0].contains(":") && arrStr[1] != null && arrStr[1].contains(":")) {
                String[] starttimeArr = arrStr[0].split(":");
                String[] endtimeArr = arrStr[1].split(":");
                if (starttimeArr != null && starttimeArr.length == 2) {
                    if (TextUtils.isEmpty(starttimeArr[0]) || TextUtils.isEmpty(starttimeArr[1]) || TextUtils.isEmpty(endtimeArr[0]) || TextUtils.isEmpty(endtimeArr[1])) {
                    } else {
                        String[] ss = new String[]{starttimeArr[0], starttimeArr[1], endtimeArr[0], endtimeArr[1]};
                        // A piece that is not all digits becomes -1 through getIndex, and indexOf
                        // then maps it to position 0.
                        arr = new int[]{getIndex(starttimeArr[0]), getIndex(starttimeArr[1]), getIndex(endtimeArr[0]), getIndex(endtimeArr[1])};
                        if (arr[0] > 0 && arr[2] > 0 && arr[2] >= arr[0]) {
                        }
                    }
                }
            }
        }
        return arr;
    }

    /**
     * Parses a string of digits only; anything else, including empty or null, gives -1. Leading
     * zeros are accepted, so "09" gives 9, which lets a stored "09" match the wheel entry "9".
     */
    private int getIndex(String str) {
        int index = -1;
        if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
            index = Integer.valueOf(str);
        }
        return index;
    }

    /**
     * Finds the wheel position whose label parses to the value. For example, in hours (9, 10, 11)
     * the value 10 gives 1, and in minutes the value 30 gives 1.
     */
    private int indexOf(List<String> list, int value) {
        for (int i = 0; i < list.size(); i++) {
            if (getIndex(list.get(i)) == value) {
                return i;
            }
        }
        // An unknown value selects the first entry instead of failing. For example, an hour 8
        // against hours, or a minute 15, opens that wheel at position 0.
        return 0;
    }

    /**
     * Fills the wheel lists and builds the three pickers. They share layout, buttons and
     * validation and differ only in the hour lists they read, so a change to one usually has to be
     * made in all three.
     */
    private void initDTPicker() {
        hours.clear();
        // The loops clear each list first and fill it with an exclusive upper bound, so 9..12
        // gives 9, 10 and 11, and hours1 gets 10, 11 and 12.
        for (int i = 9; i < 12; i++) {
            hours.add(i + "");
        }
        hours1.clear();
        for (int i = 10; i < 13; i++) {
            hours1.add(i + "");
        }
        hours2.clear();
        for (int i = 12; i < 17; i++) {
            hours2.add(i + "");
        }
        hours3.clear();
        for (int i = 13; i < 18; i++) {
            hours3.add(i + "");
        }
        hours4.clear();
        for (int i = 17; i < 21; i++) {
            hours4.add(i + "");
        }
        hours5.clear();
        for (int i = 18; i < 22; i++) {
            hours5.add(i + "");
        }


        // Only full and half hours can be picked, which is why a valid span is a whole number of
        // hours when both minute wheels match.
        minutes.clear();
        minutes.add("00");
        minutes.add("30");

         // Morning picker: reads hours for the start and hours1 for the end.
         dtPicker = new DoubleTimePickerView.Builder(this, new DoubleTimePickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, View v) {
                // Indices follow the setNPicker order (start hour, start minute, end hour, end
                // minute). For example, options 0, 1, 2, 1 give "9:30-12:30".
                str = hours.get(options1) + ":" + minutes.get(options2) + "-" + hours1.get(options3) + ":" + minutes.get(options4);
                pos1 = options1;
                pos2 = options2;
                pos3 = options3;
                pos4 = options4;
                time = str;
            }
        }).setLayoutRes(R.layout.doubletimerpickerview, new CustomListener() {


            @Override
            public void customLayout(View v) {
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                LinearLayout ll_body = (LinearLayout) v.findViewById(R.id.ll_body);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData is called first so that pos1..pos4 and time reflect the
                        // wheels before they are checked.
                        dtPicker.returnData();
                        // A pick is accepted only if the end comes after the start and both
                        // minutes match. An accepted pick is written to the cell and the picker
                        // closes.
                        if (isTimeRight() && isTimeRight1()) {
                            setPickTime();
                            dtPicker.dismiss();
                        } else {
                            if (!isTimeRight()) {
                                ToastUtil.showToast(context, "开始时间不能大于结束时间，请重新选择");
                                // A rejected pick resets the wheels to 0, clears time and leaves
                                // the picker open, so the cell text is not changed. When both
                                // checks fail, only the ordering message is shown, because it is
                                // tested first.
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
                // Cancel closes the picker and clears time without calling setPickTime, so the
                // cell keeps its previous text.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dtPicker.dismiss();
                        time = "";
                    }
                });
                ll_body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }).setOutSideCancelable(false)
                .isDialog(true)
                .build();

        // Afternoon picker with the same button handling, reading hours2 for the start and hours3
        // for the end, so the same indices mean other clock hours: options 0, 0, 0, 0 give
        // "12:00-13:00".
        dtPicker1 = new DoubleTimePickerView.Builder(this, new DoubleTimePickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, View v) {
                str = hours2.get(options1) + ":" + minutes.get(options2) + "-" + hours3.get(options3) + ":" + minutes.get(options4);
                pos1 = options1;
                pos2 = options2;
                pos3 = options3;
                pos4 = options4;
                time = str;
            }
        }).setLayoutRes(R.layout.doubletimerpickerview, new CustomListener() {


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
                            setPickTime();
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
        }).setOutSideCancelable(false)
                .isDialog(true)
                .build();

        // Night picker with the same button handling, reading hours4 for the start and hours5 for
        // the end: options 3, 0, 3, 0 give "20:00-21:00".
        dtPicker2 = new DoubleTimePickerView.Builder(this, new DoubleTimePickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, View v) {
                str = hours4.get(options1) + ":" + minutes.get(options2) + "-" +hours5.get(options3) + ":" + minutes.get(options4);
                pos1 = options1;
                pos2 = options2;
                pos3 = options3;
                pos4 = options4;
                time = str;
            }
        }).setLayoutRes(R.layout.doubletimerpickerview, new CustomListener() {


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
                            setPickTime();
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
        }).setOutSideCancelable(false)
                .isDialog(true)
                .build();


        // The four lists must be in the same order the select listeners read them in; swapping
        // them would make the built string disagree with the wheels on screen.
        dtPicker.setNPicker(hours, minutes, hours1, minutes);
        dtPicker1.setNPicker(hours2, minutes, hours3, minutes);
        dtPicker2.setNPicker(hours4, minutes, hours5, minutes);
    }

    /**
     * Writes the accepted range into the view numbered by selectedPos, using the row-by-row
     * numbering from initClickArr. A value outside 0..20, such as the initial -1, writes nothing,
     * but the arrangement data is still rebuilt.
     */
    private void setPickTime() {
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
        // Every confirmed pick rebuilds the pairs, hour lengths and jsonString for all 21 cells,
        // not only the edited one.
        getViewValue();
    }

    /**
     * Opens the morning picker preset to the cell's current range. For example, "10:00-12:00"
     * parses to {10, 0, 12, 0} and presets positions 1, 0, 2, 0; text that cannot be parsed
     * presets 0, 0, 0, 0.
     */
    private void setPlusPickTime(String str) {
        int[] arr = getSelectOption(str);
        dtPicker.show();
        if (arr != null && arr.length == 4) {
            dtPicker.setSelectOptions(indexOf(hours, arr[0]), indexOf(minutes, arr[1]), indexOf(hours1, arr[2]), indexOf(minutes, arr[3]));
        } else {
            dtPicker.setSelectOptions(0, 0, 0, 0);
        }
    }
    /**
     * Same as setPlusPickTime for afternoon cells, looking values up in hours2 and hours3:
     * "13:30-15:30" presets 1, 1, 2, 1.
     */
    private void setPlusPickTime2(String str) {
        int[] arr = getSelectOption(str);
        dtPicker1.show();
        if (arr != null && arr.length == 4) {
            dtPicker1.setSelectOptions(indexOf(hours2, arr[0]), indexOf(minutes, arr[1]), indexOf(hours3, arr[2]), indexOf(minutes, arr[3]));
        } else {
            dtPicker1.setSelectOptions(0, 0, 0, 0);
        }
    }
    /**
     * Same as setPlusPickTime for night cells, looking values up in hours4 and hours5:
     * "18:00-20:00" presets 1, 0, 2, 0.
     */
    private void setPlusPickTime3(String str) {
        int[] arr = getSelectOption(str);
        dtPicker2.show();
        if (arr != null && arr.length == 4) {
            dtPicker2.setSelectOptions(indexOf(hours4, arr[0]), indexOf(minutes, arr[1]), indexOf(hours5, arr[2]), indexOf(minutes, arr[3]));
        } else {
            dtPicker2.setSelectOptions(0, 0, 0, 0);
        }
    }
    /**
     * 判断时间是否选择正确
     */
    private boolean isTimeRight() {
        boolean flag;
        // The end hour list starts one hour above the start list, so end hour > start hour reduces
        // to pos3 + 1 > pos1. Morning example: start 11 (pos1 2) and end 10 (pos3 0) gives 1 > 2,
        // which is false; start 9 (pos1 0) and end 10 (pos3 0) gives 1 > 0, which is true.
        if (pos3 + 1 > pos1) {
            flag = true;
        } else if (pos3 + 1 == pos1 && pos4 > pos2) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
    /**
     * Requires matching minute positions, so the span is a whole number of hours: 9:30-11:30
     * passes, and 9:00-10:30 fails with the "not a whole number" toast.
     */
    private boolean isTimeRight1() {
        boolean flag;
        if (pos2 == pos4) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Each field holds one cell's range as "start,end", the separator the server uses, produced by
     * setTime from the cell's "start-end" text. They are refreshed only by getViewValue.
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

    /**
     * Expects "HH:mm,HH:mm" and returns the length in hours as float text. For example,
     * "09:00,11:30" gives 9,000,000 ms, divided by 3,600,000 gives "2.5", and "00:00,00:00" gives
     * "0.0".
     */
    private String getTimeDifferenceHour(String Time) {
        String timeString = "";
        String[] temp = Time.split(",");
        String starTime = temp[0];
        String endTime = temp[1];
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
            Date parse = dateFormat.parse(starTime);
            Date parse1 = dateFormat.parse(endTime);
            // Both times are parsed into the same day, so the difference is end minus start in
            // milliseconds; an end earlier than the start gives a negative result.
            long diff = parse1.getTime() - parse.getTime();
            String string = Long.toString(diff);
            float hour1 = Float.parseFloat(string) / (1000 * 60 * 60);
            timeString = Float.toString(hour1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeString;
    }

    /**
     * Hour length for each cell, as returned by getTimeDifferenceHour for the matching pair field;
     * null until getViewValue first runs.
     */
    private String monAMhour;
    private String monPMhour;
    private String monNhour;
    private String tusAMhour;
    private String tusPMhour;
    private String tusNhour;
    private String wesAMhour;
    private String wesPmhour;
    private String wesNhour;
    private String thrAMhour;
    private String thrPMhour;
    private String thrNhour;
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
     * Reparses all 21 cells in the day order Monday to Sunday, matching day codes 2 to 7 and then
     * 1, and then rebuilds the send list. Each cell's text is expected to hold one "-" between
     * start and end.
     */
    private void getViewValue() {
        //2
        monAM = setTime(tvMonMorning.getText().toString());
        monPM = setTime(tvMonAfternoon.getText().toString());
        monN = setTime(tvMonIght.getText().toString());
        monAMhour = getTimeDifferenceHour(monAM);
        monPMhour = getTimeDifferenceHour(monPM);
        monNhour = getTimeDifferenceHour(monN);
        //3
        tusAM = setTime(tvTuesdayMorning.getText().toString());
        tusPM = setTime(tvTuesdayAfternoon.getText().toString());
        tusN = setTime(tvTuesdayNight.getText().toString());
        tusAMhour = getTimeDifferenceHour(tusAM);
        tusPMhour = getTimeDifferenceHour(tusPM);
        tusNhour = getTimeDifferenceHour(tusN);
        //4
        wesAM = setTime(tvWednesdayMorning.getText().toString());
        wesPm = setTime(tvWednesdayAfternoon.getText().toString());
        wesN = setTime(tvWednesdayNight.getText().toString());
        wesAMhour = getTimeDifferenceHour(wesAM);
        wesPmhour = getTimeDifferenceHour(wesPm);
        wesNhour = getTimeDifferenceHour(wesN);
        //5
        thrAM = setTime(tvThursdayMorning.getText().toString());
        thrPM = setTime(tvThursdayAfternoon.getText().toString());
        thrN = setTime(tvThursdayNight.getText().toString());
        thrAMhour = getTimeDifferenceHour(thrAM);
        thrPMhour = getTimeDifferenceHour(thrPM);
        thrNhour = getTimeDifferenceHour(thrN);

        //6
        friAM = setTime(tvFridayMorning.getText().toString());
        friPM = setTime(tvFridayAfternoon.getText().toString());
        friN = setTime(tvFridayNight.getText().toString());
        friAMhour = getTimeDifferenceHour(friAM);
        friPMhour = getTimeDifferenceHour(friPM);
        friNhour = getTimeDifferenceHour(friN);
        //7
        satAM = setTime(tvSaturdayMorning.getText().toString());
        satPM = setTime(tvSaturdayAfternoon.getText().toString());
        satN = setTime(tvSaturdayNight.getText().toString());
        satAMhour = getTimeDifferenceHour(satAM);
        satPMhour = getTimeDifferenceHour(satPM);
        satNhour = getTimeDifferenceHour(satN);
        //1
        sunAM = setTime(tvSundayMorning.getText().toString());
        sunPM = setTime(tvSundayAfternoon.getText().toString());
        sunN = setTime(tvSundayNight.getText().toString());
        sunAMhour = getTimeDifferenceHour(sunAM);
        sunPMhour = getTimeDifferenceHour(sunPM);
        sunNhour = getTimeDifferenceHour(sunN);
        // initdate must run after all pairs and hours above are refreshed, since it copies them
        // into the beans it serializes.
        initdate();
    }

    /**
     * Fetches the record for the current user. On success it fills the image grid, builds the
     * fallback JSON from the server's arrangements, stores the reservation fields and recordId,
     * and then writes the cells and form. On failure it shows the reply's text as a toast.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .params(params)
                .url("http://www.ast-service.example/app_teacherReservation/doGetMyIssueForCoach")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // The full MyIssueForCoach parse happens only after the generic BaseBean check
                // passes, using the same response string.
                if (respCode.equals(baseBean.getHead().getRespCode()) && isBean(baseBean.getBody())) {
                    MyIssueForCoach myIssueForCoach = gson.fromJson(response, MyIssueForCoach.class);
                    mobile = myIssueForCoach.getBody().getMobile();
                    // Images are appended, not replaced; this works because getData runs once per
                    // activity, from onCreate.
                    if (myIssueForCoach.getBody().getProductImages()!=null){
                        List<MyIssueForCoach.BodyBean.ProductImagesBean> productImageslist=myIssueForCoach.getBody().getProductImages();
                        productImages.addAll(productImageslist);
                        adapter.notifyDataSetChanged(productImages.size());
                    }
                    teacherArrangs = myIssueForCoach.getBody().getTeacherArranges();
                    // Copies each server arrangement into a TeacherArrangesBean with its computed
                    // hour length. jsonString1 is serialized again on every pass, so after the
                    // loop it holds the whole list, and it stays null when the server sends no
                    // arrangements.
                    for (int j = 0; j < teacherArrangs.size(); j++) {
                        String day = teacherArrangs.get(j).getDay();
                        String timeType = teacherArrangs.get(j).getTimeType();
                        String timeDetail = teacherArrangs.get(j).getTimeDetail();
                        // Server time details are already in "start,end" form, so they can go
                        // straight to getTimeDifferenceHour.
                        String totalHour = getTimeDifferenceHour(timeDetail);
                        TeacherArrangesBean teacherArrangesBean = new TeacherArrangesBean();
                        teacherArrangesBean.setDay(day);
                        teacherArrangesBean.setTimeDetail(timeDetail);
                        teacherArrangesBean.setTimeType(timeType);
                        teacherArrangesBean.setTotalHour(totalHour);
                        teacherArrangs1.add(teacherArrangesBean);
                        jsonString1 = new Gson().toJson(teacherArrangs1);
                    }

                    // Reservation fields are stored before setappointmenttime and setView run,
                    // since setView reads them.
                    teacherReservation = myIssueForCoach.getBody().getTeacherReservation();
                    bignanme = teacherReservation.getBigCategoryName();
                    recordId = teacherReservation.getId();
                    smallnanme = teacherReservation.getSmallCategoryName();
                    price = teacherReservation.getPrice();
                    teacherDetail = teacherReservation.getTeacherDetail();
                    teacherImgUrl = teacherReservation.getTeacherImgUrl();
                    setappointmenttime();
                    setView();
                } else {
                    showtoast(baseBean.getHead().getRespContent());
                }
            }
        });
    }

    /**
     * Turns cell text "start-end" into the server's "start,end". For example, "9:30-11:30" becomes
     * "9:30,11:30". Only the first two pieces are kept.
     */
    private String setTime(String tag) {
        String[] temp = tag.split("-");
        String starTime = temp[0];
        String endTime = temp[1];
        String time = starTime + "," + endTime;
        return time;
    }

    private String teacherImgUrl;
    private int tag;

    /**
     * Writes each server arrangement into its cell. The day code picks the row (1 Sunday, 2
     * Monday, ... 7 Saturday) and the time type picks the column (1 morning, 2 afternoon, 3
     * night). Codes outside those values are skipped without effect.
     */
    private void setappointmenttime() {
        for (int i = 0; i < teacherArrangs.size(); i++) {
            // Server pairs use a comma and cells use a hyphen, so "09:00,11:00" is shown as
            // "09:00-11:00".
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
                            // A reserved slot is disabled, so it cannot be clicked or re-picked,
                            // and initdate will not include it in the list sent back.
                            if ("1".equals(isReserve)) {
                                tvMonMorning.setEnabled(false);
                                tvMonMorning.setTextColor(getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvMonAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvMonAfternoon.setEnabled(false);
                                tvMonAfternoon.setTextColor(getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvMonIght.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvMonIght.setEnabled(false);
                                tvMonIght.setTextColor(getColor(R.color.gray));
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
                                tvTuesdayMorning.setTextColor(getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvTuesdayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvTuesdayAfternoon.setEnabled(false);
                                tvTuesdayAfternoon.setTextColor(getColor(R.color.gray));
                            }

                            break;
                        case "3":
                            tvTuesdayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvTuesdayNight.setEnabled(false);
                                tvTuesdayNight.setTextColor(getColor(R.color.gray));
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
                                tvWednesdayMorning.setTextColor(getColor(R.color.gray));
                            }

                            break;
                        case "2":
                            tvWednesdayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvWednesdayAfternoon.setEnabled(false);
                                tvWednesdayAfternoon.setTextColor(getColor(R.color.gray));
                            }

                            break;
                        case "3":
                            tvWednesdayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvWednesdayNight.setEnabled(false);
                                tvWednesdayNight.setTextColor(getColor(R.color.gray));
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
                                tvThursdayMorning.setTextColor(getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvThursdayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvThursdayAfternoon.setEnabled(false);
                                tvThursdayAfternoon.setTextColor(getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvThursdayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvThursdayNight.setEnabled(false);
                                tvThursdayNight.setTextColor(getColor(R.color.gray));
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
                                tvFridayMorning.setTextColor(getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvFridayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvFridayAfternoon.setEnabled(false);
                                tag = 1;
                                tvFridayAfternoon.setTextColor(getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvFridayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvFridayNight.setEnabled(false);
                                tvFridayNight.setTextColor(getColor(R.color.gray));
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
                                tvSaturdayMorning.setTextColor(getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvSaturdayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvSaturdayAfternoon.setEnabled(false);
                                tvSaturdayAfternoon.setTextColor(getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvSaturdayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvSaturdayNight.setEnabled(false);
                                tvSaturdayNight.setTextColor(getColor(R.color.gray));
                            }
                            break;
                    }
                    break;
                // Day code "1" is Sunday and is handled last, matching the comments in initdate.
                case "1":
                    switch (timeType) {
                        case "1":
                            tvSundayMorning.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvSundayMorning.setEnabled(false);
                                tvSundayMorning.setTextColor(getColor(R.color.gray));
                            }
                            break;
                        case "2":
                            tvSundayAfternoon.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvSundayAfternoon.setEnabled(false);
                                tvSundayAfternoon.setTextColor(getColor(R.color.gray));
                            }
                            break;
                        case "3":
                            tvSundayNight.setText(timeDetail);
                            if ("1".equals(isReserve)) {
                                tvSundayNight.setEnabled(false);
                                tvSundayNight.setTextColor(getColor(R.color.gray));
                            }
                            break;
                    }
                    break;
            }
        }
    }

    private MyIssueForCoach.BodyBean.TeacherReservationBean teacherReservation;

    /**
     * Fills the form from the fields stored in getData; the teacher image goes into ivAddimage
     * rather than the grid.
     */
    private void setView() {
        etPhone.setText(mobile);
        tvType1.setText(bignanme);
        tvType2.setText(smallnanme);
        edIntroduction.setText(teacherDetail);
        Glide.with(context).load(teacherImgUrl).into(ivAddimage);
        etPrice.setText(price + "");
    }


    /**
     * listTeacherArrange holds the editable slots rebuilt by initdate. teacherArrangs1 holds the
     * server's arrangements as received and is never trimmed.
     */
    private List<TeacherArrangesBean> listTeacherArrange = new ArrayList<>();
    private List<TeacherArrangesBean> teacherArrangs1 = new ArrayList<>();
    /**
     * jsonString1 is the server-side fallback from getData. jsonString is the edited list from
     * initdate and stays null until a pick is confirmed.
     */
    private String jsonString1, jsonString;

    /**
     * Builds one bean per cell, passing the day code, slot code, "start,end" pair and hour length
     * in that order, then keeps only the cells that belong in the save request.
     */
    private void initdate() {
        teacherDetails = edIntroduction.getText().toString().trim();
        TeacherArrangesBean teacher1 = new TeacherArrangesBean("2", "1", monAM, monAMhour);//周一上午
        TeacherArrangesBean teacher2 = new TeacherArrangesBean("2", "2", monPM, monPMhour);//周一下午
        TeacherArrangesBean teacher3 = new TeacherArrangesBean("2", "3", monN, monNhour);//周一晚上
        TeacherArrangesBean teacher4 = new TeacherArrangesBean("3", "1", tusAM, tusAMhour);//周二上午
        TeacherArrangesBean teacher5 = new TeacherArrangesBean("3", "2", tusPM, tusPMhour);//周二下午
        TeacherArrangesBean teacher6 = new TeacherArrangesBean("3", "3", tusN, tusNhour);//周二晚上
        TeacherArrangesBean teacher7 = new TeacherArrangesBean("4", "1", wesAM, wesAMhour);//周三上午
        TeacherArrangesBean teacher8 = new TeacherArrangesBean("4", "2", wesPm, wesPmhour);//周三下午
        TeacherArrangesBean teacher9 = new TeacherArrangesBean("4", "3", wesN, wesNhour);//周三晚上
        TeacherArrangesBean teacher10 = new TeacherArrangesBean("5", "1", thrAM, thrAMhour);//周四上午
        TeacherArrangesBean teacher11 = new TeacherArrangesBean("5", "2", thrPM, thrPMhour);//周四下午
        TeacherArrangesBean teacher12 = new TeacherArrangesBean("5", "3", thrN, thrNhour);//周四晚上
        TeacherArrangesBean teacher13 = new TeacherArrangesBean("6", "1", friAM, friAMhour);//周五上午
        TeacherArrangesBean teacher14 = new TeacherArrangesBean("6", "2", friPM, friPMhour);//周五下午
        TeacherArrangesBean teacher15 = new TeacherArrangesBean("6", "3", friN, friNhour);//周五晚上
        TeacherArrangesBean teacher16 = new TeacherArrangesBean("7", "1", satAM, satAMhour);//周六上午
        TeacherArrangesBean teacher17 = new TeacherArrangesBean("7", "2", satPM, satPMhour);//周六下午
        TeacherArrangesBean teacher18 = new TeacherArrangesBean("7", "3", satN, satNhour);//周六晚上
        TeacherArrangesBean teacher19 = new TeacherArrangesBean("1", "1", sunAM, sunAMhour);//周日上午
        TeacherArrangesBean teacher20 = new TeacherArrangesBean("1", "2", sunPM, sunPMhour);//周日下午
        TeacherArrangesBean teacher21 = new TeacherArrangesBean("1", "3", sunN, sunNhour);//周日晚上

        // Clearing first keeps repeated confirmations from piling up duplicate entries.
        if (listTeacherArrange.size() != 0) {
            listTeacherArrange.clear();
        }
        // A cell is kept only if its pair is not "00:00,00:00" and its view is enabled. For
        // example, Monday morning showing "00:00-00:00" is left out, and a reserved Monday morning
        // is left out whatever it shows.
        if (!"00:00,00:00".equals(monAM) && tvMonMorning.isEnabled()) {
            listTeacherArrange.add(teacher1);
        }
        if (!"00:00,00:00".equals(monPM) && tvMonAfternoon.isEnabled()) {
            listTeacherArrange.add(teacher2);
        }
        if (!"00:00,00:00".equals(monN) && tvMonIght.isEnabled()) {
            listTeacherArrange.add(teacher3);
        }


        if (!"00:00,00:00".equals(tusAM) && tvTuesdayMorning.isEnabled()) {
            listTeacherArrange.add(teacher4);
        }
        if (!"00:00,00:00".equals(tusPM) && tvTuesdayAfternoon.isEnabled()) {
            listTeacherArrange.add(teacher5);
        }
        if (!"00:00,00:00".equals(tusN) && tvTuesdayNight.isEnabled()) {
            listTeacherArrange.add(teacher6);
        }


        if (!"00:00,00:00".equals(wesAM) && tvWednesdayMorning.isEnabled()) {
            listTeacherArrange.add(teacher7);
        }
        if (!"00:00,00:00".equals(wesPm) && tvWednesdayAfternoon.isEnabled()) {
            listTeacherArrange.add(teacher8);
        }
        if (!"00:00,00:00".equals(wesN) && tvWednesdayNight.isEnabled()) {
            listTeacherArrange.add(teacher9);
        }


        if (!"00:00,00:00".equals(thrAM) && tvThursdayMorning.isEnabled()) {
            listTeacherArrange.add(teacher10);
        }
        if (!"00:00,00:00".equals(thrPM) && tvThursdayAfternoon.isEnabled()) {
            listTeacherArrange.add(teacher11);
        }
        if (!"00:00,00:00".equals(thrN) && tvThursdayNight.isEnabled()) {
            listTeacherArrange.add(teacher12);
        }


        if (!"00:00,00:00".equals(friAM) && tvFridayMorning.isEnabled()) {
            listTeacherArrange.add(teacher13);
        }
        if (!"00:00,00:00".equals(friPM) && tvFridayAfternoon.isEnabled()) {
            listTeacherArrange.add(teacher14);
        }
        if (!"00:00,00:00".equals(friN) && tvFridayNight.isEnabled()) {
            listTeacherArrange.add(teacher15);
        }


        if (!"00:00,00:00".equals(satAM) && tvSaturdayMorning.isEnabled()) {
            listTeacherArrange.add(teacher16);
        }
        if (!"00:00,00:00".equals(satPM) && tvSaturdayAfternoon.isEnabled()) {
            listTeacherArrange.add(teacher17);
        }
        if (!"00:00,00:00".equals(satN) && tvSaturdayNight.isEnabled()) {
            listTeacherArrange.add(teacher18);
        }


        if (!"00:00,00:00".equals(sunAM) && tvSundayMorning.isEnabled()) {
            listTeacherArrange.add(teacher19);
        }
        if (!"00:00,00:00".equals(sunPM) && tvSundayAfternoon.isEnabled()) {
            listTeacherArrange.add(teacher20);
        }
        if (!"00:00,00:00".equals(sunN) && tvSundayNight.isEnabled()) {
            listTeacherArrange.add(teacher21);
        }

        // Serialized each time, so jsonString matches the cells as of the last confirmed pick.
        jsonString = new Gson().toJson(listTeacherArrange);
    }

    /**
     * Sends the user id, recordId and the arrangement JSON as GET parameters to the save endpoint.
     * On success it opens TutorInfoActivity1 and finishes; otherwise it shows the reply's text.
     */
    private void putData2() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("id", recordId);
        // If no pick was confirmed, jsonString is still null and the server's own arrangements
        // from getData are sent back instead, including any reserved ones.
        if (jsonString == null) {
            params.put("listTeacherArrange", jsonString1);
        } else {
            params.put("listTeacherArrange", jsonString);
        }
        OkHttpUtils.get().params(params)
                .url("http://www.ast-service.example/app_teacherReservation/doModifyTeacherArrange")
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                // Success is decided only by comparing the head's code with respCode; the body of
                // the reply is not read.
                if (respCode.equals(baseBean.getHead().getRespCode())) {
                    Intent it = new Intent(context, TutorInfoActivity1.class);
                    startActivity(it);
                    finish();
                } else {
                    showtoast(baseBean.getHead().getRespContent());
                }
            }
        });
    }
}

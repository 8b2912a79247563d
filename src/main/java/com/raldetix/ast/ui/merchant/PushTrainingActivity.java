/*
 * Collects a training listing tied to a contract and submits it for review, either as a new
 * listing or as an edit of one already published. Intent extras choose the mode and prefill the
 * contract fields. In edit mode a detail request fills the form, the course rows and both picture
 * lists from the server. Category and province/city/district choices are fetched on demand and
 * shown in popups that store both a display name and an id. On submit the visible course inputs
 * are flushed into the row maps and the form is validated; then the single detail picture and any
 * new training pictures are uploaded to Qiniu with a token fetched at start, and the add or edit
 * request is sent only after every upload has reported back.
 */
package com.raldetix.ast.ui.merchant;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.CityBean;
import com.raldetix.ast.model.DistrictBean;
import com.raldetix.ast.model.ProvinceBean;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.my.bean.PicTypeBean;
import com.raldetix.ast.ui.my.bean.TrainDetailBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.ui.study.adapter.MyGlideAdapter;
import com.raldetix.ast.ui.study.bean.ReservationBean;
import com.raldetix.ast.utils.ExplosionField;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.MyObjectAnimatorUtil;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.raldetix.ast.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;

import it.sephiroth.android.library.picasso.Picasso;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * context, drawableSelected, drawableNormal and getUserId_2 are used here without being declared
 * in this class, so they come from BaseActivity. Most state below is read and written by
 * asynchronous callbacks, and the popups, picture grids and course list all share it.
 */
public class PushTrainingActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_contractNum)
    TextView tvContractNum;//合同编号
    @BindView(R.id.tv_free)
    TextView tvFree;//免费
    @BindView(R.id.tv_charges)
    TextView tvCharges;//收费
    @BindView(R.id.tv_course_num)
    TextView tvCourseNum;//课程数量
    @BindView(R.id.tv_ad_cost)
    TextView tvAdCost;//广告费用
    @BindView(R.id.tv_commodity_type)
    TextView tvCommodityType;//商品分类
    @BindView(R.id.et_training_course)
    EditText etTrainingCourse;//培训课程
    @BindView(R.id.tv_province)
    TextView tvProvince;//省
    @BindView(R.id.tv_city)
    TextView tvCity;//市
    @BindView(R.id.tv_area)
    TextView tvArea;//地区
    @BindView(R.id.et_detailAddr)
    EditText etDetailAddr;//详细地址
    @BindView(R.id.et_introduction)
    EditText etIntroduction;//培训课程简介
    @BindView(R.id.et_detail)
    EditText etDetail;//详情
    @BindView(R.id.mgv_pic)
    MyGridView mgvPic;//培训班详情图片
    @BindView(R.id.mgv_pic2)
    MyGridView mgvPic2;//培训图片
    @BindView(R.id.tv_area_center)
    TextView tvAreaCenter;//区域中心
    @BindView(R.id.et_person_num)
    EditText etPersonNum;//精准人数
    @BindView(R.id.mlv_course_num)
    MyListView mlvCourseNum;//开课列表
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.rl_province)
    RelativeLayout rlProvince;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.rl_area)
    RelativeLayout rlArea;
    @BindView(R.id.rl_commodity_type)
    RelativeLayout rlCommodityType;
    /**
     * The submit button also works as a lock against a second submit. It is disabled when
     * uploading starts. It is re-enabled when an upload fails, when its JSON cannot be read, or
     * when the final add/edit request answers or errors.
     */
    @BindView(R.id.btn_sure)
    Button btnSure;
    /**
     * Progress bar for the detail-picture upload. The upload callback drives it on a 0–1000 scale;
     * pb2 does the same for training pictures.
     */
    @BindView(R.id.pb1)
    ProgressBar pb1;
    @BindView(R.id.pb2)
    ProgressBar pb2;

    private String contractNumber;//合同编号
    /**
     * Holds "0" or "1". It only chooses which fee option is drawn as selected, and is sent
     * unchanged as isFree.
     */
    private String isfree;//是否免费
    /**
     * Kept as a string. In new mode it is parsed to decide how many empty course rows to build. It
     * is always sent as courseTotal.
     */
    private String courseNumber;//课程数量
    private String cost;//支付费用
    /**
     * Time-range dialog for the course row being edited. A new dialog replaces this reference
     * every time a row's time field gains focus.
     */
    private AlertDialog dialog;
    /**
     * Overwritten by the time pickers on every change. The text that reaches the form is built
     * only from dateStr and dateStr2.
     */
    private int hour;
    private int minute;
    /**
     * Shared by every popup in the screen: the photo-source sheet, the category lists and the
     * address lists. Each show replaces the reference, so dismiss calls act on the most recently
     * created popup.
     */
    private PopupWindow popupWindow;
    List<ProvinceBean.BodyBean> body;//省
    List<CityBean.BodyBean> cityBeanBody;//市
    List<DistrictBean.BodyBean> districtBeanBody;//区
    /**
     * Tells the photo-source popup which grid opened it. 1 means the detail-picture grid
     * (galleryBack); 2 means the training-picture grid (galleryBack2).
     */
    private int tag;
    /**
     * Index used by the crop branch of both gallery callbacks to replace a path in place. It is
     * read there and never assigned in this class.
     */
    private int cropPos;
    /**
     * Screen mode from the "tag" extra. 1 is a new listing and 2 is a republish or edit. Any other
     * value matches neither branch, so no rows are built and submit starts no upload.
     */
    private int tag1;
    /**
     * Contract id from the intent. It is sent as contractId with both add and edit, and as
     * contractInfoId when loading details.
     */
    private String id;
    /**
     * Level-1 categories. They are appended once by getOneLevel and then shown unchanged by
     * showPopOneLevelClass.
     */
    List<ReservationBean.BodyBean.RowsBean> onelevellist = new ArrayList<>();
    /**
     * Level-2 categories for the last chosen level-1 id. They are cleared and refilled on each
     * fetch.
     */
    List<ReservationBean.BodyBean.RowsBean> twolevellist = new ArrayList<>();
    private String oneLevelName;//一级品牌分类名称
    private String twoLevelName;//二级品牌分类名称
    /**
     * Empty until a province is chosen. onViewClicked checks this before allowing the city list.
     * getProvinceAddress resets the city and district ids so a stale child id cannot outlive its
     * parent.
     */
    private String idforProvince = "";//省
    private String idforCity = "";//市
    private String idforDistrict = "";//区
    /**
     * Start time "H:M" set by the first time picker; dateStr2 is the end time from the second.
     * Both are activity fields, so a value chosen for one row is still set when another row's
     * dialog opens.
     */
    private String dateStr;
    private String dateStr2;
    /**
     * Level-1 id, used only as the parentId for getTwoLevel. The submitted
     * bigCategory/smallCategory values are the names in oneLevelName and twoLevelName.
     */
    private String idforOneLevel;
    private String idfortwoLevelId;
    /**
     * One map per course row, with the string keys riqi (date), shijian (time range) and
     * classname. MyAdapter renders it, the focus listeners and saveCourseInput write it, judge
     * validates it and getCourse serialises it.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Zero or one entry describing the detail picture. Type 1 means a server URL loaded by
     * getDetail; type 2 means a local path just picked. onViewClicked reads entry 0 to decide
     * whether the picture must be uploaded.
     */
    private List<PicTypeBean> list1 = new ArrayList<>();
    private MyGlideAdapter picadapter1;
    private ScrollListAdapter picadapter2;
    /**
     * File names returned by Qiniu for training pictures, in completion order. Its size is
     * compared with mList2 to detect that every upload has finished.
     */
    List<String> uploadpicList2 = new ArrayList<>();
    /**
     * Upload token. It stays null until the token response succeeds, and every upload passes it
     * as-is.
     */
    private String uptoken;
    private List<String> Suffixlist2 = new ArrayList<>();
    private UploadManager uploadManager;
    /**
     * File name returned for the uploaded detail picture. againPublishTrain treats an empty list
     * as "keep the existing server picture".
     */
    List<String> uploadpicList1 = new ArrayList<>();
    private List<String> Suffixlist1 = new ArrayList<>();
    /**
     * Id of the listing being edited, taken from the detail response. It is sent as "id" only by
     * againPublishTrain.
     */
    private String trainId;
    /**
     * Today's year, 1-based month and day, recorded once in onCreate and used as the date picker's
     * initial value.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * The order matters. The token and level-1 categories are requested first so they are likely
     * ready before the user needs them. initView creates the upload manager and permission checker
     * before any pick or upload can happen. getIntentData may start getDetail, whose callback
     * relies on the adapters that setAdapter1 and setAdapter2 create here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_training);
        ButterKnife.bind(this);
        getPictoken();
        getOneLevel();
        initView();
        getIntentData();
        setAdapter1();
        setAdapter2();
        getCurrentDate();
        tvAreaCenter.setCompoundDrawables(drawableSelected, null, null, null);
    }

    /**
     * Stores the month 1-based. The date picker, which counts months from 0, gets it back with
     * currentMonth - 1.
     */
    private void getCurrentDate() {
        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        currentMonth = now.get(Calendar.MONTH) + 1;//因为月份是从0开始,所以+1
        currentDay = now.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取七牛云token
     */
    private void getPictoken() {
        // Requests the upload token once per screen. Only a response whose head code equals
        // respCode stores the body as uptoken; any other reply leaves it null and shows nothing.
        OkHttpUtils
                .get()
                .url("http://www.training-platform.example/app_QiNiuToken/doGetTokenForImage")
                .build()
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


    private void initView() {
        tvTitle.setText("发布培训");
        // Both objects are needed later: the checker before the camera is opened, the
        // UploadManager for every picture upload.
        mPermissionsChecker = new PermissionsChecker(this);
        uploadManager = new UploadManager();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            // When the extra is absent getIntExtra returns 0, which leaves the screen in neither
            // mode.
            tag1 = intent.getIntExtra("tag", 0);
            id = intent.getStringExtra("id");
            switch (tag1) {
                case 2://二次发布
                    // getDetail only starts a request. The form, pictures and course rows are
                    // filled later in its callback, after the contract fields below have been set
                    // from the intent.
                    getDetail();
                    break;
            }
            contractNumber = intent.getStringExtra("contractNumber");
            isfree = intent.getStringExtra("isfree");
            courseNumber = intent.getStringExtra("courseNumber");
            cost = intent.getStringExtra("cost");
            // "0" draws the free option as selected and "1" the charged option; any other value
            // leaves both icons as they are.
            switch (isfree) {
                case "0"://免费
                    tvFree.setCompoundDrawables(drawableSelected, null, null, null);
                    tvCharges.setCompoundDrawables(drawableNormal, null, null, null);
                    break;
                case "1":
                    tvFree.setCompoundDrawables(drawableNormal, null, null, null);
                    tvCharges.setCompoundDrawables(drawableSelected, null, null, null);
                    break;
            }

            tvContractNum.setText(contractNumber);
            tvCourseNum.setText(courseNumber);
            tvAdCost.setText(cost);

            // New mode builds empty course rows up front. For example courseNumber "3" gives three
            // maps, each with riqi, shijian and classname set to "". In edit mode the rows come
            // from the server instead.
            if (tag1 == 1) {
                int num = Integer.parseInt(courseNumber);
                for (int i = 0; i < num; i++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("riqi", "");
                    map.put("shijian", "");
                    map.put("classname", "");
                    data.add(map);
                }
                // The adapter reads data directly, so it must be created after the rows exist.
                adapter = new MyAdapter(this);
                mlvCourseNum.setAdapter(adapter);
            }
        }
    }

    /**
     * Single click router for the toolbar, form rows and buttons bound by ButterKnife. The city
     * and district rows are gated on the parent id so their lists are always fetched with a real
     * parentId.
     */
    @OnClick({R.id.ll_back, R.id.rl_commodity_type, R.id.rl_province, R.id.rl_city, R.id.rl_area, R.id.btn_cancel, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_commodity_type://商品分类
                showPopOneLevelClass();//显示一级品牌分类
                break;
            case R.id.rl_province://选省
                getProvinceAddress();
                break;
            case R.id.rl_city://选市
                if (idforProvince == null || "".equals(idforProvince)) {
                    ToastUtil.showToast(context, "请先选择省");
                } else {
                    getCityAddress();
                }
                break;
            case R.id.rl_area://选区
                if (idforCity == null || "".equals(idforCity)) {
                    ToastUtil.showToast(context, "请先选择市");
                } else {
                    getDistrictAddress();
                }
                break;
            case R.id.btn_cancel://取消
                finish();
                break;
            case R.id.btn_sure://提交审核
                // Must run before judge. Rows still showing typed text that has not lost focus
                // exist only in their EditTexts until this flushes them into data.
                saveCourseInput();
                if (judge()) {
                    // The button is locked here and unlocked only by the upload and request
                    // callbacks.
                    btnSure.setText("上传中");
                    btnSure.setEnabled(false);
                    // Cleared so a retry after a failed upload starts counting from zero.
                    // Otherwise names from the earlier attempt would make the size comparisons in
                    // the completion handlers match early.
                    uploadpicList1.clear();
                    uploadpicList2.clear();
                    // New mode always uploads the detail picture first, which then chains to the
                    // training pictures. In edit mode the type of list1's entry decides: 1 means
                    // the server picture is kept and uploading starts with the training pictures;
                    // 2 means a newly picked local picture, which is uploaded first.
                    switch (tag1) {
                        case 1:
                            uploadFile1();
                            break;
                        case 2:
                            PicTypeBean picTypeBean = list1.get(0);
                            int type = picTypeBean.getType();
                            switch (type) {
                                case 1://是url
                                    uploadFile2();
                                    break;
                                case 2://是地址
                                    uploadFile1();
                                    break;
                            }
                            break;
                    }

                }
                break;
        }
    }

    /**
     * Uploads every local training picture in mList2 and sends the listing once all of them are
     * done. In edit mode with no new local pictures nothing is uploaded and the edit is sent
     * straight away, so it keeps only the server pictures left in trainDetailist.
     */
    private void uploadFile2() {
        if (tag1 == 2 && mList2.size() == 0) {
            againPublishTrain();
        } else {
            for (int i = 0; i < mList2.size(); i++) {
                // Each object key is a random UUID with hyphens removed, plus the source file's
                // extension. For example "/x/y/photo.jpg" gives ".jpg" and a key of "train/" + 32
                // hex characters + ".jpg". A path with no dot makes lastIndexOf return -1 and
                // substring throws.
                String key = UUID.randomUUID().toString().replaceAll("-", "");
                String suffix = mList2.get(i);
                String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());
                String newkey = "train/" + key + q;//文件名称
                Suffixlist2.add(q);
                // The puts are started together in this loop and finish in any order. Progress for
                // all of them feeds the same pb2 bar.
                uploadManager.put(mList2.get(i), newkey, uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            try {
                                String fileName = response.getString("fileName");
                                // fileName is read from the upload response JSON. The names
                                // collect in completion order, so they can differ from the order
                                // the pictures were picked.
                                uploadpicList2.add(fileName);
                                // The request is sent only by the handler whose success brings the
                                // count up to mList2.size(). A failed upload never adds a name, so
                                // the request is then never sent from this attempt.
                                if (uploadpicList2.size() == mList2.size()) {
                                    if (tag1 == 1) {
                                        publishTrain();
                                    } else if (tag1 == 2) {
                                        againPublishTrain();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                btnSure.setText("提交审核");
                                btnSure.setEnabled(true);
                            }
                        } else {
                            btnSure.setText("提交审核");
                            btnSure.setEnabled(true);
                        }

                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        pb2.setVisibility(View.VISIBLE);
                        // percent runs from 0 to 1 and is scaled to whole thousandths. For example
                        // 0.4567 becomes 456. The bar is hidden when exactly 1000 is reached.
                        int result = (int) (1000 * percent);
                        pb2.setProgress(result);
                        if (result == 1000) {
                            pb2.setVisibility(View.GONE);
                        }
                    }
                }, null));
            }
        }
    }

    /**
     * Uploads only the first detail picture, using the same key scheme as uploadFile2, then
     * continues with the training pictures. The hand-off happens only when uploadpicList1 reaches
     * mList1.size(). The album picker for this grid is opened with a limit of 1, so one upload
     * normally completes the step.
     */
    private void uploadFile1() {
        String key = UUID.randomUUID().toString().replaceAll("-", "");
        String suffix = mList1.get(0);
        String q = suffix.substring(suffix.lastIndexOf("."), suffix.length());
        String newkey = "train/" + key + q;//文件名称
        Suffixlist1.add(q);
        uploadManager.put(mList1.get(0), newkey, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        String fileName = response.getString("fileName");
                        uploadpicList1.add(fileName);
                        // Once the detail picture is stored, control moves on to uploadFile2,
                        // which ends in publishTrain or againPublishTrain depending on tag1.
                        if (uploadpicList1.size() == mList1.size()) {
                            uploadFile2();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        btnSure.setText("提交审核");
                        btnSure.setEnabled(true);
                    }
                } else {
                    btnSure.setText("提交审核");
                    btnSure.setEnabled(true);
                }

            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                pb1.setVisibility(View.VISIBLE);
                int result = (int) (1000 * percent);
                pb1.setProgress(result);
                if (result == 1000) {
                    pb1.setVisibility(View.GONE);
                }
            }
        }, null));
    }

    /**
     * Serialises the course rows as a JSON array string in row order, with each row's three keys
     * copied as strings. For example two rows give a two-element array such as
     * [{"riqi":"…","shijian":"9:0-11:30","classname":"A"},{…}]. A JSONException is only printed,
     * leaving the rows built before it.
     */
    private String getCourse() {
        JSONArray array = new JSONArray();
        try {
            for (Map<String, Object> map : data) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("riqi", map.get("riqi").toString());
                jsonObject.put("shijian", map.get("shijian").toString());
                jsonObject.put("classname", map.get("classname").toString());
                array.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * The ListView only has children for rows currently on screen. Child i therefore belongs to
     * data index getFirstVisiblePosition() + i; for example with first visible row 2, child 0
     * updates data.get(2). Off-screen rows keep whatever their focus listeners last stored.
     */
    private void saveCourseInput() {
        int first = mlvCourseNum.getFirstVisiblePosition();
        for (int i = 0; i < mlvCourseNum.getChildCount(); i++) {
            // Every row view carries its ViewHolder as tag, set in MyAdapter.getView, which this
            // cast depends on.
            ViewHolder holder = (ViewHolder) mlvCourseNum.getChildAt(i).getTag();
            Map<String, Object> map = data.get(first + i);
            map.put("riqi", holder.et_select_date.getText().toString());
            map.put("shijian", holder.et_select_time.getText().toString());
            map.put("classname", holder.et_course_name.getText().toString());
        }
    }

    /**
     * Checks the form top to bottom and stops at the first problem, showing one toast for it.
     * Returns true only when every check passes.
     */
    private boolean judge() {
        // The category and address checks compare the current text with the placeholder strings.
        // They only work while those labels still show exactly these texts; getProvinceAddress
        // resets the city and district labels to them.
        if ("请选择分类".equals(tvCommodityType.getText().toString().trim())) {
            ToastUtil.showToast(context, "请选择分类");
        } else if ("".equals(etTrainingCourse.getText().toString().trim())) {
            ToastUtil.showToast(context, "培训班名称不能为空");
        } else if ("请选择省".equals(tvProvince.getText().toString().trim())) {
            ToastUtil.showToast(context, "请选择省");
        } else if ("请选择市".equals(tvCity.getText().toString().trim())) {
            ToastUtil.showToast(context, "请选择市");
        } else if ("请选择区".equals(tvArea.getText().toString().trim())) {
            ToastUtil.showToast(context, "请选择区");
        } else if ("".equals(etDetailAddr.getText().toString().trim())) {
            ToastUtil.showToast(context, "详细地址不能为空");
        } else if ("".equals(etIntroduction.getText().toString().trim())) {
            ToastUtil.showToast(context, "培训班介绍不能为空");
        } else if ("".equals(etDetail.getText().toString().trim())) {
            ToastUtil.showToast(context, "培训班详情不能为空");
        } else {
            // New mode needs at least one local picture in each grid. In edit mode, training
            // pictures may also be satisfied by server pictures still in trainDetailist, so only
            // removing all of them and adding none is rejected.
            if (tag1 == 1) {
                if (mList1.size() == 0) {
                    ToastUtil.showToast(context, "培训班详情图片不能为空");
                    return false;
                }
                if (mList2.size() == 0) {
                    ToastUtil.showToast(context, "培训图片不能为空");
                    return false;
                }
            } else if (tag1 == 2) {
                if (mList1.size() == 0 && mList1.size() == 0) {
                    ToastUtil.showToast(context, "培训班详情图片不能为空");
                    return false;
                }
                if (mList2.size() == 0 && trainDetailist.size() == 0) {
                    ToastUtil.showToast(context, "培训图片不能为空");
                    return false;
                }
            }

            // Every course row must have a date, a time range and a name. The first row missing
            // one of these stops validation with the matching toast.
            for (Map<String, Object> map : data) {
                if ("".equals(map.get("riqi").toString())) {
                    ToastUtil.showToast(context, "课程日期不能为空");
                    return false;
                }
                if ("".equals(map.get("shijian").toString())) {
                    ToastUtil.showToast(context, "课程时间不能为空");
                    return false;
                }
                if ("".equals(map.get("classname").toString())) {
                    ToastUtil.showToast(context, "课程名称不能为空");
                    return false;
                }
            }

            // The training grid's adapter stops offering the add cell at four pictures. This check
            // catches lists that already exceed four, such as more than four server pictures
            // loaded in edit mode.
            if (trainDetailist.size() > 4) {
                ToastUtil.showToast(context, "培训图片超过四张，请长按选择要删除的图片删除");
                return false;
            }


            return true;
        }
        return false;
    }

    /**
     * 图片
     */
    private PermissionsChecker mPermissionsChecker;     //权限的检测
    /**
     * Request code used to open PermissionsActivity; onActivityResult watches for it.
     */
    private static final int REQUEST_CODE = 0;          //请求标识
    private ExplosionField mExplosionField;
    /**
     * Checked before opening the camera. If either permission is missing, the permission screen is
     * opened instead.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 培训班详情图片
     */
    private void setAdapter1() {
        // Detail-picture grid. The MyGlideAdapter is created with the same list object as mList1,
        // and the cell at index mList1.size() is treated as the add cell. tag is set to 1 before
        // the source popup opens so the pick lands in galleryBack.
        picadapter1 = new MyGlideAdapter(this, 1, mList1);
        mgvPic.setAdapter(picadapter1);
        // One explosion overlay is attached to the window here. The training grid reuses it, so
        // setAdapter1 must run before setAdapter2's long-click can fire.
        mExplosionField = ExplosionField.attach2Window(this);//炸开

        mgvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == mList1.size()) {
                    tag = 1;
                    showPopupWindow();
                }
            }
        });

        mgvPic.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Long-press on a real picture plays the shake animation, then after 1000 ms
                // explodes the view and removes the path at the position captured when pressed.
                // The grid is then refreshed from mList1.
                if (position != mList1.size()) {
                    MyObjectAnimatorUtil.tada(view).start();//抖动
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mExplosionField.explode(view);//炸开
                            mList1.remove(position);
                            picadapter1.notifyDataSetChanged();
                        }

                    }, 1000);
                }
                return true;
            }
        });
    }


    private List<String> mList1 = new ArrayList<>();
    private List<String> mList2 = new ArrayList<>();

    /**
     * 显示pop
     */
    private void showPopupWindow() {
        // Bottom sheet offering camera, album or cancel for whichever grid set tag. While it is
        // shown the window is dimmed to alpha 0.7, and its dismiss listener restores full opacity.
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);

        TextView takePhoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);

        takePhoto.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);
        //创建并显示popWindow
        popupWindow = new PopupWindow(pop, 200, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation((View) findViewById(R.id.mgv_pic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//底部居中显示


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);           //设置背景颜色变暗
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
     * Handles the three sheet actions. The album opens GalleryFinal with request code 17: one
     * picture for the detail grid, up to four for the training grid. The camera uses request code
     * 16; these match the constants the callbacks switch on.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_album:
                    switch (tag) {
                        case 1:
                            GalleryFinal.openGalleryMuti(17, 1, galleryBack);
                            break;
                        case 2:
                            GalleryFinal.openGalleryMuti(17, 4, galleryBack2);
                            break;
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.tv_photograph:
                    // Without camera and storage permission the permission screen opens and the
                    // sheet stays up. Only a successful camera launch or an album choice dismisses
                    // it.
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        switch (tag) {
                            case 1:
                                GalleryFinal.openCamera(16, galleryBack);
                                break;
                            case 2:
                                GalleryFinal.openCamera(16, galleryBack2);
                                break;
                        }
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
            }
        }
    };
    /**
     * Request codes reported back to the gallery callbacks. 16 and 17 are the codes passed to
     * openCamera and openGalleryMuti above.
     */
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    /**
     * Receives pictures for the detail grid. It appends the paths to mList1 (or replaces the one
     * at cropPos), then rebuilds list1 as a single type-2 entry for mList1's first path. That type
     * tells a later edit submit that a new local picture must be uploaded.
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA://照相
                    mList1.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY://相册
                    for (PhotoInfo info : resultList) {
                        mList1.add(info.getPhotoPath());
                    }
                    break;
                case REQUEST_CODE_CROP://裁剪
                    mList1.remove(cropPos);
                    mList1.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
                default:
                    break;
            }
            if (list1 != null) {
                list1.clear();
            }


            // Only the first path is recorded. On submit uploadFile1 uploads only index 0.
            PicTypeBean picTypeBean = new PicTypeBean();
            picTypeBean.setUrl(mList1.get(0));
            picTypeBean.setType(2);
            list1.add(picTypeBean);
            picadapter1.notifyDataSetChanged();


        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Receives pictures for the training grid. Paths go into mList2, and only those added by this
     * call are mirrored into trainDetailist as type-1 (local) entries, which the grid displays.
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack2 = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Records the size before the additions so the mirror loop starts at the first new
            // path. For example with two pictures already present and two picked, start is 2 and
            // indexes 2 and 3 are mirrored. A crop adds nothing, so the loop then does no work.
            int start = mList2.size();
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA://照相
                    mList2.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY://相册
                    for (PhotoInfo info : resultList) {
                        mList2.add(info.getPhotoPath());
                    }
                    break;
                case REQUEST_CODE_CROP://裁剪
                    mList2.remove(cropPos);
                    mList2.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
                default:
                    break;
            }

            for (int i = start; i < mList2.size(); i++) {
                String path = mList2.get(i);
                PicTypeBean picTypeBean = new PicTypeBean();
                picTypeBean.setType(1);
                picTypeBean.setUrl(path);
                trainDetailist.add(picTypeBean);
            }
            picadapter2.notifyDataSetChanged();
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };


    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Result code 1 from PermissionsActivity with this request code closes the screen, as the
     * inline note says. Any other result leaves the form open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 权限被拒绝时关闭页面
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        }
    }

    /**
     * What the training grid shows. Type 1 entries are local paths also held in mList2, waiting to
     * be uploaded. Type 2 entries are server paths loaded by getDetail; these are never uploaded
     * again and are passed straight through by againPublishTrain. Note that the type meanings are
     * the reverse of list1's.
     */
    private List<PicTypeBean> trainDetailist = new ArrayList<>();

    /**
     * 培训图片
     */
    private void setAdapter2() {
        // Training-picture grid, limited to four cells. The cell at index trainDetailist.size() is
        // the add cell; tag is set to 2 before the source popup opens.
        picadapter2 = new ScrollListAdapter(context, 4, trainDetailist);
        mgvPic2.setAdapter(picadapter2);

        mgvPic2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == trainDetailist.size()) {
                    tag = 2;
                    showPopupWindow();
                }
            }
        });

        mgvPic2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (position != trainDetailist.size()) {
                    MyObjectAnimatorUtil.tada(view).start();//抖动
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mExplosionField.explode(view);//炸开
                            // Removes the entry at the captured position. A local entry also has
                            // its path removed from mList2 by value, so it is not uploaded. A
                            // server entry exists only here, so removing it drops it from the edit
                            // request.
                            PicTypeBean removed = trainDetailist.remove(position);
                            if (removed.getType() == 1) {
                                mList2.remove(removed.getUrl());
                            }
                            picadapter2.notifyDataSetChanged();
                        }

                    }, 1000);
                }
                return true;
            }
        });
    }

    /**
     * 获取省
     */
    private void getProvinceAddress() {
        // Province list request with level "1". On success the city and district labels and ids
        // are reset before the popup appears, so opening the province list clears them even if no
        // province is then picked.
        HashMap<String, String> mp = new HashMap<>();
        mp.put("level", "1");
        OkHttpUtils
                .post()
                .params(mp)
                .url("http://www.training-platform.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ProvinceBean provinceBean = gson.fromJson(response, ProvinceBean.class);
                        if (respCode.equals(provinceBean.getHead().getRespCode())) {
                            body = provinceBean.getBody();
                            tvCity.setText("请选择市");
                            tvArea.setText("请选择区");
                            idforCity = "";
                            idforDistrict = "";
                            showPopuWindow();
                        } else {
                            ToastUtil.showToast(context, provinceBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Province popup over the screen centre. A tap stores the province id and name and closes the
     * popup; the dismiss listener undoes the 0.5 dimming. The adapter is built over body as
     * returned by the last province response.
     */
    private void showPopuWindow() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);     //设置布局内容
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<ProvinceBean.BodyBean>(this, body, R.layout.item_address) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, ProvinceBean.BodyBean bodyBean) {
                TextView tv_item = (TextView) holder.getView(R.id.tv_item);
                tv_item.setText(bodyBean.getAreaName());
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProvinceBean.BodyBean bodyBean = body.get(position);
                String areaName = bodyBean.getAreaName();
                idforProvince = bodyBean.getId();
                tvProvince.setText(areaName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);     //设置popupWindow外部区域是否可触摸

        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        backgroundAlpha(this, 0.5f);//0.0-1.0
        popupWindow.showAtLocation(tvProvince, Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PushTrainingActivity.this, 1f);
            }
        });
    }

    /**
     * 获取一级分类
     */
    private void getOneLevel() {
        // Level-1 category request, started once in onCreate. Rows are appended to onelevellist
        // only on a success code with a body that passes isBean. If the user opens the category
        // popup before this answers, the list is empty.
        Map<String, String> params = new HashMap<>(2);
        params.put("level", "1");
        params.put("category", "7");
        OkHttpUtils.get().url("http://www.training-platform.example/app_productCategory/doReadProductCategoryList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ReservationBean baseBean = gson.fromJson(response, ReservationBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            if (isBean(baseBean.getBody())) {
                                List<ReservationBean.BodyBean.RowsBean> rows = baseBean.getBody().getRows();
                                onelevellist.addAll(rows);
                            }
                        }
                    }
                });
    }

    /**
     * 根据一级列表id获取二级分类列表
     */
    private void getTwoLevel(String id) {
        // Level-2 categories for one level-1 id. A successful reply replaces twolevellist and
        // immediately opens the second popup. That makes picking a category a two-step chain: a
        // level-1 tap leads to this fetch, which leads to the level-2 popup.
        Map<String, String> params = new HashMap<>(1);
        params.put("parentId", id);
        OkHttpUtils.get().url("http://www.training-platform.example/app_productCategory/doReadProductCategoryList")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ReservationBean baseBean = gson.fromJson(response, ReservationBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            if (isBean(baseBean.getBody())) {
                                List<ReservationBean.BodyBean.RowsBean> rows = baseBean.getBody().getRows();
                                if (twolevellist != null) {
                                    twolevellist.clear();
                                }
                                twolevellist.addAll(rows);
                                showPopTwoLevelClass();
                            }
                        }
                    }
                });
    }

    /**
     * 获取市
     */
    private void getCityAddress() {
        // City list for the chosen province, requested with parentId = idforProvince. An error
        // code shows the server's respContent text instead of the popup.
        HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId", idforProvince);
        OkHttpUtils
                .post()
                .params(mp)
                .url("http://www.training-platform.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CityBean cityBean = gson.fromJson(response, CityBean.class);
                        if (respCode.equals(cityBean.getHead().getRespCode())) {
                            cityBeanBody = cityBean.getBody();
                            showPopupWindowforCity();
                        } else {
                            ToastUtil.showToast(context, cityBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * Same popup pattern as the province list, over cityBeanBody. A tap stores idforCity, which
     * gates and parameterises the district request.
     */
    private void showPopupWindowforCity() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);     //设置布局内容
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<CityBean.BodyBean>(this, cityBeanBody, R.layout.item_address) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, CityBean.BodyBean bodyBean) {
                TextView tv_item = (TextView) holder.getView(R.id.tv_item);
                tv_item.setText(bodyBean.getAreaName());
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean.BodyBean bodyBean = cityBeanBody.get(position);
                String areaName = bodyBean.getAreaName();
                idforCity = bodyBean.getId();
                tvCity.setText(areaName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);     //设置popupWindow外部区域是否可触摸
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        backgroundAlpha(this, 0.5f);//0.0-1.0
        popupWindow.showAtLocation(tvCity, Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PushTrainingActivity.this, 1f);
            }
        });
    }

    /**
     * Dims the given activity's window by setting its alpha and adding FLAG_DIM_BEHIND. The popups
     * call it with 0.5 when shown and 1 when dismissed, so the alpha always returns to fully
     * opaque.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 获取区
     */
    private void getDistrictAddress() {
        // District list for the chosen city, requested with parentId = idforCity. It opens the
        // district popup on success and shows the server message otherwise.
        HashMap<String, String> mp = new HashMap<>();
        mp.put("parentId", idforCity);
        OkHttpUtils
                .post()
                .params(mp)
                .url("http://www.training-platform.example/app_codeAreas/doReadAreasList")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DistrictBean districtBean = gson.fromJson(response, DistrictBean.class);
                        if (respCode.equals(districtBean.getHead().getRespCode())) {
                            districtBeanBody = districtBean.getBody();
                            showPopupWindowforDistrict();


                        } else {
                            ToastUtil.showToast(context, districtBean.getHead().getRespContent());
                        }
                    }
                });
    }

    /**
     * District popup; a tap stores idforDistrict and the district name that publishTrain sends as
     * areaId and areaName.
     */
    private void showPopupWindowforDistrict() {
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);     //设置布局内容
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<DistrictBean.BodyBean>(this, districtBeanBody, R.layout.item_address) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, DistrictBean.BodyBean bodyBean) {
                TextView tv_item = (TextView) holder.getView(R.id.tv_item);
                tv_item.setText(bodyBean.getAreaName());
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DistrictBean.BodyBean bodyBean = districtBeanBody.get(position);
                String areaName = bodyBean.getAreaName();
                idforDistrict = bodyBean.getId();
                tvArea.setText(areaName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);     //设置popupWindow外部区域是否可触摸
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        backgroundAlpha(this, 0.5f);//0.0-1.0
        popupWindow.showAtLocation(tvArea, Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PushTrainingActivity.this, 1f);
            }
        });
    }


    /**
     * 一级分类列表
     */
    private void showPopOneLevelClass() {
        // Level-1 category popup built over onelevellist. It does not set the visible label. A tap
        // records the level-1 name and id, closes the popup, and starts getTwoLevel, whose reply
        // opens the second popup.
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);     //设置布局内容
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<ReservationBean.BodyBean.RowsBean>(this, onelevellist, R.layout.item_address) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, ReservationBean.BodyBean.RowsBean rowsBean) {
                TextView tv_item = (TextView) holder.getView(R.id.tv_item);
                tv_item.setText(rowsBean.getName());
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                oneLevelName = onelevellist.get(position).getName();
                idforOneLevel = onelevellist.get(position).getId();
                popupWindow.dismiss();
                getTwoLevel(idforOneLevel);
            }
        });
        popupWindow.setOutsideTouchable(false);     //设置popupWindow外部区域是否可触摸
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);// 设置弹出窗体的背景

        backgroundAlpha(this, 0.5f);//0.0-1.0
        popupWindow.showAtLocation(rlCommodityType, Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PushTrainingActivity.this, 1f);
            }
        });
    }

    /**
     * 二级分类列表
     */
    private void showPopTwoLevelClass() {
        // Level-2 category popup. Only this step writes tvCommodityType, so judge's placeholder
        // check passes only after both levels have been chosen.
        View mV = LayoutInflater.from(this).inflate(R.layout.listview_popupwindow, null);
        mV.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);     //设置布局内容
        popupWindow.setContentView(mV);
        ListView listview = (ListView) mV.findViewById(R.id.popup_lv);
        listview.setAdapter(new CommonAdapter<ReservationBean.BodyBean.RowsBean>(this, twolevellist, R.layout.item_address) {
            @Override
            public void convert(com.raldetix.ast.ui.adapter.ViewHolder holder, ReservationBean.BodyBean.RowsBean rowsBean) {
                TextView tv_item = (TextView) holder.getView(R.id.tv_item);
                tv_item.setText(rowsBean.getName());
            }
        });
        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                twoLevelName = twolevellist.get(position).getName();
                idfortwoLevelId = twolevellist.get(position).getId();
                tvCommodityType.setText(twoLevelName);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);     //设置popupWindow外部区域是否可触摸
        ColorDrawable dw = new ColorDrawable(0x00);
        popupWindow.setBackgroundDrawable(dw);// 设置弹出窗体的背景

        backgroundAlpha(this, 0.5f);//0.0-1.0
        popupWindow.showAtLocation(rlCommodityType, Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PushTrainingActivity.this, 1f);
            }
        });
    }


    /**
     * 发布培训
     */
    private void publishTrain() {
        // Builds the add request from the form, the uploaded file names and the serialised course
        // rows. It runs only from uploadFile2 once every training picture is stored. The constant
        // fields (recommended, trainCategory, type, auditOrgLevel, reviewState) are sent with the
        // same values as againPublishTrain.
        String course = getCourse();
        String contractNum = tvContractNum.getText().toString();
        String trainCourse = etTrainingCourse.getText().toString().trim();
        String province = tvProvince.getText().toString().trim();//省
        String city = tvCity.getText().toString().trim();
        String area = tvArea.getText().toString().trim();
        String detailAdd = etDetailAddr.getText().toString().trim();
        String introduction = etIntroduction.getText().toString().trim();
        // The detail and training file names are each joined into one string by
        // MathUtils.ListToString2, in the order they sit in the upload lists.
        String picDetail = MathUtils.ListToString2(uploadpicList1);
        String picTrain = MathUtils.ListToString2(uploadpicList2);
        String personNum = etPersonNum.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        String detail = etDetail.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        params.put("contractCode", contractNum);
        params.put("contractId", id);
        params.put("isFree", isfree);
        params.put("courseTotal", courseNumber);
        params.put("bigCategory", oneLevelName);
        params.put("smallCategory", twoLevelName);

        // The training course name typed by the user is sent under the teacherName key; getDetail
        // reads it back from the same field when editing.
        params.put("teacherName", trainCourse);
        params.put("provinceId", idforProvince);
        params.put("provinceName", province);
        params.put("cityId", idforCity);
        params.put("cityName", city);
        params.put("areaId", idforDistrict);
        params.put("areaName", area);

        params.put("address", detailAdd);
        params.put("trainProfile", introduction);
        params.put("teacherDetail", detail);
        params.put("recommended", "2");
        params.put("trainCategory", "1");
        params.put("imgUrl", picDetail);
        params.put("productImgs", picTrain);
        params.put("maxTotal", personNum);
        params.put("price", price);
        params.put("listCurriculumSchedule", course);
        params.put("publisherId", getUserId_2());
        params.put("type", "2");
        params.put("auditOrgLevel", "1");
        params.put("reviewState", "0");
        params.put("currentId", getUserId_2());

        OkHttpUtils.get().url("http://www.training-platform.example/app_contractInfo/doAddTrain")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The button is unlocked as soon as the head is read, whatever the
                            // result code. Success shows the server message, returns RESULT_OK to
                            // the caller and closes the screen; any other code only shows the
                            // message.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            btnSure.setText("提交审核");
                            btnSure.setEnabled(true);
                            if (head.getString("respCode").equals(respCode)) {
                                ToastUtil.showToast(context, head.getString("respContent"));
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, "系统异常");
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        btnSure.setText("提交审核");
                        btnSure.setEnabled(true);
                    }
                });
    }

    /**
     * Stops the soft keyboard from opening when the date and time fields take focus, so only the
     * pickers collect input. Very old platforms get TYPE_NULL instead. Newer ones hide the
     * keyboard for the whole window and call the EditText focus-keyboard setter by reflection.
     */
    private void setMyInputType(EditText mInputEdit) {
        if (Build.VERSION.SDK_INT <= 10) {

            mInputEdit.setInputType(InputType.TYPE_NULL);

        } else if (context != null) {
            // Each reflective call sits in its own try. A method missing on one platform level
            // only prints a stack trace and does not stop the other attempt.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(mInputEdit, false);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(mInputEdit, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Loads an existing listing for edit mode and fills every part of the form from it. It also
     * sets the ids, names and trainId that againPublishTrain later sends back. It depends on
     * picadapter1, picadapter2 and the course ListView already existing when the reply is handled.
     */
    private void getDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("contractInfoId", id);
        OkHttpUtils
                .get()
                .url("http://www.training-platform.example/app_contractInfo/doGetTrainDetail")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            TrainDetailBean trainDetailBean = gson.fromJson(response, TrainDetailBean.class);
                            // Only a matching head code fills the form; any other reply shows its
                            // respContent. Only JsonSyntaxException is caught, so other exceptions
                            // thrown while reading the body are not handled here.
                            if (trainDetailBean.getHead().getRespCode().equals(respCode)) {
                                TrainDetailBean.BodyBean body = trainDetailBean.getBody();
                                TrainDetailBean.BodyBean.TeacherReservationBean teacherReservation = body.getTeacherReservation();
                                List<TrainDetailBean.BodyBean.ProductImageListBean> plist = body.getProductImageList();
                                body.getSmallCategorys();
                                body.getContractInfo();
                                List<TrainDetailBean.BodyBean.ListCurriculumScheduleBean> listCurriculumSchedule = body.getListCurriculumSchedule();
                                trainId = teacherReservation.getId();
                                //大类
                                oneLevelName = teacherReservation.getBigCategoryName();
                                idforOneLevel = teacherReservation.getBigCategory();
                                //小类
                                String smallCategoryName = teacherReservation.getSmallCategoryName();
                                twoLevelName = smallCategoryName;
                                idfortwoLevelId = teacherReservation.getSmallCategory();
                                //老师名称
                                String teacherName = teacherReservation.getTeacherName();
                                //详细地址
                                String provinceName = teacherReservation.getProvinceName();
                                // The address ids are set directly, so city and district selection
                                // work without reopening the province list.
                                idforProvince = teacherReservation.getProvinceId();
                                idforCity = teacherReservation.getCityId();
                                String cityName = teacherReservation.getCityName();
                                idforDistrict = teacherReservation.getAreaId();
                                String areaName = teacherReservation.getAreaName();
                                String address = teacherReservation.getAddress();
                                //培训课程介绍
                                String trainProfile = teacherReservation.getTrainProfile();
                                //详情
                                String teacherDetail = teacherReservation.getTeacherDetail();
                                String imgUrl = teacherReservation.getImgUrl();
                                String maxTotal = teacherReservation.getMaxTotal();
                                String price = teacherReservation.getPrice();

                                tvCommodityType.setText(smallCategoryName);
                                etTrainingCourse.setText(teacherName);
                                tvProvince.setText(provinceName);
                                tvCity.setText(cityName);
                                tvArea.setText(areaName);
                                etDetailAddr.setText(address);
                                etIntroduction.setText(trainProfile);
                                etDetail.setText(teacherDetail);

                                // A non-empty imgUrl becomes both the first detail path and a
                                // type-1 list1 entry. An edit submitted without picking a new
                                // picture then skips the detail upload and resends this URL.
                                if (list1 != null) {
                                    list1.clear();
                                }
                                if (!"".equals(imgUrl)) {
                                    mList1.add(imgUrl);
                                    picadapter1.notifyDataSetChanged();
                                    PicTypeBean picTypeBean = new PicTypeBean();
                                    picTypeBean.setUrl(imgUrl);
                                    picTypeBean.setType(1);
                                    list1.add(picTypeBean);
                                }

                                // Server product images go only into trainDetailist, as type 2.
                                // They are shown but kept out of mList2, so they are not uploaded
                                // again.
                                if (plist.size() > 0) {
                                    for (int i = 0; i < plist.size(); i++) {
                                        String filePath = plist.get(i).getFilePath();
                                        PicTypeBean picTypeBean1 = new PicTypeBean();
                                        picTypeBean1.setUrl(filePath);
                                        picTypeBean1.setType(2);
                                        trainDetailist.add(picTypeBean1);
                                    }
                                    picadapter2.notifyDataSetChanged();
                                }
                                etPersonNum.setText(maxTotal);
                                etPrice.setText(price);

                                // Each schedule date arrives as a millisecond timestamp string and
                                // is shown as yyyy-MM-dd, the same text the date picker produces.
                                // An empty date stays empty, so judge will require it to be
                                // filled.
                                SimpleDateFormat sft = new SimpleDateFormat("yyyy-MM-dd");
                                for (int i = 0; i < listCurriculumSchedule.size(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    String classname = listCurriculumSchedule.get(i).getClassname();
                                    String riqi = listCurriculumSchedule.get(i).getRiqi();
                                    String shijian = listCurriculumSchedule.get(i).getShijian();


                                    if (!"".equals(riqi)) {
                                        String d = sft.format(Long.parseLong(riqi));
                                        map.put("riqi", d);
                                    } else {
                                        map.put("riqi", "");
                                    }
                                    map.put("shijian", shijian);
                                    map.put("classname", classname);
                                    data.add(map);
                                }
                                // In edit mode the course rows come only from the server schedule,
                                // so the row count here does not depend on courseNumber.
                                adapter = new MyAdapter(PushTrainingActivity.this);
                                mlvCourseNum.setAdapter(adapter);


                            } else {
                                ToastUtil.showToast(context, trainDetailBean.getHead().getRespContent());
                            }
                        } catch (JsonSyntaxException e) {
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
     * 再次发布培训
     */
    private void againPublishTrain() {
        // Builds the edit request, adding "id" = trainId to the fields publishTrain sends. It is
        // called from uploadFile2, either after all new training pictures have uploaded or
        // directly when there were none.
        String course = getCourse();
        String contractNum = tvContractNum.getText().toString();
        String trainCourse = etTrainingCourse.getText().toString().trim();
        String province = tvProvince.getText().toString().trim();//省
        String city = tvCity.getText().toString().trim();
        String area = tvArea.getText().toString().trim();
        String detailAdd = etDetailAddr.getText().toString().trim();
        String introduction = etIntroduction.getText().toString().trim();
        String picDetail;
        // No new detail upload means the existing server picture in list1 is sent again; otherwise
        // the newly uploaded file name is sent.
        if (uploadpicList1.size() == 0) {
            picDetail = list1.get(0).getUrl();
        } else {
            picDetail = MathUtils.ListToString2(uploadpicList1);
        }


        // The training picture list is rebuilt as the new uploads first, then the server pictures
        // still in the grid. For example one upload "train/a.jpg" plus kept server paths p1 and p2
        // gives [train/a.jpg, p1, p2].
        List<String> stringList = new ArrayList<>();
        if (uploadpicList2.size() > 0) {
            for (int i = 0; i < uploadpicList2.size(); i++) {
                String s = uploadpicList2.get(i);
                stringList.add(s);
            }
        }


        for (int i = 0; i < trainDetailist.size(); i++) {
            int type = trainDetailist.get(i).getType();
            if (type == 2) {
                String url = trainDetailist.get(i).getUrl();
                stringList.add(url);
            }
        }

        String picTrain = MathUtils.ListToString2(stringList);
        String personNum = etPersonNum.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        String detail = etDetail.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        params.put("id", trainId);
        params.put("contractCode", contractNum);
        params.put("contractId", id);
        params.put("isFree", isfree);
        params.put("courseTotal", courseNumber);
        params.put("bigCategory", oneLevelName);
        params.put("smallCategory", twoLevelName);

        params.put("teacherName", trainCourse);
        params.put("provinceId", idforProvince);
        params.put("provinceName", province);
        params.put("cityId", idforCity);
        params.put("cityName", city);
        params.put("areaId", idforDistrict);
        params.put("areaName", area);

        params.put("address", detailAdd);
        params.put("trainProfile", introduction);
        params.put("teacherDetail", detail);
        params.put("recommended", "2");
        params.put("trainCategory", "1");
        params.put("imgUrl", picDetail);
        params.put("productImgs", picTrain);
        params.put("maxTotal", personNum);
        params.put("price", price);
        params.put("listCurriculumSchedule", course);
        params.put("publisherId", getUserId_2());
        params.put("type", "2");
        params.put("auditOrgLevel", "1");
        params.put("reviewState", "0");
        params.put("currentId", getUserId_2());


        OkHttpUtils.get().url("http://www.training-platform.example/app_contractInfo/doEditTrain")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            btnSure.setText("提交审核");
                            btnSure.setEnabled(true);
                            if (head.getString("respCode").equals(respCode)) {
                                ToastUtil.showToast(context, head.getString("respContent"));
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.showToast(context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        btnSure.setText("提交审核");
                        btnSure.setEnabled(true);
                    }
                });
    }

    /**
     * Course-row adapter over data, one editable row per map. Focus listeners copy each field back
     * into its map when the field loses focus. The date and time fields open pickers when they
     * gain focus instead of the keyboard.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return data.size();

        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their three EditTexts cached in a ViewHolder set as the
            // row tag; recycled rows reuse it. saveCourseInput reads the same tag.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_course_num, null);
                //根据自定义的Item布局加载布局
                holder.et_select_date = (EditText) convertView.findViewById(R.id.et_select_date);
                holder.et_select_time = (EditText) convertView.findViewById(R.id.et_select_time);
                holder.et_course_name = (EditText) convertView.findViewById(R.id.et_course_name);


                convertView.setTag(holder);
                //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag


            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Fields are refilled from the map every time and the listeners are attached again. A
            // recycled row therefore shows and writes the map for its current position, not the
            // one it was first built for.
            Map<String, Object> map = (Map<String, Object>) data.get(position);

            holder.et_select_date.setText(map.get("riqi").toString());
            holder.et_select_time.setText(map.get("shijian").toString());
            holder.et_course_name.setText(map.get("classname").toString());
            final ViewHolder finalHolder = holder;
            ViewHolder finalHolder1 = holder;
            setMyInputType(holder.et_select_date);
            setMyInputType(holder.et_select_time);//取消键盘的弹出

            //日期
            holder.et_select_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {//日期
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus saves the field text into this row's riqi. Gaining focus opens
                    // a date picker starting at today; its choice is written to the EditText and
                    // reaches the map only on the next focus loss or submit.
                    if (!hasFocus) {
                        Map<String, Object> map = (Map<String, Object>) data.get(position);
                        String time = ((EditText) v).getText().toString();
                        map.put("riqi", time);
                    } else {


                        // DatePickerDialog的月份从0开始
                        DatePickerDialog dpd2 = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // The picker's month starts at 0, so one is added. Numbers are not
                                // zero-padded: month index 2 and day 5 give "…-3-5".
                                int i = month + 1;
                                finalHolder.et_select_date.setText(year + "-" + i + "-" + dayOfMonth);
                            }
                        }, currentYear, currentMonth - 1, currentDay);
                        dpd2.show();


                    }
                }
            });
            //时间段
            holder.et_select_time.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus saves the time range text into shijian. Gaining focus opens a
                    // custom dialog with start and end time pickers in 24-hour mode.
                    if (!hasFocus) {
                        Map<String, Object> map = (Map<String, Object>) data.get(position);
                        String time = ((EditText) v).getText().toString();
                        map.put("shijian", time);
                    } else {
                        dialog = new AlertDialog.Builder(context).create();
                        dialog.show();
                        //加载布局
                        dialog.getWindow().setContentView(R.layout.time_dialog);
                        Calendar c = Calendar.getInstance();
                        hour = c.get(Calendar.HOUR);//时
                        minute = c.get(Calendar.MINUTE);//分

                        ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setIs24HourView(true);
                        ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker)).setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                            @Override
                            public void onTimeChanged(TimePicker view, int hourOfDay, int min) {
                                // Each change rebuilds the start text without padding. For example
                                // 9 hours and 5 minutes give "9:5"; the end picker fills dateStr2
                                // the same way.
                                hour = hourOfDay;
                                minute = min;
                                String time1 = Integer.toString(hour);
                                String time2 = Integer.toString(minute);
                                dateStr = time1 + ":" + time2;
                            }
                        });


                        ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker2)).setIs24HourView(true);
                        ((TimePicker) dialog.getWindow().findViewById(R.id.time_picker2)).setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                            @Override
                            public void onTimeChanged(TimePicker view, int hourOfDay, int min) {
                                hour = hourOfDay;
                                minute = min;
                                String time3 = Integer.toString(hour);
                                String time4 = Integer.toString(minute);
                                dateStr2 = time3 + ":" + time4;
                            }
                        });

                        //点击取消隐藏dialog
                        dialog.getWindow().findViewById(R.id.time_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        //点击确定则进行后续操作
                        dialog.getWindow().findViewById(R.id.time_sure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both times must have been picked at least once; a choice left
                                // from an earlier row counts. They are parsed as HH:mm to compare
                                // start with end.
                                SimpleDateFormat df = new SimpleDateFormat("HH:mm");

                                if (dateStr == null) {
                                    ToastUtil.showToast(context, "请选择开始时间");
                                } else if (dateStr2 == null) {
                                    ToastUtil.showToast(context, "请选择结束时间");
                                } else {
                                    Date dt1 = null;
                                    try {
                                        dt1 = df.parse(dateStr);
                                        Date dt2 = df.parse(dateStr2);
                                        // A start later than the end keeps the dialog open with a
                                        // warning. Equal times are accepted.
                                        if (dt1.getTime() > dt2.getTime()) {
                                            ToastUtil.showToast(context, "开始时间不能晚于结束时间");
                                            return;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // Written as "start-end", for example "9:5-11:30". This line
                                    // is also reached if parsing fails, since the exception is
                                    // only printed.
                                    finalHolder1.et_select_time.setText(dateStr + "-" + dateStr2);
                                    dialog.dismiss();
                                }

                            }
                        });
                    }
                }
            });
            //课程名称
            holder.et_course_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Course names are typed normally and saved into classname when the field
                    // loses focus.
                    if (!hasFocus) {
                        Map<String, Object> map = (Map<String, Object>) data.get(position);
                        String time = ((EditText) v).getText().toString();
                        map.put("classname", time);
                    }
                }
            });


            return convertView;
        }
    }

    /**
     * Caches a row's three EditTexts. It is stored as the row view's tag so both getView and
     * saveCourseInput can reach them.
     */
    public class ViewHolder {
        public EditText et_select_date;
        public EditText et_select_time;
        public EditText et_course_name;
    }


    //培训图片适配器
    private class ScrollListAdapter extends BaseAdapter {

        /**
         * Adapter for the training grid over trainDetailist. It shows each entry's picture plus a
         * trailing add cell while fewer than num pictures exist.
         */
        private Context context;
        private int num;//图片上限
        private List<PicTypeBean> picPathList;//imageUrl的集合

        public ScrollListAdapter(Context context, int num,
                                 List<PicTypeBean> picPathList) {
            this.context = context;
            this.num = num;
            this.picPathList = picPathList;
        }

        /**
         * For example with num 4: three pictures give four cells (three pictures and the add
         * cell), and four pictures give four cells with no add cell.
         */
        @Override
        public int getCount() {
            // 若图片数小于限定数, 则+1 , +1的目的是需要显示添加图片的按钮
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_pic2, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_task_add);
            // The cell at index picPathList.size() is the add button; setAdapter2's click listener
            // opens the picker for this same index.
            if (position == picPathList.size()) {
                // 添加 添加图片的按钮: 当Item Position等于集合长度时, 即最后一个 , 显示添加按钮
                // 同时 当图片数达到限定值时隐藏按钮
                iv.setImageResource(R.drawable.add_pic_selector);
                if (position == num) {
                    iv.setVisibility(View.GONE);
                }
            } else {
                String path;
                PicTypeBean picTypeBean = picPathList.get(position);
                path = picTypeBean.getUrl();
                Picasso.with(context).load(path.startsWith("http://") ? path : "file:" + path).into(iv);
            }
            return convertView;
        }
    }

}

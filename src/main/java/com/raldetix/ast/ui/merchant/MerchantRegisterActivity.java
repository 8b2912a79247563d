/*
 * Runs the merchant sign-up screen. Account name, password, page sign and referrer arrive as
 * intent extras. The user types a company name, phone number and SMS code, and picks a company
 * seal image with the camera or gallery into mList, which a grid shows. On register, the inputs
 * are checked and the first image in mList is uploaded with uptoken, which getPictoken fetched at
 * startup. Only that upload's callback sets fileName and then posts the registration form, so the
 * form is never sent before the image is stored. A successful registration clears stored values,
 * closes the activity stack and opens the login screen.
 */
package com.raldetix.ast.ui.merchant;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.RegisterBean;
import com.raldetix.ast.ui.AgreementActivity;
import com.raldetix.ast.ui.LoginActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean2;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.ui.study.adapter.MyGlideAdapter2;
import com.raldetix.ast.utils.ActivityManager;
import com.raldetix.ast.utils.ExplosionField;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.MyObjectAnimatorUtil;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mList holds local file paths of the picked seal images, and the grid adapter reads that same
 * list. Any change to mList must be followed by picadapter.notifyDataSetChanged() for the grid to
 * match it.
 */
public class MerchantRegisterActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_tel_farmat)
    EditText etTelFarmat;
    @BindView(R.id.tv_get_farmat)
    TextView tvGetFarmat;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    /**
     * Filled only by getViewValue when the user taps register. It is not kept in step with the
     * field while typing.
     */
    private String tel = "";//电话号码
    private String telVerifyCode = "";//验证验证码
    /**
     * Starts true, but getViewValue overwrites it with the checkbox state before couldRegist reads
     * it.
     */
    private boolean isAgree = true;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.mgv_upload_seal)
    MyGridView mgvUploadSeal;
    // 使用GalleryFinal带来的参数和回调
    private static final int REQUEST_CODE_CAMERA = 16;
    /**
     * Request codes passed to GalleryFinal come back in galleryBack's switch, which decides how
     * the result changes mList.
     */
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    // 声明对象
    private PopupWindow popupWindow;
    /**
     * Set from the "fileName" field of the image upload response and sent as companyChop in the
     * registration form.
     */
    private String fileName;
    // 展示在界面上的图片list
    List<String> mList = new ArrayList<>();
    // 声明七牛上传管理类对象
    private UploadManager uploadManager;
    private List<String> Suffixlist = new ArrayList<>();
    private ExplosionField mExplosionField;
    /**
     * Index in mList that a crop result replaces in galleryBack.
     */
    private int cropPos;
    /**
     * Null until the token request in getPictoken returns a success code; written asynchronously
     * by that callback.
     */
    private String uptoken;
    private MyGlideAdapter2 picadapter;
    private String userName;
    private String rePwd;
    private String pageSign;
    /**
     * userName, rePwd, pageSign and referId stay null when their extra is absent, and are then put
     * into the form as null values.
     */
    private String referId;
    private String companyname;

    /**
     * Order matters here. Views are bound before use, and initView creates the permission checker
     * and upload manager that later clicks need. getPictoken starts early so the token is ready by
     * the time register is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_register);
        ButterKnife.bind(this);
        getData();
        initView();
        getPictoken();
        setAdapter();
    }

    private void initView() {
        tvTitle.setText("商户注册");
        // mPermissionsChecker is declared further down and is used by the camera branch of
        // clickListener.
        mPermissionsChecker = new PermissionsChecker(this);
        uploadManager = new UploadManager();

    }

    /**
     * Each extra is read only when present, so a missing one leaves its field null rather than
     * empty.
     */
    private void getData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("userName")) {
                userName = getIntent().getStringExtra("userName");
            }
            if (getIntent().hasExtra("rePwd")) {
                rePwd = getIntent().getStringExtra("rePwd");
            }
            if (getIntent().hasExtra("pageSign")) {
                pageSign = getIntent().getStringExtra("pageSign");
            }
            if (getIntent().hasExtra("referId")) {
                referId = getIntent().getStringExtra("referId");
            }
        }
    }

    /**
     * One handler serves four views and dispatches on the view id.
     */
    @OnClick({R.id.ll_back, R.id.tv_get_farmat, R.id.tv_register, R.id.tv_user_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_get_farmat:
                getPhoneVerifyCode();
                break;
            case R.id.tv_register:
                // Registration is two asynchronous steps: uploadFile stores the seal image, and
                // its success callback calls registWebDeal.
                if (couldRegist()) {
                    uploadFile();
                }
                break;
            case R.id.tv_user_agreement:
                Intent intent2 = new Intent(context, AgreementActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * @description 获取输入框中的值
     */
    private void getViewValue() {
        // Reads the current text of every input so the checks see what is on screen at tap time.
        tel = etTel.getText().toString();
        telVerifyCode = etTelFarmat.getText().toString();
        isAgree = cbAgreement.isChecked();
        companyname = etCompanyName.getText().toString().trim();
    }

    /**
     * 能否注册
     * * @return true: 可以注册，false:不可以
     */
    private boolean couldRegist() {
        getViewValue();
        boolean couldRegist = false;
        // Checks run in order and only the first failure is toasted. An empty company name with an
        // empty phone shows only the company message. A malformed phone with the box unchecked
        // reports the agreement first, because the format check comes later.
        if ("".equals(companyname)) {
            ToastUtil.showToast(context, "公司名不能为空");
        } else if (tel.length() < 1) {
            ToastUtil.showToast(context, "手机号码不能为空");
        } else if (telVerifyCode.length() < 1) {
            ToastUtil.showToast(context, "手机验证码不能为空");
        } else if (!isAgree) {
            ToastUtil.showToast(context, "请同意用户注册协议");
        } else if (!MathUtils.isMobileNum(tel)) {
            ToastUtil.showToast(context, "手机号格式不正确");
        } else if (mList.size() == 0) {
            ToastUtil.showToast(context, "公司印章不能为空");
        } else {
            couldRegist = true;
        }
        return couldRegist;
    }

    /**
     * @description 注册成功逻辑处理
     */
    private void registDeal() {
        // Stored values are cleared and "isfirst" is saved as "1" before the stack is torn down
        // and login is opened.
        clearValues();
        putValueByKey("isfirst", "1");
        // Closing every tracked activity means back from the login screen cannot return to this
        // form. This activity is also finished explicitly.
        ActivityManager.getInstance().finishAllActivity();
        startA(LoginActivity.class);
        finish();
    }

    /**
     * 提交注册信息
     */
    private void registWebDeal() {
        // Only rePwd comes from the intent, so the same value fills both password and rePassword.
        Map<String, String> params = new HashMap<>();
        params.put("pageSign", pageSign);
        params.put("referId", referId);
        params.put("account", userName);
        params.put("password", rePwd);
        params.put("rePassword", rePwd);
        params.put("mobile", tel);
        params.put("num", telVerifyCode);
        // The company seal file name and company name are added only when pageSign is "2"; other
        // page signs send the personal fields alone.
        if ("2".equals(pageSign)) {
            params.put("companyChop", fileName);
            params.put("companyName", companyname);
        }
        // A POST whose JSON reply carries a head object. Success means head.respCode equals
        // respCode.
        OkHttpUtils.post().url("https://www.app-server.example/app_appUser/doRegisterUser")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            // A missing head or respCode throws JSONException. That is caught
                            // below and only printed, so the user sees no message.
                            if (head.getString("respCode").equals(respCode)) {
                                registDeal();
                            } else {
                                ToastUtil.showToast(MerchantRegisterActivity.this.context, head.getString("respContent"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are left to BaseCallback's default handling.
                        super.onError(call, e, id);
                    }
                });

    }

    /**
     * 获取验证码
     */
    private void getPhoneVerifyCode() {

        // The phone is read straight from the field with no local format check, so whatever is
        // typed is sent.
        String telphone = etTel.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("phone", telphone);
        // type "1" and the base class's user id go with the phone as query parameters.
        params.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://www.app-server.example/smsSenderAction/doGetAppCode")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        RegisterBean baseBean = gson.fromJson(response, RegisterBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            // On success the body is a message text. It is shown, and then the
                            // resend countdown starts.
                            String respContent = baseBean.getBody();
                            ToastUtil.showToast(MerchantRegisterActivity.this.context, respContent);
                            startCountDown();
                        } else {
                            ToastUtil.showToast(MerchantRegisterActivity.this.context, baseBean.getHead().getRespContent());
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * @description 发送验证码按钮倒计时
     */
    private void startCountDown() {
        // Counts 60 000 ms in 1 000 ms ticks. Integer division truncates, so 59 999 ms left shows
        // "59秒后重发". The button is disabled on each tick and re-enabled with its label restored in
        // onFinish.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetFarmat.setText(millisUntilFinished / 1000 + "秒后重发");
                tvGetFarmat.setEnabled(false);

            }

            @Override
            public void onFinish() {
                tvGetFarmat.setEnabled(true);
                tvGetFarmat.setText("获取验证码");
            }
        };
        timer.start();
    }


    //============================================以下是上传图片===========================================

    private void uploadFile() {

        // A random UUID without its four hyphens gives 32 hex characters. For a path like
        // /a/seal.jpg the suffix is ".jpg", giving the key "company/<32 hex>.jpg".
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        String path = mList.get(0);
        String suffix = path.substring(path.lastIndexOf("."), path.length());
        String key = "company/" + uuid + suffix;
        Suffixlist.add(suffix);
        // Only the first path in mList is uploaded, even when the gallery returned several.
        uploadManager.put(mList.get(0), key, uptoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        // Only a successful upload goes on to registWebDeal. Otherwise the
                        // callback ends with no further action.
                        if (info.isOK()) {
                            //图片上传成功了
                            try {
                                // The upload response JSON names the stored file. registWebDeal
                                // relies on fileName being set before it builds the form.
                                fileName = (String) response.getString("fileName");
                                registWebDeal();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
    }

    private void getPictoken() {
        // Fetches the upload token once per screen. uptoken is assigned only when the head code
        // matches respCode.
        OkHttpUtils.get().url("http://www.app-server.example/app_QiNiuToken/doGetTokenForImage")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();

                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            // The body of BaseBean is cast to String here, so the token is
                            // expected as a plain string body.
                            uptoken = (String) baseBean.getBody();
                        }
                    }
                });
    }

    //适配器
    private void setAdapter() {
        // The adapter shares mList. The click handlers treat position mList.size() as the slot
        // after the last picture.
        picadapter = new MyGlideAdapter2(this, 1, mList);
        mgvUploadSeal.setAdapter(picadapter);
        //爆炸效果的工具类
        mExplosionField = ExplosionField.attach2Window(this);
        //点击添加项时弹出选择相册或相机的弹框
        mgvUploadSeal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing slot opens the camera or album chooser; taps on existing
                // pictures do nothing.
                if (position == mList.size()) {
                    showPopupWindow();
                }
            }
        });
        //设置长点击事件，删除对应图片
        mgvUploadSeal.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Long-pressing a picture plays a shake animation. One second later the view
                // explodes and the entry at that position is removed from mList.
                if (position != mList.size()) {
                    MyObjectAnimatorUtil.tada(view).start();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mExplosionField.explode(view);
                            // The position captured at press time is used after the 1 000 ms delay
                            // to pick which entry is removed.
                            mList.remove(position);
                            picadapter.notifyDataSetChanged();
                        }
                    }, 1000);
                }
                // Returning true consumes the long press, so onItemClick does not also fire for
                // it.
                return true;
            }
        });
    }

    //----------------------------------获取运行时权限以及开始执行获取运行时权限----------------------------------------

    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Created in initView; asked before opening the camera whether CAMERA or
     * WRITE_EXTERNAL_STORAGE is missing.
     */
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    /**
     * Launches the permission screen with request code 0 for the PERMISSIONS array.
     */
    private void startPermissionsActivity() {

        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

//------------------------选择从相机或从相册获取，设置回调，获取多选的照片--------------------------------- ---------------------------------------

    private void showPopupWindow() {
        // Builds the bottom chooser with camera, album and cancel entries, all routed to
        // clickListener.
        View pop = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView takePhoto = (TextView) pop.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop.findViewById(R.id.ll_cancle_layout);
        takePhoto.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);
        // The width 200 given here is replaced by MATCH_PARENT on the next line, and the height
        // ends as WRAP_CONTENT.
        popupWindow = new PopupWindow(pop, 200, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation((View) findViewById(R.id.mgv_upload_seal), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //实现背景逐渐变暗的效果
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the window to 0.7 alpha while the popup is open. The dismiss listener sets it back
        // to 1, which covers cancel, outside taps and picks.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //弹框消失时背景恢复原状
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }

        });
    }

    //==============================================选择照相或相册的回调=========================================================================
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_photograph:
                    // When permissions are missing the permission screen opens instead and the
                    // popup stays showing. The camera opens only when nothing is lacking.
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                        popupWindow.dismiss();
                    }

                    break;
                case R.id.tv_album:
                    // Allows up to 9 gallery photos. All of them go into mList, though uploadFile
                    // sends only the first.
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY,9, galleryBack);
                    popupWindow.dismiss();
                    break;
                case R.id.ll_cancle_layout:
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    //==============================================从相册或相机获取图片================================================================================================
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Every successful pick clears the list first, so a new camera or gallery result
            // replaces the earlier pictures instead of adding to them.
            if (mList != null)
                mList.clear();
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA:

                    mList.add(resultList.get(0).getPhotoPath());
                    break;
                case REQUEST_CODE_GALLERY:
                    for (PhotoInfo photoInfo : resultList) {
                        mList.add(photoInfo.getPhotoPath()); //将照片的地址抽出来放到用于展示的List中
                    }
                    break;
                case REQUEST_CODE_CROP://裁剪完成删除以前的图片，添加一张新的

                    mList.remove(cropPos);
                    mList.add(cropPos, resultList.get(0).getPhotoPath());
                    break;
            }
            // Refreshes the grid after any branch so it shows the new list.
            picadapter.notifyDataSetChanged();
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };
    //===========================================================审核=============================================
    private void judgeInfo() {
        Map<String, String> params = new HashMap<>(1);
        params.put("userId", getUserId_2());
        OkHttpUtils.get().url("http://www.app-server.example/app_contractInfo/doEnContractInfoListJudge")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            try {
                                MyInfoBean2 myInfoBean2 = gson.fromJson(response, MyInfoBean2.class);
                                if (myInfoBean2.getHead().getRespCode().equals(respCode)) {
                                    MyInfoBean2.BodyBean body = myInfoBean2.getBody();
                                    String judgeType = body.getJudgeType();
                                    // A null judgeType is mapped to "" because switching on a null
                                    // String throws NullPointerException. "" falls to default and
                                    // opens nothing.
                                    switch (judgeType == null ? "" : judgeType) {

                                        // "已完善" opens the merchant business page, and "未完善" opens
                                        // the personal info completion page.
                                        case "已完善":
                                            startA(MyBusinessMerchantActivity.class);
                                            break;
                                        case "未完善":
                                            startA(PerfectPersonelInfoActivity.class);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    String respContent = myInfoBean2.getHead().getRespContent();
                                    ToastUtil.showToast(MerchantRegisterActivity.this.context, respContent);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(MerchantRegisterActivity.this.context, "系统异常");
                            }
                        } else {
                            // A failing head code shows the server's respContent.
                            ToastUtil.showToast(MerchantRegisterActivity.this.context, baseBean.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });

    }
}

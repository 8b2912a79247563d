/*
 * Runs the login screen: account and password login, with an optional parent mode, an image
 * captcha after repeated failures, SMS code requests, QQ and WeChat login, and QR-code
 * registration. Typed credentials are read into fields by getViewValue, checked by couldLogin and
 * posted by loginWebDeal(false). The QQ and WeChat paths first fill accessToken, openId, nickname,
 * photo, sex and unionid, then call loginWebDeal(true). A successful response fills the profile
 * fields and persists them in setStoreInfo; judgeAgreement, loginDeal and judgeInfo then pick the
 * next screen from isagree, type, infoStatus and judgeType. The account-type list that
 * checkAccount fetches when the username field loses focus is shared by the type picker and the
 * login request.
 */
package com.raldetix.ast.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.LoginBean;
import com.raldetix.ast.model.QQUser;
import com.raldetix.ast.model.WechatLoginBean;
import com.raldetix.ast.ui.adapter.CommonAdapter;
import com.raldetix.ast.ui.adapter.ViewHolder;
import com.raldetix.ast.ui.merchant.MerchantAccountActivity;
import com.raldetix.ast.ui.merchant.MyBusinessMerchantActivity;
import com.raldetix.ast.ui.merchant.PerfectPersonelInfoActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean2;
import com.raldetix.ast.ui.my.bean.TypeClassBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.PopUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.utils.VerificationCode;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Relies on inherited helpers that are not declared here: context, startA, the string and boolean
 * key-value getters and setters, setUserId and getUserId_2.
 */
public class LoginActivity extends BaseActivity {
    // 相机拍照权限请求码
    private static final int REQUEST_CODE = 0;
    /**
     * Request code for QRcodeActivity. onActivityResult forwards every other RESULT_OK result to
     * the QQ SDK, including results for REQUEST_CODE.
     */
    private static final int REQUEST_QRCODE = 18;
    /**
     * Camera and external-storage write must both be granted before the scanner opens. The ll_scan
     * click checks this array with lacksPermissions.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission
            .CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //声明一个权限检查类对象
    private PermissionsChecker mPermissionsChecker;

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.ll_validate)
    LinearLayout llValidate;
    @BindView(R.id.ll_verify)
    LinearLayout llVerify;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_farmat)
    EditText etFarmat;
    @BindView(R.id.et_validate)
    EditText etValidate;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_getCode)
    TextView tvGetCode;
    @BindView(R.id.iv_qq_login)
    ImageView ivQQLogin;
    @BindView(R.id.iv_wechat_login)
    ImageView ivWechatLogin;
    @BindView(R.id.cb_atuo_login)
    CheckBox cbAtuoLogin;
    @BindView(R.id.iv_farmat)
    ImageView ivFarmat;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_type)
    TextView tvType;

    /**
     * userName and pwd start as the values stored by setStoreInfo and are overwritten by
     * getViewValue before each validation or request.
     */
    private String userName = "";
    private String pwd = "";
    /**
     * True after the picker selects account type "6" or when the stored value says so. It makes
     * the login send isParent=1, famregis instead of comregis, and the num code.
     */
    private boolean isParent = false;
    /**
     * Restored from storage to preset the checkbox, then read back from the checkbox and stored
     * again after a successful login.
     */
    private boolean isAutoLogin = false;

    /**
     * verifyCode is the SMS code field, lowercased and sent as num for parents. validate is the
     * trimmed, lowercased captcha input. realCode is the lowercased text of the current captcha
     * image.
     */
    private String verifyCode,validate,realCode;
    /**
     * Counts server-rejected account logins in this activity instance. From the third rejection
     * on, the captcha row is visible and couldLogin requires a matching captcha.
     */
    private int failNum = 0;

    /**
     * Account type from the login response. "5" sends routing to judgeInfo; any other value goes
     * through infoStatus in loginDeal.
     */
    private String type;

    /**
     * Copied from the login response body and passed as intent extras to whichever profile or
     * agreement screen comes next.
     */
    private String id1, infoStatus, realname, mobile;
    private LoginBean.BodyBean bean;

    private Tencent mTencent;
    /**
     * Passed to mTencent.login. onActivityResult passes a fresh BaseUiListener instead, so both
     * deliver to the same initOpenidAndToken logic.
     */
    private BaseUiListener listener = new BaseUiListener();
    // 获得授权的openId
    private String QQ_uid;
    /**
     * Third-party profile sent by loginWebDeal(true). unionid starts empty and only onWechatLogin
     * changes it, so a QQ login sends whatever value is current.
     */
    private String accessToken, nickname, openId, photo, sex, unionid = "";// 各种信息,
    private UserInfo userInfo;

    private IWXAPI mWxApi;
    private String registrationID;
    private String account;

    /**
     * Rebuilt by initClassPop each time the type label is tapped.
     */
    private PopUtils typePop;
    /**
     * Type code chosen in the picker. It is sent as the login type only when checkAccount returned
     * more than one account type.
     */
    private String classType;

    /**
     * Completes the QQ login once the user profile arrives. Created as a field, it is bound to the
     * thread that builds the activity, so what follows runs there and not in the SDK callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled, which is the value updateUserInfo posts. The response text
            // is reparsed into QQUser, and the token and openId are taken from the SDK session set
            // up by initOpenidAndToken.
            if (msg.what == 0) {
                JSONObject jsonAll = JSONObject.parseObject(String.valueOf
                        (msg.obj));
                QQUser userinfo = JSONObject.parseObject(jsonAll.toJSONString
                        (), QQUser.class);
                photo = userinfo.getFigureurl_qq_2();
                nickname = userinfo.getNickname();
                sex = userinfo.getGender();
                QQToken qqToken = mTencent.getQQToken();
                accessToken = qqToken.getAccessToken();
                openId = mTencent.getOpenId();
                loginWebDeal(true);
            }
        }

    };
    /**
     * True means no SMS code is required (non-parent). showStoreInfo and the type picker keep it
     * equal to !isParent; couldLogin reads it as this.flag.
     */
    boolean flag = true;
    /**
     * The one list instance shared by checkAccount (refills it), the picker adapter (displays it)
     * and loginWebDeal (its size decides whether type is sent).
     */
    List<TypeClassBean.BodyBean> typelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and the steps below use bound views, so
        // this order cannot change.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // 希望该Activity 能够接收到某个EventBus 事件
        EventBus.getDefault().register(this);
        //初始化一个权限检查对象
        mPermissionsChecker = new PermissionsChecker(this);

        addListener();

        showStoreInfo();

        initVerificationCode();

        // 获取推送平台设备标识，即registrationid
        registrationID = JPushInterface.getRegistrationID(this);
        // Creates the WeChat and QQ SDK handles that wxLogin, qqLogin and the QQ result handling
        // use.
        registToWX();
        registToQQ();
    }

    /**
     * Takes the JSON from a completed QQ login. A missing access_token, expires_in or openid key
     * makes getString throw; the catch only prints it, so the login silently stops.
     */
    public void initOpenidAndToken(org.json.JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // The session is set and the profile requested only when all three values are
            // non-empty.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                this.QQ_uid = openId;
                // Needs the token and openId set above, because updateUserInfo checks
                // isSessionValid and builds UserInfo from the session token.
                updateUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the QQ SDK for the user profile when the session is valid; otherwise nothing happens.
     * Errors and cancellation are ignored, so the login simply does not continue.
     */
    private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    // The raw response is handed to mHandler with what 0, where it is parsed and
                    // loginWebDeal(true) is called.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    mHandler.sendMessage(msg);

                }

                @Override
                public void onCancel() {

                }
            };
            userInfo = new UserInfo(this, mTencent.getQQToken());
            userInfo.getUserInfo(listener);
        }
    }

    private void registToQQ() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    /**
     * Starts WeChat authorization if the client is installed, otherwise shows a toast. The login
     * continues only when a WechatLoginBean event reaches onWechatLogin.
     */
    public void wxLogin() {
        if (!mWxApi.isWXAppInstalled()) {// 没有安装微信客户端
            ToastUtil.showToast(context, "您还未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for access to the user's profile. state is a fixed marker sent
            // with the request.
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            mWxApi.sendReq(req);
        }
    }

    private void addListener() {
        // When the username field loses focus with non-blank text, the account's types are fetched
        // so the type picker can be offered.
        etUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String s = etUsername.getText().toString().trim();
                    if (!"".equals(s)) {
                        checkAccount(s);
                    }
                }
            }
        });
    }

    // 请求应用所需权限
    private void startPermissionsActivity() {
        // Requests CAMERA and WRITE_EXTERNAL_STORAGE. The scan click returns right after this, so
        // the user must tap scan again once the permissions are granted.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE,
                PERMISSIONS);
    }

    /**
     * One handler for every bound click. Each case either navigates, opens the type picker, or
     * validates before sending a request.
     */
    @OnClick({R.id.ll_back, R.id.tv_forget_pwd, R.id.tv_getCode, R.id.ll_scan, R.id.iv_farmat, R.id.tv_login, R.id.tv_register, R.id.tv_register_new_account, R.id.iv_qq_login, R.id.iv_wechat_login, R.id.tv_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_type:
                // The picker is rebuilt on every tap, so it always shows the current typelist.
                etPwd.setFocusable(true);
                initClassPop();
                typePop.showAtLocation(tvType, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_getCode:
                // isPass reads the views first, so getCode sends the username that is currently
                // typed.
                if(isPass()){
                    getCode();
                }
                break;
            case R.id.ll_scan:
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    //跳转到权限申请界面
                    startPermissionsActivity();
                    return;
                }
                Intent intent = new Intent(context, QRcodeActivity.class);
                startActivityForResult(intent, REQUEST_QRCODE);
                break;
            case R.id.iv_farmat:
                initVerificationCode();
                break;
            case R.id.tv_forget_pwd:
                startA(ChangePWDActivity.class);
                break;
            case R.id.tv_register:
                // isfirst is stored as "1" before leaving, both here and for the new-account
                // register path below.
                putValueByKey("isfirst", "1");
                startA(MainActivity.class);
                break;
            case R.id.tv_login:
                // couldLogin refreshes the fields from the views, so loginWebDeal(false) sends the
                // validated values.
                if(couldLogin()){
                    loginWebDeal(false);
                }
                break;
            case R.id.tv_register_new_account:
                putValueByKey("isfirst", "1");
                Intent intent1 = new Intent(context, RegisterActivity.class);
                // typeforRegister "1" with an empty recommender id, the same extras a scanned
                // type-"1" QR code would give, minus the id.
                intent1.putExtra("typeforRegister", "1");
                intent1.putExtra("idforrecommend", "");
                startActivity(intent1);
                break;
            case R.id.iv_qq_login:
                qqLogin();
                break;
            case R.id.iv_wechat_login:
                wxLogin();
                break;
        }
    }

    /**
     * Inflates the type dialog and binds its list to typelist. Choosing an item records classType
     * and switches parent mode; cancel only dismisses.
     */
    private void initClassPop() {
        View view = LayoutInflater.from(context).inflate(R.layout
                .dialog_select_type, null);
        typePop = new PopUtils(context, view);
        TextView cancel = (TextView) view.findViewById(R.id
                .tv_cancel);
        ListView lvType = (ListView) view.findViewById(R.id
                .lv_type);
        lvType.setAdapter(new CommonAdapter<TypeClassBean.BodyBean>(context,
                typelist, R
                .layout.item_class) {
            @Override
            public void convert(ViewHolder holder, TypeClassBean.BodyBean
                    bodyBean) {
                TextView tv = (TextView) holder.getView(R.id.tv_typename);

                tv.setText(bodyBean.getTypeName());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePop.dismiss();
            }
        });
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                TypeClassBean.BodyBean bodyBean = typelist.get(position);
                classType = bodyBean.getType();
                String typeName = bodyBean.getTypeName();
                // Type "6" turns on parent mode: the SMS row is shown and couldLogin then requires
                // a code. Any other type turns it off and hides the row.
                if ("6".equals(classType)) {
                    isParent = true;
                    flag = false;
                    llVerify.setVisibility(View.VISIBLE);
                } else {
                    isParent = false;
                    flag = true;
                    llVerify.setVisibility(View.GONE);
                }
                tvType.setText(typeName);
                typePop.dismiss();
            }
        });
    }

    private void qqLogin() {
        // Requests all QQ permissions. The result comes back through onActivityResult, which
        // forwards it to the SDK with a BaseUiListener.
        mTencent.login(this, "all", listener);
    }

    private void registToWX() {
        // Creates the API handle and registers the app id, so that sendReq in wxLogin can reach
        // the WeChat client.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);// 注册app到微信API
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Validates only the untrimmed username, before an SMS code request. The local flag shadows
     * the field of the same name.
     */
    private boolean isPass() {
        boolean flag = true;
        getViewValue();
        if ("".equals(userName)) {
            flag = false;
            ToastUtil.showToast(context,"用户名不能为空");
        }
        return flag;
    }

    private void initVerificationCode() {
        // realCode is lowercased, and couldLogin lowercases the input, so the captcha comparison
        // ignores case: typing "AB3X" matches a code of "ab3x".
        ivFarmat.setImageBitmap(VerificationCode.getInstance().createBitmap());
        realCode = VerificationCode.getInstance().getCode().toLowerCase();
    }

    /**
     * The saved password is loaded into pwd but not shown in etPwd, so a manual login still needs
     * it typed again.
     */
    private void getStoreInfo() {
        userName = getValueByKey("userName");
        pwd = getValueByKey("pwd");
        isParent = getBooleanValueByKey("isParent");
        isAutoLogin = getBooleanValueByKey("isAutoLogin");
    }

    /**
     * Persists the credentials and profile values after a successful login. setUserId(id1) runs
     * before getUserId_2 is used for the push alias.
     */
    private void setStoreInfo() {
        putValueByKey("isfirst", "1");
        putValueByKey("userName", userName);
        putBooleanValueByKey("isParent", isParent);
        putBooleanValueByKey("isAutoLogin", isAutoLogin);
        putValueByKey("pwd", pwd);
        setUserId(id1);
        putValueByKey("userType", type);
        putValueByKey("infoStatus", infoStatus);
        // JPush setAlias takes a sequence number (here 1) and the alias string, which lets the
        // push service target this user.
        JPushInterface.setAlias(context, 1, getUserId_2());
    }

    private void showStoreInfo() {
        getStoreInfo();
        etUsername.setText(userName);
        cbAtuoLogin.setChecked(isAutoLogin);
        // Restores the parent-mode state so couldLogin and the visible SMS row match the stored
        // isParent.
        flag = !isParent;
        llVerify.setVisibility(isParent ? View.VISIBLE : View.GONE);
    }

    /**
     * Username and password are taken untrimmed, the SMS code lowercased, and the captcha trimmed
     * and lowercased.
     */
    private void getViewValue() {
        userName = etUsername.getText().toString();
        pwd = etPwd.getText().toString();
        verifyCode = etFarmat.getText().toString().toLowerCase();
        isAutoLogin = cbAtuoLogin.isChecked();
        validate = etValidate.getText().toString().trim().toLowerCase();
    }

    /**
     * Returns true only when every check passes; each failing check shows a toast and returns the
     * local flag, which is still false. this.flag is the field meaning "SMS code not required".
     */
    private boolean couldLogin() {
        boolean flag = false;
        getViewValue();
        if (userName.length() < 1) {
            ToastUtil.showToast(context, "账户不能为空");
        } else if (pwd.length() < 1) {
            ToastUtil.showToast(context, "密码不能为空");
        } else {
            //非家长登录时不需要输入 验证码
            if (!this.flag) {
                // Parents must enter a non-blank SMS code, read again from the view and trimmed
                // here.
                String code = etFarmat.getText().toString().trim();
                if ("".equals(code)) {
                    ToastUtil.showToast(context, "验证码不能为空");
                    return flag;
                }
            }
            // The captcha is enforced only after three rejected logins.
            if (failNum >= 3) {
                if (validate.length() < 1) {
                    ToastUtil.showToast(context, "图片验证码不能为空");
                    return flag;
                } else if (!validate.equals(realCode)) {
                    // A wrong captcha gets a new image and a cleared input, so each image allows
                    // one attempt.
                    initVerificationCode();
                    etValidate.setText("");
                    ToastUtil.showToast(context, "图片验证码错误");
                    return flag;
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Chooses the screen after the agreement check. Type "5" goes to judgeInfo. Otherwise
     * infoStatus "0" opens a profile-completion screen, "1" opens MainActivity, and any other
     * value stays on this screen.
     */
    private void loginDeal() {
        if (!TextUtils.isEmpty(type) && "5".equalsIgnoreCase(type)) {
            judgeInfo();
        } else {
            switch (infoStatus) {
                case "0":
                    // This local type shadows the field. It is read from storage, where
                    // setStoreInfo has just written the field's value.
                    String type = getValueByKey("userType");
                    // Stored type "2" gets EasyPerfectActivity and every other type gets
                    // PerfectInfoActivity. Both receive the same address and profile extras from
                    // bean.
                    if ("2".equals(type)) {
                        Intent intent2 = new Intent(context,
                                EasyPerfectActivity.class);
                        intent2.putExtra("idforProvince", bean
                                .getProvinceId());
                        intent2.putExtra("provinceName", bean
                                .getProvinceName());
                        intent2.putExtra("idforCity", bean.getCityId());
                        intent2.putExtra("cityName", bean.getCityName());
                        intent2.putExtra("idforDistrict", bean.getAreaId());
                        intent2.putExtra("areaName", bean.getAreaName());
                        intent2.putExtra("street", bean.getStreet());
                        intent2.putExtra("type", type);
                        intent2.putExtra("username", account);
                        intent2.putExtra("realname", realname);
                        intent2.putExtra("mobile", mobile);
                        startActivity(intent2);
                        finish();
                    } else {
                        Intent intent1 = new Intent(context, PerfectInfoActivity.class);
                        intent1.putExtra("idforProvince", bean
                                .getProvinceId());
                        intent1.putExtra("provinceName", bean
                                .getProvinceName());
                        intent1.putExtra("idforCity", bean.getCityId());
                        intent1.putExtra("cityName", bean.getCityName());
                        intent1.putExtra("idforDistrict", bean.getAreaId());
                        intent1.putExtra("areaName", bean.getAreaName());
                        intent1.putExtra("street", bean.getStreet());
                        intent1.putExtra("type", type);
                        intent1.putExtra("username", account);
                        intent1.putExtra("realname", realname);
                        intent1.putExtra("mobile", mobile);
                        startActivity(intent1);
                        finish();
                    }
                    break;
                case "1":
                    startA(MainActivity.class);
                    finish();
                    break;
            }
        }
    }

    /**
     * Requests an SMS code (type "4") for the typed account. On a success code it starts the
     * resend countdown; otherwise it shows the server's message.
     */
    private void getCode() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("account", userName);
        params.put("userId", getUserId_2());

        OkHttpUtils.get().url("http://www.app-host.example/smsSenderAction/doGetAppCode").params(params).build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean
                                .class);
                        // respCode is the success code inherited from BaseCallback, compared with
                        // the head code of the response.
                        if (respCode.equals(baseBean.getHead().getRespCode()))
                            countDown();
                        else
                            ToastUtil.showToast(context, baseBean.getHead()
                                    .getRespContent());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Posts the login. isThird true sends the third-party profile; false sends the typed
     * credentials. Success stores the profile and routes onward; rejection clears the password and
     * counts a failure.
     */
    private void loginWebDeal(boolean isThird) {
        Map<String, String> params = new HashMap<>();
        if (isThird) {
            params.put("accessToken", accessToken);
            params.put("openId", openId);
            params.put("nickName", nickname);
            params.put("photo", photo);
            params.put("comregis", registrationID);
            params.put("unionid", unionid);
            //判断sex是数字还是文字
            boolean isNum = sex.matches("[0-9]+");
            if (isNum) {
                int abs = Math.abs(Integer.valueOf(sex) - 1);
                params.put("sex", "" + abs);
            } else {
                if ("男".equals(sex)) {
                    params.put("sex", "0");
                } else if ("女".equals(sex)) {
                    params.put("sex", "1");
                }
            }
        } else {
            params.put("account", userName);
            params.put("password", pwd);
            // isParent goes as "1" or "0", and it decides which key carries the push registration
            // id.
            params.put("isParent", isParent ? 1 + "" : 0 + "");
            if (isParent) {
                params.put("famregis", registrationID);
            } else {
                params.put("comregis", registrationID);
            }
            if (isParent) {
                params.put("num", verifyCode);
            }
            // type is sent only when the account has several types. classType stays null if
            // nothing was picked from the list.
            if (typelist.size() > 1) {
                params.put("type", classType);
            }
        }

        OkHttpUtils.post().url("https://www.app-host.example/app_appUser/doAppUserLogin").params(params).build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean
                                .class);
                        // The head is parsed first and the full body only on success, because a
                        // rejected response is read only for its message.
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            LoginBean baseBean1 = gson.fromJson(response,
                                    LoginBean.class);
                            bean = baseBean1.getBody();
                            id1 = baseBean1.getBody().getId();
                            type = baseBean1.getBody().getType();
                            infoStatus = baseBean1.getBody().getInfoStatus();
                            realname = baseBean1.getBody().getRealname();
                            account = baseBean1.getBody().getAccount();
                            mobile = baseBean1.getBody().getMobile();
                            isagree = baseBean1.getBody().getIsagree();

                            // Storage is written before routing, because loginDeal reads userType
                            // back from storage.
                            setStoreInfo();
                            judgeAgreement();
                        } else {
                            ToastUtil.showToast(context, baseBean.getHead()
                                    .getRespContent());
                            etPwd.setText("");
                            // The equality test reveals the captcha row once, at the third
                            // rejection. It then stays visible because nothing hides it.
                            failNum++;
                            if (failNum == 3) {
                                llValidate.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }
    /**
     * Agreement flag from the login response: "0" means not yet accepted, "1" means accepted.
     */
    private String isagree;

    //是否查看过协议
    private void judgeAgreement() {
        // "0" opens Agreement2Activity with the address and profile extras and finishes this
        // screen. "1" continues to loginDeal. Any other value leaves the user here.
        switch (isagree) {
            case "0":
                Intent intent2 = new Intent(context, Agreement2Activity.class);
                intent2.putExtra("idforProvince", bean
                        .getProvinceId());
                intent2.putExtra("provinceName", bean
                        .getProvinceName());
                intent2.putExtra("idforCity", bean.getCityId());
                intent2.putExtra("cityName", bean.getCityName());
                intent2.putExtra("idforDistrict", bean.getAreaId());
                intent2.putExtra("street", bean.getStreet());
                intent2.putExtra("areaName", bean.getAreaName());
                intent2.putExtra("type", type);
                intent2.putExtra("username", account);
                intent2.putExtra("realname", realname);
                intent2.putExtra("mobile", mobile);
                startActivity(intent2);
                finish();
                break;
            case "1":
                loginDeal();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        // Only RESULT_OK results are handled; cancelled scans and cancelled QQ logins do nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_QRCODE) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // result_type 1 carries the decoded text in result_string; result_type 2 means
                    // decoding failed. Other values are ignored.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        if (result == null) {
                            ToastUtil.showToast(context, "无法识别该二维码");
                        } else {
                            // Only text containing this marker is parsed as JSON with type and id.
                            // Any other text shows the unrecognized-code toast.
                            if (result.contains("ist@51-ck")) {
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject
                                            (result);
                                    String type = jsonObject.getString("type");
                                    String id = jsonObject.getString("id");
                                    // Type "1" opens RegisterActivity; any other type opens
                                    // MerchantAccountActivity. Both receive the type and the id as
                                    // the recommender. A JSON error only prints its stack trace.
                                    if ("1".equals(type)) {
                                        Intent intent = new Intent(context,
                                                RegisterActivity.class);
                                        intent.putExtra("typeforRegister",
                                                type);
                                        intent.putExtra("idforrecommend", id);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(context,
                                                MerchantAccountActivity.class);
                                        intent.putExtra("typeforRegister",
                                                type);
                                        intent.putExtra("idforrecommend", id);
                                        startActivity(intent);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                            } else {
                                ToastUtil.showToast(context, "无法识别该二维码");
                            }

                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtil.showToast(context, "无法识别该二维码");
                    }
                }
            } else {
                // Hands the QQ login result to the SDK, which calls BaseUiListener.onComplete and
                // so goes on to initOpenidAndToken.
                Tencent.onActivityResultData(requestCode, resultCode, data,
                        new BaseUiListener());
            }
        }
    }

    /**
     * Disables the code button for 60 s, updating it every second. For example, a tick at 45300 ms
     * remaining shows "45秒后重发". onFinish enables it again and restores its label.
     */
    private void countDown() {
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
                tvGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        };
        timer.start();
    }

    //判断员工是否完善资料
    private void judgeInfo() {
        // Asks whether a type-"5" user has completed their information. "已完善" opens
        // MyBusinessMerchantActivity and "未完善" opens PerfectPersonelInfoActivity. A null or any
        // other judgeType stays here.
        Map<String, String> params = new HashMap<>(1);
        params.put("userId", getUserId_2());

        OkHttpUtils.get().url("http://www.app-host.example/app_contractInfo/doEnContractInfoListJudge").params
                (params).build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean
                                .class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            try {
                                // The response is parsed again as MyInfoBean2 for its body. A
                                // JsonSyntaxException shows a generic error toast instead of
                                // crashing.
                                MyInfoBean2 bean = gson.fromJson(response, MyInfoBean2.class);
                                if (bean.getHead().getRespCode().equals(respCode)) {
                                    MyInfoBean2.BodyBean bodyBean = bean
                                            .getBody();
                                    String judgeType = bodyBean.getJudgeType();
                                    // A null judgeType is turned into "" because switching on a
                                    // null String would throw.
                                    switch (judgeType == null ? "" : judgeType) {
                                        case "已完善":
                                            startA(MyBusinessMerchantActivity.class);
                                            finish();
                                            break;
                                        case "未完善":
                                            startA(PerfectPersonelInfoActivity.class);
                                            finish();
                                            break;
                                    }
                                } else {
                                    String respContent = bean.getHead().getRespContent();
                                    ToastUtil.showToast(context, respContent);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(context, "系统异常");
                            }
                        } else
                            ToastUtil.showToast(context, baseBean.getHead()
                                    .getRespContent());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so events are no longer delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    // 获取授权事件
    class BaseUiListener implements IUiListener {
        /**
         * Handles QQ login completion for both mTencent.login and the onActivityResultData
         * forwarding. The payload's string form is parsed as JSON and passed to
         * initOpenidAndToken; a parse error is only printed.
         */
        @Override
        public void onComplete(Object o) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(o.toString());
                initOpenidAndToken(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Errors and cancellation are ignored, so the user stays on the login screen with no
         * message.
         */
        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Fetches the account types for the account given. On a success code the shared typelist is
     * replaced and the type label is shown only when more than one type exists. Other responses
     * leave the list as it was.
     */
    private void checkAccount(String account) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        OkHttpUtils.get().url("http://www.app-host.example/app_appUser/checkUserList").params(params)
                .build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int i) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    org.json.JSONObject head = jsonObject.getJSONObject("head");
                    String respCode1 = head.getString("respCode");
                    if (respCode1.equals(respCode)) {
                        Gson gson = new Gson();
                        TypeClassBean typeClassBean = gson.fromJson(response, TypeClassBean.class);
                        List<TypeClassBean.BodyBean> body = typeClassBean.getBody();
                        if (typelist != null) {
                            // The list is cleared in place instead of replaced, because the picker
                            // adapter and loginWebDeal hold this same instance.
                            typelist.clear();
                        }
                        assert typelist != null;
                        typelist.addAll(body);
                        if (typelist.size() > 1) {
                            tvType.setVisibility(View.VISIBLE);
                        } else {
                            tvType.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
            }
        });
    }

    /**
     * EventBus subscriber for the WeChat authorization result. It copies the profile, including
     * unionid, into the shared fields and sends a third-party login.
     */
    @Subscribe
    public void onWechatLogin(WechatLoginBean wechatLoginBean) {
        accessToken = wechatLoginBean.getAccessToken();
        nickname = wechatLoginBean.getNikename();
        openId = wechatLoginBean.getOpenId();
        photo = wechatLoginBean.getPhoto();
        sex = wechatLoginBean.getSex();
        unionid = wechatLoginBean.getUnionid();
        loginWebDeal(true);
    }

}

/*
 * Shows the signed-in user's profile screen and lets the user edit it. The avatar, sex and
 * authorization flag are changed here; the other fields open separate edit activities. Profile
 * data flows from getOurInfo through Gson into infobean and then into setData, which is the only
 * place the views are filled from server data. A new avatar goes through GalleryFinal into mList,
 * and uploadFile sends its first path with the Qiniu UploadManager using uptoken. The returned
 * file name is then saved on the profile by updateInfo. onCreate and onRestart both refetch the
 * profile and upload token and rebuild the uploader and permission checker, so the screen shows
 * edits made elsewhere when the user returns.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.ui.MainActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.bean.BaseBean;
import com.raldetix.ast.ui.study.activity.PermissionsActivity;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.PopUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.OvalCornerImageView;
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
 * The bound view fields stay null until ButterKnife.bind runs in onCreate, so no method that
 * touches them may run before that.
 */
public class PersonalCentreActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.oval_head)
    OvalCornerImageView ovalHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_foxmail)
    TextView tvFoxmail;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_realname)
    TextView tvRealName;
    @BindView(R.id.ll_personal)
    LinearLayout llPersonal;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.rl_mySchool)
    RelativeLayout rlMySchool;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.rl_userName)
    RelativeLayout rlUserName;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.rl_foxmail)
    RelativeLayout rlFoxmail;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.ll_foxmail)
    LinearLayout llFoxmail;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tb_authorization)
    ToggleButton toggleButton;
    @BindView(R.id.rl_authorization)
    RelativeLayout rlAuthorization;
    @BindView(R.id.rl_erweima)
    RelativeLayout rlErweima;
    @BindView(R.id.rl_yms)
    RelativeLayout rlYms;

    /**
     * A new window is created on every avatar tap, and clickListener dismisses whichever one is
     * current.
     */
    private PopupWindow popupWindow;
    /**
     * Has the same value, 18, as REQUEST_CODE_CROP, so a code of 18 matches this label both in
     * onActivityResult and in galleryBack.
     */
    private static final int REQUEST_QRCODE = 18;
    /**
     * Holds the last profile body from the server and stays null until getOurInfo gets a success
     * code; setData reads every field from it.
     */
    MyInfoBean.BodyBean infobean;
    /**
     * Left empty unless the launching intent carried a "from" extra; when it is non-empty, leaving
     * the screen opens MainActivity first.
     */
    private String from = "";
    /**
     * The value "0" shows the man icon and any other value shows the woman icon.
     */
    private String sex = "";
    private String userType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bind so the ids resolve, and binding must come before
        // initView because initView changes the rows' visibility.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_centre);
        ButterKnife.bind(this);
        tvTitle.setText("个人中心");
        initView();
        // Reads from before any back press can check it.
        getIntentData();
        // "".equals is false for null without throwing, and the null check then excludes null, so
        // the fetch runs only for a real user id.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            getOurInfo();
        }
        // Creates the uploader and permission checker that the avatar flow needs; onRestart
        // repeats this, replacing both.
        initData();
        // The token arrives asynchronously and is stored in uptoken, which uploadFile reads when
        // it runs.
        getPictoken();
    }
    /**
     * Picks rows by the stored userType string; rows a case does not touch keep their layout
     * visibility. For example, "1" hides school and authorization but shows yms and the QR code
     * row, while "6" is the only type that shows the authorization toggle.
     */
    private void initView() {
        userType = getValueByKey("userType");
        switch (userType) {
            case "1":
                rlMySchool.setVisibility(View.GONE);
                rlAuthorization.setVisibility(View.GONE);
                rlYms.setVisibility(View.VISIBLE);
                rlErweima.setVisibility(View.VISIBLE);
                break;
            case "2":
                rlAuthorization.setVisibility(View.GONE);
                rlErweima.setVisibility(View.VISIBLE);
                break;
            case "6" :
                rlAuthorization.setVisibility(View.VISIBLE);
                rlErweima.setVisibility(View.VISIBLE);
                break;
            case "3":
            case "4":
                rlMySchool.setVisibility(View.GONE);
                rlAuthorization.setVisibility(View.GONE);
                rlErweima.setVisibility(View.VISIBLE);
                break;
            case "7":
                rlErweima.setVisibility(View.GONE);
                rlAuthorization.setVisibility(View.GONE);
                break;
            default:
                rlErweima.setVisibility(View.VISIBLE);
                rlAuthorization.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Coming back from an edit activity lands here, and the refetch is what shows the new
     * nickname, mail or name, because onActivityResult ignores those request codes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            getOurInfo();
        }
        initData();
        getPictoken();
    }

    /**
     * Returns early when there is no intent or no extras bundle, and from then stays "".
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (intent.hasExtra("from")) {
            from = intent.getStringExtra("from");
        }
    }
    private PermissionsChecker mPermissionsChecker;
    /**
     * Camera and storage write access are both checked before GalleryFinal opens the camera; the
     * album path does not check them.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The code passed to PermissionsActivity; onActivityResult has no branch for it, so after
     * granting access the user has to tap the camera item again.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    private void initData() {
        uploadManager = new UploadManager();
        mPermissionsChecker = new PermissionsChecker(this);
    }

    /**
     * Must only run after infobean is set, which getOurInfo does just before calling it.
     */
    private void setData() {
        String znqxPtzw = infobean.getZnqxPtzw();
        String photo = infobean.getPhoto();
        String account = infobean.getAccount();
        String nickName = infobean.getNickName();
        String realname = infobean.getRealname();
        tvRealName.setText(realname);
        String mail = infobean.getEmail();
        sex = infobean.getSex();

        // Glide is asked to load only when the photo string is not empty, so the avatar keeps
        // whatever it currently shows for an empty photo.
        if(!"".equals(photo)){
            Glide.with( context ).load( photo ).into( ovalHead );
        }
        if ("0".equals(sex)) {
            ivSex.setImageResource(R.mipmap.man);
        } else {
            ivSex.setImageResource(R.mipmap.woman);
        }
        tvUserName.setText(account);
        tvNickname.setText(nickName);
        tvFoxmail.setText(mail);
        // "0" unchecks the toggle and "1" checks it; any other value leaves the toggle unchanged.
        switch (znqxPtzw){
            case "0":
                toggleButton.setChecked(false);
                break;
            case "1":
                toggleButton.setChecked(true);
                break;
        }

    }

    private PopUtils sexPop;

    /**
     * The popup is rebuilt each time the sex row is tapped. Item 1 sends 0 and item 2 sends 1,
     * which matches setData, where "0" maps to the man icon. The icon changes at once without
     * waiting for the server reply.
     */
    private void initSexPop() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_sex_or_head, null);
        sexPop = new PopUtils(context, view);
        view.findViewById(R.id.tv_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sexPop.dismiss();
                    }
                });
        TextView tvItem1 = (TextView) view.findViewById(R.id.tv_item1);
        tvItem1.setText("男");
        tvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateInfo2(0);
                sexPop.dismiss();
                ivSex.setImageResource(R.mipmap.man);
            }
        });
        TextView tvItem2 = (TextView) view.findViewById(R.id.tv_item2);
        tvItem2.setText("女");
        tvItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateInfo2(1);
                sexPop.dismiss();
                ivSex.setImageResource(R.mipmap.woman);
            }
        });
    }

    /**
     * The edit activities all use request code 1, which onActivityResult does not handle, so their
     * changes appear through onRestart.
     */
    @OnClick({R.id.ll_back, R.id.oval_head, R.id.rl_mySchool,
            R.id.rl_realname, R.id.rl_nickname, R.id.rl_foxmail,
            R.id.rl_sex, R.id.rl_erweima, R.id.tb_authorization, R.id.rl_yms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // A non-empty from means the screen was entered from outside the usual stack, so
                // MainActivity is opened before this activity finishes.
                if (from.length() > 0) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.oval_head:
                showPopupWindow();
                break;
            case R.id.rl_mySchool:
                //我的学校
                Intent intent = new Intent(context, MyClassActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_realname:
                Intent intent2 = new Intent(context, EditRealNameActivity.class);
                startActivityForResult(intent2, 1);
                break;
            case R.id.rl_nickname:
                Intent intent5 = new Intent(context, EditNicknameActivity.class);
                startActivityForResult(intent5, 1);
                break;
            case R.id.rl_foxmail:
                Intent intent6 = new Intent(context, EditFoxmailActivity.class);
                startActivityForResult(intent6, 1);
                break;
            case R.id.rl_sex:
                initSexPop();
                // Shown at the bottom of the window that holds llPersonal.
                sexPop.showAtLocation(llPersonal, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_erweima:
                Intent intent7 = new Intent(context, MyQRcodeActivity.class);
                startActivity(intent7);
                break;
            case R.id.tb_authorization:
                // A ToggleButton flips its own state before click listeners run, so isChecked
                // already holds the new value, which is sent as "1" or "0".
                if(toggleButton.isChecked()){
                    setAuthority("1");
                }else{
                    setAuthority("0");
                }
                break;
            case R.id.rl_yms:
                Intent intent8 = new Intent(context, EditYmsActivity.class);
                startActivityForResult(intent8, 1);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with code 18 triggers a refetch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_QRCODE:
                    if (!"".equals(getUserId_2()) && getUserId_2() != null) {
                        getOurInfo();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back row, and returning true consumes the key so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (from.length() > 0) {
                startA(MainActivity.class);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示选择框
     */
    private void showPopupWindow() {
        // Builds the camera, album and cancel chooser; all three items share clickListener.
        View pop1 = LayoutInflater.from(this).inflate(R.layout.popw_alert_select_phone, null);
        TextView takephoto = (TextView) pop1.findViewById(R.id.tv_photograph);
        TextView album = (TextView) pop1.findViewById(R.id.tv_album);
        LinearLayout llCancel = (LinearLayout) pop1.findViewById(R.id.ll_cancle_layout);
        takephoto.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        llCancel.setOnClickListener(clickListener);

        // The 200 width is replaced straight away by MATCH_PARENT, and the height is replaced by
        // WRAP_CONTENT.
        popupWindow = new PopupWindow(pop1, 200, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation((View) findViewById(R.id.oval_head), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity to 0.7 alpha while the chooser is open; the dismiss listener restores
        // 1 however the window closes.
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

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_photograph: // 拍照
                    // If a permission is missing, PermissionsActivity is started and the chooser
                    // stays open.
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        startPermissionsActivity();
                    } else {
                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, galleryBack);
                        popupWindow.dismiss();
                    }
                    break;
                case R.id.tv_album: // 相册选取
                    // A maximum of 1 means the gallery returns at most one photo, although the
                    // loop below accepts more.
                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, 1, galleryBack);
                    popupWindow.dismiss();
                    break;
                case R.id.ll_cancle_layout: // 取消
                    popupWindow.dismiss();
                    break;
            }
        }
    };
    private static final int REQUEST_CODE_CAMERA = 16;
    private static final int REQUEST_CODE_GALLERY = 17;
    private static final int REQUEST_CODE_CROP = 18;
    /**
     * Index used by the code-18 branch of galleryBack; it is never assigned, so it stays 0.
     */
    private int cropPos;
    /**
     * GalleryFinal的接口回调
     */
    private GalleryFinal.OnHanlderResultCallback galleryBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, final List<PhotoInfo> resultList) {
            switch (reqeustCode) {
                case REQUEST_CODE_CAMERA: // 相机传递过来的图片路径
                    // mList is created where it is declared, so this check always passes.
                    if (mList != null)
                        mList.clear();
                    mList.add(resultList.get(0).getPhotoPath());
                    uploadFile();
                    break;
                case REQUEST_CODE_GALLERY: // 相册传递过来的图片路径

                    if (mList != null)
                        mList.clear();
                    for (PhotoInfo info : resultList) {
                        mList.add(info.getPhotoPath());
                    }
                    uploadFile();
                    break;
                case REQUEST_QRCODE:
                    if (mList != null)
                        mList.clear();
                    mList.remove(cropPos);
                    mList.add(cropPos, resultList.get(0).getPhotoPath());
                    uploadFile();
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    private List<String> mList = new ArrayList<String>();
    private List<String> Suffixlist = new ArrayList<String>();
    private UploadManager uploadManager;
    private String uptoken;

    /**
     * The object key is "user/" plus a dashless UUID of 32 hex characters plus the file's suffix.
     * For example, /sdcard/a.jpg gives suffix ".jpg" and key "user/<32 hex>.jpg". A path with no
     * dot makes lastIndexOf return -1, and substring(-1) then throws
     * StringIndexOutOfBoundsException.
     */
    private void uploadFile() {
        String qiNiuName = UUID.randomUUID().toString().replaceAll("-", "");//七牛云名字
        String name = mList.get(0);
        String suffix = name.substring(name.lastIndexOf("."), name.length());
        Suffixlist.add(suffix);
        String imgName = "user/" + qiNiuName + suffix;
        // The upload uses whatever uptoken getPictoken last stored.
        uploadManager.put(mList.get(0), imgName, uptoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                          JSONObject response) {
                        // Only a successful upload goes on to update the profile; on failure
                        // nothing is shown to the user.
                        if (info.isOK()) {
                            //上传成功
                            try {
                                // The upload response's "fileName" field, not the generated key,
                                // is what gets saved as the photo.
                                String fileName = response.getString("fileName");
                                updateInfo(fileName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
    }

    /**
     * Fetches the upload token; the body is kept only when the head code equals respCode.
     */
    private void getPictoken() {
        OkHttpUtils.get()
                .url("http://api.campus-app.example/app_QiNiuToken/doGetTokenForImage")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean tokenInfo = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(tokenInfo.getHead().getRespCode())) {
                            // The body is cast to String, so a body of any other JSON type would
                            // throw ClassCastException here.
                            String body = (String) tokenInfo.getBody();
                            uptoken = body;
                        }
                    }
                });
    }


    /**
     * Parses the response twice, first into BaseBean to check the head, then into MyInfoBean to
     * get the typed body. On a non-success code the server's respContent is shown as a toast.
     */
    private void getOurInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.get()
                .url("http://api.campus-app.example/app_appUser/doGetAppUserById")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean headInfo = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(headInfo.getHead().getRespCode())) {
                            MyInfoBean info = gson.fromJson(response, MyInfoBean.class);
                            infobean = info.getBody();
                            setData();
                        } else {
                            ToastUtil.showToast(context, headInfo.getHead().getRespContent());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Sends only the id and the new photo name. The avatar view is not reloaded here; it changes
     * the next time setData runs after a profile fetch.
     */
    private void updateInfo(String fileName) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getUserId_2());
        params.put("photo", fileName);

        OkHttpUtils.get()
                .url("http://api.campus-app.example/app_appUser/doModifyInfo")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "修改成功");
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
     * type is sent as its decimal string, so 0 becomes "0" and 1 becomes "1", matching what
     * setData reads back.
     */
    private void updateInfo2(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("id", getUserId_2());
        params.put("sex", type + "");

        OkHttpUtils.get()
                .url("http://api.campus-app.example/app_appUser/doModifyInfo")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (respCode.equals(baseBean.getHead().getRespCode())) {
                            ToastUtil.showToast(context, "修改成功");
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
     * Parses with org.json instead of Gson. On success the body text itself is shown as the toast;
     * otherwise respContent is shown. A missing head or field throws JSONException, which is only
     * printed, and the toggle keeps its new state either way.
     */
    private void setAuthority(String znqxPtzw){
        Map<String, String> params = new HashMap<>(2);
        params.put("id", getUserId_2());
        params.put("znqxPtzw", znqxPtzw);
        OkHttpUtils.get().url("http://api.campus-app.example/app_appUser/doModifyInfo")
                .params(params)
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("head");
                            String respContent = jsonObject1.getString("respCode");
                            if(respContent.equals(respCode)){
                                String json = jsonObject.getString("body");
                                ToastUtil.showToast(context,json);
                            }else{
                                String body = jsonObject1.getString("respContent");
                                ToastUtil.showToast(context,body);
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
}

/*
 * Runs the main screen: five tab fragments share one container and are switched by a row of radio
 * buttons using show/hide transactions, so every fragment stays alive with its state. On creation
 * it builds or restores the fragments, opens the tab named by the launching intent, clears a
 * download folder, and sends network requests for the user's profile and for the latest app
 * version. The profile reply can open an agreement or info-completion screen, and the version
 * reply can open an update screen. Intent extras can also bring up one of two promotional dialogs,
 * whose buttons share this activity's click handler and cached fields.
 */
package com.raldetix.ast.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.example.version_update.version.UpdateActivity;
import com.example.version_update.version.VersionModel;
import com.google.gson.Gson;
import com.tapadoo.alerter.Alerter;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.model.GiftBean;
import com.raldetix.ast.ui.design.DesignFragment;
import com.raldetix.ast.ui.home.HomeFragment;
import com.raldetix.ast.ui.my.MyFragment;
import com.raldetix.ast.ui.my.activity.design.MyBuyActivity;
import com.raldetix.ast.ui.my.activity.goldseed.RechargeActivity;
import com.raldetix.ast.ui.my.bean.MyInfoBean;
import com.raldetix.ast.ui.shop.ShopFragment;
import com.raldetix.ast.ui.study.StudyFragment;
import com.raldetix.ast.utils.ActivityManager;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.raldetix.ast.view.RoundImageView;
import com.raldetix.ast.view.swichlayout.BaseEffects;
import com.raldetix.ast.view.swichlayout.SwitchLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the promotion and explanation dialog buttons can share one
 * click handler that switches on view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_shop)
    RadioButton rbShop;
    @BindView(R.id.rb_design)
    RadioButton rbDesign;
    @BindView(R.id.rb_study)
    RadioButton rbStudy;
    @BindView(R.id.rb_my)
    RadioButton rbMy;
    @BindView(R.id.ll_main)
    LinearLayout llMain;


    /**
     * Shared by every tab transaction; it is assigned before initView runs because that method
     * adds or looks up the fragments through it.
     */
    private FragmentManager fragmentManager;
    private int versionCode;
    /**
     * Filled from the version-check reply; isUpdate stays as text until initModel parses it to an
     * int.
     */
    private String versionName, isUpdate, content, url;
    private HomeFragment homeFragment;
    private ShopFragment shopFragment;
    private DesignFragment designFragment;
    private StudyFragment studyFragment;
    private MyFragment myFragment;
    /**
     * True only during the 2-second window after a first back press; a second press inside that
     * window exits.
     */
    private boolean isExit;
    private Dialog dialog;
    private VersionModel model;
    private Dialog mDialog; //优惠促销
    private View mPopView;
    private Dialog mDialog1; //详情 1
    private View mDialogView;
    /**
     * Layout params taken from the promotion dialog and set to the full display size; the
     * explanation dialog reuses them so both fill the screen. They are null until showpopwin has
     * run.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Gift list and discount read from the intent; when both are present the free-print dialog is
     * shown and the list backs MyAdapter's rows.
     */
    private List<GiftBean.BodyBean.NewGiftProductResultsBean> newGiftProductResults;
    private GiftBean.BodyBean.NewGiftDiscountsResultBean newGiftDiscountsResult;
    /**
     * Id of the first gift product, used when the user presses print without tapping a row, which
     * matches row 0 being highlighted at first.
     */
    private String id1;
    /**
     * Index of the last plain tab shown: 0 home, 1 shop, 2 design, 3 study. The My tab never sets
     * it, so it tells the login prompt's cancel button which radio button to check again.
     */
    private int pos = 0;
    private String activityType;
    /**
     * This and the strings below are cached from the profile reply and read later by
     * judgeAgreement, loginDeal and the recharge button (gold).
     */
    private MyInfoBean.BodyBean body;
    private String infoStatus;
    private String account;
    private String realname;
    private String mobile;
    private String gold;
    private MyAdapter myAdapter;
    /**
     * Stays empty until a gift row is tapped; an empty value makes the print button fall back to
     * id1.
     */
    private String giftid = "";
    WifiManager wifiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragments under their
        // tags, so they are looked up rather than added again, which would stack a second copy of
        // each in the container.
        if (savedInstanceState != null) {
            initView(false);
        } else {
            initView(true);
        }
        // initView's commit runs asynchronously on the main thread, so the fragments are attached
        // after this call has supplied the ll_main container.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind because initData checks radio buttons that are bound there.
        initData();

        // Every start empties and removes the CKDownload folder in external storage.
        File file=new File(Environment.getExternalStorageDirectory().
                getAbsolutePath()+"/CKDownload/");
        RecursionDeleteFile(file);


        // The profile request, and with it the agreement and info-completion checks, runs only
        // when a user id is stored.
        if (!"".equals(getUserId_2()) && getUserId_2() != null) {
            getOurInfo();
        }
        // The returned values are not kept here; chekUpdate reads the installed version code again
        // when its reply arrives.
        getVerCode(this);
        getVerName(this);
        chekUpdate();
        //极光推送
        initPush();

        // getIntentData may show the promotion dialog before showDialog builds the explanation
        // dialog; that order works because mDialog1 is only used from button clicks, which come
        // later.
        getIntentData();
        showDialog();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        newGiftProductResults = (List<GiftBean.BodyBean.NewGiftProductResultsBean>) intent.getSerializableExtra("newGiftProductResults");
        newGiftDiscountsResult = (GiftBean.BodyBean.NewGiftDiscountsResultBean) intent.getSerializableExtra("newGiftDiscountsResult");
        activityType = intent.getStringExtra("activityType");
        // Gift data wins: activityType is checked only when either gift extra is missing.
        if (newGiftProductResults != null && newGiftDiscountsResult != null) {
            id1 = newGiftProductResults.get(0).getId();
            showFreePrintDialog();
        } else if (activityType != null && "1".equals(activityType)) {
            showpopwin();
        }
    }

    /**
     * Turns Wi-Fi on only when it is off, leaving it alone otherwise.
     */
    private void openWifi() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        assert wifiManager != null;
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Registers this device with JPush under two fixed tags; the result callback does nothing with
     * the outcome.
     */
    private void initPush() {
        Set<String> sets = new HashSet<>();
        sets.add("sport");
        sets.add("music");
        JPushInterface.setTags(this, sets, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }
    /**
     * Deletes depth-first so each directory is empty before File.delete is called on it, since
     * that call does not remove a non-empty directory. For CKDownload/a/b.apk the order is b.apk,
     * then a, then CKDownload. A path that does not exist matches neither branch and nothing
     * happens.
     */
    public void RecursionDeleteFile(File file){
        if(file.isFile()){
            file.delete();
            return;
        }
        if(file.isDirectory()){
            File[] childFile = file.listFiles();
            // listFiles returns null when the directory cannot be listed; in that case, and when
            // it is empty, the directory itself is deleted at once.
            if(childFile == null || childFile.length == 0){
               file.delete();
                return;
            }
            for(File f : childFile){
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }
    /**
     * The id extra selects the starting tab: 1 shop, 2 study, 3 my, 4 design. The default 0, or
     * any other value, leaves the home tab that initView already showed.
     */
    private void initData() {
        int id = getIntent().getIntExtra("id", 0);
        if (id == 1) {
            FragmentTransaction ftran = fragmentManager.beginTransaction();
            ftran.show(shopFragment).hide(homeFragment).hide(designFragment).hide(studyFragment).hide(myFragment).commit();
            rbShop.setChecked(true);
        } else if (id == 2) {
            FragmentTransaction ftran = fragmentManager.beginTransaction();
            ftran.show(studyFragment).hide(homeFragment).hide(designFragment).hide(shopFragment).hide(myFragment).commit();
            rbStudy.setChecked(true);
        } else if (id == 3) {
            FragmentTransaction ftran = fragmentManager.beginTransaction();
            ftran.show(myFragment).hide(homeFragment).hide(designFragment).hide(shopFragment).hide(studyFragment).commit();
            rbMy.setChecked(true);
        } else if (id == 4) {
            FragmentTransaction ftran = fragmentManager.beginTransaction();
            ftran.show(designFragment).hide(homeFragment).hide(myFragment).hide(shopFragment).hide(studyFragment).commit();
            rbDesign.setChecked(true);
        }
    }

    /**
     * fag is true on a fresh start. Each fragment is tagged with its class name so that the
     * restore branch can find it again by the same key.
     */
    private void initView(boolean fag) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        if (fag) {
            homeFragment = new HomeFragment();
            shopFragment = new ShopFragment();
            designFragment = new DesignFragment();
            studyFragment = new StudyFragment();
            myFragment = new MyFragment();
            // All five fragments are added in one transaction with only home visible; later tab
            // changes just toggle visibility.
            fragmentManager.beginTransaction().add(R.id.ll_main, homeFragment, homeFragment.getClass().getName())
                    .add(R.id.ll_main, shopFragment, shopFragment.getClass().getName())
                    .add(R.id.ll_main, designFragment, designFragment.getClass().getName())
                    .add(R.id.ll_main, studyFragment, studyFragment.getClass().getName())
                    .add(R.id.ll_main, myFragment, myFragment.getClass().getName())
                    .show(homeFragment).hide(shopFragment).hide(designFragment).hide(studyFragment).hide(myFragment)
                    .commit();
        } else {
            homeFragment = (HomeFragment) getSupportFragmentManager().
                    findFragmentByTag(HomeFragment.class.getName());
            shopFragment = (ShopFragment) getSupportFragmentManager().
                    findFragmentByTag(ShopFragment.class.getName());
            designFragment = (DesignFragment) getSupportFragmentManager().
                    findFragmentByTag(DesignFragment.class.getName());
            studyFragment = (StudyFragment) getSupportFragmentManager().
                    findFragmentByTag(StudyFragment.class.getName());
            myFragment = (MyFragment) getSupportFragmentManager().
                    findFragmentByTag(MyFragment.class.getName());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Each tab shows its own fragment and hides the other four; every tab but home also calls
     * setUserVisibleHint(true) on the fragment it shows, and pos records the plain tabs.
     */
    @OnClick({R.id.rb_home, R.id.rb_shop, R.id.rb_design, R.id.rb_study, R.id.rb_my})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_home:
                pos = 0;
                fragmentManager.beginTransaction().show(homeFragment).hide(shopFragment).hide(designFragment).hide(studyFragment).hide(myFragment).commit();
                break;
            case R.id.rb_shop:
                pos = 1;
                shopFragment.setUserVisibleHint(true);
                fragmentManager.beginTransaction().show(shopFragment).hide(homeFragment).hide(designFragment).hide(studyFragment).hide(myFragment).commit();
                break;
            case R.id.rb_design:
                pos = 2;
                designFragment.setUserVisibleHint(true);
                fragmentManager.beginTransaction().show(designFragment).hide(homeFragment).hide(shopFragment).hide(studyFragment).hide(myFragment).commit();
                break;
            case R.id.rb_study:
                pos = 3;
                studyFragment.setUserVisibleHint(true);
                fragmentManager.beginTransaction().show(studyFragment).hide(homeFragment).hide(designFragment).hide(shopFragment).hide(myFragment).commit();
                break;
            case R.id.rb_my:
                // With no stored user id, the My tab opens a login prompt instead of showing its
                // fragment.
                if ("".equals(getUserId_2()) || getUserId_2() == null) {
                    dialog = DialogUtils.createLoginSelectDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                // The radio group has already checked My, so cancel re-checks the
                                // tab saved in pos. For example, with pos 1 the shop button is
                                // checked again and My is unchecked.
                                case R.id.tv_abolish:
                                    dialog.dismiss();
                                    switch (pos) {
                                        case 0:
                                            rbHome.setChecked(true);
                                            rbMy.setChecked(false);
                                            break;
                                        case 1:
                                            rbMy.setChecked(false);
                                            rbShop.setChecked(true);
                                            break;
                                        case 2:
                                            rbDesign.setChecked(true);
                                            rbMy.setChecked(false);
                                            break;
                                        case 3:
                                            rbStudy.setChecked(true);
                                            rbMy.setChecked(false);
                                            break;
                                    }
                                    break;
                                // Choosing login opens the login screen and closes this one.
                                case R.id.tv_ensure:
                                    startA(LoginActivity.class);
                                    finish();
                                    break;
                            }
                        }
                    });
                    dialog.show();
                } else {
                    myFragment.setUserVisibleHint(true);
                    fragmentManager.beginTransaction().show(myFragment).hide(homeFragment).hide(designFragment).hide(studyFragment).hide(shopFragment).commit();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first press arms isExit and shows a hint; a Timer clears the flag on its own thread
        // after 2000 ms. A second press before then finishes every activity tracked by
        // ActivityManager and this one.
        if (!isExit) {
            isExit = true;
            exittoast();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            ActivityManager.getInstance().finishAllActivity();
            finish();
        }
    }

    private void exittoast() {
        Alerter.create(this).setText("再按一次返回键退出51-创客").setIcon(R.mipmap.exit)
                .setIconColorFilter(0).setBackgroundColorRes(R.color.toast_blue).enableSwipeToDismiss().show();
    }

    /**
     * Posts a version check. On a success code the server's versionCode text is parsed and
     * compared with the installed code; for example, a server value of "12" against an installed
     * 11 launches UpdateActivity, while an equal or lower value does nothing. Any other code shows
     * respContent in a toast.
     */
    private void chekUpdate() {
        OkHttpUtils.post().url("http://www.app-host.example/app_versions/checkVersionsForAndroid").build().execute(new BaseCallback(context) {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject head = jsonObject.getJSONObject("head");
                    if (head.getString("respCode").equals(respCode)) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        versionName = body.getString("versionName");
                        content = body.getString("updateContent");
                        String code = body.getString("versionCode");
                        versionCode = Integer.valueOf(code);
                        url = body.getString("url");
                        isUpdate = body.getString("isUpdate");
                        int verCode = getVerCode(MainActivity.this);
                        // Must run before the launch below, since the model is built from the
                        // fields filled just above.
                        initModel();
                        if (versionCode > verCode) {
                            UpdateActivity.launch(MainActivity.this, model);
                        }
                    } else {
                        String content = head.getString("respContent");
                        ToastUtil.showToast(context, content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initModel() {
        model = new VersionModel();
        // The isUpdate text from the server becomes the model's forced flag as an int.
        model.forced = Integer.valueOf(isUpdate);
        model.desc = content;
        model.url = url;
        model.versionName = versionName;
        model.versionCode = versionCode;
    }

    /**
     * Public so other code holding this activity can switch tabs; it also checks the matching
     * radio button so the bar stays in step with the shown fragment.
     */
    public void showShopFragment() {
        rbShop.setChecked(true);
        shopFragment.setUserVisibleHint(true);
        fragmentManager.beginTransaction().show(shopFragment).hide(homeFragment)
                .hide(designFragment).hide(studyFragment).hide(myFragment).commit();

    }

    public void showDesignFragment() {
        rbDesign.setChecked(true);
        designFragment.setUserVisibleHint(true);
        fragmentManager.beginTransaction().show(designFragment).hide(homeFragment)
                .hide(shopFragment).hide(studyFragment).hide(myFragment).commit();

    }

    public void showTrainFragment() {
        rbStudy.setChecked(true);
        studyFragment.setUserVisibleHint(true);
        fragmentManager.beginTransaction().show(studyFragment).hide(homeFragment)
                .hide(shopFragment).hide(designFragment).hide(myFragment).commit();

    }

    /**
     * Reads the installed versionCode for the fixed package name; if the package is not found it
     * returns -1, so any non-negative server code counts as newer.
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo("com.raldetix.ast", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return verCode;
    }

    /**
     * Returns the installed versionName, or an empty string when the package is not found.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo("com.raldetix.ast", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return verName;
    }

    /**
     * Fetches the user's profile by id. The success code "0000000" parses the whole reply with
     * Gson into MyInfoBean, caches its fields and hands the agreement flag to judgeAgreement;
     * other codes show respContent in a toast.
     */
    private void getOurInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        OkHttpUtils.get().
                url("http://www.app-host.example/app_appUser/doGetAppUserById").
                params(params).
                build().
                execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            String respCode = head.getString("respCode");
                            if ("0000000".equals(respCode)) {
                                Gson gson = new Gson();
                                MyInfoBean myInfoBean = gson.fromJson(response, MyInfoBean.class);
                                body = myInfoBean.getBody();
                                String isagree = body.getIsagree();
                                infoStatus = body.getInfoStatus();
                                account = body.getAccount();
                                realname = body.getRealname();
                                mobile = body.getMobile();
                                gold = body.getGold();
                                judgeAgreement(isagree);
                            } else {
                                String respContent = head.getString("respContent");
                                ToastUtil.showToast(context, respContent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors are left to BaseCallback's own handling.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * "0" opens the agreement screen, "1" moves on to the info-completion check, and any other
     * value does nothing.
     */
    private void judgeAgreement(String isagree) {
        switch (isagree) {
            case "0":
                // The screen receives the cached address ids and names, the type, and the account,
                // real name and mobile from the profile reply.
                Intent intent = new Intent(context, Agreement2Activity.class);
                intent.putExtra("idforProvince", body.getProvinceId());
                intent.putExtra("provinceName", body.getProvinceName());
                intent.putExtra("idforCity", body.getCityId());
                intent.putExtra("cityName", body.getCityName());
                intent.putExtra("idforDistrict", body.getAreaId());
                intent.putExtra("areaName", body.getAreaName());
                intent.putExtra("street", body.getStreet());
                intent.putExtra("type", body.getType());
                intent.putExtra("username", account);
                intent.putExtra("realname", realname);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                break;
            case "1":
                loginDeal();
                break;
        }
    }

    private void loginDeal() {
        // Only infoStatus "0" leads anywhere. A stored userType of "2" opens EasyPerfectActivity,
        // and every other value opens PerfectInfoActivity; both receive the same profile extras.
        switch (infoStatus) {
            case "0":
                String userType = getValueByKey("userType");
                if ("2".equals(userType)) {
                    Intent intent = new Intent(context, EasyPerfectActivity.class);
                    intent.putExtra("idforProvince", body.getProvinceId());
                    intent.putExtra("provinceName", body.getProvinceName());
                    intent.putExtra("idforCity", body.getCityId());
                    intent.putExtra("cityName", body.getCityName());
                    intent.putExtra("idforDistrict", body.getAreaId());
                    intent.putExtra("areaName", body.getAreaName());
                    intent.putExtra("street", body.getStreet());
                    intent.putExtra("type", body.getType());
                    intent.putExtra("username", account);
                    intent.putExtra("realname", realname);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PerfectInfoActivity.class);
                    intent.putExtra("idforProvince", body.getProvinceId());
                    intent.putExtra("provinceName", body.getProvinceName());
                    intent.putExtra("idforCity", body.getCityId());
                    intent.putExtra("cityName", body.getCityName());
                    intent.putExtra("idforDistrict", body.getAreaId());
                    intent.putExtra("areaName", body.getAreaName());
                    intent.putExtra("street", body.getStreet());
                    intent.putExtra("type", body.getType());
                    intent.putExtra("username", account);
                    intent.putExtra("realname", realname);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 优惠促销
     */
    private void showpopwin() {
        // Inflates the promotion layout and wires its three buttons to this activity's onClick.
        mPopView = getLayoutInflater().inflate(R.layout.activity_main_popwindow, null);

        TextView tvExplain = (TextView) mPopView.findViewById(R.id.tv_explain);
        TextView tvAttend = (TextView) mPopView.findViewById(R.id.tv_attend);
        ImageView tvClose = (ImageView) mPopView.findViewById(R.id.tv_close);
        tvExplain.setOnClickListener(this);
        tvAttend.setOnClickListener(this);
        tvClose.setOnClickListener(this);

        mDialog = new Dialog(this, R.style.MyDialog1);
        mDialog.setContentView(mPopView);
        mDialog.show();
        // The dialog window is stretched to the display's full width and height, and its params
        // are kept in lp so the explanation dialog can reuse them.
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        lp = mDialog.getWindow().getAttributes();
        lp.alpha = 1.0f;       //透明度
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        mDialog.getWindow().setAttributes(lp);
        // Back does not close it; only its close, explain and attend buttons do.
        mDialog.setCancelable(false);
    }

    /**
     * 说明弹窗
     */
    private void showDialog() {
        // Builds the explanation dialog but does not show it; it is shown only from the explain
        // button in onClick.
        mDialogView = getLayoutInflater().inflate(R.layout.activity_main_diadlg, null);

        Button btSubmit = (Button) mDialogView.findViewById(R.id.btn_submit);
        btSubmit.setOnClickListener(this);

        mDialog1 = new Dialog(this, R.style.MyDialog1);
        mDialog1.setContentView(mDialogView);
        // It does not close on back; its submit button returns to the promotion dialog.
        mDialog1.setCancelable(false);//返回键不会消失
    }

    @Override
    public void onClick(View view) {

        // Explain and submit swap between the two dialogs: explain hides the promotion and shows
        // the explanation sized with the same lp, and submit does the reverse.
        switch (view.getId()) {
            case R.id.tv_explain:
                mDialog.dismiss();
                mDialog1.show();
                mDialog1.getWindow().setAttributes(lp);
                break;
            case R.id.btn_submit:
                mDialog1.dismiss();
                mDialog.show();
                break;
            // Opens the recharge screen for a result with request code 14, passing the gold value
            // from the profile reply (null if that reply has not arrived) and an isActivity flag
            // of "1".
            case R.id.tv_attend:
                mDialog.dismiss();
                Intent intent2=new Intent(context, RechargeActivity.class);
                intent2.putExtra("gold",gold);
                intent2.putExtra("isActivity","1");
                startActivityForResult(intent2,14);
                break;
            case R.id.tv_close:
                mDialog.dismiss();
                break;
        }
    }

    /**
     * Backs the gift list: one row per entry of newGiftProductResults, with the row at
     * mCurrentItem drawn with a gray border while isClick is true and every other row drawn white.
     */
    class MyAdapter extends BaseAdapter {

        private int mCurrentItem = 0;
        private boolean isClick = false;

        @Override
        public int getCount() {
            return newGiftProductResults.size();
        }

        @Override
        public Object getItem(int i) {
            return newGiftProductResults.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused when one is given; its background is set again on every
            // call so that a reused row does not keep an old highlight.
            if (view == null) {
                view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_coupons_layout, null);
            }
            RoundImageView rivImg = view.findViewById(R.id.riv_img);
            TextView tvCouponsName = view.findViewById(R.id.tv_coupons_name);
            TextView tvCouponsDetail = view.findViewById(R.id.tv_coupons_detail);
            LinearLayout llBackground = view.findViewById(R.id.ll_background);
            Glide.with(context)
                    .load(newGiftProductResults.get(i).getImageUrl())
                    .into(rivImg);
            tvCouponsName.setText(newGiftProductResults.get(i).getName());
            tvCouponsDetail.setText("打印时长" + newGiftProductResults.get(i).getPrintHour() + "小时");
            // For example, with mCurrentItem 2 and isClick true, row 2 gets the gray border and
            // all other rows get the white one.
            if (mCurrentItem == i && isClick == true) {
                llBackground.setBackground(getDrawable(R.drawable.border_gray3));
            } else {
                llBackground.setBackground(getDrawable(R.drawable.border_white));
            }
            return view;
        }

        public void setCurrentItem(int currentItem) {
            mCurrentItem = currentItem;
        }

        public void setClick(boolean click) {
            isClick = click;
        }
    }

    /**
     * Shows the free-print gift dialog with the discount's name, unit and count, and a list of
     * gift products with row 0 highlighted first.
     */
    private void showFreePrintDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.gift_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.dialogActivity);
        final ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ListView lvFreeCard = (ListView) view.findViewById(R.id.lv_free_card);
        TextView tvCardName = (TextView) view.findViewById(R.id.tv_card_name);
        TextView tvPrintTime = (TextView) view.findViewById(R.id.tv_print_time);
        final TextView tvToPrint = (TextView) view.findViewById(R.id.tv_to_print);
        TextView tvPrintUnit = (TextView) view.findViewById(R.id.tv_print_unit);
        myAdapter = new MyAdapter();
        lvFreeCard.setAdapter(myAdapter);
        myAdapter.setCurrentItem(0);
        myAdapter.setClick(true);
        myAdapter.notifyDataSetChanged();
        lvFreeCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap moves the highlight to that row, redraws the list, and records the row's
                // product id in giftid.
                myAdapter.setCurrentItem(i);
                myAdapter.setClick(true);
                myAdapter.notifyDataSetChanged();
                GiftBean.BodyBean.NewGiftProductResultsBean newGiftProductResultsBean = newGiftProductResults.get(i);
                giftid = newGiftProductResultsBean.getId();
            }
        });
        tvCardName.setText(newGiftDiscountsResult.getName());
        tvPrintUnit.setText(newGiftDiscountsResult.getUnit());
        tvPrintTime.setText(newGiftDiscountsResult.getNum());
        tvToPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyBuyActivity.class);
                intent.putExtra("type", 1);
                // If no row was tapped, giftid is still empty and the first product's id is sent,
                // matching the initial highlight.
                if ("".equals(giftid)) {
                    intent.putExtra("giftId", id1);
                    intent.putExtra("isShow", "1");
                } else {
                    intent.putExtra("giftId", giftid);
                    intent.putExtra("isShow", "1");
                }
                startActivity(intent);
                // This activity is finished as soon as the purchase screen is opened, and the
                // dialog is dismissed after that.
                finish();
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog closes only through the close icon or the print button, never from back or a
        // touch outside it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Calls SwitchLayout's slide-from-bottom entry for this activity with a quick-to-slow effect.
     */
    private void initAnima() {
        SwitchLayout
                .getSlideFromBottom(this, false, BaseEffects.getQuickToSlowEffect());
    }

}

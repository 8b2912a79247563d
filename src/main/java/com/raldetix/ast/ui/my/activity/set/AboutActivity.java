/*
 * Shows the installed version name and a QR image, and checks the server for a newer release when
 * the update row is tapped. The check posts to an endpoint and parses a head/body JSON reply. It
 * copies the body fields into instance fields, builds a VersionModel from them, and compares the
 * remote code with the installed one. A higher remote code launches UpdateActivity with that
 * model; otherwise a dialog says the app is current. A non-matching response code shows the
 * server's message as a toast.
 */
package com.raldetix.ast.ui.my.activity.set;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.version_update.version.UpdateActivity;
import com.example.version_update.version.VersionModel;
import com.raldetix.ast.R;
import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.base.BaseCallback;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件功能：关于页面
 */

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version_number)
    TextView tvVersionNumber;
    @BindView(R.id.iv_update_code)
    ImageView ivUpdateCode;

    /**
     * Written only by the update callback and read by initModel, so initModel must run after the
     * callback has filled them.
     */
    private String versionName, content, url, isUpdate;
    private int versionCode;
    /**
     * Kept in a field so the dialog's own button listener can reach and dismiss it.
     */
    private Dialog dialog1;
    private VersionModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        tvTitle.setText("关于");
        // getVerName returns "" when the package lookup fails, so the label then shows only the
        // prefix.
        String verName = getVerName(this);
        tvVersionNumber.setText(String.valueOf("版本号："+verName));
        Glide.with(this).load("http://www.campus-app.example/pc/images/qr_app.png").into(ivUpdateCode);
    }

    /**
     * Looks the package up by a fixed name rather than the context's own package; a
     * NameNotFoundException is swallowed and the empty default is returned.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo("com.raldetix.ast", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return verName;
    }

    @OnClick({R.id.ll_back, R.id.ll_check_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_check_update://检查更新
                checkUpdate();
                break;
        }
    }

    private void checkUpdate() {
        OkHttpUtils.post()
                .url("http://www.campus-app.example/app_versions/checkVersionsForAndroid")
                .build()
                .execute(new BaseCallback(context) {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject head = jsonObject.getJSONObject("head");
                            // Success means head.respCode equals the respCode in scope; any other
                            // value takes the else branch and shows head.respContent instead.
                            if (head.getString("respCode").equals(respCode)) {
                                JSONObject body = jsonObject.getJSONObject("body");
                                versionName = body.getString("versionName");
                                content = body.getString("updateContent");
                                String code = body.getString("versionCode");
                                // versionCode arrives as a string; Integer.valueOf throws
                                // NumberFormatException on non-numeric text, and the JSONException
                                // catch below does not handle that.
                                versionCode = Integer.valueOf(code);
                                url = body.getString("url");
                                isUpdate = body.getString("isUpdate");
                                // Example: remote "120" against installed 118 gives 120 > 118 and
                                // opens the update screen; an equal or lower code shows the
                                // dialog. If the installed lookup failed, verCode is -1, so any
                                // non-negative remote code counts as newer.
                                int verCode = getVerCode(AboutActivity.this);
                                // Built before the comparison so the model is ready for launch;
                                // isUpdate is parsed to int here, so it must be a numeric string.
                                initModel();
                                if (versionCode > verCode) {
                                    UpdateActivity.launch(AboutActivity.this, model);
                                } else {
                                    isUpdateDialog();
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

    /**
     * Uses the same fixed-package lookup as getVerName, returning -1 instead of "" on failure.
     */
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo("com.raldetix.ast", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
    }

    private void initModel() {
        model = new VersionModel();
        model.forced = Integer.valueOf(isUpdate);
        model.desc = content;
        model.url = url;
        model.versionName = versionName;
        model.versionCode = versionCode;
    }

    private void isUpdateDialog() {
        dialog1 = DialogUtils.easyDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog1 is assigned from easyDialog's return before any click can occur, so it
                // is set when this runs.
                dialog1.dismiss();
            }
        }, "您所使用的已是最新版", "确定", "提示");
    }
}

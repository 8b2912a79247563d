/*
 * Base activity that every screen extends to share login storage, paging fields, a loading dialog
 * and small helpers. onCreate registers the activity with ActivityManager and sizes the radio
 * icons; onDestroy dismisses the dialog and unregisters. Every key and value method goes through
 * one private SharedPreferences file, the same one BaseFragment reads. Writes use apply, so they
 * return before the disk write finishes.
 */
package com.raldetix.ast.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.raldetix.ast.R;
import com.raldetix.ast.utils.ActivityManager;
import com.raldetix.ast.utils.DialogUtils;
import com.raldetix.ast.utils.MathUtils;
import com.raldetix.ast.utils.ToastUtil;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 所有界面的基类：保存登录信息（SharedPreferences）、分页参数、加载框和常用的跳转/提示方法。
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * 登录信息保存的文件名，BaseFragment 读取同一个文件
     */
    static final String SP_NAME = "userInfo";
    /**
     * Key under which setUserId stores the id, and which getUserId_2 and BaseFragment.getUserId
     * read.
     */
    static final String KEY_USER_ID = "userId";

    /**
     * The field initializer runs at construction, so context already refers to this activity
     * before onCreate.
     */
    protected Activity context = this;
    //    接口返回码
    protected String respCode = "0000000";
    //分页参数
    protected Integer pageNo = 1;//页码
    protected Integer limit = 10;//每页显示的数量
    protected int pageCount = 0;//总页数
    //单选的选中/未选中图标，已设置好大小，可直接 setCompoundDrawables
    protected Drawable drawableSelected;
    protected Drawable drawableNormal;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        drawableSelected = ContextCompat.getDrawable(this, R.mipmap.radio_selected);
        // Bounds are set to the drawable's own size because setCompoundDrawables draws nothing for
        // a drawable without bounds.
        drawableSelected.setBounds(0, 0, drawableSelected.getMinimumWidth(), drawableSelected.getMinimumHeight());
        drawableNormal = ContextCompat.getDrawable(this, R.mipmap.radio_normal);
        drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so a dialog still showing is not
        // left attached to a destroyed activity.
        closeLoadingDialog();
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private SharedPreferences getSp() {
        return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 取保存的值，没有时返回 ""
     */
    public String getValueByKey(String key) {
        return getSp().getString(key, "");
    }

    public void putValueByKey(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * 取保存的布尔值，没有时返回 false
     */
    public boolean getBooleanValueByKey(String key) {
        return getSp().getBoolean(key, false);
    }

    public void putBooleanValueByKey(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    /**
     * 清空保存的全部信息（退出登录）
     */
    public void clearValues() {
        getSp().edit().clear().apply();
    }

    public void setUserId(String userId) {
        putValueByKey(KEY_USER_ID, userId);
    }

    /**
     * 当前用户id，未登录（游客）时为 ""
     */
    public String getUserId_2() {
        return getValueByKey(KEY_USER_ID);
    }

    /**
     * 登录账号
     */
    public String getUserName() {
        return getValueByKey("userName");
    }

    public void startA(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showtoast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public void showLoadingDialog() {
        // Created on the first call and reused afterwards, so repeated calls show the same dialog.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this);
        }
        // A second call while the dialog is showing does nothing, and no dialog is shown once the
        // activity is finishing.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public View getViewByRes(int resId) {
        // With a null parent, the root's layout_ parameters are not applied until the view is
        // added to a parent.
        return LayoutInflater.from(this).inflate(resId, null);
    }

    /**
     * 返回的 body 是否有内容（null 或空字符串为无）
     */
    public boolean isBean(Object body) {
        // For example, null and "" give false, while " " and any non-String object give true.
        if (body == null) {
            return false;
        }
        if (body instanceof String) {
            return !"".equals(body);
        }
        return true;
    }

    public boolean isPhone(String phone) {
        return MathUtils.isMobileNum(phone);
    }

    /**
     * Map 转成 JSON 字符串，例如 {"a":"1","b":"2"}（支付请求的 extra 参数）
     */
    public static String transMapToString(Map<String, String> map) {
        // The JSON key order follows the map's iteration order.
        return new JSONObject(map).toString();
    }
}

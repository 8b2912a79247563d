/*
 * Base string callback that gives network requests one shared error path. onError prints the
 * exception, closes the loading dialog when the context is a BaseActivity, and shows a generic
 * failure toast. Subclasses supply the success handling.
 */
package com.raldetix.ast.base;

import android.content.Context;

import com.raldetix.ast.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 网络请求回调：respCode 为接口成功的返回码；请求失败时提示用户并关闭界面的加载框。
 */
public abstract class BaseCallback extends StringCallback {
    //    接口返回码
    protected String respCode = "0000000";
    private Context context;

    public BaseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        // Any other context only gets the toast.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).closeLoadingDialog();
        }
        ToastUtil.showToast(context, "网络请求失败，请稍后重试");
    }
}

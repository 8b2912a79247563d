/*
 * Callback variant whose error path shows the failure toast but leaves any loading dialog as it
 * is.
 */
package com.raldetix.ast.base;

import android.content.Context;

import com.raldetix.ast.utils.ToastUtil;

import okhttp3.Call;

/**
 * 商品/课程详情页用的回调：这些界面不显示加载框，请求失败时只提示用户。
 */
public abstract class BaseCallback2 extends BaseCallback {
    /**
     * Kept as its own field because the parent's context field is private.
     */
    private Context context;

    public BaseCallback2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        ToastUtil.showToast(context, "网络请求失败，请稍后重试");
    }
}

/*
 * Callback variant whose error path only prints the stack trace, with no toast and no dialog
 * handling.
 */
package com.raldetix.ast.base;

import android.content.Context;

import okhttp3.Call;

/**
 * 有本地缓存（ACache）的请求用的回调：请求失败时不打扰用户，界面继续显示缓存的数据。
 */
public abstract class BaseCallback3 extends BaseCallback {

    public BaseCallback3(Context context) {
        super(context);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
    }
}

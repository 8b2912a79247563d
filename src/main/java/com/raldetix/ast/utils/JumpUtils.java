/*
 * Starts an activity of the given class with String extras and can close the caller. The three
 * jump methods differ only in how many key-value pairs they put, and all of them end in start.
 */
package com.raldetix.ast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 带参数跳转界面；isFinish 为 true 时跳转后关闭当前界面
 */
public class JumpUtils {

    public static void jumpContainOnePar(Context context, Class<?> cls, String key, String value, boolean isFinish) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        start(context, intent, isFinish);
    }

    public static void jumpContainTwoPar(Context context, Class<?> cls, String key1, String value1,
                                         String key2, String value2, boolean isFinish) {
        Intent intent = new Intent(context, cls);
        // A repeated key overwrites the earlier extra, so when key1 equals key2 only value2
        // arrives.
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        start(context, intent, isFinish);
    }

    public static void jumpContainFourPar(Context context, Class<?> cls, String key1, String value1,
                                          String key2, String value2, String key3, String value3,
                                          String key4, String value4, boolean isFinish) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        intent.putExtra(key3, value3);
        intent.putExtra(key4, value4);
        start(context, intent, isFinish);
    }

    /**
     * 带一个参数 startActivityForResult
     */
    public static void jumpActivityContainOneParForResult(Activity activity, Class<?> cls, String key, String value,
                                                          int requestCode) {
        // The result comes back to this activity's onActivityResult with requestCode; the caller
        // is never finished here.
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key, value);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the new screen before finishing the current one, so the back stack is left without
     * the caller. isFinish has no effect when context is not an Activity, such as an application
     * context.
     */
    private static void start(Context context, Intent intent, boolean isFinish) {
        context.startActivity(intent);
        if (isFinish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}

/*
 * Checks runtime permissions against the context given once at construction.
 */
package com.raldetix.ast.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查权限
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context;
    }

    /**
     * 是否缺少其中任何一个权限
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first permission not granted; with no arguments nothing is missing and the
        // result is false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Requests at run time whichever of the caller's permissions are still missing, then finishes with
 * a result code. The static starter puts the permissions into the intent and starts this screen
 * for a result. onResume checks them once, either finishing at once when none are missing or
 * asking the system. onRequestPermissionsResult then sets the result and finishes.
 */
package com.raldetix.ast.ui.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.raldetix.ast.base.BaseActivity;
import com.raldetix.ast.utils.PermissionsChecker;
import com.raldetix.ast.utils.ToastUtil;

/**
 * 权限申请：申请调用方传来的权限中缺少的那些
 * 全部授权返回结果码 0，有被拒绝的返回 1（调用方收到 1 时关闭页面）
 */
public class PermissionsActivity extends BaseActivity {
    private static final String EXTRA_PERMISSIONS = "com.raldetix.ast.permission.extra_permission";
    /**
     * The request code and the granted result code are both 0 but unrelated: one matches the
     * system callback, the other goes back to the caller.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final int PERMISSIONS_GRANTED = 0;
    private static final int PERMISSIONS_DENIED = 1;

    private PermissionsChecker mChecker;
    private boolean isRequireCheck;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChecker = new PermissionsChecker(this);
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            if (mChecker.lacksPermissions(permissions)) {
                // Cleared before asking, so the onResume that follows the system dialog does not
                // ask a second time.
                isRequireCheck = false;
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                setResult(PERMISSIONS_GRANTED);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request code that does not match is handled like a denial.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            setResult(PERMISSIONS_GRANTED);
        } else {
            ToastUtil.showToast(context, "缺少必要的权限，请在设置中打开");
            setResult(PERMISSIONS_DENIED);
        }
        finish();
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array passes this loop and counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}

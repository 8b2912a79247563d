/*
 * Picks one image from the gallery in two steps that the host activity drives by forwarding its
 * callbacks. OnPermissionResult opens the gallery picker once read-storage access is granted, and
 * OnResult turns the returned content URI into a path for the listener. Both steps start from and
 * query through the activity given to the constructor.
 */
package com.raldetix.ast.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 从相册选一张图片：读取存储的权限获准后（界面把 onRequestPermissionsResult 转给 OnPermissionResult）打开相册，
 * 界面把 onActivityResult 转给 OnResult，选好的图片路径通过 OnResultListener.formAlbum 返回。
 */
public class ImagePickFromAlbum {
    /**
     * Request codes that tie the forwarded callbacks to this picker; callbacks with any other code
     * return at once, so the activity's other requests pass through untouched.
     */
    private static final int REQUEST_PERMISSION = 0x51;
    private static final int REQUEST_ALBUM = 0x52;
    private final Activity activity;

    public ImagePickFromAlbum(Activity activity) {
        this.activity = activity;
    }

    /**
     * 权限申请结果：读取存储的权限获准时打开相册
     */
    public void OnPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // Scans the parallel arrays for the read-storage entry. A grant opens the picker and
        // returns at once, so the toast below shows only when that entry is missing or denied,
        // including the empty arrays of a cancelled request.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, REQUEST_ALBUM);
                return;
            }
        }
        ToastUtil.showToast(activity, "没有读取相册的权限");
    }

    /**
     * 相册返回：取得图片路径后回调 listener
     */
    public void OnResult(int requestCode, int resultCode, Intent data, OnResultListener listener) {
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = null;
        // Asks the media provider for the file path column of the chosen item; a null cursor or
        // one with no rows leaves path null.
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        // In this fallback the listener gets the URI as text, so it must accept either a file path
        // or a content URI string.
        if (path == null) {
            path = uri.toString();
        }
        if (listener != null) {
            listener.formAlbum(path);
        }
    }

    public interface OnResultListener {
        /**
         * @param path 选中图片的路径
         */
        void formAlbum(String path);
    }
}

// Stand-in for the AndroidUtils library (not served): tells whether the device has a connected
// network, asked of the system's ConnectivityManager.
package com.wuxiaolong.androidutils.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConnectUtil {
    private NetConnectUtil() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

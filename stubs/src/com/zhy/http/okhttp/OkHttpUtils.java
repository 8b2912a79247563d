// Stand-in for the okhttputils library (not served): entry point that hands out GET and POST-form
// request builders; the requests are sent with OkHttp 3 on one shared client, and the results are
// delivered on the Android main thread. Written from the app's calls only.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpClient client;
    private static volatile Handler mainHandler;

    private OkHttpUtils() {
    }

    /** A GET request whose parameters go into the query string. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** A POST request whose parameters go into a url-encoded form body. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The one client every request goes through. */
    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (OkHttpUtils.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }

    /** Runs the task on the Android main thread. */
    public static void runOnMain(Runnable task) {
        if (mainHandler == null) {
            synchronized (OkHttpUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(task);
    }
}

// Stand-in for the JPush SDK (a host-side push service that isn't here): there is no push service to
// register with, so the device has no registration id (""), setting tags answers success (0) on the
// main thread, and setting an alias is accepted. Pushes reach the app's receiver only when a run
// broadcasts intents with the service's action strings and extras below.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static String getRegistrationID(Context context) {
        return "";
    }

    /**
     * Does nothing here; the SDK sends the alias to the push service and reports the outcome to
     * the app's message receiver.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, null, tags);
            }
        });
    }
}

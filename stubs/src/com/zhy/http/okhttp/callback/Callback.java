// Stand-in for the okhttputils library (not served): the callback of a request; the reply is
// turned into T on the network thread, then onResponse or onError runs on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Unlike the okhttputils Callback, this stub has no onBefore, onAfter, inProgress or
 * validateReponse hooks.
 */
public abstract class Callback<T> {
    /** Turns a successful reply into the result handed to onResponse (runs off the main thread). */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

// Stand-in for the okhttputils library (not served): a built request that execute() sends
// asynchronously with the shared OkHttp 3 client, handing the outcome to the callback on the
// Android main thread (onResponse for a 2xx reply, onError for a failure or another status).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final Exception buildError;
    /**
     * Always 0 in this stub, whereas okhttputils passes along the id set on the request builder.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
        this.buildError = null;
    }

    public RequestCall(Exception buildError) {
        this.request = null;
        this.buildError = buildError;
    }

    /**
     * Unlike okhttputils, no onBefore or onAfter callbacks run around the request, and this stub
     * offers no way to cancel it.
     */
    public void execute(final Callback<?> callback) {
        if (buildError != null) {
            deliverError(callback, null, buildError);
            return;
        }
        Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, call, new IOException(
                                "HTTP " + response.code() + " for " + request.method() + " " + request.url()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    Object result = callback.parseNetworkResponse(response, id);
                    deliverResult(callback, result);
                } catch (Exception e) {
                    deliverError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Callback<?> callback, final Call call, final Exception e) {
        if (callback == null) {
            return;
        }
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliverResult(final Callback<?> callback, final Object result) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                ((Callback<Object>) callback).onResponse(result, id);
            }
        });
    }
}

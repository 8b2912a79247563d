// Stand-in for the okhttputils library (not served): builds a POST request whose parameters are
// sent as a url-encoded form body. Written from the app's calls only.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * An unusable or null url is reported later through onError by the returned RequestCall, whereas
 * okhttputils throws IllegalArgumentException from build.
 */
public class PostFormBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** Adds every entry of the map (null is ignored) to the form fields. */
    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall build() {
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        if (target == null) {
            return new RequestCall(new IllegalArgumentException("unusable url: " + url));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(target).post(form.build()).build());
    }
}

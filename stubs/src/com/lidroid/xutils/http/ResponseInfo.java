// Stand-in for the xUtils library (not served): the outcome of a finished request; result is the
// downloaded file.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    /**
     * Only the result is carried; xUtils' ResponseInfo also gives the status code and headers of
     * the response.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

// Stand-in for the xUtils library (not served): HttpUtils.download really fetches the URL into
// the target file with HttpURLConnection on a background thread, reporting start, progress,
// success and failure to the RequestCallBack on the Android main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {
    /** The message onFailure gets when a resumed download finds nothing left to fetch (HTTP 416). */
    private static final String COMPLETE_MSG = "maybe the file has downloaded completely";
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target. With autoResume an existing partial file is continued with a Range
     * request; with autoRename the file takes the name the server gives in Content-Disposition.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        // Nothing is returned, so a started download cannot be cancelled; xUtils' download returns
        // an HttpHandler<File> that can cancel it.
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, new File(target), autoResume, autoRename, callBack);
            }
        }, "HttpUtils-download");
        worker.setDaemon(true);
        worker.start();
    }

    private void fetch(String url, File file, boolean autoResume, boolean autoRename,
                       RequestCallBack<File> callBack) {
        HttpURLConnection conn = null;
        try {
            long have = autoResume && file.isFile() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416) {
                fail(callBack, new HttpException(code, COMPLETE_MSG), COMPLETE_MSG);
                return;
            }
            if (code < 200 || code >= 300) {
                String msg = conn.getResponseMessage();
                fail(callBack, new HttpException(code, msg), msg);
                return;
            }
            boolean append = have > 0 && code == 206;
            long done = append ? have : 0;
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : done + length;
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                long lastReport = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        progress(callBack, total, done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            progress(callBack, total < 0 ? done : total, done);
            File result = file;
            if (autoRename) {
                String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
                if (name != null && !name.equals(file.getName())) {
                    File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
                    if (file.renameTo(renamed)) {
                        result = renamed;
                    }
                }
            }
            final ResponseInfo<File> info = new ResponseInfo<>(result);
            final RequestCallBack<File> cb = callBack;
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(info);
                }
            });
        } catch (Exception e) {
            fail(callBack, new HttpException(e), String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        Matcher m = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?").matcher(disposition);
        if (!m.find()) {
            return null;
        }
        String name = new File(m.group(1).trim()).getName();
        return name.isEmpty() ? null : name;
    }

    private void progress(final RequestCallBack<File> cb, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onLoading(total, current, false);
            }
        });
    }

    private void fail(final RequestCallBack<File> cb, final HttpException error, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(error, msg);
            }
        });
    }
}

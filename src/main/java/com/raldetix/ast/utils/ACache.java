/*
 * Stores strings on disk, one file per key in an ACache folder under the app's cache directory,
 * each prefixed with its deadline. put turns seconds into an absolute deadline and writes it;
 * getAsString splits the file at the first newline and returns the rest until the deadline passes.
 * Instances are shared per directory through a static map, and I/O errors are printed, not thrown.
 */
package com.raldetix.ast.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的文件缓存：每个 key 存成缓存目录下的一个文件，可设置保存时间（秒），过期后读取返回 null 并删除。
 * 文件内容为 "过期时间毫秒\n内容"。
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Keyed by absolute path, so every get call for the same cache directory returns the same
     * object.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Synchronized so two threads cannot create two instances for one path; put and getAsString
     * are not synchronized.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * 保存字符串
     *
     * @param saveTime 保存时间，单位：秒
     */
    public void put(String key, String value, int saveTime) {
        // The 1000L factor makes the product a long, so large saveTime values do not overflow int;
        // for saveTime 60 the deadline is now plus 60000 ms.
        long deadline = System.currentTimeMillis() + saveTime * 1000L;
        write(key, deadline + "\n" + value);
    }

    /**
     * 读取字符串，不存在或已过期返回 null
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        String text = read(file);
        if (text == null) {
            return null;
        }
        // The first newline ends the deadline, so values may contain newlines: "5000\nab\ncd"
        // yields "ab\ncd" while the clock is at or below 5000.
        int index = text.indexOf('\n');
        if (index < 0) {
            return null;
        }
        long deadline = Long.parseLong(text.substring(0, index));
        if (System.currentTimeMillis() > deadline) {
            // Expired files are removed only when read, so entries that are never read again stay
            // on disk.
            file.delete();
            return null;
        }
        return text.substring(index + 1);
    }

    private File newFile(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, String text) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a new put replaces both the old
            // value and its deadline.
            out = new FileOutputStream(newFile(key));
            out.write(text.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private String read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                // Stops early if the file shrank after its length was taken; only the bytes
                // actually read are decoded.
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

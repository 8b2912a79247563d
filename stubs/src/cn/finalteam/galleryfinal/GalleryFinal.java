// Stand-in for GalleryFinal (the phone's photo picker and camera, a device that isn't here):
// "picking" hands the callback the image files found in the device's pictures folder
// (Environment.DIRECTORY_PICTURES), sorted by name, up to the count asked (one for the camera);
// with none there it calls the failure callback. Answers come on the main thread.
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /**
     * The library opens a camera screen and hands back the photo the user takes; here nothing is
     * shot, and the first picture file in the folder, by name, answers instead.
     */
    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        deliver(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        deliver(requestCode, maxSize, callback);
    }

    private static void deliver(final int requestCode, int max, final OnHanlderResultCallback callback) {
        final List<PhotoInfo> photos = new ArrayList<>();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (photos.size() >= max) break;
                if (f.isFile() && isImage(f.getName())) {
                    PhotoInfo info = new PhotoInfo();
                    info.setPhotoPath(f.getAbsolutePath());
                    photos.add(info);
                }
            }
        }
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (photos.isEmpty()) {
                    callback.onHanlderFailure(requestCode, "没有可选的图片");
                } else {
                    callback.onHanlderSuccess(requestCode, photos);
                }
            }
        });
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
                || n.endsWith(".bmp") || n.endsWith(".webp");
    }
}

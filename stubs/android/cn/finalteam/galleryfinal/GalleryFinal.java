// Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served; the device gallery/camera can't run here): the "gallery" is the folder named by the system property gallery.dir; opening it keeps the photos already picked and adds its image files (by name) up to the count allowed, answered on the main thread.
package cn.finalteam.galleryfinal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GalleryFinal {

    /** System property: the folder standing in for the device's gallery and camera. */
    public static final String DIR_PROPERTY = "gallery.dir";

    public interface OnHandlerResultCallback {

        void onHandlerSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHandlerFailure(int requestCode, String errorMsg);
    }

    public static void openGallerySingle(int requestCode, OnHandlerResultCallback callback) {
        open(requestCode, new FunctionConfig.Builder().setMutiSelectMaxSize(1).build(), callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHandlerResultCallback callback) {
        open(requestCode, config, callback);
    }

    private static void open(final int requestCode, FunctionConfig config, final OnHandlerResultCallback callback) {
        final List<PhotoInfo> picked = new ArrayList<>();
        Set<String> paths = new HashSet<>();
        for (PhotoInfo photo : config.getSelected()) {
            if (photo != null && !TextUtils.isEmpty(photo.getPhotoPath()) && picked.size() < config.getMaxSize()
                    && paths.add(photo.getPhotoPath())) {
                picked.add(photo);
            }
        }
        for (File file : galleryImages()) {
            if (picked.size() >= config.getMaxSize()) {
                break;
            }
            if (paths.add(file.getAbsolutePath())) {
                PhotoInfo photo = new PhotoInfo();
                photo.setPhotoPath(file.getAbsolutePath());
                picked.add(photo);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (picked.isEmpty()) {
                    callback.onHandlerFailure(requestCode, "没有可选择的图片");
                } else {
                    callback.onHandlerSuccess(requestCode, picked);
                }
            }
        });
    }

    private static List<File> galleryImages() {
        String dir = System.getProperty(DIR_PROPERTY);
        File[] files = dir == null ? null : new File(dir).listFiles();
        List<File> images = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                if (file.isFile() && name.matches(".*\\.(jpe?g|png|webp|gif|bmp)$")) {
                    images.add(file);
                }
            }
        }
        return images;
    }
}

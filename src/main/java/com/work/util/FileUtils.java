/*
 * Resolves and creates the app's image folder and the public camera folder, and writes bitmaps as
 * PNG into the image folder. saveBitmap takes its target folder from getStorageDirectory, so every
 * save first makes sure that folder exists, and it returns an empty string on bad input or any
 * write failure.
 */
package com.work.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 *
 */

public class FileUtils {

    private final Context mContext;

    public FileUtils(Context context) {
        // getApplicationContext can return null for a context not yet attached, so the given
        // context is kept in that case.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * 应用图片目录：外部存储的 images 目录，不可用时使用内部 files 目录
     */
    public String getStorageDirectory() {
        // getExternalFilesDir returns null when shared storage is unavailable.
        File dir = mContext.getExternalFilesDir("images");
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 保存图片（PNG）到应用图片目录
     *
     * @return 保存后的绝对路径，失败返回空字符串
     */
    public String saveBitmap(String fileName, Bitmap bitmap) {
        if (bitmap == null || fileName == null) return "";
        // FileOutputStream truncates an existing file, so a same-named image is overwritten.
        File file = new File(getStorageDirectory(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when the bitmap cannot be encoded; the quality value is
            // ignored for lossless PNG.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 相机相册目录（DCIM/Camera），以 "/" 结尾
     */
    public static String getCameraFilePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}

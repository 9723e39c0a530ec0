/*
 * Encodes a Bitmap into bytes for sharing. It uses lossless PNG when the bitmap has an alpha
 * channel and JPEG at quality 85 otherwise, which keeps transparency intact.
 */
package com.obreren.admin.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具类
 */
public class Util {

    private static final int JPEG_QUALITY = 85;

    /**
     * 位图转字节数组：有透明通道用 PNG，否则用 JPEG；needRecycle 为 true 时转换后回收位图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (bmp.hasAlpha()) {
            // PNG is lossless, so the quality value has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output);
        }
        // Recycling happens only after compress has written every byte, so the returned array
        // stays usable while the bitmap does not.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}

/*
 * Logs errors under one fixed tag; null logs as "null".
 */
package com.work.util;

import android.util.Log;

/**
 * 日志工具类
 *
 */

public class SLog {

    private static final String TAG = "SLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

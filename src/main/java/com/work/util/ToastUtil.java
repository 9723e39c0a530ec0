/*
 * Shows short toasts through one private show method. error, warning, success and info differ only
 * in name, since each shows the same plain toast. Resource-id overloads resolve the string from
 * the context before show checks it for null, so they need a non-null context, while the text
 * overloads return quietly on null.
 */
package com.work.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 *
 */

public class ToastUtil {

    public static void error(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void error(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void warning(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void warning(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void success(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void success(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void info(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * This is the only overload that takes a duration, which should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void info(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (context == null) return;
        Toast.makeText(context, text, duration).show();
    }
}

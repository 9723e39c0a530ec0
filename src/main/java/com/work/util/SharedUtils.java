/*
 * Wraps one private SharedPreferences file held in a static field. Until init runs, reads return
 * the caller's default and writes are silently dropped. putData picks the typed setter from the
 * value's runtime class and removes the key when the value is null.
 */
package com.work.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类，使用前须在 Application 中调用 init
 *
 */

public class SharedUtils {

    private static final String NAME = "shared_data";

    private static SharedPreferences mShared;

    public static void init(Context context) {
        mShared = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mShared == null ? defValue : mShared.getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return mShared == null ? defValue : mShared.getLong(key, defValue);
    }

    /**
     * 保存数据，支持 Boolean、Long、Integer、String
     */
    public static void putData(String key, Object value) {
        if (mShared == null) return;
        SharedPreferences.Editor editor = mShared.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            // An Integer is stored as an int, and SharedPreferences throws ClassCastException if
            // getLong later reads that key. Other types, such as Float, match no branch and change
            // nothing.
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value == null) {
            editor.remove(key);
        }
        // apply updates memory at once and writes to disk asynchronously.
        editor.apply();
    }
}

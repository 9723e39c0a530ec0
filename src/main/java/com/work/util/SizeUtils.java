/*
 * Converts dp to pixels, and adding 0.5 before the int cast rounds the result, e.g. 3 dp at
 * density 1.5 gives 4.5 + 0.5, which becomes 5.
 */
package com.work.util;

import android.content.Context;

/**
 * 尺寸转换工具类
 *
 */

public class SizeUtils {

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}

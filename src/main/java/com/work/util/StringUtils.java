/*
 * Text helpers: one colours the first match of a phrase, and the other cuts out the text between
 * two markers, searching forward or backward.
 */
package com.work.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串工具类
 *
 */

public class StringUtils {

    /**
     * 高亮文本中第一次出现的 highlight
     */
    public static SpannableString getTextHeight(String text, String highlight, int color) {
        // Null text yields an empty span, so the result is never null.
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (text != null && !TextUtils.isEmpty(highlight)) {
            int start = text.indexOf(highlight);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * 截取 begin 与 end 之间的内容，begin、end 为空时分别表示查找方向上的字符串起点、终点
     *
     * @param isBack 1 从后往前查找（begin 在右，end 在左，如 subStr(url, "", "/", 1) 取文件名），其它从前往后查找
     */
    public static String subStr(String content, String begin, String end, int isBack) {
        if (content == null) return "";
        if (isBack == 1) {
            // Backward mode excludes begin; e.g. subStr("a/b/c.png", "", "/", 1) sets b = 9, finds
            // the last "/" before it at 3, and returns "c.png".
            int b = TextUtils.isEmpty(begin) ? content.length() : content.lastIndexOf(begin);
            if (b < 0) return "";
            int e = TextUtils.isEmpty(end) ? -1 : content.substring(0, b).lastIndexOf(end);
            return content.substring(e < 0 ? 0 : e + end.length(), b);
        }
        int b = TextUtils.isEmpty(begin) ? 0 : content.indexOf(begin);
        if (b < 0) return "";
        // Skips past begin so it is excluded; a missing end runs to the string's end, e.g.
        // subStr("k=v;x", "k=", ";", 0) gives "v".
        b += TextUtils.isEmpty(begin) ? 0 : begin.length();
        int e = TextUtils.isEmpty(end) ? -1 : content.indexOf(end, b);
        return content.substring(b, e < 0 ? content.length() : e);
    }
}

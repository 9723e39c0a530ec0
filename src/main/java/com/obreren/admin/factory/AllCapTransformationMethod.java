/*
 * Shows typed lowercase letters as uppercase by swapping each character in LOWER for the one at
 * the same index in UPPER.
 */
package com.obreren.admin.factory;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入的小写字母显示为大写（车牌号）
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

    /**
     * Index-aligned with UPPER: 'a' at 0 becomes 'A' at 0; other characters pass through.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}

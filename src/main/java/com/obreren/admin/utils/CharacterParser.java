/*
 * Turns Chinese characters into pinyin through an ICU transliterator, so that names can be sorted
 * into letter groups.
 */
package com.obreren.admin.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（用于 A-Z 分组）
 */
public class CharacterParser {

    /**
     * Han-Latin romanizes Han characters, and Latin-ASCII then reduces accented output to plain
     * ASCII.
     */
    private final Transliterator mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    /**
     * 汉字转为拼音，其它字符不变，如 "粤B12345" -> "yue B12345"
     */
    public String getSelling(String chs) {
        return mTransliterator.transliterate(chs).trim();
    }
}

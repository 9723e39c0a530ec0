/*
 * Limits an amount field to digits, dots and one leading minus sign. An insertion is dropped if it
 * holds any other character, or if it is a lone minus while the field already has one or is not
 * empty. The edit is then applied to a copy. It is cancelled when that copy, with its minus signs
 * removed, fails to parse or exceeds Integer.MAX_VALUE.
 */
package com.obreren.admin.factory;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    private Pattern mPattern;

    private static final String MINUS = "-";

    public CashierInputFilter() {
        mPattern = Pattern.compile("([0-9]|\\.|-)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();
        // An empty source is a deletion, and returning "" lets it through unchanged.
        if(TextUtils.isEmpty(sourceText)){
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        if(destText.contains(MINUS)){
            if(!matcher.matches()){
                return "";
            }else{
                if(MINUS.contentEquals(source)){
                    return "";
                }
            }
        }else{
            if(!matcher.matches()){
                return "";
            }else{
                if(MINUS.contentEquals(source) && !TextUtils.isEmpty(destText)){
                    return "";
                }
            }
        }
        // E.g. dest "1.2" with "." appended gives "1.2.", which throws in parseDouble, so the edit
        // is rejected; a lone "." is rejected the same way.
        String amount = (dest.subSequence(0, dstart) + sourceText + dest.subSequence(dend, dest.length())).replace(MINUS, "");
        if(TextUtils.isEmpty(amount)){
            amount = "0";
        }
        try{
            Double val = Double.parseDouble(amount);
            if(val > Integer.MAX_VALUE){
                // Returning the span being replaced leaves dest as it was, which cancels the edit.
                return dest.subSequence(dstart, dend);
            }
        }catch (Exception e){
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }

}

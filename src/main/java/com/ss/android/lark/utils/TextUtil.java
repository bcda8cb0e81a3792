package com.ss.android.lark.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * Text checks and highlighting.
 */
public class TextUtil {

    /**
     * Null, empty or only white space.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.toString().equals(b.toString());
    }

    /**
     * Colours the first occurrence of keyword that lies between start and end (inclusive); the
     * text is returned uncoloured when there is none.
     */
    public static CharSequence highColorFirst(String text, int start, int end, String keyword, int color) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword) || start < 0) {
            return spannable;
        }
        int index = text.indexOf(keyword, start);
        if (index >= 0 && index + keyword.length() <= end + 1) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Colours every occurrence of each hit term in text, ignoring case.
     */
    public static CharSequence highColorText(String text, List<String> hitTerms, int color) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (hitTerms == null) {
            return spannable;
        }
        String lower = text.toLowerCase();
        for (String term : hitTerms) {
            if (TextUtils.isEmpty(term)) {
                continue;
            }
            String lowerTerm = term.toLowerCase();
            int index = lower.indexOf(lowerTerm);
            while (index >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), index, index + lowerTerm.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = lower.indexOf(lowerTerm, index + lowerTerm.length());
            }
        }
        return spannable;
    }
}

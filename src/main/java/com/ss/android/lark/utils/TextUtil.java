package com.ss.android.lark.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * Text checks.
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
     * The text with every occurrence of each hit term (ignoring case) in the colour.
     */
    public static SpannableString highColorText(String text, List<String> hitTerms, int color) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        colorTerms(result, hitTerms, color);
        return result;
    }

    /**
     * Like highColorText, for text that may not fit in one line of the given width: when the first
     * hit would lie past the width, the text is cut before it and starts with an ellipsis, so the
     * hit shows.
     */
    public static SpannableString highColorLongText(String text, List<String> hitTerms, TextPaint paint, int width, int color) {
        String shown = text == null ? "" : text;
        int first = firstHit(shown, hitTerms);
        if (first > 0 && paint != null && width > 0
                && paint.measureText(shown, 0, first) > width / 2f) {
            int start = first;
            // Keep as much of the text before the hit as fits in half the width.
            while (start > 0 && paint.measureText("\u2026" + shown.substring(start - 1, first)) <= width / 2f) {
                start--;
            }
            shown = "\u2026" + shown.substring(start);
        }
        return highColorText(shown, hitTerms, color);
    }

    /**
     * The text with the range from start to end (both included) in the colour; without a range
     * (start or end -1), the first occurrence of the query.
     */
    public static SpannableString highColorFirst(String text, int start, int end, String query, int color) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        if (start < 0 || end < start) {
            if (TextUtils.isEmpty(query)) {
                return result;
            }
            start = result.toString().indexOf(query);
            if (start < 0) {
                return result;
            }
            end = start + query.length() - 1;
        }
        result.setSpan(new ForegroundColorSpan(color), start, Math.min(end + 1, result.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    private static int firstHit(String text, List<String> hitTerms) {
        int first = -1;
        if (hitTerms == null) {
            return first;
        }
        String lower = text.toLowerCase();
        for (String term : hitTerms) {
            if (TextUtils.isEmpty(term)) {
                continue;
            }
            int at = lower.indexOf(term.toLowerCase());
            if (at >= 0 && (first < 0 || at < first)) {
                first = at;
            }
        }
        return first;
    }

    private static void colorTerms(SpannableString text, List<String> hitTerms, int color) {
        if (hitTerms == null) {
            return;
        }
        String lower = text.toString().toLowerCase();
        for (String term : hitTerms) {
            if (TextUtils.isEmpty(term)) {
                continue;
            }
            String t = term.toLowerCase();
            int at = lower.indexOf(t);
            while (at >= 0) {
                text.setSpan(new ForegroundColorSpan(color), at, at + t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                at = lower.indexOf(t, at + t.length());
            }
        }
    }
}

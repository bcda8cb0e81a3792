package com.ss.android.lark.money.impl.redpacket.send;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class MoneyValueFilter extends DigitsKeyListener {
    private int maxDecimalDigits;

    public MoneyValueFilter() {
        // Accepts digits and one decimal point, with no sign. At most two digits may follow the
        // point.
        super(false, true);
        this.maxDecimalDigits = 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        // if changed, replace the source
        if (out != null) {
            source = out;
            end = out.length();
            start = 0;
        }
        int codeLength = end - start;
        // if deleting, source is empty
        // and deleting can't break anything
        if (codeLength == 0) {
            return source;
        }
        // A leading dot becomes "0.", so the text never starts with a dot.
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }
        // While the field holds only "0", anything except a dot is rejected, which stops input
        // like "05".
        if (!source.toString().equals(".") && dest.toString().equals("0")) {
            return "";
        }
        int dlen = dest.length();
        // Find the position of the decimal .
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // being here means, that a number has
                // been inserted after the dot
                // check if the amount of digits is right
                if ((dlen - (i + 1)) + codeLength > maxDecimalDigits) {
                    return "";
                }
                return new SpannableStringBuilder(source, start, end);
            }
        }
        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // being here means, dot has been inserted
                // check if the amount of digits is right
                if ((dlen - dend) + (end - (i + 1)) > maxDecimalDigits) {
                    return "";  // return empty string
                } else break;
            }
        }
        // if the cursor is positioned on the left side of the dot
        // or the dot isn't yet in src
        return new SpannableStringBuilder(source, start, end);
    }
}

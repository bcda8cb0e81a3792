package com.bytedance.ee.bitable.common.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Shows a number cell's value in its field's pattern, and cleans typed numbers.
 */
public final class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    /**
     * The value in the DecimalFormat pattern given; without a pattern, plainly (no exponent).
     */
    public static String format(String format, double value) {
        if (TextUtils.isEmpty(format)) {
            return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
        }
        return new DecimalFormat(format).format(value);
    }

    /**
     * Keeps the sign, the digits and the first decimal point of typed text; empty when no digit is
     * left.
     */
    public static String filterNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean point = false;
        boolean digit = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
                digit = true;
            } else if (c == '.' && !point) {
                sb.append(c);
                point = true;
            } else if (c == '-' && sb.length() == 0) {
                sb.append(c);
            }
        }
        return digit ? sb.toString() : "";
    }
}

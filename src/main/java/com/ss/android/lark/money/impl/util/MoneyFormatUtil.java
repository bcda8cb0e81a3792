/*
 * Formats money amounts as text with two decimals, either plain or with thousands separators, and
 * converts an amount to whole cents.
 */
package com.ss.android.lark.money.impl.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyFormatUtil {
    private static DecimalFormat plainFormat = new DecimalFormat("0.00");
    private static DecimalFormat groupedFormat = new DecimalFormat("#,##0.00");

    public static String formatPlain(double value) {
        return plainFormat.format(value);
    }

    public static String formatGrouped(double value) {
        return groupedFormat.format(value);
    }

    // goes through the decimal string and BigDecimal to avoid floating-point rounding errors
    public static long toCents(double value) {
        // For example, 1.234 becomes 123.4 after the multiply, and longValue drops the fraction,
        // giving 123.
        return new BigDecimal(Double.toString(value))
                .multiply(new BigDecimal(100))
                .longValue();
    }
}

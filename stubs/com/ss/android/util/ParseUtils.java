// Stands in for the maker's shared parse helper (com.ss.android.util): converts lists and maps element
// by element with a parser, and reads numbers from text.
package com.ss.android.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseUtils {

    /**
     * Turns one value into another.
     */
    public interface IParser<F, T> {
        T parse(F from);
    }

    /**
     * Each element parsed in order; a null list gives an empty one.
     */
    public static <F, T> List<T> parseList(Collection<F> from, IParser<F, T> parser) {
        List<T> result = new ArrayList<>();
        if (from == null) {
            return result;
        }
        for (F item : from) {
            result.add(parser.parse(item));
        }
        return result;
    }

    /**
     * Same as parseList (the name some callers use).
     */
    public static <F, T> List<T> convert(Collection<F> from, IParser<F, T> parser) {
        return parseList(from, parser);
    }

    /**
     * Each value parsed under its key; a null map gives an empty one.
     */
    public static <K, F, T> Map<K, T> parseMap(Map<K, F> from, IParser<F, T> parser) {
        Map<K, T> result = new LinkedHashMap<>();
        if (from == null) {
            return result;
        }
        for (Map.Entry<K, F> entry : from.entrySet()) {
            result.put(entry.getKey(), parser.parse(entry.getValue()));
        }
        return result;
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            return text == null ? defaultValue : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    public static long parseLong(String text, long defaultValue) {
        try {
            return text == null ? defaultValue : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

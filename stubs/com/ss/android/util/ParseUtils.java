// Stands in for the maker's shared model-conversion helper (com.ss.android.util): maps lists and maps
// of one type into another through a parser.
package com.ss.android.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseUtils {
    public interface IParser<A, B> {
        B parse(A source);
    }

    /**
     * Each element through the parser, in order; null in gives an empty list.
     */
    public static <A, B> List<B> parseList(List<A> sources, IParser<A, B> parser) {
        List<B> result = new ArrayList<>();
        if (sources == null) {
            return result;
        }
        for (A source : sources) {
            result.add(parser.parse(source));
        }
        return result;
    }

    /**
     * Each value through the parser under the same key, in the map's order; null in gives an empty
     * map.
     */
    public static <K, A, B> Map<K, B> parseMap(Map<K, A> sources, IParser<A, B> parser) {
        Map<K, B> result = new LinkedHashMap<>();
        if (sources == null) {
            return result;
        }
        for (Map.Entry<K, A> entry : sources.entrySet()) {
            result.put(entry.getKey(), parser.parse(entry.getValue()));
        }
        return result;
    }
}

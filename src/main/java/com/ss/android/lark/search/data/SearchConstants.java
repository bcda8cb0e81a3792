/*
 * Integer constants for where a search starts, kept only in source as an annotation type.
 */
package com.ss.android.lark.search.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchConstants {
    @Retention(RetentionPolicy.SOURCE)
    public @interface SEARCH_LOCATION {
        int SEARCH_FROM_ALL = 0;
        int SEARCH_FROM_CONTACT = 1;
    }
}

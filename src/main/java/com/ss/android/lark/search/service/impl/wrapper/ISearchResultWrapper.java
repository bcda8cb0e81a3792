/*
 * Marker interface with no methods; BaseSearchResultWrapper implements it.
 */
package com.ss.android.lark.search.service.impl.wrapper;

public interface ISearchResultWrapper {
}

/*
 * Serializable base for search result rows, where each subclass reports which search scene it
 * belongs to.
 */
package com.ss.android.lark.search.data.viewdata;

import com.ss.android.lark.search.service.entity.Scene;

import java.io.Serializable;

public abstract class BaseSearchViewData implements Serializable {
    public abstract Scene.Type getSearchType();
}

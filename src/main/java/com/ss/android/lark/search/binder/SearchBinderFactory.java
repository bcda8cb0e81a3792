/*
 * Sends each search result row to the binder registered for its result type. The constructor fills
 * a map with one shared binder per Scene.Type, and bindItem looks up the row's type and passes the
 * holder, data, listener and position on unchanged.
 */
package com.ss.android.lark.search.binder;

import com.ss.android.lark.search.data.viewdata.BaseSearchViewData;
import com.ss.android.lark.search.holder.SearchViewHolder;
import com.ss.android.lark.search.service.entity.Scene;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果 RecyclerView 中各种类型子项的渲染类的管理类
 */

public class SearchBinderFactory {
    private Map<Scene.Type, BaseSearchBinder<SearchViewHolder, ? extends BaseSearchViewData>> binders = new HashMap<>();

    public SearchBinderFactory() {
        this.binders.put(Scene.Type.SEARCH_CHATTERS, new SearchChatterBinder());
        this.binders.put(Scene.Type.SEARCH_CHATS, new SearchChatBinder());
        this.binders.put(Scene.Type.SEARCH_ONCALL, new SearchOnCallBinder());
        this.binders.put(Scene.Type.SEARCH_MESSAGES, new SearchMessageBinder());
        this.binders.put(Scene.Type.SEARCH_DOC, new SearchDocsBinder());
        this.binders.put(Scene.Type.SEARCH_BOX, new SearchBoxBinder());
    }

    /**
     * The raw cast lets a base-typed row reach a binder typed for a subclass, so a row whose class
     * doesn't match its type's binder fails with ClassCastException there. A type with no map
     * entry throws NullPointerException.
     */
    public void bindItem(SearchViewHolder searchViewHolder, BaseSearchViewData baseSearchViewData, BaseSearchBinder.OnItemListener onItemListener, int i) {
        ((BaseSearchBinder) this.binders.get(baseSearchViewData.getSearchType())).bindItem(searchViewHolder, baseSearchViewData, onItemListener, i);
    }
}

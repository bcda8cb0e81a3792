package com.ss.android.lark.groupchat.selectmember.model.searcher;

import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;

import java.util.List;

/**
 * Searches the members of a select-member page.
 */
public interface ISearcher {

    void search(String text, ISearchResultCallback<List<SelectBean>> callback);

    /**
     * The hint the search field shows.
     */
    String getHint();

    boolean isSearchable();
}

package com.ss.android.lark.groupchat.selectmember.model.searcher;

/**
 * Answer of a member search. tag is the searched text, so a late answer can be told from the
 * current query.
 */
public interface ISearchResultCallback<T> {

    void onSuccess(T data, String tag);

    void onError(String tag);
}

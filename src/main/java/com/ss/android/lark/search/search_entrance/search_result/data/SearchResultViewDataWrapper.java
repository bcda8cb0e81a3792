/*
 * Generic holder that wraps one result entry of type T with its position and a selection flag for
 * the result list view.
 */
package com.ss.android.lark.search.search_entrance.search_result.data;

/**
 * Description: ViewDataWrapper
 */
public class SearchResultViewDataWrapper<T> {
    /**
     * Nothing here checks the range of this value; whatever the caller sets is returned unchanged.
     */
    private int index;

    //具体条目的实体类
    private T data;

    /**
     * Starts unselected, and only setSelected changes it.
     */
    private boolean selected = false;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.ss.android.lark.doc.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's doc history: the docs, whether more follow and how many there are in all.
 */
public class DocHistoryResult implements Serializable {

    private boolean hasMore;
    private int total;
    private List<DocHistory> docHistories = new ArrayList<>();

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore != null && hasMore;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total == null ? 0 : total;
    }

    public List<DocHistory> getDocHistories() {
        return docHistories;
    }

    public void setDocHistories(List<DocHistory> docHistories) {
        this.docHistories = docHistories;
    }
}

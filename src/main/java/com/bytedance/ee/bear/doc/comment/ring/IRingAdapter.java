package com.bytedance.ee.bear.doc.comment.ring;

import android.support.v7.widget.RecyclerView;

import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData;

/**
 * The list of a document's feed (comments and mentions about the user) as the feed view and its
 * presenter drive it: data is set, the list knows the recycler view it sits in, and whether it
 * shows all messages or the unread ones.
 */
public abstract class IRingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView recyclerView;
    private boolean flag;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The feed view's flag: whether the list is shown in full.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
        setShowAll(flag);
    }

    /**
     * New data replaces the list; null data leaves it.
     */
    public void setData(ShowCardsJsData data) {
        if (data != null) {
            updateData(data);
        }
    }

    public abstract boolean isEmpty();

    public abstract void clear();

    public abstract void updateData(ShowCardsJsData jsData);

    public abstract void setShowAll(boolean showAll);
}

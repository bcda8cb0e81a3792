/*
 * Horizontal LinearLayoutManager that reports the anchor's item view as the focused child while an
 * anchor holder is set. It clears that anchor after every completed layout and stops focus
 * requests from scrolling the list.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向的LayoutManager：有锚点时以锚点的itemView作为焦点子View，且不允许子View请求焦点
 */
public class CardLinearLayoutManager extends LinearLayoutManager {
    /**
     * 布局锚点
     */
    private LayoutAnchor anchor;

    public CardLinearLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
        anchor = new LayoutAnchor();
    }

    @Override
    public View getFocusedChild() {
        if (anchor.hasHolder()) return anchor.holder.itemView;
        return super.getFocusedChild();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // The anchor lasts for a single layout pass only.
        anchor.setHolder(null);
    }

    /**
     * 不允许item取得焦点
     */
    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // Returning true tells RecyclerView the request was handled, so it does not scroll to
        // bring a child that asks for focus into view.
        return true;
    }

    static class LayoutAnchor {

        private RecyclerView.ViewHolder holder;

        private void setHolder(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        private boolean hasHolder() {
            return holder != null;
        }
    }
}

package com.ss.android.lark.ui.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.ui.stickyheader.caching.HeaderViewCache;
import com.ss.android.lark.ui.stickyheader.rendering.HeaderRenderer;
import com.ss.android.lark.ui.stickyheader.util.LinearLayoutOrientationProvider;
import com.ss.android.lark.ui.stickyheader.util.OrientationProvider;

/**
 * Draws the adapter's section headers over a vertical list: space is left above the first item
 * of each section, and the header of the topmost section stays pinned until the next one pushes
 * it out. A negative header id means the item has no header.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter adapter;
    private final HeaderViewCache headerProvider;
    private final HeaderRenderer renderer;
    private final Rect offset = new Rect();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
        OrientationProvider orientationProvider = new LinearLayoutOrientationProvider();
        this.headerProvider = new HeaderViewCache(adapter, orientationProvider);
        this.renderer = new HeaderRenderer(orientationProvider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsSection(position)) {
            outRect.top = headerProvider.getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) < 0) {
                continue;
            }
            boolean pinned = i == 0;
            if (!pinned && !startsSection(position)) {
                continue;
            }
            View header = headerProvider.getHeader(parent, position);
            int top = child.getTop() - header.getHeight();
            if (pinned) {
                top = Math.max(parent.getPaddingTop(), top);
                // The next section's header pushes the pinned one up.
                View next = nextSectionChild(parent, i, adapter.getHeaderId(position));
                if (next != null) {
                    top = Math.min(top, next.getTop() - 2 * header.getHeight());
                }
            }
            offset.set(child.getLeft(), top, child.getLeft() + header.getWidth(), top + header.getHeight());
            renderer.drawHeader(parent, canvas, header, offset);
        }
    }

    /** Clears the header views made so far, after the data changed. */
    public void invalidateHeaders() {
        headerProvider.clear();
    }

    private boolean startsSection(int position) {
        long headerId = adapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        return position == 0 || adapter.getHeaderId(position - 1) != headerId;
    }

    private View nextSectionChild(RecyclerView parent, int from, long headerId) {
        for (int i = from + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getHeaderId(position) >= 0
                    && adapter.getHeaderId(position) != headerId) {
                return child;
            }
        }
        return null;
    }
}

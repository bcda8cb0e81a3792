/*
 * Item decoration that reserves room above the first item of each group and draws that group's
 * header over the list after the items are drawn. Whether a position starts a group comes from
 * comparing its header id with the previous position's; header views come from a cache keyed on
 * the adapter and are drawn by a renderer. Each draw pass also records where every header landed
 * so a touch can be mapped back to its adapter position; invalidateHeaders must be called when
 * header contents change, or cached views keep their old data.
 */
package com.ss.android.lark.ui.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.ss.android.lark.ui.stickyheader.caching.HeaderProvider;
import com.ss.android.lark.ui.stickyheader.caching.HeaderViewCache;
import com.ss.android.lark.ui.stickyheader.rendering.HeaderRenderer;
import com.ss.android.lark.ui.stickyheader.util.LinearLayoutOrientationProvider;
import com.ss.android.lark.ui.stickyheader.util.OrientationProvider;

/**
 * Draws each group's header above its first item of a vertical list; the header of the group at
 * the top sticks there until the next group's header pushes it up. A header id below 0 means no
 * header.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    private final HeaderProvider headerProvider;
    private final HeaderRenderer renderer;
    /** The headers drawn last, by adapter position, where they were drawn. */
    private final SparseArray<Rect> headerRects = new SparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        OrientationProvider orientationProvider = new LinearLayoutOrientationProvider();
        this.adapter = adapter;
        // The header cache and renderer share one orientation provider so measured and drawn
        // headers agree.
        this.headerProvider = new HeaderViewCache(adapter, orientationProvider);
        this.renderer = new HeaderRenderer(orientationProvider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Only a group's first item gets an offset, equal to its header's height, which makes the
        // gap the header is drawn into.
        if (position == RecyclerView.NO_POSITION || !hasNewHeader(position)) {
            return;
        }
        View header = headerProvider.getHeader(parent, position);
        outRect.top = header.getHeight();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // Rects are rebuilt every pass, so hit tests only reflect the most recent draw.
        headerRects.clear();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) < 0) {
                continue;
            }
            // The topmost visible child gets a header even when it is in the middle of its group;
            // that is the sticky header.
            boolean sticky = i == 0;
            if (!sticky && !hasNewHeader(position)) {
                continue;
            }
            View header = headerProvider.getHeader(parent, position);
            int top = child.getTop() - header.getHeight();
            if (sticky) {
                // Clamping to the top padding holds the header in place while its group scrolls
                // underneath.
                top = Math.max(parent.getPaddingTop(), top);
                // The next group's header pushes the sticky one up.
                View next = nextHeaderChild(parent, i, position);
                if (next != null) {
                    int nextTop = next.getTop() - headerProvider.getHeader(parent, parent.getChildAdapterPosition(next)).getHeight();
                    // Example: header 40 px, top padding 0, next group's first child at 60 with a
                    // 40 px header gives nextTop 20, so top becomes min(0, 20 - 40) = -20 and the
                    // sticky header slides 20 px up.
                    top = Math.min(top, nextTop - header.getHeight());
                }
            }
            Rect offset = new Rect(parent.getPaddingLeft(), top, parent.getPaddingLeft() + header.getWidth(), top + header.getHeight());
            renderer.drawHeader(parent, canvas, header, offset);
            // Keyed by adapter position, so findHeaderPositionUnder can report which header was
            // touched.
            headerRects.put(position, offset);
        }
    }

    private View nextHeaderChild(RecyclerView parent, int index, int position) {
        long headerId = adapter.getHeaderId(position);
        for (int i = index + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int p = parent.getChildAdapterPosition(child);
            // The first later child that starts a different group is the one whose header can push
            // the sticky header.
            if (p != RecyclerView.NO_POSITION && adapter.getHeaderId(p) != headerId && hasNewHeader(p)) {
                return child;
            }
        }
        return null;
    }

    private boolean hasNewHeader(int position) {
        long headerId = adapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        // Position 0 always starts a group; otherwise a group starts where the id differs from the
        // one before.
        return position == 0 || adapter.getHeaderId(position - 1) != headerId;
    }

    /**
     * The adapter position whose header was drawn under the point, or -1.
     */
    public int findHeaderPositionUnder(int x, int y) {
        for (int i = 0; i < headerRects.size(); i++) {
            // The first rect containing the point wins, in key order.
            if (headerRects.valueAt(i).contains(x, y)) {
                return headerRects.keyAt(i);
            }
        }
        return -1;
    }

    public View getHeaderView(RecyclerView parent, int position) {
        return headerProvider.getHeader(parent, position);
    }

    public StickyRecyclerHeadersAdapter getAdapter() {
        return adapter;
    }

    /**
     * Drops the cached header views, so they are made and bound again on the next draw.
     */
    public void invalidateHeaders() {
        // Drops cached views and recorded rects, so the next pass rebuilds both.
        headerProvider.clear();
        headerRects.clear();
    }
}

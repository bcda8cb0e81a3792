/*
 * Builds, measures and lays out sticky header views once per header id and keeps them for reuse.
 * getHeader asks the adapter for the id at a position and returns the stored view when there is
 * one. Otherwise it creates and binds a holder, measures it against the parent using the
 * orientation from the OrientationProvider, lays it out at the origin and stores it. Stored views
 * stay until clear is called, so a header whose content changes needs clear before its next
 * lookup.
 */
package com.ss.android.lark.ui.stickyheader.caching;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersAdapter;
import com.ss.android.lark.ui.stickyheader.util.OrientationProvider;

public class HeaderViewCache implements HeaderProvider {

    private final StickyRecyclerHeadersAdapter adapter;
    private final OrientationProvider orientationProvider;
    /**
     * Keyed by header id, not by position, so every position sharing an id gets the same view,
     * bound with whichever position first missed.
     */
    private final LongSparseArray<View> headerViews = new LongSparseArray<>();

    public HeaderViewCache(StickyRecyclerHeadersAdapter adapter, OrientationProvider orientationProvider) {
        this.adapter = adapter;
        this.orientationProvider = orientationProvider;
    }

    @Override
    public View getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        View header = headerViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;

            // Ensure the itemView has layout params to measure against.
            if (header.getLayoutParams() == null) {
                // The measure specs below read width and height from these params, so a null value
                // would fail there.
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            int widthSpec;
            int heightSpec;
            // In a vertical list the header takes the parent's exact width and any height it
            // needs; a horizontal list swaps the two axes.
            if (orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            }

            // getChildMeasureSpec removes the padding: a 1080 px parent with 16 px padding on each
            // side gives a WRAP_CONTENT header at most 1048 px, and a MATCH_PARENT header exactly
            // 1048 px.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

            header.measure(childWidth, childHeight);
            // Laid out at the origin; the renderer places it later by translating the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            headerViews.put(headerId, header);
        }
        return header;
    }

    @Override
    public void clear() {
        headerViews.clear();
    }
}

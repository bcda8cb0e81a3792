package com.ss.android.lark.ui.stickyheader.util;

import android.support.v7.widget.RecyclerView;

/**
 * How a list lays out its items: vertically or horizontally, and whether reversed.
 */
public interface OrientationProvider {
    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}

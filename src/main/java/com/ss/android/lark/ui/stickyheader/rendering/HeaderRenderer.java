/*
 * Draws an already measured header view onto a RecyclerView canvas at a given offset. When the
 * layout manager clips to padding, the canvas is first clipped to the parent's padded area, less
 * the header's right margin in vertical lists or its bottom margin in horizontal ones. Save and
 * restore bracket the clip and the translation, so neither carries into later drawing on the same
 * canvas.
 */
package com.ss.android.lark.ui.stickyheader.rendering;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.ui.stickyheader.calculation.DimensionCalculator;
import com.ss.android.lark.ui.stickyheader.util.OrientationProvider;

public class HeaderRenderer {

    /**
     * Reused by every drawHeader call instead of allocating a new Rect for each draw.
     */
    private final Rect clipRect = new Rect();
    private final DimensionCalculator dimensionCalculator;
    private final OrientationProvider orientationProvider;

    private HeaderRenderer(OrientationProvider orientationProvider,
                           DimensionCalculator dimensionCalculator) {
        this.orientationProvider = orientationProvider;
        this.dimensionCalculator = dimensionCalculator;
    }

    public HeaderRenderer(OrientationProvider orientationProvider) {
        this(orientationProvider, new DimensionCalculator());
    }

    public void drawHeader(RecyclerView parent, Canvas canvas, View header, Rect offset) {
        canvas.save();
        if (parent.getLayoutManager().getClipToPadding()) {
            calculateClipBounds(clipRect, parent, header);
            canvas.clipRect(clipRect);
        }

        canvas.translate(offset.left, offset.top);
        header.draw(canvas);
        canvas.restore();
    }

    /**
     * The margin values are read as arguments before set overwrites them. Example: a vertical
     * parent of 1080 by 1920 with padding 0, 40, 0, 40 and a right margin of 8 gives a clip of (0,
     * 40, 1072, 1880).
     */
    private void calculateClipBounds(Rect outRect, RecyclerView parent, View header) {
        // outRect first holds the header margins, then the clip bounds
        dimensionCalculator.initMargins(outRect, header);
        if (orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.set(
                    parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight() - outRect.right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            outRect.set(
                    parent.getPaddingLeft(),
                    parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom() - outRect.bottom);
        }
    }
}

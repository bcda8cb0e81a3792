package com.ss.android.lark.widget.recylerview_divider_decoration;

import android.support.annotation.ColorInt;

/**
 * One side's line of an item divider: whether it is drawn, its colour, and its thickness and the
 * offsets of its two ends, in dp.
 */
public class Y_SideLine {

    private final boolean enabled;
    @ColorInt
    private final int color;
    private final float thickness;
    private final float startOffset;
    private final float endOffset;

    public Y_SideLine(boolean enabled, @ColorInt int color, float thickness, float startOffset, float endOffset) {
        this.enabled = enabled;
        this.color = color;
        this.thickness = thickness;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public float getEndOffset() {
        return endOffset;
    }
}

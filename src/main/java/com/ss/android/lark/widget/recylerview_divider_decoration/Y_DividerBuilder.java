/*
 * Collects optional side lines for a Y_Divider. Only the right and bottom sides have setters here,
 * and any side still unset becomes a disabled line when build runs.
 */
package com.ss.android.lark.widget.recylerview_divider_decoration;

import android.support.annotation.ColorInt;

public class Y_DividerBuilder {
    private Y_SideLine leftLine;
    private Y_SideLine topLine;
    private Y_SideLine rightLine;
    private Y_SideLine bottomLine;

    public Y_DividerBuilder setRightLine(boolean enable, @ColorInt int color, float thickness, float startOffset, float endOffset) {
        this.rightLine = new Y_SideLine(enable, color, thickness, startOffset, endOffset);
        return this;
    }

    public Y_DividerBuilder setBottomLine(boolean enable, @ColorInt int color, float thickness, float startOffset, float endOffset) {
        this.bottomLine = new Y_SideLine(enable, color, thickness, startOffset, endOffset);
        return this;
    }


    public Y_Divider build() {
        // One disabled, zero-thickness line is shared by every unset side. build writes these
        // defaults back into the builder's fields, so a later build call reuses them.
        Y_SideLine emptySideLine = new Y_SideLine(false, 0xff666666, 0, 0, 0);
        leftLine = (leftLine != null) ? leftLine : emptySideLine;
        topLine = (topLine != null) ? topLine : emptySideLine;
        rightLine = (rightLine != null) ? rightLine : emptySideLine;
        bottomLine = (bottomLine != null) ? bottomLine : emptySideLine;
        return new Y_Divider(leftLine, topLine, rightLine, bottomLine);
    }
}

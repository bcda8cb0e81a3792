package com.ss.android.lark.widget.scroller;

/**
 * Where a ScrollableLayout comes to rest: after a fling (or a release) and when it goes idle.
 */
public interface CloseUpAlgorithm {
    int getFlingTargetY(ScrollableLayout scrollableLayout, boolean isFling, int currentY, int suggestedY, int maxY);

    int getIdleTargetY(ScrollableLayout scrollableLayout, int currentY, int maxY);
}

package com.ss.android.lark.widget.scroller;

/**
 * A fling ends where its speed takes it; a layout left in between rests where it is, or at an end
 * when it is within a tenth of the range of it.
 */
public class DefaultCloseUpAlgorithm implements CloseUpAlgorithm {

    @Override
    public int getFlingTargetY(ScrollableLayout scrollableLayout, boolean isFling, int currentY, int suggestedY, int maxY) {
        int target = isFling ? suggestedY : currentY;
        return Math.max(0, Math.min(maxY, target));
    }

    @Override
    public int getIdleTargetY(ScrollableLayout scrollableLayout, int currentY, int maxY) {
        int snap = maxY / 10;
        if (currentY < snap) {
            return 0;
        }
        if (currentY > maxY - snap) {
            return maxY;
        }
        return currentY;
    }
}

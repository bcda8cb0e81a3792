package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.lark.calendar.calendarView.widget.EventChipView;

/**
 * The chip being edited, in the drag layer: the chip with a round handle on its top edge and one
 * on its bottom edge (to change its start and end); the whole can be dragged to another time. The
 * handles stick out by their radius above and below the chip, so the frame is that much taller
 * than the chip.
 */
public class EventChipDragHandle extends FrameLayout {

    private final EventChipView chipView;
    private final TopDragHandle topDragHandle;
    private final BottomDragHandle bottomDragHandle;

    public EventChipDragHandle(Context context, EventChipView chipView) {
        super(context);
        if (chipView == null) {
            chipView = new EventChipView(context, 1);
        }
        this.chipView = chipView;
        if (chipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) chipView.getParent()).removeView(chipView);
        }
        topDragHandle = new TopDragHandle(context);
        bottomDragHandle = new BottomDragHandle(context);
        int radius = getDragCircleRadius();
        FrameLayout.LayoutParams chipLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        chipLp.topMargin = radius;
        chipLp.bottomMargin = radius;
        chipView.setShowDragBorder(true);
        addView(chipView, chipLp);
        addView(topDragHandle, topDragHandle.buildLayoutParams());
        addView(bottomDragHandle, bottomDragHandle.buildLayoutParams());
    }

    public EventChipView getEventChipView() {
        return chipView;
    }

    public TopDragHandle getTopDragHandle() {
        return topDragHandle;
    }

    public BottomDragHandle getBottomDragHandle() {
        return bottomDragHandle;
    }

    public int getDragCircleRadius() {
        return topDragHandle.getCircleRadius();
    }

    /** The frame's place in the layer for a chip at left/top of the given size. */
    public FrameLayout.LayoutParams createLayoutParams(int width, int height, int left, int top) {
        int radius = getDragCircleRadius();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height + 2 * radius);
        lp.leftMargin = left;
        lp.topMargin = top - radius;
        return lp;
    }

    /** Where the chip itself is in the layer (the frame less the handles' overhang). */
    public FrameLayout.LayoutParams getChipViewLayoutParams() {
        int radius = getDragCircleRadius();
        FrameLayout.LayoutParams own = (FrameLayout.LayoutParams) getLayoutParams();
        int width = own != null ? own.width : getWidth();
        int height = own != null ? own.height : getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, Math.max(0, height - 2 * radius));
        lp.leftMargin = own != null ? own.leftMargin : getLeft();
        lp.topMargin = (own != null ? own.topMargin : getTop()) + radius;
        return lp;
    }

    /** The handle on the chip's bottom edge, its dot near the left. */
    public static class BottomDragHandle extends AbstractCircleDragHandle {
        private static final float POSITION_RATIO = 0.19f;

        public BottomDragHandle(Context context) {
            super(context);
        }

        @Override
        protected int getCircleLeft() {
            int left = Math.round(POSITION_RATIO * width) - getCircleRadius();
            return Math.max(0, left);
        }

        @Override
        public FrameLayout.LayoutParams buildLayoutParams() {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, radius * 2);
            params.gravity = Gravity.BOTTOM;
            return params;
        }
    }
}

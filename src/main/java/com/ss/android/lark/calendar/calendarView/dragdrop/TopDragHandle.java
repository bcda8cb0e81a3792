/*
 * Top resize handle of an event chip: a full-width strip twice the radius tall, pinned to the top,
 * with its circle about 81% across.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class TopDragHandle extends AbstractCircleDragHandle {
    private final float positionRatio = 0.81f;

    public TopDragHandle(Context context) {
        super(context);
    }

    @Override
    protected int getCircleLeft() {
        // Circle centre at 81% of width; e.g. width 50, radius 10 gives 31, which overflows to 51
        // and is pulled back to 30.
        int leftX = Math.round(positionRatio * width) - getCircleRadius();

        if (leftX + getCircleRadius() * 2 > width) {
            //手柄指示点超出父容器右边界
            if (width > getCircleRadius() * 2) {
                //父容器大于手柄指示点，向左移动手柄指示点
                leftX = width - getCircleRadius() * 2;
            } else {
                //父容器比手柄指示点还要小，居中显示
                leftX = width / 2 - getCircleRadius();
            }
        }
        return leftX;
    }

    @Override
    public FrameLayout.LayoutParams buildLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                radius * 2);
        params.gravity = Gravity.TOP;
        return params;
    }
}

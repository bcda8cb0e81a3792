package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The handle of the post input: its arrow turns from up (0) to down (1) as the input is dragged shut.
 */
public class DragButton extends AppCompatImageView {

    private float dragOffset;

    public DragButton(Context context) {
        super(context);
    }

    public DragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** @param offset how far the input is dragged, 0 (open) to 1 (shut); values outside are clamped */
    public void setDragOffset(float offset) {
        dragOffset = Math.max(0f, Math.min(1f, offset));
        setRotation(180f * dragOffset);
    }

    public float getDragOffset() {
        return dragOffset;
    }
}

package com.ss.android.lark.calendar.event.append.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells one listener of its size changes (so a panel can animate in once it has
 * been laid out with a height).
 */
public class ListenableLinearLayout extends LinearLayout {
    private SizeChangedListener sizeChangedListener;

    public ListenableLinearLayout(Context context) {
        super(context);
    }

    public ListenableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Only one listener is kept; null stops the calls. */
    public void setOnSizeChangedListener(SizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}

package com.ss.android.lark.chatwindow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The "sending" spinner of a message row, shown only after a delay (none on a weak network, longer
 * on a good one) so that a message sent quickly never flashes it. hide cancels a pending show.
 */
public class DelayDisplayProgressbar extends ProgressBar {

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.VISIBLE);
        }
    };

    public DelayDisplayProgressbar(Context context) {
        super(context);
    }

    public DelayDisplayProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayDisplayProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the spinner after delayMillis (at once for 0 or less).
     */
    public void show(int delayMillis) {
        removeCallbacks(showRunnable);
        if (delayMillis <= 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            postDelayed(showRunnable, delayMillis);
        }
    }

    public void hide() {
        removeCallbacks(showRunnable);
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showRunnable);
        super.onDetachedFromWindow();
    }
}

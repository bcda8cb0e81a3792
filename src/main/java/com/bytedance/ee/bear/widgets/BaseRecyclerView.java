/*
 * On request, adds a scroll listener that measures how smoothly the list scrolls; otherwise the
 * list behaves as a plain RecyclerView.
 */
package com.bytedance.ee.bear.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.Choreographer;

import com.bytedance.ee.log.Log;
import android.util.AttributeSet;

/**
 * The RecyclerView the docs lists are built on.
 */
public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts the frames drawn while the list scrolls and logs the frame rate under name when the
     * scroll stops.
     */
    public void startFpsMonitor(final String name) {
        // Each call adds another listener, so calling twice counts and logs twice; the counters
        // belong to this listener alone.
        addOnScrollListener(new OnScrollListener() {
            private long startTime;
            private int frames;
            private boolean counting;
            private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (counting) {
                        frames++;
                        // Reposting from inside doFrame counts every frame while scrolling; once
                        // counting is false, the next frame ends the chain.
                        Choreographer.getInstance().postFrameCallback(this);
                    }
                }
            };

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Moving from dragging to settling keeps counting, so a drag and its fling are
                // measured as one scroll.
                if (newState != SCROLL_STATE_IDLE && !counting) {
                    counting = true;
                    frames = 0;
                    startTime = SystemClock.uptimeMillis();
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                } else if (newState == SCROLL_STATE_IDLE && counting) {
                    counting = false;
                    long duration = SystemClock.uptimeMillis() - startTime;
                    if (duration > 0) {
                        // Frames per second from milliseconds, e.g. 30 frames over 500 ms give 30
                        // * 1000 / 500 = 60. Integer division rounds down, and a zero duration is
                        // skipped to avoid dividing by zero.
                        Log.logDebug("BaseRecyclerView", name + " fps=" + (frames * 1000L / duration));
                    }
                }
            }
        });
    }
}

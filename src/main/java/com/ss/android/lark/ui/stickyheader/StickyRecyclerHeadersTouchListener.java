/*
 * Lets taps land on the sticky headers drawn over a list. A touch that goes down over a header is
 * intercepted, so the rest of that gesture reaches onTouchEvent and the gesture detector instead
 * of the rows beneath. On a single tap, the detector looks up the header under the finger, reports
 * its view, position and id to the click listener, and plays the click sound. Nothing is
 * intercepted while no click listener is set.
 */
package com.ss.android.lark.ui.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps on the headers a StickyRecyclerHeadersDecoration draws; the tap is kept from the
 * rows under the header.
 */
public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector tapDetector;
    private final RecyclerView recyclerView;
    private final StickyRecyclerHeadersDecoration decoration;
    private OnHeaderClickListener onHeaderClickListener;

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    public StickyRecyclerHeadersTouchListener(final RecyclerView recyclerView, final StickyRecyclerHeadersDecoration decoration) {
        this.recyclerView = recyclerView;
        this.decoration = decoration;
        this.tapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A result of -1 means no header is drawn under the tap, so the tap is left
                // unhandled.
                int position = decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position == -1) {
                    return false;
                }
                View header = decoration.getHeaderView(recyclerView, position);
                long headerId = decoration.getAdapter().getHeaderId(position);
                if (onHeaderClickListener != null) {
                    onHeaderClickListener.onHeaderClick(header, position, headerId);
                }
                recyclerView.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Claims a double tap only when it lands on a header.
                return decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) != -1;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // Without a click listener, every touch passes through to the rows.
        if (onHeaderClickListener != null) {
            boolean tapped = tapDetector.onTouchEvent(e);
            if (tapped) {
                return true;
            }
            // Claiming the gesture at its down event, while the touch is over a header, keeps the
            // rows under the header from getting it.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                return decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) != -1;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        // Once intercepted, the rest of the gesture arrives here, and the detector needs it to see
        // the up event and fire onSingleTapUp.
        tapDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

package com.ss.android.lark.calendar.event.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.impl.R;

/**
 * The scrolling part of the event detail: a place holder as tall as the header (the scroll
 * threshold), then the detail content, which scrolls up over the header. Tells its listener of every
 * scroll and of the scroll coming to rest after the finger left.
 */
public class DetailNavigatorLayout extends ObservedScrollView {
    private static final long STOP_CHECK_DELAY = 100;

    @BindView(R.id.fragment_event_content)
    FrameLayout mFrameLayout;

    @BindView(R.id.place_holder)
    View mPlaceHolder;

    private OnScrollListener onScrollListener;
    private int lastCheckedScrollY = -1;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastCheckedScrollY) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStopped();
                }
            } else {
                lastCheckedScrollY = getScrollY();
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public DetailNavigatorLayout(Context context) {
        this(context, null);
    }

    public DetailNavigatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.calendar_detail_navigator_layout, this, true);
        ButterKnife.bind(this);
        super.setOnScrollListener(new ObservedScrollView.OnScrollListener() {
            @Override
            public void onScroll(int currentX, int currentY, int oldX, int oldY) {
                if (onScrollListener != null) {
                    onScrollListener.onScrolled(currentX, currentY, oldY);
                }
            }
        });
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** The header's height: the content starts below it and covers it as it scrolls up. */
    public void updateScrollThreshold(int threshold) {
        ViewGroup.LayoutParams params = mPlaceHolder.getLayoutParams();
        params.height = threshold;
        mPlaceHolder.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(stopCheck);
            lastCheckedScrollY = getScrollY();
            postDelayed(stopCheck, STOP_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScrolled(int scrollX, int scrollY, int oldScrollY);

        void onScrollStopped();
    }
}

/*
 * A HorizontalScrollView that decides per gesture whether to take touch events from its children
 * by comparing horizontal and vertical finger movement since the previous event, and that reports
 * scroll offset changes to an optional listener. The last touch position is state shared between
 * successive onInterceptTouchEvent calls.
 */
package com.bytedance.ee.bitable.business.mainpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.bytedance.ee.log.Log;

public class NestedHorizontalScrollView extends HorizontalScrollView {

    /**
     * Coordinates of the previous event seen by onInterceptTouchEvent, truncated to int; the next
     * MOVE measures its delta against these.
     */
    private int lastTouchX;
    private int lastTouchY;
    private OnScrollChangeListener scrollChangeListener;

    public interface OnScrollChangeListener {
        void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public NestedHorizontalScrollView(Context context) {
        this(context, null);
    }

    public NestedHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.horizontalScrollViewStyle);
    }

    public NestedHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean intercepted = false;

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 父容器请勿拦截Down事件,否则Move系列事件将统统进入自己的OnTouchEvent(除非直接disallowIntercept = true)
                super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // HorizontalScrollViewEx内部嵌套的ScrollView决定左右滑或上下滑
                // 方向相同,自己消化; 方向不同,交给父容器处理
                int deltaX = x - lastTouchX;
                int deltaY = y - lastTouchY;
                // Horizontal movement strictly greater than vertical claims the gesture: deltaX 12
                // and deltaY 5 intercept, while 5 and 12, or a tie such as 6 and 6, leave the
                // events with the child.
                intercepted = Math.abs(deltaX) > Math.abs(deltaY);
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }

        // Updated on every action, including DOWN, so the first MOVE is measured from the
        // touch-down point.
        lastTouchX = x;
        lastTouchY = y;

        Log.logVerbose("HorizontalScrollViewEx", "intercepted : " + intercepted);
        return intercepted;
    }

    /**
     * Only one listener is kept; passing null removes it, and onScrollChanged then skips the call.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}

/*
 * Tracks the vertical finger movement over the list and decides whether it should drag the
 * surrounding sheet or scroll the list. The down position is recorded in `onInterceptTouchEvent`.
 * An outside caller then feeds move and up events to `touchActionMove` and `touchActionUp`, which
 * relay them to the listener set by `setRVTouchEventListener`.
 */
package com.bytedance.ee.bitable.business.viewmenu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SlideRecyclerView extends RecyclerView {
    /**
     * Raw screen Y of the last handled point, first set on ACTION_DOWN.
     */
    private float mPreY;
    private float mRecyclerViewTouchSlop;
    private float mTouchSlop;
    /**
     * Running total of the downward movement already passed to the listener, kept at 0 or below. A
     * negative value means the sheet has been dragged and should follow upward moves back.
     */
    private float mDisY;

    private OnTouchEventListener mRVTouchEventListener;

    private static final String TAG = "Bitable-ViewMenu-SlideRecyclerView";
    /**
     * With a slop of 0, any nonzero movement counts as a move.
     */
    private static final float TOUCH_SLOP = 0f;

    public SlideRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setRVTouchEventListener(OnTouchEventListener listener) {
        this.mRVTouchEventListener = listener;
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mRecyclerViewTouchSlop = configuration.getScaledTouchSlop();
        mTouchSlop = TOUCH_SLOP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mPreY = e.getRawY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    /**
     * `disY` is previous Y minus current Y, so it is negative when the finger moves down the
     * screen. Only when the list cannot scroll further up are moves relayed. Downward moves always
     * go to the listener and add to `mDisY`. Upward moves go to the listener only while `mDisY` is
     * negative; otherwise the method returns false so the list scrolls normally. For example: down
     * 30 gives `mDisY` -30; up 10 is relayed and gives -20; up 25 is relayed and clamps `mDisY` to
     * 0.
     */
    public boolean touchActionMove(MotionEvent event) {
        boolean result = false;
        float currY = event.getRawY();
        float disY = mPreY - currY;
        mPreY = currY;
        //判断RecyclerView是否已经滑动到顶部，如果已经滑动到顶部，并且继续下滑，则不消耗掉事件
        if (!canScrollVertically(-1)) {
            result = true; //事件由ViewGroup处理
            if (disY < -mTouchSlop) { //当前视图向上滑，显示下部分（列表）
                if (null != mRVTouchEventListener) {
                    mRVTouchEventListener.onActionMove(disY, currY);
                }
                mDisY += disY;
            } else if (disY > mTouchSlop) { //当前视图向下滑, mDisY = -disY < 0,隐藏下部分（列表）
                if (mDisY < 0) {
                    if (null != mRVTouchEventListener) {
                        mRVTouchEventListener.onActionMove(disY, currY);
                    }
                } else {
                    result = false; //事件由View处理
                }

                if (mDisY + disY > 0) {
                    mDisY = 0f;
                } else {
                    mDisY = mDisY + disY;
                }
            }
        }

        return result;
    }

    /**
     * Unlike the move path there is no null check here, so a listener must be set before up events
     * arrive.
     */
    public void touchActionUp(MotionEvent event) {
        mRVTouchEventListener.onActionUp(event.getRawY());
    }
}

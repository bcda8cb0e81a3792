package com.ss.android.lark.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that records where the user's finger went down, so the screen can place what it
 * pops up (e.g. a message's menu) near the touched point.
 */
public class PointRecoderRecyclerView extends RecyclerView {

    public interface OnTouchViewListener {
        void onTouchViewCallback(float x, float y);
    }

    private OnTouchViewListener touchViewListener;

    public PointRecoderRecyclerView(Context context) {
        super(context);
    }

    public PointRecoderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointRecoderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchViewListener(OnTouchViewListener listener) {
        this.touchViewListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && touchViewListener != null) {
            touchViewListener.onTouchViewCallback(ev.getRawX(), ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }
}

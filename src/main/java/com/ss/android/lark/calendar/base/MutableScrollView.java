/*
 * A ScrollView whose user touch scrolling can be switched on and off, and which reports each
 * scroll change to one optional listener unless that listener says it is locked. Both constructors
 * install the touch gate. Notifications come from onScrollChanged, so scrolls made in code are
 * reported too, not only drags.
 */
package com.ss.android.lark.calendar.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 用以统一控制 {@code ScrollView} 组件的滑动的类
 *
 */
public class MutableScrollView extends ScrollView {

    /**
     * Starts true in initTouchListener and is read by the touch listener on every event.
     */
    private boolean scrollEnabled;

    protected OnScrollChangeListener scrollListener;

    public MutableScrollView(Context context) {
        super(context);
        initTouchListener();
    }

    public MutableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    /**
     * 使用户可滑动 {@code ScrollView} 的方法
     */
    public void enableScroll() {
        scrollEnabled = true;
    }

    /**
     * 禁止用户滑动 {@code ScrollView} 的方法
     */
    public void disableScroll() {
        scrollEnabled = false;
    }

    public void setOnScrollChangedListener(OnScrollChangeListener listener) { scrollListener = listener; }

    public void scrollToOffset(int x,int y){
        scrollTo(x,y);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // onScrolled is wrapped between onScrollStart(this) and onScrollStart(null), so the
        // listener sees this view as the scroll source only for the duration of the call.
        if (scrollListener != null && !scrollListener.isScrollLocked()) {
            scrollListener.onScrollStart(this);
            scrollListener.onScrolled(l, t);
            scrollListener.onScrollStart(null);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 初始化 {@code setOnTouchListener}
     */
    private void initTouchListener() {
        scrollEnabled = true;
        // Returning true consumes the event before ScrollView's own touch handling runs, so no
        // drag or fling starts while scrolling is disabled.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果禁止滑动，则取消事件的触发
                return !scrollEnabled;
            }
        });
    }

    public interface OnScrollChangeListener {
        void onScrolled(int l, int t);

        void onScrollStart(ScrollView view);

        boolean isScrollLocked();

        void onScrollFinished();
    }
}

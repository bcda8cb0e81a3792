/*
 * Lays out a row that scrolls sideways: the first child fills the row's width, and each further
 * visible child sits to its right, forming a menu whose total width is the furthest the view
 * scrolls. A horizontal drag past the touch slop becomes scrolling, and on release the row snaps
 * open or closed depending on whether more than half the menu shows. A static field shared by all
 * rows holds the open one, so opening or touching another row closes it. The listener hears only
 * real state flips.
 */
package com.bytedance.ee.bear.facade.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose other children are a menu laid out to its
 * right; dragging the row to the left reveals the menu. Only one row is open at a time: the open
 * one is kept in {@link #getViewCache()} and closes when another opens.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Shared by every instance; set by openMenu and cleared by closeMenu or by the detach of that
     * same row.
     */
    private static SwipeMenuLayout viewCache;

    private OnMenuStateChangeListener onMenuStateChangeListener;
    private RecyclerView.LayoutManager layoutManager;
    private boolean swipeEnable = true;
    private boolean open;
    /**
     * The sum of the measured widths of the visible menu children, recomputed on each measure
     * pass; it is both the open scroll position and the drag limit.
     */
    private int menuWidth;
    private float downX;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.onMenuStateChangeListener = listener;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            closeMenu();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /**
     * The list's layout manager: a row that is scrolled out of the list's view closes its menu.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public boolean isMenuOpen() {
        return open;
    }

    public void openMenu() {
        if (viewCache != null && viewCache != this) {
            viewCache.closeMenu();
        }
        // Scrolling the content left by the menu width brings into view the menu children laid out
        // beyond the right edge.
        scrollTo(menuWidth, 0);
        setOpen(true);
        viewCache = this;
    }

    public void closeMenu() {
        scrollTo(0, 0);
        setOpen(false);
        if (viewCache == this) {
            viewCache = null;
        }
    }

    private void setOpen(boolean open) {
        // Calls that repeat the current state do not notify the listener, so closing a closed row
        // stays silent.
        if (this.open != open) {
            this.open = open;
            if (onMenuStateChangeListener != null) {
                onMenuStateChangeListener.onMenuStateChange(this, open);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The content is forced to exactly the row's width, while each menu child may take
                // up to that width.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = Math.max(height, child.getMeasuredHeight());
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
                menuWidth += child.getMeasuredWidth();
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // The row's height is that of its tallest visible child, fitted to the parent's height
        // spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Example: for a 360 px row with menu children 80 and 100 wide, the content spans 0 to
            // 360, the first menu item 360 to 440 and the second 440 to 540, so menuWidth is 180.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                // A new touch on any other row first closes the row that is open.
                if (viewCache != null && viewCache != this) {
                    viewCache.closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Once the finger moves sideways beyond the slop, the parent list is told not
                    // to take the gesture, and this row takes the rest of it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                // dx is positive when the finger moves left, and the scroll is clamped to 0 to
                // menuWidth; for example, menuWidth 180, scrollX 150 and dx 50 give 180.
                if (dragging || Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    int x = (int) Math.max(0, Math.min(menuWidth, getScrollX() + dx));
                    scrollTo(x, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With menuWidth 180, the half point is 90: a release at scrollX 91 opens the
                    // menu and one at 90 closes it.
                    if (getScrollX() > menuWidth / 2) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the row, or one of its ancestors, closes its menu.
        if (visibility != VISIBLE && open) {
            closeMenu();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // An open row closes on detach only when a layout manager was set; either way, the shared
        // field drops this row so it is not held after detach.
        if (open && layoutManager != null) {
            closeMenu();
        }
        if (viewCache == this) {
            viewCache = null;
        }
        super.onDetachedFromWindow();
    }

    public interface OnMenuStateChangeListener {
        void onMenuStateChange(SwipeMenuLayout swipeMenuLayout, boolean isOpen);
    }
}

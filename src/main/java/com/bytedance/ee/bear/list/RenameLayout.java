/*
 * A `RelativeLayout` that tells a listener when scrolling has left at most a third of its measured
 * height on screen, and that forwards every visibility change. A scroll listener on the
 * `ViewTreeObserver` runs `handleVisibilityArea`. It is added when this view itself becomes
 * `VISIBLE` and removed when it becomes `GONE` or is detached. Becoming `GONE` also drops the area
 * listener, so a caller has to set it again after each show.
 */
package com.bytedance.ee.bear.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bytedance.ee.log.Log;

/**
 * 重命名layout view
 */

public class RenameLayout extends RelativeLayout {
    /**
     * Created once in `init`, so each remove call matches the instance that was added.
     */
    ViewTreeObserver.OnScrollChangedListener scrollListener;
    VisibilityAreaChangedListener visibilityAreaListener;
    VisibilityChangedListener visibilityListener;

    public RenameLayout(Context context) {
        super(context);
        init(context);
    }

    public RenameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RenameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Log.logDebug("RenameLayout", "init: ");
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // The scroll listener stays registered while the view is `INVISIBLE`, so this
                // check keeps scrolls in that state from being measured.
                if (RenameLayout.this.getVisibility() == RelativeLayout.VISIBLE) {
                    handleVisibilityArea();
                }

            }
        };

    }

    protected void handleVisibilityArea() {
        Rect localRect = new Rect();
        // `getGlobalVisibleRect` returns false when the view is fully off screen, so nothing fires
        // then. With a measured height of 300, a visible height of 100 fires and 101 does not; the
        // integer division makes 301 give a limit of 100 too.
        if (RenameLayout.this.getGlobalVisibleRect(localRect) &&
                localRect.height() <= RenameLayout.this.getMeasuredHeight() / 3 &&
                visibilityAreaListener != null) {
            Log.logDebug("RenameLayout", "handleViewVisibilityArea: show part");
            visibilityAreaListener.onVisibilityAreaChanged();

        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Receives every change, including those where `changedView` is an ancestor and not this
        // layout.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
        if (changedView == RenameLayout.this && visibility == View.GONE) {// 根据visibility状态变化整体避免add或remove listener
            Log.logDebug("RenameLayout", "onVisibilityChanged: set listener to null object=" + this);
            visibilityAreaListener = null;
            // The area listener is dropped as well, so a view that is hidden stops reporting until
            // a new listener is set.
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        } else if (changedView == RenameLayout.this && visibility == View.VISIBLE) {
            // Removing first keeps repeated `VISIBLE` changes from registering the same listener
            // twice.
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the scroll listener when the view leaves the window, whatever its visibility is
        // at that time.
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    /**
     * set the listener notified when at most a third of this view stays visible
     */
    public void setVisibilityAreaChangedListener(VisibilityAreaChangedListener listener) {
        visibilityAreaListener = listener;
    }

    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    public interface VisibilityAreaChangedListener {
        void onVisibilityAreaChanged();
    }

    public interface VisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }
}

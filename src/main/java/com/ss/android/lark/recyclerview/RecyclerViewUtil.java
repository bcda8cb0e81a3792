package com.ss.android.lark.recyclerview;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

/**
 * Helpers for the app's lists: the usual set-up (no change animation, so a row updated in place
 * does not flash), where the list stands, and scrolling to its end.
 */
public class RecyclerViewUtil {

    /**
     * Rows changed in place are rebound without the cross-fade of the default animator.
     */
    public static void closeDefaultAnimator(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        if (animator != null) {
            animator.setChangeDuration(0);
        }
    }

    /** The usual set-up of a list (see closeDefaultAnimator). */
    public static void configure(RecyclerView recyclerView) {
        closeDefaultAnimator(recyclerView);
    }

    /** The usual set-up of a list (see closeDefaultAnimator). */
    public static void setup(RecyclerView recyclerView) {
        closeDefaultAnimator(recyclerView);
    }

    /** The usual set-up of a list (see closeDefaultAnimator). */
    public static void initRecyclerView(RecyclerView recyclerView) {
        closeDefaultAnimator(recyclerView);
    }

    /** True when the list cannot scroll further down. */
    public static boolean isAtBottom(RecyclerView recyclerView) {
        return recyclerView != null && !recyclerView.canScrollVertically(1);
    }

    /** True when the list cannot scroll further up. */
    public static boolean isAtTop(RecyclerView recyclerView) {
        return recyclerView != null && !recyclerView.canScrollVertically(-1);
    }

    /**
     * True when the last item of the adapter is on screen (or the list is empty).
     */
    public static boolean isShowingLatest(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= count - 1;
        }
        return isAtBottom(recyclerView);
    }

    public static void scrollToBottom(RecyclerView recyclerView, boolean smooth) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(count - 1);
        } else {
            recyclerView.scrollToPosition(count - 1);
        }
    }

    /**
     * As scrollToBottom, unless the activity is going away.
     */
    public static void scrollToLast(Activity activity, RecyclerView recyclerView, boolean smooth) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        scrollToBottom(recyclerView, smooth);
    }

    /**
     * True when the point (in the coordinates of the view's parent, as a row reports a touch)
     * falls on the view as it is drawn (translation included).
     */
    public static boolean isInViewArea(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        float tx = view.getTranslationX();
        float ty = view.getTranslationY();
        return x >= view.getLeft() + tx && x <= view.getRight() + tx
                && y >= view.getTop() + ty && y <= view.getBottom() + ty;
    }
}

// Stands in for the advanced RecyclerView library's touch guard, with the short member names of the build
// the app was made against: a(enabled) turns the guard on, b(intercept) makes it swallow touches while
// the list's item animations run (so a row is not swiped or scrolled mid-animation).
package com.h6ah4i.android.widget.advrecyclerview.touchguard;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public class RecyclerViewTouchActionGuardManager {
    private boolean enabled;
    private boolean interceptWhileAnimating;

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public void b(boolean interceptWhileAnimating) {
        this.interceptWhileAnimating = interceptWhileAnimating;
    }

    public void attachRecyclerView(final RecyclerView rv) {
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                return enabled && interceptWhileAnimating && view.getItemAnimator() != null
                        && view.getItemAnimator().isRunning();
            }

            @Override
            public void onTouchEvent(RecyclerView view, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }
}

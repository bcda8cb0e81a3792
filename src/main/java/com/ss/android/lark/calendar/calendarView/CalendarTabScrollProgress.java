/*
 * Drives the progress indicator of the calendar tab view from a ViewPager's scroll callbacks and
 * from direct calls. The tab view is looked up once by tab name through the main module at
 * construction, and every method does nothing if that lookup returned null. updateProgress reads
 * the tab's current progress, adds the scaled change in page offset since the last callback, and
 * rounds to a whole value when a scroll finishes. lastOffset, scrollState and settled carry the
 * scroll from one call to the next.
 */
package com.ss.android.lark.calendar.calendarView;

import android.support.v4.view.ViewPager;

import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class CalendarTabScrollProgress {
    private float lastOffset = 0.0F;
    /**
     * Multiplies each change in page offset, so a full page moves the progress by scale units.
     */
    private int scale = 1;
    private float currentProgress = 0.0F;
    // 1: settled, 0: offset changing while idle, 2: offset changing while dragging
    private int scrollState = 1;
    private boolean settled = false;

    private CalendarTabView tabView;

    public CalendarTabScrollProgress() {
        tabView = (CalendarTabView) LarkModuleManager.getModule(IMainModule.class).getTabView("CalendarTabPageSpec");
    }

    public void setUpDownArrow(boolean first) {
        if (tabView != null) tabView.setUpDownArrow(first);
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Example with scale 1 and progress 2: dragging to offset 0.3 gives 2.3 and state 2, then
     * settling gives round(2.3 + (1 - 0.3)) = 3 and animates there. While idle, the first positive
     * offset treats the previous offset as 1. From progress 3, offsets 0.8 then 0.4 give 2.8 and
     * 2.4, and offset 0 then gives round(2.4 - 0.4) = 2, assuming the tab view keeps each value
     * set.
     */
    public void updateProgress(int state, float offset) {
        // The tab view's value is the starting point on each call, so changes made through
        // shiftProgress or setProgress between callbacks are kept.
        if (tabView != null) currentProgress = tabView.getCurrentProgress();
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (offset == 0 && (scrollState == 0)) {
                    currentProgress = Math.round(currentProgress - scale * lastOffset);
                    lastOffset = 0.0F;
                    scrollState = 1;
                    settled = true;
                }
                if (offset > 0) {
                    if (lastOffset == 0f) {
                        lastOffset = 1.0F;
                    }
                    currentProgress = currentProgress + scale * (offset - lastOffset);
                    lastOffset = offset;
                    scrollState = 0;
                    settled = false;
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (offset == 0) {
                    if (scrollState != 1) {
                        currentProgress = Math.round(currentProgress);
                        lastOffset = 0.0F;
                        scrollState = 1;
                        settled = true;
                    }
                } else if (offset > 0) {
                    currentProgress = currentProgress + scale * (offset - lastOffset);
                    lastOffset = offset;
                    scrollState = 2;
                    settled = false;
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                if (scrollState == 2) {
                    currentProgress = Math.round(currentProgress + scale * (1 - lastOffset));
                    lastOffset = 0.0F;
                    scrollState = 1;
                    settled = true;
                }
                break;
        }
        // A settled value is animated with a duration of 20, while values during a scroll are set
        // at once so the indicator tracks the offset directly.
        if (tabView != null) {
            if (settled) {
                tabView.animateProgress(currentProgress, 20);
            } else {
                tabView.setProgress(currentProgress);
            }
        }

    }


    /**
     * Adds a relative amount to whatever the tab view currently shows and applies it without
     * animation.
     */
    public void shiftProgress(float progress) {
        if (tabView != null) {
            currentProgress = tabView.getCurrentProgress();
            currentProgress += progress;
            tabView.setProgress(currentProgress);
        }
    }

    public void scrollTabProgress(float progress) {
        if (tabView != null) {
            tabView.scrollProgress(progress);
        }
    }

    public void animateProgress(float progress, int duration) {
        if (tabView != null) {
            tabView.animateProgress(progress, duration);
        }
    }

    public void setProgress(float progress) {
        if (tabView != null) {
            tabView.setProgress(progress);
        }
    }
}

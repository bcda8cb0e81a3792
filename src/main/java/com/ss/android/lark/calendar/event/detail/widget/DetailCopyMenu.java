/*
 * Attaches a long-press copy popup to a view. A touch listener records the latest raw screen
 * coordinates, and the long-click listener asks the callback whether a popup may show at that x.
 * If so, it shows a CopyPopWindow at the recorded point and sends a copy statistic keyed by
 * hitPointKey. Both listeners replace any set earlier on the view.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.view.MotionEvent;
import android.view.View;

import com.ss.android.lark.statistics.calendar.CalendarHitPoint;

public class DetailCopyMenu {

    public static void attachCopyMenu(View view, String copyText, String hitPointKey, CopyPopWindow.CopyPopWindowCallBack callBack) {
        // A shared array lets the touch listener hand the last touch position to the long-click
        // listener.
        final int[] touchPosition = new int[2];
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchPosition[0] = (int) event.getRawX();
                touchPosition[1] = (int) event.getRawY();
                // Returning false leaves the event unconsumed, so the normal click and long-click
                // detection still runs.
                return false;
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CopyPopWindow popWindow = new CopyPopWindow(v, copyText, callBack);
                if (!callBack.canShow(touchPosition[0])) {
                    // When the callback refuses, false leaves the long click unconsumed and
                    // nothing is shown.
                    return false;
                }
                callBack.onBeforeShow();
                popWindow.showAtPosition(touchPosition[0], touchPosition[1]);
                CalendarHitPoint.sendCopyDetail(hitPointKey);
                return true;
            }
        });
    }

}

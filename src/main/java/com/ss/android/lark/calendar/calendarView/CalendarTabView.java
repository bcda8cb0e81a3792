package com.ss.android.lark.calendar.calendarView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.widget.tab.MainTabItemView;

import java.util.Calendar;

/**
 * The calendar's item in the main tab bar: the calendar icon with the day of the month on it, and,
 * while the calendar shows another day than today, an arrow towards today (up or down in the list
 * and month views, left or right in the days views). The progress is how many pages the shown
 * date is from today's.
 */
public class CalendarTabView extends MainTabItemView {

    private final TextView dayView;
    private final TextView arrowView;
    private float progress;
    private boolean upDownArrow;
    private boolean inTab;
    private ValueAnimator animator;

    public CalendarTabView(Context context) {
        super(context);
        setTabIcons(getResources().getDrawable(R.drawable.ic_tab_calendar_normal),
                getResources().getDrawable(R.drawable.ic_tab_calendar_checked));
        setTabTitle(R.string.main_tab_calendar);
        dayView = new TextView(context);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        dayView.setTextColor(Color.WHITE);
        dayView.setGravity(Gravity.CENTER);
        LayoutParams dayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dayParams.leftToLeft = R.id.icon;
        dayParams.rightToRight = R.id.icon;
        dayParams.topToTop = R.id.icon;
        dayParams.bottomToBottom = R.id.icon;
        addView(dayView, dayParams);
        arrowView = new TextView(context);
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftToRight = R.id.icon;
        arrowParams.topToTop = R.id.icon;
        addView(arrowView, arrowParams);
        setCalendarDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        updateArrow();
    }

    /** The day of the month the icon shows. */
    public void setCalendarDay(int day) {
        dayView.setText(String.valueOf(day));
    }

    public CharSequence getCalendarDayText() {
        return dayView.getText();
    }

    public void setUpDownArrow(boolean upDownArrow) {
        this.upDownArrow = upDownArrow;
        updateArrow();
    }

    public float getCurrentProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        this.progress = progress;
        updateArrow();
    }

    /** Moves the progress by the given amount. */
    public void scrollProgress(float delta) {
        setProgress(progress + delta);
    }

    public void animateProgress(float target, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                updateArrow();
            }
        });
        animator.start();
    }

    /** The calendar tab became the shown one: the arrow to today shows. */
    public void onEnterTab() {
        inTab = true;
        updateArrow();
    }

    public void onLeaveTab() {
        inTab = false;
        updateArrow();
    }

    /** What the arrow shows now: nothing on today, else the way back to today. */
    public CharSequence getArrowText() {
        return arrowView.getText();
    }

    private void updateArrow() {
        // The calendar's page is built on its work thread (CalendarDaysFragment.asyncCreateView), which
        // sets the arrow too: the text is set on the main thread, the thread of the tab bar's views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateArrow();
                }
            });
            return;
        }
        int steps = Math.round(progress);
        if (!inTab || steps == 0) {
            arrowView.setText("");
            return;
        }
        if (upDownArrow) {
            arrowView.setText(steps > 0 ? "\u2191" : "\u2193");
        } else {
            arrowView.setText(steps > 0 ? "\u2190" : "\u2192");
        }
    }
}

/*
 * Attaches the two label fields of a DayViewDateWeek and later detaches them. The constructor
 * looks up each label by id in the source view and stores it on the target. unbind nulls both
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.ss.android.lark.calendar.calendarView.dayview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class DayViewDateWeek_ViewBinding<T extends DayViewDateWeek> implements Unbinder {
    protected T target;

    @UiThread
    public DayViewDateWeek_ViewBinding(T target, View source) {
        this.target = target;
        // The call fails if an id is missing or the view is not a TextView, and the quoted field
        // name goes into that error message.
        target.mWeekDay = Utils.findRequiredViewAsType(source, R.id.week_day, "field 'mWeekDay'", TextView.class);
        target.mDateDay = Utils.findRequiredViewAsType(source, R.id.date_day, "field 'mDateDay'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so this can succeed only once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mWeekDay = null;
        target.mDateDay = null;

        this.target = null;
    }
}

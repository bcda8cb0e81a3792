/*
 * Connects DaysBar's four view fields to the views with matching ids in the given source view,
 * failing if any is missing or of the wrong type, and unbind clears them again.
 */
package com.ss.android.lark.calendar.calendarView.daysbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class DaysBar_ViewBinding<T extends DaysBar> implements Unbinder {
    protected T target;

    @UiThread
    public DaysBar_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent, using the quoted field name in its
        // error message.
        target.mExpandOrContract = Utils.findRequiredViewAsType(source, R.id.expand_arrow, "field 'mExpandOrContract'", ImageView.class);
        target.mEventChipsContainer = Utils.findRequiredViewAsType(source, R.id.all_day_event_container, "field 'mEventChipsContainer'", EventChipsContainer.class);
        target.mEventChipScroller = Utils.findRequiredViewAsType(source, R.id.event_chip_scroller, "field 'mEventChipScroller'", EventChipScroller.class);
        target.mDateWeekContainer = Utils.findRequiredViewAsType(source, R.id.days_title, "field 'mDateWeekContainer'", DateWeekContainer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is cleared at the end of the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mExpandOrContract = null;
        target.mEventChipsContainer = null;
        target.mEventChipScroller = null;
        target.mDateWeekContainer = null;

        this.target = null;
    }
}

/*
 * The view binding for ChooseCalendarView. The constructor finds the title bar and the calendar
 * list in the source view by id and assigns them to the target's fields; findRequiredViewAsType
 * fails if either view is missing or of the wrong type. unbind sets both fields and the target to
 * null.
 */
package com.ss.android.lark.calendar.event.append.choosecalendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class ChooseCalendarView_ViewBinding<T extends ChooseCalendarView> implements Unbinder {
    protected T target;

    @UiThread
    public ChooseCalendarView_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.choose_calendar_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mCalendarListView = Utils.findRequiredViewAsType(source, R.id.lv_calendar, "field 'mCalendarListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;
        target.mCalendarListView = null;

        this.target = null;
    }
}

/*
 * Connects a CustomRepeatBottomContainer to its layout. The constructor looks up each view by id
 * inside the given root and stores it in the matching field of the target. unbind sets those
 * fields, and the held target, back to null. The target is held only between these two calls, so
 * unbind must follow construction exactly once; a second call finds no target and throws.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.event.append.widget.pickerview.WheelView;
import com.ss.android.lark.calendar.impl.R;

/**
 * Binds the custom-repeat bottom panel's grids, month tabs and wheels into its fields and clears them again on unbind.
 */
public class CustomRepeatBottomContainer_ViewBinding<T extends CustomRepeatBottomContainer> implements Unbinder {
    protected T target;

    /**
     * Each lookup names the field it fills so a missing view can be reported by name. All eight
     * views are required, and the monthly tab container is kept as a plain View with no cast.
     */
    @UiThread
    public CustomRepeatBottomContainer_ViewBinding(T t, View view) {
        this.target = t;
        t.mCustomRepeatWeekly = Utils.findRequiredViewAsType(view, R.id.c_append_custom_weekly, "field 'mCustomRepeatWeekly'", GridView.class);
        t.mCustomRepeatMonthly = Utils.findRequiredViewAsType(view, R.id.c_append_custom_monthly, "field 'mCustomRepeatMonthly'", GridView.class);
        t.mMonthlyTabContainer = Utils.findRequiredView(view, R.id.c_append_monthly_tab_container, "field 'mMonthlyTabContainer'");
        t.mSwitchDate = Utils.findRequiredViewAsType(view, R.id.c_append_switch_date, "field 'mSwitchDate'", TextView.class);
        t.mSwitchWeek = Utils.findRequiredViewAsType(view, R.id.c_append_switch_week, "field 'mSwitchWeek'", TextView.class);
        t.mChooseRepeatWeeksViewGroup = Utils.findRequiredViewAsType(view, R.id.c_append_choose_date_view_group, "field 'mChooseRepeatWeeksViewGroup'", ViewGroup.class);
        t.mRepeatWeekNoWheelView = Utils.findRequiredViewAsType(view, R.id.c_append_repeat_week_no_wheel_view, "field 'mRepeatWeekNoWheelView'", WheelView.class);
        t.mRepeatWeeksWheelView = Utils.findRequiredViewAsType(view, R.id.c_append_repeat_weeks_wheel_view, "field 'mRepeatWeeksWheelView'", WheelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A null target means unbind has already cleared the fields.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mCustomRepeatWeekly = null;
        t.mCustomRepeatMonthly = null;
        t.mMonthlyTabContainer = null;
        t.mSwitchDate = null;
        t.mSwitchWeek = null;
        t.mChooseRepeatWeeksViewGroup = null;
        t.mRepeatWeekNoWheelView = null;
        t.mRepeatWeeksWheelView = null;
        this.target = null;
    }
}

/*
 * Butterknife binder for ChooseTimeView. The constructor looks up each @BindView view by id in the
 * given root, checks its type and stores it on the target. unbind clears the same fields. It must
 * be constructed before ChooseTimeView uses those fields, and unbind may run only once.
 */
package com.ss.android.lark.calendar.event.append.choosetime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.event.append.EventTimeContainer;
import com.ss.android.lark.calendar.event.append.widget.ListenableLinearLayout;
import com.ss.android.lark.calendar.event.append.widget.SwitchView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class ChooseTimeView_ViewBinding<T extends ChooseTimeView> implements Unbinder {
    protected T target;

    @UiThread
    public ChooseTimeView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name if the id is missing or has the
        // wrong type, so the layout must hold all seven views.
        target.mTimeChooseContainer = Utils.findRequiredViewAsType(source, R.id.ll_time_choose_container, "field 'mTimeChooseContainer'", ListenableLinearLayout.class);
        target.mTimeContainer = Utils.findRequiredViewAsType(source, R.id.event_time_container, "field 'mTimeContainer'", EventTimeContainer.class);
        target.mPickerViewContainer = Utils.findRequiredViewAsType(source, R.id.ll_time_picker, "field 'mPickerViewContainer'", ViewGroup.class);
        target.mEventStartTimeButton = Utils.findRequiredViewAsType(source, R.id.event_start_time_button, "field 'mEventStartTimeButton'", TextView.class);
        target.mEventEndTimeButton = Utils.findRequiredViewAsType(source, R.id.event_end_time_button, "field 'mEventEndTimeButton'", TextView.class);
        target.mSwitchViewAllDay = Utils.findRequiredViewAsType(source, R.id.switch_view_all_day, "field 'mSwitchViewAllDay'", SwitchView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_blank_view, "field 'mTitleBar'", CommonTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTimeChooseContainer = null;
        target.mTimeContainer = null;
        target.mPickerViewContainer = null;
        target.mEventStartTimeButton = null;
        target.mEventEndTimeButton = null;
        target.mSwitchViewAllDay = null;
        target.mTitleBar = null;

        this.target = null;
    }
}

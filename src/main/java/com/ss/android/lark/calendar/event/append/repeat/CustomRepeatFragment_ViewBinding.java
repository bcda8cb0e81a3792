/*
 * Binds the custom-repeat screen's views into fields of the fragment. The constructor looks up
 * each required view in the given root by id and casts it to its field type. unbind nulls those
 * fields again, so each binding can be unbound only once.
 */
package com.ss.android.lark.calendar.event.append.repeat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.event.append.widget.pickerview.WheelView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class CustomRepeatFragment_ViewBinding<T extends CustomRepeatFragment> implements Unbinder {
    /**
     * Fragment whose fields are filled; it becomes null once unbind has run, which is how a second
     * unbind call is detected.
     */
    protected T target;

    @UiThread
    public CustomRepeatFragment_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup fails if the id is missing from the layout or the view is not of the
        // requested class; the quoted string names the field in that error.
        t.mTitleBar = Utils.findRequiredViewAsType(view, R.id.custom_repeat_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        t.mTvRepeatRule = Utils.findRequiredViewAsType(view, R.id.tv_repeat_rule, "field 'mTvRepeatRule'", TextView.class);
        t.mRepeatNumWheelView = Utils.findRequiredViewAsType(view, R.id.wheel_repeat_num, "field 'mRepeatNumWheelView'", WheelView.class);
        t.mRepeatFreUnitWheelView = Utils.findRequiredViewAsType(view, R.id.wheel_repeat_frequency_unit, "field 'mRepeatFreUnitWheelView'", WheelView.class);
        t.mBottomContainer = Utils.findRequiredViewAsType(view, R.id.custom_repeat_bottom_container, "field 'mBottomContainer'", CustomRepeatBottomContainer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTitleBar = null;
        t.mTvRepeatRule = null;
        t.mRepeatNumWheelView = null;
        t.mRepeatFreUnitWheelView = null;
        t.mBottomContainer = null;
        this.target = null;
    }
}

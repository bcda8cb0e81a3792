/*
 * Fills HeaderPanel's four annotated fields from views in the given source and clears them on
 * unbind. The padding view is fetched without a type check because its field is a plain View. A
 * second unbind throws because target is already null.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class HeaderPanel_ViewBinding<T extends HeaderPanel> implements Unbinder {
    protected T target;

    @UiThread
    public HeaderPanel_ViewBinding(T target, View source) {
        this.target = target;

        // Each quoted field name appears in the error raised if that view is missing or of the
        // wrong type.
        target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.meeting_summary, "field 'mSummaryView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time_holder_2, "field 'mTimeView'", TimeShowTextView.class);
        target.mRuleView = Utils.findRequiredViewAsType(source, R.id.time_rule, "field 'mRuleView'", TextView.class);
        target.mMeetingBottomPadding = Utils.findRequiredView(source, R.id.meeting_bottom_padding, "field 'mMeetingBottomPadding'");
    }

    /**
     * Subclasses that override unbind must call this version so the four fields are cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSummaryView = null;
        target.mTimeView = null;
        target.mRuleView = null;
        target.mMeetingBottomPadding = null;

        this.target = null;
    }
}

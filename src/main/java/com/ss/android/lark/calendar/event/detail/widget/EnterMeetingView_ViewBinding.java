/*
 * Binds the EnterMeetingView's enterMeeting field to the ImageView with id iv_enter_meeting under
 * the given root. It throws if that view is absent or of another type, and sets the field to null
 * on unbind.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class EnterMeetingView_ViewBinding<T extends EnterMeetingView> implements Unbinder {
    protected T target;

    @UiThread
    public EnterMeetingView_ViewBinding(T t, View view) {
        this.target = t;
        t.enterMeeting = Utils.findRequiredViewAsType(view, R.id.iv_enter_meeting, "field 'enterMeeting'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T enterMeetingView = this.target;
        // A second unbind finds the target already cleared and throws.
        if (enterMeetingView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        enterMeetingView.enterMeeting = null;
        this.target = null;
    }
}

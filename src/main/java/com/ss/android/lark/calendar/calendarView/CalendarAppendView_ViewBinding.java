/*
 * Looks up the add-event button's image and its shadow image inside a source view by id and stores
 * them in the target CalendarAppendView's fields, then clears them on unbind. The constructor does
 * all binding, so the target is usable only after it returns and until unbind is called, which may
 * happen once.
 */
package com.ss.android.lark.calendar.calendarView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

/**
 * Sets the add-event button's two images (the button and its shadow).
 */
public class CalendarAppendView_ViewBinding<T extends CalendarAppendView> implements Unbinder {
    protected T target;

    @UiThread
    public CalendarAppendView_ViewBinding(T target, View source) {
        this.target = target;
        // Butter Knife's findRequiredViewAsType fails with an exception if the layout has no view
        // of this id or type, so both ids must exist in the inflated layout.
        target.mAppendEvent = Utils.findRequiredViewAsType(source, R.id.img_calendar_append_event, "field 'mAppendEvent'", ImageView.class);
        target.mAppendEventShadow = Utils.findRequiredViewAsType(source, R.id.img_calendar_append_event_shadow, "field 'mAppendEventShadow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks a binding already cleared, so a second unbind throws instead of
        // passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mAppendEvent = null;
        target.mAppendEventShadow = null;
        // Dropping the target as well as its fields keeps this binding from holding the view after
        // unbind.
        this.target = null;
    }
}

/*
 * Binds a DetailNavigatorLayout's mFrameLayout and mPlaceHolder fields to views found by id under
 * the given root view, and clears them again on unbind. The constructor throws if either view is
 * missing. Unbind works only once, since it drops the target.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class DetailNavigatorLayout_ViewBinding<T extends DetailNavigatorLayout> implements Unbinder {
    protected T target;

    @UiThread
    public DetailNavigatorLayout_ViewBinding(T t, View view) {
        this.target = t;
        // Throws if the id is absent or the view is not a FrameLayout; the quoted field name goes
        // into that error message.
        t.mFrameLayout = Utils.findRequiredViewAsType(view, R.id.fragment_event_content, "field 'mFrameLayout'", FrameLayout.class);
        t.mPlaceHolder = Utils.findRequiredView(view, R.id.place_holder, "field 'mPlaceHolder'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T detailNavigatorLayout = this.target;
        if (detailNavigatorLayout == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        detailNavigatorLayout.mFrameLayout = null;
        detailNavigatorLayout.mPlaceHolder = null;
        this.target = null;
    }
}

/*
 * Connects FooterSelectView's nine annotated fields to views inside its inflated layout and
 * releases them again. The constructor finds each view by id, checks its type and assigns it to
 * the target's field. unbind clears the same fields, and a second unbind throws because target is
 * already null.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class FooterSelectView_ViewBinding<T extends FooterSelectView> implements Unbinder {
    protected T target;

    @UiThread
    public FooterSelectView_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name goes into the error raised when a required view is missing or has
        // the wrong type.
        target.mAcceptContainer = Utils.findRequiredViewAsType(source, R.id.event_accept_container, "field 'mAcceptContainer'", RelativeLayout.class);
        target.mRefuseContainer = Utils.findRequiredViewAsType(source, R.id.event_reject_container, "field 'mRefuseContainer'", RelativeLayout.class);
        target.mUncertainContainer = Utils.findRequiredViewAsType(source, R.id.event_tentative_container, "field 'mUncertainContainer'", RelativeLayout.class);
        target.mAcceptTV = Utils.findRequiredViewAsType(source, R.id.event_accept_tv, "field 'mAcceptTV'", TextView.class);
        target.mRefuseTV = Utils.findRequiredViewAsType(source, R.id.event_reject_tv, "field 'mRefuseTV'", TextView.class);
        target.mUncertainTV = Utils.findRequiredViewAsType(source, R.id.event_tentative_tv, "field 'mUncertainTV'", TextView.class);
        target.mAcceptImg = Utils.findRequiredViewAsType(source, R.id.event_accept_img, "field 'mAcceptImg'", ImageView.class);
        target.mRefuseImg = Utils.findRequiredViewAsType(source, R.id.event_reject_img, "field 'mRefuseImg'", ImageView.class);
        target.mUncertainImg = Utils.findRequiredViewAsType(source, R.id.event_tentative_img, "field 'mUncertainImg'", ImageView.class);
    }

    /**
     * Subclasses that override unbind must call this version so these fields are still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAcceptContainer = null;
        target.mRefuseContainer = null;
        target.mUncertainContainer = null;
        target.mAcceptTV = null;
        target.mRefuseTV = null;
        target.mUncertainTV = null;
        target.mAcceptImg = null;
        target.mRefuseImg = null;
        target.mUncertainImg = null;

        // Nulling target marks the binding as used up; the check at the top of unbind depends on
        // it.
        this.target = null;
    }
}

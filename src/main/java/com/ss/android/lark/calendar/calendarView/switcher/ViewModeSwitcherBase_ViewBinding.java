/*
 * Binds the base switcher's shared views: it looks up the one-day, three-day, close and whole-page
 * views in the inflated layout and assigns them to the target's fields. Clicks on the close icon
 * go through a debouncing listener to onClose. The target is kept so that unbind can null the
 * fields and detach the listener; subclasses extend both the constructor and unbind.
 */
package com.ss.android.lark.calendar.calendarView.switcher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class ViewModeSwitcherBase_ViewBinding<T extends ViewModeSwitcherBase> implements Unbinder {
    protected T target;

    private View closeIconView;

    @UiThread
    public ViewModeSwitcherBase_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        target.mSnapOneDayView = Utils.findRequiredViewAsType(source, R.id.iv_snap_one_day, "field 'mSnapOneDayView'", ImageView.class);
        target.mSnapThreeDayView = Utils.findRequiredViewAsType(source, R.id.iv_snap_three_day, "field 'mSnapThreeDayView'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.iv_close_icon, "field 'mClose' and method 'onClose'");
        target.mClose = Utils.castView(view, R.id.iv_close_icon, "field 'mClose'", ImageView.class);
        closeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClose();
            }
        });
        // Only the field is bound here; the subclass binding attaches the whole-page click.
        target.mWholePage = Utils.findRequiredViewAsType(source, R.id.switcher_whole_page, "field 'mWholePage'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of failing on the already-nulled closeIconView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSnapOneDayView = null;
        target.mSnapThreeDayView = null;
        target.mClose = null;
        target.mWholePage = null;

        closeIconView.setOnClickListener(null);
        closeIconView = null;

        // Clearing the target marks this binding as used up, which the check above relies on.
        this.target = null;
    }
}

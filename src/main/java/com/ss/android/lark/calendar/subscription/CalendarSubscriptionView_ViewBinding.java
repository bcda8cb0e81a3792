/*
 * Connects a CalendarSubscriptionView to its layout. It looks up the list, the two icons and the
 * sidebar by id, stores them in the target's fields, and attaches debounced click listeners that
 * call the two jump methods. unbind() clears the fields and the listeners and can run only once.
 * The constructor is marked for the UI thread, and the ButterKnife required-view lookups throw if
 * an id is missing or has the wrong type.
 */
package com.ss.android.lark.calendar.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class CalendarSubscriptionView_ViewBinding<T extends CalendarSubscriptionView> implements Unbinder {
    protected T target;

    /**
     * The subscribe and settings views are kept so that unbind() can remove their click listeners
     * after the target fields are cleared.
     */
    private View subscribeView;

    private View settingView;

    @UiThread
    public CalendarSubscriptionView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mCalendarsRecyclerView = Utils.findRequiredViewAsType(source, R.id.drawer_calendars_list, "field 'mCalendarsRecyclerView'", RecyclerView.class);
        // One lookup serves both the field and the click handler. The description string names
        // both so that a lookup failure reports each use.
        view = Utils.findRequiredView(source, R.id.iv_drawer_subscribe, "field 'mSubscribeIv' and method 'jumpToSubscribeCalendar'");
        target.mSubscribeIv = Utils.castView(view, R.id.iv_drawer_subscribe, "field 'mSubscribeIv'", ImageView.class);
        subscribeView = view;
        // ButterKnife's DebouncingOnClickListener swallows repeated clicks that arrive in quick
        // succession, so a double tap opens the route only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jumpToSubscribeCalendar();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_drawer_setting, "field 'mSettingIv' and method 'jumpToSettingPage'");
        target.mSettingIv = Utils.castView(view, R.id.iv_drawer_setting, "field 'mSettingIv'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jumpToSettingPage();
            }
        });
        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.rl_drawer_sidebar, "field 'mSideBar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind() has already run, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mCalendarsRecyclerView = null;
        target.mSubscribeIv = null;
        target.mSettingIv = null;
        target.mSideBar = null;

        // Detaching the listeners stops the views from calling jump methods on a target that has
        // been unbound.
        subscribeView.setOnClickListener(null);
        subscribeView = null;
        settingView.setOnClickListener(null);
        settingView = null;

        this.target = null;
    }
}

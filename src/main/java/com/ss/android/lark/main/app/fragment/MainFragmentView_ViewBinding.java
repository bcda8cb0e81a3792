/*
 * Binds the five annotated fields of a MainFragmentView from the fragment's layout, and clears
 * them again in unbind. MainFragment.attachView gets this binding through ButterKnife.bind, which
 * locates the class by its name, and keeps it as its unbinder. onDestroyView calls unbind once and
 * then drops the unbinder.
 */
package com.ss.android.lark.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ss.android.lark.main.app.tab.MainTab;
import com.ss.android.lark.main.app.widgets.MainViewContainer;
import com.ss.android.lark.main.app.widgets.MainViewPager;
import com.ss.android.lark.mainimpl.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the five views of a MainFragmentView (its @BindView fields) from the main fragment's layout;
 * unbind() releases them.
 */
public class MainFragmentView_ViewBinding<T extends MainFragmentView> implements Unbinder {
    protected T target;

    @UiThread
    public MainFragmentView_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field description is what ButterKnife puts in its error when the id is absent
        // from the layout or the view has another type; the other four lookups work the same way.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mDrawerContainer = Utils.findRequiredViewAsType(source, R.id.drawer_container, "field 'mDrawerContainer'", MainViewContainer.class);
        target.mDingDialogContainer = Utils.findRequiredViewAsType(source, R.id.ding_dialog_container, "field 'mDingDialogContainer'", FrameLayout.class);
        target.mMainTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mMainTab'", MainTab.class);
        target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mMainViewPager'", MainViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMainLayout = null;
        target.mDrawerContainer = null;
        target.mDingDialogContainer = null;
        target.mMainTab = null;
        target.mMainViewPager = null;

        // Clearing target as well as the fields stops the binding from holding the view object
        // alive.
        this.target = null;
    }
}

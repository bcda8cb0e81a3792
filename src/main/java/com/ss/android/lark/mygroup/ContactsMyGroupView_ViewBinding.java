/*
 * Fills the three annotated view fields of ContactsMyGroupView from a source view, looking each up
 * by id and type. unbind sets those fields and the stored target to null. Because target is
 * cleared, a second unbind throws IllegalStateException.
 */
package com.ss.android.lark.mygroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.contact.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Fills the annotated fields of the my-groups view from the activity's content.
 */
public class ContactsMyGroupView_ViewBinding<T extends ContactsMyGroupView> implements Unbinder {
    protected T target;

    @UiThread
    public ContactsMyGroupView_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the message names the field.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleBar = null;
        target.mIndicator = null;
        target.mViewPager = null;
        this.target = null;
    }
}

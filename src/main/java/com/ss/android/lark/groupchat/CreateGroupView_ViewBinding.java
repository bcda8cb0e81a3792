/*
 * Copies the create-group screen's title bar, pager and tab strip from the source view into
 * CreateGroupView's fields and clears them on unbind. The constructor must run before those fields
 * are used.
 */
package com.ss.android.lark.groupchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import android.support.v4.view.ViewPager;
import com.ss.android.lark.ui.CommonTitleBar;
import net.lucode.hackware.magicindicator.MagicIndicator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.create.groupchat.impl.R;

/**
 * Fills the create-group screen's title bar, pager and tab strip from the activity's content.
 */
public class CreateGroupView_ViewBinding<T extends CreateGroupView> implements Unbinder {
    protected T target;

    @UiThread
    public CreateGroupView_ViewBinding(T target, View source) {
        this.target = target;
        // A missing id or a view of the wrong class fails here with the quoted field description.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The held target is cleared last, so a second unbind sees null and throws instead of
        // running twice.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleBar = null;
        target.mViewPager = null;
        target.mMagicIndicator = null;
        this.target = null;
    }
}

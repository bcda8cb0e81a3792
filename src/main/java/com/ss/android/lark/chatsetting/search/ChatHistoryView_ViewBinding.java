/*
 * ButterKnife binding for ChatHistoryView. The constructor fills the title bar, pager and
 * indicator fields from the source view. unbind clears them again.
 */
package com.ss.android.lark.chatsetting.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ChatHistoryView_ViewBinding<T extends ChatHistoryView> implements Unbinder {
    protected T target;

    @UiThread
    public ChatHistoryView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or has the wrong type, naming the
        // field in the message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleBar = null;
        target.mViewPager = null;
        target.mIndicator = null;

        this.target = null;
    }
}

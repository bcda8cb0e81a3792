/*
 * Copies two views of the selected-members screen, the title bar and the selected list, from
 * source into the target's fields, and sets them back to null on unbind. Each lookup checks both
 * the id and the class, so a missing or wrong-typed view fails in the constructor.
 */
package com.ss.android.lark.groupchat.selected;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * Fills the selected-members screen's fields from the activity's content.
 */
public class GroupChatSelectedView_ViewBinding<T extends GroupChatSelectedView> implements Unbinder {
    protected T target;

    @UiThread
    public GroupChatSelectedView_ViewBinding(T target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleBar'", CommonTitleBar.class);
        target.showSelectedRV = Utils.findRequiredViewAsType(source, R.id.showSelected, "field 'showSelectedRV'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleBar = null;
        target.showSelectedRV = null;
        this.target = null;
    }
}

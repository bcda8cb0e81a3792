/*
 * Finds a read-state page's header TextView, RecyclerView and empty-note TextView in source by id
 * and stores them in the target's package-private fields, then sets them to null again on unbind.
 * A missing view makes the constructor throw, so the page's create() can use the fields straight
 * away.
 */
package com.ss.android.lark.readstate.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.readstate.impl.R;

/**
 * Injects a read-state page's header, list and empty note into ReadStateFragmentView.
 */
public class ReadStateFragmentView_ViewBinding<T extends ReadStateFragmentView> implements Unbinder {
    protected T target;

    @UiThread
    public ReadStateFragmentView_ViewBinding(T target, View source) {
        this.target = target;

        target.headerView = Utils.findRequiredViewAsType(source, R.id.read_state_header, "field 'headerView'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.read_state_list, "field 'listView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.read_state_empty, "field 'emptyView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.headerView = null;
        target.listView = null;
        target.emptyView = null;
        this.target = null;
    }
}

/*
 * Finds the screen's two tab TextViews and two page containers in source by id and stores them in
 * the target's package-private fields, then sets them to null again on unbind. The required
 * lookups throw while the binding is being built if a view is missing from the layout, so
 * ReadStateDetailView.create() can use the fields without null checks.
 */
package com.ss.android.lark.readstate.impl.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.readstate.impl.R;

/**
 * Injects the read-state screen's tabs and page containers into ReadStateDetailView.
 */
public class ReadStateDetailView_ViewBinding<T extends ReadStateDetailView> implements Unbinder {
    protected T target;

    @UiThread
    public ReadStateDetailView_ViewBinding(T target, View source) {
        this.target = target;

        target.unreadTab = Utils.findRequiredViewAsType(source, R.id.read_state_tab_unread, "field 'unreadTab'", TextView.class);
        target.readTab = Utils.findRequiredViewAsType(source, R.id.read_state_tab_read, "field 'readTab'", TextView.class);
        target.unreadContainer = Utils.findRequiredView(source, R.id.read_state_unread_container, "field 'unreadContainer'");
        target.readContainer = Utils.findRequiredView(source, R.id.read_state_read_container, "field 'readContainer'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.unreadTab = null;
        target.readTab = null;
        target.unreadContainer = null;
        target.readContainer = null;
        this.target = null;
    }
}

/*
 * Binds the RecyclerView with id tenant_list in the source view to SelectTenantView's mTenantList
 * when constructed, and clears that field on unbind. The target is held only until unbind.
 */
package com.ss.lark.signinsdk.feature.component.tenant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.lark.signinsdk.R;

/**
 * ButterKnife's binding of SelectTenantView (as its annotation processor writes it): finds the list.
 */
public class SelectTenantView_ViewBinding<T extends SelectTenantView> implements Unbinder {
    protected T target;

    @UiThread
    public SelectTenantView_ViewBinding(T target, View source) {
        this.target = target;

        // Fails at construction if the layout has no tenant_list view or it is not a RecyclerView.
        target.mTenantList = Utils.findRequiredViewAsType(source, R.id.tenant_list, "field 'mTenantList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTenantList = null;

        this.target = null;
    }
}

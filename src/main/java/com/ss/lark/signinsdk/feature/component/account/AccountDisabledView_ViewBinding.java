/*
 * Binds the RecyclerView with id user_list in the source view to AccountDisabledView's mUserList
 * when constructed, and clears that field on unbind. The target is held only until unbind.
 */
package com.ss.lark.signinsdk.feature.component.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.lark.signinsdk.R;

/**
 * ButterKnife's binding of AccountDisabledView (as its annotation processor writes it): finds the list.
 */
public class AccountDisabledView_ViewBinding<T extends AccountDisabledView> implements Unbinder {
    protected T target;

    @UiThread
    public AccountDisabledView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at construction if the layout has no user_list view or it
        // is not a RecyclerView.
        target.mUserList = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'mUserList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUserList = null;

        this.target = null;
    }
}

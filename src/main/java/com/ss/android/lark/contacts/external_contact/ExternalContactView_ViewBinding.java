/*
 * Binds the four views of the external-contact screen into fields of an ExternalContactView and
 * clears them again. The constructor looks each view up by id in the given source view. unbind
 * nulls the same fields and drops the target, so it may run only once per binding.
 */
package com.ss.android.lark.contacts.external_contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ExternalContactView_ViewBinding<T extends ExternalContactView> implements Unbinder {
    protected T target;

    @UiThread
    public ExternalContactView_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws an IllegalStateException naming the field if the id is
        // absent or, for typed lookups, if the view has another class.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.external_contact_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.external_contact_ptr_layout, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        target.mExternalContactRV = Utils.findRequiredViewAsType(source, R.id.external_contact_rv, "field 'mExternalContactRV'", RecyclerView.class);
        target.mExternalContactEmptyLayout = Utils.findRequiredView(source, R.id.external_contact_empty_layout, "field 'mExternalContactEmptyLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleBar = null;
        target.mPtrFrame = null;
        target.mExternalContactRV = null;
        target.mExternalContactEmptyLayout = null;

        this.target = null;
    }
}

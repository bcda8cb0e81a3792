/*
 * Binds and unbinds the five widgets of one external-contact list row. The constructor looks each
 * one up by resource id in the row view and stores it in the holder's field. unbind clears the
 * same fields, so the holder no longer refers to those views.
 */
package com.ss.android.lark.contacts.external_contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;

public class ExternalContactAdapter$ExternalContactViewHolder_ViewBinding<T extends ExternalContactAdapter.ExternalContactViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ExternalContactAdapter$ExternalContactViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // findRequiredViewAsType throws when the id is absent or the view is not of the requested
        // class; the quoted field name only appears in that error message.
        t.externalContactLayout = Utils.findRequiredViewAsType(view, R.id.contact_item_layout, "field 'externalContactLayout'", LinearLayout.class);
        t.externalContactAvatar = Utils.findRequiredViewAsType(view, R.id.contact_avatar, "field 'externalContactAvatar'", LKUIRoundedImageView.class);
        t.externalNameTV = Utils.findRequiredViewAsType(view, R.id.contact_name, "field 'externalNameTV'", TextView.class);
        t.externalTenantTV = Utils.findRequiredViewAsType(view, R.id.contact_tenant, "field 'externalTenantTV'", TextView.class);
        t.externalContactExtraMsgTV = Utils.findRequiredViewAsType(view, R.id.contact_extra_message, "field 'externalContactExtraMsgTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second unbind finds the target already null and throws instead of clearing twice.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.externalContactLayout = null;
        t.externalContactAvatar = null;
        t.externalNameTV = null;
        t.externalTenantTV = null;
        t.externalContactExtraMsgTV = null;
        this.target = null;
    }
}

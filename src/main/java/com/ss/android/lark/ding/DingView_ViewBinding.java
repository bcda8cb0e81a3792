/*
 * Binds five views of the ding screen into the target's fields when constructed and clears them
 * again in unbind(). Utils.findRequiredViewAsType throws when an id is absent from source or its
 * view has another type, and the quoted field name appears in that error.
 */
package com.ss.android.lark.ding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

/**
 * Injects the ding screen's views into DingView.
 */
public class DingView_ViewBinding<T extends DingView> implements Unbinder {
    protected T target;

    @UiThread
    public DingView_ViewBinding(T target, View source) {
        // Kept so that unbind() can null the same fields later; unbind() also nulls this
        // reference, which marks the binding as spent.
        this.target = target;

        target.messageView = Utils.findRequiredViewAsType(source, R.id.ding_message_content, "field 'messageView'", TextView.class);
        target.chatterList = Utils.findRequiredViewAsType(source, R.id.ding_chatter_list, "field 'chatterList'", LinearLayout.class);
        target.typeGroup = Utils.findRequiredViewAsType(source, R.id.ding_type_group, "field 'typeGroup'", RadioGroup.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.ding_send, "field 'sendButton'", TextView.class);
        target.selectAllButton = Utils.findRequiredViewAsType(source, R.id.ding_select_all, "field 'selectAllButton'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() finds target null and throws, so each binding can be unbound only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.messageView = null;
        target.chatterList = null;
        target.typeGroup = null;
        target.sendButton = null;
        target.selectAllButton = null;
        this.target = null;
    }
}

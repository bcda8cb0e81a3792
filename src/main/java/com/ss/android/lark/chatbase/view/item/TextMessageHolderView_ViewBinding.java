/*
 * Finds the message text view and the two ViewStubs by id in a row view and assigns them to a
 * TextMessageHolderView's fields; the constructor throws if any of them is missing or has the
 * wrong type. unbind nulls those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.ss.android.lark.chatbase.view.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.richtext.RichTextView;

public class TextMessageHolderView_ViewBinding<T extends TextMessageHolderView> implements Unbinder {
    protected T holder;

    @UiThread
    public TextMessageHolderView_ViewBinding(T target, View view) {
        this.holder = target;

        target.mMessageTV = Utils.findRequiredViewAsType(view, R.id.message, "field 'mMessageTV'", RichTextView.class);
        target.mUrlPreviewStub = Utils.findRequiredViewAsType(view, R.id.url_preview_stub, "field 'mUrlPreviewStub'", ViewStub.class);
        target.mDocPermissionStub = Utils.findRequiredViewAsType(view, R.id.doc_perm_stub, "field 'mDocPermissionStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mMessageTV = null;
        target.mUrlPreviewStub = null;
        target.mDocPermissionStub = null;

        this.holder = null;
    }
}

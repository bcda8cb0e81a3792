/*
 * Fills and clears the two view fields of a ForwardExpandItemViewHolder. The constructor looks up
 * each required child in the row view and stores it on the target, and unbind nulls the fields
 * again.
 */
package com.ss.android.lark.forward.view.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class ForwardExpandItemViewHolder_ViewBinding<T extends ForwardExpandItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ForwardExpandItemViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another class, so a layout without item_tv or arrow fails at bind time.
        t.mTextView = Utils.findRequiredViewAsType(view, R.id.item_tv, "field 'mTextView'", TextView.class);
        t.mArrow = Utils.findRequiredViewAsType(view, R.id.arrow, "field 'mArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // Because target is nulled at the end of the first unbind, a second call lands here and
        // throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mTextView = null;
            t.mArrow = null;
            this.target = null;
        }
    }
}

/*
 * Performs the view lookups for ReactionListItemViewHolder: the constructor assigns each bound
 * field from the row view by id, and unbind clears them again. One instance serves one target, and
 * after unbind it holds no reference and cannot be reused.
 */
package com.ss.android.lark.reactionpopup.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class ReactionListItemViewHolder_ViewBinding<T extends ReactionListItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ReactionListItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the row or the view has
        // another type, naming the field in the message, so a layout mismatch fails when the
        // holder is created rather than during binding.
        target.layoutWrapper = Utils.findRequiredViewAsType(source, R.id.people_item_layout, "field 'layoutWrapper'", ViewGroup.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.single_avator, "field 'avatar'", SelectableRoundedImageView.class);
        target.imageUnregistered = Utils.findRequiredViewAsType(source, R.id.image_unregister, "field 'imageUnregistered'", ImageView.class);
        target.peopleName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'peopleName'", TextView.class);
        target.userStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'userStatus'", UserStatusLinearLayout.class);
        target.mWorkStatus = Utils.findRequiredViewAsType(source, R.id.workday_leave, "field 'mWorkStatus'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layoutWrapper = null;
        target.avatar = null;
        target.imageUnregistered = null;
        target.peopleName = null;
        target.userStatus = null;
        target.mWorkStatus = null;

        this.target = null;
    }
}

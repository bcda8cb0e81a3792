/*
 * ButterKnife binding that writes the preview row's avatar view into
 * GroupChatSelectPreviewViewHolder.mAvatar and clears it on unbind; a second unbind throws.
 */
package com.ss.android.lark.groupchat.selectmember.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.module.R;

public class SelectPreviewAdapter$GroupChatSelectPreviewViewHolder_ViewBinding<T extends SelectPreviewAdapter.GroupChatSelectPreviewViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SelectPreviewAdapter$GroupChatSelectPreviewViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws when the holder is created if the layout lacks preview_avatar or that view is not
        // a SelectableRoundedImageView.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.preview_avatar, "field 'mAvatar'", SelectableRoundedImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAvatar = null;

        this.target = null;
    }
}

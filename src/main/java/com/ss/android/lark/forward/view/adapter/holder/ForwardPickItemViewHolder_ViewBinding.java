/*
 * Connects a ForwardPickItemViewHolder to its row layout and releases it again. The constructor
 * resolves each of the eight required child ids against the row view and writes the result into
 * the matching field of the holder. unbind clears the same eight fields and then drops the target,
 * so it may run only once after construction.
 */
package com.ss.android.lark.forward.view.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class ForwardPickItemViewHolder_ViewBinding<T extends ForwardPickItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ForwardPickItemViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup throws, naming the field, when the id is absent from the row or the view is
        // not of the given class. A layout change therefore shows up when the row is bound, not
        // later as a null field.
        t.mSelectedCB = Utils.findRequiredViewAsType(view, R.id.selectbox, "field 'mSelectedCB'", CheckBox.class);
        t.mSingleAvatarIV = Utils.findRequiredViewAsType(view, R.id.single_avator, "field 'mSingleAvatarIV'", LKUIRoundedImageView.class);
        t.mNameTV = Utils.findRequiredViewAsType(view, R.id.name, "field 'mNameTV'", TextView.class);
        t.mChatTag = Utils.findRequiredViewAsType(view, R.id.chat_tag, "field 'mChatTag'", TextView.class);
        t.mDescriptionTV = Utils.findRequiredViewAsType(view, R.id.description, "field 'mDescriptionTV'", TextView.class);
        t.mUnregisteredFlagIV = Utils.findRequiredViewAsType(view, R.id.unregister_flag, "field 'mUnregisteredFlagIV'", ImageView.class);
        t.mBotTagIV = Utils.findRequiredViewAsType(view, R.id.bot_tag, "field 'mBotTagIV'", ImageView.class);
        t.mUserStatus = Utils.findRequiredViewAsType(view, R.id.user_status, "field 'mUserStatus'", UserStatusLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mSelectedCB = null;
            t.mSingleAvatarIV = null;
            t.mNameTV = null;
            t.mChatTag = null;
            t.mDescriptionTV = null;
            t.mUnregisteredFlagIV = null;
            t.mBotTagIV = null;
            t.mUserStatus = null;
            // Clearing target last is what lets the null check above reject a second unbind.
            this.target = null;
        }
    }
}

/*
 * Binds and clears the six view fields of a group row holder. The constructor looks each field up
 * by id in the row's view. unbind sets all six to null and drops the holder reference.
 */
package com.ss.android.lark.mygroup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.contact.impl.R;

public class ContactsMyGroupAdapter$GroupViewHolder_ViewBinding<T extends ContactsMyGroupAdapter.GroupViewHolder>
        implements Unbinder {
    protected T target;

    /**
     * findRequiredView and findRequiredViewAsType throw if an id is absent from source or, for the
     * typed calls, the view has the wrong class. The quoted field names appear in those error
     * messages.
     */
    @UiThread
    public ContactsMyGroupAdapter$GroupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mGroupAvatorIV = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mGroupAvatorIV'", LKUIRoundedImageView.class);
        target.mGroupNameTV = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupNameTV'", TextView.class);
        target.mGroupDescTV = Utils.findRequiredViewAsType(source, R.id.group_description, "field 'mGroupDescTV'", TextView.class);
        target.mDividingLine = Utils.findRequiredView(source, R.id.dividing_line, "field 'mDividingLine'");
        target.mChatTag = Utils.findRequiredViewAsType(source, R.id.chat_tag, "field 'mChatTag'", TextView.class);
        target.mSecretTagIv = Utils.findRequiredViewAsType(source, R.id.secret_tag_iv, "field 'mSecretTagIv'", ImageView.class);
    }

    /**
     * Can run only once per binding. A second call finds target null and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGroupAvatorIV = null;
        target.mGroupNameTV = null;
        target.mGroupDescTV = null;
        target.mDividingLine = null;
        target.mChatTag = null;
        target.mSecretTagIv = null;

        this.target = null;
    }
}

/*
 * Fills and clears the view fields of a SearchViewHolder, and ButterKnife.bind finds this class by
 * its _ViewBinding name and calls the constructor. The constructor looks up each id inside the row
 * view and assigns it to the matching holder field. unbind nulls those same fields once and then
 * marks the binding as cleared, so the pair must be used in that order.
 */
package com.ss.android.lark.search.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.EllipsizedEmojiconTextView;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class SearchViewHolder_ViewBinding<T extends SearchViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup fails with an exception naming the field if the id is missing from the source
     * view or the view has another type, so the row layout must contain all ten ids.
     */
    @UiThread
    public SearchViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mSingleAvatorIV = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mSingleAvatorIV'", ImageView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mNameTV'", TextView.class);
        target.mTagTV = Utils.findRequiredViewAsType(source, R.id.chat_tag, "field 'mTagTV'", TextView.class);
        target.mDescriptionTV = Utils.findRequiredViewAsType(source, R.id.group_description, "field 'mDescriptionTV'", EllipsizedEmojiconTextView.class);
        target.mTimeTV = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'mTimeTV'", TextView.class);
        target.mBotTagIV = Utils.findRequiredViewAsType(source, R.id.bot_tag, "field 'mBotTagIV'", ImageView.class);
        target.mOncallTagIV = Utils.findRequiredViewAsType(source, R.id.oncall_tag, "field 'mOncallTagIV'", ImageView.class);
        target.mUnRegisteredFlagIV = Utils.findRequiredViewAsType(source, R.id.unregister_flag, "field 'mUnRegisteredFlagIV'", ImageView.class);
        target.mUserStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'mUserStatus'", UserStatusLinearLayout.class);
        target.mWorkStatusTV = Utils.findRequiredViewAsType(source, R.id.workday_leave, "field 'mWorkStatusTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSingleAvatorIV = null;
        target.mNameTV = null;
        target.mTagTV = null;
        target.mDescriptionTV = null;
        target.mTimeTV = null;
        target.mBotTagIV = null;
        target.mOncallTagIV = null;
        target.mUnRegisteredFlagIV = null;
        target.mUserStatus = null;
        target.mWorkStatusTV = null;

        // Dropping the reference lets the holder be collected, and it is the state the guard above
        // checks.
        this.target = null;
    }
}

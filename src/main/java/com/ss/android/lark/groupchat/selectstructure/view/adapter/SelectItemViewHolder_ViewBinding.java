/*
 * Copies a select-list row's child views (avatar, check box, delete icon, flags, name, status and
 * text lines) from the row's layout into the holder's fields, and unbind clears each of them. The
 * constructor must run before the holder's fields are read; after unbind they are all null.
 */
package com.ss.android.lark.groupchat.selectstructure.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

/**
 * Fills a select-list row's views from the row's layout.
 */
public class SelectItemViewHolder_ViewBinding<T extends SelectItemViewHolder> implements Unbinder {
    /**
     * The holder that was filled. unbind sets it to null so that a repeated unbind is detected.
     */
    protected T target;

    /**
     * Call on the main thread with the row's root view as source. Each id is required, so a layout
     * without one of them makes the lookup fail with an error that names the field.
     */
    @UiThread
    public SelectItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.mSingleAvatorIV = Utils.findRequiredViewAsType(source, R.id.single_avator_iv, "field 'mSingleAvatorIV'", SelectableRoundedImageView.class);
        target.mIconContainer = Utils.findRequiredViewAsType(source, R.id.avatar_select_container, "field 'mIconContainer'", LinearLayout.class);
        target.mSelectedCB = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'mSelectedCB'", CheckBox.class);
        target.mCloseBT = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'mCloseBT'", ImageView.class);
        target.mUnregisteredFlagIV = Utils.findRequiredViewAsType(source, R.id.unregistered_flag_iv, "field 'mUnregisteredFlagIV'", ImageView.class);
        target.mBotTagIV = Utils.findRequiredViewAsType(source, R.id.bot_tag_iv, "field 'mBotTagIV'", ImageView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTV'", TextView.class);
        target.mUserStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mUserStatus'", UserStatusLinearLayout.class);
        target.mWorkStatusTV = Utils.findRequiredViewAsType(source, R.id.work_status_tv, "field 'mWorkStatusTV'", TextView.class);
        target.mDescriptionTV = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'mDescriptionTV'", TextView.class);
        target.mTagTV = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'mTagTV'", TextView.class);
    }

    /**
     * Overriding bindings must call this, as the CallSuper mark demands.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejects a second unbind of the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSingleAvatorIV = null;
        target.mIconContainer = null;
        target.mSelectedCB = null;
        target.mCloseBT = null;
        target.mUnregisteredFlagIV = null;
        target.mBotTagIV = null;
        target.mNameTV = null;
        target.mUserStatus = null;
        target.mWorkStatusTV = null;
        target.mDescriptionTV = null;
        target.mTagTV = null;
        // Cleared after the fields, so the holder is no longer reachable from this binding.
        this.target = null;
    }
}

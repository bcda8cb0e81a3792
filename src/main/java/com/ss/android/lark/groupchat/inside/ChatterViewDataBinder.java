/*
 * Fills a SelectItemViewHolder row's avatar, status badges and description from a ChatterViewData.
 * The constructor loads one drawable for each of the four ChatterDescription types into a map
 * once, so binding many rows reuses them. bind applies the avatar, then the status, then the
 * description. Status handling depends on chatter type: a bot shows only its bot tag, while any
 * other chatter gets the unregistered flag, user status and work status, each worked out
 * separately.
 */
package com.ss.android.lark.groupchat.inside;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.groupchat.selectstructure.view.adapter.SelectItemViewHolder;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class ChatterViewDataBinder {

    /**
     * Every avatar is requested at this same 40 by 40 size. The fields are static, so changing
     * them would affect every binder.
     */
    private static int avatarWidth = 40;
    private static int avatarHeight = 40;

    Context context;

    Map<ChatterDescription.Type, Drawable> statusDrawables = new HashMap<>();

    public ChatterViewDataBinder(Context context) {
        this.context = context;
        // Only four types get a drawable. Any other type falls back to DEFAULT in
        // getStatusDrawable.
        statusDrawables.put(ChatterDescription.Type.DEFAULT, this.context.getResources().getDrawable(R.drawable.user_status_default));
        statusDrawables.put(ChatterDescription.Type.BUSINESS, this.context.getResources().getDrawable(R.drawable.user_status_business));
        statusDrawables.put(ChatterDescription.Type.LEAVE, this.context.getResources().getDrawable(R.drawable.user_status_leave));
        statusDrawables.put(ChatterDescription.Type.MEETING, this.context.getResources().getDrawable(R.drawable.user_status_meeting));
    }

    public void bind(SelectItemViewHolder holder, ChatterViewData data) {
        bindAvatar(holder, data);
        bindStatus(holder, data);
        bindDescription(holder, data);
    }

    public void bindAvatar(SelectItemViewHolder holder, ChatterViewData data) {
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, data.getAvatarKey(), holder.mSingleAvatorIV, avatarWidth, avatarHeight);
    }

    public void bindStatus(SelectItemViewHolder holder, ChatterViewData data) {

        // Any type other than BOT, including a null type, goes down the person branch.
        if (data.getChatterType() != Chatter.ChatterType.BOT) {
            // The unregistered flag is shown exactly when the chatter is not registered.
            holder.mUnregisteredFlagIV.setVisibility(data.isRegistered() ? View.GONE : View.VISIBLE);
            holder.mBotTagIV.setVisibility(View.GONE);
            bindUserStatus(holder, data.getChatterDescription());
            bindWorkStatus(holder, data.getWorkStatus());
        } else {
            // All three person indicators are hidden explicitly, so a reused row that showed a
            // person before does not keep its badges.
            holder.mUnregisteredFlagIV.setVisibility(View.GONE);
            holder.mUserStatus.setVisibility(View.GONE);
            holder.mWorkStatusTV.setVisibility(View.GONE);
            holder.mBotTagIV.setVisibility(View.VISIBLE);
        }
    }

    private void bindWorkStatus(SelectItemViewHolder holder, WorkStatus workStatus) {
        // When the status is valid, its text is shown without a duration. Otherwise the view is
        // hidden.
        if (WorkStatus.isInvalid(workStatus)) {
            holder.mWorkStatusTV.setVisibility(View.GONE);
        } else {
            holder.mWorkStatusTV.setVisibility(View.VISIBLE);
            holder.mWorkStatusTV.setText(workStatus.getDisplayTextNoDuration());
        }
    }

    public void bindDescription(SelectItemViewHolder holder, ChatterViewData data) {
        // The last argument is false for customers (tenant id "0") and true for everyone else.
        UIUtils.setText(holder.mDescriptionTV, data.getDescription(), !data.isCustomer());
    }

    private void bindUserStatus(SelectItemViewHolder holder, ChatterDescription description) {
        // A missing description hides the status view.
        if (description == null) {
            holder.mUserStatus.setVisibility(View.GONE);
            return;
        }

        // The status is hidden only when the text is empty and the type is DEFAULT. For example,
        // empty text with type MEETING is still shown, with the meeting drawable.
        if (TextUtils.isEmpty(description.description) && description.type == ChatterDescription.Type.DEFAULT) {
            holder.mUserStatus.setVisibility(View.GONE);
        } else {
            holder.mUserStatus.setVisibility(View.VISIBLE);
            holder.mUserStatus.setStatus(description.description, description.type, getStatusDrawable(description.type));
        }

    }

    /**
     * Looks up the drawable for the type. If there is no entry, or the type is null, the DEFAULT
     * drawable is returned.
     */
    private Drawable getStatusDrawable(ChatterDescription.Type type) {
        Drawable drawable = statusDrawables.get(type);
        if (drawable != null) {
            return drawable;
        }
        return statusDrawables.get(ChatterDescription.Type.DEFAULT);
    }
}

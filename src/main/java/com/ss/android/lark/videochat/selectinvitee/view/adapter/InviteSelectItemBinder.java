/*
 * Fills one invitee row of the invite-selection list from an InviteSelectBean. bind() runs four
 * steps in turn: it loads the avatar, shows or hides the in-meeting animation, switches between
 * the bot tag and the unregistered flag with user status, and sets the description text. Each step
 * sets visibility in both of its branches, so the views this binder touches never keep state from
 * an item the holder showed before. The Context given at construction is used for the dimension
 * lookup and for loading the avatar.
 */
package com.ss.android.lark.videochat.selectinvitee.view.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.UserStatusHelper;
import com.ss.android.lark.videochat.entity.ChatterMeetingStatus;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

public class InviteSelectItemBinder implements IDataBinder<InviteSelectBean, InviteSelectItemViewHolder> {

    private Context context;

    public InviteSelectItemBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(InviteSelectItemViewHolder holder, InviteSelectBean item) {
        bindAvatar(holder, item);
        updateVideoingStatus(holder, item);
        updateBotAndRegisterFlag(holder, item);
        updateDescription(holder, item);
    }

    private void bindAvatar(InviteSelectItemViewHolder holder, InviteSelectBean item) {
        // The size is resolved in pixels on every bind and passed as both width and height, so the
        // avatar is requested as a square.
        final int mAvatarWidth = DeviceUtils.getDimensionPixelSize(context, R.dimen.avatar_width_resize);
        LarkModuleManager.getModule(IImageModule.class)
                .loadAvatar(context, item.getAvatarKey(), holder.mSingleAvatarIV, mAvatarWidth, mAvatarWidth);
    }

    /**
     * 根据用户会议状态，变更视频会议小图标
     */
    private void updateVideoingStatus(InviteSelectItemViewHolder holder, InviteSelectBean item) {
        ChatterMeetingStatus meetingStatus = item.getMeetingStatus();
        // BUSY and INMEETING both count as being in a meeting. Any other status goes to the else
        // branch, including null, since == compares safely with null.
        if (meetingStatus == ChatterMeetingStatus.BUSY
                || meetingStatus == ChatterMeetingStatus.INMEETING) {
            holder.mVideoingLayout.setVisibility(View.VISIBLE);
            // Precondition: the image view's drawable must be an AnimationDrawable. Any other
            // drawable type fails the cast, and a null drawable fails on start().
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.mVideoingIV.getDrawable();
            animationDrawable.start();
        } else {
            holder.mVideoingLayout.setVisibility(View.GONE);
            holder.mVideoingIV.clearAnimation();
        }
    }

    /**
     * 处理 bot 和 未认领标志
     */
    private void updateBotAndRegisterFlag(InviteSelectItemViewHolder holder, InviteSelectBean item) {
        // Only non-bot rows show the unregistered flag and user status. Bot rows hide both and show
        // the bot tag.
        if (item.getChatterType() != Chatter.ChatterType.BOT) {
            // Registered users hide the flag and unregistered ones show it. The bot tag is always
            // hidden on this path.
            holder.mUnregisteredFlagIV.setVisibility(item.isRegistered() ? View.GONE : View.VISIBLE);
            holder.mBotTagIV.setVisibility(View.GONE);
            updateUserStatus(holder, item.getChatterDescription());
        } else {
            holder.mUnregisteredFlagIV.setVisibility(View.GONE);
            holder.mUserStatus.setVisibility(View.GONE);
            holder.mBotTagIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理描述信息
     */
    private void updateDescription(InviteSelectItemViewHolder holder, InviteSelectBean item) {
        UIUtils.setText(holder.mDescriptionTV, item.getDescription(), true);
    }

    private void updateUserStatus(InviteSelectItemViewHolder holder, ChatterDescription description) {
        if (description == null) {
            holder.mUserStatus.setVisibility(View.GONE);
            return;
        }
        // Status is hidden only when the text is empty and the type is DEFAULT. For example, empty
        // text with a non-DEFAULT type still shows the row, with the small icon for that type.
        if (TextUtils.isEmpty(description.description) && description.type == ChatterDescription.Type.DEFAULT) {
            holder.mUserStatus.setVisibility(View.GONE);
        } else {
            holder.mUserStatus.setVisibility(View.VISIBLE);
            holder.mUserStatus.setStatus(description.description, description.type, UserStatusHelper.getInstance().getLittleDrawable(description.type));
        }
    }
}

/*
 * Binds a chat entry into the shared selection row. It loads the avatar at 40 by 40 and hides the
 * person-specific flags and status views. The description is shown only for group chats whose
 * description text is non-empty.
 */
package com.ss.android.lark.groupchat.selectstructure.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.groupchat.bean.ChatSelectBean;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class ChatSelectBinder implements IDataBinder<ChatSelectBean, SelectItemViewHolder>,IShowBinderDetail<ChatSelectBean> {
    Context context;


    /**
     * Passed to loadAvatar as the requested width and height for every row.
     */
    private static int avatarWidth = (int) 40;
    private static int avatarHeight = (int) 40;

    public ChatSelectBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(SelectItemViewHolder viewHolder, ChatSelectBean xitem) {
        bindAvatar(viewHolder, xitem);
        bindStatusFlags(viewHolder, xitem);
        bindDescription(viewHolder, xitem);
    }


    public void bindAvatar(SelectItemViewHolder viewHolder, ChatSelectBean xitem) {

        LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, xitem.getAvatarKey(), viewHolder.mSingleAvatorIV, avatarWidth, avatarHeight);
    }

    public void bindStatusFlags(SelectItemViewHolder viewHolder, ChatSelectBean xitem) {

        // Rows are recycled, so each flag is hidden explicitly. Otherwise a flag could stay
        // visible from an earlier chatter binding.
        viewHolder.mUnregisteredFlagIV.setVisibility(View.GONE);
        viewHolder.mBotTagIV.setVisibility(View.GONE);
        viewHolder.mUserStatus.setVisibility(View.GONE);
        viewHolder.mWorkStatusTV.setVisibility(View.GONE);
    }


    public void bindDescription(SelectItemViewHolder viewHolder, ChatSelectBean xitem) {
        // Every branch sets visibility. A group with an empty description, or any non-group chat,
        // ends up with the description hidden.
        if (xitem.getChatType() == Chat.Type.GROUP) {
            String description = xitem.getDescription();
            if (!TextUtils.isEmpty(description)) {
                viewHolder.mDescriptionTV.setVisibility(View.VISIBLE);
                viewHolder.mDescriptionTV.setText(description);
            }else{
                viewHolder.mDescriptionTV.setVisibility(View.GONE);
            }
        }else{
            viewHolder.mDescriptionTV.setVisibility(View.GONE);
        }


    }
}

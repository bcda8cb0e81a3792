/*
 * Binds a person or bot entry into the shared selection row. bind runs avatar, status flags and
 * description in that order. For non-bots it shows an unregistered marker when needed, a personal
 * status and a work status. Bots show only the bot tag and hide the other three views. Each branch
 * sets every view it covers, so recycled rows do not keep an earlier item's state.
 */
package com.ss.android.lark.groupchat.selectstructure.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.groupchat.bean.ChatterSelectBean;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.UserStatusHelper;
import com.ss.android.util.UIUtils;

public class ChatterSelectBinder implements IDataBinder<ChatterSelectBean, SelectItemViewHolder>,IShowBinderDetail<ChatterSelectBean> {
    Context context;


    private static int avatarWidth = (int)40;
    private static int avatarHeight = (int)40;

    public ChatterSelectBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(SelectItemViewHolder viewHolder, ChatterSelectBean xitem) {
        bindAvatar(viewHolder,xitem);
        bindStatusFlags(viewHolder,xitem);
        bindDescription(viewHolder,xitem);
    }



    public void bindAvatar(SelectItemViewHolder viewHolder,ChatterSelectBean xitem){

        LarkModuleManager.getModule(IImageModule.class).loadAvatar(context,xitem.getAvatarKey(),viewHolder.mSingleAvatorIV,
                avatarWidth,avatarHeight);
    }

    public void bindStatusFlags(SelectItemViewHolder viewHolder,ChatterSelectBean xitem){
        if(xitem.getChatterType()!=Chatter.ChatterType.BOT){
            // The unregistered marker appears only for chatters that are not registered.
            viewHolder.mUnregisteredFlagIV.setVisibility(xitem.isRegistered() ? View.GONE : View.VISIBLE);
            viewHolder.mBotTagIV.setVisibility(View.GONE);
            bindChatterDescription(viewHolder, xitem.getChatterDescription());
            bindWorkStatus(viewHolder, xitem.getWorkStatus());
        }else{
            viewHolder.mBotTagIV.setVisibility(View.VISIBLE);
            viewHolder.mUnregisteredFlagIV.setVisibility(View.GONE);
            viewHolder.mUserStatus.setVisibility(View.GONE);
            viewHolder.mWorkStatusTV.setVisibility(View.GONE);
        }

    }

    /**
     * WorkStatus.isInvalid decides. For a valid status, the text without its duration is shown.
     */
    private void bindWorkStatus(SelectItemViewHolder viewHolder, WorkStatus workStatus) {
        if (WorkStatus.isInvalid(workStatus)) {
            viewHolder.mWorkStatusTV.setVisibility(View.GONE);
        } else {
            viewHolder.mWorkStatusTV.setVisibility(View.VISIBLE);
            viewHolder.mWorkStatusTV.setText(workStatus.getDisplayTextNoDuration());
        }
    }


    public void bindDescription(SelectItemViewHolder viewHolder,ChatterSelectBean xitem){
        // The description is visible only when the chatter is not a customer. The UIUtils helper
        // sets text and visibility together.
        UIUtils.setTextAndVisibility(viewHolder.mDescriptionTV, xitem.getDescription(), !xitem.isCustomer());
    }

    private void bindChatterDescription(SelectItemViewHolder viewHolder, ChatterDescription chatterDescription) {
        // Three cases. Null hides the status. Empty text with the DEFAULT type also hides it.
        // Anything else shows it, including empty text with a non-default type, where the small
        // type drawable is still passed in.
        if (chatterDescription == null) {
            viewHolder.mUserStatus.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(chatterDescription.description) && chatterDescription.type == ChatterDescription.Type.DEFAULT) {
            viewHolder.mUserStatus.setVisibility(View.GONE);
        } else {
            viewHolder.mUserStatus.setVisibility(View.VISIBLE);
            viewHolder.mUserStatus.setStatus(chatterDescription.description,
                    chatterDescription.type,
                    UserStatusHelper.getInstance().getLittleDrawable(chatterDescription.type));
        }
    }
}

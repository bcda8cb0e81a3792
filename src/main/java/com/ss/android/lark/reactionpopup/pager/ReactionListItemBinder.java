/*
 * Fills one reaction list row from a ReactionListItemViewModel: display name, an unregistered
 * marker, the avatar, status text and work status, plus a click handler that reports the row's
 * chatter id. Every optional view is set to VISIBLE or GONE on each bind. Holders are recycled, so
 * a view left untouched would keep the previous person's state.
 */
package com.ss.android.lark.reactionpopup.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.UserStatusHelper;
import com.ss.android.util.DeviceUtils;

public class ReactionListItemBinder implements IReactionListItemBinder<ReactionListItemViewHolder, ReactionListItemViewModel> {

    private Context context;
    /**
     * Computed once when the class loads, from the application context rather than the row
     * context, and used as both width and height of the avatar.
     */
    private static final int avatarSize = DeviceUtils.getDimensionPixelSize(CommonConstants.getAppContext(), R.dimen.avatar_width_resize);
    private IChatterNameService chatterNameService;
    private ReactionListAdapter.IOnItemClickListener itemClickListener;

    public ReactionListItemBinder(Context context, IChatterNameService chatterNameService, ReactionListAdapter.IOnItemClickListener itemClickListener) {
        this.chatterNameService = chatterNameService;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void bind(ReactionListItemViewHolder viewHolder, ReactionListItemViewModel viewModel, int position) {
        // Names follow the alias display rule of the name service.
        viewHolder.peopleName.setText(chatterNameService.getDisplayName(
                viewModel.chatter,
                IChatterNameService.NameDisplayRule.ALIAS_NAME));

        if (!viewModel.chatter.getRegistered()) {
            viewHolder.imageUnregistered.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageUnregistered.setVisibility(View.GONE);
        }

        IImageModule imageModule = LarkModuleManager.getModule(IImageModule.class);
        // The image name is the chatter id plus ".jpg", so id "42" gives "42.jpg"; it is passed
        // with a bitmap generated by FakeAvatarCreator and the chatter's avatar key.
        String imageName = viewModel.chatter.getId() + ".jpg";
        Bitmap bitmap = FakeAvatarCreator.createFakeAvatarForChatter(context, viewModel.chatter, avatarSize);
        imageModule.loadAvatar(context, imageName, bitmap, viewModel.chatter.getAvatarKey(), viewHolder.avatar, avatarSize, avatarSize);

        ChatterDescription description = viewModel.chatter.getDescription();
        // The status line is hidden only when the text is empty and the type is DEFAULT; an empty
        // text with any other type is still shown, with that type's small drawable.
        if (TextUtils.isEmpty(description.description)
                && description.type == ChatterDescription.Type.DEFAULT) {
            viewHolder.userStatus.setVisibility(View.GONE);
        } else {
            viewHolder.userStatus.setVisibility(View.VISIBLE);
            viewHolder.userStatus.setStatus(description.description,
                    description.type,
                    UserStatusHelper.getInstance().getLittleDrawable(description.type));
        }

        // Hidden when WorkStatus.isInvalid rejects the status; otherwise the status's display text
        // is shown.
        if (WorkStatus.isInvalid(viewModel.chatter.getWorkStatus())) {
            viewHolder.mWorkStatus.setVisibility(View.GONE);
        } else {
            viewHolder.mWorkStatus.setVisibility(View.VISIBLE);
            viewHolder.mWorkStatus.setText(viewModel.chatter.getWorkStatus().getDisplayTextNoDuration());
        }

        // The listener field is checked at click time, so a binder created without a listener
        // gives rows that ignore taps.
        viewHolder.layoutWrapper.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(viewModel.chatter.getId());
            }
        });
    }

}

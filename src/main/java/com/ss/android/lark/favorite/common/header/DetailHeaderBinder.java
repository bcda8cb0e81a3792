/*
 * Fills the detail screen's header row from a favourite's sender, source chat and save time;
 * showType is not used. Either the sender or the chat may be null: a missing sender clears the
 * name, and a missing chat hides the source line.
 */
package com.ss.android.lark.favorite.common.header;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.favorite.common.base.DataBinder;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DateTimeUtils;

import java.util.Date;

/**
 * Fills the detail header: the sender's avatar and alias, the group it came from (none for a
 * one-to-one chat) and the time the favourite was saved.
 */
public class DetailHeaderBinder implements DataBinder<RecyclerView.ViewHolder, FavoriteMessageInfo> {
    private Context context;

    public DetailHeaderBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, FavoriteMessageInfo info, int showType) {
        DetailHeaderHolder headerHolder = (DetailHeaderHolder) holder;
        Chatter chatter = info.getSourceChatter();
        Chat chat = info.getSourceChat();
        // With no sender the name is cleared, but no avatar load is started, so the avatar view
        // keeps whatever it showed before.
        if (chatter != null) {
            headerHolder.mNameTv.setText(LarkModuleManager.getModule(IChatModule.class).getChatterNameService()
                    .getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME));
            // The avatar is requested 40dp square, converted to pixels for the screen's density;
            // at density 3 that is 120 by 120 pixels.
            int size = UIHelper.dp2px(40);
            LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, chatter.getAvatarKey(), headerHolder.mAvatarIv, size, size);
        } else {
            headerHolder.mNameTv.setText("");
        }
        // A one-to-one chat has no group to name, so its source line is hidden the same way as an
        // unknown chat's; GONE also frees the line's space.
        if (chat != null && !chat.isP2PChat()) {
            headerHolder.mFromTv.setVisibility(View.VISIBLE);
            headerHolder.mFromTv.setText(chat.getName());
        } else {
            headerHolder.mFromTv.setVisibility(View.GONE);
        }
        // Date takes getCreateTime as epoch milliseconds, and the text is formatted for the locale
        // held in the language module's cache rather than the system default.
        headerHolder.mTimeTv.setText(DateTimeUtils.formatDateTime(context, new Date(info.getCreateTime()),
                LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache().getCurrentLocale()));
    }
}

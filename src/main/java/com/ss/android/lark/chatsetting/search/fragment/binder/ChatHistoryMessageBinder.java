/*
 * Fills rows for message hits in chat history search. onCreateViewHolder inflates the message row
 * layout, and bind casts to the message holder and item before calling bindMessageItem. Each row
 * shows the item's avatar, a highlighted title and subtitle, and a separate time label. A row tap
 * is forwarded to onItemClick.
 */
package com.ss.android.lark.chatsetting.search.fragment.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chatsetting.search.fragment.ChatHistoryAdapter;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryMessageItem;
import com.ss.android.lark.chatsetting.search.fragment.holder.ChatHistoryMessageHolder;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILocaleCache;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.DeviceUtils;

import java.util.Date;

public class ChatHistoryMessageBinder implements IChatHistoryBinder {
    private Context context;
    private ChatHistoryAdapter.OnItemClickListener itemClickListener;
    /**
     * Fetched when the binder is built; it gives the locale for the time label.
     */
    ILocaleCache localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();

    @Override
    public void bind(RecyclerView.ViewHolder holder, ChatHistoryItem item, int position) {
        // Wrong holder or item types fail here with ClassCastException.
        bindMessageItem((ChatHistoryMessageHolder) holder, (ChatHistoryMessageItem) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public ChatHistoryMessageBinder(Context context, ChatHistoryAdapter.OnItemClickListener itemClickListener){
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public ChatHistoryMessageHolder createHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_chat_history_message, parent, false);
        return new ChatHistoryMessageHolder(view);
    };

    public void bindMessageItem(ChatHistoryMessageHolder holder, final ChatHistoryMessageItem item, int position) {
        // Loads the avatar by its key into the icon view at 48 by 48.
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, item.getAvatarKey(), holder.iconIV,
                48, 48);
        // The title leaves out 48 + 11 + 62 = 121 dp. On a 1080 px screen at 3 px per dp that is
        // 363 px, so the title gets 717 px.
        int titleCount = DeviceUtils.getScreenWidth(context) - UIHelper.dp2px(48 + 11 + 62);
        holder.titleTV.setText(TextUtil.highColorLongText(item.getTitle(), item.getTitleHitTerms(),
                holder.titleTV.getPaint(), titleCount, UIHelper.getColor(R.color.lkui_blue_6)));
        // The subtitle leaves out only 48 + 11 + 38 = 97 dp, so it gets more room than the title.
        // At 3 px per dp that is 1080 − 291 = 789 px.
        int count = DeviceUtils.getScreenWidth(context) - UIHelper.dp2px(48 + 11 + 38);
        holder.subTitleTV.setText(TextUtil.highColorLongText(item.getSubTitle(), item.getSubTitleHitTerms(),
                holder.subTitleTV.getPaint(), count, UIHelper.getColor(R.color.lkui_blue_6)));
        // Here the time goes in its own view instead of being joined to the subtitle. The stored
        // seconds are scaled by 1000 for Date.
        holder.timeTV.setText(DateTimeUtils.formatTime(context,
                new Date(item.getUpdateTime() * 1000), localeCache.getLocale()));
        // Set again on every bind so recycled rows report the current item. Nothing happens if no
        // listener was given.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }
}

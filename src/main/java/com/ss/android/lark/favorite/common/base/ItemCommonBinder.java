/*
 * Static helpers shared by all favorite rows. They cover the show-type strategies that fill or
 * reshape the common row frame, time formatting in the current locale, and forwarding of clicks
 * and long clicks to the adapter. The strategies live in a static map keyed by ShowType value and
 * filled in a static block; bindStrategy looks one up and applies it. The locale cache and chatter
 * name service are fetched from LarkModuleManager when the class loads, so those modules must be
 * registered before any row is bound.
 */
package com.ss.android.lark.favorite.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.favorite.service.FavoritesType;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILocaleCache;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.DateTimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 各item共性的处理方法集合
 */
public class ItemCommonBinder {
    /**
     * 多语言模块
     */
    static ILocaleCache localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();
    /**
     * Used to render chatter alias names in the source line of LIST rows.
     */
    static IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();

    /**
     * 处理common layout的时候分发器
     */
    private static Map<Integer, IBinderStrategy> binderStrategies = new HashMap<>();

    static {
        // LIST strategy: fills the time from the favorite's create time and builds the source line
        // from the favorite type and the chat kind.
        binderStrategies.put(FavoriteItemAdapter.ShowType.LIST, new IBinderStrategy() {

            @Override
            public void apply(Context context, RecyclerView.ViewHolder holder, FavoriteMessageInfo messageInfo) {
                ItemListCommonHolder listCommonHolder = (ItemListCommonHolder) holder;
                listCommonHolder.mTimeTv.setText(formatTime(context, messageInfo.getCreateTime()));
                // The text stays empty when the chat or the chatter is null, or when the favorite
                // type is neither of the two handled below.
                String descendant = "";
                Chat chat = messageInfo.getSourceChat();
                Chatter chatter = messageInfo.getSourceChatter();
                // For a plain message favorite, a P2P chat shows only the chatter's alias. A group
                // chat shows the alias plus " from " plus the chat name, e.g. "Ann from Team".
                if (messageInfo.getType() == FavoritesType.FAVORITES_MESSAGE) {
                    if (chat != null && chatter != null) {
                        if (messageInfo.getSourceChat().isP2PChat()) {
                            descendant = chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME);
                        } else {
                            descendant = chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME)
                                    + " from " + messageInfo.getSourceChat().getName();
                        }
                    }
                } else if (messageInfo.getType() == FavoritesType.FAVORITES_MERGE_FAVORITE) {
                    if (chat != null && chatter != null) {
                        if (chat.isP2PChat()) {
                            Message message = messageInfo.getSourceMessage();
                            // Only merge-forward content carries a partner name. If it is absent
                            // or empty, the check below falls back to the chatter's alias.
                            if (message.getType() == Message.Type.MERGE_FORWARD) {
                                MergeForwardContent content = (MergeForwardContent) message.getMessageContent();
                                descendant = content.getP2pPartnerName();
                            }
                            if (TextUtils.isEmpty(descendant)) {
                                descendant = chatterNameService.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NAME);
                            }
                        } else {
                            descendant = chat.getName();
                        }
                    }
                }
                listCommonHolder.mFromTv.setText(descendant);
            }
        });
        // DETAIL strategy: hides the bottom info group and gives the row full width and
        // wrap-content height. The cast requires the common layout's root to be a LinearLayout.
        binderStrategies.put(FavoriteItemAdapter.ShowType.DETAIL, new IBinderStrategy() {

            @Override
            public void apply(Context context, RecyclerView.ViewHolder holder, FavoriteMessageInfo messageInfo) {
                ItemListCommonHolder listCommonHolder = (ItemListCommonHolder) holder;
                listCommonHolder.mBottomInfoViewGroup.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout mView = (LinearLayout) listCommonHolder.itemView;
                mView.setLayoutParams(layoutParams);

            }
        });
    }

    public interface IBinderStrategy {
        void apply(Context context, RecyclerView.ViewHolder holder, final FavoriteMessageInfo messageInfo);
    }

    public static void bindStrategy(Context context, RecyclerView.ViewHolder holder, final FavoriteMessageInfo messageInfo, int showType) {
        // showType must be LIST or DETAIL; any other value has no entry, so get returns null and
        // apply cannot run.
        binderStrategies.get(showType).apply(context, holder, messageInfo);

    }

    /**
     * 时间格式化
     *
     * @param context
     * @param time
     * @return String
     */
    private static String formatTime(Context context, long time) {
        // time is taken as milliseconds since the epoch (the Date constructor), and it is
        // formatted with the current locale from the cache.
        return DateTimeUtils.formatDateTime(context, new Date(time), localeCache.getCurrentLocale());
    }

    /**
     * 长按Item时间转发
     *
     * @param view        source view
     * @param commH       holder
     * @param messageInfo object
     * @return
     */
    public static boolean dispatchLongClick(View view, ItemListCommonHolder commH, FavoriteMessageInfo messageInfo) {
        // Returns true, consuming the long click, when the holder has no adapter or the adapter
        // has no listener. Otherwise it returns the adapter listener's result, which is false when
        // no external listener is set.
        if (commH.adapter != null) {
            View.OnLongClickListener listener = commH.adapter.getOnLongClickListener();
            if (listener != null) {
                //往View中存入收藏对象，用于交给点击事件处理
                view.setTag(messageInfo);
                boolean result = listener.onLongClick(view);
                return result;
            }
        }
        return true;
    }

    /**
     * 点击Item时间转发
     *
     * @param view        source view
     * @param commH       holder
     * @param messageInfo object
     */
    public static void dispatchClick(View view, ItemListCommonHolder commH, FavoriteMessageInfo messageInfo) {
        // Does nothing when the holder has no adapter or the adapter returns no listener.
        if (commH.adapter != null) {
            View.OnClickListener listener = commH.adapter.getOnClickListener();
            if (listener != null) {
                //往View中存入收藏对象，用于交给点击事件处理
                view.setTag(messageInfo);
                listener.onClick(view);
            }
        }
    }
}

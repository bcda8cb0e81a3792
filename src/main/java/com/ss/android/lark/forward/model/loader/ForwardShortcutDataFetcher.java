/*
 * Builds the shortcut section of the forward picker. It loads the shortcut info, keeps the feeds
 * whose id equals some shortcut's channel id, and orders them by their chat's last message
 * position, newest first. It then resolves chats and chatters, filters with the SHORTCUT type and
 * cuts the result to limit. matchShortcuts runs indexPreviewsByShortcut and then
 * sortByLastMessage. chatService is used only in the sort step, while PageDataParser does its own
 * lookups afterwards.
 */
package com.ss.android.lark.forward.model.loader;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.IShortcutService;
import com.ss.android.lark.feed.Shortcut;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.model.loader.data.IFilter;
import com.ss.android.lark.forward.model.loader.data.PageData;
import com.ss.android.lark.forward.model.loader.data.PageDataParser;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardShortcutDataFetcher implements Runnable {

    private IShortcutService shortcutService;  // 用于拉去快捷栏
    private IGetDataCallback<List<CommonPickBean>> callback;
    /**
     * Upper bound on delivered beans. With a limit of 0 the size check is false and subList(0, 0)
     * yields an empty list.
     */
    private int limit;
    private IFilter filter;
    private IChatService chatService;


    public ForwardShortcutDataFetcher(
            int limit,
            IFilter filter,
            IGetDataCallback<List<CommonPickBean>> callback) {
        shortcutService = LarkModuleManager.getModule(IFeedModule.class).getShortcutService();
        chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        this.limit = limit;
        this.filter = filter;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 拉取快捷栏
        IShortcutService.ShortcutInfoLoadResult shortcutInfoLoadResult = shortcutService.loadShortcutInfo();
        List<FeedPreviewInfo> feedPreviewInfos = shortcutInfoLoadResult.feedInfos;
        List<Shortcut> shortcuts = shortcutInfoLoadResult.shortcuts;
        // 匹配快捷栏
        List<FeedPreviewInfo> sortedFeeds = matchShortcuts(feedPreviewInfos, shortcuts);
        PageData pageData = PageDataParser.getInstance().parse(sortedFeeds);
        List<CommonPickBean> commonPickBeans = filter.filterData(pageData, IFilter.TYPE.SHORTCUT);
        // With limit 8, five beans are returned as they are, while twelve beans are cut to the
        // first eight.
        if (commonPickBeans.size() < limit) {  // 直接返回
            if (callback != null) callback.onSuccess(commonPickBeans);
            return;
        }
        // 截取前limit个
        List<CommonPickBean> shortcutPickBeans = commonPickBeans.subList(0, limit);
        if (callback != null) callback.onSuccess(shortcutPickBeans);
    }


    /**
     * 匹配当前的Feeds和shorcut
     */
    private List<FeedPreviewInfo> matchShortcuts(
            List<FeedPreviewInfo> feedPreviewInfos,
            List<Shortcut> shortcutIndexFeedIds) {
        // Feed index<feedId, FeedPreviewInfo>
        Map<String, FeedPreviewInfo> feedIndexByFeedId
                = indexPreviewsByShortcut(feedPreviewInfos, shortcutIndexFeedIds);

        // sort，生成有序排列Shortcut列表
        List<FeedPreviewInfo> shortcutFeeds
                = sortByLastMessage(feedIndexByFeedId);
        return shortcutFeeds;
    }

    /**
     * 从Feeds列表中添加Shortcut，并生成{feedId:FeeedPreviewInfo}的索引Map
     */
    private Map<String, FeedPreviewInfo> indexPreviewsByShortcut(
            List<FeedPreviewInfo> feedPreviewInfos,
            List<Shortcut> shortcutIndexFeedIds) {
        // The map is sized from the feed count, which is at least as large as the number of
        // entries it can receive.
        Map<String, FeedPreviewInfo> feedIndexByFeedId
                = new HashMap<>(feedPreviewInfos.size());
        for (Shortcut shortcut : shortcutIndexFeedIds) {
            boolean match = false;
            for (FeedPreviewInfo feedPreviewInfo : feedPreviewInfos) {
                // 确定feedId，shortcut的id与feedInfo的id是相同的
                if (shortcut.getChannel().getId().equals(feedPreviewInfo.getId())) {
                    feedIndexByFeedId.put(feedPreviewInfo.getId(), feedPreviewInfo);
                    match = true;
                    break;
                }
            }
            if (!match) {  //    如果对应不上，打印错误日志
                Log.e("packShortcuts can't find shortCut = " + shortcut.getChannel().getId());
            }
        }
        return feedIndexByFeedId;
    }

    /**
     * 对FeedIndexByFeedId中的数据根据lastMessagePosition进行倒序排列
     */
    private List<FeedPreviewInfo> sortByLastMessage(Map<String, FeedPreviewInfo> FeedIndexByFeedId) {
        List<FeedPreviewInfo> shortCutFeeds = new ArrayList<>(FeedIndexByFeedId.size());

        List<String> chatIds = new ArrayList<>();
        for (FeedPreviewInfo tmpFeed : FeedIndexByFeedId.values()) {
            if (tmpFeed.getType() == FeedCard.Type.CHAT) {
                chatIds.add(tmpFeed.getId());
            }
        }
        Map<String, Chat> chatMap = chatService.findChats(chatIds);
        // 生成有序排列的shortcut列表
        List<Chat> chats = new ArrayList<>(chatMap.values());
        Collections.sort(chats, new Comparator<Chat>() {

            @Override
            public int compare(Chat chat, Chat chat2) {
                // Comparing explicitly rather than subtracting avoids overflow on large positions.
                // Equal positions return 0, and since Collections.sort is stable they keep the
                // iteration order of chatMap.values().
                if (chat.getLastMessagePosition() > chat2.getLastMessagePosition()) {
                    return -1;
                } else if (chat.getLastMessagePosition() < chat2.getLastMessagePosition()) {
                    return 1;
                }
                return 0;
            }
        });
        // 按排序后的chat顺序取出对应的FeedPreviewInfo
        for (Chat chat : chats) {
            // Skips any chat whose id is not a key of the index, so only shortcut feeds are
            // emitted.
            if (FeedIndexByFeedId.containsKey(chat.getId())) {
                shortCutFeeds.add(FeedIndexByFeedId.get(chat.getId()));
            }
        }
        return shortCutFeeds;
    }
}

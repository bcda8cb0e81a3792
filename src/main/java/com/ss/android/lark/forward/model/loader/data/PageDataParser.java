/*
 * Singleton that resolves a list of feeds into PageData with two batch lookups. It first finds the
 * chats for every feed id, then the chatters behind the P2P chats. Null service results are
 * replaced by empty maps, so the maps in a parsed PageData are never null, while the feed list is
 * stored exactly as passed in.
 */
package com.ss.android.lark.forward.model.loader.data;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageDataParser {

    IChatService chatService;
    IChatterService chatterService;

    private PageDataParser() {
        this.chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        this.chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
    }

    /**
     * The holder class is initialized on the first getInstance call. The JVM runs that once under
     * its class-init lock, so concurrent fetchers share one parser and its services.
     */
    static class InstanceHolder {
        static PageDataParser instance = new PageDataParser();
    }

    public static PageDataParser getInstance() {
        return InstanceHolder.instance;
    }

    public PageData parse(List<FeedPreviewInfo> feeds) {
        //  遍历列表，拿出所有的ID
        List<String> tmp = new ArrayList<>(feeds.size());
        for (FeedPreviewInfo chatFeed : feeds) {
            // Every feed id is queried, whatever the feed type. A shortcut feed with no chat
            // simply has no map entry.
            tmp.add(chatFeed.getId());
        }
        Map<String, Chat> chats = chatService.findChats(tmp);    // 根据ID，批量查询chat
        if (chats == null) chats = new HashMap<>();

        List<String> chatterIds = new ArrayList<>(chats.size());
        for (Chat chat : chats.values()) {
            // 过滤出单聊里的P2P用户
            if (chat.getType() == Chat.Type.P2P) {
                chatterIds.add(chatService.getChatIdentifier(chat));
            }
        }
        Map<String, Chatter> chatters = chatterService.getChatterMap(chatterIds);     // 根据ID，批量查询chatter
        if (chatters == null) chatters = new HashMap<>();
        PageData pageData = new PageData(feeds, chats, chatters);
        return pageData;
    }
}

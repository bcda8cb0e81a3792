/*
 * Holds one page of feeds together with the chat map that NormalFilter looks up by feed id and the
 * chatter map it looks up by P2P chatter id. PageDataParser builds it, and its fields are public
 * and assigned once in the constructor.
 */
package com.ss.android.lark.forward.model.loader.data;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.feed.FeedPreviewInfo;

import java.util.List;
import java.util.Map;

/**
 * feed数据
 */
public class PageData {

    public List<FeedPreviewInfo> feeds;                 /* Feed列表 */
    public Map<String, Chat> chats;                     /* Chat列表 */
    public Map<String, Chatter> chatters;               /* chatter列表 */

    public PageData(List<FeedPreviewInfo> feeds, Map<String, Chat> chats, Map<String, Chatter> chatters) {
        this.feeds = feeds;
        this.chats = chats;
        this.chatters = chatters;
    }
}

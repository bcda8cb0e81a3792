/*
 * Converts a thread search hit into a SearchThreadInfo. fillInfo supplies the common fields, then
 * a channel parser from the chat entity module converts the thread meta's channel. The avatar key,
 * both new-message counts and the topic are copied across unchanged.
 */
package com.ss.android.lark.search.service.impl.parser;

import android.support.annotation.NonNull;

import com.bytedance.lark.pb.SearchResult;
import com.bytedance.lark.pb.SearchThreadMeta;
import com.ss.android.lark.chat.IChannelParser;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.service.entity.SearchThreadInfo;

public class SearchThreadResponseParser extends BaseSearchResponseParser<SearchThreadInfo, SearchThreadMeta> {
    /**
     * Looked up when each parser instance is created, so the chat entity module must already be
     * available from LarkModuleManager before this parser is constructed.
     */
    IChannelParser channelParser = LarkModuleManager.getModule(IChatEntityModule.class).getChannelParser();

    @Override
    public SearchThreadInfo parse(SearchResult result, SearchThreadMeta meta) {
        return toInfo(result, meta);
    }

    private SearchThreadInfo toInfo(@NonNull SearchResult result, @NonNull SearchThreadMeta meta) {
        SearchThreadInfo info = fillInfo(result, new SearchThreadInfo());
        info.setChannel(channelParser.toEntityChannel(meta.channel));
        info.setAvatarKey(meta.avatar_key);
        info.setNewMessageCount(meta.new_message_count);
        info.setNoBadgedNewMessageCount(meta.no_badged_new_message_count);
        info.setTopic(meta.topic);
        return info;
    }
}

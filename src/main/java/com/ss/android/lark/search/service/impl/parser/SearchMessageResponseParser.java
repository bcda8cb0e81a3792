/*
 * Turns one message search hit into a SearchMessageInfo. The base parser's fillInfo fills the
 * shared fields from the SearchResult, then the matching SearchMessageMeta supplies the chat,
 * channel, message type, position and update time.
 */
package com.ss.android.lark.search.service.impl.parser;

import android.support.annotation.NonNull;

import com.bytedance.lark.pb.SearchMessageMeta;
import com.bytedance.lark.pb.SearchResult;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.search.service.entity.SearchMessageInfo;

public class SearchMessageResponseParser extends BaseSearchResponseParser<SearchMessageInfo, SearchMessageMeta> {
    @Override
    public SearchMessageInfo parse(SearchResult result, SearchMessageMeta meta) {
        return toInfo(result, meta);
    }

    private SearchMessageInfo toInfo(@NonNull SearchResult result, @NonNull SearchMessageMeta meta) {
        SearchMessageInfo info = fillInfo(result, new SearchMessageInfo());
        info.setChatId(meta.chat_id);
        info.setChannelId(meta.channel_id);
        // Maps the protobuf enum to the chat entity Message.Type by numeric value, so the two
        // enums must use the same numbering.
        info.setMsgType(Message.Type.forNumber(meta.type.getValue()));
        info.setPosition(meta.position);
        info.setUpdateTime(meta.update_time);
        return info;
    }
}

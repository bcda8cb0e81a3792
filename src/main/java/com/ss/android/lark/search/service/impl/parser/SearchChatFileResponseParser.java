/*
 * Parses a chat file search hit. fillInfo copies the shared fields, then message type, update
 * time, position, chat, channel and sender ids, file content and the isInMyNut flag are read from
 * a SearchFileMeta through its getters.
 */
package com.ss.android.lark.search.service.impl.parser;

import android.support.annotation.NonNull;

import com.bytedance.lark.pb.SearchResult;
import com.ss.android.lark.search.service.entity.SearchChatFileInfo;
import com.ss.android.lark.search.service.impl.meta.SearchFileMeta;

public class SearchChatFileResponseParser extends BaseSearchResponseParser<SearchChatFileInfo, SearchFileMeta> {

    @Override
    public SearchChatFileInfo parse(SearchResult result, SearchFileMeta meta) {
        return buildInfo(result, meta);
    }

    /**
     * Both arguments must be non-null, since meta is dereferenced on every line after fillInfo.
     */
    private SearchChatFileInfo buildInfo(@NonNull SearchResult result, @NonNull SearchFileMeta meta) {
        SearchChatFileInfo searchInfo = super.fillInfo(result, new SearchChatFileInfo());

        searchInfo.setMsgType(meta.getMsgType());
        searchInfo.setUpdateTime(meta.getUpdateTime());
        searchInfo.setPosition(meta.getPosition());
        searchInfo.setChatId(meta.getChatId());
        searchInfo.setChannelId(meta.getChannelId());
        searchInfo.setFromId(meta.getFromId());

        searchInfo.setFileContent(meta.getFileContent());
        searchInfo.setInMyNut(meta.isInMyNut());

        return searchInfo;
    }
}

/*
 * Parses a doc feed search hit into SearchDocFeedInfo. fillInfo sets the shared fields, then the
 * meta adds the document type, new message count, remind flag and cross-tenant flag.
 */
package com.ss.android.lark.search.service.impl.parser;

import android.support.annotation.NonNull;

import com.bytedance.lark.pb.SearchDocFeedMeta;
import com.bytedance.lark.pb.SearchResult;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.search.service.entity.SearchDocFeedInfo;

public class SearchDocFeedResponseParser extends BaseSearchResponseParser<SearchDocFeedInfo, SearchDocFeedMeta> {

    @Override
    public SearchDocFeedInfo parse(SearchResult result, SearchDocFeedMeta meta) {
        return buildInfo(result, meta);
    }

    private SearchDocFeedInfo buildInfo(@NonNull SearchResult result, @NonNull SearchDocFeedMeta meta) {
        SearchDocFeedInfo searchInfo = fillInfo(result, new SearchDocFeedInfo());
        // DocType is looked up by the protobuf enum's number, so meta.type must be set.
        searchInfo.setDocType(DocType.forNumber(meta.type.getValue()));
        searchInfo.setNewMessageCount(meta.new_message_count);
        searchInfo.setRemind(meta.is_remind);
        searchInfo.setCrossTenant(meta.is_cross_tenant);
        return searchInfo;
    }
}

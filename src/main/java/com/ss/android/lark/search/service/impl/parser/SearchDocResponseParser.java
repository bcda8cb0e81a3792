/*
 * Parses a document search hit into SearchDocInfo. fillInfo sets the shared fields, then the
 * SearchDocMeta supplies the owner, document type, url, update time, source message id, position
 * and cross-tenant flag.
 */
package com.ss.android.lark.search.service.impl.parser;

import android.support.annotation.NonNull;

import com.bytedance.lark.pb.SearchDocMeta;
import com.bytedance.lark.pb.SearchResult;
import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.search.service.entity.SearchDocInfo;

public class SearchDocResponseParser extends BaseSearchResponseParser<SearchDocInfo, SearchDocMeta> {
    @Override
    public SearchDocInfo parse(SearchResult result, SearchDocMeta meta) {
        return buildInfo(result, meta);
    }

    private SearchDocInfo buildInfo(@NonNull SearchResult result, @NonNull SearchDocMeta meta) {
        SearchDocInfo searchInfo = super.fillInfo(result, new SearchDocInfo());

        searchInfo.setOwnerName(meta.owner_name);
        searchInfo.setOwnerId(meta.owner_id);
        // Maps the protobuf doc type by number with DocType.forNumber, so meta.type must be
        // non-null for getValue.
        searchInfo.setDocType(DocType.forNumber(meta.type.getValue()));
        searchInfo.setDocUrl(meta.url);
        searchInfo.setUpdateTime(meta.update_time);

        searchInfo.setOwnerId(meta.owner_id);
        searchInfo.setOwnerName(meta.owner_name);
        // message_id and position are copied straight from the meta without conversion.
        searchInfo.setMessageId(meta.message_id);
        searchInfo.setPosition(meta.position);
        searchInfo.setCrossTenant(meta.is_cross_tenant);

        return searchInfo;
    }


}

/*
 * Parses a person search hit into SearchChatterInfo. After fillInfo, the SearchChatterMeta gives
 * the chatter type, registration, description, one-to-one chat id, unread counts, tags, contact
 * and tenant data, and an optional work status.
 */
package com.ss.android.lark.search.service.impl.parser;

import android.support.annotation.NonNull;

import com.bytedance.lark.pb.SearchChatterMeta;
import com.bytedance.lark.pb.SearchResult;
import com.bytedance.lark.pb.WorkStatus;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.search.service.entity.SearchChatterInfo;

public class SearchChatterResponseParser extends BaseSearchResponseParser<SearchChatterInfo, SearchChatterMeta> {

    @Override
    public SearchChatterInfo parse(SearchResult result, SearchChatterMeta meta) {
        return buildInfo(result, meta);
    }

    private SearchChatterInfo buildInfo(@NonNull SearchResult result, @NonNull SearchChatterMeta meta) {
        SearchChatterInfo searchInfo = super.fillInfo(result, new SearchChatterInfo());

        searchInfo.setChatterType(Chatter.ChatterType.forNumber(meta.type.getValue()));
        searchInfo.setRegistered(meta.is_registered);

        // The description and its flag become one ChatterDescription; the flag's number is mapped
        // through ChatterDescription.Type.valueOf, so description_flag must be set.
        searchInfo.setChatterDescription(new ChatterDescription(meta.description,
                ChatterDescription.Type.valueOf(meta.description_flag.getValue())));
        searchInfo.setP2pChatId(meta.p2p_chat_id);

        searchInfo.setNewMsgCount(meta.new_message_count);
        searchInfo.setNoBadgedNewMsgCount(meta.no_badged_new_message_count);
        searchInfo.setRemind(meta.is_remind);

        searchInfo.setWithBotTag(meta.with_bot_tag);
        searchInfo.setInContacts(meta.in_contacts);
        searchInfo.setCanJoinGroup(meta.can_join_group);
        searchInfo.setTenantId(meta.tenant_id);

        // Work status is optional: when the meta has none, setWorkStatus is never called and the
        // info keeps its default.
        WorkStatus work_status = meta.work_status;
        if (work_status != null) {
            // Converts to the app's WorkStatus type; start_time and end_time are unboxed with
            // longValue, so each must be non-null once work_status is present.
            searchInfo.setWorkStatus(new com.ss.android.lark.chat.entity.chatter.WorkStatus(
                    com.ss.android.lark.chat.entity.chatter.WorkStatus.Status.valueOf(work_status.status.getValue()),
                    work_status.description, work_status.start_time.longValue(), work_status.end_time.longValue()));
        }
        return searchInfo;
    }
}

/*
 * Parses a chat search hit into SearchChatInfo. fillInfo sets the shared fields, then the
 * SearchChatMeta supplies the chat type and mode, member and user counts, unread counts, remind
 * flag, department, tenant and cross-tenant flags, and the oncall id.
 */
package com.ss.android.lark.search.service.impl.parser;

import android.support.annotation.NonNull;

import com.bytedance.lark.pb.SearchChatMeta;
import com.bytedance.lark.pb.SearchResult;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.search.service.entity.SearchChatInfo;

public class SearchChatResponseParser extends BaseSearchResponseParser<SearchChatInfo, SearchChatMeta> {

    @Override
    public SearchChatInfo parse(SearchResult result, SearchChatMeta meta) {
        return buildInfo(result, meta);
    }

    private SearchChatInfo buildInfo(@NonNull SearchResult result, @NonNull SearchChatMeta meta) {
        SearchChatInfo searchInfo = super.fillInfo(result, new SearchChatInfo());
        // Protobuf enums are mapped by numeric value through forNumber, so meta.type and
        // meta.chat_mode must be set or getValue throws NullPointerException.
        searchInfo.setChatType(Chat.Type.forNumber(meta.type.getValue()));
        searchInfo.setMemberCount(meta.member_count);
        searchInfo.setUserCount(meta.user_count);
        searchInfo.setNewMsgCount(meta.new_message_count);
        searchInfo.setNoBadgedNewMsgCount(meta.no_badged_new_message_count);
        searchInfo.setRemind(meta.is_remind);
        searchInfo.setDepartment(meta.is_department);
        searchInfo.setTenant(meta.is_tenant);
        searchInfo.setCrossTenant(meta.is_cross_tenant);
        searchInfo.setChatMode(Chat.ChatMode.forNumber(meta.chat_mode.getValue()));
        searchInfo.setOncallId(meta.oncall_id);
        return searchInfo;
    }
}

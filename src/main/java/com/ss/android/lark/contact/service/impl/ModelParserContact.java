/*
 * Converts chat application protobuf messages into ChatApplication objects. The list method runs
 * each element through the single-item parser by way of ParseUtils.parseList. The single-item
 * parser copies fields one by one, converts the optional contact summary with
 * ModelParserExternalContact, and maps status and type through their numeric values.
 */
package com.ss.android.lark.contact.service.impl;

import android.support.annotation.Nullable;

import com.ss.android.lark.contact.service.ChatApplication;
import com.ss.android.util.ParseUtils;

import java.util.List;

public class ModelParserContact {

    public static List<ChatApplication> parseChatApplications(List<com.bytedance.lark.pb.ChatApplication> original) {
        return ParseUtils.parseList(original, new ParseUtils.IParser<com.bytedance.lark.pb.ChatApplication, ChatApplication>() {
            @Override
            public ChatApplication parse(com.bytedance.lark.pb.ChatApplication original) {
                return parseChatApplication(original);
            }
        });
    }

    /**
     * A null message gives null; otherwise a new ChatApplication is filled field by field.
     */
    @Nullable
    public static ChatApplication parseChatApplication(com.bytedance.lark.pb.ChatApplication original) {
        if (original == null) {
            return null;
        }

        ChatApplication application = new ChatApplication();
        application.setId(original.id);
        application.setApplyTime(original.apply_time);
        application.setChatId(original.chat_id);
        // The summary is converted only when present, so the application's external contact
        // summary is left unset otherwise.
        if (original.contact_summary != null) {
            application.setExternalContactSummary(ModelParserExternalContact.parseContactSummary(original.contact_summary));
        }
        application.setExtraMessage(original.extra_message);
        application.setProcessedTime(original.processed_time);
        application.setRead(original.is_read);
        // Status and type are carried across by number: each proto enum's getValue is looked up
        // with the app enum's forNumber.
        application.setStatus(ChatApplication.Status.forNumber(original.status.getValue()));
        application.setType(ChatApplication.Type.forNumber(original.type.getValue()));

        return application;
    }
}

package com.ss.android.lark.draft.service;

import com.ss.android.lark.chat.entity.richtext.RichText;

/**
 * Drafts kept per chat (text and post) and per message being replied to, stored with the SDK and cached in memory.
 */
public interface IDraftService {
    Draft getTextDraft(String messageId);

    Draft getPostDraft(String messageId);

    Draft getTextDraftByChatId(String chatId);

    Draft getPostDraftByChatId(String chatId);

    void updateDraft(String messageId, String chatId, RichText contentRichText, String title, RichText postRichText);

    // The chat window names the same drafts by what they belong to.
    default Draft getReplyDraft(String messageId) {
        return getTextDraft(messageId);
    }

    default Draft getReplyPostDraft(String messageId) {
        return getPostDraft(messageId);
    }

    default Draft getChatDraft(String chatId) {
        return getTextDraftByChatId(chatId);
    }

    default Draft getChatPostDraft(String chatId) {
        return getPostDraftByChatId(chatId);
    }

    default void saveDraft(String messageId, String chatId, RichText contentRichText, String title, RichText postRichText) {
        updateDraft(messageId, chatId, contentRichText, title, postRichText);
    }
}

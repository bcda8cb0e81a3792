/*
 * Collects the read state screen's launch parameters through a Builder and writes them as Bundle
 * extras under fixed string keys, so the receiving side has to read exactly these keys. The
 * Builder creates its single instance up front, so build() returns that same object, and any
 * setter called after build() still changes it.
 */
package com.ss.android.lark.readstate;

import android.os.Bundle;

import com.ss.android.lark.chat.entity.message.Message;

import java.util.ArrayList;

/**
 * What the read state screen is opened with: the message, its chat, its type, the chatters it @s and
 * whether it was sent as urgent. toBundle() writes the extras MessageReadStateActivity reads.
 */
public class ReadStateBundle {

    private String chatId;
    private String messageId;
    private Message.Type messageType;
    private ArrayList<String> atChatterIds;
    private boolean isDing;

    /**
     * Private, so instances come only from newBuilder(); a field no setter touched stays null, or
     * false for isDing.
     */
    private ReadStateBundle() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The enum goes in as a Serializable, so a null type is stored as null and read back as
        // null.
        bundle.putSerializable("params_message_type", messageType);
        bundle.putBoolean("extra.is.ding", isDing);
        bundle.putString("params_chats", chatId);
        bundle.putStringArrayList("params_all_at_chatterids", atChatterIds);
        bundle.putString("params_message", messageId);
        return bundle;
    }

    public static class Builder {
        /**
         * Created with the Builder and filled in place by each setter, which returns this so calls
         * can chain.
         */
        private final ReadStateBundle bundle = new ReadStateBundle();

        public Builder setChatId(String chatId) {
            bundle.chatId = chatId;
            return this;
        }

        public Builder setMessageId(String messageId) {
            bundle.messageId = messageId;
            return this;
        }

        public Builder setMessageType(Message.Type messageType) {
            bundle.messageType = messageType;
            return this;
        }

        public Builder setAtChatterIds(ArrayList<String> atChatterIds) {
            bundle.atChatterIds = atChatterIds;
            return this;
        }

        public Builder setDing(boolean isDing) {
            bundle.isDing = isDing;
            return this;
        }

        public ReadStateBundle build() {
            return bundle;
        }
    }
}

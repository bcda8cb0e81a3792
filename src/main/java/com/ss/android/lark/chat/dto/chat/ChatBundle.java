/*
 * Carries the arguments for opening a chat screen as public fields, filled through the fluent
 * Builder, written to an Android Bundle by toBundle and read back by fromBundle under the shared
 * KEY_ constants. The two directions must stay in step: each field is put and got under the same
 * key and type, and fromBundle's defaults decide what absent entries become. An optional
 * IBundleInjector lets the caller add extra entries after the standard ones, and the Builder fills
 * a single instance that build hands out.
 */
package com.ss.android.lark.chat.dto.chat;

import android.os.Bundle;

import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;

/**
 * What opening a chat needs: the chat (or the chatter to open a P2P chat with), where to jump in it
 * and where the user came from. Travels between screens as a Bundle (toBundle / fromBundle).
 */
public class ChatBundle {
    /**
     * These strings are the Bundle keys on both sides; renaming one makes fromBundle miss values
     * written by code still using the old key.
     */
    public static final String KEY_CHAT_ID = "chatID";
    public static final String KEY_CHATTER_ID = "chatterId";
    public static final String KEY_CHATTER_NAME = "chatterName";
    public static final String KEY_CHATTER_EXTRAS = "chatterExtras";
    public static final String KEY_POSITION = "position";
    public static final String KEY_FROM_WHERE = "gochatwin_from";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_FROM_PAGE = "fromPage";
    public static final String KEY_MESSAGE_ID = "messageId";
    public static final String KEY_JUMP_TO_MESSAGE = "jumpToMessage";
    public static final String KEY_ONCALL_ID = "oncallId";
    public static final String KEY_CHAT_TYPE = "chatType";
    public static final String KEY_TITLE = "title";
    public static final String KEY_IS_FROM_PUSH = "isFromPush";
    public static final String KEY_PROFILE_SOURCE = "profileSource";
    public static final String KEY_PREPARE_DATA = "prepareData";
    public static final String KEY_SOURCE_TYPE = "perfSourceType";

    /**
     * Adds the caller's own entries to the Bundle toBundle builds.
     */
    public interface IBundleInjector {
        /**
         * Called last in toBundle, so an entry it puts under a KEY_ constant overwrites the
         * standard value.
         */
        void inject(Bundle bundle);
    }

    public String chatId;
    public String chatterId;
    public String chatterName;
    public Bundle chatterExtras;
    /**
     * Message position to show; -1 opens at the chat's own position.
     */
    public int position = -1;
    public String fromWhere;
    public String source;
    public String fromPage;
    public String messageId;
    public boolean jumpToMessage;
    public String oncallId;
    /**
     * Stays 0 when not set, and fromBundle reads it back as 0 when the entry is missing.
     */
    public int chatType;
    public String title;
    public boolean isFromPush;
    public String profileSource;
    /**
     * Written with putSerializable, so it travels as a Serializable and comes back through a cast.
     */
    public ChatWindowPrepareData prepareData;
    public PerfeEnterChatMonitor.PerfLoadChat.SourceType sourceType;

    /**
     * builder and newBuilder do the same; each call returns a new Builder holding a fresh
     * ChatBundle.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Bundle toBundle() {
        return toBundle((IBundleInjector) null);
    }

    /**
     * Puts every field even when null, and fromBundle reads a null entry back as null; primitive
     * fields are always written.
     */
    public Bundle toBundle(IBundleInjector injector) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHAT_ID, chatId);
        bundle.putString(KEY_CHATTER_ID, chatterId);
        bundle.putString(KEY_CHATTER_NAME, chatterName);
        bundle.putBundle(KEY_CHATTER_EXTRAS, chatterExtras);
        bundle.putInt(KEY_POSITION, position);
        bundle.putString(KEY_FROM_WHERE, fromWhere);
        bundle.putString(KEY_SOURCE, source);
        bundle.putString(KEY_FROM_PAGE, fromPage);
        bundle.putString(KEY_MESSAGE_ID, messageId);
        bundle.putBoolean(KEY_JUMP_TO_MESSAGE, jumpToMessage);
        bundle.putString(KEY_ONCALL_ID, oncallId);
        bundle.putInt(KEY_CHAT_TYPE, chatType);
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_IS_FROM_PUSH, isFromPush);
        bundle.putString(KEY_PROFILE_SOURCE, profileSource);
        bundle.putSerializable(KEY_PREPARE_DATA, prepareData);
        bundle.putSerializable(KEY_SOURCE_TYPE, sourceType);
        // The injector sees the fully filled Bundle and may read, add or replace entries.
        if (injector != null) {
            injector.inject(bundle);
        }
        return bundle;
    }

    /**
     * Reads what toBundle wrote; missing entries keep their defaults. A null bundle gives an empty
     * ChatBundle.
     */
    public static ChatBundle fromBundle(Bundle bundle) {
        ChatBundle chatBundle = new ChatBundle();
        // A null Bundle yields the same defaults as new ChatBundle(): position -1, chatType 0,
        // booleans false, references null.
        if (bundle == null) {
            return chatBundle;
        }
        chatBundle.chatId = bundle.getString(KEY_CHAT_ID);
        chatBundle.chatterId = bundle.getString(KEY_CHATTER_ID);
        chatBundle.chatterName = bundle.getString(KEY_CHATTER_NAME);
        chatBundle.chatterExtras = bundle.getBundle(KEY_CHATTER_EXTRAS);
        // The explicit -1 matches the field's own default; getInt's plain default would be 0.
        chatBundle.position = bundle.getInt(KEY_POSITION, -1);
        chatBundle.fromWhere = bundle.getString(KEY_FROM_WHERE);
        chatBundle.source = bundle.getString(KEY_SOURCE);
        chatBundle.fromPage = bundle.getString(KEY_FROM_PAGE);
        chatBundle.messageId = bundle.getString(KEY_MESSAGE_ID);
        chatBundle.jumpToMessage = bundle.getBoolean(KEY_JUMP_TO_MESSAGE);
        chatBundle.oncallId = bundle.getString(KEY_ONCALL_ID);
        chatBundle.chatType = bundle.getInt(KEY_CHAT_TYPE);
        chatBundle.title = bundle.getString(KEY_TITLE);
        chatBundle.isFromPush = bundle.getBoolean(KEY_IS_FROM_PUSH);
        chatBundle.profileSource = bundle.getString(KEY_PROFILE_SOURCE);
        // These casts throw ClassCastException if another type was put under the key; a missing
        // entry casts null and stays null.
        chatBundle.prepareData = (ChatWindowPrepareData) bundle.getSerializable(KEY_PREPARE_DATA);
        chatBundle.sourceType = (PerfeEnterChatMonitor.PerfLoadChat.SourceType) bundle.getSerializable(KEY_SOURCE_TYPE);
        return chatBundle;
    }

    public static class Builder {
        /**
         * One instance per Builder; build returns it without a copy, so setters called after build
         * change the ChatBundle already returned.
         */
        private final ChatBundle bundle = new ChatBundle();

        public Builder chatId(String chatId) {
            bundle.chatId = chatId;
            return this;
        }

        /**
         * Alias that only forwards; messagePosition, from, setSource, setMessageId and
         * perfSourceType forward the same way.
         */
        public Builder setChatId(String chatId) {
            return chatId(chatId);
        }

        public Builder chatterId(String chatterId) {
            bundle.chatterId = chatterId;
            return this;
        }

        public Builder chatterName(String chatterName) {
            bundle.chatterName = chatterName;
            return this;
        }

        public Builder chatterExtras(Bundle chatterExtras) {
            bundle.chatterExtras = chatterExtras;
            return this;
        }

        public Builder position(int position) {
            bundle.position = position;
            return this;
        }

        /**
         * Sets the same field as position; there is no separate message-position field.
         */
        public Builder messagePosition(int position) {
            return position(position);
        }

        public Builder fromWhere(String fromWhere) {
            bundle.fromWhere = fromWhere;
            return this;
        }

        /**
         * Writes fromWhere, not fromPage or source; the three are separate entries.
         */
        public Builder from(String from) {
            return fromWhere(from);
        }

        public Builder source(String source) {
            bundle.source = source;
            return this;
        }

        public Builder setSource(String source) {
            return source(source);
        }

        public Builder fromPage(String fromPage) {
            bundle.fromPage = fromPage;
            return this;
        }

        public Builder messageId(String messageId) {
            bundle.messageId = messageId;
            return this;
        }

        public Builder setMessageId(String messageId) {
            return messageId(messageId);
        }

        /**
         * The only setter for jumpToMessage; it keeps the set prefix and has no plain-named twin.
         */
        public Builder setJumpToMessage(boolean jumpToMessage) {
            bundle.jumpToMessage = jumpToMessage;
            return this;
        }

        public Builder oncallId(String oncallId) {
            bundle.oncallId = oncallId;
            return this;
        }

        public Builder chatType(int chatType) {
            bundle.chatType = chatType;
            return this;
        }

        public Builder title(String title) {
            bundle.title = title;
            return this;
        }

        public Builder isFromPush(boolean isFromPush) {
            bundle.isFromPush = isFromPush;
            return this;
        }

        public Builder profileSource(String profileSource) {
            bundle.profileSource = profileSource;
            return this;
        }

        public Builder prepareData(ChatWindowPrepareData prepareData) {
            bundle.prepareData = prepareData;
            return this;
        }

        public Builder sourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType sourceType) {
            bundle.sourceType = sourceType;
            return this;
        }

        public Builder perfSourceType(PerfeEnterChatMonitor.PerfLoadChat.SourceType sourceType) {
            return sourceType(sourceType);
        }

        /**
         * Returns the same object on every call.
         */
        public ChatBundle build() {
            return bundle;
        }
    }
}

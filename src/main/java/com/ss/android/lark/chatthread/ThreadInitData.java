/*
 * Holds what the thread screen starts with: the chat, root message, two chatters, ids, and an
 * optional post title, text and message to scroll to. All of it sits in final fields that are
 * copied one by one from a Builder when build() is called. The Builder offers two setter styles
 * that write the same fields (setChat/chat, setMessage/message, setCurrentChatter/selfChatter,
 * setChatter/p2pSelfChatter). The post and scroll fields have only the chained form.
 */
package com.ss.android.lark.chatthread;

import android.support.annotation.NonNull;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.MessageInfo;

public class ThreadInitData {
    @NonNull
    public final Chat chat;
    /**
     * Filled by setChatter or p2pSelfChatter, while currentChatter is filled by setCurrentChatter
     * or selfChatter. If both styles are used on one builder, the later call wins.
     */
    public final Chatter chatter;
    public final Chatter currentChatter;
    public final MessageInfo message;
    public final String chatId;
    public final String threadId;
    private final String sourceId;
    public final String postTitle;
    public final String postText;
    public final String scrollToMessageId;

    /**
     * Only reachable through Builder.build(). It copies the builder's values at that moment, so
     * later builder calls do not change an object already built.
     */
    private ThreadInitData(Builder builder) {
        chat = builder.chat;
        chatter = builder.chatter;
        currentChatter = builder.currentChatter;
        message = builder.message;
        chatId = builder.chatId;
        threadId = builder.threadId;
        sourceId = builder.sourceId;
        postTitle = builder.postTitle;
        postText = builder.postText;
        scrollToMessageId = builder.scrollToMessageId;
    }


    /**
     * 构造一个ThreadInitData的Builder
     *
     * @return Builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter stores one value and returns this same builder for chaining. Any field never set
     * stays null in the built object.
     */
    public static final class Builder {
        private Chat chat;
        private Chatter chatter;
        private Chatter currentChatter;
        private MessageInfo message;

        private String chatId;
        private String threadId;
        private String sourceId;

        /**
         * Private, so newBuilder() is the only way to obtain a builder.
         */
        private Builder() {
        }

        public Builder setChat(Chat chat) {
            this.chat = chat;
            return this;
        }

        public Builder setChatter(Chatter chatter) {
            this.chatter = chatter;
            return this;
        }

        public Builder setCurrentChatter(Chatter currentChatter) {
            this.currentChatter = currentChatter;
            return this;
        }

        public Builder setMessage(MessageInfo message) {
            this.message = message;
            return this;
        }

        public Builder setChatId(String chatId) {
            this.chatId = chatId;
            return this;
        }

        public Builder setThreadId(String threadId) {
            this.threadId = threadId;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        // The chained form the thread activity builds with: the thread's chat and root message, the
        // signed-in user's chatter, the P2P partner's, and what the activity was opened with.
        private String postTitle;
        private String postText;
        private String scrollToMessageId;

        public Builder chat(Chat chat) {
            return setChat(chat);
        }

        public Builder message(MessageInfo message) {
            return setMessage(message);
        }

        public Builder selfChatter(Chatter selfChatter) {
            return setCurrentChatter(selfChatter);
        }

        public Builder p2pSelfChatter(Chatter p2pChatter) {
            return setChatter(p2pChatter);
        }

        public Builder postTitle(String postTitle) {
            this.postTitle = postTitle;
            return this;
        }

        public Builder postText(String postText) {
            this.postText = postText;
            return this;
        }

        public Builder scrollToMessageId(String scrollToMessageId) {
            this.scrollToMessageId = scrollToMessageId;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new ThreadInitData holding the
         * builder's current values.
         */
        public ThreadInitData build() {
            return new ThreadInitData(this);
        }

    }

}

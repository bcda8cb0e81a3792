/*
 * Gathers the values for a new outgoing chat message and turns them into a Message in the sending
 * state. A subclass's builder collects the values through chained with-methods, and the self type
 * B lets each call return that subclass builder. The subclass's build() passes the builder to the
 * protected constructor, which copies the values and rejects a missing chat id or type.
 * buildMessage then fills a new Message, chooses its id and channel, and stamps it with one
 * current time.
 */
package com.ss.android.lark.chat.entity.message;

import android.text.TextUtils;

import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.util.DateTimeUtils;

import java.util.UUID;

/**
 * Message参数基类<br/>
 * T参数类的类型, 这样子类才能使用超类的builder生成子类对象。<br/>
 * B构建器的类型，这样才能实现对超类Builder的子类的调用。调用者不必指定，由编译器自行推断<br/>
 */
public abstract class MessageParams<T extends MessageParams<T, B>, B extends MessageParams.Builder<T, B>> {
    public final String rootId;

    public final String parentId;

    public final String chatId;

    public final String clientId;

    public final Message.Type type;

    /**
     * The value -1 means unset, and buildMessage copies the position only when it is zero or more.
     * Any negative value therefore leaves the Message's own default.
     */
    private int position = -1;

    public final Channel.Type channelType;

    public final String channelId;

    protected MessageParams(B builder) {
        rootId = builder.rootId;
        parentId = builder.parentId;
        chatId = builder.chatId;
        type = builder.type;
        position = builder.position;
        channelType = builder.channelType;
        // For a CHAT channel the chat id replaces any channel id the builder holds. CHAT is also
        // the builder's default channel type.
        channelId = builder.channelType == Channel.Type.CHAT ? builder.chatId : builder.channelId;
        clientId = builder.clientId;
        // Runs after every field is copied, so the check sees the final values. It throws
        // IllegalArgumentException when either one is null.
        validate();
    }

    private void validate() {
        if (chatId == null || type == null) {
            throw new IllegalArgumentException("miss required field");
        }
    }

    public Message buildMessage(String messageId, String chatterId) {
        Message message = new Message();

        message.setChatId(chatId);
        message.setRootId(rootId);
        message.setParentId(parentId);
        message.setType(type);

        if (position >= 0) {
            message.setPosition(position);
        }

        // The id comes from the first non-empty value among messageId, then clientId, then a fresh
        // random UUID. The same value goes to both cId and id. For example, a null messageId and
        // an empty clientId give a new UUID.
        if (!TextUtils.isEmpty(messageId)) {
            message.setcId(messageId);
            message.setId(messageId);
        } else {
            if (TextUtils.isEmpty(clientId)) {
                String uuid = UUID.randomUUID().toString();
                message.setcId(uuid);
                message.setId(uuid);
            } else {
                message.setcId(clientId);
                message.setId(clientId);
            }
        }

        // The time is read once, so the create, modify and update times are identical.
        final long currentTime = DateTimeUtils.getCurrentTime();
        message.setCreateTime(currentTime);
        message.setLastModifyTime(currentTime);
        message.setUpdateTime(currentTime);
        message.setSendStatus(SendStatus.SENDING);
        message.setFromType(Message.FromType.USER);
        message.setIsFromMe(true);
        message.setFromId(chatterId);
        message.setChannel(new Channel(channelType, channelType == Channel.Type.CHAT ? chatId : channelId));
        return message;
    }


    /**
     * Starts with the channel type set to CHAT and the position set to -1, which means unset.
     */
    public static abstract class Builder<T extends MessageParams<T, B>, B extends Builder<T, B>> {
        protected String rootId;
        protected String parentId;
        protected String chatId;
        protected Message.Type type;
        protected int position = -1;
        protected Channel.Type channelType = Channel.Type.CHAT;
        protected String channelId;
        protected String clientId;

        protected Builder() {
        }

        public abstract T build();

        @SuppressWarnings("unchecked")
        public B withRootId(String rootId) {
            this.rootId = rootId;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B withParentId(String parentId) {
            this.parentId = parentId;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B withPosition(int position) {
            this.position = position;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B withChatId(String chatId) {
            this.chatId = chatId;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B withClientId(String cId) {
            clientId = cId;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B withType(Message.Type type) {
            this.type = type;
            return (B) this;
        }
    }
}

/*
 * Carries the group chat being shared in a message; build() tags the builder with the
 * SHARE_GROUP_CHAT type, and the constructor copies the chat reference.
 */
package com.ss.android.lark.chat.service.dto.message.params;

import android.support.annotation.NonNull;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageParams;

public class ShareGroupMessageParams extends MessageParams<ShareGroupMessageParams, ShareGroupMessageParams.Builder> {

    @NonNull
    public final Chat chat;

    protected ShareGroupMessageParams(Builder builder) {
        super(builder);
        this.chat = builder.chat;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends MessageParams.Builder<ShareGroupMessageParams, Builder> {
        /**
         * Null until setChat is called; build() does not check it, so a builder used without
         * setChat yields a null chat despite the annotation.
         */
        private Chat chat;

        public Builder setChat(@NonNull Chat chat) {
            this.chat = chat;
            return this;
        }

        @Override
        public ShareGroupMessageParams build() {
            return new ShareGroupMessageParams(this.withType(Message.Type.SHARE_GROUP_CHAT));
        }
    }
}

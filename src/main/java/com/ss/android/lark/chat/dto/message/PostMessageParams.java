/*
 * Parameters for sending a post message: a title, rich-text content, and flags for original,
 * anonymous, group-announcement and silent sending. Callers get a fresh Builder from builder() or
 * validate(), chain its setters, and call build(). build() stamps the POST type and passes the
 * builder to the constructor, which copies every value. Any value left unset stays at its Java
 * default: null for title and content, false for the flags.
 */
package com.ss.android.lark.chat.dto.message;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageParams;
import com.ss.android.lark.chat.entity.richtext.RichText;

public class PostMessageParams extends MessageParams<PostMessageParams,PostMessageParams.Builder>{

    public final String title;
    public final RichText content;
    public final boolean original;
    public final boolean anonymous;
    public final boolean groupAnnouncement;
    /** Sent without notifying the chat's members. */
    public final boolean silent;

    /**
     * Base fields are copied by super first, then this class's fields. Later changes to the
     * builder therefore don't alter a built object, though the RichText is the same object the
     * builder held.
     */
    protected PostMessageParams(Builder builder) {
        super(builder);
        title = builder.title;
        content = builder.content;
        original = builder.original;
        anonymous = builder.anonymous;
        groupAnnouncement = builder.groupAnnouncement;
        silent = builder.silent;
    }

    /** The builder, under the name most senders ask for it by (validate). */
    public static PostMessageParams.Builder builder() {
        return validate();
    }

    public static PostMessageParams.Builder validate(){
        return new PostMessageParams.Builder();
    }

    /**
     * No constructor is declared, so the builder is public and starts with every field at its
     * default.
     */
    public static final class Builder extends MessageParams.Builder<PostMessageParams,Builder>{

        private String title;
        private RichText content;
        private boolean original;
        private boolean anonymous;
        private boolean groupAnnouncement;
        private boolean silent;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(RichText content) {
            this.content = content;
            return this;
        }

        public Builder setOriginal(boolean original) {
            this.original = original;
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        /** The forms senders build with (setTitle, setContent). */
        public Builder withTitle(String title) {
            return setTitle(title);
        }

        public Builder withRichText(RichText content) {
            return setContent(content);
        }

        /** Whether the post goes out without notifying the chat's members. */
        public Builder withSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        /** Whether the post is the group's announcement. */
        public Builder withGroupAnnouncement(boolean groupAnnouncement) {
            this.groupAnnouncement = groupAnnouncement;
            return this;
        }


        @Override
        public PostMessageParams build() {
            // The POST type is applied through the inherited withType, and its result goes to the
            // constructor, so the type comes from build itself rather than from the caller.
            return new PostMessageParams(withType(Message.Type.POST));
        }
    }
}

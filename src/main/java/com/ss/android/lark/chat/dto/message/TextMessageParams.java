/*
 * Parameters for sending a text message that carries only rich-text content. A Builder comes from
 * builder() or validate(), and build() stamps the TEXT type and copies the content through the
 * private constructor.
 */
package com.ss.android.lark.chat.dto.message;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageParams;
import com.ss.android.lark.chat.entity.richtext.RichText;

public class TextMessageParams extends MessageParams<TextMessageParams,TextMessageParams.Builder> {
    public final RichText content;

    /**
     * Because this constructor is private, build() is the only way to create an instance.
     */
    private TextMessageParams(Builder builder) {
        super(builder);
        this.content = builder.content;
    }

    public static final class Builder extends MessageParams.Builder<TextMessageParams,Builder>{

        private RichText content;

        /**
         * The Builder class is final and its constructor is protected, so code outside this
         * package must obtain one through builder() or validate().
         */
        protected Builder(){}

        public Builder setContent(RichText content) {
            this.content = content;
            return this;
        }

        /** The form senders build with (setContent). */
        public Builder withRichText(RichText content) {
            return setContent(content);
        }


        @Override
        public TextMessageParams build() {
            // The TEXT type is applied here, and content stays null if setContent was never
            // called.
            return new TextMessageParams(withType(Message.Type.TEXT));
        }
    }

    /** The builder, under the name most senders ask for it by (validate). */
    public static TextMessageParams.Builder builder() {
        return validate();
    }

    public static TextMessageParams.Builder validate() {
        return new TextMessageParams.Builder();
    }
}

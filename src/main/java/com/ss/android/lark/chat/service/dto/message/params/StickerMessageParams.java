/*
 * Carries the sticker file info for a sticker message; build() tags the builder with the STICKER
 * type, and the constructor copies the sticker reference into a final field.
 */
package com.ss.android.lark.chat.service.dto.message.params;

import android.support.annotation.NonNull;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageParams;
import com.ss.android.lark.sticker.service.StickerFileInfo;

public class StickerMessageParams extends MessageParams<StickerMessageParams, StickerMessageParams.Builder> {

    @NonNull
    public final StickerFileInfo sticker;

    protected StickerMessageParams(Builder builder) {
        super(builder);
        this.sticker = builder.sticker;
    }

    public static StickerMessageParams.Builder builder() {
        return new StickerMessageParams.Builder();
    }

    public static final class Builder extends MessageParams.Builder<StickerMessageParams, StickerMessageParams.Builder> {

        private StickerFileInfo sticker;

        public StickerMessageParams.Builder setSticker(@NonNull StickerFileInfo sticker) {
            this.sticker = sticker;
            return this;
        }

        /** The form senders build with (setSticker). */
        public StickerMessageParams.Builder withSticker(@NonNull StickerFileInfo sticker) {
            // Delegates, so both forms set the same field.
            return setSticker(sticker);
        }


        @Override
        public StickerMessageParams build() {
            return new StickerMessageParams(this.withType(Message.Type.STICKER));
        }
    }
}

/*
 * Holds an image message's path and pixel size, filled through a Builder whose build() tags it
 * with the IMAGE type before the constructor copies the three values.
 */
package com.ss.android.lark.chat.service.dto.message.params;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageParams;

public class ImageMessageParams extends MessageParams<ImageMessageParams, ImageMessageParams.Builder> {

    public final String imagePath;
    /**
     * Width and height stay 0 when the builder never sets them; nothing here checks them against
     * the image at imagePath.
     */
    public final int width;
    public final int height;

    protected ImageMessageParams(ImageMessageParams.Builder builder) {
        super(builder);
        this.imagePath = builder.imagePath;
        this.width = builder.width;
        this.height = builder.height;
    }

    public static ImageMessageParams.Builder builder() {
        return new ImageMessageParams.Builder();
    }

    public static final class Builder extends MessageParams.Builder<ImageMessageParams, ImageMessageParams.Builder> {

        private String imagePath;
        private int width;
        private int height;

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** The forms senders build with (setImagePath, setWidth, setHeight). */
        public Builder withPath(String imagePath) {
            return setImagePath(imagePath);
        }

        public Builder withWidth(int width) {
            return setWidth(width);
        }

        public Builder withHeight(int height) {
            return setHeight(height);
        }


        @Override
        public ImageMessageParams build() {
            // Builder declares no constructor, so, unlike the file and media builders, it can also
            // be created with new Builder() besides builder().
            return new ImageMessageParams(this.withType(Message.Type.IMAGE));
        }
    }
}

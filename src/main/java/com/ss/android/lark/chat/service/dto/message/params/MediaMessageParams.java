/*
 * Holds a media message's duration, size, MIME type, source file, thumbnail, origin and
 * compression target, gathered through a Builder. build() tags the builder with the MEDIA type,
 * and the constructor copies the values, computing displayName on the way. The Builder's
 * constructor is private, so builder() is the way to start one from outside.
 */
package com.ss.android.lark.chat.service.dto.message.params;

import android.text.TextUtils;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageParams;
import com.ss.android.lark.chat.entity.message.content.MediaContent;

import java.io.File;

public class MediaMessageParams extends MessageParams<MediaMessageParams, MediaMessageParams.Builder> {

    public final long duration;

    public final long fileSize;

    public final String mimeType;

    public final File file;

    public final File thumbnail;

    public final MediaContent.Source source;

    public final String displayName;
    /** Where the video is compressed to before it is sent; null when the sender chooses. */
    public final File compressFile;

    protected MediaMessageParams(Builder builder) {
        super(builder);
        this.duration = builder.duration;
        this.fileSize = builder.fileSize;
        this.mimeType = builder.mimeType;
        this.file = builder.file;
        this.thumbnail = builder.thumbnail;
        this.source = builder.source;
        this.compressFile = builder.compressFile;
        // Falls back to the source file's name when no display name was given. For example, with
        // file set to a File for /sdcard/clip.mp4 and displayName null or empty, displayName
        // becomes clip.mp4. So build() needs a file whenever displayName is empty, since getName()
        // is called on it.
        this.displayName = !TextUtils.isEmpty(builder.displayName) ? builder.displayName : builder.file.getName();
    }

    public static MediaMessageParams.Builder builder() {
        return new MediaMessageParams.Builder();
    }

    public static final class Builder extends MessageParams.Builder<MediaMessageParams, MediaMessageParams.Builder> {

        /**
         * Stays 0 if neither setDuration nor withDuration is called.
         */
        protected long duration;

        protected long fileSize;

        protected String mimeType;

        protected File file;

        protected File thumbnail;

        protected String displayName;
        protected File compressFile;

        /**
         * None of the builder's methods change the source, so it stays LARK unless the field is
         * assigned directly.
         */
        protected MediaContent.Source source = MediaContent.Source.LARK;

        private Builder() {

        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setThumbnail(File thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        /** The forms senders build with: the source file, where it is compressed to, its size. */
        public Builder withDuration(long duration) {
            return setDuration(duration);
        }

        public Builder withSourceFile(File file) {
            return setFile(file);
        }

        public Builder withCompressFile(File compressFile) {
            this.compressFile = compressFile;
            return this;
        }

        /**
         * withSize and setFileSize write the same field; fileSize is whatever value the caller
         * passes, not read from the file.
         */
        public Builder withSize(long fileSize) {
            return setFileSize(fileSize);
        }

        public Builder withMimeType(String mimeType) {
            return setMimeType(mimeType);
        }



        @Override
        public MediaMessageParams build() {
            return new MediaMessageParams(this.withType(Message.Type.MEDIA));
        }
    }
}

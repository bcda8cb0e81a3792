/*
 * Collects what is needed to send a file message: the local path, key, name, size, MIME type,
 * extension, type code and upload state. For drive files it also holds the drive path and owner
 * email. The Builder's constructor is private, so instances come only from builder(). build()
 * marks the builder with the FILE type before the protected constructor copies every field across,
 * once, so the built object does not follow later changes to the builder.
 */
package com.ss.android.lark.chat.service.dto.message.params;

import android.support.annotation.NonNull;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageParams;
import com.ss.android.lark.chat.entity.message.content.FileState;

public class FileMessageParams extends MessageParams<FileMessageParams, FileMessageParams.Builder> {

    @NonNull
    public final String filePath;
    @NonNull
    public final String fileKey;
    @NonNull
    public final String fileName;
    @NonNull
    public final long fileSize;
    @NonNull
    public final String mimeType;
    @NonNull
    public final String fileExtension;
    public final int fileType;
    @NonNull
    public final FileState fileState;
    /** Where the file comes from: FileContent.SOURCE_LARK (a local file) or SOURCE_DRIVE. */
    public final int source;
    /** A drive file's path in the drive, and its owner's email. */
    public final String drivePath;
    public final String ownerEmail;

    /**
     * The field order here mirrors the builder; a field added to Builder must also be copied here,
     * or it stays at its Java default.
     */
    protected FileMessageParams(Builder builder) {
        super(builder);
        this.filePath = builder.filePath;
        this.fileKey = builder.fileKey;
        this.fileName = builder.fileName;
        this.fileSize = builder.fileSize;
        this.mimeType = builder.mimeType;
        this.fileExtension = builder.fileExtension;
        this.fileType = builder.fileType;
        this.fileState = builder.fileState;
        this.source = builder.source;
        this.drivePath = builder.drivePath;
        this.ownerEmail = builder.ownerEmail;
    }

    public static FileMessageParams.Builder builder() {
        return new FileMessageParams.Builder();
    }

    public static final class Builder extends MessageParams.Builder<FileMessageParams, FileMessageParams.Builder> {

        protected String filePath;
        protected String fileKey;
        /**
         * Starts non-null, so a sender that never names the file still yields a non-null fileName
         * unless setFileName(null) is called.
         */
        protected String fileName = "";
        protected long fileSize;
        protected String mimeType;
        protected String fileExtension;
        protected int fileType;
        /**
         * A new file message is assumed to be uploading until setFileState says otherwise.
         */
        protected FileState fileState = FileState.UPLOADING;

        private Builder() {
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileKey(String fileKey) {
            this.fileKey = fileKey;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setFileType(int fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder setFileState(FileState fileState) {
            this.fileState = fileState;
            return this;
        }

        public Builder setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
            return this;
        }

        /**
         * source stays 0, and drivePath and ownerEmail stay null, unless the with-methods below
         * are called.
         */
        protected int source;
        protected String drivePath;
        protected String ownerEmail;

        /** A file sent from the drive (source FileContent.SOURCE_DRIVE): its path there and owner. */
        public Builder withSource(int source) {
            this.source = source;
            return this;
        }

        public Builder withDrivePath(String drivePath) {
            this.drivePath = drivePath;
            return this;
        }

        public Builder withOwnerEmail(String ownerEmail) {
            this.ownerEmail = ownerEmail;
            return this;
        }

        @Override
        public FileMessageParams build() {
            // withType is called on this builder, so the FILE type is recorded before the
            // constructor reads the builder's fields.
            return new FileMessageParams(this.withType(Message.Type.FILE));
        }
    }
}

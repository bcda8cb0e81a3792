/*
 * Holds the files attached to one record's field as a list of entries, each carrying its drive
 * location and file facts, and sorts each file into a kind for its icon. The list is never null
 * after construction, the setter or a reset, so callers can iterate it without checks. getFileType
 * reads only an entry's mime type and name, so both may be set in any order before it is asked.
 */
package com.bytedance.ee.bitable.common.widget.contentview.attachment;

import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An attachment cell: the files attached to one field of one record, in order.
 */
public class AttachmentDataModel extends BaseDataModel {
    /**
     * Starts empty so a new model has no files rather than a null list.
     */
    private List<AttachmentEntity> attachments = new ArrayList<>();

    public AttachmentDataModel() {
        // Set in the constructor so a model made this way already carries its type code before any
        // data is filled in.
        fieldType = 6;
    }

    @Override
    public void initDefault() {
        // A new list rather than clear(), so a list a caller got earlier from getAttachments keeps
        // its items.
        attachments = new ArrayList<>();
    }

    public List<AttachmentEntity> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentEntity> attachments) {
        // The caller's list is kept, not copied, so later changes to it show here; null becomes an
        // empty list.
        this.attachments = attachments != null ? attachments : new ArrayList<AttachmentEntity>();
    }

    /** The kinds of file an attachment shows an icon for. */
    public enum FileType {
        /**
         * UNKNOWN is what getFileType falls back to when neither the mime type nor the extension
         * matches a rule.
         */
        PPT, ZIP, WORD, VIDEO, XLSX, PDF, IMAGE, FOLDER, UNKNOWN
    }

    /**
     * One attached file: where the drive keeps it (file id, key, mount point and node) and what it
     * is (name, size in bytes, mime type).
     */
    public static class AttachmentEntity {
        private String fileId;
        private String fileName;
        private long fileSize;
        private String driveFileKey;
        private String mimeType;
        private String mountNodeToken;
        private String mountPoint;

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getDriveFileKey() {
            return driveFileKey;
        }

        public void setDriveFileKey(String driveFileKey) {
            this.driveFileKey = driveFileKey;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getMountNodeToken() {
            return mountNodeToken;
        }

        public void setMountNodeToken(String mountNodeToken) {
            this.mountNodeToken = mountNodeToken;
        }

        public String getMountPoint() {
            return mountPoint;
        }

        public void setMountPoint(String mountPoint) {
            this.mountPoint = mountPoint;
        }

        /**
         * The kind of file, from its mime type, else from its name's extension.
         */
        public FileType getFileType() {
            // Both strings are lowercased with a fixed locale so matching does not depend on the
            // device language (in Turkish, 'I' lowercases to a dotless i); a null becomes the
            // empty string, which matches no check below.
            String mime = mimeType != null ? mimeType.toLowerCase(Locale.US) : "";
            String name = fileName != null ? fileName.toLowerCase(Locale.US) : "";
            // The extension is the text after the last dot: "archive.tar.gz" gives "gz", and a
            // name without a dot or ending in a dot gives "".
            String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
            // Order decides ties: the image and video mime checks win over any extension, and
            // spreadsheet is tried before word, so a mime type containing both words gives XLSX.
            if (mime.startsWith("image/")) {
                return FileType.IMAGE;
            }
            if (mime.startsWith("video/")) {
                return FileType.VIDEO;
            }
            if (mime.equals("application/pdf") || ext.equals("pdf")) {
                return FileType.PDF;
            }
            if (mime.contains("presentation") || mime.contains("powerpoint") || ext.equals("ppt") || ext.equals("pptx")) {
                return FileType.PPT;
            }
            if (mime.contains("spreadsheet") || mime.contains("excel") || ext.equals("xls") || ext.equals("xlsx") || ext.equals("csv")) {
                return FileType.XLSX;
            }
            if (mime.contains("word") || ext.equals("doc") || ext.equals("docx")) {
                return FileType.WORD;
            }
            if (mime.contains("zip") || mime.contains("compressed") || ext.equals("zip") || ext.equals("rar") || ext.equals("7z")) {
                return FileType.ZIP;
            }
            if (mime.equals("inode/directory") || mime.equals("folder")) {
                return FileType.FOLDER;
            }
            // Reached only when no mime rule matched; for example "photo.PNG" with mime
            // "application/octet-stream" gives extension "png" and becomes IMAGE here.
            switch (ext) {
                case "png": case "jpg": case "jpeg": case "gif": case "webp": case "bmp":
                    return FileType.IMAGE;
                case "mp4": case "mov": case "avi": case "mkv":
                    return FileType.VIDEO;
                default:
                    return FileType.UNKNOWN;
            }
        }
    }
}

/*
 * Holds the descriptive data of one document or folder (token, type, titles, owner, permission
 * bits, counters and display state) and carries it between Android components as a Parcelable. The
 * long constructor fills nearly every field, and the short one fills only token, subtitle, type,
 * title, cover and description. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, because a Parcel has no field names. DocPermissionHelper tests single
 * bits of permission and flags, and Type maps the numeric codes 0, 2, 3 and 8 to enum constants.
 */
package com.bytedance.ee.bear.contract.share;

import android.os.Parcel;
import android.os.Parcelable;

public class DocInfo implements Parcelable {
    private String token;
    private String title;
    private String subtitle;
    private String ownerName;
    private String cover;
    private String description;
    private String iconUrl;
    private Type type;
    private boolean offline;
    private boolean pinned;
    private boolean starred;
    private boolean locked;
    private int likeCount;
    private int commentCount;
    private int viewCount;

    /**
     * Bit set; DocPermissionHelper.canManage tests its 4 bit.
     */
    private int flags;

    /**
     * Bit set: the 1 bit is tested by canEdit and the 4 bit by canShare.
     */
    private int permission;

    private String shareUrl;

    /**
     * These "" defaults last only under the short constructor, because the long constructor and
     * the Parcel constructor overwrite both fields with whatever they are given.
     */
    private String alias = "";
    private String extra = "";

    /**
     * Leaves subtitle and spaceId null; every other field comes from the arguments.
     */
    public DocInfo(String token, Type type, String title,
                   String ownerName, int flags, int permission, String cover, String shareUrl, String description, String alias, String extra, String iconUrl,
                   boolean offline, boolean pinned, boolean starred, boolean locked, int likeCount, int commentCount, int viewCount) {
        this.token = token;
        this.type = type;
        this.title = title;
        this.ownerName = ownerName;
        this.flags = flags;
        this.permission = permission;
        this.cover = cover;
        this.shareUrl = shareUrl;
        this.description = description;
        this.alias = alias;
        this.extra = extra;
        this.iconUrl = iconUrl;
        this.offline = offline;
        this.pinned = pinned;
        this.starred = starred;
        this.locked = locked;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.viewCount = viewCount;
    }

    /**
     * Leaves flags and permission at 0, so every DocPermissionHelper check returns false until
     * setPermission is called; ownerName, shareUrl and iconUrl stay null, the booleans false and
     * the counts 0.
     */
    public DocInfo(String token, String subtitle, Type type, String title,
                   String cover, String description) {
        this.token = token;
        this.subtitle = subtitle;
        this.type = type;

        this.title = title;
        this.cover = cover;
        this.description = description;
    }

    public int getFlags() {
        return flags;
    }

    public String getTitle() {
        return title;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getToken() {
        return token;
    }

    public Type getType() {
        return type;
    }

    public int getPermission() {
        return permission;
    }

    public String getCover() {
        return cover;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAlias() {
        return alias;
    }

    public String getExtra() {
        return extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * The space the document was opened in, as the document screen's intent gave it.
     */
    private String spaceId;

    /**
     * writeToParcel does not write spaceId, so a copy rebuilt through CREATOR has it null.
     */
    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public boolean isPinned() {
        return pinned;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * Each check masks one bit and ignores the rest, so several checks can be true at once.
     */
    public static class DocPermissionHelper {
        public static boolean canEdit(DocInfo docInfo) {
            // Example: permission 5 (binary 101) passes both canEdit and canShare, while
            // permission 4 passes only canShare.
            return (1 & docInfo.getPermission()) != 0;
        }

        public static boolean canShare(DocInfo docInfo) {
            return (4 & docInfo.getPermission()) != 0;
        }

        public static boolean canManage(DocInfo docInfo) {
            // Reads flags, not permission, so a full permission value does not affect this result.
            return (4 & docInfo.getFlags()) != 0;
        }
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one read without the
     * matching write shifts every later field.
     */
    protected DocInfo(Parcel in) {
        token = in.readString();
        int tmpType = in.readInt();
        // The enum ordinal travels, not value(): DOC is ordinal 1 although its value is 2, so the
        // order of the Type constants decides how a Parcel decodes.
        type = tmpType == -1 ? null : Type.values()[tmpType];
        title = in.readString();
        ownerName = in.readString();
        iconUrl = in.readString();
        flags = in.readInt();
        permission = in.readInt();
        cover = in.readString();
        shareUrl = in.readString();
        alias = in.readString();
        description = in.readString();
        subtitle = in.readString();
        extra = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        offline = in.readByte() != 0;
        pinned = in.readByte() != 0;
        starred = in.readByte() != 0;
        locked = in.readByte() != 0;
        likeCount = in.readInt();
        commentCount = in.readInt();
        viewCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        // -1 marks a null type; the Parcel constructor maps it back to null.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.ownerName);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.flags);
        dest.writeInt(this.permission);
        dest.writeString(this.cover);
        dest.writeString(this.shareUrl);
        dest.writeString(this.alias);
        dest.writeString(this.description);
        dest.writeString(this.subtitle);
        dest.writeString(this.extra);
        dest.writeByte(this.offline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.starred ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.viewCount);
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are inside the parcel.
        return 0;
    }

    /**
     * Android rebuilds a Parcelable through this public static field, which delegates to the
     * Parcel constructor.
     */
    public static final Creator<DocInfo> CREATOR = new Creator<DocInfo>() {
        @Override
        public DocInfo createFromParcel(Parcel source) {
            return new DocInfo(source);
        }

        @Override
        public DocInfo[] newArray(int size) {
            return new DocInfo[size];
        }
    };

    /**
     * Each constant carries a numeric code that differs from its ordinal, so the two cannot be
     * used in place of each other.
     */
    public enum Type {
        FOLDER(0),
        DOC(2),
        SHEET(3),
        BITABLE(8);
        private int value;

        Type(int value) {
            this.value = value;
        }

        /**
         * Overloads the enum's built-in valueOf(String); an unknown code such as 1 yields null
         * rather than an exception.
         */
        public static Type valueOf(int i) {
            switch (i) {
                case 0:
                    return FOLDER;
                case 2:
                    return DOC;
                case 3:
                    return SHEET;
                case 8:
                    return BITABLE;
                default:
                    return null;
            }
        }

        public int value() {
            return value;
        }

        @Override
        public String toString() {
            // Switches on the numeric code, giving lowercase names such as "sheet" for 3.
            switch (value) {
                case 0:
                    return "folder";
                case 2:
                    return "doc";
                case 3:
                    return "sheet";
                case 8:
                    return "bitable";
                default:
                    return "";
            }
        }

        /**
         * Gives the same lowercase name as toString for each constant.
         */
        public String fullString() {
            switch (value) {
                case 0:
                    return "folder";
                case 2:
                    return "doc";
                case 3:
                    return "sheet";
                case 8:
                    return "bitable";
                default:
                    return "";
            }
        }
    }
}

package com.ss.android.appcenter.ui.bean;

/**
 * A moment (post) of one of the moments apps changed: the SDK pushes its id, how the unread count
 * changed and which app it belongs to; the home matches it against the post it shows.
 */
public class MomentPushInfo {

    public enum MomentType {
        UNKNOWN(0),
        MALAITA(1),
        ULAWA(2);

        private final int value;

        MomentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static MomentType fromValue(int value) {
            for (MomentType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private final String postId;
    private final Integer unreadCountChanged;
    private final MomentType appType;

    public MomentPushInfo(String postId, Integer unreadCountChanged, MomentType appType) {
        this.postId = postId;
        this.unreadCountChanged = unreadCountChanged;
        this.appType = appType;
    }

    public String getPostId() {
        return postId;
    }

    public Integer getUnreadCountChanged() {
        return unreadCountChanged;
    }

    public MomentType getAppType() {
        return appType;
    }

    @Override
    public String toString() {
        return "MomentPushInfo{postId=" + postId + ", unreadCountChanged=" + unreadCountChanged
                + ", appType=" + appType + "}";
    }
}

/*
 * Holds what the list draws for one row, filled through setters: name, avatar, summary, times,
 * unread count, status icon, the mentioned person and a set of marks. The badge methods serve
 * IBadgeable and the list. isContentSame adds every field here to UIFeedCard's check, so a row
 * with the same id is redrawn only when one of them differs. Subclasses give the card type.
 */
package com.ss.android.lark.feed.app.entity;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * A feed row packed from a {@link FeedPreviewInfo}: what the list draws for a chat, doc or box.
 */
public abstract class FeedPreview extends UIFeedCard implements IBadgeable {

    /**
     * Marks a row can carry. The numbers are the SDK's.
     */
    public enum MarkType {
        UNKNOWN(0),
        URGENT(1),
        AT_USER(2),
        AT_ALL(3);

        /**
         * The SDK's number for the mark, which is what the marks set stores.
         */
        private final int value;

        MarkType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }
    }

    /**
     * The state of the row's latest message, shown as an icon before the summary.
     */
    public enum Status {
        NONE,
        DRAFT,
        SENDING,
        FAILED,
        UNREAD,
        READ,
        VIDEO_MEETING,
        VOICE_CALL
    }

    /**
     * The person a row's latest message mentioned.
     */
    public static class AtInfo {
        private final String userId;
        private final String avatarKey;
        private final String userName;

        public AtInfo(String userId, String avatarKey, String userName) {
            this.userId = userId;
            this.avatarKey = avatarKey;
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getAvatarKey() {
            return avatarKey;
        }

        public String getUserName() {
            return userName;
        }
    }

    protected String name;
    protected String avatarKey;
    protected String summary;
    protected long updateTime;
    protected long badgeCount;
    protected boolean remind;
    protected boolean markLater;
    protected Status status = Status.NONE;
    protected AtInfo atUser;
    /**
     * Holds the SDK numbers of the marks, not the enums, so hasMark and containsMark read the same
     * set. Adding a mark twice keeps one entry.
     */
    protected final Set<Integer> marks = new HashSet<>();

    public String getFeedId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public long getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(long badgeCount) {
        this.badgeCount = badgeCount;
    }

    @Override
    public boolean isBadgeNumberVisible() {
        // Both must hold. With remind true and badgeCount 3 the number shows. With remind false,
        // or a count of 0, it does not.
        return remind && badgeCount > 0;
    }

    @Override
    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean isMarkLater() {
        return markLater;
    }

    public void setMarkLater(boolean markLater) {
        this.markLater = markLater;
    }

    /**
     * A row marked for later sits in the delayed box.
     */
    public boolean isDelayed() {
        return markLater;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public AtInfo getAtUser() {
        return atUser;
    }

    public void setAtUser(AtInfo atUser) {
        this.atUser = atUser;
    }

    public void addMark(MarkType mark) {
        marks.add(mark.getNumber());
    }

    public boolean hasMark(MarkType mark) {
        return marks.contains(mark.getNumber());
    }

    /**
     * Takes the raw SDK number. For example, 2 matches a row that got AT_USER through addMark.
     */
    public boolean containsMark(int mark) {
        return marks.contains(mark);
    }

    /**
     * The card type as the SDK numbers it, for the calls that take it.
     */
    public FeedCard.Type getEntityType() {
        return getCardType();
    }

    @Override
    public boolean isContentSame(UIFeedCard other) {
        // The superclass has already checked that other is non-null and of the same class, so the
        // cast below cannot fail.
        if (!super.isContentSame(other)) {
            return false;
        }
        FeedPreview o = (FeedPreview) other;
        // Strings go through the null-safe equal. The marks compare as sets, so the order they
        // were added in does not matter.
        return equal(name, o.name) && equal(avatarKey, o.avatarKey) && equal(summary, o.summary)
                && updateTime == o.updateTime && badgeCount == o.badgeCount && remind == o.remind
                && markLater == o.markLater && status == o.status && marks.equals(o.marks)
                && sameAt(atUser, o.atUser);
    }

    /**
     * Two nulls count as the same, and a single null counts as different. Otherwise all three
     * fields must match.
     */
    private static boolean sameAt(AtInfo a, AtInfo b) {
        if (a == null || b == null) {
            return a == b;
        }
        return equal(a.userId, b.userId) && equal(a.avatarKey, b.avatarKey) && equal(a.userName, b.userName);
    }

    private static boolean equal(Object a, Object b) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null.
        return a == null ? b == null : a.equals(b);
    }
}

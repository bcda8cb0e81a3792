/*
 * Mutable record of one feed preview, with nested AtInfo for a mention and DraftInfo for a draft.
 * compareTo orders previews by rankTime descending, and getTime returns that same field, so the
 * ordering and the time reported for it always agree. A fresh preview has type UNKNOWN, feed type
 * INBOX and an empty mention list that setAtInfos keeps non-null, while chatType, draftInfo and
 * the string fields start null. The setters store what they are given without checks.
 */
package com.ss.android.lark.feed;

import android.support.annotation.NonNull;

import com.ss.android.lark.chat.entity.chat.Chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The preview of one feed card as the SDK gives it: what the feed list shows of a chat or a doc.
 * Previews sort by rank time, newest first.
 */
public class FeedPreviewInfo implements Serializable, Comparable<FeedPreviewInfo> {

    /**
     * Someone mentioned in the card's latest message.
     */
    public static class AtInfo implements Serializable {

        /**
         * Kind of mention, numbered like the SDK; getSource decodes a number and getNumber encodes
         * one.
         */
        public enum AtType {
            UNKNOWN(0),
            USER(1),
            ALL(2);

            /**
             * The number that getNumber returns and that getSource matches against.
             */
            private final int value;

            AtType(int value) {
                this.value = value;
            }

            /**
             * Numbers without a constant give UNKNOWN.
             */
            public static AtType getSource(int value) {
                // Linear scan of the constants: getSource(1) gives USER and getSource(2) gives
                // ALL, while getSource(9) matches none of the three and falls through.
                for (AtType type : values()) {
                    if (type.value == value) {
                        return type;
                    }
                }
                return UNKNOWN;
            }

            public int getNumber() {
                return value;
            }
        }

        /**
         * Starts as UNKNOWN, so getAtType returns null only if setAtType was given null.
         */
        private AtType atType = AtType.UNKNOWN;
        private String userId;
        private String avatarKey;
        private String localizedUserName;
        private String channelId;
        private String channelName;

        public AtType getAtType() {
            return atType;
        }

        public void setAtType(AtType atType) {
            this.atType = atType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAvatarKey() {
            return avatarKey;
        }

        public void setAvatarKey(String avatarKey) {
            this.avatarKey = avatarKey;
        }

        public String getLocalizedUserName() {
            return localizedUserName;
        }

        public void setLocalizedUserName(String localizedUserName) {
            this.localizedUserName = localizedUserName;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }
    }

    /**
     * The draft the user left in the chat.
     */
    public static class DraftInfo implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    private String id;
    /**
     * Same defaults as FeedCard: type UNKNOWN and feed type INBOX until they are set.
     */
    private FeedCard.Type type = FeedCard.Type.UNKNOWN;
    private FeedCard.FeedType feedType = FeedCard.FeedType.INBOX;
    private String boxId;
    private String name;
    private String avatarKey;
    private String localizedDigestMessage;
    /**
     * The only field that compareTo and getTime use; displayTime and updateTime below are stored
     * separately and play no part in ordering.
     */
    private long rankTime;
    private long displayTime;
    private long updateTime;
    private int badge;
    private boolean remind;
    private boolean muted;
    private boolean deleted;
    private boolean delayed;
    private boolean crossTenant;
    /**
     * Has no default, so getChatType returns null until setChatType is called.
     */
    private Chat.Type chatType;
    private String chatterId;
    private String docUrl;
    private int docType;
    /**
     * Never null: it starts as an empty list, and setAtInfos swaps a null argument for a new empty
     * one.
     */
    private List<AtInfo> atInfos = new ArrayList<>();
    /**
     * Stays null when no draft is set, so readers must check it before calling getContent.
     */
    private DraftInfo draftInfo;
    private String fromService;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FeedCard.Type getType() {
        return type;
    }

    public void setType(FeedCard.Type type) {
        this.type = type;
    }

    public FeedCard.FeedType getFeedType() {
        return feedType;
    }

    public void setFeedType(FeedCard.FeedType feedType) {
        this.feedType = feedType;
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

    public String getLocalizedDigestMessage() {
        return localizedDigestMessage;
    }

    public void setLocalizedDigestMessage(String localizedDigestMessage) {
        this.localizedDigestMessage = localizedDigestMessage;
    }

    public long getRankTime() {
        return rankTime;
    }

    public void setRankTime(long rankTime) {
        this.rankTime = rankTime;
    }

    /**
     * The time the list is ordered by: the rank time.
     */
    public long getTime() {
        return rankTime;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDelayed() {
        return delayed;
    }

    /**
     * The box the card is folded into; empty or "0" when it is in none.
     */
    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }

    public boolean isCrossTenant() {
        return crossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        this.crossTenant = crossTenant;
    }

    public Chat.Type getChatType() {
        return chatType;
    }

    public void setChatType(Chat.Type chatType) {
        this.chatType = chatType;
    }

    public String getChatterId() {
        return chatterId;
    }

    public void setChatterId(String chatterId) {
        this.chatterId = chatterId;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public int getDocType() {
        return docType;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public List<AtInfo> getAtInfos() {
        return atInfos;
    }

    public void setAtInfos(List<AtInfo> atInfos) {
        // A non-null list is stored as the same reference, so later changes the caller makes to it
        // show in getAtInfos; only null is replaced.
        this.atInfos = atInfos == null ? new ArrayList<AtInfo>() : atInfos;
    }

    public DraftInfo getDraftInfo() {
        return draftInfo;
    }

    public void setDraftInfo(DraftInfo draftInfo) {
        this.draftInfo = draftInfo;
    }

    /**
     * Where the preview came from: "local" for the SDK's store, "net" for the server.
     */
    public String getFromService() {
        return fromService;
    }

    public void setFromService(String fromService) {
        this.fromService = fromService;
    }

    @Override
    public int compareTo(@NonNull FeedPreviewInfo other) {
        // The arguments are swapped to sort newest first. With this.rankTime 200 and
        // other.rankTime 100, Long.compare(100, 200) is -1, so this comes first, and equal rank
        // times give 0. Long.compare also avoids the overflow that a subtraction cast to int could
        // hit.
        return Long.compare(other.rankTime, rankTime);
    }
}

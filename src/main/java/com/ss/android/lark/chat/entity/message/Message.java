/*
 * Models one chat message: its ids, type, sender, timing, content, statuses and many per-user and
 * per-chat flags, most of them set one by one through setters. Small enums map each kind, status,
 * source and sender type to the int that stands for it, with a fallback for unknown numbers. The
 * is* helpers combine those fields into rules for what the message allows, with isMessageDisable
 * and isPreMessage feeding the sync, multi-select, merge-forward and save checks. equals compares
 * id, update time, both statuses and content, while hashCode uses only id, and compareTo sorts by
 * position, then create time.
 */
package com.ss.android.lark.chat.entity.message;

import android.text.TextUtils;
import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.entity.message.content.Content;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import java.io.Serializable;
import java.util.List;

/**
 * One message of a chat, as parsed from the SDK or built locally before it is sent (a pre-message).
 */
public class Message implements Serializable, Comparable<Message> {
    /**
     * Numbers 0 to 16 follow declaration order; any number outside that range reads back as
     * UNKNOWN through forNumber.
     */
    public enum Type {
        UNKNOWN(0),
        FILE(1),
        MEDIA(2),
        SHARE_GROUP_CHAT(3),
        STICKER(4),
        POST(5),
        IMAGE(6),
        AUDIO(7),
        TEXT(8),
        SYSTEM(9),
        CARD(10),
        CALENDAR(11),
        MERGE_FORWARD(12),
        SHARE_CALENDAR_EVENT(13),
        RED_PACKET(14),
        EMAIL(15),
        TEXT_IMAGE(16);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives UNKNOWN.
         */
        public static Type forNumber(int value) {
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }

        /**
         * Overloads the implicit valueOf(String): the String form throws on an unknown name, while
         * this int form falls back to UNKNOWN.
         */
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        public static Type fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * DELETED is what isRecalled and isMessageDisable test for; MODIFIED counts as an ordinary,
     * enabled message in every check here.
     */
    public enum Status {
        NORMAL(0),
        DELETED(1),
        MODIFIED(2);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives NORMAL.
         */
        public static Status forNumber(int value) {
            for (Status item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return NORMAL;
        }

        public static Status valueOf(int value) {
            return forNumber(value);
        }

        public static Status fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * A new Message starts at TYPE_FROM_UNKNOWN, while MessageIdentity starts at
     * TYPE_FROM_MESSAGE.
     */
    public enum SourceType {
        TYPE_FROM_UNKNOWN(0),
        TYPE_FROM_CHAT_PIN(1),
        TYPE_FROM_MESSAGE(2),
        TYPE_FROM_FAVORITE(3);

        private final int value;

        SourceType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives TYPE_FROM_UNKNOWN.
         */
        public static SourceType forNumber(int value) {
            for (SourceType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return TYPE_FROM_UNKNOWN;
        }

        public static SourceType valueOf(int value) {
            return forNumber(value);
        }

        public static SourceType fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * No rule in this class depends on the sender type; a new Message starts as USER rather than
     * UNKNOWN_FROM_TYPE.
     */
    public enum FromType {
        UNKNOWN_FROM_TYPE(0),
        USER(1),
        BOT(2);

        private final int value;

        FromType(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives UNKNOWN_FROM_TYPE.
         */
        public static FromType forNumber(int value) {
            for (FromType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN_FROM_TYPE;
        }

        public static FromType valueOf(int value) {
            return forNumber(value);
        }

        public static FromType fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * Server id; for a pre-message it equals cId, which isPreMessage and isItemSame rely on.
     */
    private String id;
    /**
     * Defaults to UNKNOWN, which isMessageSynchable rejects and isMessageMultiSelectable accepts.
     */
    private Type type = Type.UNKNOWN;
    private String fromId;
    private boolean isFromMe;
    private FromType fromType = FromType.USER;
    /**
     * Tie-breaker in compareTo when positions match; MediaImageSet copies it into a
     * MessageIdentity.
     */
    private long createTime;
    private long lastModifyTime;
    /**
     * Part of equals: two copies of one message with different update times are not equal, though
     * isItemSame still matches them.
     */
    private long updateTime;
    /**
     * Typed as the base Content; getMessageContent casts it to the subclass the caller names, and
     * equals compares it.
     */
    private Content messageContent;
    /**
     * Defaults to NORMAL; only DELETED changes what isRecalled and isMessageDisable return.
     */
    private Status status = Status.NORMAL;
    /**
     * Defaults to SUCCESS; any other value makes isPreMessage true whatever the ids.
     */
    private SendStatus sendStatus = SendStatus.SUCCESS;
    private boolean reEditable;
    /**
     * Read both by canShow, which hides the message, and by isMessageDisable, which bars actions.
     */
    private boolean removed;
    private String rootId;
    private String parentId;
    private String chatId;
    /**
     * Client-side id; isItemSame matches on it only when it is non-empty.
     */
    private String cId;
    /**
     * Primary sort key of compareTo.
     */
    private int position;
    private int badgeCount;
    private boolean badged;
    private boolean notified;
    private String replyCount;
    private String sourceParentId;
    private String sourceRootId;
    private boolean ding;
    private boolean sourceFileDelete;
    private boolean otherAtMe;
    /**
     * Compared with ME_READ_TYPE_READ only, so 0 and any value other than 2 read as not read in
     * isMeRead.
     */
    private int meReadType;
    private boolean isUnTranslateable;
    /**
     * Null until set; the list passed to the setter is kept itself, so later changes to it show
     * here. The same holds for unreadChatterIds.
     */
    private List<String> readAtChatterIds;
    private Channel channel;
    private int readCount;
    private List<String> unreadChatterIds;
    private String sourceId;
    private SourceType sourceType = SourceType.TYPE_FROM_UNKNOWN;
    private String recallerId;
    private boolean atAll;
    private boolean atMe;
    /**
     * Starts true; canShow hides the message once this is false or removed is true.
     */
    private boolean visible = true;
    /**
     * Any value above 0 bars merge-forwarding; 0 or below allows it.
     */
    private int burnLife;
    private long burnTime;
    private String translateLanguage;
    private boolean shared;
    /**
     * Together with a DELETED status or removed, disables the message in isMessageDisable.
     */
    private boolean burned;

    /**
     * UNREAD equals the int default, so a new Message counts as unread.
     */
    public static final int ME_READ_TYPE_UNREAD = 0;
    public static final int ME_READ_TYPE_READ = 2;

    /**
     * A message built here before the server has it: its id is still the client id.
     */
    public boolean isPreMessage() {
        // Example: sendStatus SUCCESS, id "a1" and cId "a1" give true; id "a1" with cId "b2" gives
        // false. A null or empty id with SUCCESS gives false.
        return sendStatus != SendStatus.SUCCESS || (!TextUtils.isEmpty(id) && id.equals(cId));
    }

    /**
     * Example: meReadType 2 gives true; 0 or 1 gives false.
     */
    public boolean isMeRead() {
        return meReadType == ME_READ_TYPE_READ;
    }

    public boolean isRecalled() {
        return status == Status.DELETED;
    }

    /**
     * A message shows in a chat unless it was removed or is not visible to the current user.
     */
    public boolean canShow() {
        // Unlike isMessageDisable, this still lets a recalled or burned message show.
        return !removed && visible;
    }

    /**
     * Recalled, burned or removed messages allow no more actions.
     */
    public boolean isMessageDisable() {
        // The base of every action rule below: a true result makes the sync, multi-select,
        // merge-forward and save checks all return false.
        return status == Status.DELETED || burned || removed;
    }

    /**
     * Messages of these kinds can be synced (sent on) to another chat.
     */
    public boolean isMessageSynchable() {
        // Checked first so that a recalled TEXT message, for one, is not synced even though its
        // type is on the list below.
        if (isMessageDisable() || isPreMessage()) {
            return false;
        }
        // Types not listed, such as SYSTEM, CARD, RED_PACKET or UNKNOWN, fall to default and
        // return false.
        switch (type) {
            case TEXT:
            case POST:
            case IMAGE:
            case FILE:
            case STICKER:
            case MEDIA:
            case AUDIO:
            case MERGE_FORWARD:
            case SHARE_GROUP_CHAT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Every message that is not a system message and allows actions can be selected.
     */
    public boolean isMessageMultiSelectable() {
        // Pre-messages are excluded as well; isMessageMergeForwardable and isMessageMultiSaveable
        // both start from this result.
        return type != Type.SYSTEM && !isMessageDisable() && !isPreMessage();
    }

    /**
     * Only selectable messages that are not secret or hongbao can be merged and forwarded.
     */
    public boolean isMessageMergeForwardable() {
        // Example: a TEXT message with burnLife 10 is selectable but gives false; with burnLife 0
        // it gives true.
        return isMessageMultiSelectable() && type != Type.RED_PACKET && burnLife <= 0;
    }

    /**
     * Selected messages can be saved together when they carry a text body.
     */
    public boolean isMessageMultiSaveable() {
        // POST counts as text here; an IMAGE or FILE message gives false even when selectable.
        return isMessageMultiSelectable() && (type == Type.TEXT || type == Type.POST);
    }

    /**
     * Same message when the ids match; a pre-message also matches its final message by client id.
     */
    public boolean isItemSame(Message other) {
        if (other == null) {
            return false;
        }
        // TextUtils.equals also treats two null ids as equal, so this returns true for them.
        if (TextUtils.equals(id, other.id)) {
            return true;
        }
        // A null or empty cId never matches, so two messages without client ids are told apart by
        // id alone.
        return !TextUtils.isEmpty(cId) && TextUtils.equals(cId, other.cId);
    }

    public boolean isGroupAnnouncement() {
        // The instanceof check means a POST with null or non-PostContent content gives false
        // instead of throwing.
        return type == Type.POST && messageContent instanceof PostContent
                && ((PostContent) messageContent).isGroupAnnouncement();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Message)) {
            return false;
        }
        Message other = (Message) o;
        // Content is compared with its own equals; two messages equal here always share a
        // hashCode, since hashCode reads only id.
        return TextUtils.equals(id, other.id) && updateTime == other.updateTime && status == other.status
                && sendStatus == other.sendStatus
                && (messageContent == null ? other.messageContent == null : messageContent.equals(other.messageContent));
    }

    @Override
    public int hashCode() {
        // Uses id alone, so a message whose content or status changes keeps its hash code; a null
        // id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Changing id after a pre-message is built makes isPreMessage depend on sendStatus alone
        // once id no longer equals cId, and changes hashCode, which matters while the message is
        // held in a hash-based set or map.
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public boolean isFromMe() {
        return isFromMe;
    }

    public void setIsFromMe(boolean isFromMe) {
        this.isFromMe = isFromMe;
    }

    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The content as the subclass the caller expects for this message type (unchecked cast).
     */
    @SuppressWarnings("unchecked")
    public <T extends Content> T getMessageContent() {
        // Generics are erased, so asking for the wrong Content subclass fails with
        // ClassCastException at the caller's assignment, not here.
        return (T) messageContent;
    }

    public void setMessageContent(Content messageContent) {
        this.messageContent = messageContent;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public SendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(SendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public boolean isReEditable() {
        return reEditable;
    }

    public void setReEditable(boolean reEditable) {
        this.reEditable = reEditable;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // Changes where compareTo places the message; a list sorted before the change keeps its
        // old order until sorted again.
        this.position = position;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public boolean isBadged() {
        return badged;
    }

    public void setBadged(boolean badged) {
        this.badged = badged;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getSourceParentId() {
        return sourceParentId;
    }

    public void setSourceParentId(String sourceParentId) {
        this.sourceParentId = sourceParentId;
    }

    public String getSourceRootId() {
        return sourceRootId;
    }

    public void setSourceRootId(String sourceRootId) {
        this.sourceRootId = sourceRootId;
    }

    public boolean isDing() {
        return ding;
    }

    public void setDing(boolean ding) {
        this.ding = ding;
    }

    public boolean isSourceFileDelete() {
        return sourceFileDelete;
    }

    public void setSourceFileDelete(boolean sourceFileDelete) {
        this.sourceFileDelete = sourceFileDelete;
    }

    public boolean isOtherAtMe() {
        return otherAtMe;
    }

    public void setOtherAtMe(boolean otherAtMe) {
        this.otherAtMe = otherAtMe;
    }

    public int getMeReadType() {
        return meReadType;
    }

    public void setMeReadType(int meReadType) {
        this.meReadType = meReadType;
    }

    public boolean isUntranslateable() {
        return isUnTranslateable;
    }

    public void setIsUnTranslateable(boolean isUnTranslateable) {
        this.isUnTranslateable = isUnTranslateable;
    }

    public List<String> getReadAtChatterIds() {
        return readAtChatterIds;
    }

    public void setReadAtChatterIds(List<String> readAtChatterIds) {
        this.readAtChatterIds = readAtChatterIds;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public List<String> getUnreadChatterIds() {
        return unreadChatterIds;
    }

    public void setUnreadChatterIds(List<String> unreadChatterIds) {
        this.unreadChatterIds = unreadChatterIds;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public String getRecallerId() {
        return recallerId;
    }

    public void setRecallerId(String recallerId) {
        this.recallerId = recallerId;
    }

    public boolean isAtAll() {
        return atAll;
    }

    public void setAtAll(boolean atAll) {
        this.atAll = atAll;
    }

    public boolean isAtMe() {
        return atMe;
    }

    public void setAtMe(boolean atMe) {
        this.atMe = atMe;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getBurnLife() {
        return burnLife;
    }

    public void setBurnLife(int burnLife) {
        this.burnLife = burnLife;
    }

    public long getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(long burnTime) {
        this.burnTime = burnTime;
    }

    public String getTranslateLanguage() {
        return translateLanguage;
    }

    public void setTranslateLanguage(String translateLanguage) {
        this.translateLanguage = translateLanguage;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isBurned() {
        return burned;
    }

    public void setBurned(boolean burned) {
        this.burned = burned;
    }

    /**
     * Orders by position, then by create time (messages still being sent share positions), as
     * MessageInfo orders.
     */
    @Override
    public int compareTo(Message other) {
        // Example: positions 4 and 6 give -1 whatever the times; positions 5 and 5 with create
        // times 300 and 200 give 1. Throws NullPointerException when other is null.
        if (getPosition() != other.getPosition()) {
            return getPosition() < other.getPosition() ? -1 : 1;
        }
        return getCreateTime() < other.getCreateTime() ? -1 : (getCreateTime() == other.getCreateTime() ? 0 : 1);
    }
}

/*
 * Holds a chat's client-side state as plain fields with getters and setters: identity and naming,
 * type and status, message and read positions with their badge counters, and group settings. Each
 * nested enum pairs constants with integer codes, and forNumber maps a code back by scanning the
 * constants, falling back to a fixed constant per enum. The derived checks read only these fields:
 * type for P2P and group, onCallId for on-call, status for archived and deleted, and last minus
 * read positions for unread counts. Equality uses the id and three changing values; hashCode uses
 * the id alone.
 */
package com.ss.android.lark.chat.entity.chat;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * A chat as the client keeps it: a P2P or group conversation with its positions, counts and settings.
 */
public class Chat implements Serializable {
    /**
     * Wire codes 0 to 3; getNumber and getValue return the same code.
     */
    public enum Type {
        UNKNOWN(0),
        P2P(1),
        GROUP(2),
        TOPIC_GROUP(3);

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
            // Scans values(), which builds a fresh array on each call, so lookup is linear in the
            // number of constants.
            for (Type item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }

        /**
         * Overloads the built-in valueOf(String) rather than replacing it: an int argument maps
         * codes through forNumber, while a String still matches constant names and throws for an
         * unknown name.
         */
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Third name for forNumber; all three give the same result.
         */
        public static Type fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * Codes 0 to 2.
     */
    public enum Role {
        IGNORE(0),
        VISITOR(1),
        MEMBER(2);

        private final int value;

        Role(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives IGNORE.
         */
        public static Role forNumber(int value) {
            for (Role item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return IGNORE;
        }

        public static Role valueOf(int value) {
            return forNumber(value);
        }

        public static Role fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * Codes 0 to 2; isArchived and isDeleted test the ARCHIVE and DELETED constants directly.
     */
    public enum Status {
        NORMAL(0),
        ARCHIVE(1),
        DELETED(2);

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
     * Has no code 0, so forNumber(0) falls through the loop and returns NEWEST_UNREAD, which is
     * also the field default.
     */
    public enum MessagePosition {
        NEWEST_UNREAD(1),
        OLDEST_UNREAD(2);

        private final int value;

        MessagePosition(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives NEWEST_UNREAD.
         */
        public static MessagePosition forNumber(int value) {
            for (MessagePosition item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return NEWEST_UNREAD;
        }

        public static MessagePosition valueOf(int value) {
            return forNumber(value);
        }

        public static MessagePosition fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * Shares its codes 1 and 2 with AtAllPermission, but the two types are distinct and a value of
     * one cannot be assigned to the other.
     */
    public enum AddMemberPermission {
        ONLY_OWNER(1),
        ALL_MEMBERS(2);

        private final int value;

        AddMemberPermission(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives ALL_MEMBERS.
         */
        public static AddMemberPermission forNumber(int value) {
            for (AddMemberPermission item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            // Unknown codes, for example 0, land on the same value the field defaults to.
            return ALL_MEMBERS;
        }

        public static AddMemberPermission valueOf(int value) {
            return forNumber(value);
        }

        public static AddMemberPermission fromValue(int value) {
            return forNumber(value);
        }
    }

    public enum AtAllPermission {
        ONLY_OWNER(1),
        ALL_MEMBERS(2);

        private final int value;

        AtAllPermission(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives ALL_MEMBERS.
         */
        public static AtAllPermission forNumber(int value) {
            for (AtAllPermission item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return ALL_MEMBERS;
        }

        public static AtAllPermission valueOf(int value) {
            return forNumber(value);
        }

        public static AtAllPermission fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * No code 0; forNumber(0) gives ALLOWED, which is also the field default.
     */
    public enum ShareCardPermission {
        ALLOWED(1),
        NOT_ALLOWED(2);

        private final int value;

        ShareCardPermission(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives ALLOWED.
         */
        public static ShareCardPermission forNumber(int value) {
            for (ShareCardPermission item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return ALLOWED;
        }

        public static ShareCardPermission valueOf(int value) {
            return forNumber(value);
        }

        public static ShareCardPermission fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * One type serves both joinMessageVisible and quitMessageVisible, each defaulting to
     * ALL_VISIBLE (code 0).
     */
    public enum SystemMessageVisible {
        ALL_VISIBLE(0),
        ONLY_OWNER_VISIBLE(1),
        NONE_VISIBLE(2);

        private final int value;

        SystemMessageVisible(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives ALL_VISIBLE.
         */
        public static SystemMessageVisible forNumber(int value) {
            for (SystemMessageVisible item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return ALL_VISIBLE;
        }

        public static SystemMessageVisible valueOf(int value) {
            return forNumber(value);
        }

        public static SystemMessageVisible fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * Codes 0 to 2; code 0 and any unlisted code both give UNKNOWN_CHAT_MODE, so the two cannot be
     * told apart after mapping.
     */
    public enum ChatMode {
        UNKNOWN_CHAT_MODE(0),
        DEFAULT(1),
        THREAD(2);

        private final int value;

        ChatMode(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverse of getNumber. An unknown number gives UNKNOWN_CHAT_MODE.
         */
        public static ChatMode forNumber(int value) {
            for (ChatMode item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN_CHAT_MODE;
        }

        public static ChatMode valueOf(int value) {
            return forNumber(value);
        }

        public static ChatMode fromValue(int value) {
            return forNumber(value);
        }
    }

    /**
     * Sole input of hashCode and part of equals; changing it on a Chat held in a hash set or as a
     * map key leaves the entry under its old hash.
     */
    private String id;
    private String key;
    private String name;
    private String description;
    /**
     * Starts as a non-null empty announcement, but setChatAnnouncement accepts null, so readers
     * cannot rely on it staying non-null.
     */
    private ChatAnnouncement chatAnnouncement = new ChatAnnouncement();
    private String lastMessageId;
    private boolean autoTranslate;
    private int memberCount;
    private String ownerId;
    /**
     * Starts as UNKNOWN, which isGroup counts as a group because it tests only for not P2P.
     */
    private Type type = Type.UNKNOWN;
    private String avatarKey;
    /**
     * Part of equals: two snapshots of the same chat differ once this changes.
     */
    private long updateTime;
    private boolean is_department;
    private boolean is_public;
    /**
     * With readPosition, gives the unread count; both also take part in equals.
     */
    private int lastMessagePosition;
    private int firstMessagePosition;
    private int userCount;
    private String namePinyin;
    private boolean meeting;
    private boolean secret;
    private int burnLife;
    private boolean crossTenant;
    /**
     * Starts as NORMAL, so a new Chat is neither archived nor deleted.
     */
    private Status status = Status.NORMAL;
    private String p2pChatterId;
    private boolean remind;
    /**
     * Defaults to MEMBER, while Role.forNumber maps unknown codes to IGNORE, so an unset role and
     * an unmapped code lead to different roles.
     */
    private Role role = Role.MEMBER;
    private boolean isCustomAvatar;
    private boolean tenant;
    private boolean customerService;
    private boolean onlyOwnerEditGroupInfo;
    private boolean dissolved;
    private MessagePosition messagePosition = MessagePosition.NEWEST_UNREAD;
    private AddMemberPermission addMemberPermission = AddMemberPermission.ALL_MEMBERS;
    private AtAllPermission atAllPermission = AtAllPermission.ALL_MEMBERS;
    private SystemMessageVisible joinMessageVisible = SystemMessageVisible.ALL_VISIBLE;
    private SystemMessageVisible quitMessageVisible = SystemMessageVisible.ALL_VISIBLE;
    private ShareCardPermission shareCardPermission = ShareCardPermission.ALLOWED;
    /**
     * chatable and muteable start true, unlike the other boolean fields, which start false.
     */
    private boolean chatable = true;
    private boolean muteable = true;
    private boolean inBox;
    /**
     * A non-empty value makes isOnCall true; null and empty both mean no on-call.
     */
    private String onCallId;
    private int lastVisibleMessagePosition;
    private int readPosition;
    /**
     * These two badge counters work as a pair like readPosition and lastMessagePosition, feeding
     * getUnReadBadgeCount, but neither takes part in equals.
     */
    private int readPositionBadgeCount;
    private int lastMessagePositionBadgeCount;

    /**
     * Only the P2P constant counts; UNKNOWN and TOPIC_GROUP are not P2P.
     */
    public boolean isP2PChat() {
        return type == Type.P2P;
    }

    public boolean isGroup() {
        // True for every type other than P2P, including UNKNOWN and a null type, so TOPIC_GROUP
        // and unset chats count as groups.
        return type != Type.P2P;
    }

    /**
     * A chat is an on-call (help desk) chat when it names an on-call id.
     */
    public boolean isOnCall() {
        return !TextUtils.isEmpty(onCallId);
    }

    public boolean isArchived() {
        return status == Status.ARCHIVE;
    }

    public boolean isDeleted() {
        return status == Status.DELETED;
    }

    /**
     * Messages after the read position; never negative.
     */
    public int getUnReadMessageCount() {
        // E.g. last 120 and read 115 give 5; a read position of 130, ahead of the last one the
        // client holds, gives 0 rather than -10.
        return Math.max(0, lastMessagePosition - readPosition);
    }

    /**
     * Badged messages after the read position; never negative.
     */
    public int getUnReadBadgeCount() {
        // E.g. badge counts 42 and 40 give 2; a read count above the last count gives 0.
        return Math.max(0, lastMessagePositionBadgeCount - readPositionBadgeCount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Chat)) {
            return false;
        }
        Chat other = (Chat) o;
        // Compares only id, updateTime, lastMessagePosition and readPosition; name, settings and
        // other fields can differ between equal chats. The id goes through TextUtils.equals, so
        // two null ids match.
        return TextUtils.equals(id, other.id) && updateTime == other.updateTime
                && lastMessagePosition == other.lastMessagePosition && readPosition == other.readPosition;
    }

    @Override
    public int hashCode() {
        // Uses only the id, which agrees with equals since equal chats always share an id; every
        // chat with a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the held instance, not a copy, so edits through it change this Chat.
     */
    public ChatAnnouncement getChatAnnouncement() {
        return chatAnnouncement;
    }

    public void setChatAnnouncement(ChatAnnouncement chatAnnouncement) {
        this.chatAnnouncement = chatAnnouncement;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public boolean isAutoTranslate() {
        return autoTranslate;
    }

    public void setAutoTranslate(boolean autoTranslate) {
        this.autoTranslate = autoTranslate;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Starts as UNKNOWN and is null only after setType was given null.
     */
    public Type getType() {
        return type;
    }

    /**
     * A null type makes isP2PChat false and isGroup true.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Changing this changes equals but not hashCode.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The getter keeps the field's own name, is_department, rather than a bean-style name.
     */
    public boolean is_department() {
        return is_department;
    }

    public void setIs_department(boolean is_department) {
        this.is_department = is_department;
    }

    public boolean is_public() {
        return is_public;
    }

    public void setIs_public(boolean is_public) {
        this.is_public = is_public;
    }

    public int getLastMessagePosition() {
        return lastMessagePosition;
    }

    /**
     * Feeds getUnReadMessageCount and equals; no check ties it to firstMessagePosition or
     * readPosition.
     */
    public void setLastMessagePosition(int lastMessagePosition) {
        this.lastMessagePosition = lastMessagePosition;
    }

    public int getFirstMessagePosition() {
        return firstMessagePosition;
    }

    public void setFirstMessagePosition(int firstMessagePosition) {
        this.firstMessagePosition = firstMessagePosition;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public boolean isMeeting() {
        return meeting;
    }

    public void setMeeting(boolean meeting) {
        this.meeting = meeting;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public int getBurnLife() {
        return burnLife;
    }

    public void setBurnLife(int burnLife) {
        this.burnLife = burnLife;
    }

    public boolean isCrossTenant() {
        return crossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        this.crossTenant = crossTenant;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * A null status makes both isArchived and isDeleted false.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    public String getP2pChatterId() {
        return p2pChatterId;
    }

    public void setP2pChatterId(String p2pChatterId) {
        this.p2pChatterId = p2pChatterId;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public boolean isCustomAvatar() {
        return isCustomAvatar;
    }

    /**
     * The setter keeps the field's is prefix, while the getter is isCustomAvatar.
     */
    public void setIsCustomAvatar(boolean isCustomAvatar) {
        this.isCustomAvatar = isCustomAvatar;
    }

    public boolean isTenant() {
        return tenant;
    }

    public void setTenant(boolean tenant) {
        this.tenant = tenant;
    }

    public boolean isCustomerService() {
        return customerService;
    }

    public void setCustomerService(boolean customerService) {
        this.customerService = customerService;
    }

    public boolean isOnlyOwnerEditGroupInfo() {
        return onlyOwnerEditGroupInfo;
    }

    public void setOnlyOwnerEditGroupInfo(boolean onlyOwnerEditGroupInfo) {
        this.onlyOwnerEditGroupInfo = onlyOwnerEditGroupInfo;
    }

    public boolean isDissolved() {
        return dissolved;
    }

    public void setDissolved(boolean dissolved) {
        this.dissolved = dissolved;
    }

    public MessagePosition getMessagePosition() {
        return messagePosition;
    }

    public void setMessagePosition(MessagePosition messagePosition) {
        this.messagePosition = messagePosition;
    }

    public AddMemberPermission getAddMemberPermission() {
        return addMemberPermission;
    }

    public void setAddMemberPermission(AddMemberPermission addMemberPermission) {
        this.addMemberPermission = addMemberPermission;
    }

    public AtAllPermission getAtAllPermission() {
        return atAllPermission;
    }

    public void setAtAllPermission(AtAllPermission atAllPermission) {
        this.atAllPermission = atAllPermission;
    }

    public SystemMessageVisible getJoinMessageVisible() {
        return joinMessageVisible;
    }

    public void setJoinMessageVisible(SystemMessageVisible joinMessageVisible) {
        this.joinMessageVisible = joinMessageVisible;
    }

    public SystemMessageVisible getQuitMessageVisible() {
        return quitMessageVisible;
    }

    public void setQuitMessageVisible(SystemMessageVisible quitMessageVisible) {
        this.quitMessageVisible = quitMessageVisible;
    }

    public ShareCardPermission getShareCardPermission() {
        return shareCardPermission;
    }

    public void setShareCardPermission(ShareCardPermission shareCardPermission) {
        this.shareCardPermission = shareCardPermission;
    }

    public boolean isChatable() {
        return chatable;
    }

    /**
     * Defaults to true; a Chat built without this setter reports chatable.
     */
    public void setChatable(boolean chatable) {
        this.chatable = chatable;
    }

    public boolean isMuteable() {
        return muteable;
    }

    public void setMuteable(boolean muteable) {
        this.muteable = muteable;
    }

    public boolean isInBox() {
        return inBox;
    }

    public void setInBox(boolean inBox) {
        this.inBox = inBox;
    }

    public String getOnCallId() {
        return onCallId;
    }

    /**
     * Drives isOnCall; setting null or empty turns it off.
     */
    public void setOnCallId(String onCallId) {
        this.onCallId = onCallId;
    }

    public int getLastVisibleMessagePosition() {
        return lastVisibleMessagePosition;
    }

    public void setLastVisibleMessagePosition(int lastVisibleMessagePosition) {
        this.lastVisibleMessagePosition = lastVisibleMessagePosition;
    }

    public int getReadPosition() {
        return readPosition;
    }

    /**
     * Feeds getUnReadMessageCount and equals, so moving the read position makes this Chat unequal
     * to an earlier copy.
     */
    public void setReadPosition(int readPosition) {
        this.readPosition = readPosition;
    }

    public int getReadPositionBadgeCount() {
        return readPositionBadgeCount;
    }

    /**
     * Paired with setLastMessagePositionBadgeCount in getUnReadBadgeCount; not compared in equals.
     */
    public void setReadPositionBadgeCount(int readPositionBadgeCount) {
        this.readPositionBadgeCount = readPositionBadgeCount;
    }

    public int getLastMessagePositionBadgeCount() {
        return lastMessagePositionBadgeCount;
    }

    /**
     * A value below readPositionBadgeCount shows as zero unread badges, not a negative count.
     */
    public void setLastMessagePositionBadgeCount(int lastMessagePositionBadgeCount) {
        this.lastMessagePositionBadgeCount = lastMessagePositionBadgeCount;
    }
}

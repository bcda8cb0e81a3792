/*
 * Holds one user or bot profile that the client shows. ChatterType maps the numbers used on the
 * wire to kinds and falls back to UNKNOWN. The copy constructor copies each field by assignment,
 * so object-valued fields such as description, workStatus and accessInfo end up shared between the
 * copy and the source. getDisplayName picks the alias first, then the localized name, then the
 * name. equals compares both id and updateTime, while hashCode uses only the id.
 */
package com.ss.android.lark.chat.entity.chatter;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * A user or bot as the client knows it.
 */
public class Chatter implements Serializable {
    /**
     * Each constant carries its wire number, and getNumber and getValue both return it.
     */
    public enum ChatterType {
        UNKNOWN(0),
        USER(1),
        BOT(2);

        private final int value;

        ChatterType(int value) {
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
        public static ChatterType forNumber(int value) {
            // Linear scan over the three constants: forNumber(2) returns BOT, while forNumber(7)
            // or forNumber(-1) matches nothing and returns UNKNOWN.
            for (ChatterType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return UNKNOWN;
        }

        /**
         * Overloads the enum's built-in valueOf(String). Unlike that method, it never throws; like
         * fromValue, it just forwards to forNumber.
         */
        public static ChatterType valueOf(int value) {
            return forNumber(value);
        }

        public static ChatterType fromValue(int value) {
            return forNumber(value);
        }
    }

    private String id;
    private String name;
    private String enName;
    private String localizedName;
    private String alias;
    private String avatarKey;
    private long updateTime;
    private String namePinyin;
    private String namePy;
    private String creatorId;
    /**
     * Defaults to USER, not UNKNOWN, so a chatter built without setType counts as a user and isBot
     * is false.
     */
    private ChatterType type = ChatterType.USER;
    private boolean registered;
    /**
     * Starts as an empty object rather than null, but setDescription and the copy constructor can
     * still put null here.
     */
    private ChatterDescription description = new ChatterDescription();
    private String withBotTag;
    private boolean inContacts;
    private boolean canJoinGroup;
    private String tenantId;
    /**
     * Defaults to true, unlike the other boolean fields.
     */
    private boolean profileEnable = true;
    private WorkStatus workStatus;
    private AccessInfo accessInfo;
    /**
     * No setter takes a value: only setDimission, which can only set true, and the copy
     * constructor write this field.
     */
    private boolean dimission;
    private boolean customer;

    public Chatter() {
    }

    /**
     * Copies every field of the given chatter.
     */
    public Chatter(Chatter other) {
        // A null source leaves the field defaults in place: type USER, an empty description and
        // profileEnable true.
        if (other == null) {
            return;
        }
        id = other.id;
        name = other.name;
        enName = other.enName;
        localizedName = other.localizedName;
        alias = other.alias;
        avatarKey = other.avatarKey;
        updateTime = other.updateTime;
        namePinyin = other.namePinyin;
        namePy = other.namePy;
        creatorId = other.creatorId;
        type = other.type;
        registered = other.registered;
        // Reference copy: the source and the copy hold the same description object. workStatus and
        // accessInfo below are shared the same way.
        description = other.description;
        withBotTag = other.withBotTag;
        inContacts = other.inContacts;
        canJoinGroup = other.canJoinGroup;
        tenantId = other.tenantId;
        profileEnable = other.profileEnable;
        workStatus = other.workStatus;
        accessInfo = other.accessInfo;
        dimission = other.dimission;
        customer = other.customer;
    }

    /**
     * Marks the chatter as resigned; there is no way back.
     */
    public void setDimission() {
        this.dimission = true;
    }

    public boolean isBot() {
        return type == ChatterType.BOT;
    }

    /**
     * Bots show a tag only when the server asks for the "bot" tag.
     */
    public boolean showBotTag() {
        // The comparison is case-sensitive. A BOT with tag "bot" gives true, a BOT with "Bot" or a
        // null tag gives false, and a USER always gives false.
        return isBot() && "bot".equals(withBotTag);
    }

    /**
     * The alias if one is set, else the localized name, else the name.
     */
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike. Alias "" with localizedName null and name
        // "N" falls through to "N"; if all three are empty, the result is name, which may be null.
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        return TextUtils.isEmpty(localizedName) ? name : localizedName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Chatter)) {
            return false;
        }
        Chatter other = (Chatter) o;
        // Two instances with the same id but different updateTime values are unequal, so an older
        // and a newer copy of one chatter do not match. TextUtils.equals also treats two null ids
        // as equal.
        return TextUtils.equals(id, other.id) && updateTime == other.updateTime;
    }

    @Override
    public int hashCode() {
        // Uses only the id, which keeps it consistent with equals, since equal chatters always
        // share an id.
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getNamePy() {
        return namePy;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public ChatterType getType() {
        return type;
    }

    public void setType(ChatterType type) {
        this.type = type;
    }

    /**
     * Uses the get prefix rather than is, unlike the other boolean getters.
     */
    public boolean getRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public ChatterDescription getDescription() {
        return description;
    }

    public void setDescription(ChatterDescription description) {
        this.description = description;
    }

    public String getWithBotTag() {
        return withBotTag;
    }

    public void setWithBotTag(String withBotTag) {
        this.withBotTag = withBotTag;
    }

    public boolean isInContacts() {
        return inContacts;
    }

    public void setInContacts(boolean inContacts) {
        this.inContacts = inContacts;
    }

    public boolean isCanJoinGroup() {
        return canJoinGroup;
    }

    public void setCanJoinGroup(boolean canJoinGroup) {
        this.canJoinGroup = canJoinGroup;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public boolean isProfileEnable() {
        return profileEnable;
    }

    public void setProfileEnable(boolean profileEnable) {
        this.profileEnable = profileEnable;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }

    public AccessInfo getAccessInfo() {
        return accessInfo;
    }

    public void setAccessInfo(AccessInfo accessInfo) {
        this.accessInfo = accessInfo;
    }

    public boolean isDimission() {
        return dimission;
    }

    /**
     * Copied by the copy constructor, and it defaults to false.
     */
    public boolean isCustomer() {
        return customer;
    }

    public void setCustomer(boolean customer) {
        this.customer = customer;
    }
}

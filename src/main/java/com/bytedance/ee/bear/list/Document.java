/*
 * Holds one entry of a document list as a mutable bean that the list parsers fill field by field
 * through its setters. The integer type code drives several derived values: the fallback title in
 * getDisplayName, the label in getTypeName, the prefix in getRoutePath and which token equals
 * compares. Identity is not a single field. Non-folder entries match on objToken, or on fakeToken
 * when objToken is missing, while folder pairs match on token. Because of this, hashCode returns
 * one constant for every instance.
 */
package com.bytedance.ee.bear.list;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class Document {

    private String name;
    /**
     * Type code; getTypeName maps 0 to "folder", 2 to "doc", 3 to "sheet", 8 to "bitable" and any
     * other value to "unknown".
     */
    private int type;
    /**
     * Primary identity for non-folder entries: equals compares it when both sides have it, and
     * getRoutePath prefers it over fakeToken.
     */
    private String objToken;
    private String linkToken;
    /**
     * Identity used by equals and getRoutePath only when the type is 0.
     */
    private String token;
    /**
     * The parent fields are filled by the list parser from the last element of the response path,
     * or left as "" and 0 when there is no path.
     */
    private String parentToken;
    private String parentName;
    private int parentType;
    private String createUid;
    private String editUid;
    private String editTime;
    private String createTime;
    private String expireTime;
    private String openTime;
    private String shareTime;
    private String spaceId;
    private String url;
    private String path;
    /**
     * Fallback identity when objToken is empty; DocumentListParser sets it to the key of an
     * offline queue entry.
     */
    private String fakeToken;
    private String creatorTenantId;

    /**
     * Starts at 0; it is only stored and printed by toString.
     */
    private int syncState = 0;
    /**
     * 是否已离线缓存
     */
    private boolean hasDataCached;

    /**
     * Owner names from the response's users object; getLocalizedName picks one of the two.
     */
    private String cnName;
    private String enName;
    /**
     * 是否收藏
     */
    private boolean starred;
    /**
     * 是否置顶
     */
    private boolean pinned;

    /**
     * 是否是外部文档
     */
    private boolean external;

    private String sourceTag;

    private boolean offlineCreate;

    /**
     * 1 when the document is kept on the device for offline reading, else 0.
     */
    private int offlineFlag;

    /**
     * Free-form extra information the server sends with a node.
     */
    private String extra;

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public boolean isStarred() {
        return starred;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean hasDataCached() {
        return hasDataCached;
    }

    public void setHasDataCached(boolean hasDataCached) {
        this.hasDataCached = hasDataCached;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns name unchanged when it is non-empty. An empty or null name with type 2, 3 or 8 is
     * replaced by the matching untitled string resource. Any other type returns the empty or null
     * name as it is, so context is only read on the fallback path.
     */
    public String getDisplayName(Context context) {
        String firstLoadingTitle = this.name;
        if (TextUtils.isEmpty(name)) {
            if (this.type == 2) {
                firstLoadingTitle = context.getResources().getString(R.string.Doc_Facade_UntitledDocument);
            } else if (this.type == 3) {
                firstLoadingTitle = context.getResources().getString(R.string.Doc_Facade_UntitledSheet);
            } else if (this.type == 8) {
                firstLoadingTitle = context.getResources().getString(R.string.Doc_Facade_UntitledBitable);
            }
        }
        return firstLoadingTitle;
    }

    public String getObjToken() {
        return objToken;
    }

    public void setObjToken(String objToken) {
        this.objToken = objToken;
    }

    public String getLinkToken() {
        return linkToken;
    }

    public void setLinkToken(String linkToken) {
        this.linkToken = linkToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getEditUid() {
        return editUid;
    }

    public void setEditUid(String editUid) {
        this.editUid = editUid;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParentToken() {
        return parentToken;
    }

    public void setParentToken(String parentToken) {
        this.parentToken = parentToken;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Example: a type of 8 returns "bitable", and a type of 4 returns "unknown".
     */
    public String getTypeName() {
        switch (getType()) {
            case 2:
                return "doc";
            case 3:
                return "sheet";
            case 8:
                return "bitable";
            case 0:
                return "folder";
            default:
                return "unknown";
        }
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Returns enName only when enName is non-empty and the default locale's language is English
     * ("en"). An empty enName, a Chinese locale or any other language falls back to cnName.
     * Example: with enName "Ann" and cnName "安", en_US yields "Ann", while fr_FR and zh_CN both
     * yield "安".
     */
    public String getLocalizedName() {
        if (TextUtils.isEmpty(getEnName())) {
            return getCnName();
        }
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return getCnName();
        }
        if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
            return getCnName();
        }
        if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
            return getEnName();
        }
        return getCnName();
    }

    public String getFakeToken() {
        return fakeToken;
    }

    public void setFakeToken(String fakeToken) {
        this.fakeToken = fakeToken;
    }

    /**
     * True only when objToken is non-empty and the type is 2; a type-2 entry that has only a
     * fakeToken returns false.
     */
    public boolean isDocument() {
        if (TextUtils.isEmpty(objToken)) {
            return false;
        }
        if (getType() == 2) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Document document1 = (Document) o;
        // If either side is not a folder (type not 0), tokens are compared in order. When both
        // have an objToken, that comparison decides. Otherwise both must have a fakeToken, and
        // those are compared. Example: two type-2 entries with empty objToken and fakeToken "k1"
        // are equal, and the same pair with one fakeToken empty is not. A folder compared with a
        // doc also takes this branch.
        if (this.type != 0 || document1.type != 0) {
            if (!TextUtils.isEmpty(objToken) && !TextUtils.isEmpty(document1.objToken)) {
                return TextUtils.equals(objToken, document1.objToken);
            }
            // Entries that carry neither token are unequal unless they are the same instance,
            // which the first check covers.
            if (TextUtils.isEmpty(fakeToken) || TextUtils.isEmpty(document1.fakeToken)) {
                return false;
            }
            return TextUtils.equals(fakeToken, document1.fakeToken);
        } else if (TextUtils.equals(token, document1.token)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // equals may match entries through objToken, fakeToken or token depending on the pair
        // compared, so a single constant is the only hash that agrees with it in every case.
        return 0;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    /**
     * The prefix comes from the type, and unknown types keep plain "/". Folders append token.
     * Other types append objToken, or fakeToken when objToken is empty. Examples: a type 3 entry
     * with objToken "" and fakeToken "f1" gives "/sheet/f1", and a type 5 entry with objToken "x"
     * gives "/x".
     */
    public String getRoutePath() {
        String path = "/";
        if (2 == getType()) {
            path = "/doc/";
        } else if (3 == getType()) {
            path = "/sheet/";
        } else if (getType() == 0) {
            path = "/folder/";
        } else if (8 == getType()) {
            path = "/bitable/";
        }
        if (getType() == 0) {
            return path + getToken();
        }
        return path + (!TextUtils.isEmpty(getObjToken()) ? getObjToken() : getFakeToken());
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public String getCreatorTenantId() {
        return creatorTenantId;
    }

    public void setCreatorTenantId(String creatorTenantId) {
        this.creatorTenantId = creatorTenantId;
    }

    public boolean isOfflineCreate() {
        return offlineCreate;
    }

    public void setOfflineCreate(boolean offlineCreate) {
        this.offlineCreate = offlineCreate;
    }

    /**
     * Leaves out starred, pinned, the owner names, the create and edit user ids, shareTime,
     * sourceTag, offlineFlag and extra.
     */
    @Override
    public String toString() {
        return "Document{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", token='" + token + '\'' +
                ", objToken='" + objToken + '\'' +
                ", linkToken='" + linkToken + '\'' +
                ", parentToken='" + parentToken + '\'' +
                ", parentName='" + parentName + '\'' +
                ", parentType=" + parentType +
                ", creatorTenantId='" + creatorTenantId + '\'' +
                ", editTime='" + editTime + '\'' +
                ", createTime='" + createTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", openTime='" + openTime + '\'' +
                ", spaceId='" + spaceId + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", fakeToken='" + fakeToken + '\'' +
                ", syncState=" + syncState +
                ", hasDataCached=" + hasDataCached +
                ", isExternal=" + external +
                ", offline_create=" + offlineCreate +
                '}';
    }

    public int getOfflineFlag() {
        return offlineFlag;
    }

    public void setOfflineFlag(int offlineFlag) {
        this.offlineFlag = offlineFlag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

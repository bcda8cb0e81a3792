/*
 * Describes one document row of the PersonalDoc table, keyed by a non-null token and scoped by
 * userid and filepath. Most fields map to named columns, but docCacheStatus, offlineCreate and
 * extra are held only in memory, so they are lost on a round trip through the database. Room
 * builds instances from rows with the one constructor lacking @Ignore and fills needSync through
 * its setter. Equality and hashing key on token first and fakeToken second, so two copies of the
 * same document count as one in sets and maps.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "PersonalDoc")
public class PersonalDoc {


    /**
     * Primary key and must be non-null; inserting another doc with the same token replaces the row
     * under the DAO's REPLACE strategy.
     */
    @PrimaryKey
    @NonNull
    private String token;
    @ColumnInfo(name = "userid")
    private String userId;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "type")
    private String type;
    @ColumnInfo(name = "create_uid")
    private String createUid;
    @ColumnInfo(name = "creator_cn_name")
    private String creatorCnName;
    @ColumnInfo(name = "creator_en_name")
    private String creatorEnName;
    @ColumnInfo(name = "edit_uid")
    private String editUid;
    @ColumnInfo(name = "edit_time")
    private String editTime;
    @ColumnInfo(name = "obj_token")
    private String objToken;
    @ColumnInfo(name = "url")
    private String url;
    @ColumnInfo(name = "filepath")
    private String filePath;
    /**
     * Stored in the column fake_token, unlike the fakeToken column of OfflineOperateDoc, so
     * queries on the two tables use different names.
     */
    @ColumnInfo(name = "fake_token")
    private String fakeToken;
    /**
     * Starts false and is stored as a 0/1 integer column.
     */
    @ColumnInfo(name = "needSync")
    private boolean needSync = false;
    @ColumnInfo(name = "space_id")
    private String spaceId;
    @ColumnInfo(name = "link_token")
    private String linkToken;
    @ColumnInfo(name = "is_external")
    private boolean isExternal;
    @ColumnInfo(name = "is_star")
    private boolean isStar;
    @ColumnInfo(name = "is_pine")
    private boolean isPine;
    /**
     * Cache state held only in memory and exposed through isDocCacheStatus.
     */
    @Ignore
    private int docCacheStatus;
    @Ignore
    private boolean offlineCreate;

    /**
     * Extra information the server sends with the node; not stored.
     */
    @Ignore
    private String extra;

    public boolean isStar() {
        return isStar;
    }

    public boolean isPine() {
        return isPine;
    }

    public String getCreatorCnName() {
        return creatorCnName;
    }

    public String getCreatorEnName() {
        return creatorEnName;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getCreateUid() {
        return createUid;
    }

    public String getEditUid() {
        return editUid;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public String getObjToken() {
        return objToken;
    }

    public String getFakeToken() {
        return fakeToken;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getLinkToken() {
        return linkToken;
    }

    /**
     * Returns whether StatusDoc.isCached accepts the stored status, not the raw number. A doc
     * built by Room from a row has 0 here, since that path never sets the field.
     */
    public boolean isDocCacheStatus() {
        return com.bytedance.ee.bear.list.cache.StatusDoc.isCached(this.docCacheStatus);
    }

    public String getExtra() {
        return extra;
    }

    public boolean isOfflineCreate() {
        return offlineCreate;
    }

    public void setOfflineCreate(boolean offlineCreate) {
        this.offlineCreate = offlineCreate;
    }

    @Ignore
    public PersonalDoc() {
    }

    /**
     * Caller-side constructor that takes a cache status but no isPine value, so isPine stays
     * false.
     */
    @Ignore
    public PersonalDoc(String userId, String name, String token, String type, String createUid,
                       String creatorCnName, String creatorEnName, String editUid, String editTime,
                       String objToken, String url, String filePath, String fakeToken,
                       String spaceId, String linkToken, int docCacheStatus, boolean isExternal,
                       boolean isStar) {
        this.userId = userId;
        this.name = name;
        this.token = token;
        this.type = type;
        this.createUid = createUid;
        this.creatorCnName = creatorCnName;
        this.creatorEnName = creatorEnName;
        this.editUid = editUid;
        this.editTime = editTime;
        this.objToken = objToken;
        this.url = url;
        this.filePath = filePath;
        this.fakeToken = fakeToken;
        this.spaceId = spaceId;
        this.linkToken = linkToken;
        this.docCacheStatus = docCacheStatus;
        this.isExternal = isExternal;
        this.isStar = isStar;
    }

    /**
     * The only constructor Room may use for a row; its parameter names match the stored fields,
     * and docCacheStatus, offlineCreate and extra keep their defaults.
     */
    public PersonalDoc(String userId, String name, String token, String type, String createUid,
                       String creatorCnName, String creatorEnName, String editUid, String editTime,
                       String objToken, String url, String filePath, String fakeToken,
                       String spaceId, String linkToken, boolean isExternal, boolean isStar,
                       boolean isPine) {
        this.userId = userId;
        this.name = name;
        this.token = token;
        this.type = type;
        this.createUid = createUid;
        this.creatorCnName = creatorCnName;
        this.creatorEnName = creatorEnName;
        this.editUid = editUid;
        this.editTime = editTime;
        this.objToken = objToken;
        this.url = url;
        this.filePath = filePath;
        this.fakeToken = fakeToken;
        this.spaceId = spaceId;
        this.linkToken = linkToken;
        this.isExternal = isExternal;
        this.isStar = isStar;
        this.isPine = isPine;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any other type, or null, falls through to false.
        if (obj instanceof PersonalDoc) {
            PersonalDoc personalDoc = (PersonalDoc) obj;

            // Tokens decide only when both sides have one. Example: {token null, fakeToken f1}
            // equals {token t9, fakeToken f1} through the fakeToken branch.
            if (this.token != null && personalDoc.token != null) {
                return this.token.equals(personalDoc.token);
            } else {
                // If neither the tokens nor the fake tokens are both set, the docs are unequal.
                // Example: {token t1, fakeToken null} against {token null, fakeToken f1} returns
                // false.
                if (this.fakeToken != null && personalDoc.fakeToken != null) {
                    return this.fakeToken.equals(personalDoc.fakeToken);
                }
            }
        }
        return false;
    }

    /**
     * Documents with a token or a fake token share one hash, since equals may match them through
     * either key; the rest hash on object identity.
     */
    @Override
    public int hashCode() {
        if (this.token != null || this.fakeToken != null) {
            return 0;
        }
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Includes the in-memory docCacheStatus and offlineCreate, so log output shows state the
        // table does not keep.
        return "PersonalDoc{" +
                "token='" + token + '\'' +
                ", filepath='" + filePath + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", edit_time='" + editTime + '\'' +
                ", obj_token='" + objToken + '\'' +
                ", url='" + url + '\'' +
                ", fake_token='" + fakeToken + '\'' +
                ", needSync=" + needSync +
                ", spaceId='" + spaceId + '\'' +
                ", linkToken='" + linkToken + '\'' +
                ", isExternal=" + isExternal +
                ", doc_cache_status=" + docCacheStatus +
                ", offline_create=" + offlineCreate +
                '}';
    }
}

package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.ee.bear.list.Document;

import java.util.ArrayList;

/**
 * 本地收藏文档表
 */
@Entity(tableName = "StarDoc")
public class StarDoc {
    /**
     * Key in the form "type:token:userId" from fromDocument, so one row per document, type and
     * user.
     */
    @PrimaryKey
    @NonNull
    private String uuid;

    /**
     * Holds the document's own token for type 0 and its obj token for every other type, as chosen
     * in fromDocument, so for non-zero types it equals objToken.
     */
    @ColumnInfo(name = "token")
    private String token;

    /**
     * Owner of the row; it is the third part of uuid, so the same document starred by two users
     * yields two rows.
     */
    @ColumnInfo(name = "userid")
    private String userId;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "creator_cn_name")
    private String creatorCnName;

    @ColumnInfo(name = "creator_en_name")
    private String creatorEnName;

    @ColumnInfo(name = "edit_uid")
    private String editUid;

    @ColumnInfo(name = "edit_time")
    private String editTime;

    /**
     * Copied from the Document for every type; the DAO's status join matches it against
     * StatusDoc.doc_token.
     */
    @ColumnInfo(name = "obj_token")
    private String objToken;

    @ColumnInfo(name = "space_id")
    private String spaceId;

    @ColumnInfo(name = "star_time")
    private String starTime;

    @ColumnInfo(name = "is_external")
    private boolean isExternal;

    @ColumnInfo(name = "filepath")
    private String filePath;

    @ColumnInfo(name = "url")
    private String url;

    @Ignore
    private int status;

    public StarDoc(@NonNull String uuid, String token, String userId, String name, int type, String creatorCnName, String creatorEnName, String editUid, String editTime, String objToken, String spaceId, String starTime, boolean isExternal, String filePath, String url) {
        this.uuid = uuid;
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.type = type;
        this.creatorCnName = creatorCnName;
        this.creatorEnName = creatorEnName;
        this.editUid = editUid;
        this.editTime = editTime;
        this.objToken = objToken;
        this.spaceId = spaceId;
        this.starTime = starTime;
        this.isExternal = isExternal;
        this.filePath = filePath;
        this.url = url;
    }

    /**
     * Same as the constructor above plus status; it is hidden from Room, so it serves callers that
     * supply the status value themselves.
     */
    @Ignore
    public StarDoc(@NonNull String uuid, String token, String userId, String name, int type, String creatorCnName, String creatorEnName, String editUid, String editTime, String objToken, String spaceId, String starTime, boolean isExternal, String filePath, String url, int status) {
        this.uuid = uuid;
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.type = type;
        this.creatorCnName = creatorCnName;
        this.creatorEnName = creatorEnName;
        this.editUid = editUid;
        this.editTime = editTime;
        this.objToken = objToken;
        this.spaceId = spaceId;
        this.starTime = starTime;
        this.isExternal = isExternal;
        this.filePath = filePath;
        this.url = url;
        this.status = status;
    }

    public boolean isStatusFlagged() {
        return StatusDoc.isFlagged(this.status);
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getCreatorCnName() {
        return creatorCnName;
    }

    public String getCreatorEnName() {
        return creatorEnName;
    }

    public String getEditUid() {
        return editUid;
    }

    public String getEditTime() {
        return editTime;
    }

    public String getObjToken() {
        return objToken;
    }

    public String getStarTime() {
        return starTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public String getFilePath() {
        return filePath;
    }

    @NonNull
    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "StarDoc{" +
                "uuid='" + uuid + '\'' +
                ", token='" + token + '\'' +
                ", userid='" + userId + '\'' +
                ", filepath='" + filePath + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", creator_cn_name='" + creatorCnName + '\'' +
                ", creator_en_name='" + creatorEnName + '\'' +
                ", edit_uid='" + editUid + '\'' +
                ", edit_time='" + editTime + '\'' +
                ", obj_token='" + objToken + '\'' +
                ", space_id='" + spaceId + '\'' +
                ", star_time='" + starTime + '\'' +
                ", is_external=" + isExternal +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Document对象转化为本地收藏文档对象
     */
    public static StarDoc fromDocument(final Document document, final String userId) {
        // Type 0 documents are keyed by their token and all other types by their obj token; a null
        // or empty key makes the document unstorable, so null is returned.
        final String token = document.getType() == 0 ? document.getToken() : document.getObjToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }

        // Example: type 2 with objToken "abc" for user "u1" gives uuid "2:abc:u1", so type 0 and
        // type 2 with the same string, or two users of the same document, never collide.
        final String uuid = document.getType() + ":" + token + ":" + userId;
        // Star time is left empty, and Document.getPath() becomes filePath.
        return new StarDoc(uuid,
                token,
                userId,
                document.getName(),
                document.getType(),
                document.getCnName(),
                document.getEnName(),
                document.getEditUid(),
                document.getEditTime(),
                document.getObjToken(),
                document.getSpaceId(),
                "",
                document.isExternal(),
                document.getPath(),
                document.getUrl());
    }

    /**
     * Document对象列表转化为本地收藏文档列表
     */
    public static ArrayList<StarDoc> fromDocumentList(final ArrayList<Document> docCollection, final String userId) {
        if (docCollection == null) {
            return null;
        }

        int size = docCollection.size();
        ArrayList<StarDoc> starDocs = new ArrayList<>();
        Document document;
        // Null entries are skipped, but a document whose key is empty still adds the null returned
        // by fromDocument, so the result can hold nulls.
        for (int i = 0; i < size; i++) {
            document = docCollection.get(i);
            if (document != null) {
                starDocs.add(fromDocument(document, userId));
            }
        }
        return starDocs;
    }

    /**
     * 本地收藏文档转化为Document对象
     */
    public static Document toDocument(final StarDoc doc) {
        // doc must not be null. The rebuilt Document gets every field except filePath and
        // starTime, is always flagged as starred, and reports cached data from the ignored status.
        Document document = new Document();
        document.setToken(doc.getToken());
        document.setName(doc.getName());
        document.setType(doc.getType());
        document.setCnName(doc.getCreatorCnName());
        document.setEnName(doc.getCreatorEnName());
        document.setEditUid(doc.getEditUid());
        document.setEditTime(doc.getEditTime());
        document.setObjToken(doc.getObjToken());
        document.setSpaceId(doc.getSpaceId());

        document.setExternal(doc.isExternal());
        document.setStarred(true);
        document.setUrl(doc.getUrl());
        // For rows Room loaded, status is 0, so this reflects StatusDoc.isFlagged(0).
        document.setHasDataCached(doc.isStatusFlagged());
        return document;
    }

    /**
     * 本地收藏文档列表转化为Document列表
     */
    public static ArrayList<Document> toDocumentList(final ArrayList<StarDoc> starDocs) {
        if (starDocs == null) {
            return null;
        }

        int size = starDocs.size();
        ArrayList<Document> docCollection = new ArrayList<>();
        StarDoc doc;
        for (int i = 0; i < size; i++) {
            doc = starDocs.get(i);
            if (doc != null) {
                docCollection.add(toDocument(doc));
            }
        }
        return docCollection;
    }
}

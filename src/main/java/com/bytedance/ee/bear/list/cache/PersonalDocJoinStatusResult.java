/*
 * Holds one row of a query that combines a personal document's listing columns with status columns
 * named doc_*, each public field bound by @ColumnInfo to one column name. toPersonalDocList turns
 * a list of these rows into PersonalDoc objects, carrying over only the listing fields, the cache
 * status and the star flag. toString renders most fields as text under their column-style names.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import java.util.ArrayList;
import java.util.List;

@Entity
public class PersonalDocJoinStatusResult {

    @ColumnInfo(name = "token")
    public String token;

    @ColumnInfo(name = "userid")
    public String userId;

    @ColumnInfo(name = "filepath")
    public String filePath;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "create_uid")
    public String createUid;

    @ColumnInfo(name = "creator_cn_name")
    public String creatorCnName;

    @ColumnInfo(name = "creator_en_name")
    public String creatorEnName;

    @ColumnInfo(name = "edit_uid")
    public String editUid;

    @ColumnInfo(name = "edit_time")
    public String editTime;

    @ColumnInfo(name = "obj_token")
    public String objToken;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "fake_token")
    public String fakeToken;

    /**
     * Starts false, and toPersonalDocList does not pass it on, so it shows up only in toString.
     */
    @ColumnInfo(name = "needSync")
    public boolean needSync = false;

    @ColumnInfo(name = "space_id")
    public String spaceId;

    @ColumnInfo(name = "link_token")
    public String linkToken;

    @ColumnInfo(name = "is_external")
    public boolean isExternal;

    /**
     * The doc_* names match the ones PinedDocDao's join reads from StatusDoc, such as doc_token
     * and doc_cache_status.
     */
    @ColumnInfo(name = "doc_token")
    public String docToken;

    /**
     * Boxed Integer, unlike the other status numbers, so it can hold null where the int status
     * fields cannot.
     */
    @ColumnInfo(name = "doc_type")
    public Integer docType;

    @ColumnInfo(name = "doc_cache_status")
    public int docCacheStatus;

    @ColumnInfo(name = "doc_sync_status")
    public int docSyncStatus;

    @ColumnInfo(name = "update_time")
    public long updateTime;

    @ColumnInfo(name = "is_star")
    public boolean isStar;

    /**
     * Maps each row, in order, to exactly one PersonalDoc. A null input gives a new empty list
     * rather than null, so callers can iterate without a check. For two rows the result holds two
     * docs in the same order.
     */
    public static List<PersonalDoc> toPersonalDocList(List<PersonalDocJoinStatusResult> allJoinResult) {
        if (null == allJoinResult) {
            return new ArrayList<>();
        }
        // Sized to the input count up front, since the loop adds exactly one doc per row.
        List<PersonalDoc> list = new ArrayList<>(allJoinResult.size());
        for (PersonalDocJoinStatusResult item : allJoinResult) {
            // Arguments are positional and must follow PersonalDoc's constructor order, which puts
            // userId before token and differs from the field order here. docToken, docType,
            // docSyncStatus, updateTime and needSync are not passed on.
            PersonalDoc doc = new PersonalDoc(
                    item.userId,
                    item.name,
                    item.token,
                    item.type,
                    item.createUid,
                    item.creatorCnName,
                    item.creatorEnName,
                    item.editUid,
                    item.editTime,
                    item.objToken,
                    item.url,
                    item.filePath,
                    item.fakeToken,
                    item.spaceId,
                    item.linkToken,
                    item.docCacheStatus,
                    item.isExternal,
                    item.isStar
            );
            list.add(doc);
        }
        return list;
    }

    @Override
    public String toString() {
        // Leaves userId, createUid, the two creator names and editUid out of the text.
        return "PersonalDocJoinStatusResult{" +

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

                ", doc_token='" + docToken + '\'' +
                ", doc_type=" + docType +
                ", doc_cache_status=" + docCacheStatus +
                ", doc_sync_status=" + docSyncStatus +
                ", update_time=" + updateTime +
                ", is_ster=" + isStar +
                '}';
    }
}

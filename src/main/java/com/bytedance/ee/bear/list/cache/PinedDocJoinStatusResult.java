/*
 * Holds one result row about a pinned document, with each public field bound by its column name,
 * and turns a list of such rows into PinedDoc objects. A row carries the pin and star flags, owner
 * and space ids, share root, image fields and a doc_cache_status value alongside the document's
 * token, name and url. toPinedDocs copies these field by field into the PinedDoc constructor in
 * one fixed argument order.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import java.util.ArrayList;
import java.util.List;

@Entity
public class PinedDocJoinStatusResult {

    @ColumnInfo(name = "uuid")
    public String uuid;

    @ColumnInfo(name = "token")
    public String token;

    @ColumnInfo(name = "userid")
    public String userId;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "pin_time")
    public String pinTime;

    @ColumnInfo(name = "is_pined")
    public boolean pined;

    @ColumnInfo(name = "edit_uid")
    public String editUid;

    @ColumnInfo(name = "edit_time")
    public String editTime;

    @ColumnInfo(name = "owner_id")
    public String ownerId;

    @ColumnInfo(name = "space_id")
    public String spaceId;

    @ColumnInfo(name = "share_root")
    public int shareRoot;

    @ColumnInfo(name = "is_stared")
    public boolean stared;

    @ColumnInfo(name = "is_external")
    public boolean external;

    @ColumnInfo(name = "imgUrl")
    public String imgUrl;

    @ColumnInfo(name = "imgTypes")
    public String imgTypes;

    @ColumnInfo(name = "doc_cache_status")
    public int docCacheStatus;

    @ColumnInfo(name = "url")
    public String url;

    /**
     * A null list yields a new empty list rather than null, so callers can iterate without a
     * check. Otherwise the output keeps the input order, holds one PinedDoc per row, and is sized
     * up front to results.size().
     */
    public static List<PinedDoc> toPinedDocs(List<PinedDocJoinStatusResult> results) {
        if (results == null) {
            return new ArrayList<>();
        }
        List<PinedDoc> docs = new ArrayList<>(results.size());
        for (PinedDocJoinStatusResult result : results) {
            docs.add(new PinedDoc(result.uuid, result.token, result.userId,
                    result.name, result.type, result.pinTime, result.pined, result.editUid, result.editTime
                    , result.ownerId, result.spaceId, result.shareRoot
                    , result.stared, result.external, result.imgUrl, result.imgTypes, result.docCacheStatus, result.url));
        }
        return docs;
    }
}

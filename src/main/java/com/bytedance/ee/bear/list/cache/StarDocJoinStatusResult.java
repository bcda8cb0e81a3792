/*
 * Room row class whose public fields mirror the columns of a starred document plus its cache
 * status, together with a converter to StarDoc objects. Room fills each field from the column
 * named in its annotation. toStarDocs then copies those fields into one new StarDoc per row,
 * keeping the list order.
 */
package com.bytedance.ee.bear.list.cache;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import java.util.ArrayList;
import java.util.List;

@Entity
public class StarDocJoinStatusResult{
    @ColumnInfo(name = "uuid")
    public String uuid;
    /**
     * 用户的id
     */
    @ColumnInfo(name = "userid")
    public String userId;
    /**
     * docment的名字
     */
    @ColumnInfo(name = "name")
    public String name;

    /**
     * docment 的type
     */
    @ColumnInfo(name = "type")
    public int type;

    @ColumnInfo(name = "creator_cn_name")
    public String creatorCnName;

    @ColumnInfo(name = "creator_en_name")
    public String creatorEnName;

    @ColumnInfo(name = "edit_uid")
    public String editUid;
    /**
     * docment的编辑时间
     */
    @ColumnInfo(name = "edit_time")
    public String editTime;

    @ColumnInfo(name = "obj_token")
    public String objToken;
    /**
     * docment 的的token
     */
    @ColumnInfo(name = "token")
    public String token;

    @ColumnInfo(name = "space_id")
    public String spaceId;

    @ColumnInfo(name = "star_time")
    public String starTime;

    @ColumnInfo(name = "is_external")
    public boolean isExternal;
    /**
     * docment 存放的本地地址
     */
    @ColumnInfo(name = "filepath")
    public String filePath;

    /**
     * docment 的cache 状态
     */
    @ColumnInfo(name = "doc_cache_status")
    public int docCacheStatus;

    @ColumnInfo(name = "url")
    public String url;

    /**
     * list转成list<StarDoc>
     *
     * @param starList
     */
    public static List<StarDoc>  toStarDocs(List<StarDocJoinStatusResult> starList){
        // A null list yields a new empty list rather than null, so callers can iterate the result
        // without a check.
        if (starList == null) {
            return new ArrayList<>();
        }
        // The output is presized to the input, and there is exactly one StarDoc per input row in
        // the same order; for example, three rows give three StarDocs.
        final List<StarDoc> starDocs = new ArrayList<>(starList.size());
        for (StarDocJoinStatusResult trashDoc : starList) {
            // Fields are passed in the order the StarDoc constructor takes them, which differs
            // from the declaration order here (token right after uuid, url before docCacheStatus),
            // so any change must follow that constructor's parameter order.
            StarDoc starDoc = new StarDoc(trashDoc.uuid, trashDoc.token, trashDoc.userId, trashDoc.name, trashDoc
                    .type, trashDoc.creatorCnName, trashDoc.creatorEnName, trashDoc.editUid, trashDoc.editTime, trashDoc.objToken, trashDoc
                    .spaceId, trashDoc.starTime, trashDoc.isExternal, trashDoc.filePath, trashDoc.url, trashDoc.docCacheStatus);
            starDocs.add(starDoc);
        }
        return starDocs;
    }
}

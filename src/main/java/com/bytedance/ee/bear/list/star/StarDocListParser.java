/*
 * Turns the star-list response body into a DocumentListInfo. parseListInfo reads the data object,
 * taking the star_nodes id array and the nodes, objs and users maps under entities, plus the
 * paging fields. parseDocuments then walks the ids in order and looks up each id's node, obj entry
 * and owner user. parseDocument builds a Document from them or returns null to drop the id. A
 * JSONException while walking the ids makes the whole list null, while one while reading data or
 * entities leaves the info with its defaults.
 */
package com.bytedance.ee.bear.list.star;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.DocumentListInfo;
import com.bytedance.ee.bear.list.ListParser;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 解析和星标文档相关信息的parse
 */

public class StarDocListParser extends ListParser {
    private static final String tag = StarDocListParser.class.getSimpleName();

    @Override
    public DocumentListInfo parse(String body) throws NetService.ParseException {
        return parseListInfo(body);
    }

    /**
     * Keeps the order of objIds and skips ids whose node or owner user is missing or whose type is
     * disabled. objIds and nodeMapJson must be non-null, and users must be non-null whenever a
     * node is found. objMapJson may be null.
     */
    public ArrayList<Document> parseDocuments(final JSONArray objIds, final JSONObject nodeMapJson,
                                              final JSONObject objMapJson, final JSONObject users) {
        ArrayList<Document> documentList = new ArrayList<>();
        int length = objIds.length();
        String docObjTokenItem;
        JSONObject docNodeItem;
        JSONObject docObjItem;
        JSONObject docUserItem;
        try {
            for (int i = 0; i < length; i++) {
                // getString throws when an entry cannot be read as a string, which ends the loop
                // and makes the method return null instead of a partial list.
                docObjTokenItem = objIds.getString(i);

                // optJSONObject gives null for an id with no node, and parseDocument turns that
                // null into a skipped entry.
                docNodeItem = nodeMapJson.optJSONObject(docObjTokenItem);
                docObjItem = objMapJson != null ? objMapJson.optJSONObject(docObjTokenItem) : null;

                // 通过node中的owner ID来获取相应的用户信息
                docUserItem = docNodeItem != null ? users.optJSONObject(docNodeItem.optString("owner_id")) : null;

                Document document = parseDocument(docNodeItem, docUserItem, docObjItem);
                if (document != null) {
                    documentList.add(document);
                }
            }
        } catch (JSONException e) {
            Log.logVerbose(tag, "parse array object exception");
            return null;
        }
        return documentList;
    }

    /**
     * Returns null, so the caller drops the entry, when either the node or the owner user is
     * missing.
     */
    private Document parseDocument(JSONObject docNode, JSONObject docUser, JSONObject docObj) {
        Document document = new Document();
        if (docNode == null || docUser == null) {
            return null;
        }

        // A node with no type field is treated as type 2.
        int type = docNode.optInt("type", 2);
        if (DocUtil.isDocTypeDisabled(type)) {
            return null;
        }

        document.setName(docNode.optString("name"));
        document.setType(type);
        document.setToken(docNode.optString("token"));
        document.setObjToken(docNode.optString("obj_token"));
        document.setEditUid(docNode.optString("edit_uid"));
        document.setEditTime(docNode.optString("edit_time"));
        document.setSpaceId(docNode.optString("space_id"));
        document.setStarred(docNode.optBoolean("is_stared"));
        // The source tag is filled from the node's owner id.
        document.setSourceTag(docNode.optString("owner_id"));
        document.setPinned(docNode.optBoolean("is_pined"));
        document.setCnName(docUser.optString("cn_name"));
        document.setEnName(docUser.optString("en_name"));

        // is_external is only set when an obj entry exists for this id; otherwise the Document
        // keeps its own default.
        if (docObj != null) {
            document.setExternal(docObj.optBoolean("is_external"));
        }

        document.setUrl(docNode.optString("url"));

        return document;
    }

    /**
     * Never returns null. When data or entities is missing, the JSONException is logged and an
     * info with no fields set is returned.
     */
    public DocumentListInfo parseListInfo(String body) {
        DocumentListInfo documentListInfo = new DocumentListInfo();

        try {
            JSONObject mainObj = new JSONObject(body).getJSONObject("data");
            // get dataArray
            JSONArray starNodesArray = mainObj.optJSONArray("star_nodes");

            // get nodes and objs
            JSONObject entitiesObj = mainObj.getJSONObject("entities");
            JSONObject nodeMapJson = entitiesObj.optJSONObject("nodes");
            JSONObject objMapJson = entitiesObj.optJSONObject("objs");
            JSONObject users = entitiesObj.optJSONObject("users");
            // get 下次拉取数据关联需要的相应的Key信息
            String checkId = mainObj.optString("check_id");
            String nextId = mainObj.optString("next_id");

            boolean hasMore = mainObj.optBoolean("has_more");
            int total = mainObj.optInt("total", 0);

            documentListInfo.setTotal(total);
            documentListInfo.setHasMore(hasMore);

            // May be null when an entry of star_nodes is not a string. Total and hasMore are set
            // again below with the same values.
            ArrayList<Document> documentList = parseDocuments(starNodesArray, nodeMapJson, objMapJson, users);

            documentListInfo.setHasMore(hasMore);
            documentListInfo.setCheckId(checkId);
            documentListInfo.setNextId(nextId);
            documentListInfo.setTotal(total);
            documentListInfo.setDocumentList(documentList);

        } catch (JSONException e) {
            Log.logVerbose(tag, "new mainObj exception");
        }
        return documentListInfo;
    }
}

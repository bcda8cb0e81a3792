/*
 * Turns the recent-list JSON response into a DocumentListInfo. parseListInfo reads the data
 * envelope and its paging fields. It hands the recent_objs id array, plus the objs and users maps
 * under entities, to parseDocuments. That method keeps the server's id order and uses
 * parseDocument to map each entry, dropping entries that are missing, have no creator record or
 * have a disabled type.
 */
package com.bytedance.ee.bear.list.recent;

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

public class RecentDocListParser extends ListParser {
    private static final String TAG = "RecentDocListParser";

    @Override
    public DocumentListInfo parse(String data) throws NetService.ParseException {
        return parseListInfo(data);
    }

    /**
     * docIds, docs and users must all be non-null. Result order follows docIds. One JSONException,
     * such as a non-string id, discards the whole list and returns null.
     */
    public ArrayList<Document> parseDocuments(JSONArray docIds, JSONObject docs, JSONObject users) {
        ArrayList<Document> documents = new ArrayList<>();
        int length = docIds.length();
        try {
            for (int i = 0; i < length; i++) {
                JSONObject doc = docs.optJSONObject(docIds.getString(i));
                // The creator record is found by the document's create_uid. A missing document
                // skips the lookup.
                JSONObject user = doc == null ? null : users.optJSONObject(doc.optString("create_uid"));

                Document document = parseDocument(doc, user);
                if (document != null) {
                    documents.add(document);
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "parse array object exception");
            return null;
        }
        return documents;
    }

    /**
     * Returns null when either object is missing or the type is disabled, and callers skip nulls.
     * A document with no type field is treated as type 2.
     */
    public Document parseDocument(JSONObject doc, JSONObject user) {
        Document document = new Document();

        if (doc == null || user == null) {
            return null;
        }
        int type = doc.optInt("type", 2);
        if (DocUtil.isDocTypeDisabled(type)) {
            return null;
        }
        // org.json's optString gives "" and optBoolean gives false for absent keys, so missing
        // fields never produce nulls. open_time stays a string of seconds, which the adapter
        // parses.
        document.setName(doc.optString("name"));
        document.setType(type);
        document.setToken(doc.optString("token"));
        document.setObjToken(doc.optString("obj_token"));
        document.setCreateUid(doc.optString("create_uid"));
        document.setEditUid(doc.optString("edit_uid"));
        document.setEditTime(doc.optString("edit_time"));
        document.setOpenTime(doc.optString("open_time"));
        document.setExternal(doc.optBoolean("is_external"));
        document.setCnName(user.optString("cn_name"));
        document.setEnName(user.optString("en_name"));
        document.setStarred(doc.optBoolean("is_stared"));
        document.setPinned(doc.optBoolean("is_pined"));
        document.setUrl(doc.optString("url"));
        return document;

    }

    /**
     * Expects data.recent_objs for ordering, with entities.objs and entities.users keyed by id. If
     * the top-level text is not valid JSON or lacks data or entities, an empty DocumentListInfo is
     * returned instead of null.
     */
    public DocumentListInfo parseListInfo(String data) {
        DocumentListInfo docList = new DocumentListInfo();
        try {
            JSONObject mainObj = new JSONObject(data);
            JSONObject dataObj = mainObj.getJSONObject("data");
            JSONArray docsIdObj = dataObj.optJSONArray("recent_objs");
            JSONObject entities = dataObj.getJSONObject("entities");
            JSONObject docsObj = entities.optJSONObject("objs");
            JSONObject usersObj = entities.optJSONObject("users");
            String checkId = dataObj.optString("check_id");
            String nextId = dataObj.optString("next_id");
            boolean hasMore = dataObj.optBoolean("has_more");
            // A response without total reports 0.
            int total = dataObj.optInt("total", 0);

            docList.setTotal(total);
            docList.setHasMore(hasMore);
            // If the document loop fails, the list set below is null while the paging fields are
            // still filled.
            ArrayList<Document> documents = parseDocuments(docsIdObj, docsObj, usersObj);
            docList.setHasMore(hasMore);
            docList.setCheckId(checkId);
            docList.setNextId(nextId);
            docList.setTotal(total);
            docList.setDocumentList(documents);

            return docList;
        } catch (JSONException e) {
            Log.w(TAG, "new mainObj exception");
            return docList;
        }
    }
}

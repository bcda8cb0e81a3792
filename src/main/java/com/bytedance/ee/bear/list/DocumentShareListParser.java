/*
 * Parses a shared-documents list response into a DocumentListInfo, following the same shape as the
 * folder list parser. Here each id in data.files is looked up in entities.objs instead of nodes.
 * Owners still come from entities.users via owner_id. No path or offline data is read, so every
 * entry gets empty parent fields and the fake-token map stays null. Parse failures are logged and
 * yield an info with default fields.
 */
package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentShareListParser extends ListParser {

    @Override
    public DocumentListInfo parse(String response) throws NetService.ParseException {
        return parseDocumentList(response);
    }

    /**
     * Code 4, a missing data or entities object, or malformed JSON return an info with a null
     * list, hasMore false and total 0.
     */
    public DocumentListInfo parseDocumentList(String response) {
        DocumentListInfo documentListInfo = new DocumentListInfo();
        try {
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.optInt("code") == 4) {
                return documentListInfo;
            }
            JSONObject dataObj = responseObj.optJSONObject("data");
            if (dataObj == null || dataObj.optJSONObject("entities") == null) {
                return documentListInfo;
            }
            JSONObject entititesObj = dataObj.optJSONObject("entities");
            JSONArray filesArray = dataObj.optJSONArray("files");

            String checkId = dataObj.optString("check_id");
            String nextId = dataObj.optString("next_id");
            boolean hasMore = dataObj.optBoolean("has_more");
            int total = dataObj.optInt("total", 0);

            JSONObject objsObj = entititesObj.optJSONObject("objs");
            JSONObject usersObj = entititesObj.optJSONObject("users");

            ArrayList<Document> docList = parseDocuments(filesArray, objsObj, usersObj);

            documentListInfo.setHasMore(hasMore);
            documentListInfo.setCheckId(checkId);
            documentListInfo.setNextId(nextId);
            documentListInfo.setTotal(total);
            documentListInfo.setDocumentList(docList);
            // Logs the whole result, including every document, at verbose level.
            Log.logVerbose("DocumentShareListParser", "parse:" + documentListInfo.toString());
        } catch (JSONException e) {
            Log.logVerbose("DocumentListParser", "new mainObj exception");
        }
        return documentListInfo;
    }

    /**
     * Any exception, including one caused by a null objs object, returns null for the whole list
     * rather than a partial one. Entries lacking an obj or an owner are skipped.
     */
    public ArrayList<Document> parseDocuments(JSONArray filesArray, JSONObject objsObj, JSONObject usersObj) {
        ArrayList<Document> docList = new ArrayList<>();
        int len = filesArray.length();

        try {
            for (int i = 0; i < len; i++) {
                JSONObject nodeObj = objsObj.optJSONObject(filesArray.optString(i));
                JSONObject userObj = (nodeObj == null || usersObj == null)
                        ? null : usersObj.optJSONObject(nodeObj.optString("owner_id"));
                Document document = parseDocument(
                        nodeObj,
                        userObj,
                        "",
                        0,
                        ""
                );
                if (document != null) {
                    docList.add(document);
                }
            }
        } catch (Exception e) {
            Log.logError("DocumentListParser", "parse array object exception", e);
            return null;
        }
        return docList;
    }

    /**
     * Returns null when the obj or owner is missing or when DocUtil.isDocTypeDisabled rejects the
     * type; a missing type defaults to 2.
     */
    public Document parseDocument(JSONObject nodeObj, JSONObject userObj, String parentToken, int parentType, String parentName) {
        Document document = new Document();

        if (nodeObj == null || userObj == null) {
            return null;
        }

        int os = nodeObj.optInt("type", 2);
        if (DocUtil.isDocTypeDisabled(os)) {
            return null;
        }

        document.setName(nodeObj.optString("name"));
        document.setType(os);
        // token is filled from obj_token as well, so equals and getRoutePath find the same id
        // whether or not the type is 0.
        document.setToken(nodeObj.optString("obj_token"));
        document.setObjToken(nodeObj.optString("obj_token"));
        document.setLinkToken(nodeObj.optString("link_token"));
        document.setSpaceId(nodeObj.optString("space_id"));
        document.setCreateUid(nodeObj.optString("create_uid"));
        document.setEditUid(nodeObj.optString("edit_uid"));
        //share_time 同时赋值给 EditTime 和 ShareTime
        document.setEditTime(nodeObj.optString("share_time"));
        document.setShareTime(nodeObj.optString("share_time"));

        document.setCreateTime(nodeObj.optString("create_time"));
        document.setExpireTime(nodeObj.optString("expire_time"));
        document.setStarred(nodeObj.optBoolean("is_stared"));

        document.setCnName(userObj.optString("cn_name"));
        document.setEnName(userObj.optString("en_name"));
        document.setCreatorTenantId(userObj.optString("tenant_id"));
        document.setParentToken(parentToken);
        document.setParentName(parentName);
        document.setParentType(parentType);
        // External status comes from the obj's own is_tenanted flag, not from an is_external
        // field.
        document.setExternal(nodeObj.optBoolean("is_tenanted"));
        document.setUrl(nodeObj.optString("url"));
        return document;

    }


}

/*
 * Turns a JSON list response into a DocumentListInfo. parseDocumentList reads data.entities and
 * three lookups inside it: nodes, users and objs. Each id in data.files is resolved to a node and
 * to its owner's user object, and parseDocument builds a Document from that pair. Parent fields
 * come from the last id in data.path. The first path node of type 4 is appended after the file
 * entries. The offline map is built separately, with each queue key stored as the entry's
 * fakeToken.
 */
package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentListParser extends ListParser {

    @Override
    public DocumentListInfo parse(String response) throws NetService.ParseException {
        return parseDocumentList(response);
    }

    /**
     * Never throws. Code 4, a missing data or entities object, or malformed JSON all return an
     * info whose list and map are null, with hasMore false and total 0, because the setters run
     * only after every step succeeds.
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
            JSONArray pathArray = dataObj.optJSONArray("path");

            // optString yields "" and optBoolean yields false for absent keys, so missing paging
            // fields do not fail the parse.
            String checkId = dataObj.optString("check_id");
            String nextId = dataObj.optString("next_id");
            boolean hasMore = dataObj.optBoolean("has_more");
            int total = dataObj.optInt("total", 0);

            JSONObject nodesObj = entititesObj.optJSONObject("nodes");
            JSONObject usersObj = entititesObj.optJSONObject("users");
            JSONObject objsObj = entititesObj.optJSONObject("objs");

            // 获取离线queue中的数据
            HashMap<String, Document> fakeTokenMap = parseOfflineList(entititesObj.optJSONObject("offline"));

            Document parentNode = parsePathEntry(pathArray, nodesObj);
            ArrayList<Document> docList = parseDocuments(filesArray, nodesObj, usersObj, objsObj, pathArray);
            // parseDocuments returns null on a JSON error, in which case the path node is not
            // added and the list stays null.
            if (docList != null && parentNode != null) {
                docList.add(parentNode);
            }

            documentListInfo.setHasMore(hasMore);
            documentListInfo.setCheckId(checkId);
            documentListInfo.setNextId(nextId);
            documentListInfo.setTotal(total);
            documentListInfo.setDocumentList(docList);
            documentListInfo.setFakeTokenMap(fakeTokenMap);

        } catch (JSONException e) {
            Log.logVerbose("DocumentListParser", "new mainObj exception");
        }

        return documentListInfo;
    }

    /**
     * Each file id is looked up in nodes, and the node's owner_id is then looked up in users.
     * Entries without both a node and a user are dropped by parseDocument, so the result can be
     * shorter than files. Every document shares the parent values taken from the path. A
     * JSONException returns null for the whole list.
     */
    public ArrayList<Document> parseDocuments(JSONArray filesArray, JSONObject nodesObj, JSONObject usersObj, JSONObject objsObj, JSONArray path) {
        ArrayList<Document> docList = new ArrayList<>();
        int len = filesArray.length();
        String parentToken = "";
        String parentName = "";
        int parentType = 0;

        try {
            if (path != null && path.length() > 0) {
                // The parent is the last path element. Its type and name stay 0 and "" when that
                // id has no node.
                parentToken = (String) path.get(path.length() - 1);
                JSONObject parentNodeObj = nodesObj.optJSONObject(parentToken);
                if (parentNodeObj != null) {
                    parentType = parentNodeObj.optInt("type");
                    parentName = parentNodeObj.optString("name");
                }
            }

            for (int i = 0; i < len; i++) {
                JSONObject nodeObj = nodesObj.optJSONObject(filesArray.optString(i));
                // A null users object yields no user, which makes parseDocument drop the entry.
                JSONObject userObj = (nodeObj == null || usersObj == null)
                        ? null : usersObj.optJSONObject(nodeObj.optString("owner_id"));

                Document document = parseDocument(
                        nodeObj,
                        userObj,
                        objsObj,
                        parentToken,
                        parentType,
                        parentName
                );
                if (document != null) {
                    docList.add(document);
                }
            }
        } catch (JSONException e) {
            Log.logError("DocumentListParser", "parse array object exception", e);
            return null;
        }
        return docList;
    }

    /**
     * Returns null when the node or its owner is missing, or when DocUtil.isDocTypeDisabled
     * rejects the type. In both cases the Document created above is discarded.
     */
    public Document parseDocument(JSONObject nodeObj, JSONObject userObj, JSONObject objsObj, String parentToken, int parentType, String parentName) {
        Document document = new Document();

        if (nodeObj == null || userObj == null) {
            return null;
        }

        // A node without a type is treated as type 2.
        int os = nodeObj.optInt("type", 2);
        if (DocUtil.isDocTypeDisabled(os)) {
            return null;
        }

        document.setName(nodeObj.optString("name"));
        document.setType(os);
        document.setToken(nodeObj.optString("token"));
        document.setObjToken(nodeObj.optString("obj_token"));
        document.setLinkToken(nodeObj.optString("link_token"));
        document.setSpaceId(nodeObj.optString("space_id"));
        document.setCreateUid(nodeObj.optString("create_uid"));
        document.setEditUid(nodeObj.optString("edit_uid"));
        document.setEditTime(nodeObj.optString("edit_time"));
        document.setCreateTime(nodeObj.optString("create_time"));
        document.setExpireTime(nodeObj.optString("expire_time"));
        document.setStarred(nodeObj.optBoolean("is_stared"));
        document.setPinned(nodeObj.optBoolean("is_pined"));
        document.setUrl(nodeObj.optString("url"));

        document.setCnName(userObj.optString("cn_name"));
        document.setEnName(userObj.optString("en_name"));
        document.setCreatorTenantId(userObj.optString("tenant_id"));
        document.setParentToken(parentToken);
        document.setParentName(parentName);
        document.setParentType(parentType);

        if (objsObj != null) {
            // objs is keyed by "type:obj_token". For example, a node with type 3 and obj_token
            // "abc" is looked up under "3:abc". is_external stays false when no matching entry
            // exists.
            String mark = String.format("%s:%s", nodeObj.optInt("type"), nodeObj.optString("obj_token"));
            JSONObject objObj = objsObj.optJSONObject(mark);
            if (objObj != null) {
                document.setExternal(objObj.optBoolean("is_external"));
            }
        }

        return document;

    }


    /**
     * 解析离线fileList
     */
    private HashMap<String, Document> parseOfflineList(JSONObject offlineNodeObj) {
        // Each key in offline becomes a map entry. An object whose code is 0 (or absent) becomes a
        // Document whose fakeToken is the key, and any other code maps the key to null. Any
        // exception discards the whole map and returns null.
        if (offlineNodeObj == null) {
            Log.logDebug("DocumentListParser", "DocumentListParser.parseOfflineList: offlineNode is null ");

            return null;
        }
        try {
            HashMap<String, Document> documentHashMap = new HashMap<>();

            Iterator<String> keys = offlineNodeObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getJSONObject throws when a value is not an object, which ends in the catch
                // below and returns null for the whole map.
                JSONObject documentObj = offlineNodeObj.getJSONObject(key);

                if (documentObj != null && documentObj.optInt("code") == 0) {
                    Document document = new Document();

                    document.setName(documentObj.optString("name"));
                    document.setType(documentObj.optInt("type"));
                    document.setToken(documentObj.optString("token"));
                    document.setObjToken(documentObj.optString("obj_token"));
                    document.setLinkToken(documentObj.optString("link_token"));
                    document.setCreateUid(documentObj.optString("create_uid"));
                    document.setEditUid(documentObj.optString("edit_uid"));
                    document.setEditTime(documentObj.optString("edit_time"));
                    document.setExpireTime(documentObj.optString("expire_time"));
                    //设置fakeToken
                    document.setFakeToken(key);

                    documentHashMap.put(key, document);
                } else {
                    documentHashMap.put(key, null);
                    Log.logInfo("DocumentListParser", "parseOfflineList: documentObj is null or code is not 0 ");
                }
            }

            // Logs every key and value at debug level, including the null placeholders.
            Iterator<String> keySet = documentHashMap.keySet().iterator();
            while (keySet.hasNext()) {
                String key = keySet.next();
                Log.logDebug("DocumentListParser", "DocumentListParser.parseOfflineList: 150 key=" + key + " value=" + documentHashMap.get(key));
            }

            return documentHashMap;
        } catch (JSONException jsonException) {
            Log.logError("DocumentListParser", "parseOfflineList:", jsonException);
            return null;
        } catch (Exception e) {
            Log.logError("DocumentListParser", "parseOfflineList: ", e);
            return null;
        }
    }

    /**
     * Walks the path from its first element and returns the first node whose type is 4, copying a
     * subset of its fields without owner or parent data. An id missing from nodes stops the walk
     * with null, even if a later node has type 4. Example: path ["a","b"] where "a" is type 0 and
     * "b" is type 4 returns "b"; if "a" is absent from nodes the result is null.
     */
    private Document parsePathEntry(JSONArray pathArray, JSONObject nodesObj) {
        if (pathArray == null) {
            return null;
        }
        int pathLen = pathArray.length();
        if (pathLen > 0) {
            for (int i = 0; i < pathLen; i++) {
                try {
                    // A null nodes object or a non-string path element raises an exception that
                    // the catches turn into null.
                    JSONObject nodeObj = nodesObj.optJSONObject((String) pathArray.get(i));
                    if (nodeObj == null) {
                        return null;
                    }
                    int nodeType = nodeObj.optInt("type");
                    if (nodeType == 4) {
                        Document document = new Document();

                        document.setName(nodeObj.optString("name"));
                        document.setType(nodeObj.optInt("type"));
                        document.setToken(nodeObj.optString("token"));
                        document.setObjToken(nodeObj.optString("obj_token"));
                        document.setLinkToken(nodeObj.optString("link_token"));
                        document.setCreateUid(nodeObj.optString("create_uid"));
                        document.setEditUid(nodeObj.optString("edit_uid"));
                        document.setEditTime(nodeObj.optString("edit_time"));
                        document.setExpireTime(nodeObj.optString("expire_time"));

                        return document;
                    }
                } catch (JSONException jsonException) {
                    Log.logError("DocumentListParser", "parse path JSONException:", jsonException);
                    return null;
                } catch (Exception e) {
                    Log.logError("DocumentListParser", "parse path exception: ", e);
                    return null;
                }
            }
        }
        return null;
    }
}

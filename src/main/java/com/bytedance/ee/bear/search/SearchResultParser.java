/*
 * Turns a search response body into a SearchResult. The JSON keeps order and content apart:
 * data.tokens lists tokens in result order, data.entities.objs maps each token to its document,
 * and data.entities.users maps creator ids to user records. parseList walks the tokens and joins
 * each document with its creator, and parseDocument turns each pair into a Document or drops it.
 */
package com.bytedance.ee.bear.search;

import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultParser implements NetService.Parser {
    @NonNull
    public SearchResult parse(String response) {
        SearchResult searchResult = new SearchResult();
        // Any failure, such as a missing data or entities object, is logged and swallowed, leaving
        // list null. The SearchResult itself is still returned.
        try {
            JSONObject outerObj = new JSONObject(response);
            JSONObject dataObj = outerObj.optJSONObject("data");
            JSONObject entitiesObj = dataObj.optJSONObject("entities");
            ArrayList<Object> result = parseList(dataObj.optJSONArray("tokens"),
                    entitiesObj.optJSONObject("objs"),
                    entitiesObj.optJSONObject("users")
            );
            searchResult.list = result;
        } catch (JSONException e) {
            Log.logVerbose("SearchResultParser", e);
        } catch (Exception e) {
            Log.logVerbose("SearchResultParser", e);
        }
        return searchResult;
    }

    public ArrayList<Object> parseList(JSONArray tokens, JSONObject objStore, JSONObject usersStore) {
        ArrayList<Object> data = new ArrayList<>();
        int tokenSize = tokens.length();
        for (int i = 0; i < tokenSize; i++) {
            // Entries that parseDocument rejects are skipped. For example, tokens [a, b] where b's
            // create_uid has no entry in users yield one Document. A JSONException while reading a
            // token instead aborts the whole list with null.
            try {
                JSONObject docObject = objStore.optJSONObject((String) tokens.get(i));
                JSONObject userObject = usersStore.optJSONObject(docObject.optString("create_uid"));
                Object doc = parseDocument(docObject, userObject);
                if (doc != null) {
                    data.add(doc);
                }
            } catch (JSONException e) {
                Log.logVerbose("SearchResultParser", "parse array object exception");
                e.printStackTrace();
                return null;
            }
        }
        return data;
    }

    public Object parseDocument(JSONObject docObject, JSONObject userObject) {
        if (userObject == null || docObject == null) {
            return null;
        }
        // A document without a type is treated as type 2. Disabled types are dropped, the same as
        // entries with missing data.
        int type = docObject.optInt("type", 2);
        if (DocUtil.isDocTypeDisabled(type)) {
            return null;
        }
        Document doc = new Document();
        doc.setName(docObject.optString("title"));
        doc.setType(type);
        // The token fills both token and objToken. Missing keys read as empty strings, and a
        // missing is_external reads as false.
        doc.setToken(docObject.optString("token"));
        doc.setObjToken(docObject.optString("token"));
        doc.setCreateUid(docObject.optString("create_uid"));
        doc.setEditUid(docObject.optString("edit_uid"));
        doc.setEditTime(docObject.optString("edit_time"));
        doc.setExternal(docObject.optBoolean("is_external"));
        doc.setUrl(docObject.optString("url"));
        doc.setCnName(userObject.optString("cn_name"));
        doc.setEnName(userObject.optString("en_name"));
        return doc;
    }

    @NonNull
    public NetService.Result parseResponse(String response) throws NetService.ParseException {
        return parse(response);
    }
}

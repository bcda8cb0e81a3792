/*
 * Builds the chooseContact result by querying a content uri that the host data provider builds
 * from the api's arguments. Each cursor row becomes an object with openId and name, and the
 * callback gets those objects under data, or only a fail errMsg.
 */
package com.bytedance.ee.larkbrand.extensionapi;

import android.database.Cursor;
import android.net.Uri;

import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.host_bridge.CrossProcessHostDataProvider;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "chooseContact" api: asks the host's "chooseContact" handler for the contacts the user picks
 * (one row per contact: id, name); fails when the host has no such handler or nothing was picked.
 */
public class LarkApiChooseContact extends ApiHandler {

    public LarkApiChooseContact(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    @Override
    public void act() {
        JSONArray contacts = new JSONArray();
        Cursor cursor = null;
        try {
            Uri uri = CrossProcessHostDataProvider.getContentUri(AppbrandContext.getInst().getApplicationContext(),
                    "chooseContact", 1, mArgs == null ? "{}" : mArgs);
            cursor = uri == null ? null : AppbrandContext.getInst().getApplicationContext().getContentResolver()
                    .query(uri, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("openId", cursor.getString(0));
                // A cursor with a single column gives each contact an empty name.
                contact.put("name", cursor.getColumnCount() > 1 ? cursor.getString(1) : "");
                contacts.put(contact);
            }
        } catch (Exception e) {
            // Any failure while reading drops the rows already read, so a partly read cursor
            // answers fail rather than a short list.
            contacts = new JSONArray();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        JSONObject result = new JSONObject();
        try {
            // An empty list leaves out data entirely; for example, zero rows give only errMsg with
            // fail.
            if (contacts.length() > 0) {
                result.put("data", contacts);
            }
            result.put("errMsg", buildErrorMsg(getActionName(), contacts.length() > 0 ? "ok" : "fail"));
        } catch (Exception ignored) {
        }
        mApiHandlerCallback.callback(mCallBackId, result.toString());
    }

    @Override
    public String getActionName() {
        return "chooseContact";
    }
}

/*
 * Handles the JS core's synchronous storage write: it parses the params, rejects a missing key,
 * and stores the data together with its dataType in the app storage before it answers.
 */
package com.tt.miniapp.msg.sync;

import org.json.JSONObject;

/** setStorageSync {"key", "data", "dataType"}: keeps the data under the key. */
public class SetStorageSyncCtrl extends SyncMsgCtrl {
    public SetStorageSyncCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            JSONObject args = new JSONObject(mParams);
            // optString gives "" for an absent key, so a missing key and an empty key both fail
            // here.
            String key = args.optString("key");
            if (key.isEmpty()) {
                return makeFailMsg("key is empty");
            }
            JSONObject value = new JSONObject().put("data", args.opt("data")).put("dataType", args.optString("dataType"));
            // The stored value is JSON text, e.g. {"data":5,"dataType":"Number"}, kept under the
            // key as one string.
            AppStorage.get().edit().putString(key, value.toString()).commit();
            return makeOkMsg(null);
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "setStorageSync";
    }
}

package com.tt.miniapp.msg.sync;

import org.json.JSONObject;

/** getStorageSync {"key"}: the data and its type as set, or an empty string for a key not set. */
public class GetStorageSyncCtrl extends SyncMsgCtrl {
    public GetStorageSyncCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            String stored = AppStorage.get().getString(new JSONObject(mParams).optString("key"), null);
            JSONObject result = stored != null ? new JSONObject(stored) : new JSONObject().put("data", "").put("dataType", "String");
            return makeOkMsg(result);
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "getStorageSync";
    }
}

/*
 * Removes one key from the app's storage, with a synchronous commit before answering ok.
 */
package com.tt.miniapp.msg.sync;

import org.json.JSONObject;

/** removeStorageSync {"key"}. */
public class RemoveStorageSync extends SyncMsgCtrl {
    public RemoveStorageSync(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            // A missing key reads as "". The call answers ok even when nothing was stored under
            // the key.
            AppStorage.get().edit().remove(new JSONObject(mParams).optString("key")).commit();
            return makeOkMsg(null);
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "removeStorageSync";
    }
}

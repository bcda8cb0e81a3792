/*
 * Lists the app's storage keys and estimates their size by summing key and value bytes over the
 * app's preferences.
 */
package com.tt.miniapp.msg.sync;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** getStorageInfoSync: the keys, the size they take (KB, rounded up) and the limit. */
public class GetStorageInfoSyncCtrl extends SyncMsgCtrl {
    public GetStorageInfoSyncCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            JSONArray keys = new JSONArray();
            long bytes = 0;
            for (Map.Entry<String, ?> entry : AppStorage.get().getAll().entrySet()) {
                keys.put(entry.getKey());
                // Each entry counts the UTF-8 bytes of the key plus the value's string form, which
                // is the whole stored {"data", "dataType"} JSON text.
                bytes += entry.getKey().getBytes("utf-8").length + String.valueOf(entry.getValue()).getBytes("utf-8").length;
            }
            // Rounds up to whole KB: 1 byte gives 1, 1024 gives 1, 1025 gives 2, and an empty
            // storage gives 0.
            return makeOkMsg(new JSONObject().put("keys", keys).put("currentSize", (bytes + 1023) / 1024)
                    .put("limitSize", AppStorage.LIMIT_KB));
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "getStorageInfoSync";
    }
}

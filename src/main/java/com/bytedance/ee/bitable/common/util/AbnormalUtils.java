package com.bytedance.ee.bitable.common.util;

import android.text.TextUtils;

import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;
import com.bytedance.ee.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The abnormal state of a base the user may not see, from the server's "no permission" answer:
 * its data tells the base's owner and may carry a title and a text to show.
 */
public final class AbnormalUtils {
    private static final String TAG = "Bitable-AbnormalUtils";
    /**
     * The kind of abnormal state for a base the user has no permission on.
     */
    public static final int TYPE_NO_PERMISSION = 3;

    private AbnormalUtils() {
    }

    /**
     * Reads the answer's data (JSON, may be null); what it lacks stays null.
     */
    public static AbnormalInfo parseAbnormalInfo(String data, String baseToken) {
        AbnormalInfo info = new AbnormalInfo(TYPE_NO_PERMISSION, baseToken);
        if (TextUtils.isEmpty(data)) {
            return info;
        }
        try {
            JSONObject json = new JSONObject(data);
            JSONObject owner = json.optJSONObject("owner");
            if (owner != null) {
                info.owner = owner.optString("name", null);
            } else {
                info.owner = json.optString("owner", null);
            }
            info.title = json.optString("title", null);
            info.content = json.optString("content", null);
        } catch (JSONException e) {
            Log.logError(TAG, e);
        }
        return info;
    }

    public static AbnormalInfo createAbnormalInfo(String data, String baseToken) {
        return parseAbnormalInfo(data, baseToken);
    }
}

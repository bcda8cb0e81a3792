/*
 * Parses the params as JSON and writes logs to the runtime log at the level given, under the
 * microappLog tag.
 */
package com.tt.miniapp.msg;

import com.tt.miniapp.msg.sync.SyncMsgCtrl;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

/** microappLog {"level", "logs"}: the app's log line goes into the runtime's log. */
public class ApiMicroappLogCtrl extends SyncMsgCtrl {
    private final String mEvent;

    public ApiMicroappLogCtrl(String event, String params) {
        super(params);
        mEvent = event;
    }

    @Override
    public String act() {
        try {
            JSONObject args = new JSONObject(mParams);
            String level = args.optString("level");
            String logs = args.optString("logs");
            if ("error".equals(level)) {
                AppBrandLogger.e("microappLog", logs);
            } else if ("warn".equals(level)) {
                AppBrandLogger.w("microappLog", logs);
            } else {
                // Any other level, or none (optString gives ""), logs as info.
                AppBrandLogger.i("microappLog", logs);
            }
            return makeOkMsg(null);
        } catch (Exception e) {
            // Params that are not JSON fail the call with the parse error's message.
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        // Returns the event name given to the constructor, not a fixed name.
        return mEvent;
    }
}

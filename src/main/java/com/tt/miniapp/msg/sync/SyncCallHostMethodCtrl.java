/*
 * Forwards a synchronous JS call to a host method through the cross-process bridge, and wraps the
 * host's answer as {"data": answer, "errMsg": "callHostMethodSync:ok"}.
 */
package com.tt.miniapp.msg.sync;

import com.tt.miniapp.AcrossProcessBridge;

import org.json.JSONObject;

/** callHostMethodSync {"method", "extra"}: the host's handler of that method answers at once. */
public class SyncCallHostMethodCtrl extends SyncMsgCtrl {
    public SyncCallHostMethodCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            JSONObject args = new JSONObject(mParams);
            JSONObject extra = args.optJSONObject("extra");
            // A missing or non-object extra is sent as "{}", so the host gets JSON object text
            // either way.
            String data = AcrossProcessBridge.callHostMethodSync(args.optString("method"), extra != null ? extra.toString() : "{}");
            // A null answer is taken to mean the host has no handler for the method, and the fail
            // message names that method.
            if (data == null) {
                return makeFailMsg("no host method " + args.optString("method"));
            }
            return makeOkMsg(new JSONObject().put("data", data));
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "callHostMethodSync";
    }
}

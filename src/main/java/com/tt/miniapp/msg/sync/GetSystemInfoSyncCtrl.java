/*
 * Collects device and screen facts from the display metrics and DevicesUtil into one object, with
 * sizes converted from pixels to dp.
 */
package com.tt.miniapp.msg.sync;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tt.miniapp.util.DevicesUtil;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONObject;

/** getSystemInfoSync: the device, its screen (in dp) and the host's version and language. */
public class GetSystemInfoSyncCtrl extends SyncMsgCtrl {
    public GetSystemInfoSyncCtrl(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            Context context = AppbrandContext.getInst().getApplicationContext();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Each size is pixels divided by density, then rounded: a 1080x2340 screen at density
            // 3.0 gives 360x780. The window size repeats the full screen size; no bars are
            // subtracted.
            JSONObject info = new JSONObject()
                    .put("brand", DevicesUtil.getBrand())
                    .put("model", Build.MODEL)
                    .put("pixelRatio", metrics.density)
                    .put("screenWidth", Math.round(metrics.widthPixels / metrics.density))
                    .put("screenHeight", Math.round(metrics.heightPixels / metrics.density))
                    .put("windowWidth", Math.round(metrics.widthPixels / metrics.density))
                    .put("windowHeight", Math.round(metrics.heightPixels / metrics.density))
                    .put("language", DevicesUtil.getLanguage())
                    .put("version", DevicesUtil.getVersion(context))
                    .put("system", DevicesUtil.getSystem())
                    .put("platform", "android");
            return makeOkMsg(info);
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "getSystemInfoSync";
    }
}

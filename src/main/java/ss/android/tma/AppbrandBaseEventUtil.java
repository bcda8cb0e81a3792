/*
 * Builds a JSON params object from the update's versions, result, error and duration, and logs it
 * under the given event name through AcrossProcessBridge.
 */
package ss.android.tma;

import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

/**
 * Events of the base bundle's update: checked, downloaded, installed.
 */
public class AppbrandBaseEventUtil {
    public static void sendEvent(String eventName, String localVersion, String latestVersion, String result,
                                 String errMsg, long duration) {
        JSONObject params = new JSONObject();
        try {
            params.put("mp_current_version", localVersion);
            params.put("mp_latest_version", latestVersion);
            params.put("result_type", result);
            params.put("error_msg", errMsg);
            params.put("duration", duration);
        } catch (Exception e) {
            AppBrandLogger.e("AppbrandBaseEventUtil", "params", e);
        }
        AcrossProcessBridge.logEvent(eventName, params);
    }
}

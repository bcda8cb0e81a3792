/*
 * Builds JSON describing a request's start or end, and forwards named events to the host
 * extension's logMessage only while the debug_enabled switch is on. The buildEventParams overloads
 * are aliases of buildRequestEvent with defaults filled in.
 */
package com.bytedance.ee.larkbrand.utils;

import com.bytedance.ee.larkbrand.LarkExtensionManager;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONObject;

/**
 * Debug events of the mini app requests (url, start or result, error, status code), logged
 * through the host when debugging is on.
 */
public class DebugUtils {

    public static String buildRequestEvent(boolean start, String url) {
        return buildRequestEvent(start, url, null, 0);
    }

    /**
     * For example, (false, "u", "timeout", 504) gives
     * {"start":false,"url":"u","error":"timeout","code":504}. A start event omits code, and a null
     * error omits error.
     */
    public static String buildRequestEvent(boolean start, String url, String error, int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("start", start);
            json.put("url", url);
            if (error != null) {
                json.put("error", error);
            }
            if (!start) {
                json.put("code", code);
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    public static String buildEventParams(boolean start, String url) {
        return buildRequestEvent(start, url);
    }

    public static String buildEventParams(boolean start, String url, String error) {
        return buildRequestEvent(start, url, error, 0);
    }

    public static String buildEventParams(boolean start, String url, String error, int code) {
        return buildRequestEvent(start, url, error, code);
    }

    public static void sendEvent(String event, String params) {
        reportEvent(event, params);
    }

    public static void reportEvent(String event, String params) {
        // Without an application context the switch cannot be read, so the event is dropped, as it
        // also is when debugging is off or no extension is set.
        if (AppbrandContext.getInst().getApplicationContext() == null
                || !DebugHelper.isDebugEnabled(AppbrandContext.getInst().getApplicationContext())) {
            return;
        }
        if (LarkExtensionManager.getInstance().getExtension() != null) {
            LarkExtensionManager.getInstance().getExtension().logMessage(event, params);
        }
    }
}

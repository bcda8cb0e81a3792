/*
 * Static helpers that turn the sign-in config into request data: header values for the request ID
 * and locale, device fields merged into a JSON body, and a JSON HttpRequestBody. Each helper reads
 * SigninManager's config at call time. When a config part it checks is missing, it falls back to
 * an empty string, a no-op or null.
 */
package com.ss.lark.signinsdk.http;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.lark.http.model.http.HttpRequestBody;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.entity.AccessControlInfo;
import com.ss.lark.signinsdk.entity.CommonEnv;
import com.ss.lark.signinsdk.entity.DeviceInfo;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsUtil {
    public static String getXRequestId() {
        AccessControlInfo info = SigninManager.getInstance().getSignInConfig().getAccessControlInfo();
        // With no access-control info the request ID is empty; otherwise it is the staging feature
        // id.
        if (info == null) {
            return "";
        }
        return info.getStagingFeatureId();
    }

    public static String getLocale() {
        CommonEnv commonEnv = SigninManager.getInstance().getSignInConfig().getCommonEnv();
        if (commonEnv == null || commonEnv.getLanguageEnv() == null) {
            return "";
        }
        Locale locale = commonEnv.getLanguageEnv().getLocale();

        // Both language and country are required: a language-only locale such as "en" gives "",
        // while en-US gives "en_US".
        if (locale == null || TextUtils.isEmpty(locale.getLanguage()) || TextUtils.isEmpty(locale.getCountry())) {
            return "";
        }
        StringBuilder sb = new StringBuilder(locale.getLanguage());
        sb.append("_")
                .append(TextUtils.isEmpty(locale.getCountry()) ? "" : locale.getCountry());

        return sb.toString();
    }

    /**
     * Changes the given body in place. Each device field is added only when non-empty, so an
     * absent value leaves no key rather than an empty one. A null deviceInfo leaves the body
     * untouched.
     */
    public static void buildDeviceBody(JSONObject body) {
        DeviceInfo deviceInfo = SigninManager.getInstance().getSignInConfig().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        try {
            String device_id = deviceInfo.getDeviceId();
            if (!TextUtils.isEmpty(device_id)) {
                body.put(HttpConstants.TAG_DEVICE_ID, device_id);
            }
            String device_name = deviceInfo.getDeviceName();
            if (!TextUtils.isEmpty(device_name)) {
                body.put(HttpConstants.TAG_DEVICE_NAME, device_name);
            }

            String device_model = deviceInfo.getDeviceModel();
            if (!TextUtils.isEmpty(device_model)) {
                body.put(HttpConstants.TAG_DEVICE_MODEL, device_model);
            }

            String device_os = deviceInfo.getDeviceOs();
            if (!TextUtils.isEmpty(device_os)) {
                body.put(HttpConstants.TAG_DEVICE_OS, device_os);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the JSON text as a UTF-8 JSON body; a null JSON object gives a null body.
     */
    public static HttpRequestBody buildRequestBody(JSONObject body) {
        if (body == null) {
            return null;
        }
        return new HttpRequestBody("application/json;charset=utf-8", body.toString());
    }

    /**
     * Returns null when the URL has no such key, and "" only when parsing throws, e.g. for an
     * opaque URI such as "mailto:x".
     */
    public static String getQueryParameter(String url, String key) {
        try {
            HashMap<String, String> paramLists = new HashMap<>();
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            return "";
        }

    }

}

/*
 * Fetches the JS SDK update configuration from the config endpoint, caches its parts in shared
 * preferences and serves the cached values back to callers. getSdkUpdateInfo posts user and device
 * parameters, parses the "jssdk" object and stores the version code, URL, version string,
 * safe-domain data, pList and debug flag. getSdkVersion, getVersion and isTestApp read those
 * stored values. The cross-process "key_sdk_hasrequest" flag links calls: a non-forced call clears
 * it and sets it after success, and a forced call returns the cached pair while it is set.
 */
package com.bytedance.ee.larkbrand.business.update;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ee.larkbrand.LarkExtensionManager;
import com.bytedance.ee.larkbrand.extensionapi.LarkAppbrandConstant;
import com.bytedance.ee.larkbrand.utils.AcrossProcessSPHelper;
import com.bytedance.ee.larkbrand.utils.DebugHelper;
import com.bytedance.ee.larkbrand.utils.LarkRequestUtils;
import com.tt.miniapp.util.DevicesUtil;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.dynamic.BaseBundleManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ss.android.tma.AppbrandUtil;

public final class UpdateInfoUtils {
    private UpdateInfoUtils() {
    }

    // 请求更新
    public static Pair<Integer, String> getSdkUpdateInfo(Context context, boolean needForceRefresh) {
        // With no user id no request is made and null is returned. Callers must handle null, which
        // is also the result of any request, parse or missing-"jssdk" failure.
        String userId = LarkExtensionManager.getInstance().getExtension().getUserId();
        if (null == userId) {
            return null;
        }

        // A forced call returns the cache only when an earlier non-forced call finished
        // successfully and both cached values are usable. If the stored URL is empty or the stored
        // version is -1, it falls through to a fresh request.
        if (needForceRefresh) {
            // 如果前面已经请求过了，直接返回
            boolean hasRequest = AcrossProcessSPHelper.getBoolean(context, "key_sdk_hasrequest", false);
            if (hasRequest) {
                int version = getSdkVersion(context);
                String url = BaseBundleManager.getAppbrandSP(context).getString("key_sdk_url", null);
                if (!TextUtils.isEmpty(url) && version != -1) {
                    return new Pair<>(version, url);
                }
            }
        } else {
            // Clearing the flag before requesting means that, until this call succeeds, forced
            // calls in any process skip the cache and make their own request.
            AcrossProcessSPHelper.putBoolean(  "key_sdk_hasrequest", false);
        }

        Application application = AppbrandContext.getInst().getApplicationContext();
        Map<String, String> params = new HashMap<>();
        params.put("appId", "1");
        params.put("version", "1");
        params.put("userId", userId);
        params.put("platform", "android");
        params.put("platformVersion", DevicesUtil.getSystem());
        params.put("larkVersion", DevicesUtil.getVersion(context));
        // The two debug switches are read from the application context and sent as "true" or
        // "false" strings.
        params.put("needStableJs", String.valueOf(DebugHelper.isNeedStableJs(application)));
        params.put("noCompress", String.valueOf(DebugHelper.isNoCompress(application)));

        try {
            // The host depends on the environment chosen in LarkAppbrandConstant.HttpApi. An empty
            // response gives null, and request or JSON errors land in the catch below, which also
            // gives null.
            String resultJson = LarkRequestUtils.postJson(LarkAppbrandConstant.HttpApi.getApiHost() + "/config/get", params);
            if (!TextUtils.isEmpty(resultJson)) {
                JSONObject resultJsonObject = new JSONObject(resultJson);
                // jssdk请求成功
                if (resultJsonObject.has("jssdk")) {
                    JSONObject jssdkJsonObject = resultJsonObject.optJSONObject("jssdk");
                    if (null != jssdkJsonObject) {
                        // An empty version string, or one without exactly four dot-separated
                        // parts, becomes -1. It is still saved and returned with the URL here,
                        // while the cached path above rejects -1.
                        int sdkUpdateVersion = parseSdkUpdateVersion(jssdkJsonObject.optString("sdkUpdateVersion"));
                        String sdkUpdateUrl = jssdkJsonObject.optString("latestSDKUrl");
                        saveSdkInfo(context, sdkUpdateVersion, sdkUpdateUrl);
                        // The raw "sdkVersion" string is kept separately from the parsed code and
                        // is read back by getVersion.
                        saveSdkVersion(context, jssdkJsonObject.optString("sdkVersion"));
                        // gadget网页白名单数据
                        saveSafeDomains(resultJsonObject.optJSONObject("checkDomains"));
                        // pList
                        if (resultJsonObject.has("pList")) {
                            // If the key is present but its value is not an array, optJSONArray
                            // gives null and the stored list is removed. If the key is absent, the
                            // stored list is left alone.
                            savePList(context, resultJsonObject.optJSONArray("pList"));
                        }
                        // debug模式
                        if (resultJsonObject.has("debug")) {
                            saveDebugFlag(resultJsonObject.optBoolean("debug"));
                        }
                        // The flag is set only after every write above, and only by non-forced
                        // calls, so forced calls never mark the cache as fresh.
                        if (!needForceRefresh) {
                            AcrossProcessSPHelper.putBoolean("key_sdk_hasrequest", true);
                        }
                        return new Pair<>(sdkUpdateVersion, sdkUpdateUrl);
                    }
                }
            }
        } catch (Exception e) {
            AppBrandLogger.e("UpdateInfoUtils", "getSdkUpdateInfo", e);
        }

        return null;
    }

    private static void saveSafeDomains(JSONObject checkDomains) {
        if (null != checkDomains) {
            AcrossProcessSPHelper.putString("safeDomainCheckData", checkDomains.toString());
        }
    }

    private static int parseSdkUpdateVersion(String sdkUpdateVersion) {
        if (TextUtils.isEmpty(sdkUpdateVersion)) {
            return -1;
        }

        String[] verStrArray = sdkUpdateVersion.split("\\.");
        if (verStrArray.length != 4) {
            return -1;
        }

        return AppbrandUtil.parseVersionArray(verStrArray);
    }

    private static void saveSdkInfo(Context context, int verCode, String url) {
        // apply() writes to disk in the background, but readers in this process see the new values
        // at once through the in-memory preferences.
        BaseBundleManager.getAppbrandSP(context).edit()
                .putInt("key_sdk_version", verCode)
                .putString("key_sdk_url", url)
                .apply();
    }

    private static void saveSdkVersion(Context context, String version) {
        BaseBundleManager.getAppbrandSP(context).edit()
                .putString("key_version", version)
                .apply();
    }

    public static String getVersion(Context context) {
        // Returns "" until a response with a "jssdk" object has been saved.
        return BaseBundleManager.getAppbrandSP(context).getString("key_version", "");
    }

    private static void savePList(Context context, JSONArray pListArray) {
        SharedPreferences sp = BaseBundleManager.getAppbrandSP(context);
        if (pListArray != null) {
            sp.edit().putString("key_plist", pListArray.toString()).apply();
        } else {
            // A null array removes the stored list, so isTestApp then returns false for every app.
            sp.edit().remove("key_plist").apply();
        }
    }

    private static void saveDebugFlag(boolean debugFlag) {
        AcrossProcessSPHelper.putBoolean("key_debug", debugFlag);
    }

    public static int getSdkVersion(Context context) {
        // The -1 default matches the value of a failed parse, so getSdkUpdateInfo treats "never
        // saved" and "unparseable" alike.
        return BaseBundleManager.getAppbrandSP(context).getInt("key_sdk_version", -1);
    }

    public static boolean isTestApp(Context context, String appId) {
        // Scans the cached pList for the first object whose "id" equals appId and returns its
        // "isTest", which is false when that field is missing.
        String plist = BaseBundleManager.getAppbrandSP(context).getString("key_plist", "");
        if (!TextUtils.isEmpty(plist)) {
            try {
                JSONArray plistJson = new JSONArray(plist);
                int length = plistJson.length();
                // Non-object entries are skipped, and only the first matching id counts, so later
                // duplicates are ignored.
                for (int i=0; i<length; i++) {
                    JSONObject appObj = plistJson.optJSONObject(i);
                    if (appObj != null) {
                        String id = appObj.optString("id");
                        boolean isTestApp = appObj.optBoolean("isTest");
                        if (TextUtils.equals(appId, id)) {
                            return isTestApp;
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed stored list is logged and the method falls through to false.
                e.printStackTrace();
            }
        }
        return false;
    }
}

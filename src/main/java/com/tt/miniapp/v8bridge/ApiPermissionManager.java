package com.tt.miniapp.v8bridge;

import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Which apis the running app may call, from its meta: the safe code lists extra apis it is allowed
 * (host methods such as getUserInfo's session), the black code lists apis it is refused.
 */
public class ApiPermissionManager {
    private static final Set<String> sWhiteList = new HashSet<>();
    private static final Set<String> sBlackList = new HashSet<>();

    /** Reads the lists of the app: each code is a JSON object {"apis": [...]} or a JSON array. */
    public static synchronized void initHostMethodWhiteList(AppInfo appInfo) {
        sWhiteList.clear();
        sBlackList.clear();
        if (appInfo == null) {
            return;
        }
        readList(appInfo.ttSafeCode, sWhiteList);
        readList(appInfo.ttBlackCode, sBlackList);
    }

    private static void readList(String code, Set<String> into) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        try {
            JSONArray array = code.trim().startsWith("[") ? new JSONArray(code) : new JSONObject(code).optJSONArray("apis");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    into.add(array.optString(i));
                }
            }
        } catch (Exception e) {
            AppBrandLogger.e("ApiPermissionManager", "bad api list", e);
        }
    }

    /** Whether the running app may get the user's session with its user info. */
    public static synchronized boolean isCanGetUserInfo() {
        if (sWhiteList.isEmpty() && sBlackList.isEmpty()) {
            initHostMethodWhiteList(AppbrandApplication.getInst().getAppInfo());
        }
        return sWhiteList.contains("getUserInfo");
    }

    /** True when the api is refused to the running app: the call is not run. */
    public static synchronized boolean intercept(String event, int callbackId) {
        if (sBlackList.contains(event)) {
            AppBrandLogger.i("ApiPermissionManager", "api refused", event, callbackId);
            return true;
        }
        return false;
    }
}

package com.tt.miniapp;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A mini app's app config (app.json): its pages, the start page and the tab bar.
 */
public class AppConfig {
    private final JSONObject config;
    /** The page the app opens on. */
    public String mEntryPath;

    public AppConfig(JSONObject config) {
        this.config = config != null ? config : new JSONObject();
        mEntryPath = getEntryPath();
    }

    /** The first page the config lists, or "" when it lists none. */
    public String getEntryPath() {
        String entry = config.optString("entryPagePath");
        if (TextUtils.isEmpty(entry) && config.optJSONArray("pages") != null) {
            entry = config.optJSONArray("pages").optString(0);
        }
        return entry;
    }

    public JSONObject getTabBar() {
        return config.optJSONObject("tabBar");
    }

    /** "pages/index/index.html" becomes "pages/index/index"; other paths are kept as they are. */
    public static String cutHtmlSuffix(String path) {
        if (path != null && path.endsWith(".html")) {
            return path.substring(0, path.length() - ".html".length());
        }
        return path;
    }
}

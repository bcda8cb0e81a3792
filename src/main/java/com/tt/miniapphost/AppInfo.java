package com.tt.miniapphost;

import android.text.TextUtils;

import com.tt.miniapp.mvp.TTAppbrandPresenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A mini app as the runtime knows it: what the schema and the app's meta say about it (id, version,
 * package url and md5, name, icon, start page, domains it may reach, ...).
 */
public class AppInfo implements Serializable {
    public static final int TYPE_APP = 1;
    public static final int TYPE_GAME = 2;

    public String appId;
    public String appName;
    public String icon;
    public String version;
    public String appUrl;
    public ArrayList<String> backupAppUrls;
    public String md5;
    public int type = TYPE_APP;
    public int state;
    public int innertype;
    public int shareLevel;
    public int getFromType;
    public String launchFrom;
    public String startPage;
    public String oriStartPage;
    public String query;
    public String extra;
    public String encryptextra;
    public String encryKey;
    public String encryIV;
    public String domains;
    public String minJssdk;
    public String ttId;
    public String ttSafeCode;
    public String ttBlackCode;
    public boolean isLandScape;
    public boolean isLocalTest;
    public boolean isForceCheckDomains;
    public ArrayList<TTAppbrandPresenter.Ad> adlist;
    /** The domains by kind ("request", "upload", "download", "socket", ...), read from domains. */
    public HashMap<String, ArrayList<String>> domainMap = new HashMap<>();

    public boolean isGame() {
        return type == TYPE_GAME;
    }

    /** Reads the domains JSON ({"request":["a.com"], ...}) into domainMap; bad JSON leaves it empty. */
    public void parseDomain() {
        domainMap.clear();
        if (TextUtils.isEmpty(domains)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(domains);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray array = object.optJSONArray(key);
                ArrayList<String> list = new ArrayList<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.optString(i));
                    }
                }
                domainMap.put(key, list);
            }
        } catch (Exception e) {
            AppBrandLogger.e("AppInfo", "parseDomain", e);
        }
    }

    @Override
    public String toString() {
        return "AppInfo{appId=" + appId + ", appName=" + appName + ", version=" + version + ", type=" + type
                + ", launchFrom=" + launchFrom + ", startPage=" + startPage + "}";
    }
}

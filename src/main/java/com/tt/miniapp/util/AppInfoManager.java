/*
 * Fetches and assembles mini-app metadata into an AppInfo. requestAppInfo runs on a long-IO
 * worker: for user launches it first tries the saved response kept by UpdateAppManager, and
 * otherwise it asks the host for the meta JSON with a request that carries an RSA-wrapped random
 * key and IV, then hands the reply to parseAppInfo. The result is delivered on the UI thread,
 * where encrypted fields are AES-decrypted with that same key and IV before the offline and JS SDK
 * checks choose which listener method fires. The other static helpers build an AppInfo from a
 * launch schema Uri and merge a fetched AppInfo into the one used while loading.
 */
package com.tt.miniapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.storage.async.Function;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.storage.async.Subscriber;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.mvp.TTAppbrandPresenter;
import com.tt.miniapp.mvp.UpdateAppManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.TmaInitParams;
import com.tt.miniapphost.host.HostDependManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ss.android.tma.AppbrandUtil;

public class AppInfoManager {

    /**
     * Values for requestType. They select the cache path (user only), whether the reply is saved
     * (all but preload), the event label and the monitor service name.
     */
    public static final int REQUEST_APP_INFO_FROM_USER = 0;
    public static final int REQUEST_APP_INFO_FROM_PRELOAD = 1;
    public static final int REQUEST_APP_INFO_FROM_ASYNC = 2;
    private static final String REQUEST_TYPE_NORMAL = "normal";
    private static final String REQUEST_TYPE_PRELOAD = "preload";
    private static final String REQUEST_TYPE_ASYNC = "async";
    private static final String TAG = "AppInfoManager";

    /**
     * Passed as invalidType to onAppInfoInvalid: offline when the meta state is 2, JS SDK
     * unsupported when min_jssdk is above the local SDK version code.
     */
    public static final int INVALID_TYPE_OFFLINE = 1;
    public static final int INVALID_TYPE_JS_SDK_UNSUPPORTED = 2;

    /**
     * An AppInfo counts as invalid when either appId or version is null or empty.
     */
    @AnyThread
    public static boolean isAppInfoInvalid(@NonNull AppInfo info) {
        return TextUtils.isEmpty(info.appId) || TextUtils.isEmpty(info.version);
    }

    /**
     * Returns at once. All work happens in the Observable chain, and the listener, if any, gets
     * exactly one of success, invalid or fail on the UI thread.
     */
    @AnyThread
    public static void requestAppInfo(@NonNull final Context context
            , @NonNull final String appId
            , final boolean isGame
            , @Nullable final String schema
            , final int requestType
            , @Nullable final AppInfoRequestListener listener) {
        AppBrandLogger.d(TAG, "requestAppInfo requestType = " + requestType);
        // Start time for the elapsed milliseconds reported with each success or failure event.
        final long beginRequestMetaTime = System.currentTimeMillis();
        final String requestTypeStr = getRequestTypeStr(requestType);
        //方便上报
        final MetaUrl url = new MetaUrl();
        Observable
                .create(new Function<AppInfo>() {
                    @Override
                    public AppInfo fun() {
                        AppInfo appInfo = new AppInfo();
                        JSONObject data = null;
                        // Only user launches reuse the response saved by an earlier request.
                        // Preload and async requests always go to the network.
                        if (requestType == REQUEST_APP_INFO_FROM_USER) {
                            data = UpdateAppManager.getUpdateAppInfo(context, appId);
                            if (data != null) {
                                String value = data.optString("value");
                                if (!TextUtils.isEmpty(value)) {
                                    // pUrl is null here because no request was made. If parsing
                                    // fails, the code falls through to a fresh network request and
                                    // the saved entry is left as it is.
                                    boolean ret = parseAppInfo(appInfo, value, null, requestType);
                                    if (ret) {
                                        // The saved value was encrypted with the key and IV stored
                                        // beside it, so those must be restored for the decryption
                                        // done later in onSuccess.
                                        appInfo.encryIV = data.optString("encryIV");
                                        appInfo.encryKey = data.optString("encryKey");
                                        // Marks a cache hit. onSuccess skips the success event for
                                        // this value.
                                        appInfo.getFromType = 1;
                                        AppBrandLogger.d(TAG, "get meta from async");
                                        return appInfo;
                                    }
                                } else {
                                    // An entry without a value is useless, so it is dropped before
                                    // the code falls through to the network request.
                                    UpdateAppManager.clearUpdateAppInfo(context, appId);
                                    AppBrandLogger.d(TAG, "getUpdateAppInfo value is null");
                                }
                            }
                        }

                        HashMap<String, String> paramMap = new HashMap<>();
                        // A new key and IV are generated for every network request. They travel to
                        // the server inside ttcode as "key#iv" and are later used to decrypt the
                        // returned fields.
                        String encryKey = SaftyUtil.genRandomString();
                        String encryIV = SaftyUtil.genRandomString();
                        byte[] ttCodeBytes = RSAUtil.encryptContent(context, encryKey + "#" + encryIV);
                        String ttCode = "";
                        // If RSA encryption yields null, the request still goes out with an empty
                        // ttcode.
                        if (ttCodeBytes != null) {
                            // URL_SAFE and NO_WRAP keep the Base64 text free of line breaks and of
                            // the '+' and '/' characters. The value is still URL-encoded when it
                            // is put into the map.
                            ttCode = Base64.encodeToString(ttCodeBytes, Base64.URL_SAFE | Base64.NO_WRAP);
                        }
                        AppBrandLogger.d(TAG, "ttCode " + ttCode);
                        TmaInitParams params = AppbrandContext.getInst().getInitParams();

                        paramMap.put("version", "current");
                        paramMap.put("appid", appId);
                        paramMap.put("ttcode", URLEncoder.encode(ttCode)); //注意URL编码
                        // Host identity and version parameters are added only when init params
                        // exist. Without them the request carries just version, appid and ttcode.
                        if (params != null) {
                            paramMap.put("aid", params.getAppId());
                            paramMap.put("version_code", params.getVersionCode());
                            paramMap.put("channel", params.getChannel());
                            paramMap.put("device_platform", params.getDevicePlatform());
                            paramMap.put("os_version", params.getOsVersion());
                            paramMap.put("tma_jssdk_version", params.getTmaJssdkVersion(context));
                        }


                        // Blocks this worker thread for up to 6 * 1000 = 6000 ms. The returned
                        // string is the raw meta JSON and may be null or empty.
                        String value = HostDependManager.getInst().requestMetaInfo(paramMap, 6 * 1000L);
                        // The map's toString stands in for the request URL in logs and error
                        // reports.
                        String pUrl = paramMap.toString();
                        AppBrandLogger.d(TAG, "requestAppInfo :  url is  " + pUrl + " & value = " + value);
                        url.setUrl(pUrl);

                        JSONObject saveObj = null;
                        // Every non-preload reply is saved together with its key and IV, even an
                        // empty one. An empty saved value is cleared on the next user launch.
                        if (requestType != REQUEST_APP_INFO_FROM_PRELOAD) {
                            saveObj = new JSONObject();
                            try {
                                saveObj.put("encryKey", encryKey).put("encryIV", encryIV).put("value", value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            UpdateAppManager.saveUpdateAppInfo(context, appId, saveObj);
                        }

                        // Key and IV are attached only after a successful parse. A null return is
                        // delivered to onSuccess and is reported there as a failure.
                        boolean ret = parseAppInfo(appInfo, value, pUrl, requestType);
                        if (ret) {
                            appInfo.encryKey = encryKey;
                            appInfo.encryIV = encryIV;

                            return appInfo;
                        }

                        return null;
                    }
                })
                .schudleOn(Schedulers.longIO())
                .observeOn(Schedulers.ui())
                .subscribe(new Subscriber.ResultableSubscriber<AppInfo>() {
                    @Override
                    public void onSuccess(@Nullable AppInfo appInfo) {
                        if (appInfo != null) {


                            // Cache hits (getFromType 1) skip the success event, so only real
                            // network fetches report it.
                            if (appInfo.getFromType != 1) {
                                AppbrandEventUtils.mpMetaRequestResult(appId, requestTypeStr, isGame, "success", System.currentTimeMillis() - beginRequestMetaTime, "");
                            }


                            if (AppBrandLogger.debug()) {
                                AppBrandLogger.d(TAG, "appmeta.domains " + appInfo.domains);
                            }
                            // Each of the following fields arrives encrypted. It is decrypted only
                            // when non-empty, with the key and IV of the request or of the cache
                            // entry that produced it.
                            if (!TextUtils.isEmpty(appInfo.encryptextra)) {
                                appInfo.encryptextra = RSAUtil.AESDecrypt(appInfo.encryKey, appInfo.encryIV, appInfo.encryptextra);
                                try {
                                    // The decrypted extra is JSON. Only is_inner is read from it,
                                    // and a parse failure is logged while innertype is left
                                    // unchanged.
                                    JSONObject jsonObject = new JSONObject(appInfo.encryptextra);
                                    appInfo.innertype = jsonObject.optInt("is_inner");
                                    AppBrandLogger.d(TAG, "appInfo.innertype  = " + appInfo.innertype);
                                } catch (Exception e) {
                                    AppBrandLogger.e(TAG, "get extra error", e);
                                }
                            }

                            if (!TextUtils.isEmpty(appInfo.ttSafeCode)) {
                                appInfo.ttSafeCode = RSAUtil.AESDecrypt(appInfo.encryKey, appInfo.encryIV, appInfo.ttSafeCode);
                                AppBrandLogger.d(TAG, "mAppInfo.ttSafeCode " + appInfo.ttSafeCode);
                            }

                            if (!TextUtils.isEmpty(appInfo.ttBlackCode)) {
                                appInfo.ttBlackCode = RSAUtil.AESDecrypt(appInfo.encryKey, appInfo.encryIV, appInfo.ttBlackCode);
                                AppBrandLogger.d(TAG, "mAppInfo.ttBlackCode " + appInfo.ttBlackCode);
                            }

                            if (!TextUtils.isEmpty(appInfo.domains)) {
                                int len = appInfo.domains.length();
                                long timeStart = System.currentTimeMillis();
                                appInfo.domains = RSAUtil.AESDecrypt(appInfo.encryKey, appInfo.encryIV, appInfo.domains);
                                AppBrandLogger.d(TAG, "mAppInfo.domains " + appInfo.domains);


                                // Elapsed decryption time, logged alongside the ciphertext length.
                                long a = System.currentTimeMillis() - timeStart;
                                AppBrandLogger.d("domaintest", "length= " + len, "time:", a);
                            }

                            if (!TextUtils.isEmpty(appInfo.md5)) {
                                appInfo.md5 = RSAUtil.AESDecrypt(appInfo.encryKey, appInfo.encryIV, appInfo.md5);
                                AppBrandLogger.d(TAG, "mAppInfo.md5 " + appInfo.md5);
                            }
                            // State 2 is treated as offline. It is checked after decryption, so
                            // the listener receives the decrypted fields, and success is never
                            // reported for it.
                            if (appInfo.state == 2) {
                                if (listener != null) {
                                    listener.onAppInfoInvalid(appInfo, INVALID_TYPE_OFFLINE);
                                }
                                return;
                            }

                            if (!TextUtils.isEmpty(appInfo.minJssdk)) {
                                String[] versions = appInfo.minJssdk.split("\\.");
                                if (versions.length == 3) {
                                    int version = AppbrandUtil.parseVersionArray(versions);
                                    AppBrandLogger.d(TAG, "jssdk version = " + version);
                                    int sdkVersionCode = AppbrandUtil.getSdkVersionCode(context);
                                    // A local version code of zero or below is treated as unknown
                                    // and never blocks the app. Otherwise a required version above
                                    // the local one reports JS_SDK_UNSUPPORTED.
                                    if (sdkVersionCode < version && sdkVersionCode > 0) {
                                        {
                                            if (listener != null) {
                                                listener.onAppInfoInvalid(appInfo, INVALID_TYPE_JS_SDK_UNSUPPORTED);
                                            }
                                            return;
                                        }
                                    }
                                }
                            }

                            if (listener != null) {
                                listener.requestAppInfoSuccess(appInfo);
                            }
                        } else {
                            // Null result: either the reply was empty, or it was not JSON with
                            // error 0 and parseable data. Monitor code 1013 carries the request
                            // parameters and schema for diagnosis.
                            JSONObject mpData = new JSONObject();
                            try {
                                mpData.put("errMsg", "appinfo == null & url = " + url + " schema = " + schema);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AcrossProcessBridge.mpMonitor(getErrorMpServiceName(requestType), "1013", mpData);
                            AppbrandEventUtils.mpMetaRequestResult(appId, requestTypeStr, isGame, "fail", System.currentTimeMillis() - beginRequestMetaTime, "meta is null ");

                            if (listener != null) {
                                listener.requestAppInfoFail("meta is null url is " + url + " schema = " + schema);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        AppBrandLogger.e(TAG, "error msg ", e);
                        JSONObject mpData = new JSONObject();
                        try {
                            mpData.put("errMsg", Log.getStackTraceString(e));
                            mpData.put("isNetworkAvailable", NetUtil.isNetworkAvailable(AppbrandContext.getInst().getApplicationContext()));
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        String errorMsg = Log.getStackTraceString(e);
                        //mp错误上报
                        AppbrandEventUtils.mpMetaRequestResult(appId, requestTypeStr, isGame, "fail", System.currentTimeMillis() - beginRequestMetaTime, errorMsg);
                        AcrossProcessBridge.mpMonitor(getErrorMpServiceName(requestType), "1014", mpData);
                        if (listener != null) {
                            listener.requestAppInfoFail(Log.getStackTraceString(e));
                        }
                    }
                });
    }


    /**
     * Fills appInfo from a meta reply and returns true only when the JSON has error 0 and its data
     * object parses. An empty reply returns false after monitor code 1012. Any exception,
     * including a missing data object or a non-object ad entry, is logged and yields false, and
     * fields set before that point stay set.
     */
    private static boolean parseAppInfo(@NonNull AppInfo appInfo, String value, @Nullable String pUrl, int requestType) {
        if (TextUtils.isEmpty(value)) {
            AppBrandLogger.d(TAG, "parseAppMeta json is null");
            JSONObject mpData = new JSONObject();
            try {
                mpData.put("errMsg", "parseAppMeta json is null, meta url = " + pUrl + " requestType = " + requestType);
                mpData.put("isNetworkAvailable", NetUtil.isNetworkAvailable(AppbrandContext.getInst().getApplicationContext()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AcrossProcessBridge.mpMonitor(getErrorMpServiceName(requestType), "1012", mpData);
            AppBrandLogger.e(TAG, "parseAppMeta json is null  requestType = " + requestType);
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(value);
            // A missing "error" key reads as 0, so a reply without it is treated as success.
            int errorCode = jsonObject.optInt("error");
            if (errorCode == 0) {
                JSONObject appMeta = jsonObject.optJSONObject("data");
                String appId = appMeta.optString("appid");
                // For the five identity fields, an empty value or the literal text "null" keeps
                // whatever appInfo already held.
                if (!TextUtils.isEmpty(appId) && !TextUtils.equals(appId, "null")) {
                    appInfo.appId = appId;
                }
                String appName = appMeta.optString("name");
                if (!TextUtils.isEmpty(appName) && !TextUtils.equals(appName, "null")) {
                    appInfo.appName = appName;
                }
                String icon = appMeta.optString("icon");
                if (!TextUtils.isEmpty(icon) && !TextUtils.equals(icon, "null")) {
                    appInfo.icon = icon;
                }
                String version = appMeta.optString("current_version");
                if (!TextUtils.isEmpty(version) && !TextUtils.equals(version, "null")) {
                    appInfo.version = version;
                }
                String appPath = appMeta.optString("path");
                if (!TextUtils.isEmpty(appPath) && !TextUtils.equals(appPath, "null")) {
                    appInfo.appUrl = appPath;
                }
                // The fields below are always overwritten. optString gives "" and optInt gives 0
                // for missing keys.
                appInfo.state = appMeta.optInt("state");
                appInfo.ttId = appMeta.optString("ttid");
                appInfo.ttSafeCode = appMeta.optString("ttcode");
                appInfo.ttBlackCode = appMeta.optString("ttblackcode");
                appInfo.type = appMeta.optInt("type");
                appInfo.domains = appMeta.optString("domains");
                appInfo.md5 = appMeta.optString("md5");
                appInfo.minJssdk = appMeta.optString("min_jssdk");
                appInfo.query = appMeta.optString("query");
                appInfo.shareLevel = appMeta.optInt("share_level");
                appInfo.encryptextra = appMeta.optString("extra");
                JSONArray adArray = appMeta.optJSONArray("ad");
                // Without an "ad" array, adlist keeps its previous value. With one, it is replaced
                // by a new list, which is empty for an empty array.
                if (adArray != null) {
                    appInfo.adlist = new ArrayList<>();
                    for (int i = 0; i < adArray.length(); i++) {
                        JSONObject ad = adArray.getJSONObject(i);
                        TTAppbrandPresenter.Ad adData = TTAppbrandPresenter.Ad.parseAd(ad.toString());
                        appInfo.adlist.add(adData);
                    }
                }

                JSONArray backupPathArray = appMeta.optJSONArray("backup_paths");
                if (backupPathArray != null) {
                    appInfo.backupAppUrls = new ArrayList<>();
                    for (int i = 0; i < backupPathArray.length(); i++) {
                        // getString converts non-string entries to text, while a null entry throws
                        // and fails the whole parse.
                        String backUrl = backupPathArray.getString(i);
                        appInfo.backupAppUrls.add(backUrl);
                    }
                }

                if (AppBrandLogger.debug()) {
                    AppBrandLogger.d(TAG, "appMeta.dataObject " + appMeta.toString());
                }
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "", e);
        }
        return false;
    }


    /**
     * Builds the loading-time AppInfo from the launch Uri. The ad list comes from the Intent
     * extra, and the cast assumes that extra is an ArrayList of Ad or null.
     */
    public static AppInfo generateInitAppInfo(Intent intent, Uri uri) {
        AppInfo appInfo = new AppInfo();
        readAppInfoFromSchemaCommon(uri, appInfo);

        appInfo.adlist = (ArrayList<TTAppbrandPresenter.Ad>) intent.getSerializableExtra("app_ad");
        // Landscape only when orientation is exactly "1". A missing value gives false.
        appInfo.isLandScape = TextUtils.equals(uri.getQueryParameter("orientation"), "1");
        appInfo.extra = uri.getQueryParameter("app_extra");

        // 将 ttId 传递进去
        appInfo.ttId = uri.getQueryParameter("ttid");

        String url = uri.getQueryParameter("url");//text json
        String meta = uri.getQueryParameter("meta");
        // A url parameter wins over meta. url marks the app as a local test, and meta marks it as
        // a release build that forces domain checks.
        if (!TextUtils.isEmpty(url)) {
            parseAppInfoFromJson(appInfo, url, false);
        } else if (!TextUtils.isEmpty(meta)) {
            parseAppInfoFromJson(appInfo, meta, true);
        }

        return appInfo;
    }

    /**
     * Copies the four common schema parameters. Each is null when absent, and it overwrites
     * whatever the AppInfo held before.
     */
    public static void readAppInfoFromSchemaCommon(Uri uri, AppInfo appInfo) {
        String appId = uri.getQueryParameter("app_id");
        appInfo.appId = appId;

        String launchFrom = uri.getQueryParameter("launch_from");
        appInfo.launchFrom = launchFrom;

        String startPage = uri.getQueryParameter("start_page");
        appInfo.startPage = startPage;

        String query = uri.getQueryParameter("query");
        appInfo.query = query;
    }

    /**
     * Overwrites the identity fields from a JSON object. id and start_page replace the existing
     * values only when non-empty, while version, icon, name and url become "" when missing.
     * Invalid JSON throws before any field is assigned, so the AppInfo is left unchanged.
     */
    public static void parseAppInfoFromJson(@NonNull final AppInfo loadingAppInfo, @NonNull String json, boolean isReleaseVersionMiniApp) {
        AppBrandLogger.d(TAG, "parseAppInfoFromJson " + json + " isReleaseVersionMiniApp:" + isReleaseVersionMiniApp);
        try {
            JSONObject jsonObject = new JSONObject(json);
            loadingAppInfo.appId = TextUtils.isEmpty(jsonObject.optString("id")) ? loadingAppInfo.appId : jsonObject.optString("id");
            loadingAppInfo.version = jsonObject.optString("version");
            loadingAppInfo.icon = jsonObject.optString("icon");
            loadingAppInfo.appName = jsonObject.optString("name");
            loadingAppInfo.appUrl = jsonObject.optString("url");
            // These two flags are always opposite. Release builds force domain checks and are not
            // local tests.
            loadingAppInfo.isLocalTest = !isReleaseVersionMiniApp;
            loadingAppInfo.isForceCheckDomains = isReleaseVersionMiniApp;
            loadingAppInfo.isLandScape = jsonObject.optString("orientation").equals("1");
            AppBrandLogger.d(TAG, "loadingAppInfo.startPage " + loadingAppInfo.startPage + " " + jsonObject.toString());
            loadingAppInfo.startPage = TextUtils.isEmpty(jsonObject.optString("start_page")) ? loadingAppInfo.startPage : jsonObject.optString("start_page");
            AppBrandLogger.d(TAG, "loadingAppInfo.startPage " + loadingAppInfo.startPage + " " + jsonObject.toString());
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "parseAppInfoFromJson", e);
        }
    }

    /**
     * Merges a fetched AppInfo into the loading one and returns that same object. The five string
     * fields and query keep their old value when the fetched one is empty, and the flags, launch
     * fields and extra are always replaced.
     */
    public static AppInfo updateAppInfoAfterRequest(@NonNull AppInfo loadingAppInfo, @NonNull AppInfo requestAppInfo) {

        ArrayList<TTAppbrandPresenter.Ad> adList = null;
        // An empty or missing fetched ad list keeps the ads delivered with the launch Intent.
        if (requestAppInfo.adlist == null || requestAppInfo.adlist.size() == 0) {
            adList = loadingAppInfo.adlist;
        } else {
            adList = requestAppInfo.adlist;
        }

        loadingAppInfo.appId = TextUtils.isEmpty(requestAppInfo.appId) ? loadingAppInfo.appId : requestAppInfo.appId;
        loadingAppInfo.version = TextUtils.isEmpty(requestAppInfo.version) ? loadingAppInfo.version : requestAppInfo.version;
        loadingAppInfo.icon = TextUtils.isEmpty(requestAppInfo.icon) ? loadingAppInfo.icon : requestAppInfo.icon;
        loadingAppInfo.appName = TextUtils.isEmpty(requestAppInfo.appName) ? loadingAppInfo.appName : requestAppInfo.appName;
        loadingAppInfo.appUrl = TextUtils.isEmpty(requestAppInfo.appUrl) ? loadingAppInfo.appUrl : requestAppInfo.appUrl;
        loadingAppInfo.isLocalTest = requestAppInfo.isLocalTest;
        loadingAppInfo.isForceCheckDomains = requestAppInfo.isForceCheckDomains;
        loadingAppInfo.isLandScape = requestAppInfo.isLandScape;
        // These are copied even when null, so the fetched AppInfo must already carry the launch
        // parameters.
        loadingAppInfo.launchFrom = requestAppInfo.launchFrom;
        loadingAppInfo.startPage = requestAppInfo.startPage;
        loadingAppInfo.oriStartPage = requestAppInfo.oriStartPage;
        loadingAppInfo.adlist = adList;
        loadingAppInfo.extra = requestAppInfo.extra;

        // query 可能为空，为空时保留原值
        loadingAppInfo.query = TextUtils.isEmpty(requestAppInfo.query) ? loadingAppInfo.query : requestAppInfo.query;

        return loadingAppInfo;
    }

    /**
     * Its private constructor stays callable from the enclosing class. toString returns null until
     * setUrl runs.
     */
    static class MetaUrl {
        private String mUrl;

        private MetaUrl() {
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        @Override
        public String toString() {
            return mUrl;
        }
    }

    /**
     * Callbacks run on the UI thread, and each request invokes at most one of them.
     */
    public interface AppInfoRequestListener {
        void onAppInfoInvalid(@NonNull AppInfo appInfo, int invalidType);

        void requestAppInfoFail(String errorMsg);

        void requestAppInfoSuccess(@NonNull AppInfo appInfo);
    }

    /**
     * Rebuilds a flat JSON object with every key and value passed through Uri.encode, so {"a
     * b":"c"} becomes {"a%20b":"c"}. Empty input, the text "null" or invalid JSON gives "{}", and
     * nested values are encoded as their JSON text.
     */
    private static String reEncodeQueryParam(String query) {
        JSONObject jo = new JSONObject();
        try {
            if (!TextUtils.isEmpty(query) && !TextUtils.equals(query, "null")) {

                JSONObject o = new JSONObject(query);
                Iterator<String> keyIterator = o.keys();

                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    String value = o.optString(key);
                    jo.put(Uri.encode(key), Uri.encode(value));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Preload failures report under their own service, and every other type, including unknown
     * ones, reports as a start error.
     */
    private static String getErrorMpServiceName(int requestType) {
        switch (requestType) {
            case REQUEST_APP_INFO_FROM_PRELOAD:
                return "mp_preload_error";
            case REQUEST_APP_INFO_FROM_USER:
            case REQUEST_APP_INFO_FROM_ASYNC:
            default:
                return "mp_start_error";
        }
    }

    /**
     * Label used in meta request events. Any value other than preload or async, including unknown
     * ones, maps to normal.
     */
    private static String getRequestTypeStr(int requestType) {
        switch (requestType) {
            case REQUEST_APP_INFO_FROM_PRELOAD:
                return REQUEST_TYPE_PRELOAD;
            case REQUEST_APP_INFO_FROM_ASYNC:
                return REQUEST_TYPE_ASYNC;
            default:
                return REQUEST_TYPE_NORMAL;
        }
    }
}

/*
 * Keeps the mini-app base bundle in step with a remote settings service, and answers questions
 * about device eligibility and versions. requestSettings schedules two background actions. One
 * fetches a device blacklist into the tma_black_devices preferences. The other fetches settings,
 * stores the base-bundle config through saveSdkConfig and, when shouldUpdateBaseBundle finds the
 * remote version newer than both the installed and built-in ones, calls
 * downloadAndInstallBaseBundle. Versions travel as dotted strings and as integers where each part
 * takes two decimal digits, converted by parseVersionArray one way and by appendVersionParts with
 * buildVersionString the other. The class also builds mini-app launch URLs and clears or deletes
 * local app data.
 */
package ss.android.tma;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.storage.async.Action;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.GlobalData;
import com.tt.miniapphost.dynamic.BaseBundleManager;
import com.tt.miniapphost.dynamic.NetManager;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.util.FileUtil;
import com.tt.miniapphost.util.StorageCleaner;
import com.tt.miniapphost.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the two preference files and cachedUpdateVersion act as process-wide
 * shared state for every caller.
 */
public class AppbrandUtil {
    /** The hosts of the platform's settings and of the device blacklist, settable like ProductEnv's hosts. */
    public static String settingsHost = "https://settings.miniapp.example";
    public static String developerHost = "https://developer.miniapp.example";

    /** Fetches the device blacklist and the platform's settings (its switch, the base bundle's versions) off the main thread. */
    public static void requestSettings(@NonNull Context context) {
        // The application context is captured because both actions run later on the shortIO
        // scheduler, after this call returns. The two requests are scheduled independently, so
        // nothing orders the blacklist save against the settings handling.
        BlacklistRequest blacklist = new BlacklistRequest();
        blacklist.context = context.getApplicationContext();
        Observable.create(blacklist).schudleOn(Schedulers.shortIO()).subscribeSimple();
        SettingsRequest settings = new SettingsRequest();
        settings.context = blacklist.context;
        // The plugin version is read now and sent as a query parameter. startTime is the base for
        // every elapsed time the settings action reports.
        settings.pluginVersion = BaseBundleManager.getCurrentBaseVersion(context);
        settings.startTime = System.currentTimeMillis();
        Observable.create(settings).schudleOn(Schedulers.shortIO()).subscribeSimple();
    }

    /**
     * 是否为5.0及以上版本
     */
    public static boolean isAndroidLollipopOrLater() {
        // Lollipop is API level 21, so any SDK_INT of 21 or higher returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }
    /**
     * TT微端是否关闭
     */
    public static boolean isTmaDisabled(@NonNull Context context) {
        // The switch defaults to 0 when settings were never saved, so a fresh install counts as
        // disabled until saveSdkConfig stores a non-zero tmaSwitch.
        return getJssdkInfoPrefs(context).getInt("tma_switch", 0) == 0;
    }

    /**
     * 判断基础库是否需要更新
     * <p>
     * 如果本地版本是小于最新版本，那么返回true
     * <p>
     * 反之返回false
     *
     * @return boolean 是否需要更新
     */

    public static boolean shouldUpdateBaseBundle(@NonNull Context context) {
        if (!BaseBundleManager.isSupportAppbrand()) {
            return false;
        }
        context = context.getApplicationContext();
        // The installed version only counts when __dev__/basebundlecheck exists under the base
        // directory. Without that marker the local version is treated as -1, so any positive
        // remote version beats it.
        File tmpBaseDir = GlobalData.getAppbrandBaseFile(context);
        boolean hasDev = false;
        //基础库目录下是否存在__dev__文件夹以及其下面的basebundlecheck文件
        if (tmpBaseDir.exists()) {
            File basebundlecheck = new File(tmpBaseDir, "__dev__/basebundlecheck");
            if (basebundlecheck.exists()) {
                hasDev = true;
            }
        }
        //补丁的版本
        int localBaseBundleVersionCode = BaseBundleManager.getCurrentBaseVersion(context);
        //如果基础库目录下不存在__dev__/basebundlecheck文件，设置版本为-1
        if (!hasDev) {
            localBaseBundleVersionCode = -1;
        }
        //基础库版本
        int buildBaseBundleVersion = BaseBundleManager.getBuildInBaseBundleVersion(context);
        try {
            int latestVersionCode = AppbrandUtil.getSdkUpdateVersionCode(context);
            String latestSDKUrl = AppbrandUtil.getLatestSdkUrl(context);
            if (!TextUtils.isEmpty(latestSDKUrl)) {
                if (latestVersionCode > localBaseBundleVersionCode && latestVersionCode > buildBaseBundleVersion) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppBrandLogger.e("AppbrandUtil", "", e);
        }

        return false;
    }

    /**
     * 下载基础库
     */
    public static boolean downloadAndInstallBaseBundle(@NonNull Context context) {

        // Returns false at once when appbrand is unsupported or when shouldCheckRemote declines a
        // remote check. Otherwise the result reports whether a usable bundle is in place after
        // this call.
        if (!BaseBundleManager.isSupportAppbrand()) {
            return false;
        }

        context = context.getApplicationContext();

        File tmpBaseDir = GlobalData.getAppbrandBaseFile(context);

        // The download is copied here, inside the directory it unpacks into, and removed after
        // unzipping.
        File newZip = new File(tmpBaseDir, "__dev__.zip");
        boolean hasDev = false;
        if (tmpBaseDir.exists()) {
            File basebundlecheck = new File(tmpBaseDir, "__dev__/basebundlecheck");
            if (basebundlecheck.exists()) {
                hasDev = true;
            }
        }

        // Same marker rule as shouldUpdateBaseBundle: without __dev__/basebundlecheck the local
        // version is taken as -1.
        int localBaseBundleVersionCode = BaseBundleManager.getCurrentBaseVersion(context);
        if (!hasDev) {
            localBaseBundleVersionCode = -1;
        }

        // 本地基础库version
        int buildBaseBundleVersion = BaseBundleManager.getBuildInBaseBundleVersion(context);
        String localUpdateVersion = "";
        String latestSDKVersion = "";

        if (BaseBundleManager.shouldCheckRemote(context)) {
            // localUpdateVersion is the dotted form of whichever of the built-in and
            // marker-checked local versions wins in buildVersionString. Both version strings only
            // label the reported events.
            localUpdateVersion = buildVersionString(buildBaseBundleVersion, localBaseBundleVersionCode);
            latestSDKVersion = getSdkUpdateVersion(context);
            // 安装完成后即使上报失败也返回true
            boolean installed = false;
            try {

                String latestSDKUrl = AppbrandUtil.getLatestSdkUrl(context);
                int latestVersionCode = AppbrandUtil.getSdkUpdateVersionCode(context);

                if (!TextUtils.isEmpty(latestSDKUrl)) {
                    if (latestVersionCode > localBaseBundleVersionCode && latestVersionCode > buildBaseBundleVersion) {

                        long downloadBegin = System.currentTimeMillis();
                        // downloadFile hands back the file directly, so this call blocks until the
                        // download ends. SettingsRequest invokes this method from its background
                        // action.
                        File file = NetManager.getInst().downloadFile(latestSDKUrl);
                        long downloadEnd = System.currentTimeMillis();
                        String errorMsg = "";
                        if (file != null && file.exists()) {

                            long cost = downloadEnd - downloadBegin;
                            AppbrandBaseEventUtil.sendEvent("mp_lib_download_result", localUpdateVersion, latestSDKVersion, "success", errorMsg, cost);
                            try {
                                File appService = GlobalData.getAppServiceDir(context);
                                // The app-service directory is emptied and the version set to -1
                                // before copying. If copying or unzipping throws, the stored
                                // version stays -1 rather than naming a bundle only partly on
                                // disk. The new version is written only after unzipping returns.
                                FileUtil.clearDir(appService);
                                BaseBundleManager.setCurrentBaseVersion(context, -1);

                                FileUtil.copyFile(file, newZip, true);
                                if (newZip.exists()) {
                                    FileUtil.unZipFolder(newZip.getAbsolutePath(), tmpBaseDir.getAbsolutePath());
                                    newZip.delete();
                                }
                                BaseBundleManager.setCurrentBaseVersion(context, latestVersionCode);
                                installed = true;

                                AppbrandBaseEventUtil.sendEvent("mp_lib_install_result", latestSDKVersion, latestSDKVersion, "success", errorMsg, cost);
                                return true;

                            } catch (Exception e) {
                                // An install failure reports only the install event. errorMsg is
                                // still empty, so no download-fail event follows, and the method
                                // ends by returning installed.
                                e.printStackTrace();
                                AppbrandBaseEventUtil.sendEvent("mp_lib_install_result", latestSDKVersion, latestSDKVersion, "fail", Log.getStackTraceString(e), cost);
                            }

                        } else {
                            // A null or missing file marks a download failure, reported below with
                            // the time the attempt took.
                            errorMsg = "jssdk tmp file download fail";
                        }

                        if (!TextUtils.isEmpty(errorMsg)) {
                            AppbrandBaseEventUtil.sendEvent("mp_lib_download_result", localUpdateVersion, latestSDKVersion, "fail", errorMsg, downloadEnd - downloadBegin);
                        }

                    } else {
                        // Here the remote version is not newer than both. If the built-in bundle
                        // is newer than the marker-checked local one, resolveBuildInBaseBundle
                        // unpacks it and its result is returned; otherwise the local bundle is
                        // kept and true returned.
                        if (buildBaseBundleVersion > localBaseBundleVersionCode) {
                            return BaseBundleManager.resolveBuildInBaseBundle(context);
                        }

                        return true;
                    }
                } else {
                    // With no URL nothing is attempted, and the method returns false.
                    AppBrandLogger.e("AppbrandUtil", "latestSDKUrl is empty");
                }
            } catch (Exception e) {
                // Any other exception in this block, such as from the download call, is reported
                // as a download failure with cost -1.
                AppBrandLogger.e("AppbrandUtil", "", e);
                String erroMsg = Log.getStackTraceString(e);
                AppbrandBaseEventUtil.sendEvent("mp_lib_download_result", localUpdateVersion, latestSDKVersion, "fail", erroMsg, -1);
            }
            return installed;
        }
        return false;
    }

    /**
     * 获取黑名单列表
     */
    @Nullable
    public static List<String> getBlackDevices(@NonNull Context context) {
        // The list is stored as a JSON array string. An empty preference, or text that does not
        // parse as an array, gives null rather than an empty list.
        String blackDevice = getBlackDevicePrefs(context).getString("black_device", "");

        if (!TextUtils.isEmpty(blackDevice)) {
            List<String> devices = new ArrayList<>();

            try {
                JSONArray array = new JSONArray(blackDevice);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    devices.add(array.getString(i));
                }
                return devices;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static void saveBlackDevices(@NonNull Context context, @NonNull String devices) {
        try {
            // Parsing first means only text that is a JSON array gets stored, re-serialized by
            // toString. Anything else throws and leaves the preferences untouched. The current
            // device flag is saved alongside the list.
            JSONArray array = new JSONArray(devices);
            if (array != null) {
                getBlackDevicePrefs(context).edit().putString("black_device", array.toString()).putString("device_flag", getDeviceFlag()).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getDeviceFlag() {
        // Example: brand "x", build ID "y1", release "9" gives "x-y1-9". Blacklist entries must
        // match this string exactly.
        return Build.BRAND + "-" + Build.ID + "-" + Build.VERSION.RELEASE;
    }

    private static SharedPreferences getBlackDevicePrefs(@NonNull Context context) {
        return context.getSharedPreferences("tma_black_devices", Context.MODE_PRIVATE);
    }

    /**
     * 该设备未被列入黑名单时返回true
     */
    public static boolean isDeviceBlacklisted(@NonNull Context context) {

        // Returns false when the stored list contains this device's flag, and true otherwise. That
        // includes the case where no list is stored or it fails to parse.
        String currentDeviceFlag = getDeviceFlag();
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d("AppbrandUtil", "current device flag " + currentDeviceFlag);
        }
        List<String> devices = getBlackDevices(context);
        if (devices != null && devices.contains(currentDeviceFlag)) {
            return false;
        }

        return true;
    }

    static String buildVersionString(int buildBaseBundleVersion, int localVersion) {
        try {
            StringBuilder localUpdateVersion = new StringBuilder();
            if (localVersion > 0 && localVersion >= buildBaseBundleVersion) {
                buildBaseBundleVersion = localVersion;
            } else if (buildBaseBundleVersion <= 0) {
                buildBaseBundleVersion = 0;
                AppBrandLogger.d("AppbrandUtil", "buildBaseBundleVersion is empty " + buildBaseBundleVersion);
            }

            //如果版本号大于等于1000000，可解析
            if (buildBaseBundleVersion >= 1000000) {
                appendVersionParts(localUpdateVersion, buildBaseBundleVersion, 3);
            }


            if (!TextUtils.isEmpty(localUpdateVersion)) {
                localUpdateVersion = localUpdateVersion.deleteCharAt(localUpdateVersion.length() - 1);
                AppBrandLogger.d("AppbrandUtil", "localUpdateVersion " + localUpdateVersion);
            }

            return localUpdateVersion.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Expects the settings' app value as JSON text holding a tt_tma_sdk_config object; without
     * that key nothing is stored, and malformed JSON is caught and ignored. Each of the four keys
     * is written only when present and different from the current value. The editor is applied
     * only when at least one key differed.
     */
    static void saveSdkConfig(@NonNull Context context, @NonNull String result) {
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(result);
            if (resultJson.has("tt_tma_sdk_config")) {
                JSONObject configJson = resultJson.getJSONObject("tt_tma_sdk_config");
                boolean hasUpdate = false;
                SharedPreferences.Editor editor = getJssdkInfoPrefs(context).edit();
                if (configJson.has("sdkVersion")) {
                    // The comparison is against getSdkVersion's effective value, which may come
                    // from the host or from the built-in fallback rather than from the stored
                    // sdk_version key. An incoming value equal to that effective one is not
                    // written.
                    String orginSdkVersion = getSdkVersion(context);
                    String sdkVersion = configJson.optString("sdkVersion");

                    if (!TextUtils.equals(orginSdkVersion, sdkVersion)) {
                        hasUpdate = true;
                        editor.putString("sdk_version", configJson.optString("sdkVersion"));
                    }
                }
                if (configJson.has("sdkUpdateVersion")) {
                    String originSdkUpdateVersion = getSdkUpdateVersion(context);
                    String sdkUpdateVersion = configJson.optString("sdkUpdateVersion");
                    if (!TextUtils.equals(originSdkUpdateVersion, sdkUpdateVersion)) {
                        hasUpdate = true;
                        editor.putString("sdk_update_version", configJson.optString("sdkUpdateVersion"));
                    }
                }
                if (configJson.has("latestSDKUrl")) {
                    String originLatestSDKUrl = getLatestSdkUrl(context);
                    String latestSDKUrl = configJson.optString("latestSDKUrl");
                    if (!TextUtils.equals(originLatestSDKUrl, latestSDKUrl)) {
                        editor.putString("latest_sdk_url", configJson.optString("latestSDKUrl"));
                        hasUpdate = true;
                    }
                }
                if (configJson.has("tmaSwitch")) {
                    // Compared with the stored switch, which reads as 0 when absent, the same
                    // default isTmaDisabled uses.
                    int originTmaSwitch = getJssdkInfoPrefs(context).getInt("tma_switch", 0);
                    int tmaSwitch = configJson.optInt("tmaSwitch");
                    if (originTmaSwitch != tmaSwitch) {
                        editor.putInt("tma_switch", configJson.optInt("tmaSwitch"));
                        hasUpdate = true;
                    }
                }

                if (hasUpdate) {
                    editor.apply();
                    // Clearing the cache makes the next getSdkUpdateVersion read the new
                    // preference instead of returning its earlier answer.
                    cachedUpdateVersion = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences getJssdkInfoPrefs(@NonNull Context context) {
        return context.getSharedPreferences("tma_jssdk_info", Context.MODE_PRIVATE);
    }

    public static String getLatestSdkUrl(@NonNull Context context) {
        String url = getJssdkInfoPrefs(context).getString("latest_sdk_url", "");
        return url;
    }

    public static int getSdkUpdateVersionCode(@NonNull Context context) {
        String latestSDKVersion = getJssdkInfoPrefs(context).getString("sdk_update_version", "");
        int latestVersionCode = -1;
        if (!TextUtils.isEmpty(latestSDKVersion)) {
            String[] versionParts = latestSDKVersion.split("\\.");
            if (versionParts.length != 4) {
                return -1;
            }

            latestVersionCode = parseVersionArray(versionParts);
        } else {
            //保底策略,服务端配置有问题的情况下，取本地的版本号
            int buildBaseBundleVersion = BaseBundleManager.getBuildInBaseBundleVersion(context);
            int localVersion = BaseBundleManager.getCurrentBaseVersion(context);
            if (localVersion > 0 && localVersion >= buildBaseBundleVersion) {
                buildBaseBundleVersion = localVersion;
            } else if (buildBaseBundleVersion <= 0) {
                AppBrandLogger.d("AppbrandUtil", "buildBaseBundleVersion " + buildBaseBundleVersion);
                buildBaseBundleVersion = -1;
            }
            return buildBaseBundleVersion;
        }
        return latestVersionCode;
    }

    /**
     * 当前最新sdk版本号
     */
    public static int getSdkVersionCode(@NonNull Context context) {
        // A stored sdk_version must have three parts: "1.2.3" gives 10203. The fallback makes the
        // same local-or-built-in choice as the four-part code and divides by 100, dropping the
        // last part, so 1020304 also gives 10203. A non-positive built-in version with no usable
        // local one gives -1.
        String latestSDKVersion = getJssdkInfoPrefs(context).getString("sdk_version", "");
        int latestVersionCode = -1;
        if (!TextUtils.isEmpty(latestSDKVersion)) {
            String[] versionParts = latestSDKVersion.split("\\.");
            if (versionParts.length != 3) {
                return -1;
            }

            latestVersionCode = parseVersionArray(versionParts);
        } else {
            //保底策略,服务端配置有问题的情况下，取本地的版本号
            int buildBaseBundleVersion = BaseBundleManager.getBuildInBaseBundleVersion(context);
            int localVersion = BaseBundleManager.getCurrentBaseVersion(context);
            if (localVersion > 0 && localVersion >= buildBaseBundleVersion) {
                buildBaseBundleVersion = localVersion;
            } else if (buildBaseBundleVersion <= 0) {
                AppBrandLogger.d("AppbrandUtil", "buildBaseBundleVersion " + buildBaseBundleVersion);
                return latestVersionCode;
            }
            return buildBaseBundleVersion / 100;
        }
        return latestVersionCode;
    }

    /**
     * 解析tt_tma_sdk_config里面的版本号
     */
    public static int parseVersionArray(String[] versionParts) {
        int versionCode = 0;
        if (versionParts != null && versionParts.length > 0) {
            int partsLength = versionParts.length;
            int sum = 0;
            try {
                for (int i = 0; i < versionParts.length; i++) {
                    sum += Integer.parseInt(versionParts[i]) * (int) Math.pow(100, partsLength - 1) / (int) Math.pow(100, i);
                }
                versionCode = sum;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }

    /**
     * Holds the last answer of getSdkUpdateVersion, where an empty value counts as unset.
     * saveSdkConfig resets it to null when it writes changes.
     */
    private static String cachedUpdateVersion;

    public static String getSdkUpdateVersion(@NonNull Context context) {
        if (!TextUtils.isEmpty(cachedUpdateVersion)) {
            return cachedUpdateVersion;
        }
        StringBuilder latestSdkVersion = new StringBuilder(getJssdkInfoPrefs(context).getString("sdk_update_version", ""));
        try {
            //保底策略,服务端配置有问题的情况下，取本地的版本号
            if (TextUtils.isEmpty(latestSdkVersion)) {
                int localVersion = BaseBundleManager.getCurrentBaseVersion(context);
                int buildBaseBundleVersion = BaseBundleManager.getBuildInBaseBundleVersion(context);
                cachedUpdateVersion = buildVersionString(buildBaseBundleVersion, localVersion);
            } else {
                cachedUpdateVersion = latestSdkVersion.toString();
                return cachedUpdateVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cachedUpdateVersion = getJssdkInfoPrefs(context).getString("sdk_update_version", "");
            return cachedUpdateVersion;
        }

        return cachedUpdateVersion;
    }

    /**
     * 获取sdk版本号，优先读取外部配置
     */
    public static String getSdkVersion(@NonNull Context context) {
        // A non-empty version from the host dependency takes precedence over both the stored key
        // and the fallback.
        String cacheSDKVersion = HostDependManager.getInst().getSdkVersion(context);
        if (!TextUtils.isEmpty(cacheSDKVersion)) {
            return cacheSDKVersion;
        }
        StringBuilder latestSdkVersion = new StringBuilder(getJssdkInfoPrefs(context).getString("sdk_version", ""));
        try {
            //保底策略,服务端配置有问题的情况下，取本地的版本号
            if (TextUtils.isEmpty(latestSdkVersion)) {
                int localVersion = BaseBundleManager.getCurrentBaseVersion(context);
                int buildBaseBundleVersion = BaseBundleManager.getBuildInBaseBundleVersion(context);
                latestSdkVersion = new StringBuilder(buildVersionString(buildBaseBundleVersion, localVersion));
                if (!TextUtils.isEmpty(latestSdkVersion)) {
                    latestSdkVersion = latestSdkVersion.delete(latestSdkVersion.lastIndexOf("."), latestSdkVersion.length());
                    AppBrandLogger.d("AppbrandUtil", " sdkVersion1 " + latestSdkVersion);
                    return latestSdkVersion.toString();
                }
            } else {
                return latestSdkVersion.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return latestSdkVersion.toString();
    }

    /**
     * 构建schema
     */
    @Nullable
    public static String buildSchemaUrl(MicroSchemaEntity entity) {
        // Returns null when the entity or its app id is missing. Icon and name enter the meta JSON
        // only when non-empty, while orientation is always put.
        if (entity != null && !TextUtils.isEmpty(entity.getAppId())) {
            JSONObject jsonObject = new JSONObject();

            try {
                if (!TextUtils.isEmpty(entity.getIcon())) {
                    jsonObject.put("icon", entity.getIcon());
                }

                if (!TextUtils.isEmpty(entity.getName())) {
                    jsonObject.put("name", entity.getName());
                }

                jsonObject.put("orientation", entity.getOrientation());

            } catch (JSONException ignore) {
                ignore.printStackTrace();
            }

            String meta = jsonObject.toString();

            String urlType = "microapp";
            // App type 2 selects microgame; any other type gives microapp.
            if (entity.getAppType() == 2) {
                urlType = "microgame";
            }

            String launchFrom = entity.getLaunchFrom();

            String sheme = "sslocal";
            if (!TextUtils.isEmpty(entity.getScheme())) {
                sheme = entity.getScheme();
            }
            String startPage = entity.getStartPage();

            String query = entity.getQuery();

            if (!TextUtils.isEmpty(meta) && !TextUtils.isEmpty(launchFrom) && !TextUtils
                    .isEmpty(startPage)) {
                return String
                        .format("%s://%s?app_id=%s&meta=%s&launch_from=%s&start_page=%s", sheme,
                                urlType, entity.getAppId(), Uri.encode(meta), launchFrom, startPage);
            } else if (!TextUtils.isEmpty(meta) && !TextUtils.isEmpty(launchFrom) && !TextUtils
                    .isEmpty(query)) {
                return String
                        .format("%s://%s?app_id=%s&meta=%s&launch_from=%s&query=%s", sheme, urlType,
                                entity.getAppId(), Uri.encode(meta), launchFrom, query);
            } else if (!TextUtils.isEmpty(meta) && !TextUtils.isEmpty(launchFrom)) {
                return String
                        .format("%s://%s?app_id=%s&meta=%s&launch_from=%s", sheme,
                                urlType, entity.getAppId(), Uri.encode(meta), launchFrom);
            } else if (!TextUtils.isEmpty(meta)) {
                return String
                        .format("%s://%s?app_id=%s&meta=%s", sheme,
                                urlType, entity.getAppId(), Uri.encode(meta));
            } else if (!TextUtils.isEmpty(launchFrom)) {
                return String
                        .format("%s://%s?app_id=%s&launch_from=%s", sheme,
                                urlType, entity.getAppId(), launchFrom);
            } else {
                return String
                        .format("%s://%s?app_id=%s", sheme,
                                urlType, entity.getAppId());
            }

        }
        return null;
    }

    /**
     * 将整型版本号按每两位十进制拆成一段，从高到低依次追加到stringBuilder，每段后面跟一个“.”。
     *
     * @param stringBuilder 追加结果的builder
     * @param version       整型版本号
     * @param p_v           最高段的序号，共追加p_v + 1段
     */
    public static void appendVersionParts(@NonNull StringBuilder stringBuilder, int version, int p_v) {
        // Example: version 1020304 with p_v 3. Dividing by 100^3 gives 1, leaving 20304; then 2,
        // leaving 304; then 3, leaving 4; then 4, so "1.2.3.4." is appended. A leading part of 100
        // or more is written in full, since nothing reduces it first.
        int startPos = p_v;
        for (int p = startPos; p >= 0; --p) {
            stringBuilder.append(String.valueOf((int) (version / Math.pow(100, p))));
            stringBuilder.append(".");
            version %= Math.pow(100, p);
        }
    }

    /**
     * 删除小程序本地数据
     */
    public static boolean clearAllAppbrandData() {
        AppBrandLogger.d("AppbrandUtil", "not login");

        // Needs the host's application context; without it nothing is cleared and false is
        // returned. The method also returns false when the base directory is missing or is not a
        // directory.
        Application context = AppbrandContext.getInst().getApplicationContext();

        if (context == null) {
            AppBrandLogger.d("AppbrandUtil", "context == null");
            return false;
        }

        File sandboxPath = new File(StorageUtil.getExternalCacheDir(context), "TT/sandbox");

        AppBrandLogger.d("AppbrandUtil", "kill process done");

        File file = GlobalData.getAppbrandBaseFile(context);
        if (file != null && file.exists() && file.isDirectory()) {
            List<String> list = Arrays.asList(file.list());

            AppBrandLogger.d("AppbrandUtil", "get AppList,list's size is " + list.size());

            // Every entry in the base directory other than __dev__.zip, __dev__ and __MACOSX is
            // taken as an app id. Its sandbox temp and user directories are emptied, then its
            // permission config and storage info are cleaned.
            for (String id : list) {
                if (TextUtils.equals(id, "__dev__.zip")) {
                    continue;
                }

                if (TextUtils.equals(id, "__dev__")) {
                    continue;
                }

                if (TextUtils.equals(id, "__MACOSX")) {
                    continue;
                }

                AppBrandLogger.d("AppbrandUtil", "clean start, id: " + id);
                // getTempDir and getUserDir create the directory when it is absent before clearDir
                // receives it.
                FileUtil.clearDir(getTempDir(sandboxPath, id));
                FileUtil.clearDir(getUserDir(sandboxPath, id));
                AppBrandLogger.d("AppbrandUtil", "clean end,id: " + id);
                StorageCleaner.cleanPermissionConfig(context, id);
                StorageCleaner.cleanStorageInfo(context, id);
                AppBrandLogger.d("AppbrandUtil", "clean StorageInfo end, id: " + id);
            }

            // Launch config, cookies and sessions are cleaned once for all apps, after the loop.
            StorageCleaner.cleanLaunchConfig(context);
            StorageCleaner.cleanCookie(context);
            StorageCleaner.cleanAllSession(context);
            AppBrandLogger.d("AppbrandUtil", "clean cleanAllSession end");

            return true;
        }

        return false;
    }

    public static boolean deleteAppPackage(AppInfo appInfo) {
        Context context = AppbrandContext.getInst().getApplicationContext();
        File appSubDir = GlobalData.getAppbrandBaseFile(context);
        // Targets <base>/<appId>/<version> with a single File.delete, whose result is returned; a
        // missing path gives false.
        File appInfoFile = new File(appSubDir, appInfo.appId + File.separator + appInfo.version);
        if (appInfoFile.exists()) {
            return appInfoFile.delete();
        }
        return false;
    }

    private static File getUserDir(File sandboxPath, String appId) {
        // Resolves sandbox/user/<appId>, creating it when missing.
        File userDir = new File(sandboxPath, "user/" + appId);
        ensureDirExists(userDir);
        return userDir;
    }

    private static File getTempDir(File sandboxPath, String appId) {
        // Resolves sandbox/temp/<appId>, creating it when missing.
        File tempDir = new File(sandboxPath, "temp/" + appId);
        ensureDirExists(tempDir);
        return tempDir;
    }

    private static void ensureDirExists(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Action that requestSettings runs on the shortIO scheduler; context must be set before
     * scheduling. An empty response leaves the stored list unchanged, and failures are only
     * logged.
     */
    static final class BlacklistRequest
      implements Action
    {
      Context context;

      @Override
      public void act()
      {
        try
        {
          String devices = NetManager.getInst().get(AppbrandUtil.developerHost + "/api/apps/device/android/blacklist");
          if (!TextUtils.isEmpty(devices)) {
            AppbrandUtil.saveBlackDevices(this.context, devices);
          }
          return;
        }
        catch (Exception e)
        {
          AppBrandLogger.e("AppbrandUtil", "", e);
        }
      }
    }

    static final class SettingsRequest
      implements Action
    {
      /**
       * Set by requestSettings before the action is scheduled. startTime is the base for the
       * elapsed times in the request-result events.
       */
      Context context;
      int pluginVersion;
      long startTime;

      @Override
      public void act()
      {
        try
        {
          String url = AppbrandUtil.settingsHost + "/service/settings/v2/?app=1&default=1&caller_name=microapp&plugin_version="
              + String.valueOf(this.pluginVersion);
          String response = NetManager.getInst().get(url);
          long now = System.currentTimeMillis();
          // An empty response ends the action with no event reported.
          if (!TextUtils.isEmpty(response))
          {
            JSONObject result = new JSONObject(response);
            String errorMsg = "";
            if (result.has("data"))
            {
              JSONObject data = result.getJSONObject("data");
              if ((data != null) && (data.has("app")))
              {
                // The app value is passed on as text; saveSdkConfig parses it again and looks for
                // tt_tma_sdk_config.
                String appConfig = data.optString("app");
                if (!TextUtils.isEmpty(appConfig))
                {
                  int buildVersion = BaseBundleManager.getBuildInBaseBundleVersion(this.context);
                  int currentVersion = BaseBundleManager.getCurrentBaseVersion(this.context);
                  // Config is saved and the update check run only when a built-in bundle version
                  // exists; otherwise a failure event is reported instead.
                  if (buildVersion > 0)
                  {
                    AppbrandUtil.saveSdkConfig(this.context, appConfig);
                    // localVersion comes from versions read before saveSdkConfig ran.
                    // latestVersion is read after it, so it reflects the settings just saved.
                    String localVersion = AppbrandUtil.buildVersionString(buildVersion, currentVersion);
                    String latestVersion = AppbrandUtil.getSdkUpdateVersion(this.context);
                    AppbrandBaseEventUtil.sendEvent("mp_lib_request_result", localVersion, latestVersion, "success", "", now - this.startTime);
                    // The check, download and install all run on this background thread. The
                    // validation event is sent before the install attempt, whose own events come
                    // from downloadAndInstallBaseBundle.
                    if (AppbrandUtil.shouldUpdateBaseBundle(this.context))
                    {
                      AppbrandBaseEventUtil.sendEvent("mp_lib_validation_result", localVersion, latestVersion, "need_update", "", -1L);
                      AppbrandUtil.downloadAndInstallBaseBundle(this.context);
                    }
                    else
                    {
                      AppbrandBaseEventUtil.sendEvent("mp_lib_validation_result", localVersion, latestVersion, "no_update", "", -1L);
                    }
                  }
                  else
                  {
                    errorMsg = "local version is not exist ";
                    AppBrandLogger.e("AppbrandUtil", "local version is not exist " + buildVersion);
                  }
                }
                else
                {
                  errorMsg = "the result config app is empty ";
                  AppBrandLogger.e("AppbrandUtil", "the result config app is empty " + result.toString());
                }
              }
              else
              {
                errorMsg = "the result config app is not exist ";
                AppBrandLogger.e("AppbrandUtil", "the result config app is not exist " + result.toString());
              }
            }
            else
            {
              errorMsg = "the result config data is not exist ";
              AppBrandLogger.e("AppbrandUtil", "the result config data is not exist " + result.toString());
            }
            // Every error branch sets errorMsg, and failures report "0" for both versions.
            if (!TextUtils.isEmpty(errorMsg))
            {
              AppbrandBaseEventUtil.sendEvent("mp_lib_request_result", "0", "0", "fail", errorMsg, now - this.startTime);
            }
          }
        }
        catch (Exception e)
        {
          // Any exception, including a malformed response, ends in a request-failure event with
          // the elapsed time.
          long failedAt = System.currentTimeMillis();
          AppbrandBaseEventUtil.sendEvent("mp_lib_request_result", "0", "0", "fail", Log.getStackTraceString(e), failedAt - this.startTime);
          AppBrandLogger.e("AppbrandUtil", "", e);
        }
      }
    }
}

/*
 * Sets up the Npth crash SDK. init stores the context and registers three anonymous callbacks:
 * common parameters, per-crash user data and a crash filter. These callbacks read the login,
 * app-state and device services fetched in the constructor, plus the little-app module. Because
 * the callbacks read the context field, they depend on init having run first. The filter keeps a
 * buffer for the life of the filter: each call appends a record and writes the whole buffer to a
 * new timestamped file in the native-crash directory.
 */
package com.ss.android.lark.crash.npth;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.crash.AttachUserData;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICommonParams;
import com.bytedance.crash.ICrashFilter;
import com.bytedance.crash.Npth;
import com.ss.android.lark.app.AppIdProvider;
import com.ss.android.lark.app.crash.npth.NpthInitorWrapper;
import com.ss.android.lark.appstate.service.IAppStateModule;
import com.ss.android.lark.appstate.service.IAppStateService;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.profile.service.IProfileModule;
import com.ss.android.lark.profile.service.IProfileService;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.storage.io.ClosableUtils;
import com.ss.android.lark.utils.BuildEnvUtils;
import com.ss.android.lark.utils.BuildUtils;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.PackageChannelManager;
import com.ss.android.util.ApkUtil;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DevEnvUtil;
import com.ss.android.util.SafeParseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NpthInitor {

    /**
     * Label written in front of the crashing thread's name in each buffered record.
     */
    private static String CRASH_THREAD_NAME_KEY = "CrashTreadName";

    private IAccountManager accountManager;
    private IAppStateService appStateService;
    private IProfileService profileService;
    private IDeviceIdService deviceIdService;

    /**
     * Stays null until init; the callbacks that read it are registered only after it is assigned.
     */
    private Context context = null;

    /**
     * Fetches its services from the module manager, so the login, app-state, profile and device
     * modules must be registered before construction.
     */
    public NpthInitor() {
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        appStateService = LarkModuleManager.getModule(IAppStateModule.class).getAppStateService();
        profileService = LarkModuleManager.getModule(IProfileModule.class).getProfileService();
        deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();
    }

    /**
     * crash sdk init
     */
    public void init(Context context) {
        long start = System.currentTimeMillis();
        this.context = context;
        NpthInitorWrapper.init();
        // The first and third flags are true only when Crashlytics should be initialised; the
        // second flag is true either way.
        if (BuildEnvUtils.shouldInitCrashlytics(context)) {
            Npth.a(context, createCommonParams(), true, true, true);
        } else {
            Npth.a(context, createCommonParams(), false, true, false);
        }
        // The user-data callback is registered for every crash type through CrashType.ALL.
        Npth.a(createAttachUserData(), CrashType.ALL);
        Npth.a(createCrashFilter());
        Log.i("NpthInitor", "initCrashManager init end, spend time: " + (System.currentTimeMillis() - start));
    }


    private ICommonParams createCommonParams() {
        return new ICommonParams() {

            @Override
            public Map<String, Object> a() {
                // A fresh map is built on every call, so version and channel values are read at
                // the time the SDK asks for them.
                HashMap<String, Object> params = new HashMap<>();
                params.put("aid", AppIdProvider.APP_ID);
                // update_version_code and version_code both carry the same APK version code.
                params.put("update_version_code", ApkUtil.getVersionCode(context));
                params.put("version_code", ApkUtil.getVersionCode(context));
                params.put("app_version", ApkUtil.getVersionName(context));
                // The channel is looked up with the app context from CommonConstants, not the
                // stored context field.
                params.put("channel", PackageChannelManager.getBuildPackageChannel(CommonConstants.getAppContext()));
                params.put("release_build", String.valueOf(BuildUtils.getBuildVersionCode(context)));

                return params;
            }

            @Override
            public String b() {
                return deviceIdService.getDeviceId();
            }

            @Override
            public long c() {
                // Parses the account user id; a null or non-numeric id gives 0.
                try {
                    return Long.parseLong(accountManager.getUserId());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }

            @Override
            public String d() {
                return null;
            }

            @Override
            public Map<String, Integer> e() {
                return collectLittleAppVersions();
            }

            @Override
            public List<String> f() {
                return null;
            }

            // Copies little-app versions into a new map, skipping null keys and parsing each value
            // through SafeParseUtils.parseInt; when CollectionUtils reports the source map empty,
            // the result is an empty map rather than null.
            private Map<String, Integer> collectLittleAppVersions() {
                Map<String, Integer> versions = new HashMap<>();
                // 获取小程序信息
                Map<String, String> littleAppMap = LarkModuleManager.getModule(ILittleAppModule.class).getService()
                        .getLittleAppVersions();
                if (CollectionUtils.isNotEmpty(littleAppMap)) {
                    Set<String> keySet = littleAppMap.keySet();
                    for (String key : keySet) {
                        if (key != null) {
                            versions.put(key, SafeParseUtils.parseInt(littleAppMap.get(key)));
                        }
                    }
                }
                return versions;
            }
        };
    }

    private AttachUserData createAttachUserData() {
        return new AttachUserData() {
            @Override
            public Map<String, String> a(CrashType crashType) {
                // Rebuilt for each crash. Device-id JSON keys are written after the build keys, so
                // a JSON key with the same name replaces build_type or a version code.
                Map<String, String> userData = new HashMap<String, String>();
                userData.put("build_type", DevEnvUtil.isDebug(context) ? "debug" : "release");
                userData.put("beta_version_code", String.valueOf(BuildUtils.getBetaVersionCode(context)));
                userData.put("build_version_code", String.valueOf(BuildUtils.getBuildVersionCode(context)));
                JSONObject jsonObject = deviceIdService.getDeviceIdJson(context);
                Iterator<String> iterator = jsonObject.keys();
                // A JSONException ends the copy loop early. Keys already copied stay in the map,
                // and top_activity is still added afterwards.
                try {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        userData.put(key, jsonObject.get(key).toString());
                    }
                } catch (JSONException e) {
                    com.ss.android.lark.log.Log.e(e.getMessage());
                }
                Activity activity = appStateService.getTopActivity();
                // An empty string is stored when no activity is on top.
                userData.put("top_activity", activity != null ? activity.getClass().getSimpleName() : "");
                return userData;
            }
        };
    }

    private ICrashFilter createCrashFilter() {
        return new ICrashFilter() {


            // Lives as long as the filter and is never cleared, so each written file holds every
            // record appended so far, not just the latest crash.
            private StringBuffer buffer = new StringBuffer();

            @Override
            public boolean a(String message, String thread) {
                appendCrashInfo(message, thread);
                writeNativeCrashFile();
                return true;
            }

            private void appendCrashInfo(String message, String thread) {
                // Because this is a HashMap, the three version lines are not written in a fixed
                // order.
                Map<String, Object> customDataFilter = new HashMap<>();
                customDataFilter.put("update_version_code", ApkUtil.getVersionCode(context));
                customDataFilter.put("version_code", ApkUtil.getVersionCode(context));
                customDataFilter.put("app_version", ApkUtil.getVersionName(context));
                Set<Map.Entry<String, Object>> entrySet = customDataFilter.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    buffer.append(key + "=" + value.toString() + "\n");
                }
                buffer.append(CRASH_THREAD_NAME_KEY + "=" + thread + "\n");
                buffer.append(message + "\n");
            }

            private void writeNativeCrashFile() {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                long timeStamp = System.currentTimeMillis();
                // The name combines local time to the second with the millisecond timestamp, so
                // two writes within the same second still get different names unless they fall in
                // the same millisecond.
                String fileName = "nativeCrash-" + format.format(new Date()) + "-" + timeStamp + ".log";
                String writeDirPath = FileUtil.getNativeCrashPath(CommonConstants.getAppContext());
                File writeDir = new File(writeDirPath);
                if (!writeDir.exists()) {
                    writeDir.mkdirs();
                }
                // The directory path and file name are joined with no separator, so the file lands
                // inside the directory only if the path returned for it ends with one.
                File writeFile = new File(writeDirPath + fileName);
                byte[] content;
                FileOutputStream outStream = null;
                try {
                    if (!writeFile.exists()) {
                        writeFile.createNewFile();
                    }
                    // The stream opens in overwrite mode, so a file that already exists would be
                    // replaced rather than appended to.
                    outStream = new FileOutputStream(writeFile);
                    // getBytes with no argument encodes using the platform default charset.
                    content = buffer.toString().getBytes();
                    outStream.write(content);
                } catch (IOException e) {
                    // A write failure is only logged; the buffer keeps its contents, so the next
                    // call writes them again.
                    com.ss.android.lark.log.Log.e("an error occured while writing native crash file...", e);
                } finally {
                    // outStream is still null if file creation or opening failed, and closeQuietly
                    // is called in that case too.
                    ClosableUtils.closeQuietly(outStream);
                }
            }

            @Override
            public boolean a(Throwable throwable, Thread thread) {
                return true;
            }
        };
    }

}

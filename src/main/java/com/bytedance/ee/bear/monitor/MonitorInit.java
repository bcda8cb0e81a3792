/*
 * Sets up crash and performance monitoring plus log-file upload, and offers thin wrappers for
 * reporting events and service values. initMonitor stores the context, registers crash handling
 * and then the common monitor, each with parameters adapted from IDocMonitorCommonParams by
 * CrashParams and MonitorParams, and finally registers a callback that lists files under the app's
 * log directory. That callback reads the stored context later, so initMonitor must have run before
 * uploads are requested. The report wrappers swallow every Throwable, so monitoring failures never
 * reach their callers.
 */
package com.bytedance.ee.bear.monitor;

import android.content.Context;
import android.util.Log;

import com.bytedance.article.common.monitor.file.FileUploadManager;
import com.bytedance.article.common.monitor.file.IFileUploadCallBack;
import com.bytedance.article.common.nativecrash.JniToJava;
import com.bytedance.ee.bear.monitor.npth.AnrInfoListener;
import com.bytedance.ee.bear.monitor.npth.ExceptionHandler;
import com.bytedance.ee.bear.monitor.npth.NativeCrashCallBack;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.ss.android.crash.log.ANRManager;
import com.ss.android.crash.log.CrashHandler;
import com.ss.android.crash.log.CrashManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MonitorInit {

    private Context context;
    private static String logTag = "MonitorInit";

    public void initMonitor(Context context, IDocMonitorCommonParams params) {

        if (context == null && params == null) {
            throw new RuntimeException("Passed parameter can't be null!");
        }
        Log.d(logTag, "init: ");
        this.context = context;

        // Both adapters wrap the same params object; each returns null from getParams and
        // getAppKey when params is null.
        initCrashManager(this.context, new CrashParams(params));
        initMonitorCommon(this.context, new MonitorParams(params));
    }

    private void initCrashManager(Context applicationContext, CrashManager.ICommonParams commonParams) {
        CrashManager.getInstance(applicationContext).init(
                commonParams,
                true,
                true,
                true
        );
        // After the crash manager is set up, Java exceptions, native crashes and ANRs each get
        // their own listener.
        CrashHandler.setExceptionHandler(new ExceptionHandler());
        JniToJava.registerCallBack(new NativeCrashCallBack());
        ANRManager.setAnrInfoListener(new AnrInfoListener());
    }

    private void initMonitorCommon(Context applicationContext, MonitorCommon.IGetCommonParams commonParams) {
        JSONObject extraJson;
        try {
            // If building the JSON from the string map throws, an empty object is used so the
            // common monitor is still initialised.
            extraJson = new JSONObject(commonParams.getParams());
        } catch (Exception e) {
            Log.e(logTag, "initMonitor: ", e);
            extraJson = new JSONObject();
        }
        MonitorCommon.initLegacy(applicationContext, extraJson, commonParams);

        // Log upload is registered last, after the context field has been set.
        initLogUpload();
    }

    /**
     * Prefers the app's external files directory, falls back to internal storage, and returns an
     * empty string if both are null.
     */
    private String getBaseDir(Context context) {
        String baseDir = "";
        File baseFile;
        baseFile = context.getExternalFilesDir(null);
        if (baseFile == null) {
            baseFile = context.getFilesDir();
        }
        if (baseFile != null) {
            baseDir = baseFile.getPath();
        }
        return baseDir;
    }


    private String getLogDirPath(Context context) {
        // For a base of "/a/files" this gives "/a/files/log/"; an empty base gives "/log/".
        String path = getBaseDir(context) + "/log/";
        Log.d(logTag, "MonitorInit.getLogDirPath: 70 path=" + path);
        return path;
    }

    public void reportEvent(long aid, long fpid, String service, String category, String metric, int status, JSONObject extra) {
        try {

            // Any Throwable from the monitor library is dropped so reporting never disturbs the
            // caller.
            MonitorUtils.reportApiAll(aid, fpid, service, category, metric, status, extra);
        } catch (Throwable ignored) {
        }

    }

    public void setReportEnabled(boolean enable) {
        // The flag is inverted: enabling reporting sets background to false, and disabling it sets
        // background to true.
        MonitorUtils.setBackground(!enable);
    }

    public void reportLog(String service, JSONObject logValue, JSONObject extra) {
        try {
            MonitorUtils.reportServiceValue(service, logValue, extra);
        } catch (Throwable ignored) {
        }
    }

    private void initLogUpload() {
        Log.d(logTag, "MonitorInit.initLogUpload: 127 ");
        // The upload library calls back later under the "docs_log" key to ask which files to send.
        FileUploadManager.register("docs_log", new IFileUploadCallBack() {
            @Override
            public List<String> getUploadFileList() {
                Log.d(logTag, "MonitorInit.getUploadFileList: 131 ");
                List<String> list = new ArrayList<>();
                File logDir = new File(getLogDirPath(context));
                // Returns null when the log directory is missing or is not a directory, but an
                // empty list when it exists and has no entries.
                if (!logDir.exists()) {
                    Log.d(logTag, "MonitorInit.getUploadFileList: 131 log dir is null");
                    return null;
                } else if (!logDir.isDirectory()) {
                    Log.d(logTag, "MonitorInit.getUploadFileList: 136 log dir is null");
                    return null;
                }
                File[] logFiles = logDir.listFiles();
                if (logFiles.length > 0) {
                    // Every entry's path is added, subdirectories included; nothing is filtered by
                    // name or age.
                    for (File file : logFiles) {
                        list.add(file.getPath());
                    }
                }
                Log.d(logTag, "MonitorInit.getUploadFileList: 142 " + list.toString());
                return list;
            }

            @Override
            public void notifyUploadBegin(String fileName) {
                Log.d(logTag, "MonitorInit.notifyUploadBegin: 149 ");
            }

            @Override
            public void notifyUploadEnd(String s, boolean success) {
                Log.d(logTag, "MonitorInit.notifyUploadEnd: 154 ");
            }
        });
    }

    static class MonitorParams implements MonitorCommon.IGetCommonParams {

        private IDocMonitorCommonParams params;

        public MonitorParams(IDocMonitorCommonParams params) {
            this.params = params;
        }

        @Override
        public Map<String, String> getParams() {
            if (params == null || params.getCommonParams() == null) {
                return null;
            }
            Map<String, Object> rawParams = params.getCommonParams();
            Map<String, String> stringParams = new HashMap<>();
            for (Map.Entry<String, Object> entry : rawParams.entrySet()) {
                stringParams.put(entry.getKey(),
                        entry.getValue() == null
                                ? ""
                                : entry.getValue().toString());
            }
            return stringParams;
        }

        @Override
        public String getAppKey() {
            if (params == null) {
                return null;
            }
            return params.getAppKey();
        }

        /**
         * Always reports a launch time of 0.
         */
        @Override
        public long getLaunchTime() {
            return 0;
        }
    }

    static class CrashParams implements CrashManager.ICommonParams {

        private IDocMonitorCommonParams params;

        public CrashParams(IDocMonitorCommonParams params) {
            this.params = params;
        }

        @Override
        public Map<String, Object> getParams() {
            if (params == null || params.getCommonParams() == null) {
                return null;
            }
            return params.getCommonParams();
        }

        @Override
        public String getAppKey() {
            if (params == null) {
                return null;
            }
            return params.getAppKey();
        }
    }
}

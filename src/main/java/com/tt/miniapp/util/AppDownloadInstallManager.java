/*
 * Downloads a mini-app package, verifies it and unpacks it into a versioned directory, and
 * separately preloads extra-source archives. downloadInstallApp validates the AppInfo, may refresh
 * the base bundle, and, if the app is not yet on disk, calls downloadInstallAppInner and then
 * calls itself again so the installed check and the listener callbacks run on one path.
 * downloadInstallAppInner reuses an update staged earlier or downloads from the primary and backup
 * URLs, checks the MD5 when required, unzips, prunes other versions and confirms app-config.json.
 * The downloadFrom code picks directories, monitor service names and request-type strings. All
 * methods are static and share state only through files on disk.
 */
package com.tt.miniapp.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.R;
import com.tt.miniapp.mvp.UpdateAppManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.GlobalData;
import com.tt.miniapphost.MiniappOpenTool;
import com.tt.miniapphost.dynamic.BaseBundleManager;
import com.tt.miniapphost.dynamic.NetManager;
import com.tt.miniapphost.entity.PreloadExtSrcEntity;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.util.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDownloadInstallManager {

    private static final String TAG = "AppDownloadInstallManager";

    /**
     * Source codes passed as downloadFrom. USER is the only source that shows a failure toast and
     * reuses a staged update. PRELOAD skips base bundle updates, uses the preload monitor names
     * and keeps other version directories. ASYNC installs into the update directory instead of the
     * run directory.
     */
    public static final int DOWNLOAD_FROM_USER = 0;
    public static final int DOWNLOAD_FROM_PRELOAD = 1;
    public static final int DOWNLOAD_FROM_PRELOAD_WITH_EXT = 2;
    public static final int DOWNLOAD_FROM_ASYNC = 3;

    /**
     * Labels sent with download events, chosen by getRequestTypeStr; USER and any unlisted code
     * map to "normal".
     */
    private static final String REQUEST_TYPE_PRELOAD = "preload";
    private static final String REQUEST_TYPE_ASYNC = "async";
    private static final String REQUEST_TYPE_NORMAL = "normal";
    private static final String REQUEST_TYPE_PRELOAD_WITH_EXT = "preloadWithExt";


    /**
     * Blocks the calling thread for the whole download and unzip. Success is posted to the main
     * handler. The failure callback runs on the calling thread. The listener may be null, in which
     * case only monitor events report the outcome.
     */
    public static void downloadInstallApp(@NonNull final Context context, @NonNull final AppInfo appInfo, @NonNull final File appBaseDir, final int downloadFrom, @Nullable final IRemoteBaseBundleCheckable remoteBaseBundleCheckable, final @Nullable MiniappOpenTool.AppbrandDownloadInstallListener listener) {
        AppBrandLogger.d(TAG, "downloadInstallApp");
        // The detail is appended with no separator, so a missing appId gives the message "AppInfo
        // is InvalidappInfo.appId is empty".
        if (AppInfoManager.isAppInfoInvalid(appInfo)) {
            AppBrandLogger.d(TAG, "appInfoInvalid " + appInfo);
            String errMsg = "AppInfo is Invalid";
            // Only the first missing field is named. If both fields are present but the AppInfo is
            // still judged invalid, only the base message is sent.
            if (TextUtils.isEmpty(appInfo.appId)) {
                errMsg += "appInfo.appId is empty";
            } else if (TextUtils.isEmpty(appInfo.version)) {
                errMsg += "appInfo.version is empty";
            }
            JSONObject data = new JSONObject();
            try {
                data.put("errMsg", errMsg);
                AcrossProcessBridge.mpMonitor(getDownloadInstallErrorMpServiceName(downloadFrom), "1010", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != listener) {
                listener.onMiniAppDownloadInstallFail(errMsg);
            }
            return;
        }
        // This runs before the installed check and again on the recursive call after an install. A
        // failure is reported under 1002 but does not stop the app install.
        if (needUpdateBaseBundle(context, appBaseDir, downloadFrom, remoteBaseBundleCheckable)) {
            AppBrandLogger.d(TAG, "needUpdateBaseBundle " + appInfo);
            //只有下载安装小程序 或者检测到内置baseBundle版本有问题的时候才去更新baseBundle
            try {
                // When the host does not perform the update (returns false), the base bundle built
                // into the app is resolved instead.
                if (!HostDependManager.getInst().updateBaseBundle(context)) {
                    BaseBundleManager.resolveBuildInBaseBundle(context.getApplicationContext());
                }
            } catch (Exception e) {
                AppBrandLogger.e(TAG, "", e);
                JSONObject data = new JSONObject();
                try {
                    data.put("errMsg", e.toString());
                    data.put("_param_for_special", appInfo.isGame() ? "micro_game" : "micro_app");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                AcrossProcessBridge.mpMonitor(getDownloadInstallMpServiceName(downloadFrom), "1002", data);
            }

        }
        //installed直接回调成功
        if (isAppInstalled(appInfo, appBaseDir, downloadFrom)) {
            // Posting makes the success callback run on the main thread even when this method was
            // called from a worker thread.
            AppbrandContext.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onMiniAppDownloadInstallSuccess();
                    }
                }
            });
        } else {
            // 表明安装成功
            if (downloadInstallAppInner(context, appInfo, appBaseDir, downloadFrom, listener)) {
                downloadInstallApp(context, appInfo, appBaseDir, downloadFrom, remoteBaseBundleCheckable, listener);
            } else {
                // Only user-started downloads show the failure toast. Preload and async failures
                // surface only through the monitor and the listener.
                if (downloadFrom == DOWNLOAD_FROM_USER) {
                    ToastUtil.showShortToast(context, context.getString(R.string.tma_app_download_failed));
                }
                JSONObject data = new JSONObject();
                try {
                    data.put("errMsg", "download error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AcrossProcessBridge.mpMonitor(getDownloadInstallErrorMpServiceName(downloadFrom), "1016", data);
                if (null != listener) {
                    listener.onMiniAppDownloadInstallFail("download error");
                }
            }
        }
    }

    /**
     * Fixed number stored as the current base version after an external debug bundle has been
     * unpacked.
     */
    private static int getExternalBaseBundleVersion() {
        return 1900051;
    }

    /**
     * Installed means the version directory exists, is a directory and holds app-config.json. This
     * is the same marker that checkAppFileOk tests.
     */
    private static boolean isAppInstalled(@NonNull AppInfo appInfo, @NonNull File appBaseDir, int downloadFrom) {
        File appInstalledDir;
        if (downloadFrom != DOWNLOAD_FROM_ASYNC) {
            appInstalledDir = AppbrandConstant.getAppRunDir(appBaseDir, appInfo.appId, appInfo.version);
        } else {
            appInstalledDir = AppbrandConstant.getAppUpdateDir(appBaseDir, appInfo.appId, appInfo.version);
        }
        if (!appInstalledDir.exists() || !appInstalledDir.isDirectory()) {
            return false;
        }
        File configFile = new File(appInstalledDir, "app-config.json");
        return configFile.exists();
    }

    /**
     * Decision order: a plain preload never updates. In debug builds an external bundle that is
     * present is installed right here, and true is returned only if that install failed. A caller
     * asking for a remote check forces true. Otherwise true is returned when the local marker file
     * is missing.
     */
    private static boolean needUpdateBaseBundle(@NonNull Context context, @NonNull File appBaseDir, int downloadFrom, @Nullable IRemoteBaseBundleCheckable remoteBaseBundleCheckable) {
        //preload的时候必不需要更新baseBundle
        if (downloadFrom == DOWNLOAD_FROM_PRELOAD) {
            return false;
        }
        //debug代码使用外部base
        if (canUseExternalBaseBundle() && getExternalBaseBundleFile(context).exists()) {
            // This call has a side effect: useExternalBaseBundle unpacks the external bundle now,
            // and its success makes an update unnecessary.
            return !useExternalBaseBundle(context);
        }
        //如果需要，检查远程base更新
        if (null != remoteBaseBundleCheckable && remoteBaseBundleCheckable.shouldCheckRemoteBaseBundle(context)) {
            return true;
        }
        //检测base状态
        if (!checkBaseLibStateOk(appBaseDir)) {
            return true;
        }
        return false;
    }

    /**
     * An external base bundle is honoured only when AppBrandLogger reports debug mode.
     */
    private static boolean canUseExternalBaseBundle() {
        return AppBrandLogger.debug();
    }

    private static File getExternalBaseBundleFile(Context context) {
        return new File(context.getExternalCacheDir(), "/basebundle/bundle.zip");
    }


    /**
     * Clears the app service directory and sets the base version to -1 before copying, so a
     * half-done unpack is not taken as valid. It copies the bundle to __dev__.zip, unzips it into
     * the base directory, deletes the zip and records the fixed version. On copy or unzip failure
     * the external file is deleted, so it is not retried, the version stays -1 and false is
     * returned.
     */
    private static boolean useExternalBaseBundle(Context context) {
        File externBaseBundle = getExternalBaseBundleFile(context);
        if (externBaseBundle.exists()) {
            FileUtil.clearDir(GlobalData.getAppServiceDir(context));
            BaseBundleManager.setCurrentBaseVersion(context, -1);
            File basebundleZipFile = new File(GlobalData.getAppbrandBaseFile(context), "__dev__.zip");
            FileUtil.copyFile(externBaseBundle, basebundleZipFile, true);
            if (basebundleZipFile.exists()) {
                try {
                    FileUtil.unZipFolder(basebundleZipFile.getAbsolutePath(), GlobalData.getAppbrandBaseFile(context).getAbsolutePath());
                    basebundleZipFile.delete();
                    BaseBundleManager.setCurrentBaseVersion(context, getExternalBaseBundleVersion());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            externBaseBundle.delete();
        }
        return false;

    }

    //只检测本地基础库
    private static boolean checkBaseLibStateOk(File appBaseDir) {
        // Only this marker file under appBaseDir is checked. Its absence makes
        // needUpdateBaseBundle return true.
        File debugFile = new File(appBaseDir, "__dev__/basebundlecheck");
        return debugFile.exists();
    }

    /**
     * Returns true only when a staged update was copied in, or a downloaded package was verified,
     * unzipped and found to hold app-config.json. Each failure is sent to the monitor under its
     * own code. Exceptions are caught here and become false.
     */
    private static boolean downloadInstallAppInner(@NonNull Context context, @NonNull final AppInfo appInfo, @NonNull final File appBaseDir, int downloadFrom, @Nullable final MiniappOpenTool.AppbrandDownloadInstallListener listener) {
        // A user-opened app first tries the package staged by an earlier async update. If the copy
        // fails, the code falls through to a normal download.
        if (downloadFrom == DOWNLOAD_FROM_USER && UpdateAppManager.hasPreUpdatedApp(context, appInfo)) {
            AppbrandEventUtils.mpStartWithAsyncFile(appInfo.appId, appInfo.isGame());
            if (UpdateAppManager.copyUpdateAppToRunDir(context, appInfo)) {
                File appInstalledDir = AppbrandConstant.getAppRunDir(context, appInfo.appId, appInfo.version);
                // After the staged copy, sibling version directories under the run directory's
                // parent are deleted.
                deleteMiniAppOtherVersionDirs(appInstalledDir, appInfo.version);
                AppBrandLogger.d(TAG, "get mini app from async");
                return true;
            }
        }
        AppBrandLogger.d(TAG, "downloadInstallAppInner");
        String requestType = getRequestTypeStr(downloadFrom);
        // Stays 0 until timing starts, so the catch block sends no result event when the start
        // event itself threw.
        long startDownloadTs = 0;
        boolean isSuccess = false;
        // set once the download result has been reported, so a later failure does not report it again
        boolean downloadReported = false;
        final boolean isGame = appInfo.isGame();

        try {
            AppbrandEventUtils.mpDownloadStartEvent(appInfo.appId, requestType, isGame);

            startDownloadTs = System.currentTimeMillis();
            File downloadDir = AppbrandConstant.getDownloadDir(context);
            // Every attempt writes the same file name in the download directory. Backup URLs are
            // tried in list order only when the primary attempt leaves no file, and the loop stops
            // at the first URL that yields one.
            File appFile = downloadFile(appInfo.appUrl, downloadDir.getAbsolutePath(), AppbrandConstant.getDownloadAppFileName(appInfo.appId, appInfo.version), listener);
            if ((null == appFile || !appFile.exists()) && null != appInfo.backupAppUrls && appInfo.backupAppUrls.size() > 0) {
                for (int i = 0; i < appInfo.backupAppUrls.size(); ++i) {
                    String backUrl = appInfo.backupAppUrls.get(i);
                    appFile = downloadFile(backUrl, downloadDir.getAbsolutePath(), AppbrandConstant.getDownloadAppFileName(appInfo.appId, appInfo.version), listener);
                    if (null != appFile && appFile.exists()) {
                        break;
                    }
                }
            }
            JSONObject logExtJson = new JSONObject();
            String specialParam = isGame ? "micro_game" : "micro_app";
            //下载出错
            if (null == appFile || !appFile.exists()) {
                AppbrandEventUtils.mpDownloadResultEvent(appInfo.appId, requestType, System.currentTimeMillis() - startDownloadTs, appInfo.launchFrom, "fail", isGame, "download appbrand file is null");
                AppBrandLogger.e(TAG, "download appbrand file is null");
                logExtJson.put("errMsg", "download appbrand file is null");
                logExtJson.put("_param_for_special", specialParam);
                AcrossProcessBridge.mpMonitor(getDownloadInstallMpServiceName(downloadFrom), "1003", logExtJson);
            } else {
                //下载成功
                downloadReported = true;
                AppbrandEventUtils.mpDownloadResultEvent(appInfo.appId, requestType, System.currentTimeMillis() - startDownloadTs, appInfo.launchFrom, "success", isGame, "");

                // The success event has already been sent at this point. On a digest failure the
                // monitor report comes from checkMiniAppZipFileInvalid, and no further download
                // event is sent.
                if (checkMiniAppZipFileInvalid(appInfo, downloadFrom, appFile, logExtJson)) {
                    return false;
                }
                //检查安装目录
                File installedAppDir;
                if (downloadFrom != DOWNLOAD_FROM_ASYNC) {
                    installedAppDir = AppbrandConstant.getAppRunDir(appBaseDir, appInfo.appId, appInfo.version);
                } else {
                    installedAppDir = AppbrandConstant.getAppUpdateDir(context, appInfo.appId, appInfo.version);
                }
                // The package zip is copied into the target directory and unzipped in place. The
                // same directory comes back, so later checks use the path actually filled.
                installedAppDir = installMiniApp(installedAppDir, appFile);
                // Preloads keep other versions, which an installed app may still be using. Every
                // other source prunes the siblings of the new version.
                if (downloadFrom != DOWNLOAD_FROM_PRELOAD) {
                    deleteMiniAppOtherVersionDirs(installedAppDir, appInfo.version);
                }
                // app-config.json marks a complete unpack. Without it the attempt fails under 1001
                // even though the download succeeded.
                if (!checkAppFileOk(installedAppDir)) {
                    AppbrandEventUtils.mpDownloadResultEvent(appInfo.appId, requestType, System.currentTimeMillis() - startDownloadTs, appInfo.launchFrom, "fail", isGame, "configFile is not exists " + installedAppDir.getAbsolutePath());
                    AppBrandLogger.e(TAG, "configFile is not exists " + installedAppDir.getAbsolutePath());
                    logExtJson.put("errMsg", "configFile is not exists");
                    logExtJson.put("_param_for_special", specialParam);
                    AcrossProcessBridge.mpMonitor(getDownloadInstallMpServiceName(downloadFrom), "1001", logExtJson);
                } else {
                    logExtJson.put("errMsg", "download & check success");
                    logExtJson.put("_param_for_special", specialParam);
                    AcrossProcessBridge.mpMonitor(getDownloadInstallMpServiceName(downloadFrom), "0", logExtJson);
                    isSuccess = true;
                }
            }
        } catch (Exception e) {
            // Ensures at most one result event per attempt. For example, if unzip throws after the
            // success event was sent, only the 1002 monitor report goes out.
            if (startDownloadTs > 0 && !downloadReported) {
                AppbrandEventUtils.mpDownloadResultEvent(appInfo.appId, requestType, System.currentTimeMillis() - startDownloadTs, appInfo.launchFrom, "fail", isGame, e.toString());
            }
            AppBrandLogger.e(TAG, "", e);
            JSONObject logExtJson1 = new JSONObject();
            try {
                logExtJson1.put("_param_for_special", appInfo.isGame() ? "micro_game" : "micro_app");
                logExtJson1.put("errMsg", e.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            AcrossProcessBridge.mpMonitor(getDownloadInstallMpServiceName(downloadFrom), "1002", logExtJson1);
        }
        return isSuccess;
    }

    /**
     * PRELOAD maps to the preload names. Every other source, including PRELOAD_WITH_EXT, shares
     * the start names.
     */
    private static String getDownloadInstallErrorMpServiceName(int downloadFrom) {
        return downloadFrom != DOWNLOAD_FROM_PRELOAD ? "mp_start_error" : "mp_preload_error";
    }

    private static String getDownloadInstallMpServiceName(int downloadFrom) {
        return downloadFrom != DOWNLOAD_FROM_PRELOAD ? "mp_start_download_case" : "mp_preload_download_case";
    }

    /**
     * Creates the directory if needed and forwards progress to the listener, which may be null. It
     * sends 100 only when the returned file exists. It returns whatever NetManager returns,
     * possibly null, and the caller must check it.
     */
    private static File downloadFile(String downloadUrl, String downloadDirPath, final String downloadFileName, final @Nullable MiniappOpenTool.AppbrandDownloadInstallListener listener) {
        File downloadDir = new File(downloadDirPath);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        NetManager.IDownloadListener downLoadListener = new NetManager.IDownloadListener() {
            @Override
            public void updateProgress(int downloadProgress) {
                AppBrandLogger.d(TAG, "onDownloading " + downloadProgress);
                if (null != listener) {
                    listener.onMiniAppDownloading(downloadProgress);
                }
            }
        };
        File downloadFile = NetManager.getInst().downloadFile(downloadUrl, downloadDirPath, downloadFileName, downLoadListener, null);
        if (downloadFile != null && downloadFile.exists()) {
            if (null != listener) {
                listener.onMiniAppDownloading(100);
            }
        }
        AppBrandLogger.d(TAG, "onDownload end ");
        return downloadFile;
    }

    /**
     * Exceptions from copy or unzip propagate to the caller's catch. The appbrand.zip copy stays
     * in the directory after unzipping.
     */
    private static File installMiniApp(@NonNull File installedAppDir, File downloadAppFile) throws Exception {
        if (!installedAppDir.exists()) {
            installedAppDir.mkdirs();
        }
        File installedAppZipFile = new File(installedAppDir, "appbrand.zip");
        FileUtil.copyFile(downloadAppFile, installedAppZipFile, true);
        FileUtil.unZipFolder(installedAppZipFile.getAbsolutePath(), installedAppDir.getAbsolutePath());
        return installedAppDir;
    }

    /**
     * Public test for the same completion marker used by isAppInstalled.
     */
    public static boolean checkAppFileOk(File appDir) {
        File configFile = new File(appDir, "app-config.json");
        return configFile.exists();
    }

    /**
     * Returns true when the package must be rejected, and checks only when isForceCheckDomains is
     * set. The empty-MD5 check matters: every string starts with an empty prefix, so an empty
     * provided digest would otherwise always pass.
     */
    private static boolean checkMiniAppZipFileInvalid(@NonNull final AppInfo appInfo, int downloadFrom, @NonNull File appZipFile, @NonNull JSONObject logExtJson) throws JSONException {
        if (appInfo.isForceCheckDomains) {
            if (TextUtils.isEmpty(appInfo.md5)) {
                logExtJson.put("errMsg", "MD5 string empty");
                AppBrandLogger.e(TAG, "MD5 string empty");
                AcrossProcessBridge.mpMonitor(getDownloadInstallErrorMpServiceName(downloadFrom), "1000", logExtJson);
                return true;
            }
            String downloadFileMd5 = FileUtil.calculateMD5(appZipFile);
            if (null == downloadFileMd5) {
                AppBrandLogger.e(TAG, "calculatedDigest null");
                logExtJson.put("errMsg", "calculatedDigest null");
                AcrossProcessBridge.mpMonitor(getDownloadInstallErrorMpServiceName(downloadFrom), "1000", logExtJson);
                return true;
            }
            // Both digests are logged only in debug mode.
            if (AppBrandLogger.debug()) {
                AppBrandLogger.e(TAG, "Calculated digest: " + downloadFileMd5);
                AppBrandLogger.e(TAG, "Provided digest: " + appInfo.md5);
            }
            // This is a case-insensitive prefix match, so a provided "AB12" accepts a computed
            // "ab12ef…". A mismatch records both digests in the report.
            if (!downloadFileMd5.toLowerCase().startsWith(appInfo.md5.toLowerCase())) {
                logExtJson.put("errMsg", "calculatedDigest is not match");
                logExtJson.put("calculated_digest", downloadFileMd5);
                logExtJson.put("provided_digest", appInfo.md5);
                AcrossProcessBridge.mpMonitor(getDownloadInstallErrorMpServiceName(downloadFrom), "1000", logExtJson);
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes every entry in the parent directory except a directory named exactly the current
     * version; plain files go whatever their name. For example, with "1.0.0" and "1.0.1" present
     * and current "1.0.1", only "1.0.0" is removed. Nothing is done if the given directory does
     * not exist.
     */
    private static void deleteMiniAppOtherVersionDirs(@NonNull File appRunDir, String currentAppRunVersion) {
        if (!appRunDir.exists()) {
            return;
        }
        File parentDir = appRunDir.getParentFile();
        File[] oldVersionFiles = parentDir.listFiles();
        for (File tmpRunDir : oldVersionFiles) {
            if (!tmpRunDir.isDirectory() || !tmpRunDir.getName().equals(currentAppRunVersion)) {
                FileUtil.delete(tmpRunDir);
            }
        }
    }

    /**
     * Preloads an extra-source archive with no listener, reporting the outcome only through
     * events. A download failure is reported under 1024 and an install exception under 1025. Work
     * is skipped when isExtSrcInstalled reports the source already present.
     */
    public static void downloadInstallExtSrc(@NonNull Context context, @NonNull PreloadExtSrcEntity preloadExtSrcEntity, @NonNull File appBaseDir) {
        AppBrandLogger.d(TAG, "downloadInstallExtSrc");
        if (isExtSrcInstalled(preloadExtSrcEntity, appBaseDir)) {
            AppBrandLogger.d(TAG, "extSrcInstalled");
            return;
        }
        // Timing includes the download and the unzip, so the reported duration covers the whole
        // install.
        long downloadStartTs = System.currentTimeMillis();
        File downloadDir = AppbrandConstant.getDownloadDir(context);
        File extSrcDownloadFile = downloadFile(preloadExtSrcEntity.getExtsrcurl(), downloadDir.getAbsolutePath(), AppbrandConstant.getExtSrcDownloadFileName(preloadExtSrcEntity.getExtsrcuid()), null);
        if (null != extSrcDownloadFile && extSrcDownloadFile.exists()) {
            try {
                File extSrcInstallFile = installExtSrc(preloadExtSrcEntity, appBaseDir, extSrcDownloadFile);
                if (null == extSrcInstallFile) {
                    AppbrandEventUtils.mpDownloadExtSrcResult(preloadExtSrcEntity.getExtsrcuid(), System.currentTimeMillis() - downloadStartTs, "fail", "install ext src fail");
                } else {
                    AppbrandEventUtils.mpDownloadExtSrcResult(preloadExtSrcEntity.getExtsrcuid(), System.currentTimeMillis() - downloadStartTs, "success", "");
                }
            } catch (Exception e) {
                AppBrandLogger.e(TAG, e);
                JSONObject logExtJson = new JSONObject();
                try {
                    logExtJson.put("errMsg", Log.getStackTraceString(e));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                AcrossProcessBridge.mpMonitor(getPreloadESServiceName(), "1025", logExtJson);
                AppbrandEventUtils.mpDownloadExtSrcResult(preloadExtSrcEntity.getExtsrcuid(), System.currentTimeMillis() - downloadStartTs, "fail", "install fail" + e.toString());
            }
        } else {
            JSONObject logExtJson = new JSONObject();
            try {
                logExtJson.put("errMsg", "download extSrc file is null");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AcrossProcessBridge.mpMonitor(getPreloadESServiceName(), "1024", logExtJson);
            AppbrandEventUtils.mpDownloadExtSrcResult(preloadExtSrcEntity.getExtsrcuid(), System.currentTimeMillis() - downloadStartTs, "fail", "download fail");
        }
    }

    private static String getPreloadESServiceName() {
        return "es_preload_download_case";
    }

    /**
     * A non-empty install directory counts as installed. If the archive file is still there, it is
     * unzipped again and deleted first. If that unzip fails, false is returned after a 1025
     * report, so the caller downloads again.
     */
    private static boolean isExtSrcInstalled(@NonNull PreloadExtSrcEntity preloadExtSrcEntity, @NonNull File appBaseDir) {
        File extSrcInstallDir = AppbrandConstant.getExtSrcInstallDir(appBaseDir, preloadExtSrcEntity.getExtsrcuid());
        if (!extSrcInstallDir.exists() || !extSrcInstallDir.isDirectory()) {
            return false;
        }
        File[] files = extSrcInstallDir.listFiles();
        if (null != files && files.length != 0) {
            File extSrcInstallFile = AppbrandConstant.getExtSrcInstallFile(appBaseDir, preloadExtSrcEntity.getExtsrcuid());
            if (extSrcInstallFile.exists()) {
                try {
                    FileUtil.unZipFolder(extSrcInstallFile.getAbsolutePath(), extSrcInstallDir.getAbsolutePath());
                    FileUtil.delete(extSrcInstallFile);
                    AppBrandLogger.d(TAG, "installExtSrcDir absolutePath" + extSrcInstallFile.getAbsolutePath() + " canonicalPath" + extSrcInstallFile.getCanonicalPath());
                } catch (Exception e) {
                    AppBrandLogger.e(TAG, e);
                    JSONObject logExtJson = new JSONObject();
                    try {
                        logExtJson.put("errMsg", Log.getStackTraceString(e));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    AcrossProcessBridge.mpMonitor(getPreloadESServiceName(), "1025", logExtJson);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the download into the install-file location, unzips it into the install directory,
     * then deletes the archive. The returned File names that deleted archive path, and callers
     * only test it for null. Failures throw rather than returning null.
     */
    private static File installExtSrc(@NonNull PreloadExtSrcEntity preloadExtSrcEntity, @NonNull File appBaseDir, File downloadExtSrcFile) throws Exception {
        AppBrandLogger.d(TAG, "installExtSrc");
        File extSrcInstallDir = AppbrandConstant.getExtSrcInstallDir(appBaseDir, preloadExtSrcEntity.getExtsrcuid());
        if (!extSrcInstallDir.exists()) {
            extSrcInstallDir.mkdirs();
        }
        File extSrcInstallFile = AppbrandConstant.getExtSrcInstallFile(appBaseDir, preloadExtSrcEntity.getExtsrcuid());
        FileUtil.copyFile(downloadExtSrcFile, extSrcInstallFile, true);
        FileUtil.unZipFolder(extSrcInstallFile.getAbsolutePath(), extSrcInstallDir.getAbsolutePath());
        FileUtil.delete(extSrcInstallFile);
        AppBrandLogger.d(TAG, "installExtSrcDir absolutePath" + extSrcInstallFile.getAbsolutePath() + " canonicalPath" + extSrcInstallFile.getCanonicalPath());
        return extSrcInstallFile;
    }

    /**
     * Maps downloadFrom to the request-type label. DOWNLOAD_FROM_USER and any unknown code fall to
     * the default "normal".
     */
    private static String getRequestTypeStr(int downloadFrom) {
        String requestType;
        switch (downloadFrom) {
            case DOWNLOAD_FROM_PRELOAD:
                requestType = REQUEST_TYPE_PRELOAD;
                break;
            case DOWNLOAD_FROM_PRELOAD_WITH_EXT:
                requestType = REQUEST_TYPE_PRELOAD_WITH_EXT;
                break;
            case DOWNLOAD_FROM_ASYNC:
                requestType = REQUEST_TYPE_ASYNC;
                break;
            default:
                requestType = REQUEST_TYPE_NORMAL;
        }
        return requestType;
    }

    /**
     * Lets the caller ask for a remote base bundle check. Returning true sends downloadInstallApp
     * into the base bundle update before installing.
     */
    public interface IRemoteBaseBundleCheckable {
        boolean shouldCheckRemoteBaseBundle(Context context);
    }

}

/*
 * Every static method forwards to a single AppbrandOpener, which is made lazily as an
 * AppbrandOpenImpl on first use. The two public openAppbrand forms differ only by the entrance
 * click monitor flag.
 */
package com.tt.miniapphost;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tt.miniapp.AppbrandOpenImpl;

import java.util.List;

import com.tt.miniapphost.entity.PreLoadAppEntity;
import com.tt.miniapphost.entity.PreloadExtSrcEntity;

/**
 * The way into the runtime: opens a mini app by its schema (sslocal://microapp?app_id=...),
 * preloads apps and installs their packages, through the runtime's opener.
 */
public class MiniappOpenTool {
    /**
     * Stays null until the first call through getOpener; nothing in this class replaces it after
     * that.
     */
    private static AppbrandOpener sOpener;

    public interface AppbrandOpener {
        void preloadMiniApp(List<PreLoadAppEntity> appIdList, List<PreloadExtSrcEntity> extSourceList);

        void downloadInstallApp(Context context, @NonNull AppInfo appInfo, AppbrandDownloadInstallListener listener);

        void openAppbrand(Context context, String scheme, boolean isAppbrandPluginInstall, boolean needEntranceClickMonitor, int scene);

        void openAppbrand(Context context, String scheme, boolean isAppbrandPluginInstall, int scene);
    }

    /**
     * Passed to the opener as given; which of its calls arrive, and when, is up to the opener.
     */
    public interface AppbrandDownloadInstallListener {
        void onMiniAppDownloading(int percent);

        void onMiniAppDownloadInstallFail(String errString);

        void onMiniAppDownloadInstallSuccess();
    }

    /**
     * Synchronized on the class, so two threads calling for the first time do not each build their
     * own opener.
     */
    private static synchronized AppbrandOpener getOpener() {
        if (sOpener == null) {
            sOpener = new AppbrandOpenImpl();
        }
        return sOpener;
    }

    /**
     * This form leaves the click monitor flag to the opener's four-argument method.
     */
    public static void openAppbrand(Context context, String scheme, boolean isAppbrandPluginInstall, int scene) {
        getOpener().openAppbrand(context, scheme, isAppbrandPluginInstall, scene);
    }

    public static void openAppbrand(Context context, String scheme, boolean isAppbrandPluginInstall,
                                    boolean needEntranceClickMonitor, int scene) {
        getOpener().openAppbrand(context, scheme, isAppbrandPluginInstall, needEntranceClickMonitor, scene);
    }

    public static void preloadMiniApp(List<PreLoadAppEntity> appIdList, List<PreloadExtSrcEntity> extSourceList) {
        getOpener().preloadMiniApp(appIdList, extSourceList);
    }

    public static void downloadInstallApp(Context context, @NonNull AppInfo appInfo, AppbrandDownloadInstallListener listener) {
        getOpener().downloadInstallApp(context, appInfo, listener);
    }
}

/*
 * Defines the view–presenter contract for opening a mini app. Presenter methods request app info,
 * download and install the package, preload the app and preload a webview. View callbacks report
 * the result of each step, plus preload completion, update checks, update readiness or failure,
 * offline state and an unsupported case.
 */
package com.tt.miniapp.mvp;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.tt.miniapphost.AppInfo;

public interface TTAppbrandContract {


    interface View {
        void requestAppInfoSuccess(@NonNull AppInfo appInfo);

        void requestAppInfoFail(String errString);

        /**
         * Implementations may touch UI here, so callers must invoke this on the main thread.
         */
        @MainThread
        void showNotSupportView();

        void miniAppDownloadInstallSuccess();
        void miniAppDownloadInstallProgress(int percent);
        void miniAppDownloadInstallFail(String errString);

        void onPreloadEnd(boolean result);

        void onUpdateReady();

        void onUpdateFailed();

        /**
         * Main-thread only, like showNotSupportView.
         */
        @MainThread
        void offline();

        void onCheckForUpdate(AppInfo appInfo);

    }

    interface Presenter {
        void downloadInstallMiniApp(@NonNull Context context, @NonNull AppInfo appInfo);

        void requestAppInfo(@NonNull Context context, @NonNull AppInfo appInfo, @NonNull String hostOffline);

        void preloadApp(@NonNull Context context, @NonNull AppInfo appInfo);

        void proloadWebview(@NonNull Context context, String entryPagName, String preloadJsPath);
    }
}

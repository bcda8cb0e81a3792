/*
 * Checks in the background whether a mini app has a newer version and fetches it. preUpdateApp
 * requests app info and stores it on the application singleton as the pending update. When the
 * returned version string differs from the local one, it schedules asyncDownApp on TmaScheduler,
 * and progress is reported through PreUpdateListener. hasPreUpdatedApp checks the downloaded files
 * in the update directory, and copyUpdateAppToRunDir copies them into the run directory. Update
 * info JSON is also kept per appId in a private SharedPreferences file.
 */
package com.tt.miniapp.mvp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.util.AppDownloadInstallManager;
import com.tt.miniapp.util.AppInfoManager;
import com.tt.miniapp.util.Event;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.MiniappOpenTool;
import com.tt.miniapphost.TmaScheduler;
import com.tt.miniapphost.util.FileUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppManager {
	public final static String UPDATE_APP_INFO = "update_app_info";

	private static final String TAG = "UpdatAppManager";

	public static void preUpdateApp(final Context context, final String appId, final String localAppVersion, final boolean isSyncHost, final PreUpdateListener preUpdateListener) {

		// The success and invalid-info callbacks run the same steps, so a change to one should be
		// mirrored in the other.
		AppInfoManager.requestAppInfo(context, appId, isSyncHost, null, 2, new AppInfoManager.AppInfoRequestListener() {
			@Override
			public void requestAppInfoSuccess(@NonNull final AppInfo appInfo) {
				// A missing server version falls back to the local one, so the check below sees no
				// change: local "1.2.0" with an empty server version becomes "1.2.0" and no
				// download is scheduled.
				if (TextUtils.isEmpty(appInfo.version)) {
					appInfo.version = localAppVersion;
				}
				appInfo.parseDomain();
				if (preUpdateListener != null) {
					preUpdateListener.onCheckForUpdate(appInfo);
				}
				// Stored even when the versions match, so the pending update info always reflects
				// the latest response.
				AppbrandApplication.getInst().setUpdateAppInfo(appInfo);

				// Exact string comparison: any difference triggers a download, including an older
				// server version, and "1.10" versus "1.1" counts as different.
				if (!appInfo.version.equals(localAppVersion)) {
					TmaScheduler.getInst().execute(new Runnable() {
						@Override
						public void run() {
							asyncDownApp(context, appInfo, localAppVersion, preUpdateListener);
						}
					});
				}
			}

			@Override
			public void requestAppInfoFail(String errString) {
				if (preUpdateListener != null) {
					preUpdateListener.onUpdateFailed();
				}
			}

			@Override
			public void onAppInfoInvalid(@NonNull final AppInfo appInfo, int errorCode) {
				if (TextUtils.isEmpty(appInfo.version)) {
					appInfo.version = localAppVersion;
				}
				appInfo.parseDomain();
				if (preUpdateListener != null) {
					preUpdateListener.onCheckForUpdate(appInfo);
				}
				AppbrandApplication.getInst().setUpdateAppInfo(appInfo);

				if (!appInfo.version.equals(localAppVersion)) {
					TmaScheduler.getInst().execute(new Runnable() {
						@Override
						public void run() {
							asyncDownApp(context, appInfo, localAppVersion, preUpdateListener);
						}
					});
				}
			}
		});
	}

	public static boolean copyUpdateAppToRunDir(Context context, AppInfo updateAppInfo) {
		// Both directories are keyed by the same appId and version, so the passed info must match
		// the downloaded package.
		return FileUtil.copyFolder(AppbrandConstant.getAppUpdateDir(context,
				updateAppInfo.appId, updateAppInfo.version),
				AppbrandConstant.getAppRunDir(context, updateAppInfo.appId, updateAppInfo.version));
	}

	public static boolean hasPreUpdatedApp(Context context, AppInfo appInfo) {
		File appUpdateDir = AppbrandConstant.getAppUpdateDir(context, appInfo.appId, appInfo.version);
		return AppDownloadInstallManager.checkAppFileOk(appUpdateDir);
	}

	private static void asyncDownApp(final Context context, final AppInfo appInfo, final String version, final PreUpdateListener preUpdateListener) {
		// Creates the root directory before downloading; a failed mkdirs is not checked here.
		File rootDir = AppbrandConstant.getAppbrandFilesDir(context);
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		// Download progress is ignored; only the final success or failure reaches the listener.
		AppDownloadInstallManager.downloadInstallApp(context, appInfo, rootDir, 3, null, new MiniappOpenTool.AppbrandDownloadInstallListener() {

			@Override
			public void onMiniAppDownloading(int precent) {

			}

			@Override
			public void onMiniAppDownloadInstallFail(String errString) {

				if (preUpdateListener != null) {
					preUpdateListener.onUpdateFailed();
				}
			}

			@Override
			public void onMiniAppDownloadInstallSuccess() {
				if (preUpdateListener != null) {
					preUpdateListener.onUpdateReady();
					// Reports the new version, then the old local one; skipped when there is no
					// listener.
					Event.mpAsyncNotify(appInfo.version, version);
				}
			}
		});
	}

	/**
	 * onCheckForUpdate fires on each app-info response; a download then ends in onUpdateReady or
	 * onUpdateFailed.
	 */
	public interface PreUpdateListener {

		void onUpdateReady();

		void onUpdateFailed();

		void onCheckForUpdate(AppInfo appInfo);
	}


	public static void saveUpdateAppInfo(Context context, @NonNull String appId, @NonNull JSONObject appInfo) {
		// commit writes synchronously, so the info is on disk when this returns.
		getUpdateInfoSP(context).edit().putString(appId, appInfo.toString()).commit();
	}

	public static void clearUpdateAppInfo(Context context, @NonNull String appId) {
		// Putting null removes the key, so getUpdateAppInfo returns null afterwards.
		getUpdateInfoSP(context).edit().putString(appId, null).commit();
	}

	//从文件中获取UpdateAppInfo
	public static JSONObject getUpdateAppInfo(Context context, @NonNull String appId) {
		// A missing key yields "", which returns null; unparsable JSON also ends as null.
		String updateInfoStr = getUpdateInfoSP(context).getString(appId, "");

		if (TextUtils.isEmpty(updateInfoStr)) {
			return null;
		}

		JSONObject updateInfo = null;
		try {
			updateInfo = new JSONObject(updateInfoStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return updateInfo;
	}

	private static SharedPreferences getUpdateInfoSP(Context context) {
		return context.getSharedPreferences(UPDATE_APP_INFO, Context.MODE_PRIVATE);
	}
}

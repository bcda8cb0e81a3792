/*
 * Starts mini apps and games from launch schemes, and downloads and installs their packages and
 * extra resources on background schedulers. openAppbrand first runs checkErrorCase, then takes the
 * app id from the scheme's app_id parameter or from a JSON "url" parameter. turnToMiniAppProcess
 * then resolves a LaunchInfo and, on the main thread, records the launch class, starts the
 * placeholder activity and preloads an empty process. preloadMiniApp and the public
 * downloadInstallApp both go through the private downloadInstallApp, whose download type decides
 * which monitor event reports a failure. Static state is shared by every task: sBaseAppDir is
 * reassigned by each install, and sCheckedRemoteBundle lets the remote base bundle check answer
 * true at most once.
 */
package com.tt.miniapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.storage.async.Action;
import com.storage.async.Observable;
import com.storage.async.Scheduler;
import com.storage.async.Subscriber;
import com.tt.miniapp.util.AppDownloadInstallManager;
import com.tt.miniapp.util.AppInfoManager;
import com.tt.miniapp.util.AppbrandEventUtils;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppProcessManager;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.MiniappOpenTool;
import com.tt.miniapphost.TmaBackgroundScheduler;
import com.tt.miniapphost.TmaScheduler;
import com.tt.miniapphost.entity.PreLoadAppEntity;
import com.tt.miniapphost.entity.PreloadExtSrcEntity;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.placeholder.MiniappService0;
import com.tt.miniapphost.placeholder.MiniappService1;
import com.tt.miniapphost.placeholder.MiniappService2;
import com.tt.miniapphost.placeholder.MiniappService3;
import com.tt.miniapphost.placeholder.MiniappService4;
import com.tt.miniapphost.placeholder.MiniappTabActivity0;
import com.tt.miniapphost.placeholder.MiniappTabActivity1;
import com.tt.miniapphost.placeholder.MiniappTabActivity2;
import com.tt.miniapphost.placeholder.MiniappTabActivity3;
import com.tt.miniapphost.placeholder.MiniappTabActivity4;
import com.tt.miniapphost.util.TMAAppLaunchInfo;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ss.android.tma.AppbrandUtil;

public class AppbrandOpenImpl implements MiniappOpenTool.AppbrandOpener {
  /**
   * Scheme hosts accepted by openAppbrand; a microapp host launches with app_type 1 and a
   * microgame host with app_type 2.
   */
  public static final String HOST_APPBRAND = "microapp";
  public static final String HOST_GAME = "microgame";
  /**
   * Intent extra keys that the callback overload of resumeByAppId puts on the resume intent.
   */
  public static final String EXTRA_CALLBACK_ID = "extra_callbackId";
  public static final String EXTRA_PARAMS = "extra_params";
  private static final String TAG = "tma_AppbrandOpenImpl";
  /**
   * Reassigned by every install task before use, so concurrent tasks all write the same directory
   * derived from the context.
   */
  private static File sBaseAppDir;
  /**
   * Becomes true the first time the host reports that the base bundle should update; after that
   * isShouldCheckRemoteBaseBundle always returns false.
   */
  private static boolean sCheckedRemoteBundle = false;
  private static String LAUNCH_FROM_PRELOAD = "preload";

  @Override
  public void preloadMiniApp(List<PreLoadAppEntity> appIdList, List<PreloadExtSrcEntity> extSourceList) {
    // Null entries are skipped, but a null list throws before any work starts.
    int appIdListSize = appIdList.size();
    final Context context = AppbrandContext.getInst().getApplicationContext();
    for (int i = 0; i < appIdListSize; i++) {
      final PreLoadAppEntity preLoadAppEntity = appIdList.get(i);
      if (preLoadAppEntity != null) {
        // Download type 1 builds the AppInfo straight from the entity and installs with internal
        // type 2; any other type first requests the app info and installs with type 1.
        if (preLoadAppEntity.getDownloadtype() == 1) {
          //直接下载预加载
          AppInfo appInfo = new AppInfo();
          appInfo.appId = preLoadAppEntity.getAppid();
          appInfo.version = preLoadAppEntity.getAppversion();
          appInfo.appUrl = preLoadAppEntity.getAppurl();
          appInfo.type = preLoadAppEntity.getApptype();
          appInfo.md5 = preLoadAppEntity.getAppmd5();
          appInfo.launchFrom = LAUNCH_FROM_PRELOAD;
          // No listener is passed, and type 2 is not 0, so a failure is only reported as
          // mp_preload_error 1023.
          downloadInstallApp(context, appInfo, 2, TmaBackgroundScheduler.getInst(), null);
        } else {
          //通过appInfo的预加载
          AppInfoManager.requestAppInfo(context, preLoadAppEntity.getAppid(), preLoadAppEntity
              .getApptype() == 2, null, 1,
              new AppInfoManager.AppInfoRequestListener() {
                // An invalid or failed app info request drops the preload without any report.
                @Override
                public void onAppInfoInvalid(AppInfo appInfo, int state) {

                }

                @Override
                public void requestAppInfoSuccess(@NonNull AppInfo info) {
                  //请求appInfo成功

                  info.launchFrom = LAUNCH_FROM_PRELOAD;
                  // The fetched info is tagged as a preload so the install can tell it apart from
                  // a user launch.
                  downloadInstallApp(context, info, 1, TmaBackgroundScheduler.getInst(), null);
                }

                @Override
                public void requestAppInfoFail(String appId) {
                  //请求AppInfo失败

                }
              });
        }
      }
    }

    //preload extSessource

    int extSourceSize = extSourceList.size();
    for (int i = 0; i < extSourceSize; i++) {
      final PreloadExtSrcEntity preloadExtSrcEntity = extSourceList.get(i);
      if (preloadExtSrcEntity != null) {
        // Each external source gets its own background task; failures in one do not stop the
        // others.
        Observable.create(new Action() {
          @Override
          public void act() {
            // The directory is created on demand because the install needs it to exist.
            sBaseAppDir = AppbrandConstant.getAppbrandFilesDir(context);
            if (!sBaseAppDir.exists()) {
              sBaseAppDir.mkdirs();
            }
            AppDownloadInstallManager.downloadInstallExtSrc(AppbrandContext.getInst().getApplicationContext(), preloadExtSrcEntity, sBaseAppDir);
          }
        }).schudleOn(TmaBackgroundScheduler.getInst()).subscribe(new Subscriber.ResultableSubscriber() {
          @Override
          public void onError(@NonNull Throwable e) {
            // Failures are sent across processes with the stack trace under "errMsg".
            JSONObject jsonObject = new JSONObject();
            try {
              jsonObject.put("errMsg", Log.getStackTraceString(e));
            } catch (JSONException exception) {
              exception.printStackTrace();
            }
            AcrossProcessBridge.mpMonitor("mp_preload_error", "1023", jsonObject);
          }

          @Override
          public void onSuccess(@Nullable Object o) {

          }
        });
      }
    }

  }

  @Override
  public void downloadInstallApp(Context context, @NonNull AppInfo appInfo, MiniappOpenTool.AppbrandDownloadInstallListener miniAppDownloadInstallListener) {
    // The public entry uses download type 0 and TmaScheduler, so failures are reported as start
    // errors and the caller's listener is told.
    downloadInstallApp(context, appInfo, 0, TmaScheduler.getInst(), miniAppDownloadInstallListener);

  }

  private void downloadInstallApp(final Context context, @NonNull final AppInfo appInfo, final
  int downloadtype, @NonNull Scheduler scheduler, @Nullable final MiniappOpenTool
      .AppbrandDownloadInstallListener miniAppDownloadInstallListener) {
    Observable.create(new Action() {
      @Override
      public void act() {
        // Runs on the given scheduler; the directory is created if absent before the manager
        // writes into it.
        sBaseAppDir = AppbrandConstant.getAppbrandFilesDir(context);
        if (!sBaseAppDir.exists()) {
          sBaseAppDir.mkdirs();
        }
        AppDownloadInstallManager.downloadInstallApp(context, appInfo, sBaseAppDir, downloadtype,
            new AppDownloadInstallManager.IRemoteBaseBundleCheckable() {
              @Override
              public boolean shouldCheckRemoteBaseBundle(Context context) {
                return isShouldCheckRemoteBaseBundle(context);
              }
            }, miniAppDownloadInstallListener);
      }
    }).schudleOn(scheduler).subscribe(new Subscriber.ResultableSubscriber() {
      @Override
      public void onError(@NonNull Throwable e) {
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("errMsg", Log.getStackTraceString(e));
          // Type 0 means a user-triggered install and reports mp_start_error 1015; types 1 and 2
          // are preloads and report mp_preload_error 1023. If put throws, no monitor event is
          // sent, but the listener is still called.
          if (downloadtype == 0) {
            AcrossProcessBridge.mpMonitor("mp_start_error", "1015", jsonObject);
          } else {
            AcrossProcessBridge.mpMonitor("mp_preload_error", "1023", jsonObject);
          }
        } catch (JSONException exception) {
          exception.printStackTrace();
        }
        // Only the public overload passes a listener; preload paths pass null.
        if (miniAppDownloadInstallListener != null) {
          miniAppDownloadInstallListener.onMiniAppDownloadInstallFail(Log.getStackTraceString(e));
        }
      }

      @Override
      public void onSuccess(@Nullable Object o) {

      }
    });
  }

  /**
   * 跳转到小程序宿主进程
   **/
  @Override
  public void openAppbrand(Context context, String scheme, boolean isAppbrandPluginInstall,
                           boolean needEntranceClickMonitor, final int scene) {
    AppBrandLogger.d(TAG, "openAppbrand scheme == ", scheme, " isAppbrandPluginInstall == ", isAppbrandPluginInstall, " sendEntranceClick == ", needEntranceClickMonitor + " scene == " + scene);
    // Any failed precondition aborts the launch before the scheme is parsed.
    if (checkErrorCase(context, scheme, isAppbrandPluginInstall)) {
      AppBrandLogger.e(TAG, "checkErrorCase");
      return;
    }

    final Uri uri = Uri.parse(scheme);
    final String host = uri.getHost();

    if (!TextUtils.equals(host, HOST_APPBRAND) && !TextUtils.equals(host, HOST_GAME)) {
      AppBrandLogger.e(TAG, "scheme is not match ");
      return;
    }
    String appId = uri.getQueryParameter("app_id");
    boolean isJsAppId = false;
    // A non-empty "url" parameter overrides app_id: for example "%7B%22id%22%3A%22tt1%22%7D"
    // decodes to {"id":"tt1"}, so appId becomes "tt1". If the JSON parse fails, app_id is kept and
    // isJsAppId stays false.
    String url = uri.getQueryParameter("url");
    if (!TextUtils.isEmpty(url)) {
      url = URLDecoder.decode(url);
      if (!TextUtils.isEmpty(url)) {
        try {
          JSONObject jsonObject = new JSONObject(url);
          // optString yields an empty string when "id" is missing, which the empty check below
          // rejects.
          appId = jsonObject.optString("id");
          isJsAppId = true;
        } catch (Exception e) {
          AppBrandLogger.e(TAG, "appid parse error", e);
        }
      }
    }
    if (TextUtils.isEmpty(appId)) {
      AppBrandLogger.e(TAG, "scheme is not ok, appId is null");
      return;
    }
    String launchFrom = uri.getQueryParameter("launch_from");
    // The entrance click event is sent with the launch_from parameter and whether the host is the
    // game host.
    if (needEntranceClickMonitor) {
      boolean isGameHost = TextUtils.equals(host, HOST_GAME);
      AppbrandEventUtils.mpEntranceClick(appId, launchFrom, isGameHost);
    }
    turnToMiniAppProcess(context, isJsAppId, uri, host, appId, scene);
  }

  private void turnToMiniAppProcess(final Context context, final boolean hasJsAppId, final Uri uri, final String host, final String appId, final int scene) {
    // The launch class is resolved on the calling thread; a null result makes the posted task do
    // nothing.
    final AppProcessManager.LaunchInfo launchInfo = AppProcessManager.getLaunchClass(context, appId, hasJsAppId, getRankScopes(uri));
    runOnUIThreadQuickly(new Runnable() {
      @Override
      public void run() {
        if (launchInfo == null) {
          return;
        }
        // The class is recorded before the activity starts. A failure while preloading the empty
        // process is caught, so it never affects the launch already made.
        saveLaunchClass(appId, launchInfo);
        startMiniAppActivity(context, uri.toString(), launchInfo, TextUtils.equals(host, HOST_APPBRAND), scene);

        //empty process
        // 这里打开小程序后立即提前预加载一个空进程
        try {
          AppProcessManager.preloadEmptyProcess(context, true);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Returns the "rankScopes" array from the JSON in the "extra" parameter as a string, or "" when
   * the uri, parameter or array is missing or the JSON is malformed, because getJSONArray throws
   * JSONException.
   */
  private String getRankScopes(Uri uri) {
    if (uri == null) {
      return "";
    }
    String key = uri.getQueryParameter("extra");
    if (TextUtils.isEmpty(key)) {
      return "";
    }
    try {
      JSONObject jsonObject = new JSONObject(key);
      return jsonObject.getJSONArray("rankScopes").toString();
    } catch (JSONException exception) {
      exception.printStackTrace();
    }
    return "";
  }

  /**
   * Runs inline on the main thread; otherwise it posts at the front of the main queue so the
   * launch is not delayed behind other pending messages.
   */
  private void runOnUIThreadQuickly(@NonNull Runnable action) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      action.run();
    } else {
      AppbrandContext.mainHandler.postAtFrontOfQueue(action);
    }
  }

  @Override
  public void openAppbrand(Context context, String scheme, boolean isAppbrandPluginInstall,
                           int scene) {
    // This overload always sends the entrance click event.
    openAppbrand(context, scheme, isAppbrandPluginInstall, true, scene);
  }

  /**
   * Returns true to abort. The checks run in order: empty scheme, plugin not installed, mini apps
   * disabled, device check, Android version below Lollipop. The last three also open an
   * explanatory web page through the host.
   */
  private boolean checkErrorCase(final Context context, String mScheme, Boolean isAppbrandPluginInstall) {

    if (TextUtils.isEmpty(mScheme)) {
      AppBrandLogger.i(TAG, "scheme is empty");
      return true;
    }

    AppBrandLogger.i(TAG, "checkErrorCase  mScheme " + mScheme + " " + isAppbrandPluginInstall);

    if (!isAppbrandPluginInstall) {
      AppBrandLogger.e(TAG, "!isAppbrandPluginInstall");
      return true;
    }

    //小程序被关闭
    if (AppbrandUtil.isTmaDisabled(context)) {
      AppBrandLogger.e(TAG, "!AppbrandUtil.isTMAEnable");
      HostDependManager.getInst().jumpToWebView(context, "https://developer.toutiao.com/systemdown", "", true);
      return true;
    }

    //机型不支持
    if (!AppbrandUtil.isDeviceBlacklisted(context)) {
      AppBrandLogger.e(TAG, "!AppbrandUtil.isCurrentDevicesSupport");
      HostDependManager.getInst().jumpToWebView(context, "https://developer.toutiao.com/unsupported", "", true);
      return true;
    }

    //版本过低
    if (!AppbrandUtil.isAndroidLollipopOrLater()) {
      AppBrandLogger.e(TAG, "!AppbrandUtil.isSDKSupport()");
      HostDependManager.getInst().jumpToWebView(context, "https://developer.toutiao.com/unsupported", "", true);
      return true;
    }

    return false;
  }

  /**
   * Brings an existing mini app forward, looking up its class without a JS app id or rank scopes;
   * nothing happens if no launch class is found.
   */
  public static void resumeByAppId(Context context, String appId) {
    AppProcessManager.LaunchInfo launchInfo = AppProcessManager.getLaunchClass(context, appId, false, "");
    if (launchInfo != null) {
      Intent intent = new Intent();
      intent.setClass(context, launchInfo.LaunchClazz);
      HostDependManager.getInst().startPluginActivity(context, intent);
      // The slide animation needs an Activity, so other contexts start without it.
      if (context instanceof Activity) {
        HostDependManager.getInst().overridePendingTransition(((Activity) context), R.anim
            .littleapp_slide_in_top, R.anim.littleapp_slide_in_scale);
      }
    }
  }

  /**
   * Same as the overload above, plus a callback id and params put on the intent as extras.
   */
  public static void resumeByAppId(Context context, String appId, int callbackId, String params) {
    AppProcessManager.LaunchInfo launchInfo = AppProcessManager.getLaunchClass(context, appId, false, "");
    if (launchInfo != null) {
      Intent intent = new Intent();
      intent.setClass(context, launchInfo.LaunchClazz);
      intent.putExtra(EXTRA_CALLBACK_ID, callbackId);
      intent.putExtra(EXTRA_PARAMS, params);
      HostDependManager.getInst().startPluginActivity(context, intent);
      if (context instanceof Activity) {
        HostDependManager.getInst().overridePendingTransition(((Activity) context), R.anim
            .littleapp_slide_in_top, R.anim.littleapp_slide_in_scale);
      }
    }
  }

  /**
   * 用来真正启动小程序的 ProcessActivity
   **/
  private void startMiniAppActivity(Context context, String mScheme, @NonNull AppProcessManager.LaunchInfo launchInfo, final boolean isAppbrandProcess, final int scene) {
    // The full scheme is passed as "microapp_url", and the caller's host check sets app_type to 1
    // or 2.
    Uri data = Uri.parse(mScheme);
    Intent intent = new Intent();
    intent.setClass(context, launchInfo.LaunchClazz);
    intent.putExtra("microapp_url", mScheme);
    intent.putExtra("extra_scene", scene);
    intent.putExtra("app_type", isAppbrandProcess ? 1 : 2);
    // Clear task is added only when LaunchInfo asks for it, so a reused placeholder task starts
    // fresh.
    if (launchInfo.isNeedClearTaskBeforeStartActivity) {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    HostDependManager.getInst().startPluginActivity(context, intent);
    // Boolean.parseBoolean gives false for a missing value or anything other than "true" in any
    // case, so both options default to off.
    boolean pluginLoading = Boolean.parseBoolean(data.getQueryParameter("pluginLoading"));
    boolean isTransparentPage = Boolean.parseBoolean(data.getQueryParameter("isTransparentPage"));
    if (context instanceof Activity) {
      // With pluginLoading set, no transition runs; otherwise isTransparentPage picks the scale
      // animation that has no fade.
      if (pluginLoading) {
        ((Activity) context).overridePendingTransition(0, 0);
      } else {
        HostDependManager.getInst().overridePendingTransition(((Activity) context), com.tt.miniapphost.R.anim
                .littleapp_slide_in_top,
            isTransparentPage ? com.tt.miniapphost.R.anim.littleapp_slide_in_scale_no_fade : com.tt.miniapphost.R.anim
                .littleapp_slide_in_scale);
      }
    }

  }

  /**
   * Stores the launch class name under the app id; exceptions are swallowed so recording never
   * blocks a launch.
   */
  private static void saveLaunchClass(@NonNull String id, AppProcessManager.LaunchInfo launchInfo) {
    try {
      Class<?> clazz = launchInfo.LaunchClazz;
      if (clazz != null) {
        String className = clazz.getName();
        if (!TextUtils.isEmpty(className)) {
          TMAAppLaunchInfo.saveLaunchClassFlag(id, className);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Maps each of the five tab activities to its process name suffix; any other class gives a null
   * name and returns false. Otherwise it scans the running processes for an exact name match.
   */
  private static boolean isProcessExists(Context context, Class destClass) {
    String processName = null;

    String packageName = context.getPackageName();
    if (MiniappTabActivity0.class == destClass) {
      processName = packageName + AppProcessManager.APPBRAND_PROCESS_ONE;
    } else if (MiniappTabActivity1.class == destClass) {
      processName = packageName + AppProcessManager.APPBRAND_PROCESS_TWO;
    } else if (MiniappTabActivity2.class == destClass) {
      processName = packageName + AppProcessManager.APPBRAND_PROCESS_THREE;
    } else if (MiniappTabActivity3.class == destClass) {
      processName = packageName + AppProcessManager.APPBRAND_PROCESS_FOUR;
    } else if (MiniappTabActivity4.class == destClass) {
      processName = packageName + AppProcessManager.APPBRAND_PROCESS_FIVE;
    }

    if (AppBrandLogger.debug()) {
      AppBrandLogger.d(TAG, "isProcessExists processName " + processName);
    }

    if (TextUtils.isEmpty(processName)) {
      return false;
    } else {
      boolean isProcessExists = false;
      ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
      for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
        if (TextUtils.equals(processName, info.processName)) {
          isProcessExists = true;
          break;
        }
      }
      return isProcessExists;
    }
  }

  /**
   * 小程序进程预加载
   */
  static void preloadAppProcess(Context context, Class destClass, String appId, String version) {
    boolean isProcessExists = isProcessExists(context, destClass);
    if (isProcessExists) {
      if (AppBrandLogger.debug()) {
        AppBrandLogger.d(TAG, "dest process exists,no need preload it");
      }
      return;
    } else {
      if (AppBrandLogger.debug()) {
        AppBrandLogger.d(TAG, "dest process not exists,preload it");
      }
    }

    Intent intent = null;

    if (MiniappTabActivity0.class == destClass) {
      intent = new Intent(context, MiniappService0.class);
    } else if (MiniappTabActivity1.class == destClass) {
      intent = new Intent(context, MiniappService1.class);
    } else if (MiniappTabActivity2.class == destClass) {
      intent = new Intent(context, MiniappService2.class);
    } else if (MiniappTabActivity3.class == destClass) {
      intent = new Intent(context, MiniappService3.class);
    } else if (MiniappTabActivity4.class == destClass) {
      intent = new Intent(context, MiniappService4.class);
    }

    if (intent == null) {
      return;
    } else {
      //增加标记文件，等待清空
      File file = new File(context.getFilesDir(), destClass.getName() + "preload");
      if (!file.exists()) {
        try {
          file.createNewFile();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      intent.putExtra("command", "preloadProcess");
      intent.putExtra("process", destClass.getName());
      intent.putExtra("appId", appId);
      intent.putExtra("version", version);

      boolean startServiceSuccess = true;
      try {
        context.startService(intent);
      } catch (Exception ex) {
        startServiceSuccess = false;
        ex.printStackTrace();
      }
      // count is incremented before each check, so the loop exits at count 301 after 300 sleeps of
      // 10 ms, about 3 seconds. If startService threw, the loop is skipped and the marker is left
      // in place.
      int count = 0;
      //3s
      int total = 300;
      while (startServiceSuccess) {
        if (AppBrandLogger.debug()) {
          AppBrandLogger.d(TAG, "wait " + count);
        }
        count++;

        if (!file.exists()) {
          break;
        }

        SystemClock.sleep(10);

        if (count > total) {
          break;
        }
      }
    }
  }


  /**
   * The flag is set only when the host answers true, so a false answer is asked again on the next
   * install.
   */
  private boolean isShouldCheckRemoteBaseBundle(Context context) {
    if (!sCheckedRemoteBundle) {
      if (HostDependManager.getInst().shouldUpdateBaseBundle(context)) {
        sCheckedRemoteBundle = true;
        return true;
      }
    }
    return false;
  }

}

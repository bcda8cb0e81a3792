package ss.android.tma;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.storage.async.Action;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.dynamic.BaseBundleManager;
import com.tt.miniapphost.dynamic.NetManager;

import org.json.JSONObject;

final class AppbrandUtil$2
  implements Action
{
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
      if (!TextUtils.isEmpty(response))
      {
        JSONObject result = new JSONObject(response);
        String errorMsg = "";
        if (result.has("data"))
        {
          JSONObject data = result.getJSONObject("data");
          if ((data != null) && (data.has("app")))
          {
            String appConfig = data.optString("app");
            if (!TextUtils.isEmpty(appConfig))
            {
              int buildVersion = BaseBundleManager.getBuildInBaseBundleVersion(this.context);
              int currentVersion = BaseBundleManager.getCurrentBaseVersion(this.context);
              if (buildVersion > 0)
              {
                AppbrandUtil.saveSdkConfig(this.context, appConfig);
                String localVersion = AppbrandUtil.buildVersionString(buildVersion, currentVersion);
                String latestVersion = AppbrandUtil.getSdkUpdateVersion(this.context);
                AppbrandBaseEventUtil.sendEvent("mp_lib_request_result", localVersion, latestVersion, "success", "", now - this.startTime);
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
        if (!TextUtils.isEmpty(errorMsg))
        {
          AppbrandBaseEventUtil.sendEvent("mp_lib_request_result", "0", "0", "fail", errorMsg, now - this.startTime);
        }
      }
    }
    catch (Exception localException)
    {
      long l = System.currentTimeMillis();
      AppbrandBaseEventUtil.sendEvent("mp_lib_request_result", "0", "0", "fail", Log.getStackTraceString(localException), l - this.startTime);
      AppBrandLogger.e("AppbrandUtil", "", localException);
    }
  }
}

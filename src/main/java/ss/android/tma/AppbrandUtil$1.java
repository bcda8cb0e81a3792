package ss.android.tma;

import android.content.Context;
import android.text.TextUtils;

import com.storage.async.Action;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.dynamic.NetManager;

final class AppbrandUtil$1
  implements Action
{
  Context context;
  
  @Override
  public void act()
  {
    try
    {
      String str = NetManager.getInst().get(AppbrandUtil.developerHost + "/api/apps/device/android/blacklist");
      if (!TextUtils.isEmpty(str)) {
        AppbrandUtil.saveBlackDevices(this.context, str);
      }
      return;
    }
    catch (Exception localException)
    {
      AppBrandLogger.e("AppbrandUtil", "", localException);
    }
  }
}

package com.tt.miniapp.msg.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;

/**
 * The key-value storage of the running app (its own preferences file): each key keeps
 * {"data": ..., "dataType": ...} as the app set it.
 */
class AppStorage {
    static final long LIMIT_KB = 10 * 1024;

    static SharedPreferences get() {
        AppInfo appInfo = AppbrandApplication.getInst().getAppInfo();
        String appId = appInfo != null ? appInfo.appId : null;
        return AppbrandContext.getInst().getApplicationContext()
                .getSharedPreferences("tma_storage_" + appId, Context.MODE_PRIVATE);
    }
}

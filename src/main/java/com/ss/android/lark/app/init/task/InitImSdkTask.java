/*
 * Launch task that logs a start message and initialises the IM SDK with the current environment
 * type and APK info.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.ss.android.lark.app.init.ImSdkInit;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.util.ApkUtil;

public class InitImSdkTask extends AsyncLaunchTask {

    @Override
    public void launch(Context app) {
        Log.i("InitUtil", "start init Im sdk");
        ImSdkInit i = new ImSdkInit();
        // The environment type is read from AppEnv, so InitBaseComponentTask must have set it
        // before this runs.
        i.initSdkAfterDeviceId(app, AppEnv.getInstance().getEnvType(), ApkUtil.getApkInfo(app));
    }

}

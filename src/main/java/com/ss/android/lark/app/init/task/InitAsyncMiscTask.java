/*
 * Launch task that initialises little-app support, the screen on/off state manager and SoLoader,
 * in that order, using the given context.
 */
package com.ss.android.lark.app.init.task;

import android.content.Context;

import com.facebook.soloader.SoLoader;
import com.ss.android.lark.app.init.util.InitUtil;
import com.ss.android.util.ScreenStateManager;

public class InitAsyncMiscTask extends AsyncLaunchTask {
    @Override
    public void launch(Context context) {
        // 初始化小程序
        InitUtil.initLittleApp(context);
        // 初始化屏幕亮灭管理类
        ScreenStateManager.getInstance().init(context);

        SoLoader.init(context, false);
    }
}

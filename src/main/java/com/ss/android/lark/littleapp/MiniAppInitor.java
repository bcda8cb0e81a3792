/*
 * Static entry point that wires the mini-app runtime to the host. init keeps the application
 * context, installs a MiniAppImpl as the runtime extension and initializes AppBrandHelper with a
 * HostDependImpl, both built over one shared HostDependPlugin. getService lazily creates one
 * LittleAppImpl for the "ILittleApp" token and returns null for any other token. It uses the
 * context set by init.
 */
package com.ss.android.lark.littleapp;

import android.app.Application;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import com.bytedance.ee.larkbrand.AppBrandHelper;

public class MiniAppInitor {

    public static Context context = null;
    private static LittleAppImpl littleAppImpl = null;

    public static void init(Application context) {
        MiniAppInitor.context = context;
        HostDependPlugin depend = new HostDependPlugin();
        AppBrandHelper.setExtension(new MiniAppImpl(depend));
        HostDependImpl host = new HostDependImpl(depend);
        AppBrandHelper.initialize(context, host, host);
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized IBinder getService(String token) {
        if (TextUtils.equals(token, "ILittleApp")) {
            // 线程同步，返回当前AppContext的ILittleService
            if (littleAppImpl == null) {
                // This instance gets its own HostDependPlugin, separate from the one built in
                // init.
                littleAppImpl = new LittleAppImpl(context, new HostDependPlugin());
            }
            return littleAppImpl;
        } else {
            return null;
        }
    }
}

// Stands in for the maker's crash reporting SDK (com.ss.android.crash.log): the crash manager, one per
// process, keeping the common params sent with each crash report and which kinds of crash it watches.
package com.ss.android.crash.log;

import android.content.Context;

import java.util.Map;

public class CrashManager {

    public interface ICommonParams {
        Map<String, Object> getParams();

        String getAppKey();
    }

    private static volatile CrashManager instance;

    private final Context context;
    private ICommonParams commonParams;
    private boolean javaCrash;
    private boolean nativeCrash;
    private boolean anr;

    private CrashManager(Context context) {
        this.context = context;
    }

    public static CrashManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashManager.class) {
                if (instance == null) {
                    instance = new CrashManager(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void init(ICommonParams commonParams, boolean javaCrash, boolean nativeCrash, boolean anr) {
        this.commonParams = commonParams;
        this.javaCrash = javaCrash;
        this.nativeCrash = nativeCrash;
        this.anr = anr;
    }

    public ICommonParams getCommonParams() {
        return commonParams;
    }
}

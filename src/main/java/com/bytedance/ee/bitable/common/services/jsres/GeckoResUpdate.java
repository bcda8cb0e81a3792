package com.bytedance.ee.bitable.common.services.jsres;

import android.content.Context;
import android.content.pm.PackageManager;

import io.reactivex.Flowable;

/**
 * The page's JS resources as the app ships them: the bundle in its assets, of the app's version.
 * They are ready at once; the pages holding them are counted until they release them.
 */
public class GeckoResUpdate implements IGeckoResUpdate {
    static final String ASSETS = "file:///android_asset";
    static final String BUNDLE = "index.android.bundle";

    private final GeckoRes res;
    private int holders;

    public GeckoResUpdate(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        res = new GeckoRes(ASSETS, version);
    }

    @Override
    public Flowable<GeckoRes> loadGeckoRes() {
        return Flowable.fromCallable(() -> {
            synchronized (this) {
                holders++;
            }
            return res;
        });
    }

    @Override
    public synchronized void release() {
        if (holders > 0) {
            holders--;
        }
    }

    @Override
    public Flowable<GeckoRes> readyRes() {
        return Flowable.just(res);
    }

    @Override
    public String bundleName() {
        return BUNDLE;
    }
}

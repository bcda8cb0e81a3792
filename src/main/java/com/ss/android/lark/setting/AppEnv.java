/*
 * Holds one process-wide IEnv and forwards every IEnv getter to it, so the rest of the app reads
 * hosts and domains through AppEnv.getInstance(). setEnv must run before any getter; until then
 * each getter throws IllegalStateException via checkInited.
 */
package com.ss.android.lark.setting;

import android.support.annotation.NonNull;

public class AppEnv implements IEnv {

    private IEnv env;

    private AppEnv(){ }

    public static AppEnv getInstance() {
        return SingleHolder.instance;
    }

    /**
     * Replaces any previously set environment; later getter calls see the new one.
     */
    public void setEnv(@NonNull IEnv env) {
        this.env = env;
    }

    private void checkInited() {
        if (env == null) {
            throw new IllegalStateException("AppEnv not inited!");
        }
    }

    @Override
    public int getEnvType() {
        checkInited();
        return env.getEnvType();
    }

    @NonNull @Override
    public String getApiHost() {
        checkInited();
        return env.getApiHost();
    }

    @NonNull
    @Override
    public String getDomain() {
        checkInited();
        return env.getDomain();
    }

    @NonNull
    @Override
    public String getOapiHost() {
        checkInited();
        return env.getOapiHost();
    }

    @NonNull
    @Override
    public String getLogPath() {
        checkInited();
        return env.getLogPath();
    }

    @NonNull
    @Override
    public String getPayHost() {
        checkInited();
        return env.getPayHost();
    }

    @NonNull
    @Override
    public String getMonitorHost() {
        checkInited();
        return env.getMonitorHost();
    }


    /**
     * Holder idiom: the JVM creates instance when getInstance first touches SingleHolder, so
     * creation is lazy and needs no explicit locking.
     */
    static final class SingleHolder {
        private static AppEnv instance = new AppEnv();

        private SingleHolder() { }
    }
}

/*
 * Production IEnv: the type is PRODUCTION, and the domain and pay host are literals. The API, open
 * API and monitor hosts are read from public static fields on each call, so changes to those
 * fields show in later calls.
 */
package com.ss.android.lark.setting;

import android.support.annotation.NonNull;

public class ProductEnv implements IEnv {

    private static String logPath = "/log";
    /**
     * Copied from ProductEnvWrapper once, when ProductEnv is initialized.
     */
    public static String monitorHost = ProductEnvWrapper.monitorHost;
    /** The API and open API hosts, settable like monitorHost (the host points them at the servers it has). */
    public static String apiHost = "https://api.workchat.example";
    public static String oapiHost = "https://oapi.workchat.example";

    @NonNull
    @Override
    public String getLogPath() {
        return logPath;
    }

    @NonNull
    @Override
    public String getMonitorHost() {
        return monitorHost;
    }

    @Override
    public int getEnvType() {
        return ENV_TYPE.PRODUCTION;
    }

    @NonNull @Override
    public String getApiHost() {
        return apiHost;
    }

    @NonNull @Override
    public String getDomain() {
        return "workchat.example";
    }

    @NonNull @Override
    public String getOapiHost() {
        return oapiHost;
    }

    @NonNull @Override
    public String getPayHost() {
        return "https://pay.payments.example";
    }
}

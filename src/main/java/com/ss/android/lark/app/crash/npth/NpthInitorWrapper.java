/*
 * Points the Npth crash library's config manager at the report endpoints for caught exceptions,
 * Java crashes and native crashes.
 */
package com.ss.android.lark.app.crash.npth;

import com.bytedance.crash.Npth;
import com.bytedance.crash.runtime.ConfigManager;

public class NpthInitorWrapper {
    /**
     * 主工程配置上报url
     */
    public static void configureReportUrls() {
        // 配置上报地址
        ConfigManager configManager = Npth.getConfigManager();
        // Each setter targets one report kind, and all three share one host and path prefix.
        configManager.setExceptionUploadUrl("https://monitor.example/monitor/collect/c/exception");
        configManager.setCrashUploadUrl("https://monitor.example/monitor/collect/c/crash");
        configManager.setNativeCrashUploadUrl("https://monitor.example/monitor/collect/c/native_bin_crash");
    }
}

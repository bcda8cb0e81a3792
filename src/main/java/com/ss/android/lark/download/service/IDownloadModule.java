package com.ss.android.lark.download.service;

import com.ss.android.lark.module.api.IModule;

/**
 * Hands out the file download service and the monitor that queues downloads by network state.
 */
public interface IDownloadModule extends IModule {
    IDownloadService getDownloadService();

    IDownloadFileNetworkMonitor getNetworkMonitor();
}

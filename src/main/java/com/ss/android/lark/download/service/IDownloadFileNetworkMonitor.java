/*
 * Declares the contract for queueing DownloadTask objects, reporting the current NetworkType and
 * managing paired add/remove listeners for network changes and download state events.
 */
package com.ss.android.lark.download.service;

import android.content.Context;

/**
 * 文件下载控制部分接口（网络管理器）
 */
public interface IDownloadFileNetworkMonitor {
    /**
     * 入队下载任务
     */
    void enqueueTask(DownloadTask downloadTask);

    /**
     * 获取网络类型
     */
    NetworkType getNetworkType(Context context);

    void addStateListener(FileDownloadStateChangeListener fileDownloadStateChangeListener);

    void addNetworkListener(NetworkTypeListener networkTypeListener);

    void monitorFile(String fileKey, String path);

    void removeStateListener(FileDownloadStateChangeListener fileDownloadStateChangeListener);

    void removeNetworkListener(NetworkTypeListener networkTypeListener);

    interface NetworkTypeListener {
        void onNetworkTypeChanged(NetworkType networkType);
    }

    /**
     * The callbacks take no arguments, so a listener learns only which transition happened, not
     * which task caused it.
     */
    interface FileDownloadStateChangeListener {
        void onStart();

        void onSuccess();

        void onFailure();
    }
}

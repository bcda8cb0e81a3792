package com.ss.android.lark.upgrade;

/**
 * Hears how the download of a new version goes; sizes are the bytes moved in this download.
 */
public interface IUpgradeDownloadListener {
    void onDownloadProgress(int progress, long transferredSize, long totalSize);

    void onDownloadSuccess(long downloadSize);

    void onDownloadFail(long downloadSize);
}

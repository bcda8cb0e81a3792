package com.bytedance.ee.bear.download;

import java.io.File;

/**
 * Hears one download of SimpleDownloadHelper, on the thread that downloads.
 */
public interface DownloadListener {

    void onDownloadStart();

    /**
     * Percent done, 0 to 100, each time it grows (only when the server gives the length).
     */
    void onProgressUpdate(int percent);

    void onDownloadComplete(File downloadedFile);

    void onDownloadError(Exception e);
}

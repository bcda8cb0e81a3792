package com.ss.android.lark.download.service;

/**
 * Where one file download stands.
 */
public enum FileDownloadState {
    NORMAL,
    DOWNLOAD_WAIT,
    DOWNLOADING,
    PAUSE,
    STOP,
    DONE,
    FAIL
}

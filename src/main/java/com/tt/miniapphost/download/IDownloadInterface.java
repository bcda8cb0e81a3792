package com.tt.miniapphost.download;

/**
 * A host's own downloader for app packages (apk downloads from ads); the host may give none.
 */
public interface IDownloadInterface {
    void download(String url, String fileName);
}

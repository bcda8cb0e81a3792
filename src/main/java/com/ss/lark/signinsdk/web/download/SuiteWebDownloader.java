package com.ss.lark.signinsdk.web.download;

import android.content.Context;
import android.webkit.DownloadListener;

import com.ss.lark.signinsdk.util.NavigationUtils;

/**
 * Files a sign-in page offers for download are left to the system browser.
 */
public class SuiteWebDownloader implements DownloadListener {
    private final Context mContext;

    public SuiteWebDownloader(Context context) {
        mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        NavigationUtils.startWebBrowser(mContext, url);
    }
}

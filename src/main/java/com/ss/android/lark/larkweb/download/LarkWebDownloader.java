package com.ss.android.lark.larkweb.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.ss.android.lark.log.Log;
import com.ss.android.util.NavigationUtils;

/**
 * Downloads what a page links to (a file the web view does not show) through the system's download
 * manager, into the public downloads folder, with the page's cookies and user agent; when the
 * download manager is not there, the link goes to the device's browser.
 */
public class LarkWebDownloader implements DownloadListener {
    private static final String TAG = "LarkWebDownloader";
    private final Context context;

    public LarkWebDownloader(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            NavigationUtils.openUrl(context, url);
            return;
        }
        try {
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimetype);
            request.addRequestHeader("User-Agent", userAgent);
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                request.addRequestHeader("Cookie", cookies);
            }
            request.setTitle(fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            manager.enqueue(request);
        } catch (Exception e) {
            Log.e(TAG, e);
            NavigationUtils.openUrl(context, url);
        }
    }
}

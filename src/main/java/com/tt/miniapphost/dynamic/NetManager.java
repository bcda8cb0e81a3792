/*
 * Sends GETs, POSTs and downloads through one INetWrapper held by the singleton. Each public call
 * checks that a wrapper has been set, hands the request to it, and turns a missing wrapper or any
 * thrown exception into a logged null, so setNetWrapper must run before any request or every call
 * answers null. The timeout overload packs its values into a JSON config that the shared private
 * get passes on unchanged. downloadFile(url) works out a cache directory and a file name, then
 * takes the same checked path as the full download call.
 */
package com.tt.miniapphost.dynamic;

import android.content.Context;
import android.net.Uri;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * The runtime's network: GETs, POSTs and downloads, done by the network the host hands in at init
 * (INetWrapper). Failures answer null (the callers treat null and "" as no answer).
 */
public class NetManager {
    private static final String TAG = "tma_NetManager";
    private static final NetManager INST = new NetManager();
    /**
     * Null until setNetWrapper runs; every request reads it at call time, so a wrapper set later
     * takes effect on the next call.
     */
    private INetWrapper netWrapper;

    public static NetManager getInst() {
        return INST;
    }

    /**
     * Replaces any earlier wrapper; passing null makes every request answer null again.
     */
    public void setNetWrapper(INetWrapper netWrapper) {
        this.netWrapper = netWrapper;
    }

    public String get(String url) {
        // The wrapper receives null for both the headers and the config.
        return get(url, null, null);
    }

    /**
     * The three timeouts go into the config under timeout_connect, timeout_read and timeout_write
     * exactly as given; their unit is whatever the wrapper reads them as.
     */
    public String get(String url, Map<String, String> headers, long connectTimeout, long readTimeout, long writeTimeout) {
        JSONObject config = new JSONObject();
        try {
            config.put("timeout_connect", connectTimeout);
            config.put("timeout_read", readTimeout);
            config.put("timeout_write", writeTimeout);
        } catch (Exception e) {
            // A failed put is only logged, and the request still goes out with the keys that were
            // put.
            AppBrandLogger.e(TAG, "timeouts", e);
        }
        return get(url, headers, config);
    }

    /**
     * Shared path for both public GETs: a missing wrapper or an exception from it becomes null,
     * which callers treat as no answer.
     */
    private String get(String url, Map<String, String> headers, JSONObject config) {
        if (netWrapper == null) {
            AppBrandLogger.e(TAG, "no net wrapper", url);
            return null;
        }
        try {
            return netWrapper.doGet(url, headers, config);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "get", url, e);
            return null;
        }
    }

    public String post(String url, String body) {
        if (netWrapper == null) {
            AppBrandLogger.e(TAG, "no net wrapper", url);
            return null;
        }
        try {
            // No headers or network config are given for a POST; both arrive at the wrapper as
            // null.
            return netWrapper.doPostBody(url, body, null, null);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "post", url, e);
            return null;
        }
    }

    /** Downloads into the runtime's download dir under the url's last path segment. */
    public File downloadFile(String url) {
        Context context = AppbrandContext.getInst().getApplicationContext();
        // The application context comes from AppbrandContext; before it is set there is nowhere to
        // save, so the call answers null.
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "tma_download");
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = String.valueOf(url.hashCode());
        }
        // The directory is not created here; the wrapper receives its absolute path along with a
        // null listener and null headers.
        return downloadFile(url, dir.getAbsolutePath(), name, null, null);
    }

    /**
     * The listener and headers may be null and are passed through as they are.
     */
    public File downloadFile(String url, String dirPath, String fileName, IDownloadListener listener,
                             Map<String, String> headers) {
        if (netWrapper == null) {
            AppBrandLogger.e(TAG, "no net wrapper", url);
            return null;
        }
        try {
            return netWrapper.downloadFile(url, dirPath, fileName, listener, headers);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "download", url, e);
            return null;
        }
    }

    /**
     * Called by the host's wrapper during a download; when and with what values depends on the
     * wrapper.
     */
    public interface IDownloadListener {
        void updateProgress(int progress);
    }

    /** The host's network. */
    public abstract static class INetWrapper {
        public abstract String doGet(String url, Map<String, String> headerMap, JSONObject networkConfig) throws Exception;

        public abstract String doPostBody(String url, String body, Map<String, String> headerMap, JSONObject networkConfig) throws Exception;

        /**
         * The directory given to NetManager.downloadFile arrives here as relativePath;
         * downloadFile(url) passes an absolute cache path.
         */
        public abstract File downloadFile(String url, String relativePath, String fileName, IDownloadListener listener,
                                          Map<String, String> headers) throws Exception;
    }
}

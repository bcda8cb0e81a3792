/*
 * Downloads a file on the caller's thread. syncDownload builds a request with optional headers and
 * tag, executes it on the shared client, and streams a successful body into dir/fileName.
 * Progress, success or failure goes to the optional listener. Every failure path calls
 * onDownloadFailed and returns null.
 */
package com.tt.miniapp.net.download;

import com.tt.miniapp.net.NetBus;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads of the runtime: a file to a dir, reporting progress.
 */
public class DownloadManager {
    /**
     * Single shared instance with no per-download fields, so concurrent calls share no state here.
     */
    private static final DownloadManager INST = new DownloadManager();

    public interface OnDownloadListener {
        void onDownloadFailed();

        void onDownloadSuccess(String savePath);

        void onDownloading(int progress, long currentSize, long fileSize);
    }

    public static DownloadManager get() {
        return INST;
    }

    /** Downloads url into dir/fileName on this thread; the file, or null on failure. */
    public File syncDownload(String url, Map<String, String> headers, String dir, String fileName,
                             OnDownloadListener listener, Object tag) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        File target = new File(dir, fileName);
        try {
            Response response = NetBus.okHttpClient.newCall(builder.build()).execute();
            // A non-2xx status counts as failure; its body is closed here because it is never
            // read.
            if (!response.isSuccessful() || response.body() == null) {
                if (response.body() != null) {
                    response.body().close();
                }
                if (listener != null) {
                    listener.onDownloadFailed();
                }
                return null;
            }
            // contentLength is -1 when the server sends no length; then onDownloading is never
            // called, and the listener hears only success at the end.
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            File parent = target.getParentFile();
            // Missing parent dirs are created first; otherwise FileOutputStream would throw and
            // the download would fail.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(target);
            long done = 0;
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (listener != null && total > 0) {
                        // The percent uses long arithmetic, e.g. 4096 of 8192 bytes gives 409600 /
                        // 8192 = 50, so done * 100 cannot overflow on large files.
                        listener.onDownloading((int) (done * 100 / total), done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (listener != null) {
                // Success is reported only after both streams are closed and the file is complete.
                listener.onDownloadSuccess(target.getAbsolutePath());
            }
            return target;
        } catch (Exception e) {
            AppBrandLogger.e("DownloadManager", "download", url, e);
            if (listener != null) {
                listener.onDownloadFailed();
            }
            return null;
        }
    }
}

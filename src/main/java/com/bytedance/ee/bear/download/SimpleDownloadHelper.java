/*
 * Runs one blocking HTTP GET through OkHttp and copies the body into the target file, telling the
 * listener on the calling thread. The listener hears the start first, then progress, then either
 * the completion or the error. A non-success status, a missing body and any exception during the
 * copy all end in onDownloadError.
 */
package com.bytedance.ee.bear.download;

import com.bytedance.ee.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one url to a file, on the calling thread, telling its listener of the start, the
 * progress and the end. A failed download leaves no file behind.
 */
public class SimpleDownloadHelper {

    private static final String TAG = "SimpleDownloadHelper";

    private final OkHttpClient client;

    public SimpleDownloadHelper() {
        this(new OkHttpClient());
    }

    public SimpleDownloadHelper(OkHttpClient client) {
        this.client = client;
    }

    public void download(String url, String filePath, DownloadListener listener) {
        File file = new File(filePath);
        listener.onDownloadStart();
        // Try-with-resources closes the response, and its body with it, whether the copy finishes
        // or throws.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A bad status or an absent body becomes an IOException, so it takes the same catch
            // path and cleanup as a network failure.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: HTTP " + response.code() + " " + url);
            }
            // OkHttp gives -1 when the length is unknown, and then no progress is reported at all.
            long length = body.contentLength();
            File parent = file.getParentFile();
            // Missing parent directories are created first so FileOutputStream can open the file.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (length > 0) {
                        // For example, 4096 of 10000 bytes gives 40. Integer division floors, so
                        // 100 arrives only when done equals length, and the lastPercent check
                        // reports each value at most once.
                        int percent = (int) (done * 100 / length);
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            listener.onProgressUpdate(percent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.logError(TAG, "download " + url, e);
            // The file is deleted before the listener is told, so onDownloadError never sees a
            // partial file on disk.
            file.delete();
            listener.onDownloadError(e);
            return;
        }
        // Reached only after the whole body was copied and both streams closed.
        listener.onDownloadComplete(file);
    }
}

package com.tt.miniapp.net;

import android.text.TextUtils;

import com.storage.async.Action;
import com.storage.async.Observable;
import com.storage.async.Schedulers;
import com.tt.miniapp.storage.filestorge.FileManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.NativeModule;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the mini app's download tasks: each file goes into the app's temp dir, and the task's end
 * (its ttfile:// path and status code, or the failure) is told through the module callback.
 */
public class FileLoadManager {
    /**
     * Single shared instance; the manager keeps no other fields, so tasks share no state here.
     */
    private static final FileLoadManager INST = new FileLoadManager();

    public static FileLoadManager getInst() {
        return INST;
    }

    public static class DownloadRequest {
        final int id;
        final String url;
        final String header;

        public DownloadRequest(int id, String url, String header) {
            this.id = id;
            this.url = url;
            this.header = header;
        }
    }

    /**
     * Returns at once; download and report both run later inside the action on the longIO
     * scheduler.
     */
    public void addDownloadRequest(final DownloadRequest request, final NativeModule.NativeModuleCallback callback) {
        Observable.create(new Action() {
            @Override
            public void act() {
                report(callback, download(request));
            }
        }).schudleOn(Schedulers.longIO()).subscribeSimple();
    }

    private JSONObject download(DownloadRequest request) {
        JSONObject result = new JSONObject();
        try {
            result.put("downloadTaskId", request.id);
            Request.Builder builder = new Request.Builder().url(request.url);
            // The header param is JSON object text, e.g. {"Referer":"a"}; each key becomes one
            // request header, and builder.header replaces any earlier value of the same name.
            if (!TextUtils.isEmpty(request.header)) {
                JSONObject header = new JSONObject(request.header);
                Iterator<String> keys = header.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    builder.header(key, header.optString(key));
                }
            }
            Response response = NetBus.okHttpClient.newCall(builder.build()).execute();
            // The file name is the task id, an underscore and the current millis, so task 7 gets
            // "7_" followed by the time and repeated runs do not reuse one name.
            File target = new File(FileManager.inst().getTempDir(), request.id + "_" + System.currentTimeMillis());
            if (response.body() != null) {
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            // Any HTTP status reaches this point, so a 404 still reports state "success"; callers
            // tell outcomes apart by statusCode.
            result.put("state", "success");
            result.put("statusCode", response.code());
            result.put("tempFilePath", FileManager.inst().getSchemaFilePath(target.getAbsolutePath()));
        } catch (Exception e) {
            AppBrandLogger.e("FileLoadManager", "download", request.url, e);
            try {
                result.put("state", "fail");
                // The exception message goes into errMsg, e.g. for malformed header JSON, a bad
                // url or an unreachable host.
                result.put("errMsg", "onDownloadTaskStateChange:fail " + e.getMessage());
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static void report(NativeModule.NativeModuleCallback callback, JSONObject result) {
        // With a null callback the download still runs, but its result is dropped.
        if (callback != null) {
            callback.onNativeModuleCall(result.toString());
        }
    }
}

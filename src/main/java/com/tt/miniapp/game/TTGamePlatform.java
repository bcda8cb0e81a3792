/*
 * Adapts DoraPlatform to the mini-app host, supplying network fetches, file and media loading, and
 * a camera permission gate for media requests. The constructor registers the instance as its own
 * loader and installs the media request callback before anything can use them. Remote bytes come
 * from one OkHttpClient shared by every instance, fetched either blocking or through an enqueued
 * callback. Local paths are mapped through FileManager to real files. The async load runs the
 * blocking load on a fresh thread for each call and reports through the Resolver.
 */
package com.tt.miniapp.game;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.he.DoraPlatform;
import com.he.MediaRequest;
import com.he.event_loop.Resolver;
import com.tt.miniapp.net.AppbrandCallback;
import com.tt.miniapp.storage.filestorge.FileManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.permission.BrandPermissionUtils;
import com.tt.miniapphost.permission.PermissionsManager;
import com.tt.miniapphost.permission.PermissionsResultAction;
import com.tt.miniapphost.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TTGamePlatform extends DoraPlatform implements DoraPlatform.Loader {
    private static final String TAG = "tma_TTGamePlatform";
    final String base;
    /**
     * Static, so all instances share one client and its connection pool and dispatcher.
     */
    private static final OkHttpClient okhttpClient = new OkHttpClient();

    public TTGamePlatform(Activity context, String base) {
        super(context);
        this.base = base;
        this.loader = this;
        initMediaRequestCallback();
    }

    private void initMediaRequestCallback() {
        // Only camera permission is requested; the audio, video and facing-mode arguments do not
        // change what is asked.
        mediaRequestCallback = new MediaRequest() {
            @Override
            public void onRequest(boolean audio, boolean video, final FacingMode mode, final Resolver<Void, Exception> resolver) {
                // The request passes two stages: the host's brand-level camera permission first,
                // then the Android runtime CAMERA permission. The resolver is resolved only when
                // both are granted, and a denial at either stage rejects it with the same message.
                BrandPermissionUtils.requestPermission(AppbrandContext.getInst().getCurrentActivity(),
                        BrandPermissionUtils.BrandPermission.CAMERA,
                        new BrandPermissionUtils.PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]{"android.permission.CAMERA"}, new PermissionsResultAction() {
                                    @Override
                                    public void onGranted() {
                                        if (resolver != null) {
                                            resolver.resolve(null);
                                        }
                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                        if (resolver != null) {
                                            resolver.reject(new Exception("Camera permission request fail"));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onDenied(String permission) {
                                if (resolver != null) {
                                    resolver.reject(new Exception("Camera permission request fail"));
                                }
                            }
                        });
            }
        };
    }

    @Override
    public void post(String url, byte[] body, String contentType, Resolver<byte[], IOException> resolver) {

    }

    @Override
    public byte[] get(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Blocks the calling thread and reads the whole body into memory. A response with an
        // unsuccessful HTTP status is thrown as an IOException.
        Response response = okhttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        return response.body().bytes();
    }

    @Override
    public void get(String url, final Resolver<byte[], IOException> resolver) {
        Request request = new Request.Builder().url(url).build();
        // Runs on OkHttp's dispatcher threads, so the resolver is invoked off the caller's thread.
        okhttpClient.newCall(request).enqueue(new AppbrandCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                resolver.reject(e);
            }

            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    resolver.resolve(response.body().bytes());
                } else {
                    AppBrandLogger.e(TAG, "response.body() == null");
                }
            }

            @Override
            public String callbackFrom() {
                return "4004";
            }
        });
    }

    @Override
    public Uri loadMedia(String path) {
        // Stays null for a null or empty path and for any local path that does not name an
        // existing regular file.
        Uri fileUri = null;
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                fileUri = Uri.parse(path);
            } else {
                // A non-URL path is treated as a mini-app path and translated to a real filesystem
                // location before it is checked.
                String realFilePath = FileManager.inst().getRealFilePath(path);
                File file = new File(realFilePath);
                // A directory fails isFile, so it is logged and yields null just like a missing
                // file.
                if (file.exists() && file.isFile()) {
                    fileUri = Uri.fromFile(file);
                } else {
                    AppBrandLogger.e(TAG, "load media error:exists = " + file.exists(), " srcPath = ", path);
                }
            }
        }
        return fileUri;
    }

    @Override
    public byte[] load(String path) throws IOException {
        // Returns null rather than throwing when FileManager reports the file unreadable. Callers
        // must treat null as "not available".
        File file = new File(FileManager.inst().getRealFilePath(path));
        byte[] bytes = null;
        if (FileManager.inst().canRead(file)) {
            // The canonical path resolves symbolic links and ".." segments before the bytes are
            // read.
            bytes = FileUtil.readBytes(file.getCanonicalPath());
        }
        return bytes;
    }

    @Override
    public void load(final String path, final Resolver<byte[], IOException> resolver) {
        // Each call starts its own thread, so many concurrent loads create as many threads.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = load(path);
                    if (data != null) {
                        resolver.resolve(data);
                    } else {
                        // Turns the null result of the blocking load into an exception, so the
                        // resolver is rejected instead of being left without an answer.
                        throw new FileNotFoundException(path);
                    }
                } catch (IOException e) {
                    resolver.reject(e);
                }
            }
        });
        thread.start();
    }
}

/*
 * Downloads files on one background thread in enqueue order, streaming each response body into the
 * task's file path while updating its progress and state. State listeners are told of start and
 * then success or failure, but only for the watched file key, or for every file when none is
 * watched. A task moved to PAUSE or STOP is skipped before it starts, or cut off between chunks.
 * Network listeners get the current network type each time onNetworkChanged is called.
 */
package com.ss.android.lark.download.service.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.lark.download.service.DownloadTask;
import com.ss.android.lark.download.service.FileDownloadState;
import com.ss.android.lark.download.service.IDownloadFileNetworkMonitor;
import com.ss.android.lark.download.service.NetworkType;
import com.ss.android.lark.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs file downloads by url one after the other and tells its listeners when one starts, succeeds
 * or fails. A task that was paused before its turn is skipped.
 */
public class DownloadFileNetworkMonitor implements IDownloadFileNetworkMonitor {
    private static final String TAG = "DownloadFileNetworkMonitor";

    private final OkHttpClient client;
    /**
     * A single-thread executor, so two downloads never run at once and tasks run in the order they
     * were queued.
     */
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write lists let listeners be added or removed from other threads while the download
     * thread iterates over them.
     */
    private final List<FileDownloadStateChangeListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<NetworkTypeListener> networkListeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because monitorFile writes it on the caller's thread and the queue thread reads it.
     */
    private volatile String monitoredKey;

    public DownloadFileNetworkMonitor(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void enqueueTask(final DownloadTask downloadTask) {
        // Set before queuing so the caller sees DOWNLOAD_WAIT at once; the task can be paused or
        // stopped while it waits.
        downloadTask.setState(FileDownloadState.DOWNLOAD_WAIT);
        queue.execute(new Runnable() {
            @Override
            public void run() {
                if (downloadTask.getState() == FileDownloadState.PAUSE || downloadTask.getState() == FileDownloadState.STOP) {
                    return;
                }
                download(downloadTask);
            }
        });
    }

    void download(DownloadTask task) {
        task.setState(FileDownloadState.DOWNLOADING);
        // Decided once, so the start and end notifications agree even if monitorFile changes the
        // key during the download.
        boolean watched = isWatched(task);
        for (FileDownloadStateChangeListener listener : stateListeners) {
            if (watched) {
                listener.onStart();
            }
        }
        boolean ok = false;
        try {
            Response response = client.newCall(new Request.Builder().url(task.getDownloadUrl()).build()).execute();
            try {
                if (response.isSuccessful() && response.body() != null) {
                    // Uses the server's length when it is positive, otherwise the task's file
                    // size. For example, an unknown length of -1 with a file size of 16384 gives
                    // 16384.
                    long total = response.body().contentLength() > 0 ? response.body().contentLength() : task.getFileSize();
                    File target = new File(task.getFilePath());
                    File dir = target.getParentFile();
                    // A directory that cannot be created throws into the catch below, and the task
                    // ends as FAIL.
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new java.io.IOException("cannot create " + dir);
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            // Pause and stop are checked once per chunk of up to 8192 bytes; on
                            // break, the bytes already written stay in the file.
                            if (task.getState() == FileDownloadState.PAUSE || task.getState() == FileDownloadState.STOP) {
                                break;
                            }
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // Computed in long arithmetic: with 4096 bytes done of 16384,
                                // progress is 25.
                                task.setProgress((int) (done * 100 / total));
                            }
                        }
                        // ok is true only when the stream ended while the task was still
                        // DOWNLOADING. It stays false for an unsuccessful response, a missing
                        // body, or a pause or stop.
                        ok = task.getState() == FileDownloadState.DOWNLOADING;
                    } finally {
                        out.close();
                    }
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "download of " + task.getFileKey() + " failed", e);
        }
        // A task that was paused or stopped keeps that state; only one still marked DOWNLOADING
        // becomes FAIL.
        if (ok) {
            task.setProgress(100);
            task.setState(FileDownloadState.DONE);
        } else if (task.getState() == FileDownloadState.DOWNLOADING) {
            task.setState(FileDownloadState.FAIL);
        }
        for (FileDownloadStateChangeListener listener : stateListeners) {
            // For an unwatched task the loop ends at once, so no listener hears of it.
            if (!watched) {
                break;
            }
            if (ok) {
                listener.onSuccess();
            } else {
                // A paused or stopped task also reaches onFailure here, because ok is false for
                // it.
                listener.onFailure();
            }
        }
    }

    /**
     * State listeners hear of the watched file only; with none watched, of every file.
     */
    private boolean isWatched(DownloadTask task) {
        String key = monitoredKey;
        // A null key means every task is watched; after monitorFile("a", path), a task with key
        // "b" is not.
        return key == null || key.equals(task.getFileKey());
    }

    @Override
    public NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No ConnectivityManager, no active network, or a network that is not connected all give
        // NO_INTERNET_CONNECTION.
        if (info == null || !info.isConnected()) {
            return NetworkType.NO_INTERNET_CONNECTION;
        }
        // Any connected type other than Wi-Fi counts as cellular.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.CELLULAR_DATA_NETWORK;
    }

    @Override
    public void addStateListener(FileDownloadStateChangeListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void addNetworkListener(NetworkTypeListener listener) {
        networkListeners.add(listener);
    }

    /**
     * The file the user watches now (shown on a file screen); state listeners hear of it only.
     */
    @Override
    public void monitorFile(String fileKey, String path) {
        monitoredKey = fileKey;
    }

    @Override
    public void removeStateListener(FileDownloadStateChangeListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void removeNetworkListener(NetworkTypeListener listener) {
        networkListeners.remove(listener);
    }

    /**
     * Tells the network listeners that the connection changed.
     */
    public void onNetworkChanged(Context context) {
        // The type is read once and the same value is given to each listener.
        NetworkType type = getNetworkType(context);
        for (NetworkTypeListener listener : networkListeners) {
            listener.onNetworkTypeChanged(type);
        }
    }
}

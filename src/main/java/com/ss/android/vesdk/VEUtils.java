package com.ss.android.vesdk;

import android.support.annotation.NonNull;

import com.ss.android.ttve.monitor.MonitorUtils;
import com.ss.android.ttve.nativePort.TEVideoUtils;
import com.ss.android.ttve.nativePort.TEVideoUtilsCallback;
import com.ss.android.vesdk.keyvaluepair.VEKeyValue;

import java.lang.ref.WeakReference;

public class VEUtils {
    /**
     * Get video file information
     *
     * @param file Video file location
     * @param info Return structure
     * @return result code of the native call
     */
    public static int getVideoInfo(@NonNull String file, @NonNull int[] info) {
        // Reported before the native call, so every request is counted whether or not it succeeds.
        MonitorUtils.report("iesve_veutils_get_video_info", 1, (VEKeyValue) null);
        return TEVideoUtils.getVideoFileInfo(file, info);
    }

    /**
     * Check if the video file can be imported
     *
     * @param file video file path
     * @return result code of the native check
     */
    public static int isVideoImportSupported(String file) {
        // Counted before the check runs, so unsupported files are reported too.
        MonitorUtils.report("iesve_veutils_if_video_support_import", 1, (VEKeyValue) null);
        return TEVideoUtils.isCanImport(file);
    }

    /**
     * Asynchronous frame extraction
     *
     * @param videoFile                   video file path
     * @param timestamps                  timestamps
     * @param videoFrameAvailableListener receives the extracted frames
     * @return result code of the native call
     */
    public static int extractVideoFrames(@NonNull String videoFile,
                                         @NonNull int[] timestamps,
                                         @NonNull VEFrameAvailableListener videoFrameAvailableListener) {
        TEVideoUtilsCallback callback = new TEVideoUtilsCallback();
        // The listener is attached before the callback reaches native code, so the first delivered
        // frame already has a target.
        callback.setListener(videoFrameAvailableListener);
        MonitorUtils.report("iesve_veutils_extract_video_frames", 1, (VEKeyValue) null);
        // Native code gets only a weak reference, which by itself never keeps the callback or its
        // listener alive.
        return TEVideoUtils.getVideoFrames(videoFile, timestamps, new WeakReference<TEVideoUtilsCallback>(callback));
    }
}

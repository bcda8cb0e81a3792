// Stands in for com.ss.android.ttve.nativePort.TEVideoUtilsCallback of the maker's video SDK (not
// served): passes extracted frames on to the app's listener.
package com.ss.android.ttve.nativePort;

import com.ss.android.vesdk.VEFrameAvailableListener;

import java.nio.ByteBuffer;

public class TEVideoUtilsCallback {

    private VEFrameAvailableListener listener;

    public void setListener(VEFrameAvailableListener listener) {
        this.listener = listener;
    }

    /** @return false when the listener wants no more frames */
    public boolean onFrameAvailable(ByteBuffer frame, int width, int height, int ptsMs) {
        return listener == null || listener.processFrame(frame, width, height, ptsMs);
    }
}

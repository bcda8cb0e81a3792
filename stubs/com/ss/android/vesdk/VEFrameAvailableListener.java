// Stands in for com.ss.android.vesdk.VEFrameAvailableListener of the maker's video SDK (not served):
// receives the frames extracted from a video.
package com.ss.android.vesdk;

import java.nio.ByteBuffer;

public interface VEFrameAvailableListener {
    /**
     * @param frame  the frame's ARGB pixels
     * @param ptsMs  the frame's time in the video, in milliseconds
     * @return false to stop the extraction
     */
    boolean processFrame(ByteBuffer frame, int width, int height, int ptsMs);
}

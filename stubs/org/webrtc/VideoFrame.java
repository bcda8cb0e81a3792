// Stand-in for WebRTC's VideoFrame (one decoded or captured picture), which is not rebuilt: a
// buffer, its rotation and time; buffers are counted references as in WebRTC.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoFrame {
    public interface Buffer {
        int getWidth();

        int getHeight();

        I420Buffer toI420();

        void retain();

        void release();
    }

    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    /**
     * Nothing is checked here, whereas WebRTC's constructor throws IllegalArgumentException for a
     * null buffer or a rotation that is not a multiple of 90.
     */
    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }

    public void retain() {
        buffer.retain();
    }

    public void release() {
        buffer.release();
    }
}

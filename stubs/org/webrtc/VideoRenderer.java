// Stand-in for WebRTC's VideoRenderer (the old renderer interface a video track feeds): the
// frame it hands over (I420Frame) and the plane copy the engine uses.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoRenderer {
    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    public static class I420Frame {
        public final int width;
        public final int height;
        public final int rotationDegree;
        private final VideoFrame.Buffer buffer;

        public I420Frame(int rotationDegree, VideoFrame.Buffer buffer) {
            this.width = buffer.getWidth();
            this.height = buffer.getHeight();
            this.rotationDegree = rotationDegree;
            this.buffer = buffer;
        }

        public VideoFrame toVideoFrame() {
            buffer.retain();
            return new VideoFrame(buffer, rotationDegree, 0);
        }
    }

    final Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void dispose() {
    }

    /** Copies a plane row by row, dropping the source's row padding. */
    public static void nativeCopyPlane(ByteBuffer src, int width, int height, int srcStride, ByteBuffer dst, int dstStride) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dst.put(row * dstStride + col, src.get(row * srcStride + col));
            }
        }
    }
}

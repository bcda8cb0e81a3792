// Stand-in for WebRTC's JavaI420Buffer (an I420 picture in Java byte buffers): three planes, the
// chroma planes at half size, with a reference count.
package org.webrtc;

import java.nio.ByteBuffer;

/**
 * release only lowers the count, and nothing is freed or called when it reaches zero, unlike
 * WebRTC, whose buffer runs its release callback then. wrap here takes no such callback and checks
 * none of its buffers.
 */
public class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final int strideY;
    private final int strideU;
    private final int strideV;
    private int refCount = 1;

    private JavaI420Buffer(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU, int strideU,
                           ByteBuffer dataV, int strideV) {
        this.width = width;
        this.height = height;
        this.dataY = dataY;
        this.dataU = dataU;
        this.dataV = dataV;
        this.strideY = strideY;
        this.strideU = strideU;
        this.strideV = strideV;
    }

    /** A black picture of the given size. */
    public static JavaI420Buffer allocate(int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        ByteBuffer y = ByteBuffer.allocateDirect(width * height);
        ByteBuffer u = ByteBuffer.allocateDirect(chromaWidth * chromaHeight);
        ByteBuffer v = ByteBuffer.allocateDirect(chromaWidth * chromaHeight);
        for (int i = 0; i < chromaWidth * chromaHeight; i++) {
            u.put(i, (byte) 128);
            v.put(i, (byte) 128);
        }
        return new JavaI420Buffer(width, height, y, width, u, chromaWidth, v, chromaWidth);
    }

    public static JavaI420Buffer wrap(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU,
                                      int strideU, ByteBuffer dataV, int strideV) {
        return new JavaI420Buffer(width, height, dataY, strideY, dataU, strideU, dataV, strideV);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ByteBuffer getDataY() {
        return dataY.slice();
    }

    @Override
    public ByteBuffer getDataU() {
        return dataU.slice();
    }

    @Override
    public ByteBuffer getDataV() {
        return dataV.slice();
    }

    @Override
    public int getStrideY() {
        return strideY;
    }

    @Override
    public int getStrideU() {
        return strideU;
    }

    @Override
    public int getStrideV() {
        return strideV;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        retain();
        return this;
    }

    @Override
    public synchronized void retain() {
        refCount++;
    }

    @Override
    public synchronized void release() {
        refCount--;
    }
}

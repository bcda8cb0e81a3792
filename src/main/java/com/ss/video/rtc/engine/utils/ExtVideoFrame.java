/*
 * Turns frames the app pushes into WebRTC VideoFrames, keeping their rotation and timestamp. Byte
 * frames go through toI420, which copies them into a fresh I420 buffer; toVideoFrame wraps that
 * buffer as it is, and toScaledVideoFrame resamples it plane by plane with scalePlane. Texture
 * frames are read back through a TextureHelper instead.
 */
package com.ss.video.rtc.engine.utils;

import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;

import java.nio.ByteBuffer;

/**
 * A picture the app pushes in place of the camera: type 1 I420 bytes, 3 NV21 bytes, 10 an OES
 * texture, 11 a 2D texture (with the EGL context it belongs to).
 */
public class ExtVideoFrame {
    public int type;
    public byte[] buf;
    public int width;
    public int height;
    public int rotation;
    public long timestamp;
    public int textureId;
    public float[] transformMatrix;
    public android.opengl.EGLContext egl14Context;
    public javax.microedition.khronos.egl.EGLContext egl10Context;

    public VideoFrame toVideoFrame() {
        JavaI420Buffer buffer = toI420();
        // Null when buf is missing or too short, which includes texture frames that carry no
        // bytes.
        return buffer == null ? null : new VideoFrame(buffer, rotation, timestamp);
    }

    /** Nearest-neighbour scaling to the target size. */
    public VideoFrame toScaledVideoFrame(int targetWidth, int targetHeight) {
        JavaI420Buffer source = toI420();
        if (source == null) {
            return null;
        }
        JavaI420Buffer target = JavaI420Buffer.allocate(targetWidth, targetHeight);
        scalePlane(source.getDataY(), source.getStrideY(), width, height, target.getDataY(), target.getStrideY(), targetWidth, targetHeight);
        scalePlane(source.getDataU(), source.getStrideU(), (width + 1) / 2, (height + 1) / 2,
                target.getDataU(), target.getStrideU(), (targetWidth + 1) / 2, (targetHeight + 1) / 2);
        scalePlane(source.getDataV(), source.getStrideV(), (width + 1) / 2, (height + 1) / 2,
                target.getDataV(), target.getStrideV(), (targetWidth + 1) / 2, (targetHeight + 1) / 2);
        // The source is released once it is copied, since the returned frame holds only the new
        // target buffer.
        source.release();
        return new VideoFrame(target, rotation, timestamp);
    }

    public VideoFrame toTextureVideoFrame(TextureHelper helper, int targetWidth, int targetHeight) {
        if (helper == null) {
            return null;
        }
        // TextureHelper.readToI420 answers null, so this method returns null as well.
        VideoFrame.I420Buffer buffer = helper.readToI420(textureId, transformMatrix, targetWidth, targetHeight);
        return buffer == null ? null : new VideoFrame(buffer, rotation, timestamp);
    }

    private JavaI420Buffer toI420() {
        int ySize = width * height;
        int chromaWidth = (width + 1) / 2;
        int chromaSize = chromaWidth * ((height + 1) / 2);
        // The buffer must hold a full set of planes: for 640x360 that is 230400 luma bytes plus
        // two 57600-byte chroma planes, 345600 bytes in all; a longer buffer is accepted and the
        // extra bytes are ignored.
        if (buf == null || buf.length < ySize + 2 * chromaSize) {
            return null;
        }
        JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
        ByteBuffer y = buffer.getDataY();
        ByteBuffer u = buffer.getDataU();
        ByteBuffer v = buffer.getDataV();
        y.put(buf, 0, ySize);
        if (type == 3) {
            // NV21: one plane of interleaved V and U after the luma.
            for (int i = 0; i < chromaSize; i++) {
                // Chroma sample i reads V at offset ySize+2i and U at ySize+2i+1.
                v.put(i, buf[ySize + 2 * i]);
                u.put(i, buf[ySize + 2 * i + 1]);
            }
        } else {
            // Any type other than 3 is read as I420: the U plane straight after the luma, then the
            // V plane.
            u.put(buf, ySize, chromaSize);
            v.put(buf, ySize + chromaSize, chromaSize);
        }
        return buffer;
    }

    private static void scalePlane(ByteBuffer src, int srcStride, int srcWidth, int srcHeight,
                                   ByteBuffer dst, int dstStride, int dstWidth, int dstHeight) {
        for (int row = 0; row < dstHeight; row++) {
            // Each output pixel copies the source pixel at the proportionally scaled position:
            // when 360 rows are halved to 180, output row 10 reads source row 20, and columns
            // scale the same way.
            int srcRow = row * srcHeight / dstHeight;
            for (int col = 0; col < dstWidth; col++) {
                dst.put(row * dstStride + col, src.get(srcRow * srcStride + col * srcWidth / dstWidth));
            }
        }
    }
}

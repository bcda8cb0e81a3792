// Stands in for com.ss.android.ttvecamera.TEVideoFrame of the maker's video/camera SDK (not served):
// one captured frame, as a texture of the camera with its rotation and transform.
package com.ss.android.ttvecamera;

public class TEVideoFrame {

    public enum ETEPixelFormat {
        PIXEL_FORMAT_OpenGL_RGB8_OES,
        PIXEL_FORMAT_OpenGL_RGBA8,
        PIXEL_FORMAT_NV21
    }

    private final int width;
    private final int height;
    private final long timestamp;
    private int textureId;
    private int rotation;
    private float[] transformMatrix;
    private ETEPixelFormat format;

    public TEVideoFrame(int width, int height, long timestamp) {
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
    }

    public void initTextureFrame(int textureId, int rotation, float[] transformMatrix, ETEPixelFormat format) {
        this.textureId = textureId;
        this.rotation = rotation;
        this.transformMatrix = transformMatrix == null ? null : transformMatrix.clone();
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getRotation() {
        return rotation;
    }

    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public ETEPixelFormat getFormat() {
        return format;
    }
}

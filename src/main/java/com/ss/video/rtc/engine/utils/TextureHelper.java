package com.ss.video.rtc.engine.utils;

/**
 * The GL context that texture frames pushed by the app belong to. Reading a texture back needs
 * that context made current on a GL thread; this build has no GL, so a texture frame yields no
 * picture (readToI420 answers null) and the capturer drops it.
 */
public final class TextureHelper {
    private final String name;
    private final Object eglContext;
    private boolean released;

    private TextureHelper(String name, Object eglContext) {
        this.name = name;
        this.eglContext = eglContext;
    }

    public static TextureHelper createEgl14Helper(String name, android.opengl.EGLContext eglContext) {
        return new TextureHelper(name, eglContext);
    }

    public static TextureHelper createEgl10Helper(String name, javax.microedition.khronos.egl.EGLContext eglContext) {
        return new TextureHelper(name, eglContext);
    }

    public org.webrtc.VideoFrame.I420Buffer readToI420(int textureId, float[] transformMatrix, int width, int height) {
        return null;
    }

    public void release() {
        released = true;
    }
}

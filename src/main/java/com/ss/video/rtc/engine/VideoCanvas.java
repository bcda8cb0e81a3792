package com.ss.video.rtc.engine;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.ss.video.rtc.engine.client.IVideoRenderer;

import org.webrtc.RenderView;

/**
 * Which view shows which user's video, and how it is scaled (1 hidden/fill, 2 fit). The app gives
 * a SurfaceView or TextureView (or a Surface, or its own renderer); the engine sets view to the
 * renderer drawing into it.
 */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public RenderView view;
    public SurfaceView surfaceView;
    public TextureView textureView;
    public Surface surface;
    public IVideoRenderer videoRenderer;
    public int renderMode;
    public String uid;
    public boolean isScreen;

    public VideoCanvas(View view, int renderMode, String uid) {
        if (view instanceof SurfaceView) {
            this.surfaceView = (SurfaceView) view;
        } else if (view instanceof TextureView) {
            this.textureView = (TextureView) view;
        }
        this.renderMode = renderMode;
        this.uid = uid;
    }

    /** A renderer view from CreateRenderView. */
    public VideoCanvas(RenderView view, int renderMode, String uid) {
        this(view instanceof View ? (View) view : null, renderMode, uid);
    }

    public VideoCanvas(Surface surface, int renderMode, String uid) {
        this.surface = surface;
        this.renderMode = renderMode;
        this.uid = uid;
    }

    public VideoCanvas(IVideoRenderer renderer, int renderMode, String uid) {
        this.videoRenderer = renderer;
        this.renderMode = renderMode;
        this.uid = uid;
    }

    /** The view, texture or surface the video is drawn into, whichever was given. */
    public Object getValidRenderView() {
        if (textureView != null) {
            return textureView;
        }
        if (surfaceView != null) {
            return surfaceView;
        }
        return surface;
    }

    /** A canvas can be drawn into once a renderer stands for its view. */
    public boolean isValid() {
        return view != null && getValidRenderView() != null;
    }

    @Override
    public String toString() {
        return "VideoCanvas{uid='" + uid + "', renderMode=" + renderMode + ", isScreen=" + isScreen
                + ", view=" + getValidRenderView() + '}';
    }
}

// Stand-in for WebRTC's SurfaceViewRenderWrapper (a renderer drawing into a SurfaceView), which is not rebuilt: it hands
// frames to the SurfaceView when that is itself a renderer, and otherwise only keeps the scaling and a
// count of frames; nothing is drawn.
package org.webrtc;

import android.view.SurfaceView;

public class SurfaceViewRenderWrapper implements RenderView {
    private final SurfaceView surfaceView;
    private EglBase.Context eglContext;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private int framesRendered;

    public SurfaceViewRenderWrapper(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        eglContext = sharedContext;
        if (surfaceView instanceof RenderView) {
            ((RenderView) surfaceView).init(sharedContext, events);
        }
    }

    @Override
    public synchronized void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        if (surfaceView instanceof RenderView) {
            ((RenderView) surfaceView).setScalingType(scalingType);
        }
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        synchronized (this) {
            if (eglContext == null) {
                return;
            }
            framesRendered++;
        }
        if (surfaceView instanceof RenderView) {
            ((RenderView) surfaceView).renderFrame(frame);
        }
    }

    @Override
    public synchronized void release() {
        eglContext = null;
        if (surfaceView instanceof RenderView) {
            ((RenderView) surfaceView).release();
        }
    }

    public synchronized int getFramesRendered() {
        return framesRendered;
    }
}

// Stand-in for WebRTC's SurfaceRenderWrapper (a renderer drawing into a Surface), which is not rebuilt: it only keeps the scaling and a
// count of frames; nothing is drawn.
package org.webrtc;

import android.view.Surface;

public class SurfaceRenderWrapper implements RenderView {
    private final Surface surface;
    private EglBase.Context eglContext;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private int framesRendered;

    public SurfaceRenderWrapper(Surface surface) {
        this.surface = surface;
    }

    @Override
    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        eglContext = sharedContext;
    }

    @Override
    public synchronized void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        synchronized (this) {
            if (eglContext == null) {
                return;
            }
            framesRendered++;
        }
    }

    @Override
    public synchronized void release() {
        eglContext = null;
    }

    public synchronized int getFramesRendered() {
        return framesRendered;
    }
}

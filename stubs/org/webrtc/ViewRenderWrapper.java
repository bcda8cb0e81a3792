// Stand-in for what WebRTC's view renderers share (a renderer drawing into a view), which is not rebuilt: it hands
// frames to the view when that is itself a renderer, and otherwise only keeps the scaling and a count of
// frames; nothing is drawn.
package org.webrtc;

import android.view.View;

class ViewRenderWrapper implements RenderView {
    private final View view;
    private EglBase.Context eglContext;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private int framesRendered;

    ViewRenderWrapper(View view) {
        this.view = view;
    }

    @Override
    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        eglContext = sharedContext;
        if (view instanceof RenderView) {
            ((RenderView) view).init(sharedContext, events);
        }
    }

    @Override
    public synchronized void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        if (view instanceof RenderView) {
            ((RenderView) view).setScalingType(scalingType);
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
        if (view instanceof RenderView) {
            ((RenderView) view).renderFrame(frame);
        }
    }

    @Override
    public synchronized void release() {
        eglContext = null;
        if (view instanceof RenderView) {
            ((RenderView) view).release();
        }
    }

    public synchronized int getFramesRendered() {
        return framesRendered;
    }
}

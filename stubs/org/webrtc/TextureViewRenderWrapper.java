// Stand-in for WebRTC's TextureViewRenderWrapper (a renderer drawing into a TextureView), which is not rebuilt: it hands
// frames to the TextureView when that is itself a renderer, and otherwise only keeps the scaling and a
// count of frames; nothing is drawn.
package org.webrtc;

import android.view.TextureView;

public class TextureViewRenderWrapper implements RenderView {
    private final TextureView textureView;
    private EglBase.Context eglContext;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private int framesRendered;

    public TextureViewRenderWrapper(TextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        eglContext = sharedContext;
        if (textureView instanceof RenderView) {
            ((RenderView) textureView).init(sharedContext, events);
        }
    }

    @Override
    public synchronized void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        if (textureView instanceof RenderView) {
            ((RenderView) textureView).setScalingType(scalingType);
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
        if (textureView instanceof RenderView) {
            ((RenderView) textureView).renderFrame(frame);
        }
    }

    @Override
    public synchronized void release() {
        eglContext = null;
        if (textureView instanceof RenderView) {
            ((RenderView) textureView).release();
        }
    }

    public synchronized int getFramesRendered() {
        return framesRendered;
    }
}

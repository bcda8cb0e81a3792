// Stand-in for WebRTC's RenderView (the media engine's video surface), which is not rebuilt: what a
// canvas' renderer does. Its implementations keep the GL context, the scaling and the frames
// drawn; nothing is drawn on screen.
package org.webrtc;

public interface RenderView {
    void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events);

    void setScalingType(RendererCommon.ScalingType scalingType);

    void renderFrame(VideoRenderer.I420Frame frame);

    void release();
}

// Stand-in for WebRTC's SurfaceViewRenderer (a SurfaceView that draws video), which is not
// rebuilt: a plain SurfaceView that counts the frames it is given and remembers the last size.
package org.webrtc;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements RenderView {
    private EglBase.Context eglContext;
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private int framesRendered;
    private int frameWidth;
    private int frameHeight;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    @Override
    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        this.eglContext = sharedContext;
        this.events = events;
    }

    @Override
    public synchronized void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        RendererCommon.RendererEvents listener;
        boolean first;
        synchronized (this) {
            if (eglContext == null) {
                return;
            }
            first = framesRendered == 0;
            framesRendered++;
            frameWidth = frame.width;
            frameHeight = frame.height;
            listener = events;
        }
        // Both events fire only for the first frame here, whereas WebRTC's renderer also reports
        // later changes of size or rotation.
        if (listener != null && first) {
            listener.onFirstFrameRendered();
            listener.onFrameResolutionChanged(frame.width, frame.height, frame.rotationDegree);
        }
    }

    @Override
    public synchronized void release() {
        eglContext = null;
    }

    public synchronized int getFramesRendered() {
        return framesRendered;
    }

    public synchronized RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    public synchronized int getFrameWidth() {
        return frameWidth;
    }

    public synchronized int getFrameHeight() {
        return frameHeight;
    }
}

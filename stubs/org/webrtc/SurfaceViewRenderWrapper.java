// Stand-in for WebRTC's SurfaceViewRenderWrapper (a renderer drawing into a SurfaceView), which is not rebuilt:
// see ViewRenderWrapper.
package org.webrtc;

import android.view.SurfaceView;

public class SurfaceViewRenderWrapper extends ViewRenderWrapper {
    public SurfaceViewRenderWrapper(SurfaceView view) {
        super(view);
    }
}

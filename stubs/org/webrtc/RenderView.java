// Stand-in for WebRTC's RenderView (the media engine's video surface), which is not rebuilt: a plain
// SurfaceView that the engine stand-in hands out for local and remote video.
package org.webrtc;

import android.content.Context;
import android.view.SurfaceView;

public class RenderView extends SurfaceView {
    public RenderView(Context context) {
        super(context);
    }
}

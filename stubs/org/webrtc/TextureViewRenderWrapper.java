// Stand-in for WebRTC's TextureViewRenderWrapper (a renderer drawing into a TextureView), which is not rebuilt:
// see ViewRenderWrapper.
package org.webrtc;

import android.view.TextureView;

public class TextureViewRenderWrapper extends ViewRenderWrapper {
    public TextureViewRenderWrapper(TextureView view) {
        super(view);
    }
}

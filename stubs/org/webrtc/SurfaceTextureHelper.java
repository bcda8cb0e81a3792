// Stand-in for WebRTC's SurfaceTextureHelper (the GL texture a camera draws into): only its type.
package org.webrtc;

public class SurfaceTextureHelper {
}

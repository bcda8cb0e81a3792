// Stand-in for WebRTC's VideoEncoderFactory (the codecs the media engine encodes with): only the
// type the engine's factory is handed as.
package org.webrtc;

public interface VideoEncoderFactory {
}

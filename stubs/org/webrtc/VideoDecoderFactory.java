// Stand-in for WebRTC's VideoDecoderFactory (the codecs the media engine decodes with): only the
// type the engine's factory is handed as.
package org.webrtc;

public interface VideoDecoderFactory {
}

// Stand-in for WebRTC's RtpSender: the track a peer connection sends and its parameters.
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;
    private RtpParameters parameters = new RtpParameters();

    RtpSender(MediaStreamTrack track) {
        this.track = track;
        parameters.encodings.add(new RtpParameters.Encoding());
    }

    public MediaStreamTrack track() {
        return track;
    }

    public synchronized RtpParameters getParameters() {
        RtpParameters copy = new RtpParameters();
        for (RtpParameters.Encoding encoding : parameters.encodings) {
            RtpParameters.Encoding item = new RtpParameters.Encoding();
            item.active = encoding.active;
            item.maxBitrateBps = encoding.maxBitrateBps;
            copy.encodings.add(item);
        }
        return copy;
    }

    /**
     * Always takes the given object itself and returns true, unlike WebRTC, which can reject
     * parameters and return false.
     */
    public synchronized boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        return true;
    }
}

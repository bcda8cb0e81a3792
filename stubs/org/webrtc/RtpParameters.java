// Stand-in for WebRTC's RtpParameters: a sender's encodings and their bitrate caps.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public boolean active = true;
        public Integer maxBitrateBps;
    }

    public final List<Encoding> encodings = new ArrayList<>();
}

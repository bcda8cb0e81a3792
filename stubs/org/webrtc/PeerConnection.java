// Stand-in for WebRTC's PeerConnection (the media engine's connection to the media server), which
// is not rebuilt. It negotiates as WebRTC does, on its own thread: the offer names a media line per
// local track (send) or per kind the constraints ask to receive (receive); setting it gathers one
// loopback candidate; an answer that sends media to us makes a remote stream (its video source
// holds one black picture); then ICE goes checking, connected, completed. No packet is sent; the
// statistics count no bytes.
package org.webrtc;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * No signaling state is ever reported, since onSignalingChange is never called, whereas WebRTC
 * reports each change. The description setters also never check the order of offer and answer,
 * which WebRTC enforces by failing a description set out of turn.
 */
public class PeerConnection {
    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum TcpCandidatePolicy {
        ENABLED, DISABLED
    }

    public static class IceServer {
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private static final String CANDIDATE = "a=candidate:1 1 udp 2122260223 127.0.0.1 9 typ host\r\n";

    private final ExecutorService thread;
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<RtpSender> senders = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private boolean audioPlayout = true;
    private volatile boolean closed;

    PeerConnection(ExecutorService thread, Observer observer) {
        this.thread = thread;
        this.observer = observer;
    }

    public synchronized boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        for (AudioTrack track : stream.audioTracks) {
            senders.add(new RtpSender(track));
        }
        for (VideoTrack track : stream.videoTracks) {
            senders.add(new RtpSender(track));
        }
        return true;
    }

    public synchronized void removeStream(MediaStream stream) {
        localStreams.remove(stream);
        List<RtpSender> kept = new ArrayList<>();
        for (RtpSender sender : senders) {
            if (!stream.audioTracks.contains(sender.track()) && !stream.videoTracks.contains(sender.track())) {
                kept.add(sender);
            }
        }
        senders.clear();
        senders.addAll(kept);
    }

    public synchronized List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        thread.execute(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("peer connection is closed");
                return;
            }
            StringBuilder sdp = new StringBuilder("v=0\r\no=- " + System.identityHashCode(this) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
            synchronized (this) {
                for (MediaStream stream : localStreams) {
                    for (AudioTrack track : stream.audioTracks) {
                        sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=msid:").append(stream.getId()).append(' ').append(track.id()).append("\r\na=sendonly\r\n");
                    }
                    for (VideoTrack track : stream.videoTracks) {
                        sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=msid:").append(stream.getId()).append(' ').append(track.id()).append("\r\na=sendonly\r\n");
                    }
                }
            }
            if (constraints != null && "true".equals(constraints.find("OfferToReceiveAudio"))) {
                sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=recvonly\r\n");
            }
            if (constraints != null && "true".equals(constraints.find("OfferToReceiveVideo"))) {
                sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=recvonly\r\n");
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        thread.execute(() -> {
            if (closed) {
                sdpObserver.onSetFailure("peer connection is closed");
                return;
            }
            synchronized (this) {
                localDescription = sdp;
            }
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            synchronized (this) {
                // The loopback candidate only lands in the stored local description, whereas
                // WebRTC also hands each gathered candidate to onIceCandidate.
                localDescription = new SessionDescription(sdp.type, sdp.description + CANDIDATE);
            }
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        });
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        thread.execute(() -> {
            if (closed) {
                sdpObserver.onSetFailure("peer connection is closed");
                return;
            }
            // Only the leading v=0 is checked, whereas WebRTC parses the whole description and
            // fails on any malformed line.
            if (sdp.description == null || !sdp.description.startsWith("v=0")) {
                sdpObserver.onSetFailure("invalid sdp");
                return;
            }
            synchronized (this) {
                remoteDescription = sdp;
            }
            sdpObserver.onSetSuccess();
            MediaStream stream = remoteMedia(sdp.description);
            if (stream != null) {
                synchronized (this) {
                    remoteStream = stream;
                }
                observer.onAddStream(stream);
            }
            // ICE reaches COMPLETED without any candidate from the other side, whereas WebRTC's
            // checks can end in FAILED.
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            observer.onIceConnectionChange(IceConnectionState.COMPLETED);
        });
    }

    /** The media lines the other side sends become the tracks of one remote stream. */
    private MediaStream remoteMedia(String description) {
        boolean audio = false;
        boolean video = false;
        String kind = null;
        for (String line : description.split("\r\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' '));
            } else if (line.equals("a=sendonly") || line.equals("a=sendrecv")) {
                audio |= "audio".equals(kind);
                video |= "video".equals(kind);
            }
        }
        if (!audio && !video) {
            return null;
        }
        MediaStream stream = new MediaStream("remote" + System.identityHashCode(this));
        if (audio) {
            stream.addTrack(new AudioTrack(stream.getId() + "a0", new AudioSource(true)));
        }
        if (video) {
            VideoSource source = new VideoSource();
            stream.addTrack(new VideoTrack(stream.getId() + "v0", source));
            VideoFrame frame = new VideoFrame(JavaI420Buffer.allocate(640, 360), 0, System.nanoTime());
            source.observer.onFrameCaptured(frame);
            frame.release();
        }
        return stream;
    }

    public synchronized void setAudioPlayout(boolean playout) {
        audioPlayout = playout;
    }

    public synchronized boolean isAudioPlayout() {
        return audioPlayout;
    }

    public void getStats(RTCStatsCollectorCallback callback) {
        thread.execute(() -> {
            long now = System.currentTimeMillis() * 1000;
            Map<String, RTCStats> stats = new HashMap<>();
            synchronized (this) {
                for (RtpSender sender : senders) {
                    Map<String, Object> members = new HashMap<>();
                    members.put("kind", sender.track().kind());
                    members.put("mediaType", sender.track().kind());
                    members.put("bytesSent", BigInteger.ZERO);
                    members.put("packetsSent", 0L);
                    String id = "RTCOutboundRTP" + sender.track().id();
                    stats.put(id, new RTCStats(now, "outbound-rtp", id, members));
                }
                if (remoteStream != null) {
                    List<MediaStreamTrack> tracks = new ArrayList<>();
                    tracks.addAll(remoteStream.audioTracks);
                    tracks.addAll(remoteStream.videoTracks);
                    for (MediaStreamTrack track : tracks) {
                        Map<String, Object> members = new HashMap<>();
                        members.put("kind", track.kind());
                        members.put("mediaType", track.kind());
                        members.put("bytesReceived", BigInteger.ZERO);
                        members.put("packetsReceived", 0L);
                        members.put("packetsLost", 0);
                        String id = "RTCInboundRTP" + track.id();
                        stats.put(id, new RTCStats(now, "inbound-rtp", id, members));
                    }
                }
            }
            callback.onStatsDelivered(new RTCStatsReport(now, stats));
        });
    }

    /**
     * Local streams are only dropped from the list, not disposed, whereas WebRTC's dispose
     * disposes each local stream as well.
     */
    public void dispose() {
        closed = true;
        synchronized (this) {
            if (remoteStream != null) {
                remoteStream.dispose();
                remoteStream = null;
            }
            localStreams.clear();
            senders.clear();
        }
    }
}

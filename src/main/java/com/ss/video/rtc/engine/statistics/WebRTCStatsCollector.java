/*
 * Walks each entry of one report and copies the members it knows into a new stats object, so
 * nothing is kept between calls. Numbers that are missing or unreadable become 0 through asLong.
 * Both collect methods share readPair for the nominated candidate pair, which also looks up the
 * local candidate by its id to find the address.
 */
package com.ss.video.rtc.engine.statistics;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

import java.util.Map;

/**
 * Reads a peer connection's statistics report into the sending or receiving side's figures:
 * "outbound-rtp" and "inbound-rtp" by their kind, "candidate-pair" for the round trip time.
 */
public final class WebRTCStatsCollector {
    private WebRTCStatsCollector() {
    }

    public static PublisherStats collectPublisherStats(RTCStatsReport report) {
        PublisherStats stats = new PublisherStats();
        // Entries are visited in map order, so if two entries match the same kind, the one visited
        // last wins.
        for (RTCStats item : report.getStatsMap().values()) {
            Map<String, Object> members = item.getMembers();
            if ("outbound-rtp".equals(item.getType())) {
                if ("audio".equals(members.get("kind"))) {
                    stats.audioStats.bytesSent = asLong(members.get("bytesSent"));
                    stats.audioStats.totalPackets = asLong(members.get("packetsSent"));
                } else if ("video".equals(members.get("kind"))) {
                    stats.videoStats.bytesSent = asLong(members.get("bytesSent"));
                    stats.videoStats.framesEncoded = asLong(members.get("framesEncoded"));
                }
            } else if ("candidate-pair".equals(item.getType()) && Boolean.TRUE.equals(members.get("nominated"))) {
                readPair(report, stats.commonStats, members);
                // The round trip time is multiplied by 1000 and cast, so 0.125 becomes 125 and any
                // remaining fraction is dropped.
                stats.audioStats.rtt = (long) (stats.commonStats.currentRoundTripTime * 1000);
            }
        }
        return stats;
    }

    public static SubscriberStats collectSubscriberStats(RTCStatsReport report) {
        SubscriberStats stats = new SubscriberStats();
        for (RTCStats item : report.getStatsMap().values()) {
            Map<String, Object> members = item.getMembers();
            if ("inbound-rtp".equals(item.getType())) {
                if ("audio".equals(members.get("kind"))) {
                    stats.audioStats.bytesReceived = asLong(members.get("bytesReceived"));
                    long received = asLong(members.get("packetsReceived"));
                    long lost = asLong(members.get("packetsLost"));
                    // Loss is lost over all packets: 5 lost and 95 received give 5 / 100 = 0.05.
                    // With no packets at all the rate is 0, which avoids dividing by zero.
                    stats.audioStats.packetLossRate = received + lost == 0 ? 0 : (double) lost / (received + lost);
                    // fractionLost gets the same ratio.
                    stats.audioStats.fractionLost = stats.audioStats.packetLossRate;
                } else if ("video".equals(members.get("kind"))) {
                    stats.videoStats.bytesReceived = asLong(members.get("bytesReceived"));
                }
            } else if ("candidate-pair".equals(item.getType()) && Boolean.TRUE.equals(members.get("nominated"))) {
                readPair(report, stats.commonStats, members);
            }
        }
        return stats;
    }

    private static String candidateAddress(RTCStatsReport report, Object candidateId) {
        // A null id returns null without a lookup; the id is turned into text to match the map's
        // keys.
        RTCStats candidate = candidateId == null ? null : report.getStatsMap().get(String.valueOf(candidateId));
        if (candidate == null) {
            return null;
        }
        Object address = candidate.getMembers().get("address");
        // Falls back to the ip member when address is absent.
        if (address == null) {
            address = candidate.getMembers().get("ip");
        }
        return address == null ? null : String.valueOf(address);
    }

    private static void readPair(RTCStatsReport report, CommonStats common, Map<String, Object> members) {
        Object rtt = members.get("currentRoundTripTime");
        // A rtt that is not a number leaves the field as it was, which is 0 on a new object.
        if (rtt instanceof Number) {
            common.currentRoundTripTime = ((Number) rtt).doubleValue();
        }
        common.localAddress = candidateAddress(report, members.get("localCandidateId"));
    }

    /**
     * A number is cut down to a long and numeric text is parsed; anything else gives 0, including
     * null and text such as 1.5 that parseLong rejects.
     */
    private static long asLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}

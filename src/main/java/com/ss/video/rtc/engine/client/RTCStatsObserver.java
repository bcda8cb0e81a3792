/*
 * Aggregates per-user byte counters from WebRTC stats reports and, every two seconds, turns them
 * into session totals and bit rates for the engine's event handler. collectStats stores the latest
 * outbound and inbound byte counts per user and media type. reportStats sums those counts, derives
 * rates from the change since the previous emitted report, and then clears the per-user maps.
 * start arms a two-second loop that reschedules itself. stop clears the counters, and the loop
 * ends at its next tick.
 */
package com.ss.video.rtc.engine.client;

import com.ss.video.rtc.engine.RtcEngineImpl.RtcEngineImpl;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.utils.ThreadPool;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

/**
 * collect stats info, output to event handler
 */
public class RTCStatsObserver {
    /**
     * Fields are changed only inside ThreadPool.postStats tasks. reportStats is posted there from
     * ThreadPool.schedule.
     */
    private IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
    /**
     * Wall-clock start time, used for totalDuration.
     */
    private long startTimeMs;

    /**
     * Keyed by user id. Each value is that user's latest cumulative byte count, replaced rather
     * than added by each new report.
     */
    private Map<String, Integer> videoSentBytes = new HashMap<>();
    private Map<String, Integer> audioSentBytes = new HashMap<>();
    private Map<String, Integer> videoReceivedBytes = new HashMap<>();
    private Map<String, Integer> audioReceivedBytes = new HashMap<>();

    private boolean running = false;
    private boolean scheduled = false;

    /**
     * Users that reported since the last emitted stats. While this set is empty, no event is sent.
     */
    private Set<String> reportingUsers = new HashSet<>();
    /**
     * Values from the previous emitted report, which serve as the baselines for the rates.
     */
    private int lastTotalSent;
    private int lastTotalReceived;
    private int lastVideoSent;
    private int lastAudioSent;
    private int lastVideoReceived;
    private int lastAudioReceived;


    /**
     * start stats report
     */
    public void start() {
        // Quick check made off the stats thread; it is repeated inside the task.
        if (running) {
            return;
        }
        ThreadPool.postStats(() -> {
            if (running) {
                return;
            }
            running = true;
            startTimeMs = System.currentTimeMillis();
            // scheduled stops a second loop from being armed if start follows stop before the old
            // loop has ticked. The old loop sees running is true and simply continues.
            if (!scheduled) {
                scheduled = true;
                ThreadPool.schedule(() -> ThreadPool.postStats(() -> reportStats()), 2, TimeUnit.SECONDS);
            }
        });
    }

    public void stop() {
        ThreadPool.postStats(() -> {
            running = false;
            startTimeMs = 0;
            stats.reset();
            audioSentBytes.clear();
            videoSentBytes.clear();
            videoReceivedBytes.clear();
            audioReceivedBytes.clear();
            lastTotalSent = 0;
            lastTotalReceived = 0;
            lastTotalSent = 0;
            lastVideoSent = 0;
            lastAudioSent = 0;
            lastVideoReceived = 0;
            lastAudioReceived = 0;
        });
    }

    private void reportStats() {
        if (!running) {
            // Clearing scheduled lets the next start arm a fresh loop.
            scheduled = false;
            return;
        }

        if (!reportingUsers.isEmpty()) {
            stats.reset();
            // Rounded to the nearest second: 5600 ms gives 5.6 + 0.5, truncated to 6.
            stats.totalDuration = (int) (0.5 + (System.currentTimeMillis() - startTimeMs) / 1.0 / 1000);
            stats.users = reportingUsers.size();

            int videoSendTotal = 0;
            int audioSendTotal = 0;
            int videoReceivedTotal = 0;
            int audioReceivedTotal = 0;

            for (Map.Entry<String, Integer> entry : videoSentBytes.entrySet()) {
                videoSendTotal+=entry.getValue();
            }
            for (Map.Entry<String, Integer> entry : audioSentBytes.entrySet()) {
                audioSendTotal+=entry.getValue();
            }

            for (Map.Entry<String, Integer> entry : videoReceivedBytes.entrySet()) {
                videoReceivedTotal+=entry.getValue();
            }
            for (Map.Entry<String, Integer> entry : audioReceivedBytes.entrySet()) {
                audioReceivedTotal+=entry.getValue();
            }

            stats.txBytes = videoSendTotal + audioSendTotal;
            stats.rxBytes = videoReceivedTotal + audioReceivedTotal;

            // The /2 spreads the change over the two-second interval. For example, txBytes rising
            // from 100,000 to 356,000 gives 256,000*8/1024/2 = 1000 kbit/s.
            stats.txKBitRate = ((stats.txBytes-lastTotalSent) *8) / 1024 /2 ;
            stats.rxKBitRate = ((stats.rxBytes-lastTotalReceived) *8) / 1024 / 2;

            stats.rxVideoKBitRate = ((videoReceivedTotal-lastVideoReceived) *8) / 1024 / 2;
            stats.rxAudioKBitRate = ((audioReceivedTotal-lastAudioReceived) *8) / 1024 / 2;

            stats.txVideoKBitRate = ((videoSendTotal-lastVideoSent) *8) / 1024 / 2;
            stats.txAudioKBitRate = ((audioSendTotal-lastAudioSent) *8) / 1024 / 2;
            IRtcEngineEventHandler eventHandler = RtcEngineImpl.getEventHandler();
            if (eventHandler != null) {
                eventHandler.onRtcStats(stats);
            }

            // Baselines advance only in intervals where some user reported.
            lastTotalSent = stats.txBytes;
            lastTotalReceived = stats.rxBytes;
            lastVideoSent = videoSendTotal;
            lastAudioSent = audioSendTotal;
            lastAudioReceived = audioReceivedTotal;
            lastVideoReceived = videoReceivedTotal;

            // The maps are cleared so users that stop reporting drop out of the next totals.
            reportingUsers.clear();
            videoSentBytes.clear();
            audioSentBytes.clear();
            videoReceivedBytes.clear();
            audioReceivedBytes.clear();
        }
        // The loop is rescheduled on every tick, whether or not stats were emitted.
        ThreadPool.schedule(() -> ThreadPool.postStats(() -> reportStats()), 2, TimeUnit.SECONDS);
    }

    public void collectStats(RTCStatsReport rtcStatsReport, String userId) {
        ThreadPool.postStats(() -> {
            reportingUsers.add(userId);
            // Only outbound-rtp and inbound-rtp entries are used; other stat types are ignored.
            for (Map.Entry<String, RTCStats> entry : rtcStatsReport.getStatsMap().entrySet()) {
                RTCStats stats = entry.getValue();
                String statsType = stats.getType();
                switch (statsType) {
                    case "outbound-rtp":
                        recordSentBytes(stats, userId);
                        break;
                    case "inbound-rtp":
                        recordReceivedBytes(stats, userId);
                        break;
                }
            }
        });
    }

    /**
     * mediaType picks the video or audio map, and any other value is ignored. bytesSent arrives as
     * a BigInteger and is narrowed to int.
     */
    private void recordSentBytes(RTCStats stats, String userId) {
        Map<String, Object> members = stats.getMembers();
        String type = (String) members.get("mediaType");
        if ("video".equals(type)) {
            BigInteger bytesSent = (BigInteger) members.get("bytesSent");
            videoSentBytes.put(userId, bytesSent.intValue());
        } else if ("audio".equals(type)) {
            BigInteger bytesSent = (BigInteger) members.get("bytesSent");
            audioSentBytes.put(userId, bytesSent.intValue());
        }
    }

    /**
     * Mirrors recordSentBytes, using the inbound bytesReceived counter.
     */
    private void recordReceivedBytes(RTCStats stats, String userId) {
        Map<String, Object> members = stats.getMembers();
        String type = (String) members.get("mediaType");
        if ("video".equals(type)) {
            BigInteger bytesReceived = (BigInteger) members.get("bytesReceived");
            videoReceivedBytes.put(userId, bytesReceived.intValue());
        } else if ("audio".equals(type)) {
            BigInteger bytesReceived = (BigInteger) members.get("bytesReceived");
            audioReceivedBytes.put(userId, bytesReceived.intValue());
        }
    }
}

package com.ss.video.rtc.engine.statistics;

import com.ss.video.rtc.engine.utils.ThreadPool;

import java.util.concurrent.TimeUnit;

public class DeviceReport {

    private static boolean enabled = false;

    private static int generation = 0;

    public static void start() {
        enabled = true;
        generation++;
        reportLoop();
    }

    /**
     * Reports, then reschedules itself 10 seconds later while enabled and not superseded by a later
     * start(). A run already queued when stop() is called still sends one report.
     */
    private static void reportLoop() {
        reportLoop(generation);
    }

    private static void reportLoop(final int gen) {
        int cpuUsage = 0;
        int memoryTotal = 0;
        int memoryUsage = 0;
        StatisticsReport.reportDeviceStatistics(cpuUsage, memoryTotal, memoryUsage);
        if (enabled && gen == generation) {
            ThreadPool.schedule(() -> reportLoop(gen), 10, TimeUnit.SECONDS);
        }
    }

    public static void stop() {
        enabled = false;
    }
}

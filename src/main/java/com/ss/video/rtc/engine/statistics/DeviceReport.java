package com.ss.video.rtc.engine.statistics;

import com.ss.video.rtc.engine.utils.ThreadPool;

import java.util.concurrent.TimeUnit;

public class DeviceReport {

    private static boolean enabled = false;

    public static void start() {
        enabled = true;
        reportLoop();
    }

    /**
     * Reports, then reschedules itself 10 seconds later while enabled. A run already queued when
     * stop() is called still sends one report.
     */
    private static void reportLoop() {
        int cpuUsage = 0;
        int memoryTotal = 0;
        int memoryUsage = 0;
        StatisticsReport.reportDeviceStatistics(cpuUsage, memoryTotal, memoryUsage);
        if (enabled) {
            ThreadPool.schedule(DeviceReport::reportLoop, 10, TimeUnit.SECONDS);
        }
    }

    public static void stop() {
        enabled = false;
    }
}

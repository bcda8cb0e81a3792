/*
 * Static entry point that forwards each timing mark to one shared TimeCollector built with limit
 * 10.
 */
package com.bytedance.ee.log;

/**
 * 耗时日志记录模块
 */
public class TimeTracker {

    private static TimeCollector collector = new TimeCollector(10);


    public static void recordTime(String tag, String timestampTag) {
        collector.recordTime(tag, timestampTag);
    }
}

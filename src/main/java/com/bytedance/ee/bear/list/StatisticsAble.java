package com.bytedance.ee.bear.list;

/**
 * A list screen that names itself in the statistics (its frame rate monitor, its events).
 */
public interface StatisticsAble {
    String getStatisticsName();
}

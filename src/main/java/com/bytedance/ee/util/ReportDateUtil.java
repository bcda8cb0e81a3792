/*
 * Converts second-based timestamps into whole-day counts and yyyyMMdd date strings.
 */
package com.bytedance.ee.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReportDateUtil {

    /**
     * A double, so the division below is floating-point before it is truncated.
     */
    private static double SECONDS_PER_DAY = 60 * 60 * 24;

    /**
     * 返回以所传时间为起点到现在的所有天数总量
     * 按天计数，不足一天的部分舍去
     * @param timeSec 起点时间（秒）
     * @return 天数
     */
    public static String daysSince(long timeSec) {
        long nowSec = System.currentTimeMillis() / 1000;
        long deltaSec = nowSec - timeSec;
        // The cast truncates toward zero: 129600 s (1.5 days) gives "1", and a time less than a
        // day in the future gives "0".
        int deltaDays = (int) (deltaSec / SECONDS_PER_DAY);

        return String.valueOf(deltaDays);
    }

    /**
     * 返回默认时区yyyyMMdd格式的日期
     * @param timeSec 时间（秒）
     * @return 日期字符串
     */
    public static String formatDateYmd(long timeSec) {
        Date date = new Date(timeSec * 1000);
        // The date is taken in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return df.format(date);
    }
}

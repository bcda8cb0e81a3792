/*
 * Records named timestamps per tag and logs the gap since the previous one. Each tag maps to a
 * TimeTable of lines, and only the newest line is read or written. Within a line the keys keep
 * insertion order, so the last added key holds the previous timestamp. Times come from
 * SystemClock.elapsedRealtime, which counts from boot and ignores wall-clock changes.
 */
package com.bytedance.ee.log;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TimeCollector {
    /**
     * The synchronized map guards only tag lookups; the TimeTable found has no locking of its own.
     */
    private final Map<String, TimeCollector.TimeTable> tables = Collections.synchronizedMap(new HashMap<String, TimeCollector.TimeTable>());
    private int limit = 10;
    private final static String TAG = "TimeCollector";
    /**
     * @param limit 限制行数
     */
    public TimeCollector(int limit) {
        this.limit = limit;
    }

    public void recordTime(String tag, String timestampTag) {
        long currentTime = SystemClock.elapsedRealtime();
        TimeCollector.TimeTable table = tables.get(tag);
        if(table == null) {
            Log.logWarn(TAG,  tag + " : " + timestampTag + " --> Tag doesn't exist, perhaps you didn't call startCollect.");
        } else {
            // getTime returns 0L, not null, for a table with no lines, so this warning fires only
            // when the newest line exists but lacks a start key.
            if(table.getTime(CONSTANT.START) == null) {
                Log.logWarn(TAG,  tag + " : " + timestampTag + " --> start time is null in capture, perhaps you didn't call startCollect.");
            } else {
                // Read before mark, so it is the previous timestamp. With a last line of
                // {start:1000, load:1200} and now 1500 for key draw, the duration is 300. On an
                // empty table lastTime is 0, so the duration equals currentTime.
                long lastTime = table.getLatestTime();
                table.mark(timestampTag, currentTime);
                Log.logInfo(TAG,tag + " --> tag = " + tag + ", key = " + timestampTag + ", timestamp  = " + currentTime + ", duration = " + (currentTime - lastTime));
            }
        }
    }

    /**
     * Key of the timestamp that each new line opens with.
     */
    private class CONSTANT {
        public static final String START = "start";
    }

    static class TimeTable {
        private List<TimeCollector.TimeTable.Line> lines = new ArrayList<TimeCollector.TimeTable.Line>();
        private int maxLines;

        /**
         * Looks only at the newest line, and returns null if that line lacks the key.
         */
        public Long getTime(String key) {
            if(lines.size() <= 0) {
                return 0L;
            } else {
                return (Long)((TimeCollector.TimeTable.Line)lines.get(lines.size() - 1)).get(key);
            }
        }

        public Long getLatestTime() {
            if(lines.size() <= 0) {
                return 0L;
            } else {
                TimeCollector.TimeTable.Line line = (TimeCollector.TimeTable.Line)lines.get(lines.size() - 1);
                // Re-marking an existing key keeps its old position, so the last key can be an
                // older phase. After start, a and b, marking a again still leaves b as the last
                // key.
                Long latestTime = (Long)line.get(line.lastKey());
                return latestTime != null?latestTime:0L;
            }
        }

        /**
         * Opens a line only when none exist; every later mark goes into the newest line.
         */
        public void mark(String key, long value) {
            if(lines.size() <= 0) {
                try {
                    this.startLine();
                } catch (TimeCollector.TimeTable.ExceedLimitException e) {
                   Log.logWarn(TAG,"", e);
                }
            }

            ((TimeCollector.TimeTable.Line)lines.get(lines.size() - 1)).put(key, value);
        }

        public void startLine() throws TimeCollector.TimeTable.ExceedLimitException {
            this.checkLimit();
            TimeCollector.TimeTable.Line line = this.new Line();
            // The start stamp is read here, after recordTime took its own time, so on the first
            // mark start can be slightly later than the key's value.
            line.put(CONSTANT.START, SystemClock.elapsedRealtime());
            this.lines.add(line);
        }

        public void checkLimit() throws TimeCollector.TimeTable.ExceedLimitException {
            // Throws once the list already holds more than maxLines lines; with maxLines 2, the
            // fourth startLine call throws.
            if(this.lines.size() > this.maxLines) {
                throw new TimeCollector.TimeTable.ExceedLimitException();
            }
        }

        public static class ExceedLimitException extends Exception {
            public ExceedLimitException() {
                super("Lines exceed limit");
            }
        }

        class Line {
            private Map<String, Long> times;

            private Line() {
                // LinkedHashMap keeps insertion order, which lastKey relies on, and putting an
                // existing key again keeps its old position.
                this.times = Collections.synchronizedMap(new LinkedHashMap<String, Long>());
            }

            public void put(String phase, long time) {
                this.times.put(phase, time);
            }

            public Long get(String phase) {
                return (Long)this.times.get(phase);
            }

            public String lastKey() {
                String lastKey = "";

                String key;
                // Walks every key and keeps the last one. An empty map yields an empty key whose
                // lookup is null, which getLatestTime turns into 0.
                for(Iterator<String> iterator = this.times.keySet().iterator(); iterator.hasNext(); lastKey = key) {
                    key = iterator.next();
                }

                return lastKey;
            }
        }
    }
}

/*
 * Samples per-thread CPU time for the current process by reading each thread's stat file under
 * /proc/<pid>/task. It stores user and system seconds, keyed by thread name, in a CpuThreadMetrics
 * snapshot. getSnapshot and createMetrics fulfil the SystemMetricsCollector contract by delegating
 * to collectThreadMetrics and createThreadMetrics. splitStatFields tokenizes each stat line, and
 * parseCpuTime turns the tick counts into seconds.
 */
package com.ss.android.lark.monitor;

import com.facebook.battery.metrics.core.SystemMetricsCollector;
import com.facebook.battery.metrics.cpu.CpuMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ConstantConditions")
class CpuThreadMetricsCollector extends SystemMetricsCollector<CpuThreadMetrics> {

    @Override
    public boolean getSnapshot(CpuThreadMetrics snapshot) {
        return collectThreadMetrics(snapshot);
    }

    @Override
    public CpuThreadMetrics createMetrics() {
        return createThreadMetrics();
    }

    public boolean collectThreadMetrics(CpuThreadMetrics snapshot) {
        BufferedReader reader;
        File taksListDir;
        String[] tasks;
        HashMap<String, CpuMetrics> threadMetricsMap;
        reader = null;
        try {
            // Each entry in this directory is one thread id of this process.
            taksListDir = new File(String.format("/proc/%s/task/", android.os.Process.myPid()));
            tasks = taksListDir.list();
            threadMetricsMap = new HashMap<>();
            for (String task : tasks) {
                File taskStatFile = new File(taksListDir, task + File.separator + "stat");
                // A thread can exit between listing the directory and opening its stat file.
                if (!taskStatFile.exists()) {
                    continue;
                }
                try {
                    reader = new BufferedReader(new FileReader(taskStatFile));
                    String line;
                    line = reader.readLine();
                    List<String> stats;
                    if (line != null) {
                        // Only the first 16 fields are needed: index 1 is the thread name, and
                        // indexes 13 and 14 are user and system ticks.
                        stats = splitStatFields(line, 16);
                    } else {
                        stats = null;
                    }
                    // A single empty or short stat line makes the whole snapshot fail, not just
                    // that thread.
                    if (stats == null || stats.size() < 15) {
                        return false;
                    }
                    double userTime = parseCpuTime(stats.get(13));
                    double systemTime = parseCpuTime(stats.get(14));
                    // Threads with no CPU time are left out. Threads sharing a name overwrite each
                    // other, so the last one read wins.
                    if (userTime + systemTime > 0) {
                        String threadName = stats.get(1);
                        CpuMetrics metrics = new CpuMetrics();
                        metrics.userTimeS = userTime;
                        metrics.systemTimeS = systemTime;
                        threadMetricsMap.put(threadName, metrics);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        reader.close();
                        reader = null;
                    }
                }
            }
            // The snapshot's map is replaced only after every thread has been read.
            snapshot.threadMetricsMap = threadMetricsMap;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
            return false;
        }
    }

    public CpuThreadMetrics createThreadMetrics() {
        return new CpuThreadMetrics();
    }

    // Converts clock ticks (at 100 per second) to seconds.
    private static double parseCpuTime(String time) throws NumberFormatException {
        // Example: 250 ticks gives 2.5 seconds.
        long jiffies = Long.parseLong(time);
        return jiffies * 1.0 / 100;
    }

    // Splits a stat line on spaces; a parenthesized name is kept as one field.
    private static List<String> splitStatFields(String statStr, int maxParts) {
        List<String> result = new ArrayList<>(maxParts);
        if (statStr == null || statStr.length() <= 0) {
            return result;
        }
        boolean quoted = false;
        StringBuilder builder = new StringBuilder();

        int len = statStr.length();
        for (int i = 0; i < len && result.size() < maxParts; i++) {
            char ch = statStr.charAt(i);
            if (ch == ' ') {
                if (quoted) {
                    builder.append(ch);
                } else if (builder.length() > 0) {
                    result.add(builder.toString());
                    builder.setLength(0);
                }
            } else if (ch == '(' && builder.length() == 0) {
                quoted = true;
            } else if (ch == ')' && quoted) {
                result.add(builder.toString());
                builder.setLength(0);
                quoted = false;
            } else {
                builder.append(ch);
            }
        }
        return result;
    }
}

/*
 * Keeps start-up timing in static state guarded by the class lock. initTraces clears that state
 * and turns recording on; the begin calls push named sections onto a stack, and endSection pops
 * the newest one and stores its elapsed uptime. The trace calls record single uptime points.
 * Begins and marks made before initTraces or after stopTraces are dropped. Sections must end in
 * reverse order of beginning, since endSection always closes the newest.
 */
package com.ss.android.lark.traces;

import android.os.SystemClock;
import android.os.Trace;

import com.ss.android.lark.log.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the phases of the app's start: nested sections (application, attach, multidex, onCreate) and
 * marks of the process initialisation. With tracing enabled, sections also go to systrace. stopTraces
 * writes the times to the log.
 */
public class AppLauncherTraces {
    private static final String TAG = "AppLauncherTraces";

    /**
     * The stack of open sections, newest first; push and poll both work at the head.
     */
    private static final Deque<Section> sections = new ArrayDeque<>();
    /**
     * Maps a name to elapsed ms in insertion order for the log. A name ended twice keeps the later
     * cost at its first position.
     */
    private static final Map<String, Long> costs = new LinkedHashMap<>();
    private static final Map<String, Long> marks = new LinkedHashMap<>();
    /**
     * Read when a section begins and stored in it, so turning tracing off while a section is open
     * still ends the systrace section that was begun.
     */
    private static boolean traceEnabled;
    private static boolean started;

    public static synchronized void initTraces() {
        sections.clear();
        costs.clear();
        marks.clear();
        started = true;
    }

    public static synchronized void setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
    }

    public static void beginApplicationSection() {
        beginSection("Application");
    }

    public static void beginAttachSection() {
        beginSection("attachBaseContext");
    }

    public static void beginMultiDexSection() {
        beginSection("MultiDex");
    }

    public static void beginOnCreateSection() {
        beginSection("onCreate");
    }

    public static synchronized void endSection() {
        // With an empty stack (more ends than begins) this does nothing. For example, a section
        // begun at uptime 100 and ended at 350 stores a cost of 250.
        Section section = sections.poll();
        if (section == null) {
            return;
        }
        // Only ends a systrace section that this one began, which keeps Trace's begin and end
        // calls paired.
        if (section.traced) {
            Trace.endSection();
        }
        costs.put(section.name, SystemClock.uptimeMillis() - section.start);
    }

    public static void traceAllProcessInitStart() {
        mark("allProcessInitStart");
    }

    public static void traceMainProcessInitStart() {
        mark("mainProcessInitStart");
    }

    public static void traceProcessInitEnd() {
        mark("processInitEnd");
    }

    public static void traceMainProcessInitEnd() {
        mark("mainProcessInitEnd");
    }

    public static void traceAppLaunchInitEnd() {
        mark("appLaunchInitEnd");
    }

    public static void startInitDocs() {
        beginSection("initDocs");
    }

    public static void endInitDocs() {
        endSection();
    }

    /** Writes the times of the sections ended and the marks to the log, and stops timing. */
    public static synchronized void stopTraces() {
        // Sections still open are closed here, so their cost runs up to the moment of stopping.
        while (!sections.isEmpty()) {
            endSection();
        }
        Log.i(TAG, "sections (ms): " + costs + ", marks (uptime ms): " + marks);
        // From now on begins and marks are ignored until initTraces is called again.
        started = false;
    }

    private static synchronized void beginSection(String name) {
        // When not started nothing is pushed, so the matching endSection finds the stack empty or
        // pops an outer section still open.
        if (!started) {
            return;
        }
        boolean traced = traceEnabled;
        if (traced) {
            Trace.beginSection(name);
        }
        sections.push(new Section(name, SystemClock.uptimeMillis(), traced));
    }

    private static synchronized void mark(String name) {
        if (started) {
            // A repeated mark overwrites its time but keeps its first position.
            marks.put(name, SystemClock.uptimeMillis());
        }
    }

    private static final class Section {
        final String name;
        final long start;
        final boolean traced;

        Section(String name, long start, boolean traced) {
            this.name = name;
            this.start = start;
            this.traced = traced;
        }
    }
}

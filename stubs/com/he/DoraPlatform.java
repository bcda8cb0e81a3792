// Stands in for the mini game engine's platform (com.he.DoraPlatform): a plain stand-in. Its job
// queue runs work on one engine thread; screen recording hands out a handle for the record surface
// but the stand-in engine draws no frames into it.
package com.he;

import android.view.Surface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class DoraPlatform {
    private static final AtomicLong sSurfaces = new AtomicLong(0);

    public final JobQueue queue = new JobQueue();

    public static class JobQueue {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void enqueue(Runnable job) {
            executor.execute(job);
        }
    }

    /** A handle for recording into the surface at the frame rate; 0 when there is no surface. */
    public long startRecord(Surface surface, int frameRate) {
        return surface != null ? sSurfaces.incrementAndGet() : 0;
    }
}

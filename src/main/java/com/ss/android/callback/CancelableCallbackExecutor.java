package com.ss.android.callback;

import android.os.Handler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A {@link CallbackExecutor} that keeps what it posted, so a screen can take one runnable back
 * ({@link #remove}) or all of them at once when it goes away ({@link #removeAll}).
 */
public class CancelableCallbackExecutor extends CallbackExecutor {

    private final Set<Runnable> pending = new HashSet<>();

    public CancelableCallbackExecutor(Handler handler) {
        super(handler);
    }

    @Override
    public void post(Runnable runnable) {
        super.post(track(runnable));
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        super.postDelayed(track(runnable), delayMillis);
    }

    /** Takes back every posting of this runnable that has not run yet. */
    public void remove(Runnable runnable) {
        synchronized (pending) {
            Iterator<Runnable> iterator = pending.iterator();
            while (iterator.hasNext()) {
                Tracked tracked = (Tracked) iterator.next();
                if (tracked.runnable == runnable) {
                    getHandler().removeCallbacks(tracked);
                    iterator.remove();
                }
            }
        }
    }

    /** Takes back everything posted that has not run yet. */
    public void removeAll() {
        synchronized (pending) {
            for (Runnable tracked : pending) {
                getHandler().removeCallbacks(tracked);
            }
            pending.clear();
        }
    }

    private Runnable track(Runnable runnable) {
        Tracked tracked = new Tracked(runnable);
        synchronized (pending) {
            pending.add(tracked);
        }
        return tracked;
    }

    private final class Tracked implements Runnable {
        final Runnable runnable;

        Tracked(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            synchronized (pending) {
                pending.remove(this);
            }
            runnable.run();
        }
    }
}

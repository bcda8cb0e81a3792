/*
 * Wraps a view's ViewTreeObserver so that global-layout and pre-draw listeners registered through
 * it can be detached together by release(). Each add registers the listener on the host view's
 * current observer and records a weak reference to it in listenerRefs. Each remove unregisters the
 * listener and drops its matching references. release() walks the recorded references, removes
 * each listener that is still reachable from the observer by its interface type, and discards
 * those entries.
 */
package com.ss.android.lark.chatwindow.view;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Tracks every listener added through this wrapper so all of them can be detached in one call. The
 * references are weak, so being trackedListener never keeps a listener alive.
 */
public class CancelableGlobalTreeObserver {
    /**
     * WeakReference does not override equals, so the set compares entries by reference object, and
     * adding the same listener twice stores two entries.
     */
    HashSet<WeakReference<Object>> listenerRefs = new HashSet<>();
    private View hostView;

    public CancelableGlobalTreeObserver(View hostView) {
        this.hostView = hostView;
    }

    public void addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        hostView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        startTracking(listener);
    }

    public void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        hostView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        stopTracking(listener);
    }

    public void addOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        hostView.getViewTreeObserver().addOnPreDrawListener(listener);
        startTracking(listener);
    }

    public void removeOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        hostView.getViewTreeObserver().removeOnPreDrawListener(listener);
        stopTracking(listener);
    }

    /**
     * Compares each entry's referent to the listener by identity and removes every match, so a
     * listener added twice loses both entries in one call.
     */
    private void stopTracking(Object listener) {
        Iterator<WeakReference<Object>> it = listenerRefs.iterator();
        while (it.hasNext()) {
            WeakReference<Object> ref = it.next();
            Object trackedListener = ref.get();
            if (listener == trackedListener) {
                it.remove();
            }
        }
    }

    private void startTracking(Object listener) {
        listenerRefs.add(new WeakReference<>(listener));
    }

    public void release() {
        Iterator<WeakReference<Object>> it = listenerRefs.iterator();
        // The observer is fetched once, so every removal in this pass goes to that same observer
        // instance.
        final ViewTreeObserver vto = hostView.getViewTreeObserver();
        while (it.hasNext()) {
            final WeakReference<Object> ref = it.next();
            final Object trackedListener = ref.get();
            // An entry whose listener was already collected is skipped and stays in the set.
            if (trackedListener == null) {
                continue;
            }
            // The instanceof checks run in this order, so a listener that implements several of
            // these interfaces is removed only from the first matching list.
            if (trackedListener instanceof ViewTreeObserver.OnGlobalLayoutListener) {
                vto.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) trackedListener);
            } else if (trackedListener instanceof ViewTreeObserver.OnPreDrawListener) {
                vto.removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) trackedListener);
            } else if (trackedListener instanceof ViewTreeObserver.OnDrawListener) {
                vto.removeOnDrawListener((ViewTreeObserver.OnDrawListener) trackedListener);
            } else if (trackedListener instanceof ViewTreeObserver.OnScrollChangedListener) {
                vto.removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) trackedListener);
            }
            // Removing through the iterator avoids a ConcurrentModificationException while the set
            // is being walked.
            it.remove();
        }
    }
}

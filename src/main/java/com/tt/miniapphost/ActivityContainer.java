/*
 * Keeps weak references to the mini app activities registered with it, so the list can gather them
 * without keeping them alive. Callers get a copy of the list, so they can walk it while others add
 * or remove entries.
 */
package com.tt.miniapphost;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The mini app activities alive in this process, so that they can all be closed with it.
 */
public class ActivityContainer {
    private static final ActivityContainer INST = new ActivityContainer();
    private final List<WeakReference<Activity>> activitys = new ArrayList<>();

    public static ActivityContainer getInst() {
        return INST;
    }

    public synchronized void add(Activity activity) {
        activitys.add(new WeakReference<>(activity));
    }

    public synchronized void remove(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activitys.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next().get();
            // A reference whose activity is already collected is dropped as well, so each remove
            // also prunes entries left behind by dead activities.
            if (item == null || item == activity) {
                iterator.remove();
            }
        }
    }

    public synchronized List<WeakReference<Activity>> getActivitys() {
        return new ArrayList<>(activitys);
    }
}

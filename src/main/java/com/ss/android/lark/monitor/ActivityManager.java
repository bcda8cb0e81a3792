/*
 * Tracks which activity the app has started most recently and tells listeners when it changes. The
 * single instance gets lifecycle callbacks only after register() hooks it into the Application.
 * From then on, onActivityStarted records the new activity and the class of the previous one, and
 * onActivityStopped counts started activities down. When that count reaches zero, it reports a
 * change to null. The started count, the current activity and the listener list are shared state
 * that these callbacks update.
 */
package com.ss.android.lark.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Holder idiom: the instance is built when getInstance first touches this class.
     */
    static final class SingleHolder {
        private static ActivityManager instance = new ActivityManager();

        private SingleHolder() {
        }
    }

    public interface ActivityChangeListener {

        void onActivityChanged(@Nullable Class<? extends Activity> lastActivity, @Nullable Activity currentActivity);

    }

    public static ActivityManager getInstance() {
        return SingleHolder.instance;
    }

    private ActivityManager() {

    }

    public @NonNull
    ActivityManager register(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
        return this;
    }

    /**
     * Activities between onStart and onStop. A new activity starts before the old one stops, so
     * going from A to B counts 1, 2, 1 and never hits zero.
     */
    private volatile int startedCount = 0;

    private Activity currentActivity;

    private List<ActivityChangeListener> activityChangeListeners = new ArrayList<>();

    @Override
    public void onActivityStarted(Activity activity) {
        Class<? extends Activity> lastActivity = null;

        if (currentActivity != null) {
            lastActivity = currentActivity.getClass();
        }

        currentActivity = activity;

        startedCount++;
        notifyActivityChanged(lastActivity, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero so an unmatched stop cannot leave it negative. Only the last stop
        // notifies, with null as the current activity; switching between activities notifies only
        // from onActivityStarted.
        if (--startedCount <= 0) {
            startedCount = 0;
            notifyActivityChanged(activity.getClass(), null);
            currentActivity = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is still current, so destroying a background
        // activity leaves it unchanged.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }


    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }


    public boolean isAnyActivityStarted() {
        return startedCount > 0;
    }

    public @Nullable
    Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Listeners run on the calling thread, in the order they were added.
     */
    private void notifyActivityChanged(Class<? extends Activity> lastActivity, Activity currentActivity) {
        for (ActivityChangeListener listener : activityChangeListeners) {
            listener.onActivityChanged(lastActivity, currentActivity);
        }
    }

    public void addActivityChangeListener(ActivityChangeListener listener) {
        activityChangeListeners.add(listener);
    }

}

/*
 * Subclasses supply logEvent and getHostApp. trackEventExt copies the caller's parameters, adds
 * host_app and hands the result to logEvent; trackScreen reuses it for a screen_view event. A
 * separate store lets code gather tagged strings under a key between beginCollectData and
 * endCollectData. init registers the service for activity lifecycle callbacks, all of which are
 * empty here, and destroy undoes both the registration and the store.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.ee.bear.contract.AbsAnalyticService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Analytics of the docs component: events get the host app and go to logEvent, which a host sends
 * to its analytics; collected data is kept per key and tag until the key ends.
 */
public abstract class AbsAnalyticServiceImp extends AbsAnalyticService implements Application.ActivityLifecycleCallbacks {
    /**
     * Maps a key to its tag-to-data map. ConcurrentHashMap rejects null keys and values, which is
     * why collectData checks the tag and the data. A null key in get or remove would throw.
     */
    private final Map<String, Map<String, String>> collected = new ConcurrentHashMap<>();
    private Application application;

    /**
     * Registers for the activities' lifecycle, which a host's analytics follows page by page.
     */
    @Override
    public void init(Application application) {
        // Dropping the registration on the previous application first means a second init never
        // leaves two registrations behind.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void destroy() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
        collected.clear();
    }

    protected abstract void logEvent(String eventName, Map paramMap);

    protected abstract String getHostApp();

    @Override
    @SuppressWarnings("unchecked")
    public void trackEventExt(String eventKey, Map params) {
        // The map is copied, so the caller's map stays unchanged. A host_app already present in
        // the parameters is overwritten; for example, {"a":"1"} becomes
        // {"a":"1","host_app":<host>}.
        HashMap<String, Object> map = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
        map.put("host_app", getHostApp());
        logEvent(eventKey, map);
    }

    @Override
    public void trackScreen(String name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("screen_name", name);
        trackEventExt("screen_view", map);
    }

    @Override
    public void beginCollectData(String key) {
        // Beginning a key that is already open replaces its data with an empty map.
        collected.put(key, new ConcurrentHashMap<String, String>());
    }

    @Override
    public void collectData(String key, String dataTag, String trackData) {
        // Data for a key that was never begun, or has already ended, is dropped without any error.
        Map<String, String> data = collected.get(key);
        if (data != null && dataTag != null && trackData != null) {
            data.put(dataTag, trackData);
        }
    }

    @Override
    public String getCollectedData(String key, String dataTag) {
        Map<String, String> data = collected.get(key);
        return data == null || dataTag == null ? null : data.get(dataTag);
    }

    @Override
    public void endCollectData(String key) {
        collected.remove(key);
    }
}

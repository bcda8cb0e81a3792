/*
 * Adapts an AnalyticService to its binder stub. Each of the seven calls first goes through a
 * LazyInitGate built on the same service and the Application, then forwards its arguments and
 * returns the service's result unchanged.
 */
package com.bytedance.ee.bear.contract;

import android.app.Application;

import com.bytedance.ee.bear.service.remote.LazyInitGate;

import java.util.Map;

/**
 * Serves an AnalyticService over binder; the service's lazyInit runs before the first call.
 */
public class BinderAnalyticServiceImp extends BinderAnalyticService.Stub {
    private final AnalyticService mAnalyticService;
    private final LazyInitGate mInitGate;

    public BinderAnalyticServiceImp(AnalyticService analyticService, Application application) {
        mAnalyticService = analyticService;
        // Only the gate is built here; nothing on the service is called in the constructor, and
        // ensure first runs when a call arrives.
        mInitGate = new LazyInitGate(analyticService, application);
    }

    @Override
    public String getSessionId() {
        // Every method calls ensure before forwarding, and a method added later needs the same
        // first step to keep that order.
        mInitGate.ensure();
        return mAnalyticService.getSessionId();
    }

    @Override
    public void trackEventExt(String eventKey, Map params) {
        mInitGate.ensure();
        // params is a raw Map and is passed on exactly as received.
        mAnalyticService.trackEventExt(eventKey, params);
    }

    @Override
    public void trackScreen(String name) {
        mInitGate.ensure();
        mAnalyticService.trackScreen(name);
    }

    @Override
    public void beginCollectData(String key) {
        mInitGate.ensure();
        mAnalyticService.beginCollectData(key);
    }

    @Override
    public void collectData(String key, String dataTag, String trackData) {
        mInitGate.ensure();
        mAnalyticService.collectData(key, dataTag, trackData);
    }

    @Override
    public String getCollectedData(String key, String dataTag) {
        mInitGate.ensure();
        // The returned string comes straight from the service; the gate does not change it.
        return mAnalyticService.getCollectedData(key, dataTag);
    }

    @Override
    public void endCollectData(String key) {
        mInitGate.ensure();
        mAnalyticService.endCollectData(key);
    }
}

/*
 * Caches JSModelService instances by key, so repeated requests for one key share a single service.
 * The service is created with the given base token on the first request.
 */
package com.bytedance.ee.bitable.common.jsmodel.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ee.bear.facade.common.BaseApplication;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.Map;

public class JSModelServiceProvider {
    private BaseApplication application;
    private Map<String, JSModelService> services = new HashMap<>(3);

    public JSModelServiceProvider(BaseApplication application) {
        this.application = application;
    }

    @Nullable
    public JSModelService getOrCreateService(@NonNull String key, String baseToken) {
        JSModelService service = services.get(key);
        if (service == null) {
            Log.i("jsmodel->JSModelServiceProvider", "new Instance->baseToken: " + baseToken);
            service = new JSModelService(application, baseToken);
            services.put(key, service);
        }
        return service;
    }

    public void removeService(String baseToken) {
        Log.i("jsmodel->JSModelServiceProvider", "clear->baseToken: " + baseToken);
        // Only drops the map entry; the service is not stopped here.
        services.remove(baseToken);
    }
}

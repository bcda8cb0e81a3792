/*
 * Holds configuration objects in a concurrent map keyed by class. init registers a
 * DocMainTabConfig under the PageModel.TabConfig key, and getConfig looks values up by that exact
 * key.
 */
package com.bytedance.ee.bear.editor.services;

import android.app.Application;

import com.bytedance.ee.bear.contract.AbsConfigService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.lark.DocMainTabConfig;
import com.bytedance.ee.bear.main.PageModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkConfigServicesImp extends AbsConfigService {

    private final Map<Class<? extends ConfigService.Config>, ConfigService.Config> configs;

    public SdkConfigServicesImp() {
        // A concurrent map, so getConfig may run on other threads while init stores the config.
        configs = new ConcurrentHashMap<>();
    }

    @Override
    public void init(Application application) {
        ConfigService.Config tabConfig = new DocMainTabConfig();
        tabConfig.init(application);
        // Stored under PageModel.TabConfig.class, so getConfig(DocMainTabConfig.class) returns
        // null; before init, every lookup returns null.
        configs.put(PageModel.TabConfig.class, tabConfig);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void destroy() {

    }

    @Override
    public ConfigService.Config getConfig(Class<? extends ConfigService.Config> aClass) {
        return configs.get(aClass);
    }
}

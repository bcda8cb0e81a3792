package com.bytedance.ee.bitable;

import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bear.facade.common.BaseApplication;
import com.bytedance.ee.bitable.business.execption.ExceptionManager;
import com.bytedance.ee.bitable.business.mainpage.documentstate.cache.DocumentStateManager;
import com.bytedance.ee.bitable.common.jsmodel.service.RNProvider;
import com.bytedance.ee.bitable.common.services.SessionManager;
import com.bytedance.ee.bitable.common.services.config.BitableConfigService;
import com.bytedance.ee.bitable.common.services.jsres.GeckoResUpdate;
import com.bytedance.ee.bitable.common.services.jsres.IGeckoResUpdate;

/**
 * The bitable module's part of the docs process: one of the module applications the docs SDK
 * creates and drives with the app (ModuleApplicationProvider). At start it sets up what the
 * bitable pages share in the process: the pages' sessions, the page settings, the abnormal
 * views' manager, the page's JS resources and clients, and the cache of where the user was in each base.
 */
public class BitableApplication extends BaseApplication {
    /**
     * The document state cache keeps its states in a Room database.
     */
    static final int DOCUMENT_STATE_STORAGE = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        ModuleSingletonService singletons = getService(ModuleSingletonService.class);
        if (singletons != null) {
            singletons.registerSingleton(SessionManager.class, new SessionManager(this));
            singletons.registerSingleton(BitableConfigService.class, new BitableConfigService(this));
            singletons.registerSingleton(ExceptionManager.class, new ExceptionManager());
            IGeckoResUpdate resources = new GeckoResUpdate(this);
            singletons.registerSingleton(IGeckoResUpdate.class, resources);
            singletons.registerSingleton(RNProvider.class, new RNProvider(this, resources));
        }
        DocumentStateManager.initialize(this, DOCUMENT_STATE_STORAGE);
    }
}

package com.bytedance.ee.bitable.common.services.jsres;

import com.bytedance.ee.bear.contract.ModuleSingletonService;

import io.reactivex.Flowable;

/**
 * The bitable page's JS resources (its bundle): loaded for a page and held while the page's JS
 * client connects, then released; {@link #readyRes()} tells when they are ready on the device.
 */
public interface IGeckoResUpdate extends ModuleSingletonService.SingletonService {

    Flowable<GeckoRes> loadGeckoRes();

    Flowable<GeckoRes> readyRes();

    void release();

    /**
     * The name of the JS bundle the page's React Native runtime loads.
     */
    String bundleName();
}

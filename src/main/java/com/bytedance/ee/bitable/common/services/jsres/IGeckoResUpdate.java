package com.bytedance.ee.bitable.common.services.jsres;

import com.bytedance.ee.bear.contract.ModuleSingletonService;

import io.reactivex.Flowable;

/**
 * The page's JS resources, kept up to date by the resource update.
 */
public interface IGeckoResUpdate extends ModuleSingletonService.SingletonService {

    /**
     * Holds the resources for one page until release: an update does not replace them meanwhile.
     */
    Flowable<GeckoRes> loadGeckoRes();

    void release();

    /**
     * Gives the resources once they are ready (at once when they already are).
     */
    Flowable<GeckoRes> readyRes();

    /**
     * The JS bundle the React host runs.
     */
    String bundleName();
}

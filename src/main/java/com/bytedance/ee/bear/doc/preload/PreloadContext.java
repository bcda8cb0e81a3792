/*
 * Bundles the network, analytics and locale services into one final holder, which PreloaderFactory
 * passes, with the web view, to the preloader it creates.
 */
package com.bytedance.ee.bear.doc.preload;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetService;

/**
 * The services a preloader of the editor page works with.
 */
public class PreloadContext {

    final NetService netService;
    final AnalyticService analyticService;
    final LocaleService localeService;

    public PreloadContext(NetService netService, AnalyticService analyticService, LocaleService localeService) {
        this.netService = netService;
        this.analyticService = analyticService;
        this.localeService = localeService;
    }
}

/*
 * Shared preload pipeline: it decides whether the WebView needs its template loaded and, if so,
 * runs the subclass's loadTemplateFlow on the default scheduler. A load is needed when the page
 * has not been loaded or the language tag differs from the one recorded after the last load.
 * Otherwise the returned Flowable completes without emitting.
 */
package com.bytedance.ee.bear.doc.preload;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.doc.DocBridgeWebView;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

/**
 * preload 编辑页面的通用 preloader,
 */
abstract class AbsDocPreloader implements DocPreloader {
    final DocBridgeWebView webView;

    private String lastLocale;

    final PreloadContext context;

    AbsDocPreloader(PreloadContext context, DocBridgeWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public Flowable<Boolean> preload(boolean isResUpdate, String from, String webUrl) {
        final DocBridgeWebView webView = this.webView;
        LocaleService localeService = context.localeService;

        // The condition is computed when preload() is called, not when the result is subscribed.
        // lastLocale starts null, so the first call loads unless the language tag is null too.
        Flowable<Boolean> preloadResultFlowable = Flowable.just(!webView.isPageLoaded() || !TextUtils.equals(lastLocale, localeService
                .getLanguageTag()))
                .filter((Predicate<Boolean>) b -> {
                    Log.logInfo("PreloadAbsDocPreloader", "preloadFlow() !isPageLoaded = " + b);
                    return b;
                })
                .observeOn(BearSchedulers.getDefaultScheduler())
                .flatMap((Function<Boolean, Flowable<Boolean>>) b1 -> loadTemplateFlow(isResUpdate, from, webUrl))
                .filter((Predicate<Boolean>) b -> {
                    Log.logInfo("PreloadAbsDocPreloader", "preload() load template result  " + b);
                    // The locale is recorded for every template result, including false, while
                    // only true results reach the subscriber.
                    lastLocale = localeService.getLanguageTag();
                    return b;
                });
        return preloadResultFlowable;
    }

    /**
     * 加载模版
     */
    protected abstract Flowable<Boolean> loadTemplateFlow(boolean isResUpdate, String from,String webUrl);

}

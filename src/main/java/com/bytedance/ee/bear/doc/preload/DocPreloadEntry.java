/*
 * Binder-side preload entry for one WebView, handed to the preload manager service. Each preload
 * call hops to the default scheduler. It then runs the DocPreloader for the URL with isResUpdate
 * true and no from value.
 */
package com.bytedance.ee.bear.doc.preload;

import android.util.Log;

import com.bytedance.ee.bear.contract.BinderPreloadEntry;
import com.bytedance.ee.bear.doc.DocBridgeWebView;
import com.bytedance.ee.bear.thread.BearSchedulers;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

public class DocPreloadEntry extends BinderPreloadEntry.Stub {
    private static final String TAG = "PreloadEntry";
    private DocBridgeWebView mWebView;
    private PreloadContext mPreloadContext;
    private DocPreloader mDocPreLoader;

    public DocPreloadEntry(PreloadContext preloadContext, DocBridgeWebView webView) {
        this.mWebView = webView;
        this.mPreloadContext = preloadContext;
    }

    @Override
    public Flowable<Boolean> preload(final String preloadUrl) {
        Log.d(TAG, "preload()... preloadUrl = " + preloadUrl);
        // Because of observeOn, preloader creation and its preload() run on the default scheduler,
        // not on the caller's thread.
        return Flowable.just("")
                .observeOn(BearSchedulers.getDefaultScheduler())
                .flatMap((Function<String, Publisher<? extends Boolean>>) s -> preloadWebView(preloadUrl));
    }

    private Flowable<Boolean> preloadWebView(final String preloadUrl) {
        return getDocPreLoader(preloadUrl).preload(true,null,preloadUrl);
    }

    private DocPreloader getDocPreLoader(String webUrl) {
        // The factory picks the preloader from the first URL only; later calls reuse it whatever
        // their URL.
        if (mDocPreLoader == null) {
            mDocPreLoader = new PreloaderFactory(mPreloadContext, mWebView).create(webUrl);
        }
        return mDocPreLoader;
    }
}

/*
 * Preloads by loading the template URL directly in the WebView. Each subscription resumes WebView
 * timers and marks the view not ready. It then opens a first_preload_template analytics record
 * with the elapsed-realtime start time, starts loadUrl and emits true right away, so the flag only
 * means the load was started.
 */
package com.bytedance.ee.bear.doc.preload;

import android.annotation.SuppressLint;
import android.os.SystemClock;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.doc.DocBridgeWebView;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;

/**
 * 基于传统WebView全量加载的模版预加载实现类
 *
 */
@SuppressLint("CheckResult")
class DefaultDocPreLoader extends AbsDocPreloader {
    private static final String TAG = "Preload_DefaultDocPreLoader";

    DefaultDocPreLoader(PreloadContext context, DocBridgeWebView webView) {
        super(context, webView);
    }

    @Override
    protected Flowable<Boolean> loadTemplateFlow(boolean isResUpdate, String from, String webUrl) {
        NetService netService = context.netService;
        final AnalyticService analyticService = context.analyticService;
        Log.logInfo(TAG, "loadTemplateFlow()... isResUpdate = " + isResUpdate + ", from = " + from);

        // The work runs on the subscribing thread, which from AbsDocPreloader is the default
        // scheduler; isResUpdate and from are only logged here.
        return Flowable.just("")
                .map(s -> {
                    webView.resumeTimers();
                    webView.setIsReady(false);
                    analyticService.beginCollectData("first_preload_template");
                    analyticService.collectData("first_preload_template", "start_time",
                            String.valueOf(SystemClock.elapsedRealtime()));
                    webView.loadUrl(webUrl);
                    return true;
                });
    }
}

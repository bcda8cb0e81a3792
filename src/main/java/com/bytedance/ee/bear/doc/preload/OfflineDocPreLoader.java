/*
 * Preloads through the WebView's offline engine. On subscription it prepares the engine with the
 * offline config and the from value. It then returns the engine's loadTemplate Flowable, so the
 * result is whatever that Flowable emits, with isResUpdate and the URL passed through.
 */
package com.bytedance.ee.bear.doc.preload;

import com.bytedance.ee.bear.doc.DocBridgeWebView;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * 离线化架构模版预加载实现类
 *
 */
class OfflineDocPreLoader extends AbsDocPreloader {
    private static final String TAG = "Preload_OfflineDocPreLoader";

    OfflineDocPreLoader(PreloadContext context, DocBridgeWebView webView) {
        super(context, webView);
    }

    @Override
    protected Flowable<Boolean> loadTemplateFlow(final boolean isResUpdate,final String from, final String webUrl) {
        Log.logInfo(TAG, "loadTemplateFlow()... isResUpdate = " + isResUpdate + ", from = " + from);
      return Flowable.just("").flatMap((Function<String, Flowable<Boolean>>) s -> {
            Log.logInfo(TAG, "loadTemplateFlow() apply s = " + s);
            webView.getOfflineEngine().prepare(webView, context.offlineConfig,from);
          return webView.getOfflineEngine().loadTemplate(isResUpdate, webView,webUrl);
        });
    }
}

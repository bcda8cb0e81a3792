/*
 * Document plugin that lets page JavaScript show and hide a partial-loading indicator on its host.
 * Attaching registers two JS API names on the host's web view container, each bound to a handler
 * that calls the host. Detaching unregisters the same two names.
 */
package com.bytedance.ee.bear.doc;

import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;

class PartialLoadingPlugin extends AbsDocPlugin {

    /**
     * The generic host is cast to FeatureDocHost, so attaching a host of another type throws
     * ClassCastException.
     */
    @Override
    public void attachHost(DocWebService.DocHost host) {
        onAttachToHost((FeatureDocHost) host);
    }

    @Override
    public void detachHost(DocWebService.DocHost host) {
        onDetachFromHost((FeatureDocHost) host);
    }

    /**
     * Handlers are registered directly on the web view container in onAttachToHost instead of
     * through this owner.
     */
    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        // nothing
    }

    @Override
    public void onAttachToHost(FeatureDocHost host) {
        super.onAttachToHost(host);
        IWebView webViewContainer = host.getWebViewContainer();
        webViewContainer.registerJsApi("biz.util.showPartialLoading", new ShowPartialLoadingHandler());
        webViewContainer.registerJsApi("biz.util.hidePartialLoading", new HidePartialLoadingHandler());
    }

    @Override
    public void onDetachFromHost(FeatureDocHost host) {
        super.onDetachFromHost(host);
        IWebView webViewContainer = host.getWebViewContainer();
        webViewContainer.unregisterJsApi("biz.util.showPartialLoading");
        webViewContainer.unregisterJsApi("biz.util.hidePartialLoading");
    }

    class ShowPartialLoadingHandler implements IBearJSApiHandler<String> {

        private ShowPartialLoadingHandler() {
        }

        @Override
        public void handle(String data, CallBackFunction function) {
            // The host is read again on each call and skipped when null; neither the payload nor
            // the callback is used, so JavaScript gets no reply.
            FeatureDocHost host = getHost();
            if (host != null) {
                host.showPartialLoading();
            }
        }
    }

    class HidePartialLoadingHandler implements IBearJSApiHandler<String> {

        private HidePartialLoadingHandler() {
        }

        @Override
        public void handle(String data, CallBackFunction function) {
            FeatureDocHost host = getHost();
            if (host != null) {
                host.hidePartialLoading();
            }

        }
    }
}

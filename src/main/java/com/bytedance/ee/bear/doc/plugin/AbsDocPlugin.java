package com.bytedance.ee.bear.doc.plugin;

import com.bytedance.ee.bear.contract.DocWebService;

/**
 * A feature of the document page: it registers its JS handlers once on the bridge of the web view
 * and follows the document host that the web view is attached to. The host is only held while
 * attached; handlers read it again on every call and do nothing while it is null.
 */
public abstract class AbsDocPlugin {

    private FeatureDocHost host;

    /**
     * Called by the doc web service when a host (the document fragment) takes the web view.
     */
    public void attachHost(DocWebService.DocHost docHost) {
        onAttachToHost((FeatureDocHost) docHost);
    }

    /**
     * Called by the doc web service when the host gives the web view back.
     */
    public void detachHost(DocWebService.DocHost docHost) {
        onDetachFromHost((FeatureDocHost) docHost);
    }

    public void onAttachToHost(FeatureDocHost host) {
        this.host = host;
    }

    public void onDetachFromHost(FeatureDocHost host) {
        this.host = null;
    }

    /**
     * The attached host, or null while the plugin's web view has none.
     */
    public FeatureDocHost getHost() {
        return host;
    }

    /**
     * Registers this plugin's handlers of the page's JS calls, by name.
     */
    public abstract void registerJsHandlers(JsBridgeOwner jsBridgeOwner);
}

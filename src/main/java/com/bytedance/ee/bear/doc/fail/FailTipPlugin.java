/*
 * Registers DocErrorHandler for the biz.util.failEvent bridge call, giving it this plugin for host
 * lookup.
 */
package com.bytedance.ee.bear.doc.fail;

import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;

public class FailTipPlugin extends AbsDocPlugin {
    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        jsBridgeOwner.registerHandler("biz.util.failEvent", new DocErrorHandler(this));
    }
}

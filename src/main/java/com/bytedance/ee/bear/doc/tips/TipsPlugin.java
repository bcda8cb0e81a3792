/*
 * Document plugin that binds the JS bridge calls biz.util.showTips and biz.util.hideTips to
 * handlers that each receive this plugin.
 */
package com.bytedance.ee.bear.doc.tips;

import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;

public class TipsPlugin extends AbsDocPlugin {

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        jsBridgeOwner.registerHandler("biz.util.showTips", new TipsViewShowHandler(this));
        jsBridgeOwner.registerHandler("biz.util.hideTips", new TipsViewHideHandler(this));
    }
}

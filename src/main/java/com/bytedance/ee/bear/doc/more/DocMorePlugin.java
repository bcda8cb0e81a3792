/*
 * Binds the biz.util.more bridge call to a ShowMoreHandler, which reaches the host through this
 * plugin.
 */
package com.bytedance.ee.bear.doc.more;

import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;

public class DocMorePlugin extends AbsDocPlugin {

    @Override
    public void registerJsHandlers(JsBridgeOwner owner) {
        owner.registerHandler("biz.util.more", new ShowMoreHandler(this));
    }
}

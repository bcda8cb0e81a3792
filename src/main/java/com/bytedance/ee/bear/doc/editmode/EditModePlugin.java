/*
 * Registers EditModeHandler under the bridge name biz.content.editMode, passing itself so the
 * handler can reach this plugin's host.
 */
package com.bytedance.ee.bear.doc.editmode;

import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;

public class EditModePlugin extends AbsDocPlugin {

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        jsBridgeOwner.registerHandler("biz.content.editMode", new EditModeHandler(this));
    }
}

/*
 * Document plugin that registers the menu and title JS handlers and keeps the last title
 * SetTitleHandler stored, empty when it cleared it, for getTitle to return.
 */
package com.bytedance.ee.bear.doc.titlebar;

import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;

public class TitleBarPlugin extends AbsDocPlugin {
    /**
     * Null until SetTitleHandler first sets it.
     */
    private String title;

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        jsBridgeOwner.registerHandler("biz.navigation.setMenu", new SetTitleMenuHandler(this));
        jsBridgeOwner.registerHandler("biz.navigation.setTitle", new SetTitleHandler(this));
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }
}

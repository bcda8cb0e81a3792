/*
 * JS bridge handler that sets the document title on the host and stores the same string on the
 * plugin, but only while the host exists, is alive and allows title control from JS.
 */
package com.bytedance.ee.bear.doc.titlebar;

import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

public class SetTitleHandler implements IBearJSApiHandler<NavigationTitle> {
    private TitleBarPlugin plugin;

    public SetTitleHandler(TitleBarPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handle(NavigationTitle title, CallBackFunction callBackFunction) {
        FeatureDocHost host = plugin.getHost();
        if (host == null || !host.isAlive()) {
            Log.i("SetTitleHandler", "handle: host is not alive");
            return;
        }

        // if host do not support js control.
        if (!host.enableTitleJsControl()) {
            Log.i("SetTitleHandler", "handle: enable title js control is false.");
            return;
        }

        // A null message or a null title clears both titles to an empty string; a null message
        // also passes false for external, while otherwise isExternal comes from the message.
        if (title == null) {
            host.setTitle(false, "");
            plugin.setTitle("");
        } else if (title.getTitle() == null) {
            host.setTitle(title.isExternal(), "");
            plugin.setTitle("");
        } else {
            String titleStr = title.getTitle();
            host.setTitle(title.isExternal(), titleStr);
            plugin.setTitle(titleStr);
        }
    }
}

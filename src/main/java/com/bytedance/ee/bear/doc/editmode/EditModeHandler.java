/*
 * Handles the biz.content.editMode bridge call by forwarding its Boolean payload to the plugin's
 * host as an edit-mode change. When the host is missing or no longer alive, only a log line is
 * written and the change is dropped.
 */
package com.bytedance.ee.bear.doc.editmode;

import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.log.Log;

/**
 * 进入/退出编辑状态的事件
 */
public class EditModeHandler implements IBearJSApiHandler<Boolean> {

    private EditModePlugin plugin;

    public EditModeHandler(EditModePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handle(Boolean eventData, CallBackFunction callBackFunction) {
        FeatureDocHost host = plugin.getHost();
        if (host == null || !host.isAlive()) {
            Log.logInfo("EditModeHandler", "handle: host is not alive");
            return;
        }
        host.onEditModeChange(eventData);
    }
}

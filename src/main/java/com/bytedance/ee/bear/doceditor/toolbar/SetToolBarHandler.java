/*
 * Receives the web editor's toolbar definition over the bridge and parses it into a ToolbarModel.
 * It hands the model's items to a JsSetToolbarCallback, together with a ToolbarCallback wrapping
 * the bridge function, so later taps on those items answer the same bridge call.
 */
package com.bytedance.ee.bear.doceditor.toolbar;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.doceditor.jsbridge.BridgeHandler;
import com.bytedance.ee.bear.doceditor.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.doceditor.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;

public class SetToolBarHandler implements BridgeHandler {

    /**
     * The callback is held weakly so this handler does not keep it alive; once it is collected,
     * incoming toolbar messages are dropped.
     */
    private WeakReference<JsSetToolbarCallback> callbackRef;

    public SetToolBarHandler(JsSetToolbarCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handle(String json, CallBackFunction function) {
        Log.logWarn("BridgeHandler", "handle: SetToolBarHandler");
        ToolbarModel model = JSON.parseObject(json, ToolbarModel.class);
        List<ToolbarModel.ToolbarItem> items = model.getItems();
        if (callbackRef != null) {
            JsSetToolbarCallback toolbarCallback = callbackRef.get();
            if (toolbarCallback != null) {
                toolbarCallback.setToolbars(items, new ToolbarCallback(function));
            }
        }
    }
}

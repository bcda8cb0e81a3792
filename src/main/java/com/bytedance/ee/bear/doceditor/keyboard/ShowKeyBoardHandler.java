package com.bytedance.ee.bear.doceditor.keyboard;

import android.view.View;

import com.bytedance.ee.bear.doceditor.jsbridge.BridgeHandler;
import com.bytedance.ee.bear.doceditor.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.doceditor.util.Log;

/**
 * Shows the keyboard for targetView. The data is ignored and the callback is never invoked.
 */
public class ShowKeyBoardHandler implements BridgeHandler {
    private View targetView;

    public ShowKeyBoardHandler(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        Log.logWarn("BridgeHandler", "handle: ShowKeyBoardHandler");
        // With no target view, the call is only logged.
        if (targetView != null) {
            KeyBoardUtils.showKeyboard(targetView);
        }
    }
}

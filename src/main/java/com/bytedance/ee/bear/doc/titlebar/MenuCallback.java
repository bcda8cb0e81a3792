package com.bytedance.ee.bear.doc.titlebar;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;

/**
 * Handler of the page's menu call: it keeps the call's callback, through which a tapped menu item
 * tells the page its id.
 */
public abstract class MenuCallback implements IBearJSApiHandler<NavigationMenu> {

    private CallBackFunction callBackFunction;

    @Override
    public void handle(NavigationMenu data, CallBackFunction callBackFunction) {
        this.callBackFunction = callBackFunction;
    }

    /**
     * Sends the id of the tapped item to the page; before the page set a menu there is no one to
     * tell.
     */
    public void onMenuClick(String id) {
        if (callBackFunction != null) {
            callBackFunction.onCallBack(id);
        }
    }
}

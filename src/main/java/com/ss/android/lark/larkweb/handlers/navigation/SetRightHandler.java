/*
 * Shows or hides the right-hand button of a web page's title bar when called through the JS
 * bridge. It passes the model's show flag to the title bar adapter, then replies with an empty
 * JSON object.
 */
package com.ss.android.lark.larkweb.handlers.navigation;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.larkweb.WebTitleBarAdapter;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.NavigationRight;

public class SetRightHandler extends AbstractJSApiHandler<NavigationRight> {
    private WebTitleBarAdapter titleBarAdapter;

    public SetRightHandler(WebTitleBarAdapter titleBarAdapter) {
        this.titleBarAdapter = titleBarAdapter;
    }

    @Override
    public void handle(NavigationRight model, CallBackFunction callBackFunction) {
        setRight(model, callBackFunction);
    }

    /**
     * 更新导航栏右按钮显示
     */
    public void setRight(NavigationRight model, CallBackFunction function) {
        // With no adapter, nothing changes and the callback is never invoked, so the page gets no
        // reply at all.
        if (titleBarAdapter != null) {
            titleBarAdapter.setRightVisible(model.isShow());
            function.onCallBack("{}");
        }
    }

}

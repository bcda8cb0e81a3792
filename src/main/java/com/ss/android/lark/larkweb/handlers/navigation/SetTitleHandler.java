/*
 * Sets the browser title bar's text from the page's model and answers with an empty JSON object.
 */
package com.ss.android.lark.larkweb.handlers.navigation;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.larkweb.WebTitleBarAdapter;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.NavigationTitle;

/**
 * The "biz.navigation.setTitle" api: puts the page's title on the browser's title bar.
 */
public class SetTitleHandler extends AbstractJSApiHandler<NavigationTitle> {
    private WebTitleBarAdapter titleBarAdapter;

    public SetTitleHandler(WebTitleBarAdapter titleBarAdapter) {
        this.titleBarAdapter = titleBarAdapter;
    }

    @Override
    public void handle(NavigationTitle model, CallBackFunction function) {
        // Without an adapter or a model, nothing changes and the page gets no answer.
        if (titleBarAdapter == null || model == null) {
            return;
        }
        // A null title clears the title bar text rather than leaving the previous title in place.
        titleBarAdapter.setTitle(model.getTitle() == null ? "" : model.getTitle());
        if (function != null) {
            function.onCallBack("{}");
        }
    }
}

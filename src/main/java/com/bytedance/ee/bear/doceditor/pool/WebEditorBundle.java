/*
 * Stores an editor's content and settings and replays them onto a pooled WebView item whenever one
 * is bound again.
 */
package com.bytedance.ee.bear.doceditor.pool;

import com.bytedance.ee.bear.doceditor.editor.OnUrlLoadingCallback;
import com.bytedance.ee.bear.doceditor.editor.WebEditorStyle;
import com.bytedance.ee.bear.doceditor.editor.WebEditorToolbar;
import com.bytedance.ee.bear.doceditor.util.Log;

class WebEditorBundle { // 负责承载webEditor的数据，以便重建的时候数据被正常重置

    String title;
    String content;
    boolean editable;
    int contentType;
    WebEditorStyle style;
    WebEditorToolbar toolbar;
    OnUrlLoadingCallback urlLoadingCallback;

    void rebindData(EditorPool.EditorItem editor) {
        // A null item is ignored.
        if (editor == null) return;
        Log.logWarn("WebEditorBundle_pools", "restore: rebind data");
        WebEditorWebView webEditorWebView = editor.webView;
        loadContent(webEditorWebView);
        webEditorWebView.setPlaceHolder(title);
        webEditorWebView.setCustomStyle(style);
        webEditorWebView.setToolbar(toolbar);
        webEditorWebView.setUrlLoadingCallback(urlLoadingCallback);
        webEditorWebView.setEditable(editable);
    }

    private void loadContent(WebEditorWebView webEditorWebView) {
        // A null content calls init whatever the type. Otherwise contentType 0 goes through
        // setData, 1 and 2 go through setContent, and any other value loads nothing.
        if (content == null) {
            webEditorWebView.init();
        } else {
            switch (contentType) {
                case 0:
                    webEditorWebView.setData(content);
                    break;
                case 1:
                case 2:
                    webEditorWebView.setContent(content);
                    break;
            }
        }
    }
}

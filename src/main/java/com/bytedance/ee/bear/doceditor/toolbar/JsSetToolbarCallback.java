package com.bytedance.ee.bear.doceditor.toolbar;

import java.util.List;

/**
 * Told of the toolbar the editor page sets; a tapped item answers through the callback.
 */
public interface JsSetToolbarCallback {
    void setToolbars(List<ToolbarModel.ToolbarItem> items, ToolbarCallback callback);
}

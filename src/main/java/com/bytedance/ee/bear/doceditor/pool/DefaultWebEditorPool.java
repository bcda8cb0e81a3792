/*
 * Hands out WebEditorWrapper objects backed by pooled WebViews and records each one in a history.
 * A wrapper takes a free pool item if there is one; otherwise it takes the item of the oldest
 * history entry that still holds one. obtainEditor returns null until init has run, and repeated
 * init calls are ignored. On restore, a wrapper that lost its item gets one again, and every
 * wrapper added after it is dropped.
 */
package com.bytedance.ee.bear.doceditor.pool;

import android.content.Context;

import com.bytedance.ee.bear.doceditor.util.Log;

public class DefaultWebEditorPool implements IWebEditorPool, WebEditorWrapper.OnRestoreListener {

    private Context appContext;
    private boolean initialized;
    private IHistory history;
    private IPool pool;

    @Override
    public void init(Context context) {
        // Default capacity is 2; EditorPool also raises smaller values to 2.
        initPool(context, 2);
    }

    public void initPool(Context context, int capacity) {
        if (!initialized) {
            // Only the application context is kept, so the pool holds no reference to an activity.
            appContext = context.getApplicationContext();
            history = new EditorHistory();
            pool = new EditorPool(appContext, capacity);
            initialized = true;
        }
    }

    @Override
    public WebEditorWrapper obtainEditor() {
        if (!initialized) {
            Log.logInfo("DefaultDocEditorPool_pools", "WebEditor hasn't init");
            return null;
        }

        WebEditorWrapper editorWrapper = new WebEditorWrapper(appContext);
        EditorPool.EditorItem availableEditor = getAvailableEditor();
        if (availableEditor != null) {
            // The item is null when neither the pool nor the history can supply one; the wrapper
            // is then bound to no editor.
            availableEditor.webView.resumeTimers();
        }
        editorWrapper.setEditor(availableEditor);
        editorWrapper.setOnRestoreListener(this);
        history.add(editorWrapper);
        return editorWrapper;
    }

    @Override
    public void onRestore(WebEditorWrapper restoreEditor) {
        if (restoreEditor.getEditor() == null) {
            EditorPool.EditorItem editorItem = getAvailableEditor();
            restoreEditor.setEditor(editorItem);
            Log.logWarn("DefaultDocEditorPool_pools", "restore: rebind editor");
        }
        history.clearTop(restoreEditor);
    }

    private EditorPool.EditorItem getAvailableEditor() {
        EditorPool.EditorItem availableEditor = pool.getAvailableItem();
        if (availableEditor == null) {
            Log.logWarn("DefaultDocEditorPool_pools", "getEditor: there is no available editor in pool, so recycle in history");
            availableEditor = history.recycleEditor();
        } else {
            Log.logWarn("DefaultDocEditorPool_pools", "getEditor: obtain editor in pool");
        }
        return availableEditor;
    }
}

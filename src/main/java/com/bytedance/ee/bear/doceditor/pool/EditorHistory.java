/*
 * Keeps wrappers in the order they were obtained, oldest first, and supplies pool items by taking
 * them from the oldest wrapper that still holds one. Each wrapper recycles and removes itself when
 * its detach callback fires. clearTop drops everything added after a given wrapper.
 */
package com.bytedance.ee.bear.doceditor.pool;

import com.bytedance.ee.bear.doceditor.util.Log;

import java.util.ArrayList;
import java.util.List;

class EditorHistory implements IHistory {

    private List<WebEditorWrapper> editors = new ArrayList<>();

    @Override
    public void add(WebEditorWrapper editorWrapper) {
        editors.add(editorWrapper);
        // The callback clears itself first, so a second detach does nothing. The remove result
        // only controls logging, because clearTop may already have taken the wrapper out.
        editorWrapper.setDetachCallback(() -> {
            editorWrapper.setDetachCallback(null);
            editorWrapper.recycle();
            if (editors.remove(editorWrapper)) {
                Log.logWarn("DocHistory_pools", "remove history, current history is" + editors);
            }
        });
        Log.logWarn("DocHistory_pools", "addHistory: current history is " + editors);
    }

    @Override
    public EditorPool.EditorItem recycleEditor() {
        // The item is read before recycle is called on the wrapper, and the wrapper stays in the
        // list. Returns null when no wrapper holds an item.
        WebEditorWrapper recycleDocEditorWrapper = findRecyclableWrapper();
        EditorPool.EditorItem recycleDocEditor = null;
        if (recycleDocEditorWrapper != null) {
            recycleDocEditor = recycleDocEditorWrapper.getEditor();
            recycleDocEditorWrapper.recycle();
        }
        return recycleDocEditor;
    }

    public WebEditorWrapper findRecyclableWrapper() {
        WebEditorWrapper recycleDocEditorWrapper = null;
        // Scans from the oldest entry, so the least recently obtained wrapper loses its editor
        // first.
        for (WebEditorWrapper wrapper : editors) {
            if (wrapper.hasEditor()) {
                recycleDocEditorWrapper = wrapper;
                break;
            }
        }
        if (recycleDocEditorWrapper == null) {
            Log.logInfo("DocHistory_pools", "findRecycleEditor: there is no editor can be recycled");
        }
        return recycleDocEditorWrapper;
    }

    @Override
    public void clearTop(WebEditorWrapper restoredEditorWrapper) {
        Log.logWarn("DocHistory_pools", "clearTop: start");
        boolean removable = false;
        // Example: for [A, B, C, D] restored at B, C and D are removed and recycled, leaving [A,
        // B]. After each removal, i steps back because the next entry shifts into slot i. If the
        // wrapper is absent, nothing is removed.
        for (int i = 0; i < editors.size(); i++) {
            if (removable) {
                WebEditorWrapper editorToRemove = editors.remove(i);
                editorToRemove.recycle();
                i --;
            }
            if (!removable && editors.get(i) == restoredEditorWrapper) {
                removable = true;
            }
        }
        Log.logWarn("DocHistory_pools", "clearTop: current history is " + editors);
    }
}

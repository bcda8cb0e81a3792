package com.bytedance.ee.bear.doceditor.pool;

/**
 * The wrappers handed out, in order; the oldest one still holding an editor gives it up when the
 * pool has none free.
 */
interface IHistory {

    void add(WebEditorWrapper editorWrapper);

    /**
     * Takes the editor from the oldest wrapper holding one, or null when none does.
     */
    EditorPool.EditorItem recycleEditor();

    /**
     * Drops (and recycles) every wrapper handed out after the restored one.
     */
    void clearTop(WebEditorWrapper restoredEditorWrapper);
}

package com.ss.android.lark.calendar.manager;

import android.content.Context;

import com.bytedance.ee.bear.doceditor.WebEditor;
import com.bytedance.ee.bear.doceditor.pool.WebEditorWrapper;

/**
 * The calendar's access to the doc editor's pool of web editors, which shows and edits event
 * descriptions. The pool is set up on first use (or ahead of time by preload).
 */
public class WebEditorManager {

    private static volatile WebEditorManager instance;

    public static WebEditorManager getInstance() {
        if (instance == null) {
            synchronized (WebEditorManager.class) {
                if (instance == null) {
                    instance = new WebEditorManager();
                }
            }
        }
        return instance;
    }

    /** Sets the pool up, so the first description shown does not wait for an editor. */
    public void preload(Context context) {
        WebEditor.init(context.getApplicationContext());
    }

    /** An editor for showing a description. */
    public WebEditorWrapper obtainEditor(Context context) {
        preload(context);
        return WebEditor.getEditor();
    }

    /** An editor for writing a description. */
    public WebEditorWrapper obtainWebEditor(Context context) {
        return obtainEditor(context);
    }
}

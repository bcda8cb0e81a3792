package com.bytedance.ee.bear.doceditor.pool;

import android.content.Context;

/**
 * A pool of editor web views: set up once, then hands out a wrapper bound to a free editor.
 */
public interface IWebEditorPool {

    void init(Context context);

    /**
     * A wrapper bound to an editor of the pool, or null before init.
     */
    WebEditorWrapper obtainEditor();
}

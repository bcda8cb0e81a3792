/*
 * Static entry point to one editor pool shared by every caller: init hands the pool a Context, and
 * getEditor returns whatever wrapper the pool's obtainEditor yields.
 */
package com.bytedance.ee.bear.doceditor;

import android.content.Context;

import com.bytedance.ee.bear.doceditor.pool.DefaultWebEditorPool;
import com.bytedance.ee.bear.doceditor.pool.IWebEditorPool;
import com.bytedance.ee.bear.doceditor.pool.WebEditorWrapper;

public class WebEditor {
    private static final IWebEditorPool pool = new DefaultWebEditorPool();

    public static void init(Context context) {
        pool.init(context);
    }

    public static WebEditorWrapper getEditor() {
        return pool.obtainEditor();
    }
}

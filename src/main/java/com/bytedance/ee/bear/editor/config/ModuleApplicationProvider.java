package com.bytedance.ee.bear.editor.config;

import android.app.Application;
import android.content.Context;

import com.bytedance.ee.bear.doc.EditorApplication;
import com.bytedance.ee.bear.editor.InitApplication;
import com.bytedance.ee.bear.editor.R;
import com.bytedance.ee.bear.list.ListApplication;
import com.bytedance.ee.bear.search.SearchApplication;
import com.bytedance.ee.bitable.BitableApplication;
import com.bytedance.ee.util.ProcessUtil;

public class ModuleApplicationProvider {
    /**
     * Set by a host whose one process also runs the doc process's screens (the manifest's doc process
     * is not started apart): that process then starts the doc process's modules.
     */
    public static boolean docProcessHere;

    /**
     * Picks the module Application objects for the current process. The main process check comes
     * first, so it wins even if the process name also ends with the doc process suffix.
     */
    public Application[] provideApplications(Context context) {
        if (ProcessUtil.isMainProcessCheck(context) && !docProcessHere) {
            return new Application[]{
                new InitApplication(),
                new ListApplication(),
                new SearchApplication()
            };
        } else if (docProcessHere || ProcessUtil.isProcessNameEndingWith(context, context.getString(R.string.config_doc_process))) {
            // The doc process loads every module. Any process that is neither main nor doc gets
            // only InitApplication.
            return new Application[]{
                new InitApplication(),
                new ListApplication(),
                new SearchApplication(),
                new EditorApplication(),
                new BitableApplication()
            };
        } else {
            return new Application[]{new InitApplication()};
        }
    }

}

/*
 * Supplies the move operation's title, success and failure strings, and its endpoint path, to code
 * that works through FolderSelectStrategy.
 */
package com.bytedance.ee.bear.list.folderselect;

import android.content.Context;

import com.bytedance.ee.bear.list.R;

public class FolderSelectMove implements FolderSelectStrategy {

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.Doc_Facade_MoveTo);
    }

    @Override
    public String getSuccessMessage(Context context) {
        return context.getString(R.string.Doc_List_MoveSuccessfully);
    }

    @Override
    public String getFailureMessage(Context context) {
        return context.getString(R.string.Doc_List_MoveFailedRetry);
    }

    @Override
    public String getUrl() {
        return "/api/explorer/move/";
    }

}

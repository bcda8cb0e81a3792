package com.bytedance.ee.bear.list.folderselect;

import android.content.Context;

/**
 * Per-operation texts and endpoint, so one picker serves different operations.
 */
public interface FolderSelectStrategy {

    /**
     * get the title string shown when choosing a folder
     */
    String getTitle(Context context);

    /**
     * get the result string when the operation succeeds
     */
    String getSuccessMessage(Context context);

    /**
     * get the result string when the operation fails
     */
    String getFailureMessage(Context context);

    /**
     * get the url the operation needs
     */
    String getUrl();
}

/*
 * Strategy for the folder_select_add mode. It supplies the Add to button label and its success and
 * retry-failure messages from resources, plus the copy_by_obj_token endpoint that
 * FolderSelectActivity posts to.
 */
package com.bytedance.ee.bear.list.folderselect;

import android.content.Context;

import com.bytedance.ee.bear.list.R;

public class FolderSelectCopy implements FolderSelectStrategy {

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.Doc_Facade_AddTo);
    }

    @Override
    public String getSuccessMessage(Context context) {
        return context.getString(R.string.Doc_List_AddSuccessfully);
    }

    @Override
    public String getFailureMessage(Context context) {
        return context.getString(R.string.Doc_List_AddFailedRetry);
    }

    @Override
    public String getUrl() {
        return "/api/explorer/copy_by_obj_token/";
    }
}

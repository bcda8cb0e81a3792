/*
 * Maps an operate type to its strategy: folder_select_add gives FolderSelectCopy,
 * folder_select_move gives FolderSelectMove, and anything else gives null.
 */
package com.bytedance.ee.bear.list.folderselect;

import android.text.TextUtils;

public class FolderSelectFactory {
    public static FolderSelectStrategy create(String operateType)
    {
        if(TextUtils.equals("folder_select_add", operateType))
            return new FolderSelectCopy();
        if(TextUtils.equals("folder_select_move", operateType))
            return new FolderSelectMove();
        return null;
    }
}

/*
 * Loads the folder that holds a restored document and, after each list update, works out a title
 * and the restored item's index for the UI callback. The title comes from the first document's
 * parent: parentType 4 and 5 use fixed string resources, and any other type uses the parent name.
 * setUiCallback must run before the first updateList, because the callback is called on every
 * update.
 */
package com.bytedance.ee.bear.list.trash;

import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.DocumentListInfo;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListParser;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;

/**
 * 从回收站恢复的文件访问页面的presenter
 */
public class TrashRecoveryListPresenter extends ListPresenter {

    private TrashRecoveryUICallback trashRecoveryUiCallback;
    /**
     * Token of the restored document, looked for in each loaded list.
     */
    private String token;

    public TrashRecoveryListPresenter(BaseFragment owner, ListParser parser, RequestInfoCreator creator, ListCache cache, String from, String token) {
        super(owner, parser, creator, cache, from);
        this.token = token;
    }

    @Override
    public void updateList(DocumentListInfo docList, int position) {
        // The base update runs first so that dataHolder already holds the new filtered documents.
        super.updateList(docList, position);

        ArrayList<Document> docs = dataHolder.getFilteredDocuments();
        String title = "";
        // Stays -1 when nothing matches; an empty list reports -1 with an empty title.
        int position1 = -1;
        if (docs.size() > 0) {
            int parentType = docs.get(0).getParentType();
            if (parentType == 4) {
                title = this.getOwner().getString(R.string.Doc_List_MainTabMe);
            } else if (parentType == 5) {
                title = this.getOwner().getString(R.string.Doc_List_ShareFolders);
            } else {
                title = docs.get(0).getParentName();
            }
            // Linear scan where the first match wins; for example, tokens [a, b, c] searched for b
            // give index 1.
            for (int i = 0; i < docs.size(); i++) {
                String currentDocToken = docs.get(i).getToken();
                if (token.equals(currentDocToken)) {
                    position1 = i;
                    break;
                }
            }
        }
        Log.logDebug("TrashRecoveryListPresenter", "title = " + title + " ,position = " + position1);
        trashRecoveryUiCallback.onGetTitleAndPosition(title, position1);
    }

    public void setUiCallback(TrashRecoveryUICallback callback) {
        this.trashRecoveryUiCallback = callback;
    }
}

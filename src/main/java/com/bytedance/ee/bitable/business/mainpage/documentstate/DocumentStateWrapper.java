/*
 * Binds one user id to the shared DocumentStateManager so that callers can load and save document
 * states without passing the user each time. Each method catches any exception from the manager
 * and logs it under the same tag. Instead of throwing, the loaders then return null and the insert
 * returns nothing, so callers must check the result for null.
 */
package com.bytedance.ee.bitable.business.mainpage.documentstate;

import android.content.Context;

import com.bytedance.ee.bitable.business.mainpage.documentstate.cache.DocumentStateManager;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;

public class DocumentStateWrapper {

    String userId;
    Context context;

    public DocumentStateWrapper(Context context, String userId) {
        this.userId = userId;
        this.context = context;
    }

    // 异步
    public Flowable<DocumentState> loadDocumentStateByKey(String documentKey) {
        // Only exceptions raised while obtaining the Flowable are caught here; an error emitted
        // later reaches the subscriber through the Flowable.
        try {
            return DocumentStateManager.getInstance().loadDocumentStateAsync(documentKey, userId);
        } catch (Exception e) {
            Log.logError("DOCUMENT_STATE_TAG", "loadDocumentStateByKey: ", e);
        }

        return null;
    }

    public void insertDocumentState(DocumentState documentState) {
        try {
            // The state's own token is the key, while the user id always comes from this wrapper
            // and not from the state.
            DocumentStateManager.getInstance().saveDocumentState(documentState.getToken(), documentState.getTableId(), documentState.getViewId(), this.userId);
        } catch (Exception e) {
            Log.logError("DOCUMENT_STATE_TAG", "insertDocumentState: ", e);
        }
    }

    public DocumentState loadDocumentStateByKeyAndUrl(String url, String bitableToken) {
        try {
            Log.e("DOCUMENT_STATE_TAG", "loadDocumentStateByKeyAndUrlDirectly: url=" + url + " token=" + bitableToken);
            return DocumentStateManager.getInstance().getDocumentStateDirectly(url, this.userId, bitableToken);
        } catch (Exception e) {
            Log.logError("DOCUMENT_STATE_TAG", "loadDocumentStateByKeyAndUrlDirectly: ", e);
        }
        // Any failure in the lookup ends here, so null means either no state or an error.
        return null;
    }
}

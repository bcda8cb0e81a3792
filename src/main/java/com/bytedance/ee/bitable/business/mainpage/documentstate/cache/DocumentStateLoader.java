/*
 * Turns a URL into a DocumentState for an RxJava map step. It takes the table and view from the
 * URL query and, when that state is invalid, falls back to the state the manager has stored for
 * token and userId, logging the elapsed time.
 */
package com.bytedance.ee.bitable.business.mainpage.documentstate.cache;

import android.os.SystemClock;

import com.bytedance.ee.bitable.business.mainpage.documentstate.DocumentState;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Function;

class DocumentStateLoader implements Function<String, DocumentState> {
    DocumentStateManager manager;
    String userId;
    String token;

    @Override
    public DocumentState apply(String url) throws Exception {
        long startTime = SystemClock.elapsedRealtime();
        DocumentState documentState = DocumentStateManager.parseUrlParam(url);
        // Unlike getDocumentStateDirectly, this falls back to stored state even when the URL
        // carries other query parameters.
        if (documentState.stateIsInvalid()) {
            DocumentStateData stateData = manager.loadDocumentState(token, userId);
            documentState = manager.toDocumentState(stateData);
        }
        Log.logWarn("DOCUMENT_STATE_TAG", "getDocumentState apply: time=" + (SystemClock.elapsedRealtime() - startTime));
        return documentState;
    }
}

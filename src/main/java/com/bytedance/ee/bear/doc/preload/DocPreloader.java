package com.bytedance.ee.bear.doc.preload;

import io.reactivex.Flowable;

/**
 * Loads the editor page (the template) into the web view ahead of the documents.
 */
interface DocPreloader {
    /**
     * Emits the template's load result, or nothing when the page is already loaded in the current
     * language.
     */
    Flowable<Boolean> preload(boolean isResUpdate, String from, String webUrl);
}

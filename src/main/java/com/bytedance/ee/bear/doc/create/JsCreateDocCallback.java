package com.bytedance.ee.bear.doc.create;

/**
 * Told when the page created a document.
 */
public interface JsCreateDocCallback {
    void create(NavigationCreate navigationCreate);
}

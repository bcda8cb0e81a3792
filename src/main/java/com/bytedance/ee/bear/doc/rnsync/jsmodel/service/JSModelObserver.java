/*
 * Callback contract for parties that must react when a JS model is loaded and later unloaded.
 */
package com.bytedance.ee.bear.doc.rnsync.jsmodel.service;

/**
 * 观察jsmodel的doc service
 */
public interface JSModelObserver {
    void onJSModelLoaded();

    void onJSModelUnloaded();
}

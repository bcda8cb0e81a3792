package com.ss.android.lark.image.service;

/**
 * Told when the images a message needs are uploaded (or otherwise ready).
 */
public interface OnImageReadyListener {
    void onReady();
}

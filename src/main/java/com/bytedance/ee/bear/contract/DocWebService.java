package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.LocalService;

/**
 * The web view that renders documents.
 */
@LocalService
public interface DocWebService {

    void preload();

    void reload();

    void release();
}

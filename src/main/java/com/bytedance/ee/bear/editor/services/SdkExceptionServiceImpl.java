/*
 * Exception service whose methods all do nothing: reported messages and logged throwables are
 * dropped without being stored or forwarded.
 */
package com.bytedance.ee.bear.editor.services;

import android.app.Application;

import com.bytedance.ee.bear.contract.AbsExceptionService;

public class SdkExceptionServiceImpl extends AbsExceptionService {

    private final String tag;

    public SdkExceptionServiceImpl(){
        tag = "SdkExceptionServiceImpl";
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void reportException(String title, String message, String fileName) {

    }

    @Override
    public void logException(Throwable throwable) {

    }

    @Override
    public void destroy() {

    }
}

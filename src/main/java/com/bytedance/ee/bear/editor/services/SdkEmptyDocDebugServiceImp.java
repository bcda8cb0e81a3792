/*
 * Debug service stub: init, registerTrigger, reset and destroy all do nothing, so registered
 * triggers are neither kept nor called.
 */
package com.bytedance.ee.bear.editor.services;

import android.app.Application;

import com.bytedance.ee.bear.contract.AbsDocDebugService;
import com.bytedance.ee.bear.contract.debug.IDocTrigger;

public class SdkEmptyDocDebugServiceImp extends AbsDocDebugService {

    @Override
    public void init(Application application) {

    }

    @Override
    public void registerTrigger(IDocTrigger trigger) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void destroy() {

    }
}

package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.LocalService;
import com.bytedance.ee.bear.contract.debug.IDocTrigger;

/**
 * Debug hooks of the document screens.
 */
@LocalService
public interface DocDebugService {

    void registerTrigger(IDocTrigger trigger);

    void reset();
}

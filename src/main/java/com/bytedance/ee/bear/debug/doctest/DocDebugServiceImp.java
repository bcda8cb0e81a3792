/*
 * Forwards a debug reset to one registered trigger. registerTrigger stores the trigger behind a
 * weak reference, so this service does not keep it alive, and reset calls it only while it still
 * exists. init and destroy do nothing.
 */
package com.bytedance.ee.bear.debug.doctest;

import android.app.Application;

import com.bytedance.ee.bear.contract.AbsDocDebugService;
import com.bytedance.ee.bear.contract.debug.IDocTrigger;

import java.lang.ref.WeakReference;

public class DocDebugServiceImp extends AbsDocDebugService {

    /**
     * Holds at most one trigger; a later registration replaces the earlier one.
     */
    private WeakReference<IDocTrigger> triggerRef;

    @Override
    public void init(Application application) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void reset() {
        // Does nothing if no trigger was registered or it has been garbage-collected.
        if (triggerRef != null && triggerRef.get() != null) {
            triggerRef.get().trigger();
        }
    }

    @Override
    public void registerTrigger(IDocTrigger docTrigger) {
        this.triggerRef = new WeakReference<IDocTrigger>(docTrigger);
    }
}
